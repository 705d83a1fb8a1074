// Stand-in for React Native's JavaOnlyMap (the host): how the JS side
// here writes its objects.
package com.facebook.react.bridge;

public class JavaOnlyMap extends WritableMap {
    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.mMap.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
