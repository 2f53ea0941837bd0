package com.renletec.instalment;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.renletec.instalment";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "beta";
    public static final int VERSION_CODE = 21;
    public static final String VERSION_NAME = "2.01";
}
