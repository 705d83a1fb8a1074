// Stand-in for React Native's JavaOnlyArray (the host): how the JS side
// here writes its arrays.
package com.facebook.react.bridge;

import java.util.Arrays;

public class JavaOnlyArray extends ReadableArray {
    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.mList.addAll(Arrays.asList(values));
        return array;
    }
}
