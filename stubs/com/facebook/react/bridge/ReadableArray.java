// Stand-in for React Native's ReadableArray (the host): an array from JS.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class ReadableArray {
    protected final List<Object> mList = new ArrayList<>();

    public int size() {
        return mList.size();
    }

    public ReadableMap getMap(int index) {
        return (ReadableMap) mList.get(index);
    }
}
