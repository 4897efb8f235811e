// Stand-in for the app's backend: a MockWebServer dispatcher on 127.0.0.1 that keeps users, tokens, SMS codes, feeds, versions, video meetings, face tokens and face-check verify tokens in memory, seeded from stubs/server/seed.json.
package stubserver;

import com.g.gysdk.GYManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubServer {
    public static final String SEED = "stubs/server/seed.json";

    /** Kept so that its level (no per-request log lines) stays set. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private final MockWebServer server = new MockWebServer();
    private final JsonObject seed, config;
    private final JsonArray accounts, doctors, articles, versions;
    /** Every token the server issued: access, refresh, ivs (face), face (identity). */
    private final Map<String, Tok> tokens = new HashMap<>();
    /** phone -> {code, expiry millis}, as sent by /p/user/sendSMS. */
    private final Map<String, String[]> sms = new HashMap<>();
    /** diagId -> {meetingId, meetingStatus, patientId, doctorId}. */
    private final Map<Long, JsonObject> meetings = new HashMap<>();
    private final List<JsonObject> bindings = new ArrayList<>();
    /** verify token (face check) -> {attempts, records, verifyId once passed}. */
    private final Map<String, JsonObject> verifications = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextMeetingId = 31000;
    private long nextPatientId = 50000;
    private String base;

    private static class Tok {
        String kind, pair, extra;
        JsonObject account;
        long exp;
    }

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public StubServer() throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(SEED), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        config = seed.getAsJsonObject("config");
        accounts = seed.getAsJsonArray("accounts");
        doctors = seed.getAsJsonArray("doctors");
        articles = seed.getAsJsonArray("articles");
        versions = seed.getAsJsonArray("versions");
        for (JsonElement a : accounts) {
            JsonObject u = a.getAsJsonObject();
            nextPatientId = Math.max(nextPatientId, u.get("patientId").getAsLong());
            for (JsonElement c : arr(u, "consultations")) {
                JsonObject d = c.getAsJsonObject();
                if (d.has("meetingId")) nextMeetingId = Math.max(nextMeetingId, num(meeting(u, d, num(d, "meetingId")), "meetingId"));
            }
        }
    }

    // ---- API for tests and the start ----

    /** Starts on 127.0.0.1 and returns the base URL, e.g. "http://127.0.0.1:40123" (no trailing slash). */
    public synchronized String start() throws IOException {
        LOG.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return answer(r);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort();
        return base;
    }

    public String url() {
        return base;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The last SMS code sent to this phone (what the phone would receive), or null. */
    public synchronized String smsCode(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[0];
    }

    /** Makes an access, refresh or face token expire now. */
    public synchronized void expireToken(String token) {
        Tok t = tokens.get(token);
        if (t != null) t.exp = 0;
    }

    /** Sets a lifetime of the config (e.g. faceTtlSeconds) for the tokens issued from now on; negative: issued expired. */
    public synchronized void setTtl(String key, long seconds) {
        config.addProperty(key, seconds);
    }

    /** Whether the server still takes this access token (a logout drops it). */
    public synchronized boolean tokenValid(String token) {
        Tok t = tokens.get(token);
        return t != null && "access".equals(t.kind) && t.exp >= now();
    }

    public synchronized String nickname(String phone) {
        JsonObject u = account(phone);
        return u == null ? null : str(u, "nickName");
    }

    public synchronized boolean checkPassword(String phone, String password) {
        JsonObject u = account(phone);
        return u != null && num(u, "hasPassword") == 1 && Objects.equals(str(u, "password"), password);
    }

    /** Client ids bound by /p/user/bindCid for this account (null phone: bound while logged out). */
    public synchronized List<String> clientIds(String phone) {
        List<String> l = new ArrayList<>();
        for (JsonObject b : bindings) if (Objects.equals(str(b, "phone"), phone)) l.add(str(b, "cid"));
        return l;
    }

    /** Sets the count of new messages this account's app icon badge shows (/p/diag/push/getNewBadgeNum). */
    public synchronized void setBadge(String phone, int count) {
        account(phone).addProperty("badge", count);
    }

    /** The video room of a consultation, -1 when it has none. */
    public synchronized int meetingId(long diagId) {
        JsonObject m = meetings.get(diagId);
        return m == null ? -1 : num(m, "meetingId");
    }

    public synchronized Integer meetingStatus(long diagId) {
        JsonObject m = meetings.get(diagId);
        return m == null ? null : num(m, "meetingStatus");
    }

    /** The doctor's side of a video call (answer, reject, cancel...): sets the meeting status code. */
    public synchronized void setMeetingStatus(long diagId, int status) {
        meetings.get(diagId).addProperty("meetingStatus", status);
    }

    /** A face-check verify token for this account, as the business backend hands it to a page (startIdentityVerify). */
    public synchronized String issueVerifyToken(String phone) {
        String token = issue("verify", account(phone), ttl("faceTtlSeconds"), null);
        verifications.put(token, new JsonObject());
        return token;
    }

    /** The verifyId of a passed face check, or null. */
    public synchronized String faceVerifyId(String verifyToken) {
        JsonObject v = verifications.get(verifyToken);
        return v == null ? null : str(v, "verifyId");
    }

    /** Publishes a release of the app (appId 303); updateType 1 optional, 2 forced. */
    public synchronized void publishVersion(int code, String name, int updateType, String content) {
        JsonObject v = new JsonObject();
        v.addProperty("id", versions.size() + 1);
        v.addProperty("appId", 303);
        v.addProperty("appVersionCode", code);
        v.addProperty("appVersionName", name);
        v.addProperty("updateContent", content);
        v.addProperty("updateType", updateType);
        v.addProperty("file", "patient-" + name + ".apk");
        versions.add(v);
    }

    // ---- HTTP ----

    private synchronized MockResponse answer(RecordedRequest r) {
        HttpUrl url = HttpUrl.parse("http://h" + r.getPath().replaceFirst("^/+", "/"));
        String path = url.encodedPath();
        JsonObject body;
        try {
            String b = r.getBody().readUtf8();
            body = b.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(b).getAsJsonObject();
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(400);
        }
        if (path.startsWith("/download/")) return download(r, path.substring(10));
        if (path.equals("/v2.0/ivs-standard")) return ivs(r, body);
        if (path.startsWith("/identity/face/")) return identity(path, body);
        boolean gateway = path.startsWith("/p/diag/video/");
        JsonObject o = new JsonObject();
        if (gateway) o.addProperty("status", true);
        try {
            JsonElement data = handle(r.getMethod() + " " + path, r, url, body);
            if (data == null) return new MockResponse().setResponseCode(404);
            o.addProperty("code", "0000");
            o.addProperty("msg", "成功");
            o.add("data", data);
        } catch (Fail f) {
            if (gateway) o.addProperty("status", false);
            o.addProperty("code", f.code);
            o.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(500);
        }
        return json(200, o);
    }

    private JsonElement handle(String call, RecordedRequest r, HttpUrl q, JsonObject b) {
        JsonObject u, o = new JsonObject();
        switch (call) {
            // ---- LoginService ----
            case "POST /p/user/sendSMS": {
                String phone = str(b, "phone");
                if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("10305", "手机号无效");
                sms.put(phone, new String[]{String.format("%06d", random.nextInt(1000000)),
                        String.valueOf(now() + ttl("smsTtlSeconds"))});
                return JsonNull.INSTANCE;
            }
            case "POST /p/user/login": {
                String phone = str(b, "phone");
                switch (num(b, "loginType")) {
                    case 1:
                        if (!checkPassword(phone, str(b, "password"))) throw new Fail("10308", "账号不存在或密码错误");
                        return session(account(phone));
                    case 2:
                        code(phone, str(b, "validCode"), true);
                        return session(register(phone));
                    case 3: {
                        // the carrier gateway's (the GY stand-in) answer for the token
                        String gyPhone = GYManager.phoneNumberOf(str(b, "gyuid"), str(b, "gyToken"));
                        if (gyPhone == null || str(b, "gyuid") == null) throw new Fail("10319", "登录验证失败");
                        return session(register(gyPhone));
                    }
                    default:
                        throw new Fail("10314", "不支持的登录方式");
                }
            }
            case "POST /p/user/refreshToken": {
                Tok t = tokens.get(String.valueOf(str(b, "refreshToken")));
                if (t == null || !"refresh".equals(t.kind) || t.exp < now()) throw new Fail("10317", "刷新token失败");
                tokens.remove(t.pair);
                tokens.remove(str(b, "refreshToken"));
                return session(t.account);
            }
            case "POST /p/user/logout": {
                user(r, true);
                tokens.remove(tokens.remove(r.getHeader("token")).pair);
                return JsonNull.INSTANCE;
            }
            case "POST /p/user/updatePassword":
                u = user(r, true);
                if (!checkPassword(str(u, "phone"), str(b, "oldPassword"))) throw new Fail("10311", "用户原密码不对");
                return setPassword(u, str(b, "newPassword"));
            case "POST /p/user/initPassword":
                return setPassword(user(r, true), str(b, "newPassword"));
            case "POST /p/user/checkResetPassword":
                if (account(str(b, "phone")) == null) throw new Fail("10321", "用户不存在");
                code(str(b, "phone"), str(b, "validCode"), false);
                return JsonNull.INSTANCE;
            case "POST /p/user/resetPassword": {
                u = account(str(b, "phone"));
                if (u == null) throw new Fail("10321", "用户不存在");
                if (blank(str(b, "newPassword"))) throw new Fail("10322", "新密码不能为空");
                code(str(b, "phone"), str(b, "validCode"), true);
                JsonObject user = u;
                tokens.values().removeIf(t -> t.account == user && ("access".equals(t.kind) || "refresh".equals(t.kind)));
                return setPassword(u, str(b, "newPassword"));
            }
            // ---- MainService: user ----
            case "POST /p/user/updateNickName":
                u = user(r, true);
                if (blank(str(b, "newNickName"))) throw new Fail("0001", "昵称不能为空");
                u.addProperty("nickName", str(b, "newNickName").trim());
                return JsonNull.INSTANCE;
            case "POST /p/user/bindCid": {
                u = user(r, false);
                if (blank(str(b, "cid"))) throw new Fail("0001", "参数无效");
                bindings.removeIf(x -> str(x, "cid").equals(str(b, "cid")));
                JsonObject x = b.deepCopy();
                if (u != null) x.addProperty("phone", str(u, "phone"));
                bindings.add(x);
                return JsonNull.INSTANCE;
            }
            // ---- MainService: home ----
            case "GET /p/platform/banner/list/v3": {
                u = user(r, false);
                String[] names = {"topBannerVOs", "middleBannerVOs", "bottomBannerVOs"};
                for (int i = 0; i < 3; i++) {
                    int pos = i + 1;
                    JsonArray a = filter(active("banners"), x -> num(x, "bannerPositionCode") == pos, null);
                    if (a.size() > 0) o.add(names[i], a);
                }
                o.addProperty("patientCouponFlag", u != null && num(u, "coupons") > 0 ? 1 : 0);
                o.addProperty("grabFlag", u != null && bool(u, "quickPurchase") ? 1 : 0);
                if ("1".equals(q.queryParameter("friendhelp"))) o.addProperty("friendsHelp", str(config, "friendsHelp"));
                return o;
            }
            case "GET /p/page/resource/config/pageResourceConfigDetail": {
                JsonObject page = seed.getAsJsonObject("floorPage");
                if (!str(page, "tenantId").equals(q.queryParameter("tenantId"))) throw new Fail("0001", "参数无效");
                return page;
            }
            case "POST /p/survey/article/patient/notification/list":
                return counted(filter(articles, x -> num(x, "badge") == 2, byDesc("submitTime")), b);
            case "POST /p/survey/article/doctor/video/list":
                return counted(filter(articles, x -> num(x, "articleType") == 4, byDesc("submitTime")), b);
            case "POST /p/survey/article/hot/list":
                return counted(filter(articles, x -> num(x, "articleType") != 4 && num(x, "badge") != 2, byDesc("pv")), b);
            case "GET /p/education/getHeadlinesEducationPatient": {
                JsonObject a = filter(articles, x -> true, byDesc("submitTime")).get(0).getAsJsonObject();
                o.addProperty("id", num(a, "id"));
                o.addProperty("toolId", num(a, "id"));
                o.addProperty("toolName", str(a, "title"));
                o.addProperty("created", str(a, "submitTime"));
                o.addProperty("publishTime", str(a, "submitTime"));
                o.addProperty("createPersonType", a.has("doctorId") ? 1 : 0);
                o.addProperty("createPersonName", a.has("doctorId") ? str(doctor(num(a, "doctorId")), "name") : "医院");
                return o;
            }
            case "GET /p/basedata/doctor/selectHotDoctorList": {
                JsonArray l = new JsonArray();
                for (JsonElement d : filter(doctors, x -> bool(x, "hot"), byDesc("patientNumber"))) l.add(doctorJson(d.getAsJsonObject()));
                o.addProperty("total", l.size());
                o.add("list", l);
                return o;
            }
            case "POST /p/activity/getActivityInfo": {
                JsonArray a = active("activities");
                return a.size() == 0 ? JsonNull.INSTANCE : a.get(0);
            }
            case "GET /p/platform/popup/list":
                return active("ads");
            case "POST /p/app/version/checkAppVersion": {
                JsonObject latest = null;
                int type = 0;
                for (JsonElement e : versions) {
                    JsonObject v = e.getAsJsonObject();
                    if (num(v, "appId") != num(b, "appId")) continue;
                    if (num(v, "appVersionCode") > num(b, "clientVersionCode")) type = Math.max(type, num(v, "updateType"));
                    if (latest == null || num(v, "appVersionCode") > num(latest, "appVersionCode")) latest = v;
                }
                if (latest == null) throw new Fail("0001", "参数无效");
                o = latest.deepCopy();
                o.addProperty("updateType", type);
                o.addProperty("downloadUrl", base + "/download/" + str(latest, "file"));
                return o;
            }
            case "POST /p/app/version/getH5UpdateTime":
                return config.get("h5UpdateTime");
            case "GET /p/inspect/order/inspectEntranceSwitch":
                return config.get("inspectEntrance");
            case "POST /p/resource/value": {
                JsonObject res = config.getAsJsonObject("resources");
                if (!res.has(String.valueOf(str(b, "key")))) throw new Fail("0001", "参数无效");
                return res.get(str(b, "key"));
            }
            // ---- MainService: the user's data ----
            case "GET /p/diag/diagDoctorList": {
                u = user(r, true);
                JsonArray l = new JsonArray();
                for (JsonElement e : filter(arr(u, "consultations"), x -> true, byDesc("lastDate"))) {
                    JsonObject c = e.getAsJsonObject(), d = doctorJson(doctor(num(c, "doctorId")));
                    d.addProperty("id", num(c, "diagId"));
                    d.addProperty("doctorId", String.valueOf(num(c, "doctorId")));
                    d.addProperty("patientId", str(u, "patientId"));
                    for (String k : new String[]{"lastContext", "lastDate", "unreadCount"}) d.add(k, c.get(k));
                    l.add(d);
                }
                return page(l, q.queryParameter("pageNum"), q.queryParameter("pageSize"));
            }
            case "GET /p/basedata/patient/getPatientAttentiveList": {
                u = user(r, true);
                JsonArray l = new JsonArray();
                for (JsonElement id : arr(u, "follows")) l.add(doctorJson(doctor(id.getAsInt())));
                return page(l, q.queryParameter("pageNum"), q.queryParameter("pageSize"));
            }
            case "POST /p/education/doctorDynamicsList": {
                JsonArray follows = arr(user(r, true), "follows"), l = new JsonArray();
                for (JsonElement e : filter(articles, x -> x.has("doctorId") && follows.contains(x.get("doctorId")), byDesc("submitTime"))) {
                    JsonObject a = e.getAsJsonObject(), d = new JsonObject();
                    boolean video = num(a, "articleType") == 4;
                    d.addProperty("toolId", num(a, "id"));
                    d.addProperty("toolName", str(a, "title"));
                    d.addProperty("publishTime", str(a, "submitTime"));
                    d.addProperty("created", str(a, "submitTime"));
                    d.addProperty("pv", num(a, "pv"));
                    d.addProperty("articleType", video ? 2 : 1);
                    d.addProperty("titlePicUrl", str(a, "titlePicUrl"));
                    d.addProperty("imageUrl", str(a, "videoImageUrl"));
                    d.addProperty("playUrl", str(a, "videoPlayUrl"));
                    d.addProperty("duration", num(a, "videoDuration"));
                    d.addProperty("creatorName", str(doctor(num(a, "doctorId")), "name"));
                    l.add(d);
                }
                return page(l, str(b, "pageNum"), str(b, "pageSize"));
            }
            case "POST /p/message/center/group":
                return filter(arr(user(r, true), "messages"), x -> true, byDesc("updateTime"));
            case "GET /p/message/center/queryMsgNum": {
                u = user(r, true);
                int msg = 0, doc = 0;
                for (JsonElement e : arr(u, "messages")) msg += num(e.getAsJsonObject(), "newMessageNumber");
                for (JsonElement e : arr(u, "consultations")) doc += num(e.getAsJsonObject(), "unreadCount");
                o.addProperty("messageCenter", msg);
                o.addProperty("myDoctor", doc);
                return o;
            }
            case "POST /p/diag/push/getNewBadgeNum":
                return user(r, true).get("badge");
            case "POST /p/diag/push/clearBadge":
                user(r, true).addProperty("badge", 0);
                return new JsonPrimitive(true);
            case "POST /p/grab/order/quickPurchaseOfMedicine":
                return new JsonPrimitive(bool(user(r, true), "quickPurchase"));
            case "POST /p/inspect/apply/checkHasInspectApply": {
                u = user(r, true);
                o.addProperty("hasInspect", false);
                for (JsonElement e : arr(u, "inspectApplies")) {
                    JsonObject a = e.getAsJsonObject();
                    if (num(a, "orderSource") == num(b, "orderSource")) {
                        o.addProperty("hasInspect", true);
                        o.add("inspectApplyId", a.get("inspectApplyId"));
                    }
                }
                return o;
            }
            // ---- MainService: face ----
            case "POST /p/basedata/patient/hwFaceToken": {
                u = user(r, true);
                String uuid = java.util.UUID.randomUUID().toString();
                o.addProperty("token", issue("ivs", u, ttl("faceTtlSeconds"), uuid));
                o.addProperty("uuid", uuid);
                return o;
            }
            case "GET /p/basedata/patient/face/token": {
                u = user(r, true);
                String person = q.queryParameter("realName") + "|" + q.queryParameter("idCardNo");
                if (!registered(person)) throw new Fail("0001", "身份信息不匹配");
                o.addProperty("accessToken", issue("face", u, ttl("faceTtlSeconds"), person));
                return o;
            }
            case "GET /p/basedata/patient/face/result":
                user(r, true);
                if (!faceToken(q.queryParameter("accessToken"), q.queryParameter("realName") + "|" + q.queryParameter("idNumber")))
                    throw new Fail("0002", "人脸核验未通过");
                return JsonNull.INSTANCE;
            case "POST /p/basedata/patient/getYidunFaceVerifyResultSdk":
                user(r, true);
                return new JsonPrimitive(faceToken(str(b, "token"), str(b, "name") + "|" + str(b, "cardNo")));
            // ---- YZVideoInquireService (gateway envelope) ----
            case "GET /p/diag/video/sign": {
                u = user(r, true);
                long diagId = Long.parseLong(String.valueOf(q.queryParameter("diagId")));
                JsonObject c = consultation(u, diagId);
                if (!String.valueOf(num(c, "doctorId")).equals(q.queryParameter("userId"))) throw new Fail("0001", "参数无效");
                JsonObject m = meetings.containsKey(diagId) ? meetings.get(diagId) : meeting(u, c, ++nextMeetingId);
                JsonObject d = doctor(num(c, "doctorId"));
                o.addProperty("doctorName", str(d, "name"));
                o.addProperty("doctorHeadImage", str(d, "pic"));
                o.addProperty("userSig", sign(q.queryParameter("userId") + ":" + num(m, "meetingId")));
                o.addProperty("meetingId", num(m, "meetingId"));
                o.addProperty("videoServiceTime", c.has("videoServiceTime") ? num(c, "videoServiceTime") : 600);
                return o;
            }
            case "POST /p/diag/video/updateStatus": {
                u = user(r, true);
                long diagId = Long.parseLong(String.valueOf(str(b, "diagId")));
                consultation(u, diagId);
                JsonObject m = meetings.get(diagId);
                if (m == null) throw new Fail("0001", "参数无效");
                boolean same = num(m, "meetingId") == num(b, "meetingId");
                if (same) m.addProperty("meetingStatus", num(b, "meetingStatus"));
                return new JsonPrimitive(same);
            }
            case "GET /p/diag/video/getStatusV2": {
                u = user(r, true);
                JsonObject found = null;
                for (JsonObject m : meetings.values())
                    if (str(m, "patientId").equals(q.queryParameter("patientId")) && str(m, "patientId").equals(str(u, "patientId"))
                            && String.valueOf(num(m, "doctorId")).equals(q.queryParameter("doctorId"))
                            && (found == null || num(m, "meetingId") > num(found, "meetingId"))) found = m;
                if (found == null) return JsonNull.INSTANCE;
                o.add("meetingId", found.get("meetingId"));
                o.add("meetingStatus", found.get("meetingStatus"));
                return o;
            }
            default:
                return null;
        }
    }

    /** IVS face check: no envelope; 401 for a bad X-Auth-Token, verification_code 1000 when the person is known and a video came. */
    private MockResponse ivs(RecordedRequest r, JsonObject b) {
        Tok t = tokens.get(String.valueOf(r.getHeader("X-Auth-Token")));
        JsonObject o = new JsonObject();
        if (t == null || !"ivs".equals(t.kind) || t.exp < now()) {
            o.addProperty("error_msg", "The token is invalid or expired.");
            return json(401, o);
        }
        try {
            if (!t.extra.equals(b.getAsJsonObject("meta").get("uuid").getAsString())) throw new IllegalArgumentException();
            JsonArray out = new JsonArray();
            for (JsonElement e : b.getAsJsonObject("data").getAsJsonArray("req_data")) {
                JsonObject req = e.getAsJsonObject(), res = new JsonObject();
                String video = str(req, "video");
                int code = !registered(str(req, "verification_name") + "|" + str(req, "verification_id")) ? 2001
                        : blank(video) || Base64.getMimeDecoder().decode(video).length == 0 ? 2002 : 1000;
                res.addProperty("verification_code", code);
                res.addProperty("verification_message", code == 1000 ? "verification passed" : code == 2001 ? "identity mismatch" : "no video");
                out.add(res);
            }
            JsonObject result = new JsonObject();
            result.add("resp_data", out);
            o.add("result", result);
            return json(200, o);
        } catch (RuntimeException e) {
            o.addProperty("error_msg", "Bad request.");
            return json(400, o);
        }
    }

    /**
     * The face-check verification service: {code, msg, data}, code 0 = done. The verify token must be issued, unexpired
     * and not passed yet (else 1159); attempts are capped at the policy's retries + 1 (1160); images are AES-GCM sealed
     * with the face engine's key of the app package, and the security code is the HMAC of the first and last image when
     * the policy asks for it (1183 when either does not check out); no face image is 1101 (retry).
     */
    private MockResponse identity(String path, JsonObject b) {
        JsonObject o = new JsonObject(), data = new JsonObject();
        String token = String.valueOf(str(b, "verifyToken"));
        Tok t = tokens.get(token);
        JsonObject v = verifications.get(token), policy = seed.getAsJsonObject("facePolicy");
        JsonObject cfg = policy.getAsJsonObject("verificationSdk").getAsJsonObject("config");
        int code = 0;
        String msg = "成功";
        if (t == null || !"verify".equals(t.kind) || t.exp < now() || v.has("verifyId")) {
            code = 1159;
            msg = "核验凭证无效或已过期";
        } else if (path.equals("/identity/face/policy")) {
            data = policy.deepCopy();
            JsonObject extra = new JsonObject();
            extra.add("userId", t.account.get("pin"));
            data.add("extra", extra);
        } else if (path.equals("/identity/face/record")) {
            if (open(b, str(b, "data")) == null) {
                code = 1183;
                msg = "环境存在风险";
            } else {
                v.addProperty("records", num(v, "records") + 1);
                data.addProperty("count", num(v, "records"));
            }
        } else if (path.equals("/identity/face/verify")) {
            v.addProperty("attempts", num(v, "attempts") + 1);
            List<byte[]> images = new ArrayList<>();
            for (JsonElement e : arr(b, "faceImages")) images.add(open(b, e.getAsString()));
            String securityCode = str(b, "securityCode");
            if (num(v, "attempts") > Integer.parseInt(str(cfg, "sdk_verification_retry_count")) + 1) {
                code = 1160;
                msg = "核验次数已达上限";
            } else if (images.isEmpty()) {
                code = 1101;
                msg = "未采集到人脸，请重试";
            } else if (images.contains(null) || "true".equals(str(cfg, "imageCrcFlag")) && (securityCode == null
                    || !Arrays.equals(Base64.getDecoder().decode(securityCode), seal(b, null, images.get(0), images.get(images.size() - 1))))) {
                code = 1183;
                msg = "环境存在风险";
            } else {
                msg = "核验通过";
                v.addProperty("verifyId", "V" + token.hashCode() + "-" + num(v, "attempts"));
                data.addProperty("verifyId", str(v, "verifyId"));
                data.addProperty("promptMsg", msg);
            }
        } else {
            return new MockResponse().setResponseCode(404);
        }
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (code == 0) o.add("data", data);
        return json(200, o);
    }

    /** Opens an image sealed by the face engine (Base64 of iv(12) + AES-GCM); null when it does not open. */
    private byte[] open(JsonObject b, String sealed) {
        try {
            byte[] in = Base64.getDecoder().decode(String.valueOf(sealed));
            return seal(b, Arrays.copyOf(in, 12), Arrays.copyOfRange(in, 12, in.length), null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The face engine's key is SHA-256("fcsdk:" + app package): with an iv it decrypts `a`, without it is the HMAC of a + c. */
    private byte[] seal(JsonObject b, byte[] iv, byte[] a, byte[] c) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(("fcsdk:" + str(b, "packageName")).getBytes(StandardCharsets.UTF_8));
            if (iv != null) {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
                return cipher.doFinal(a);
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            mac.update(a);
            return mac.doFinal(c);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The package of a published version; honours "Range: bytes=a-b". */
    private MockResponse download(RecordedRequest r, String file) {
        for (JsonElement e : versions) {
            JsonObject v = e.getAsJsonObject();
            if (!file.equals(str(v, "file"))) continue;
            StringBuilder s = new StringBuilder();
            while (s.length() < 8192) s.append("stand-in package ").append(file).append(' ').append(num(v, "appVersionCode")).append('\n');
            byte[] bytes = s.toString().getBytes(StandardCharsets.UTF_8);
            int from = 0, to = bytes.length - 1;
            MockResponse m = new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive");
            String range = r.getHeader("Range");
            if (range != null && range.startsWith("bytes=")) {
                String[] p = range.substring(6).split("-", 2);
                from = Integer.parseInt(p[0]);
                if (!p[1].isEmpty()) to = Math.min(Integer.parseInt(p[1]), to);
                m.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            }
            return m.setBody(new Buffer().write(bytes, from, to - from + 1));
        }
        return new MockResponse().setResponseCode(404);
    }

    // ---- state helpers ----

    /** The account of the request's "token" header; a missing or expired token is anonymous when not required. */
    private JsonObject user(RecordedRequest r, boolean required) {
        String token = r.getHeader("token");
        Tok t = token == null ? null : tokens.get(token);
        if (t != null && "access".equals(t.kind) && t.exp >= now()) return t.account;
        if (!required) return null;
        if (blank(token)) throw new Fail("10316", "token不存在");
        if (t == null || !"access".equals(t.kind)) throw new Fail("10320", "token无效");
        throw new Fail("10303", "登录已过期，请重新登录");
    }

    private JsonObject account(String phone) {
        for (JsonElement a : accounts) if (a.getAsJsonObject().get("phone").getAsString().equals(phone)) return a.getAsJsonObject();
        return null;
    }

    /** SMS and one-key login register a phone that has no account yet. */
    private JsonObject register(String phone) {
        JsonObject u = account(phone);
        if (u != null) return u;
        u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("hasPassword", 0);
        u.addProperty("nickName", "患者" + phone.substring(phone.length() - 4));
        u.addProperty("name", "");
        u.addProperty("patientId", ++nextPatientId);
        u.addProperty("pin", "hn_" + nextPatientId);
        u.addProperty("avatar", "");
        u.addProperty("badge", 0);
        accounts.add(u);
        return u;
    }

    private void code(String phone, String code, boolean consume) {
        String[] s = sms.get(phone);
        if (s == null || !s[0].equals(code) || Long.parseLong(s[1]) < now()) throw new Fail("10313", "验证码错误");
        if (consume) sms.remove(phone);
    }

    private JsonElement setPassword(JsonObject u, String password) {
        if (blank(password)) throw new Fail("10322", "新密码不能为空");
        u.addProperty("password", password);
        u.addProperty("hasPassword", 1);
        return JsonNull.INSTANCE;
    }

    /** A new token pair for the account, answered as UserInfo. */
    private JsonObject session(JsonObject u) {
        String access = issue("access", u, ttl("tokenTtlSeconds"), null);
        String refresh = issue("refresh", u, ttl("refreshTtlSeconds"), null);
        tokens.get(access).pair = refresh;
        tokens.get(refresh).pair = access;
        JsonObject o = new JsonObject();
        o.addProperty("token", access);
        o.addProperty("tokenExp", String.valueOf(tokens.get(access).exp));
        o.addProperty("refreshToken", refresh);
        o.addProperty("refreshTokenExp", String.valueOf(tokens.get(refresh).exp));
        for (String k : new String[]{"pin", "name", "phone", "avatar", "nickName", "hasPassword"}) o.add(k, u.get(k));
        o.addProperty("loginRole", "patient");
        return o;
    }

    private String issue(String kind, JsonObject account, long millis, String extra) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        Tok t = new Tok();
        t.kind = kind;
        t.account = account;
        t.exp = now() + millis;
        t.extra = extra;
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(token, t);
        return token;
    }

    private boolean faceToken(String token, String person) {
        Tok t = tokens.get(String.valueOf(token));
        return t != null && "face".equals(t.kind) && t.exp >= now() && t.extra.equals(person);
    }

    private boolean registered(String person) {
        for (JsonElement e : seed.getAsJsonArray("identities"))
            if ((str(e.getAsJsonObject(), "name") + "|" + str(e.getAsJsonObject(), "idNumber")).equals(person)) return true;
        return false;
    }

    private JsonObject consultation(JsonObject u, long diagId) {
        for (JsonElement e : arr(u, "consultations")) if (e.getAsJsonObject().get("diagId").getAsLong() == diagId) return e.getAsJsonObject();
        throw new Fail("0001", "参数无效");
    }

    private JsonObject meeting(JsonObject u, JsonObject c, int meetingId) {
        JsonObject m = new JsonObject();
        m.addProperty("meetingId", meetingId);
        m.addProperty("meetingStatus", 0);
        m.add("patientId", u.get("patientId"));
        m.add("doctorId", c.get("doctorId"));
        meetings.put(c.get("diagId").getAsLong(), m);
        return m;
    }

    private String sign(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("stand-in-video-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject doctor(int id) {
        for (JsonElement d : doctors) if (num(d.getAsJsonObject(), "id") == id) return d.getAsJsonObject();
        throw new Fail("0001", "医生不存在");
    }

    /** One doctor under the names the doctor beans use (HotDoctor, DoctorBean, DoctorLiteBean). */
    private JsonObject doctorJson(JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("id", d.get("id"));
        o.add("doctorId", d.get("id"));
        String[] keys = {"doctorName", "name", "technicalLevel", "title", "technicalLevelName", "title", "docTitleName", "title",
                "hospitalName", "hospital", "departmentName", "department", "secondDepartmentName", "department",
                "firstDepartmentName", "firstDepartment", "departmentId", "departmentId", "headPortrait", "pic", "doctorPic", "pic",
                "doctorImage", "pic", "goodAt", "goodAt", "positive", "positive", "patientNumber", "patientNumber"};
        for (int i = 0; i < keys.length; i += 2) o.add(keys[i], d.get(keys[i + 1]));
        return o;
    }

    // ---- JSON helpers ----

    private JsonArray active(String key) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return filter(seed.getAsJsonArray(key), x -> str(x, "startDate").compareTo(now) <= 0 && str(x, "endDate").compareTo(now) >= 0, null);
    }

    private JsonArray filter(JsonArray a, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) if (keep.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        if (order != null) l.sort(order);
        JsonArray out = new JsonArray();
        for (JsonObject x : l) out.add(x);
        return out;
    }

    private static Comparator<JsonObject> byDesc(String key) {
        return (x, y) -> x.get(key).getAsString().matches("-?\\d+(\\.\\d+)?")
                ? Double.compare(y.get(key).getAsDouble(), x.get(key).getAsDouble())
                : y.get(key).getAsString().compareTo(x.get(key).getAsString());
    }

    /** PageHelper-style page: total, list, pageNum, pageSize, size, pages, hasNextPage... */
    private JsonObject page(JsonArray all, String pageNum, String pageSize) {
        int n, s;
        try {
            n = Integer.parseInt(pageNum);
            s = Integer.parseInt(pageSize);
        } catch (NumberFormatException e) {
            throw new Fail("0001", "参数无效");
        }
        if (n < 1 || s < 1) throw new Fail("0001", "参数无效");
        JsonArray l = new JsonArray();
        for (int i = (n - 1) * s; i < Math.min(all.size(), n * s); i++) l.add(all.get(i));
        int pages = (all.size() + s - 1) / s;
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("list", l);
        o.addProperty("pageNum", n);
        o.addProperty("pageSize", s);
        o.addProperty("size", l.size());
        o.addProperty("pages", pages);
        o.addProperty("isFirstPage", n == 1);
        o.addProperty("isLastPage", n >= pages);
        o.addProperty("hasPreviousPage", n > 1);
        o.addProperty("hasNextPage", n < pages);
        return o;
    }

    /** The {number, size} paging of the article lists: {count, data}. */
    private JsonObject counted(JsonArray all, JsonObject b) {
        JsonObject p = page(all, str(b, "number"), str(b, "size")), o = new JsonObject();
        o.add("count", p.get("total"));
        JsonArray l = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("list")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (a.has("doctorId")) {
                JsonObject d = doctorJson(doctor(num(a, "doctorId")));
                a.add("doctor", d);
                a.add("creatorName", d.get("doctorName"));
                a.add("departmentName", d.get("departmentName"));
            }
            l.add(a);
        }
        o.add("data", l);
        return o;
    }

    private MockResponse json(int code, JsonElement e) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(new Gson().toJson(e));
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException x) {
            throw new Fail("0001", "参数无效");
        }
    }

    private static boolean bool(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private long ttl(String key) {
        return config.get(key).getAsLong() * 1000;
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
