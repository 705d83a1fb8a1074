// Stand-in for React Native's IllegalViewOperationException (the host, which cannot run on a JVM).
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message) {
        super(message);
    }
}
