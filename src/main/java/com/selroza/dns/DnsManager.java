/*
 * Resolves host names to IP addresses through an HTTP-based DNS service. It answers from a native
 * cache held by cryptoUtils first, and otherwise fetches from a DNS server on a pooled
 * FetchThread. Both getIPbyHost variants read the cache, record a hit or miss with cachehitUpdate,
 * and add the lowercased host to GetingDomainsList under MapLock before calling fetchDNS, whose
 * callback removes the host again. When a fetch ends in an HTTP exception, or the cache returns
 * code 25007, updateServerIPsInbackground refreshes the DNS server addresses by stepping
 * serverIPindex through the native server list. A func_list string in shared preferences switches
 * the lookup entry points on and off, and newInstance must run first because the constructor
 * initialises the native cache.
 */
package com.selroza.dns;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selroza.datacollector.UploadDNSDataManager;
import com.selroza.degrade.SDKRequestDegradeManager;
import com.selroza.tools.CommonTools;
import com.selroza.tools.JDJRLog;
import com.wangyin.platform.CryptoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantReadWriteLock;


public class DnsManager {

	/**
	 * Internal callback for fetchDNS results; the status strings this class checks are
	 * "http_success" and "http_exception".
	 */
	public interface DnsHandler {
		void onReceive(String url, String IP, String status);
	}

	/**
	 * Caller-facing callback of the asynchronous getIPbyHost; a null IP means no address was
	 * obtained, and the handler is not called at all when func_list bit 1 is "0".
	 */
	public interface HttpDnsHandler {
		void onReceive(String url, String IP);
	}

	private static final String TAG = "DnsManager";
	private static final String TAGTEST = "HTTPDNS_TEST";
	private static final String DNS_SERVER_DOMAIN_1 = "httpdns-a.example";
	private static final String DNS_SERVER_DOMAIN_2 = "httpdns-b.example";
	private static final String DEFAULT_DNS_SERVER_1 = "203.0.113.1";
	private static final String DEFAULT_DNS_SERVER_2 = "203.0.113.2";
	private static final String DEFAULT_DNS_SERVER_3 = "203.0.113.3";
	private static final String DEFAULT_DNS_SERVER_4 = "203.0.113.4";
	/**
	 * Capacity hint for the default list and the retry bound for serverIPindex: failed refreshes
	 * use indices 0 through 5, six attempts, before reporting null.
	 */
	private static final int SERVER_IP_COUNT = 5;
	/**
	 * Host name that fetchDNS compares against to switch into the refresh-the-DNS-servers mode
	 * instead of resolving an ordinary host.
	 */
	private static String DNS_SERVER = DNS_SERVER_DOMAIN_1;

	private HttpDNSUtils mUtil;
	private final Context mContext;
	private String mDeviceId;
	private static DnsManager instance;
	/**
	 * Static and set by the constructor; the native cache, the DNS server list, the hit counters
	 * and the server flag are all reached through it.
	 */
	private static CryptoUtils cryptoUtils;
	/**
	 * Placeholders in order: server address, host to resolve, client address, library version;
	 * used only when fetching the DNS servers' own addresses.
	 */
	private String urlFormat = "http://%s/dns?host=%s&cip=%s&version=%s";
	/**
	 * Hosts with a fetch in progress; read and changed only while MapLock's write lock is held.
	 */
	private List<String> GetingDomainsList;
	ReentrantReadWriteLock MapLock;
	HttpDNSCache httpDNSCache;
	/**
	 * Shared by all background refreshes and read by fetchDNS to pick a server; reset to 0 after
	 * success or after the retries run out.
	 */
	private int serverIPindex = 0;
	/**
	 * Guards only singleton creation in newInstance.
	 */
	private static final Object lock = new Object();
	UploadDNSDataManager uploadMgr = null;
	SDKRequestDegradeManager sdkRequestDegradeManager = null;

