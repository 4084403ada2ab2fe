package com.cocos.android;

public final class BuildConfig {

    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "tordaro";
    public static final String APPLICATION_ID = "com.tordaro.shanhaijing";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final int VERSION_CODE = 1;
   public static final String VERSION_NAME = "1.0";

}
