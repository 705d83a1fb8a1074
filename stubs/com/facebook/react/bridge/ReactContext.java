// Stand-in for React Native's ReactContext (the host): knows the current
// activity and hands each device event to the listeners that the JS side added for its name.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class ReactContext extends ContextWrapper {
    private final Map<String, List<Consumer<Object>>> mListeners;
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
        mListeners = new HashMap<>();
    }

    /** A context over base that shares the JS side of host. */
    protected ReactContext(ReactContext host, Context base) {
        super(base);
        mListeners = host.mListeners;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /** What JS's DeviceEventEmitter.addListener(eventName, listener) does. */
    public void addListener(String eventName, Consumer<Object> listener) {
        mListeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> {
            for (Consumer<Object> listener : mListeners.getOrDefault(eventName, List.of())) {
                listener.accept(data);
            }
        };
        return jsInterface.cast(emitter);
    }
}
