package com.lanrirex.neyuktadentasoft.pedoceph;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lanrirex.neyuktadentasoft.pedoceph";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.0";
  public static final int VERSION_CODE = 22;
}
