package com.jd.heakthy.hncm.patient;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jd.heakthy.hncm.patient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productHttps";
  public static final int VERSION_CODE = 1035;
  public static final String VERSION_NAME = "1.1.8";
  public static final String API_BASE_URL = "https://api.example";
  public static final String DOMAIN = "https://web.example";
  public static final String BOOST_GAME = "https://boost.example";
  public static final int MINIPROGRAM_TYPE = 0;
}
