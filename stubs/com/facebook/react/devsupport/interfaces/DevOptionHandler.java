// Stand-in for React Native's DevOptionHandler (the host).
package com.facebook.react.devsupport.interfaces;

public interface DevOptionHandler {
    void onOptionSelected();
}