	/**
	 * The order matters: cryptoUtils and httpDNSCache must exist before
	 * initCacheWithDefaultServerIps, which uses both. A server-address refresh is started at the
	 * end with a handler that ignores its result.
	 */
	private DnsManager(Context context, String deviceId) {
		mContext = context.getApplicationContext();
		cryptoUtils = CryptoUtils.newInstance(mContext);
		this.mDeviceId = deviceId;
		mUtil = new HttpDNSUtils(mContext);
		GetingDomainsList = new ArrayList<String>();
		MapLock = new ReentrantReadWriteLock();
		httpDNSCache = new HttpDNSCache(mContext);
		initCacheWithDefaultServerIps();
		uploadMgr = new UploadDNSDataManager(mContext);

		// A degrade request is sent only when the static flag says the function list has not yet
		// been updated from the server; it passes the literal "deviceID" and the stored func_list,
		// with "11111010" as the default.
		boolean isupdatedFromServer = SDKRequestDegradeManager.mUpdatedFunclist;
		if (!isupdatedFromServer) {
			String deviceID = "deviceID";
			String funcList = CommonTools.getStringSharePreference(context,
					"func_list", "11111010");
			sdkRequestDegradeManager = new SDKRequestDegradeManager(context,
					deviceID, funcList);
			sdkRequestDegradeManager.requestSDKDegradeResult();
		}

		updateServerIPsInbackground(false, null, 0, new DnsHandler() {
			@Override
			public void onReceive(String url, String IP, String status) {
			}
		});
		// Runtime permissions exist from API 23. Only coarse location is checked, and a request
		// can be made only when the context is an Activity; otherwise lookups run with latitude
		// and longitude 0.
		if (Build.VERSION.SDK_INT >= 23) {
			String[] ps = { Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION };
			int coarseLocation = ContextCompat.checkSelfPermission(context
					.getApplicationContext(), ps[0]);
			if (coarseLocation != PackageManager.PERMISSION_GRANTED) {
				if (context instanceof Activity) {
					ActivityCompat.requestPermissions((Activity) context, ps,
							321);
				}
			}
		}
	}

