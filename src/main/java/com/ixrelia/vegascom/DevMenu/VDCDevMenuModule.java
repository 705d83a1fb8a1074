/*
 * React Native module named VDCDevMenu that lets JavaScript add entries to the React Native
 * developer menu and open that menu. initialize must run first. It takes the DevSupportManager
 * from the current activity's ReactApplication and registers one menu item per option entry that
 * has both a name and an eventName. Picking an item emits that event to JavaScript, and show
 * relies on the manager that initialize stored.
 */
package com.ixrelia.vegascom.DevMenu;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.devsupport.interfaces.DevOptionHandler;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class VDCDevMenuModule extends ReactContextBaseJavaModule {
    /**
     * Kept so the option handlers can emit events after initialize returns.
     */
    private ReactApplicationContext mContext;
    private ReadableArray mSupportedEvents;
    /**
     * Stays null until initialize runs.
     */
    private DevSupportManager mDevMenu;

    public VDCDevMenuModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "VDCDevMenu";
    }

    @ReactMethod
    public void show() {
        // Calling this before initialize leaves mDevMenu null and throws.
        mDevMenu.showDevOptionsDialog();
    }

    @ReactMethod
    public void addEvents(ReadableArray events) {
        mSupportedEvents = events;
    }


    @ReactMethod
    public void initialize(ReadableArray options) {
        // Requires a current activity whose Application implements ReactApplication.
        ReactInstanceManager reactInstanceManager = ((ReactApplication) getReactApplicationContext().getCurrentActivity().getApplication()).getReactNativeHost().getReactInstanceManager();
        mDevMenu = reactInstanceManager.getDevSupportManager();

        for (int i = 0; i < options.size(); i++) {
            ReadableMap item = options.getMap(i);

            // Entries missing either key are skipped without error.
            if(item.hasKey("name") && item.hasKey("eventName")){
                String name = item.getString("name");
                final String eventName = item.getString("eventName");
                mDevMenu.addCustomDevOption(name, new DevOptionHandler() {
                    @Override
                    public void onOptionSelected() {
                        // Emits with a null payload, so JavaScript listeners learn only which
                        // entry was picked.
                        mContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(eventName, null);
                    }
                });
            }
        }   
    }
}
