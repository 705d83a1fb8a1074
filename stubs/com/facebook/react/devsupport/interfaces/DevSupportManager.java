// Stand-in for React Native's DevSupportManager (the host): keeps the
// custom dev options and lists them in a dialog over the current activity.
package com.facebook.react.devsupport.interfaces;

import android.app.AlertDialog;

import com.facebook.react.bridge.ReactContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class DevSupportManager {
    private final ReactContext mContext;
    private final Map<String, DevOptionHandler> mCustomDevOptions = new LinkedHashMap<>();

    public DevSupportManager(ReactContext context) {
        mContext = context;
    }

    public void addCustomDevOption(String optionName, DevOptionHandler optionHandler) {
        mCustomDevOptions.put(optionName, optionHandler);
    }

    public void showDevOptionsDialog() {
        String[] names = mCustomDevOptions.keySet().toArray(new String[0]);
        new AlertDialog.Builder(mContext.getCurrentActivity())
            .setItems(names, (dialog, which) -> mCustomDevOptions.get(names[which]).onOptionSelected())
            .show();
    }
}
