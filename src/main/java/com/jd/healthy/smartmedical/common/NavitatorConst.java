/*
 * Declares an empty public class with no declared members.
 */
package com.jd.healthy.smartmedical.common;

public class NavitatorConst {
}
