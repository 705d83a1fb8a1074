// Stand-in for React Native's PromiseImpl (the host): hands the first
// result to the JS side's callbacks and ignores any later one.
package com.facebook.react.bridge;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class PromiseImpl implements Promise {
    private Consumer<Object> mResolve;
    private BiConsumer<String, String> mReject;

    public PromiseImpl(Consumer<Object> resolve, BiConsumer<String, String> reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override
    public void resolve(Object value) {
        if (mResolve != null) {
            mResolve.accept(value);
        }
        mResolve = null;
        mReject = null;
    }

    @Override
    public void reject(String code, String message) {
        if (mReject != null) {
            mReject.accept(code, message);
        }
        mResolve = null;
        mReject = null;
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, throwable.getMessage());
    }
}
