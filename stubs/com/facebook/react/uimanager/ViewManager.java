// Stand-in for React Native's ViewManager (the host): makes a view and
// applies each prop through the setter whose @ReactProp has its name.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext, ReadableMap props) {
        T view = createViewInstance(reactContext);
        updateProperties(view, props);
        return view;
    }

    public void updateProperties(T view, ReadableMap props) {
        HashMap<String, Object> values = props.toHashMap();
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && props.hasKey(prop.name())) {
                try {
                    // Passes the raw value, even null; React Native converts it to the setter's
                    // type and uses the @ReactProp default for null.
                    method.invoke(this, view, values.get(prop.name()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalViewOperationException(String.valueOf(e.getCause()));
                }
            }
        }
    }
}
