package com.welrovel.loisto;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welrovel.loisto";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 131;
  public static final String VERSION_NAME = "1.7.2";
  // The app's server; stubs/server/StubServer listens here.
  public static final String API_BASE_URL = "http://localhost:8089/";
}
