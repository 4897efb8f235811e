/*
 * Static, process-wide verification settings and counters: the host list, the default type,
 * pending and history lists, and success, failure and retry tallies; no method here changes them.
 */
package galverex.support;

import java.util.ArrayList;

public abstract class VerifyConfig {

    /** 校验请求域名列表 */
    public static String[] hosts = new String[] { "verify1.example", "verify2.example" };

    public static int requestCount = 0;
    public static int lastStatus = -1;

    public static String defaultType = "1";
    public static final ArrayList pending = new ArrayList();
    public static final ArrayList history = new ArrayList();
    public static int successCount = 0;
    public static int failCount = 0;
    public static int retryCount = 0;
    public static String lastToken = "";
}
