package com.torvovio.emotiontv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torvovio.emotiontv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qinggantv_market_huawei";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
