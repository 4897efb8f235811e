package com.jd.healthy.smartmedical.log;

/**
 * Build flags of the log module.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
