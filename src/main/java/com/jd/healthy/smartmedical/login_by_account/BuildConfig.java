package com.jd.healthy.smartmedical.login_by_account;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jd.healthy.smartmedical.login_by_account";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productHttps";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String LOGIN_API = "https://login-api.example";
}
