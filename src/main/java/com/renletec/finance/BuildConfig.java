package com.renletec.finance;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renletec.finance";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "beta";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "2.01";
  // Field from product flavor: beta; the system properties point a run at another server
  public static final String HOST = System.getProperty("renletec.host", "https://www.lender.example/");
  public static final String IMAGE = System.getProperty("renletec.image", "http://icon.lender.example");
  public static final int LOGLEVEL = 6;
  public static final boolean FMAgent_Formal = true;
}
