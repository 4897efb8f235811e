// Stand-in for the CCB pay SDK (not served by any registry; obfuscated name as the app calls it): a() gives the
// app key the platform was set up with (null before set-up).
package com.ccb.ccbnetpay.util;

import com.ccb.ccbnetpay.platform.a_2;

public class c_2 {
    public static String a() {
        return a_2.c().appId();
    }
}
