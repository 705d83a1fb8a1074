// Stand-in for React Native's ReadableMap (the host): a map from JS.
package com.facebook.react.bridge;

import java.util.HashMap;

public class ReadableMap {
    protected final HashMap<String, Object> mMap = new HashMap<>();

    public boolean hasKey(String name) {
        return mMap.containsKey(name);
    }

    public String getString(String name) {
        return (String) mMap.get(name);
    }

    public boolean getBoolean(String name) {
        return (Boolean) mMap.get(name);
    }

    public ReadableMap getMap(String name) {
        return (ReadableMap) mMap.get(name);
    }

    /** The entries, each value as it was put. */
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mMap);
    }
}
