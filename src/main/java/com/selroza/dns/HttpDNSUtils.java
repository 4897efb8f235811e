/*
 * Works out URL parts and device network details to build requests to an HTTP DNS server and
 * addresses for cached results. getURLProtocal, getURLHost and getURLPort split a target URL by
 * text matching on the scheme, colon and slash, and parseURLAddress and getCacheURLAddress use the
 * same splitting to pull out the host. parseURLAddress also calls getLocalAddress to add the
 * client IP, which is worked out once per instance and then reused. Location lookups are passed on
 * to a LocationUtils built from the same Context.
 */
package com.selroza.dns;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.selroza.tools.LocationUtils;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class HttpDNSUtils {

    private static final String TAGTEST = "HTTPDNS_TEST";

    static final String HTTP_FAILEDS = "http_failed";

    static final String HTTP_SPEEDTEST_FAILED = "http_speedTester_failed";

    static final String HTTP_SUCCESS = "http_success"; // HTTP 连接成功

    static final String HTTP_EXCEPTION = "http_exception"; // HTTP 返回异常

    static final String HTTPCODE_ERROR = "httpcode_error"; // HTTP 状态码错误

     /**
      * Fills five slots in order: DNS server address, target host, client IP, cache flag and the
      * value passed as region, which lands in the version parameter.
      */
     private static String urlFormat = "http://%s/dns?host=%s&cip=%s&cachehit=%s&version=%s";

    private String cacheUrlFormat = "%s://%s:%s";

    /**
     * Holds the first client IP that getLocalAddress works out. No code in this class clears it,
     * so later network changes are not picked up by the same instance.
     */
    private String locationAddress = null;

    LocationUtils locationutil = null;

    Context context = null;

    /**
     * The context is kept because getLocalAddress needs it for the connectivity and wifi services.
     */
    public HttpDNSUtils(Context context) {
        this.context = context;
        locationutil = LocationUtils.newInstance(this.context);
    }

    /**
     * 获取经纬度
     */
    public Location getLocation() {
        return locationutil.getLocation();
    }

    /**
     * 更新并获取经纬度
     */
    public Location updateLocation() {
        Location location = locationutil.updateLocation();
        if (location == null) {
            return null;
        }
        return location;
    }

    // 魅族设备的Build类带有hasSmartBar方法
    private boolean isFlyMe() {
        try {
            final Method method = Build.class.getMethod("hasSmartBar");
            // getMethod throws when Build has no public method by this name, so reaching this line
            // means it was found, and the catch gives false.
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }

    private String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is reached through reflection, and any failure in the lookup or the
            // call returns null. isMeizuFlymeOS treats null as empty.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so the Class object passed as the receiver is ignored. The key and
            // the default are the real arguments.
            return (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isMeizuFlymeOS() {
        final String buildDisplay = getSystemProperty("ro.build.display.id", "");
        if (TextUtils.isEmpty(buildDisplay)) {
            return false;
        }
        // The lowercase comparison also catches values where the marker appears in mixed case.
        return buildDisplay.contains("flyme") || buildDisplay.toLowerCase().contains("flyme");
    }

    /**
     * 获取本地IP地址（移动网络或wifi）
     */
    public String getLocalAddress() {
        // Once an address is cached it is returned without checking the network again. Only
        // non-null results avoid the lookup on later calls.
        if (locationAddress != null) {
            return locationAddress;
        }
        if (context == null) {
            return null;
        }

        // 获取网络连接管理对象
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接信息
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // 判断有没有连接网络
        if (info != null && info.isConnected()) {
            // The interface scan runs only for mobile networks on devices that pass both Build and
            // system-property checks and whose model is not the one excluded here. Excluded mobile
            // devices fall through to the final null.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE && !isFlyMe() && !isMeizuFlymeOS() && Build.MODEL != null && !Build.MODEL.equals("A680Q")) {
                try {
                    // 遍历所有的网络接口
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        // 得到每一个网络接口绑定的所有ip
                        NetworkInterface nif = en.nextElement();
                        for (Enumeration<InetAddress> inet = nif
                                .getInetAddresses(); inet.hasMoreElements(); ) {
                            // 遍历每一个接口绑定的所有ip
                            InetAddress ip = inet.nextElement();
                            // Returns the first non-loopback IPv4 address in enumeration order,
                            // over all interfaces. This need not be the mobile interface if
                            // another one is up.
                            if (!ip.isLoopbackAddress()
                                    && ip instanceof Inet4Address) {
                                locationAddress = ip.getHostAddress();
                                return ip.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    // A SocketException ends the scan and the method falls through to return null
                    // without caching.
                    e.printStackTrace();
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // 获取wifi服务
                if (context != null) {
                    try {
                        WifiManager wifiManager = (WifiManager) context
                                .getSystemService(Context.WIFI_SERVICE);
                        // 获取当前wifi连接信息
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        String ipAddress = null;
                        if (wifiInfo != null) {
                            ipAddress = intToIp(wifiInfo.getIpAddress());
                        }
                        // The wifi result is stored even when wifiInfo was null, which stores null
                        // and leaves the next call to look again.
                        locationAddress = ipAddress;
                        return ipAddress;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private String intToIp(int i) {
        // Takes the lowest byte as the first octet. For example, 0x0101A8C0 gives 192.168.1.1.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * 给定url 返回url 协议
     */
    public String getURLProtocal(String url) {
        String protocal = "http";
        if (url != null) {
            if (url.contains("https://")) {
                protocal = "https";
            } else {
                protocal = "http";
            }
        }
        return protocal;
    }

    /**
     * 给定url 返回url 域名
     */
    public static String getURLHost(String url) {

        if (url != null && url.contains("https://")) {
            String[] urlArray = url.split("https://");
            if (urlArray != null && urlArray.length > 1) {
                return urlArray[1].split(":")[0].split("/")[0];
            } else {
                return url;
            }
        } else if (url != null && url.contains("http://")) {
            String[] urlArray = url.split("http://");
            if (urlArray != null && urlArray.length > 1) {
                return urlArray[1].split(":")[0].split("/")[0];
            } else {
                return url;
            }
        }
        return url;
    }

    /**
     * 给定url 返回url 端口号
     */
    public String getURLPort(String url) {
        // The https check runs first. Without an explicit port, https gives 443, and http or
        // scheme-less text gives 80.
        String urlPort = "80";
        if (url != null && url.contains("https://")) {
            String[] urlArray = url.split("https://");
            if (urlArray != null && urlArray.length > 1) {

                if (urlArray[1] != null && urlArray[1].contains(":")) {
                    String[] portArray = urlArray[1].split(":");
                    if (portArray != null && portArray.length > 1) {
                        urlPort = portArray[1].split("/")[0];
                    } else {
                        urlPort = "443";
                    }
                } else {
                    urlPort = "443";
                }
            } else {
                urlPort = "443";
            }
        } else if (url != null && url.contains("http://")) {
            String[] urlArray = url.split("http://");
            if (urlArray != null && urlArray.length > 1) {
                if (urlArray[1].contains(":")) {
                    String[] portArray = urlArray[1].split(":");
                    if (portArray != null && portArray.length > 1) {
                        urlPort = portArray[1].split("/")[0];
                    } else {
                        urlPort = "80";
                    }
                } else {
                    urlPort = "80";
                }
            } else {
                urlPort = "80";
            }
        } else if (url != null && url.contains(":")) {
            String[] portArray = url.split(":");
            if (portArray != null && portArray.length > 1) {
                urlPort = portArray[1].split("/")[0];
            } else {
                urlPort = "80";
            }
        } else {
            urlPort = "80";
        }
        return urlPort;
    }

    /**
     * 把原URL地址解析成DNS服务器地址加上Host,参数,协议头
     */
    public String parseURLAddress(String url, String dnsAddress, int cache,
                                  String region) {
        String httpUrl = null;
        // Unlike getURLPort, the http prefix is checked before https here. Each branch keeps the
        // host part before the first colon, or else before the first slash.
        if (url.contains("http://")) {
            String[] urlArray = url.split("http://");
            if (urlArray != null && urlArray.length > 1) {
                if (urlArray[1] != null && urlArray[1].contains(":")) {
                    String[] portArray = urlArray[1].split(":");
                    httpUrl = String.format(urlFormat, dnsAddress, portArray[0],
                            getLocalAddress(), cache, region);
                } else if (urlArray[1] != null && urlArray[1].contains("/")) {
                    String[] slashArray = urlArray[1].split("/");
                    httpUrl = String.format(urlFormat, dnsAddress,
                            slashArray[0], getLocalAddress(), cache, region);
                } else {
                    httpUrl = String.format(urlFormat, dnsAddress, urlArray[1],
                            getLocalAddress(), cache, region);
                }
            } else {
                // A URL that is only the scheme leaves an empty host parameter.
                httpUrl = String.format(urlFormat, dnsAddress, "",
                        getLocalAddress(), cache, region);
            }
        } else if (url.contains("https://")) {
            String[] urlArray = url.split("https://");
            if (urlArray != null && urlArray.length > 1) {
                if (urlArray[1] != null && urlArray[1].contains(":")) {
                    String[] portArray = urlArray[1].split(":");
                    httpUrl = String.format(urlFormat, dnsAddress, portArray[0],
                            getLocalAddress(), cache, region);
                } else if (urlArray[1] != null && urlArray[1].contains("/")) {
                    String[] slashArray = urlArray[1].split("/");
                    httpUrl = String.format(urlFormat, dnsAddress,
                            slashArray[0], getLocalAddress(), cache, region);
                } else {
                    httpUrl = String.format(urlFormat, dnsAddress, urlArray[1],
                            getLocalAddress(), cache, region);
                }
            } else {
                httpUrl = String.format(urlFormat, dnsAddress, "",
                        getLocalAddress(), cache, region);
            }
        } else if (url != null && url.contains(":")) {
            String[] portArray = url.split(":");
            httpUrl = String.format(urlFormat, dnsAddress, portArray[0],
                    getLocalAddress(), cache, region);
        } else if (url != null && url.contains("/")) {
            String[] slashArray = url.split("/");
            httpUrl = String.format(urlFormat, dnsAddress, slashArray[0],
                    getLocalAddress(), cache, region);
        } else {
            httpUrl = String.format(urlFormat, dnsAddress, url,
                    getLocalAddress(), cache, region);
        }
        return httpUrl;
    }

    /**
     * 用协议、url中的主机和给定端口拼出缓存地址
     */
    public String getCacheURLAddress(String url, String httpType,
                                     String urlPort) {
        String newUrl = null;
        if (url.contains(httpType + "://")) {
            String[] urlArray = url.split(httpType + "://");
            if (urlArray != null && urlArray.length > 1) {
                if (urlArray[1] != null && urlArray[1].contains(":")) {
                    String[] portArray = urlArray[1].split(":");
                    newUrl = String.format(cacheUrlFormat, httpType,
                            portArray[0], urlPort);
                } else if (urlArray[1] != null && urlArray[1].contains("/")) {
                    String[] slashArray = urlArray[1].split("/");
                    newUrl = String.format(cacheUrlFormat, httpType,
                            slashArray[0], urlPort);
                } else {
                    newUrl = String.format(cacheUrlFormat, httpType,
                            urlArray[1], urlPort);
                }
            } else {
                newUrl = String.format(cacheUrlFormat, httpType, "", urlPort);
            }
        } else if (url != null && url.contains(":")) {
            String[] portArray = url.split(":");
            newUrl = String.format(cacheUrlFormat, httpType, portArray[0],
                    urlPort);
        } else if (url != null && url.contains("/")) {
            String[] slashArray = url.split("/");
            newUrl = String.format(cacheUrlFormat, httpType, slashArray[0],
                    urlPort);
        } else {
            newUrl = String.format(cacheUrlFormat, httpType, url, urlPort);
        }
        return newUrl;
    }
}
