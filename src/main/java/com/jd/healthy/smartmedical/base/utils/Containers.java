/*
 * Holds Empty, a nested class with no fields or methods.
 */
package com.jd.healthy.smartmedical.base.utils;

public class Containers {
    public static class Empty {
    }
}
