package app.random;

import java.util.Random;

/**
 * Holds one {@link Random} per thread.
 */
public final class RandomHolder extends ThreadLocal {

    /**
     * Called once per thread on its first get, so threads do not share one Random.
     */
    @Override
    public final Object initialValue() {
        return new Random();
    }

    RandomHolder() {}
}
