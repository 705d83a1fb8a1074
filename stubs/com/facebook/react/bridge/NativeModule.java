// Stand-in for React Native's NativeModule (the host, which cannot run on a JVM).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
