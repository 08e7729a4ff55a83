package com.telmevex.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.telmevex.app";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.8";
  // The JVM system property api.base points the app at another backend (tests and runs: this machine).
  public static final String API_BASE = System.getProperty("api.base", "https://backend.example/");
}
