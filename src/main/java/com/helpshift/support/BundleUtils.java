/*
 * Copies raw argument maps into Bundles or into new maps.
 */
package com.helpshift.support;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the flow items' stored argument maps into screen arguments.
 */
public final class BundleUtils {
    public static Bundle toBundle(HashMap map) {
        Bundle bundle = new Bundle();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            // Every key must be a String and every value Serializable; otherwise these casts throw
            // ClassCastException.
            bundle.putSerializable((String) e.getKey(), (Serializable) e.getValue());
        }
        return bundle;
    }

    public static HashMap cloneMap(HashMap map) {
        // Only the entries are copied; the values are shared with the original map.
        return new HashMap(map);
    }
}
