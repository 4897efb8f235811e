/*
 * OkHttp interceptor that spots an expired-token reply to a request carrying a token header. It
 * refreshes the token with a separate synchronous call and then replays the original request with
 * the new token. The reply body is read from a cloned buffer, so the original response can still
 * be returned to the caller unread. Requests without a token header, unsuccessful HTTP replies and
 * replies whose JSON code is not the expired code pass through untouched. When no refresh token is
 * stored, the original response is returned; when the refresh call fails, its own response is
 * returned instead.
 */
package com.jd.heakthy.hncm.patient.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.healthy.smartmedical.base.utils.JsonUtils;
import com.jd.healthy.smartmedical.common.api.StatusCode;
import com.jd.healthy.smartmedical.login_by_account.api.UserInfo;
import com.jd.healthy.smartmedical.login_by_account.UserManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.ByteString;
import okio.BufferedSource;

import org.json.JSONObject;

/**
 * token拦截器、后端返回token过期时，应该去刷新token
 * 刷新Token是个同步请求
 * 刷新成功后，重新使用最新的token发起请求
 * 刷新token失败，返回刷新请求的响应
 **/
public class TokenInterceptor implements Interceptor {
    /**
     * Prefixes compared with the first body bytes by bomAwareCharset; a match is skipped and its
     * charset replaces the declared one.
     */
    private static final ByteString UTF_8_BOM = ByteString.decodeHex("EFBBBF");
    private static final ByteString UTF_16_BE_BOM = ByteString.decodeHex("FEFF");
    private static final ByteString UTF_16_LE_BOM = ByteString.decodeHex("FFFE");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only requests that already carry a non-empty token header are inspected;
        // TextUtils.isEmpty treats a missing header, which is null, as empty.
        if (!TextUtils.isEmpty(request.header("token"))) {

            Response response = chain.proceed(request);

            if (response.isSuccessful()) {

                //获取返回值
                ResponseBody responseBody = response.body();
                BufferedSource source = responseBody.source();
                // Pulls the whole body into the source's buffer so it can be inspected here
                // without taking it away from the caller.
                source.request(Long.MAX_VALUE);
                MediaType contentType = responseBody.contentType();
                // Falls back to UTF-8 when the reply has no content type or its content type names
                // no charset.
                Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
                Charset bodyCharset = bomAwareCharset(source, charset);
                // Reads a clone of the buffer, so these bytes are not consumed from the original
                // response.
                String responseBodyString = source.buffer().clone().readString(bodyCharset);

                //来判断token是否过期；过期了，应该去刷新
                JSONObject jsonObject = JsonUtils.parseJson(responseBodyString);
                // The empty default means an unparsable body never matches the expired code, and
                // the response is returned as is.
                String code = "";
                if (jsonObject != null) {
                    code = jsonObject.optString("code");
                }

                if (StatusCode.TOKEN_EXPIRE.code.equals(code)) {
                    //如果需要从新请求token，应该走这个流程
                    String refreshToken = UserManager.getRefreshToken();
                    // With no stored refresh token, the expired response is handed back unchanged.
                    if (refreshToken == null) {
                        return response;
                    }
                    String requestBodyJson = JsonUtils.singleEntryJson("refreshToken", refreshToken).toString();
                    // 重新请求token，为了避免错误，单独使用一个OkhttpClient
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestBodyJson);
                    // The refresh call carries a copy of the original request's headers.
                    Request refreshTokenRequest = new Request.Builder()
                            .url(ApiConst.ServerHost + ApiConst.Api.refreshToken)
                            .post(requestBody)
                            .headers(request.headers())
                            .build();
                    // A new client bypasses the interceptors on the app's client, so the refresh
                    // request cannot trigger this interceptor again.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // execute blocks the current OkHttp thread until the refresh reply arrives.
                    Response refreshTokenResponse = okHttpClient.newCall(refreshTokenRequest).execute();

                    if (!refreshTokenResponse.isSuccessful()) {
                        return refreshTokenResponse;
                    }

                    //响应内容
                    String tokenBody = refreshTokenResponse.body().string();
                    JSONObject tokenObject = JsonUtils.parseJson(tokenBody);
                    String tokenCode = tokenObject != null ? tokenObject.optString("code") : "";
                    if (StatusCode.SUCCESS.code.equals(tokenCode)) {
                        //更新用户信息
                        UserManager.saveUser(new Gson().fromJson(tokenObject.optString("data"), UserInfo.class));
                        //刷新成功，重新拿token
                        String newToken = UserManager.getToken();
                        //重新请求
                        Request tokenRequest = request.newBuilder()
                                .removeHeader("token")
                                .addHeader("token", newToken)
                                .build();
                        // Retries only once through the rest of the chain; whatever comes back,
                        // even another expired code, is returned without a second refresh.
                        return chain.proceed(tokenRequest);
                    } else {
                        // Rebuilds the refresh response around the saved text and the refresh
                        // response's content type, because its original body has already been
                        // read.
                        return refreshTokenResponse.newBuilder().body(ResponseBody.create(refreshTokenResponse.body().contentType(), tokenBody)).build();
                    }
                } else {//不是token问题，直接返回
                    return response;
                }
            } else {
                return response;
            }
        } else {//不是token问题，直接返回
            return chain.proceed(request);
        }
    }

    /**
     * Checks for the UTF-8 mark first, then big-endian and little-endian UTF-16. A matching mark
     * is skipped in the source and its charset overrides the one passed in; otherwise the passed
     * charset is returned.
     */
    private Charset bomAwareCharset(BufferedSource source, Charset charset) throws IOException {
        if (source.rangeEquals(0L, UTF_8_BOM)) {
            source.skip(UTF_8_BOM.size());
            charset = StandardCharsets.UTF_8;
        } else if (source.rangeEquals(0L, UTF_16_BE_BOM)) {
            source.skip(UTF_16_BE_BOM.size());
            charset = StandardCharsets.UTF_16BE;
        } else if (source.rangeEquals(0L, UTF_16_LE_BOM)) {
            source.skip(UTF_16_LE_BOM.size());
            charset = StandardCharsets.UTF_16LE;
        }
        return charset;
    }
}
