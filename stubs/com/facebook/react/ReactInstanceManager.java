// Stand-in for React Native's ReactInstanceManager (the host): holds the
// context, the packages' modules and view managers and the DevSupportManager, and plays the
// UIManager for the JS side.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mContext;
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private final List<ViewManager> mViewManagers = new ArrayList<>();
    private final DevSupportManager mDevSupportManager;

    public ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            mNativeModules.addAll(reactPackage.createNativeModules(mContext));
            mViewManagers.addAll(reactPackage.createViewManagers(mContext));
        }
        mDevSupportManager = new DevSupportManager(mContext);
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mContext;
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    public List<NativeModule> getNativeModules() {
        return mNativeModules;
    }

    public List<ViewManager> getViewManagers() {
        return mViewManagers;
    }

    public void onHostResume(Activity activity) {
        mContext.onHostResume(activity);
    }

    /** What JS's render of {@code <className {...props} />} does: the view manager of that name makes the view. */
    public View createView(String className, ReadableMap props) {
        for (ViewManager viewManager : mViewManagers) {
            if (viewManager.getName().equals(className)) {
                return viewManager.createView(new ThemedReactContext(mContext, mContext.getCurrentActivity()), props);
            }
        }
        throw new IllegalArgumentException("No view manager named " + className);
    }
}
