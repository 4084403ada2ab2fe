package com.tordaro.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  @Deprecated
  public static final String APPLICATION_ID = "com.tordaro.sdk";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tordaro.sdk";
  public static final String BUILD_TYPE = "release";
  // Field from product flavor: tordaro_dev
  public static final String FLAVOR = "tordaro_dev";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
}
