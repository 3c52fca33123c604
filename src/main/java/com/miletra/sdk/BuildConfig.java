package com.miletra.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.miletra.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "merger";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
