package app.random;

import java.io.Serializable;

/**
 * Default random instance that delegates to the platform implementation.
 */
public final class DefaultRandom extends RandomBase implements Serializable {

    /**
     * The int argument is ignored; this only forwards to the private constructor.
     */
    public DefaultRandom(int ignored) {
        this();
    }

    private DefaultRandom() {}

    @Override
    public final int nextInt() {
        return getImplementation().nextInt();
    }

}
