/*
 * Gives React Native the app's host and, at startup, the factory for the OkHttp clients its
 * networking uses. The host gets its modules and views from MainPackage. onCreate swaps in a
 * factory that wraps a new CookieManager in CustomJavaNetCookieJar for each client, so clients
 * built separately share no cookies.
 */
package com.ixrelia.vegascom;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.ixrelia.vegascom.CookieJar.CustomJavaNetCookieJar;

import java.net.CookieManager;
import java.util.Collections;
import java.util.List;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Made once per application and returned by every getReactNativeHost call, so React Native
     * keeps reusing this one host.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new MainPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // React Native's networking keeps its cookies through this jar.
        OkHttpClientProvider.setOkHttpClientFactory(() -> new OkHttpClient.Builder()
                .cookieJar(new CustomJavaNetCookieJar(new JavaNetCookieJar(new CookieManager())))
                .build());
    }
}
