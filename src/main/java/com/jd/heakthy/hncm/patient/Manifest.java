/*
 * Holds the custom permission string constant MIPUSH_RECEIVE for this package.
 */
package com.jd.heakthy.hncm.patient;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.jd.heakthy.hncm.patient.permission.MIPUSH_RECEIVE";
  }
}
