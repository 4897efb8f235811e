/*
 * Builds tracking events and sends each one as a single GET request. report stamps the current
 * time, fills the shared info through reportFull, then calls send; reportFull alone only
 * overwrites info. send drops some event types, checks the detector's upload permission, then
 * packs info and a JSON of the extra checks into a query string that is URL-encoded twice.
 */
package galverex.support;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点事件上报服务
 */
public final class Reporter {

    /**
     * One record shared by all calls; each reportFull overwrites it, and send reads whatever it
     * holds at that moment.
     */
    public final ReportInfo info = new ReportInfo();
    public Context context;
    public boolean forceSend = false;

    public final void report(String type, String token, String hardwareCheck, String emulatorCheck
            , String faceAttack) {
        reportFull(String.valueOf(System.currentTimeMillis()), type, token, hardwareCheck
                , emulatorCheck, faceAttack, "");
        send();
    }

    public final void reportFull(String time, String type, String token, String hardwareCheck
            , String emulatorCheck, String faceAttack, String ons) {
        // time and type are stored as given, while each optional field turns null or empty into
        // "", so null never reaches the JSON or the query.
        info.time = time;
        info.type = type;
        if (!TextUtils.isEmpty(token)) {
            info.token = token;
        } else {
            info.token = "";
        }
        if (!TextUtils.isEmpty(hardwareCheck)) {
            info.extra.hardwareCheck = hardwareCheck;
        } else {
            info.extra.hardwareCheck = "";
        }
        if (!TextUtils.isEmpty(emulatorCheck)) {
            info.extra.emulatorCheck = emulatorCheck;
        } else {
            info.extra.emulatorCheck = "";
        }
        if (!TextUtils.isEmpty(faceAttack)) {
            info.extra.faceAttack = faceAttack;
        } else {
            info.extra.faceAttack = "";
        }
        if (!TextUtils.isEmpty(ons)) {
            info.extra.onsStatus = ons;
        } else {
            info.extra.onsStatus = "";
        }
    }

    public final void send() {
        // 类型"2"只在强制发送时上报，类型"8"、"9"从不上报
        if ((!forceSend && info.type.equals("2")) || info.type.equals("8") || info.type.equals("9"))
            return;
        // Checked only after the type filter; the detector's setting can still block any event.
        if (!AliveDetector.getInstance().isAllowedUploadInfo())
            return;
        StringBuilder url = new StringBuilder();
        url.append("https://report.example/sn.gif?d=");
        StringBuilder sb = new StringBuilder();
        // bid, os, model, version, ip and dns come from ReportInfo, while tt is always "1" and
        // name is always empty.
        sb.append("pid=liveperson&bid=").append(info.bid)
            .append("&token=").append(info.token)
            .append("&nts=").append(info.time)
            .append("&tt=").append("1")
            .append("&os=").append(info.os)
            .append("&model=").append(info.model)
            .append("&version=").append(info.version)
            .append("&ip=").append(info.ip)
            .append("&dns=").append(info.dns)
            .append("&type=").append(info.type)
            .append("&name=").append("")
            .append("&value=");
        ReportExtra reportExtra = info.extra;
        JSONObject jsonObject = new JSONObject();
        String value = null;
        try {
            jsonObject.put("hc", reportExtra.hardwareCheck);
            jsonObject.put("em", reportExtra.emulatorCheck);
            jsonObject.put("fa", reportExtra.faceAttack);
            jsonObject.put("ons", reportExtra.onsStatus);
            value = jsonObject.toString();
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
        // value is encoded here and the whole query again below, so e.g. "{" becomes %7B and then
        // %257B in the final URL.
        sb.append(URLEncoder.encode(value));
        // The response only reaches ErrorReportCallback, which logs it.
        HttpUtil.doGetRequestByForm(url.append(URLEncoder.encode(sb.toString()))
                .toString(), new ErrorReportCallback());
    }
}
