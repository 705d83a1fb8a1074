// Stand-in for React Native's JavaScriptModule (the host).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
