package com.ixrelia.vegascom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixrelia.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2012011633;
  public static final String VERSION_NAME = "4.0.1";
  public static final String ENV = "production";
  public static final String ENV_TYPE = "production";
    public static final String HOST = "app.example";
    public static final String GOOGLE_SIGN_IN_WEB_CLIENT_ID = "YOUR_GOOGLE_SIGN_IN_WEB_CLIENT_ID";
    public static final String GA_ANALYTICS = "YOUR_GA_TRACKING_ID";
}
