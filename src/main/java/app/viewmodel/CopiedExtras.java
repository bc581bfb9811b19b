package app.viewmodel;

import app.kotlin.ArgumentChecks;

/**
 * {@link ExtrasMap} that starts with a copy of the entries of another one.
 */
public final class CopiedExtras extends ExtrasMap {

    public CopiedExtras(ExtrasMap initialExtras) {
        ArgumentChecks.checkNotNullParameter(initialExtras, "initialExtras");
        // Entries are copied once, so later changes to initialExtras do not show here.
        getExtras().putAll(initialExtras.getExtras());
    }
}
