// Stand-in for React Native's WritableMap (the host): a map for JS.
package com.facebook.react.bridge;

public class WritableMap extends ReadableMap {
    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    public void putMap(String key, ReadableMap value) {
        mMap.put(key, value);
    }
}
