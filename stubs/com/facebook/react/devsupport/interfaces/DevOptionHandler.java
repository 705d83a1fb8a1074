// Stand-in for React Native's DevOptionHandler (the host, which cannot run on a JVM).
package com.facebook.react.devsupport.interfaces;

public interface DevOptionHandler {
    void onOptionSelected();
}
