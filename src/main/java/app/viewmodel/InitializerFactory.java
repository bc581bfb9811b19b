/*
 * Builds view models by matching the requested class against a fixed list of initializer entries
 * and running the matching entry's function with the given extras. The create path without extras
 * always throws.
 */
package app.viewmodel;

import androidx.lifecycle.x0_2;
import androidx.lifecycle.z0_2;

import app.kotlin.ArgumentChecks;

/**
 * Factory for pre-defined initializers
 */
public final class InitializerFactory implements z0_2 {

    private final ViewModelInitializer[] initializers;

    public InitializerFactory(ViewModelInitializer... initializers) {
        ArgumentChecks.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public final x0_2 a(Class clazz) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public final x0_2 b(Class clazz, CopiedExtras extras) {
        x0_2 viewModel = null;
        ViewModelInitializer[] viewModelInitializers = this.initializers;

        // Every entry is checked with no early exit, so if several share the class the last one
        // decides. A match whose result is not an x0_2 sets viewModel back to null, which ends in
        // the exception below.
        for (ViewModelInitializer viewModelInitializer : viewModelInitializers) {
            if (ArgumentChecks.areEqual(viewModelInitializer.getClazz(), clazz)) {
                Object result = viewModelInitializer.getInitializer().invoke(extras);
                viewModel = (result instanceof x0_2) ? (x0_2) result : null;
            }
        }
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + clazz.getName());
        }
        return viewModel;
    }
}
