package app.viewmodel;

import java.util.LinkedHashMap;

/**
 * A generic key:value map indicating the input needed for view model creation.
 */
public abstract class ExtrasMap {

    /**
     * LinkedHashMap keeps entries in insertion order; getExtras returns this live map.
     */
    private final LinkedHashMap extras = new LinkedHashMap();

    public final LinkedHashMap getExtras() {
        return extras;
    }
}
