/*
 * An abstract int source whose static implementation comes from ServiceLocator once, at class
 * initialization; DEFAULT forwards nextInt to it at call time.
 */
package app.random;

import locator.ServiceLocator;

public abstract class RandomBase {

    public static final DefaultRandom DEFAULT = new DefaultRandom(0);

    private static final RandomBase IMPLEMENTATION = ServiceLocator.instance.defaultRandom();

    public static final RandomBase getImplementation() {
        return IMPLEMENTATION;
    }

    /**
     * Returns the next random int value.
     */
    public abstract int nextInt();
    
}
