/*
 * Pairs a class with the function that creates its instance. InitializerFactory calls the
 * function, with the extras, for the pair whose class equals the requested one.
 */
package app.viewmodel;

import function.InitializerFunction;

public final class ViewModelInitializer {

    private final Class clazz;

    private final InitializerFunction initializer;

    public ViewModelInitializer(Class clazz, InitializerFunction initializer) {
        this.clazz = clazz;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return this.clazz;
    }

    public final InitializerFunction getInitializer() {
        return this.initializer;
    }
}
