// Stand-in for React Native's OkHttpClientFactory (the host, which cannot run on a JVM).
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public interface OkHttpClientFactory {
    OkHttpClient createNewNetworkModuleClient();
}
