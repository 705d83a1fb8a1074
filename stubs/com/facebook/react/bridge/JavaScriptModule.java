// Stand-in for React Native's JavaScriptModule (the host, which cannot run on a JVM).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
