package app.random;

import java.util.Random;

import app.kotlin.ArgumentChecks;

/**
 * Implements {@link RandomSource} by delegating to the current Thread's implementation.
 */
public final class ThreadLocalRandomImpl extends RandomSource {

    private final RandomHolder implStorage = new RandomHolder();

    @Override
    public final Random getRandom() {
        // Each calling thread gets its own Random instead of all threads using one instance.
        Object obj = this.implStorage.get();
        ArgumentChecks.checkNotNullValue(obj, "implStorage.get()");
        return (Random) obj;
    }

}
