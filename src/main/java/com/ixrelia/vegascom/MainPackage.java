/*
 * Hands React Native the app's native code. createNativeModules builds a Braintree module and a
 * VDCDevMenuModule on the context it is given. createViewManagers builds one RNTSvgManager.
 */
package com.ixrelia.vegascom;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixrelia.vegascom.Braintree.Braintree;
import com.ixrelia.vegascom.DevMenu.VDCDevMenuModule;
import com.ixrelia.vegascom.SVG.RNTSvgManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app's native modules and views. */
public class MainPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Both modules get the same context, so each can reach the running React instance.
        return Arrays.asList(new Braintree(reactContext), new VDCDevMenuModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new RNTSvgManager());
    }
}
