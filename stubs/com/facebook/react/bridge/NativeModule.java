// Stand-in for React Native's NativeModule (the host).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