	/**
	 * Double-checked creation under lock; after the first call the context and deviceId arguments
	 * are ignored and the existing instance is returned.
	 */
	public static DnsManager newInstance(Context context, String deviceId) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new DnsManager(context, deviceId);
				}
			}
		}
		return instance;
	}

	private DnsCachedContent getCachedContent(String url, String cachedContent) {
		if (cachedContent == null || cachedContent.length() == 0)
			return null;
		List<String> DSCachedList = new ArrayList<String>();
		List<Integer> ttlCountdownList = new ArrayList<Integer>();
		String strm[] = cachedContent.split("%");
		if (strm == null || strm[0] == null || strm[1] == null
				|| strm[2] == null || strm[3] == null)
			return null;
		String cachedTime = strm[1];
		int nCachedhitCnt = Integer.parseInt(strm[2]);
		// Only the first eight characters of the fourth segment are read as the invalid count.
		int nInvalidTimes = Integer.parseInt(strm[3].substring(0, 8));
		JDJRLog.i(TAGTEST, "nInvalidTimes=" + nInvalidTimes + ",strm[3]="
				+ strm[3].substring(0, 8) + "nCachedhitCnt=" + nCachedhitCnt
				+ "strm[2]=" + strm[2]);
		String ipTtlList[] = strm[0].split("&");
		if (ipTtlList == null || ipTtlList.length == 0)
			return null;
		String resultIP = ipTtlList[0];
		int resultTTL = 0;
		// Pairs start after the leading result IP; resultTTL stays 0 if the result IP is not among
		// the listed addresses.
		for (int i = 1; i < ipTtlList.length; i += 2) {
			DSCachedList.add(ipTtlList[i]);
			if (resultIP.equals(ipTtlList[i])) {
				resultTTL = Integer.valueOf(ipTtlList[i + 1]);
			}
			ttlCountdownList.add(Integer.valueOf(ipTtlList[i + 1]));
		}

		// Any empty part makes the whole record unusable, so null is returned instead of a partial
		// object.
		if (DSCachedList.size() == 0 || ttlCountdownList.size() == 0
				|| cachedTime == null || cachedTime.length() == 0
				|| resultIP == null || resultIP.length() == 0) {
			return null;
		}
		DnsCachedContent dsContentTmp = new DnsCachedContent(url, resultIP,
				resultTTL, DSCachedList, ttlCountdownList, cachedTime,
				nCachedhitCnt, nInvalidTimes);
		return dsContentTmp;
	}

	/**
	 * Prefetches each host so that later cache reads can hit. It returns early when func_list bit
	 * 1 is "0"; with the default "11111010", bit 1 is "1". Hosts go straight to fetchDNS without a
	 * cache check or the in-progress list, and the results are discarded.
	 */
	public void cacheDomains(List<String> urlList) {
		String funcList = CommonTools.getStringSharePreference(mContext,
				"func_list", "11111010");
		String func_the_first_bit = funcList.substring(1, 2);
		if (func_the_first_bit != null) {
			if (func_the_first_bit.equals("0")) {
				return;
			}
		}
		if (urlList != null && urlList.size() > 0) {
			for (String urlToCache : urlList) {
				fetchDNS(urlToCache.toLowerCase(), 0, new DnsHandler() {

					@Override
					public void onReceive(String url, String IP, String status) {
					}
				});
			}
		} else {
			JDJRLog.i(TAG, "cacheDomains: err,list is empty");
		}
	}

	/**
	 * Returns nothing; the address arrives through mDnsHandlerFinal. The timeout, a cache hit, the
	 * fetch callback and the catch block each deliver only while the latch still counts 2 and
	 * count it down afterwards, so later paths skip delivery.
	 */
	public void getIPbyHost(String urlfinal, final long timeout,
			final HttpDnsHandler mDnsHandlerFinal) {
		final String funcList = CommonTools.getStringSharePreference(mContext,
				"func_list", "11111010");
		String func_the_first_bit = funcList.substring(1, 2);
		if (func_the_first_bit != null) {
			if (func_the_first_bit.equals("0")) {
				return;
			}
		}

		// Never awaited; it serves only as a delivered-once marker shared by the timer and the
		// callbacks.
		final CountDownLatch latch = new CountDownLatch(2);
		JDJRLog.i(TAG, "getIPbyHost with HttpDnsHandler: url=" + urlfinal);

		try {
			final String urltemp = urlfinal.toLowerCase();
			final String urlPort = mUtil.getURLPort(urltemp);
			final String urlProtocal = mUtil.getURLProtocal(urltemp);
			final Timer timer = new Timer();
			// When nothing has been delivered by the deadline, reports a null address and records
			// a cache miss; it then cancels its own timer.
			TimerTask timeoutTask = new TimerTask() {

				@Override
				public void run() {
					JDJRLog.i(TAG, "getIPbyHost timeout:resultIP="
							+ null);
					if (latch.getCount() == 2) {
						String func_the_first_bit = funcList.substring(1, 2);
						if (func_the_first_bit != null) {
							if (func_the_first_bit.equals("0")) {
								return;
							}
						}
						mDnsHandlerFinal.onReceive(urlfinal, null);
						cryptoUtils.cachehitUpdate(mUtil.getCacheURLAddress(
								urltemp, urlProtocal, urlPort), 0);
						latch.countDown();
					}
					timer.cancel();
				}
			};
			// The delay is in milliseconds.
			timer.schedule(timeoutTask, timeout);

			// Coordinates are cast to whole degrees before the cache lookup, so a latitude of 39.9
			// is passed as 39.
			Location location = mUtil.getLocation();
			byte[] resultBuffer;
			if (location != null) {
				resultBuffer = cryptoUtils.getCachedIPByHost(mUtil
						.getCacheURLAddress(urltemp, urlProtocal, urlPort), mUtil.getLocalAddress(), (int) location.getLatitude(), (int) location
						.getLongitude());
			} else {
				resultBuffer = cryptoUtils.getCachedIPByHost(mUtil
						.getCacheURLAddress(urltemp, urlProtocal, urlPort), mUtil.getLocalAddress(), 0, 0);
			}
			// the first five bytes of the cache result hold an error code
			String errorCode = new String(resultBuffer, 0, 5);
			JDJRLog.i(TAG, "getIPbyHost errorCode=" + errorCode);
			// A cache hit hands the caller everything after the five-byte code unchanged and
			// records a hit; the synchronous variant instead splits that text and keeps only the
			// first field.
			if (errorCode.equals("00000")) {
				if (latch.getCount() == 2) {
					mDnsHandlerFinal.onReceive(urlfinal, new String(
							resultBuffer, 5, resultBuffer.length - 5));
					cryptoUtils.cachehitUpdate(mUtil.getCacheURLAddress(urltemp,
							urlProtocal, urlPort), 1);
					latch.countDown();
				}
				timer.cancel();
				return;
			}
			// With code 25007, a server-address refresh follows the fetch. With 25006 or 25007,
			// the text after the code is a hit count; if it is not a number, the exception path
			// delivers null.
			boolean isServerIPneedUpdate = errorCode.equals("25007");
			int nCachedhitCnt = 0;
			if (errorCode.equals("25007") || errorCode.equals("25006")) {
				nCachedhitCnt = Integer.parseInt(new String(resultBuffer, 5,
						resultBuffer.length - 5));
			}

			JDJRLog.i(TAG, "getIPbyHost update");
			// Prevents two callers from fetching the same host at once.
			Boolean IsGetingNow = false;
			this.MapLock.writeLock().lock();
			for (int i = 0; i < GetingDomainsList.size(); i++) {
				if (GetingDomainsList.get(i) == urltemp) {
					JDJRLog.i(TAG,
							"getIPbyHost other thread is getting URL Now just return url="
									+ urltemp);
					IsGetingNow = true;
					break;
				}
			}
			if (!IsGetingNow) {
				JDJRLog.i(TAG, "getIPbyHost add=" + urltemp);
				GetingDomainsList.add(urltemp);
			} else {
				// A host already being fetched is answered at once with null instead of waiting
				// for the other fetch.
				MapLock.writeLock().unlock();
				if (latch.getCount() == 2) {
					func_the_first_bit = funcList.substring(1, 2);
					if (func_the_first_bit != null) {
						if (func_the_first_bit.equals("0")) {
							return;
						}
					}
					mDnsHandlerFinal.onReceive(urltemp, null);
					cryptoUtils.cachehitUpdate(mUtil.getCacheURLAddress(urltemp,
							urlProtocal, urlPort), 0);
					latch.countDown();
				}
				timer.cancel();
				return;
			}
			MapLock.writeLock().unlock();
			final int finalNCachedhitCnt = nCachedhitCnt;
			final boolean finalIsServerIPneedUpdate = isServerIPneedUpdate;
			final String finalLowerUrl = urltemp;
			final String finalProtocol = urlProtocal;
			final String finalPort = urlPort;
			final CountDownLatch latch3 = latch;
			// The fetch carries the cache hit count to the DNS server; its callback decides what
			// the caller receives.
			fetchDNS(urltemp, nCachedhitCnt, new DnsHandler() {

				@Override
				public void onReceive(String url, String IP, String status) {
					// The host is removed whatever the outcome, so a later lookup can fetch it
					// again.
					MapLock.writeLock().lock();
					for (int i = 0; i < GetingDomainsList.size(); i++) {
						if (GetingDomainsList.get(i) == url) {
							JDJRLog.i(TAG, "getIPbyHost remove URL =" + url);
							GetingDomainsList.remove(i);
						}
					}
					MapLock.writeLock().unlock();
					if (IP != null && IP.length() != 0
							&& status != null && status.equals("http_success")) {
						timer.cancel();
						if (latch3.getCount() == 2) {
							String func_the_first_bit = funcList.substring(1, 2);
							if (func_the_first_bit != null) {
								if (func_the_first_bit.equals("0")) {
									return;
								}
							}
							JDJRLog.i(TAG, "getIPbyHost callback2:ip="
									+ IP);
							mDnsHandlerFinal.onReceive(url, IP);
							cryptoUtils.cachehitUpdate(mUtil
									.getCacheURLAddress(finalLowerUrl,
											finalProtocol, finalPort), 1);
							latch3.countDown();
						}
					}
					// This check also runs after a success. With code 25007, the success branch
					// has already delivered and counted down, so this branch skips delivery but
					// still starts the server refresh.
					if ((IP == null && status != null && status
							.equals("http_exception"))
							|| finalIsServerIPneedUpdate) {
						timer.cancel();
						if (latch3.getCount() == 2) {
							String func_the_first_bit = funcList.substring(1, 2);
							if (func_the_first_bit != null) {
								if (func_the_first_bit.equals("0")) {
									return;
								}
							}
							JDJRLog.i(TAG,
									"getIPbyHost callback3:urlfinal=" + urlfinal);
							mDnsHandlerFinal.onReceive(url, null);
							cryptoUtils.cachehitUpdate(mUtil
									.getCacheURLAddress(finalLowerUrl,
											finalProtocol, finalPort), 0);
							latch3.countDown();
						}

						JDJRLog.i(TAG, "ip=%s" + IP
								+ "finalIsServerIPneedUpdate=%d"
								+ finalIsServerIPneedUpdate);
						// An HTTP exception also re-resolves the original host once the server
						// list is refreshed; a 25007 refresh updates only the servers.
						if (IP == null && status.equals("http_exception")) {
							JDJRLog.i(TAGTEST,
									"getIPbyHost ip == null with HTTP_EXCEPTION");
							updateServerIPsInbackground(true, url,
									finalNCachedhitCnt, handler);
						} else {
							JDJRLog.i(TAGTEST,
									"getIPbyHost ip success but serverip need update: url = "
											+ urlfinal + ", IP =  " + IP);
							updateServerIPsInbackground(false, null,
									finalNCachedhitCnt, handler);
						}
					} else {
						timer.cancel();
						if (latch3.getCount() == 2) {

							String func_the_first_bit = funcList.substring(1, 2);
							if (func_the_first_bit != null) {
								if (func_the_first_bit.equals("0")) {
									return;
								}
							}
							JDJRLog.i(TAG,
									"getIPbyHost callback4:urlfinal=" + urlfinal);
							mDnsHandlerFinal.onReceive(url, null);
							cryptoUtils.cachehitUpdate(mUtil
									.getCacheURLAddress(finalLowerUrl,
											finalProtocol, finalPort), 0);
							latch3.countDown();
						}
					}
				}

				// Used as the callback for the server refresh; it records a hit and forwards the
				// address only if nothing has been delivered yet.
				DnsHandler handler = new DnsHandler() {

					@Override
					public void onReceive(String url, String IP, String status) {
						JDJRLog.i(TAG,
								"getIPbyHost callback1:ip=" + IP);
						if (latch3.getCount() == 2) {

							String func_the_first_bit = funcList.substring(1, 2);
							if (func_the_first_bit != null) {
								if (func_the_first_bit.equals("0")) {
									return;
								}
							}
							cryptoUtils.cachehitUpdate(mUtil
									.getCacheURLAddress(finalLowerUrl,
											finalProtocol, finalPort), 1);
							mDnsHandlerFinal.onReceive(url, IP);
							latch3.countDown();
						}
					}
				};
			});
		} catch (Exception e) {
			e.printStackTrace();
			if (latch.getCount() == 2) {
				JDJRLog.i(TAG, "getIPbyHost callback5:urlfinal="
						+ urlfinal);
				mDnsHandlerFinal.onReceive(urlfinal, null);
				latch.countDown();
			}
		}
		JDJRLog.i(TAG, "getIPbyHost return:resultIP=" + null);
	}

	/**
	 * Returns the first cached address on a hit. On a miss it starts a background fetch to fill
	 * the cache and returns null, so the caller must ask again later.
	 */
	public String getIPbyHost(String urlfinal) {
		String funcList = CommonTools.getStringSharePreference(mContext,
			"func_list", "11111010");
		String func_the_first_bit = funcList.substring(1, 2);
		if (func_the_first_bit != null) {
			if (func_the_first_bit.equals("0")) {
				return null;
			}
		}
		JDJRLog.i(TAGTEST, "getIPbyHost : url=" + urlfinal);
		try {
			final String urltemp = urlfinal == null ? null : urlfinal.toLowerCase();
			final String urlPort = mUtil.getURLPort(urltemp);
			final String urlProtocal = mUtil.getURLProtocal(urltemp);
			Location location = mUtil.getLocation();
			byte[] resultBuffer;
			if (location != null) {
				resultBuffer = cryptoUtils.getCachedIPByHost(mUtil
					.getCacheURLAddress(urltemp, urlProtocal, urlPort), mUtil.getLocalAddress(), (int)location.getLatitude(), (int)location
					.getLongitude());
			} else {
				resultBuffer = cryptoUtils.getCachedIPByHost(mUtil
					.getCacheURLAddress(urltemp, urlProtocal, urlPort), mUtil.getLocalAddress(), 0, 0);
			}
			JDJRLog.i(TAGTEST, "getCachedIPByHost return: "
					+ new String(resultBuffer));
			String errorCode = new String(resultBuffer, 0, 5);
			JDJRLog.i(TAGTEST,
					"getCachedIPByHost return errorCode: " + errorCode);
			if (errorCode.equals("00000")) {
				JDJRLog.i(TAGTEST,
						"getIPbyHost from cache success : "
								+ new String(resultBuffer, 5,
										resultBuffer.length - 5));
				// Upload uses the record parsed from the cache text and the original,
				// non-lowercased url.
				if (isCollectDnsData()) {
					DnsCachedContent dsContent = 
						getCachedContent(urlfinal, new String(resultBuffer, 5, resultBuffer.length - 5));
					uploadMgr.uploadDNSDataSetContent(dsContent, mDeviceId, funcList);
					uploadMgr.uploadData();
				}
				cryptoUtils.cachehitUpdate(mUtil.getCacheURLAddress(
						urltemp, urlProtocal, urlPort), 1);
				String ipandttl =  new String(
					resultBuffer, 5, resultBuffer.length - 5);
				String []ipandttllist = ipandttl.split("&");
				if(ipandttllist == null || ipandttllist.length == 0)
					return null;
				return ipandttllist[0];
			}

			JDJRLog.i(
					TAGTEST,
					"getIPbyHost from cache result="
							+ new String(resultBuffer));
			JDJRLog.i(TAGTEST,
					"getIPbyHost need to get from httpdns server: url ="
							+ urlfinal);
			// Unlike the asynchronous variant, the miss is recorded here before any fetch starts.
			cryptoUtils.cachehitUpdate(mUtil.getCacheURLAddress(urltemp,
					urlProtocal, urlPort), 0);
			JDJRLog.i(TAGTEST, "cachehitupdate finished");
			boolean isServerIPneedUpdate = errorCode.equals("25007");
			int nCachedhitCnt = 0;
			if (errorCode.equals("25007") || errorCode.equals("25006")) {
				nCachedhitCnt = Integer
						.parseInt(new String(resultBuffer, 5,
								resultBuffer.length - 5));
			}

			Boolean IsGetingNow = false;
			this.MapLock.writeLock().lock();
			for (int i = 0; i < GetingDomainsList.size(); i++) {
				// A host already being fetched returns null at once, with the lock released before
				// returning.
				if (GetingDomainsList.get(i) == urltemp) {
					JDJRLog.i(TAGTEST,
							"getIPbyHost other thread is getting URL Now just return url="
									+ urltemp);
					IsGetingNow = true;
					MapLock.writeLock().unlock();
					return null;
				}
			}
			if (!IsGetingNow) {
				JDJRLog.i(TAGTEST,
						"getIPbyHost add this to URL updating list"
								+ urltemp);
				GetingDomainsList.add(urltemp);
			}
			MapLock.writeLock().unlock();
			final int finalNCachedhitCnt = nCachedhitCnt;
			final String urlfinal2 = urlfinal;
			final boolean finalIsServerIPneedUpdate = isServerIPneedUpdate;
			// The callback only clears the in-progress entry and starts any server refresh; a
			// resolved address reaches callers only through a later cache read.
			fetchDNS(urltemp, nCachedhitCnt, new DnsHandler() {
				@Override
				public void onReceive(String url, String IP, String status) {
					MapLock.writeLock().lock();
					for (int i = 0; i < GetingDomainsList.size(); i++) {
						if (GetingDomainsList.get(i) == url) {
							JDJRLog.i(TAGTEST,
									"getIPbyHost remove URL from updating list ="
											+ url);
							GetingDomainsList.remove(i);
						}
					}
					MapLock.writeLock().unlock();
					if ((IP == null && status != null && status
							.equals("http_exception"))
							|| finalIsServerIPneedUpdate) {
						if (IP == null && status.equals("http_exception")) {

							JDJRLog.i(TAGTEST,
									"getIPbyHost ip == null with HTTP_EXCEPTION");
							updateServerIPsInbackground(true,
									urlfinal2, finalNCachedhitCnt, handler);
						} else {
							JDJRLog.i(TAGTEST,
									"getIPbyHost ip success but serverip need update: url = "
											+ urlfinal + ", IP =  " + IP);
							updateServerIPsInbackground(false, null,
									finalNCachedhitCnt, handler);
						}
					}
				}

				DnsHandler handler = new DnsHandler() {
					@Override
					public void onReceive(String url, String IP,
							String status) {

					}
				};
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		JDJRLog.i(TAGTEST, "getIPbyHost return: " + null);
		return null;
	}

	/**
	 * Three literal server addresses, then the server domain, in a synchronized list.
	 */
	private List<String> getDefaultServerIp() {
		JDJRLog.i(TAG, "getDefaultServerIp: ");
		List<String> hostList = Collections.synchronizedList(new ArrayList<String>(
				SERVER_IP_COUNT));
		hostList.add(DEFAULT_DNS_SERVER_1);
		hostList.add(DEFAULT_DNS_SERVER_2);
		hostList.add(DEFAULT_DNS_SERVER_3);
		hostList.add(DNS_SERVER_DOMAIN_1);
		return hostList;
	}

	/**
	 * The native cache is initialised at the cache-directory path. Defaults are written only when
	 * that path does not exist yet, so a saved server list is kept across runs.
	 */
	private void initCacheWithDefaultServerIps() {
		cryptoUtils.initHttpDNS(getCacheFilePath());
		if (!isServerIPFileExist()) {
			httpDNSCache.saveIPPacks(DNS_SERVER, getDefaultServerIp(), null,
					"0", null);
		}
	}

	/**
	 * Fetches the DNS servers' own addresses using the server at serverIPindex. After an empty
	 * answer it retries with the next index, up to index 5, then resets to 0 and passes null to
	 * handler. After success it either re-resolves originalDomain or forwards the result.
	 */
	private void updateServerIPsInbackground(boolean needUpdateOriginalDomain,
			String originalDomain, int nCachedhitCnt, final DnsHandler handler) {

		JDJRLog.i(TAGTEST, "updateServerIPsInbackground start");

		// The address at index 0 is captured before the fetch and compared with the answer
		// afterwards.
		String serverIp = cryptoUtils.getDnsServerIp(0);

		final String finalDnsServerIp = serverIp;
		fetchDNS(DNS_SERVER, 0, new DnsHandler() {
			@Override
			public void onReceive(String url, String IP, String status) {
				if (IP == null || IP.length() == 0) {
					JDJRLog.i(TAGTEST,
							"updateServerIPsInbackground receive null  serverIPindex ="
									+ serverIPindex);
					if (serverIPindex < SERVER_IP_COUNT) {
						serverIPindex++;
						JDJRLog.i(TAGTEST,
								"serverIPindex update again  =   :"
										+ serverIPindex);
						updateServerIPsInbackground(needUpdateOriginalDomain,
								originalDomain, nCachedhitCnt, handler);
					} else {
						serverIPindex = 0;
						handler.onReceive(url, null, status);
					}
				} else {
					if (needUpdateOriginalDomain) {
						serverIPindex = 0;
						JDJRLog.i(TAGTEST,
								"updateServerIPsInbackground success and need to update domain IP");
						fetchDNS(originalDomain, nCachedhitCnt,
								new DnsHandler() {
									@Override
									public void onReceive(String url,
											String IP, String status) {
										handler.onReceive(url, IP, status);
									}
								});
					} else {
						JDJRLog.i(TAGTEST,
								"updateServerIPsInbackground success");
						handler.onReceive(url, IP, status);
						serverIPindex = 0;
					}
				}
				// Also applies to a failed answer: a non-null stored address never equals a null
				// IP, so the server flag is set to 1.
				if (finalDnsServerIp != null
						&& !finalDnsServerIp.equals(IP)) {
					cryptoUtils.setCachedURLServerFlag(1);
				}
			}
		});

	}

	/**
	 * The same path that isServerIPFileExist checks.
	 */
	private String getCacheFilePath() {
		JDJRLog.i(TAGTEST, "getCacheFilePath: ");
		return new File(mContext.getCacheDir(), "jdjr_dns").getAbsolutePath();
	}

	/**
	 * Two modes: the DNS_SERVER host builds a server-list query, and any other host, including
	 * null, builds a lookup for that host. The work goes to FetchThread on the shared pool, and
	 * this method does not wait for the result.
	 */
	private void fetchDNS(String urlAddress, int nCachedhitCnt, DnsHandler callback) {
		JDJRLog.i(TAGTEST,
				"fetchDNS:  urlAddress=" + urlAddress);
		String port;
		String protocol;
		String url;
		if (urlAddress == null || !urlAddress.equals(DNS_SERVER)) {
			url = mUtil.parseURLAddress(urlAddress, getDNSServerHost(),
					nCachedhitCnt, cryptoUtils.GetLibVersion());
			protocol = mUtil.getURLProtocal(urlAddress);
			port = mUtil.getURLPort(urlAddress);
		} else {
			JDJRLog.i(TAGTEST,
					"fetchDNS:  get server ip ");
			// Server-list queries always use plain HTTP on port 80. They fall back to the server
			// domain itself when the native list has no entry at the current index.
			port = "80";
			protocol = "http";
			String dnsServerIp = cryptoUtils
			.getDnsServerIp(serverIPindex);
			if (dnsServerIp == null) {
				dnsServerIp = DNS_SERVER;
			}
			url = String.format(urlFormat, dnsServerIp, DNS_SERVER, mUtil.getLocalAddress(), cryptoUtils
					.GetLibVersion());
			JDJRLog.i(TAGTEST,
					"fetchDNS get server ip  url = " + url);
		}

		FetchThread fetchThread = new FetchThread(mContext, callback,
				urlAddress, port, protocol, url);
		RealTimeThreadPool.getInstance().execute(fetchThread);
		JDJRLog.i(TAGTEST, "fetchDNS SUCCESS");
	}

	private boolean isServerIPFileExist() {
		File serverIPFile = new File(mContext.getCacheDir(), "jdjr_dns");
		if (serverIPFile.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Ordinary lookups always use the server at index 0 of the native list, or the first default
	 * address when that entry is null or empty.
	 */
	private String getDNSServerHost() {
		JDJRLog.i(TAGTEST,
				"getDNSServerHost: ");
		String ip = cryptoUtils.getDnsServerIp(0);
		if (ip == null || ip.length() == 0) {
			return getDefaultServerIp().get(0);
		} else {
			JDJRLog.i(TAGTEST,
					"getDNSServerHost: =" + ip);
			return ip;
		}
	}
	/**
	 * Needs func_list bit 3 to be "1". Bit 0 being "0" adds a requirement that Wi-Fi is enabled.
	 * With the default "11111010", bit 3 is "1" and bit 0 is "1", so the result is true without
	 * any Wi-Fi check; characters other than "0" or "1" leave the switches false.
	 */
	public boolean isCollectDnsData() {

		boolean determine = false;
		String funcList = CommonTools.getStringSharePreference(mContext, 
				"func_list", "11111010");
		String switchWifi = funcList.substring(0, 1);
		String switchCollectDnsData = funcList.substring(3, 4);
		boolean switchWifi_state = false;
		boolean switchCollectDnsData_state = false;
		if (switchWifi.equals("0")) {
			switchWifi_state = true;
		} else if (switchWifi.equals("1")) {
			switchWifi_state = false;
		}

		if (switchCollectDnsData.equals("1")) {
			switchCollectDnsData_state = true;
		} else if (switchCollectDnsData.equals("0")) {
			switchCollectDnsData_state = false;
		}
		JDJRLog.i(TAG, "isCollectDnsData() --> funcList = " + funcList);
		if (switchCollectDnsData_state) {
			if (switchWifi_state) {
				WifiManager wfMgr = (WifiManager) mContext
						.getSystemService(Context.WIFI_SERVICE);

				if (null != wfMgr) {

					determine = (wfMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
				}
			} else {
				determine = switchCollectDnsData_state;
			}
		}

		return determine;
	}



}
