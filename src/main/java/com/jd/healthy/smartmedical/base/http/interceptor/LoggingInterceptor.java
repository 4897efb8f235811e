/*
 * Writes each HTTP exchange to the Android debug log under the tag HTTP_LOG, once the response has
 * arrived. The message holds the URL, request body, request headers, status code and response
 * body. The request goes on unchanged and the same Response is returned, so the interceptor only
 * reads.
 */
package com.jd.healthy.smartmedical.base.http.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Headers are captured before proceed; the bodies are read after the response arrives.
        String reqHeads = request.headers().toString();
        Response response = chain.proceed(request);
        Log.d("HTTP_LOG", String.format("...\n请求链接：%s\n请求参数：%s\n请求头部：%s\n状态码：%s\n请求响应：%s",
                request.url(),
                readRequestBody(request),
                reqHeads,
                response.code(),
                readResponseBody(response)));
        return response;
    }

    private String readRequestBody(Request request) {
        // Stays empty when the request has no body or writing it fails.
        String body = "";
        if (request == null) {
            return body;
        }
        RequestBody requestBody = request.body();
        if (requestBody == null)
            return body;
        try {
            // Writes the body into a scratch buffer, so its content is serialized a second time
            // just for the log.
            Buffer buf = new Buffer();
            requestBody.writeTo(buf);
            body = buf.readString(Charset.forName("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    private String readResponseBody(Response response) {
        String body = "";
        // Non-2xx responses log an empty body.
        if (response == null || !response.isSuccessful()) {
            return body;
        }
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        try {
            // Asks the source to buffer the whole body; on IOException the stack trace is printed
            // and logging goes on with whatever was buffered.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The copy from buffer.clone() is read, keeping the buffered bytes available downstream; a
        // contentLength of 0 logs nothing, while -1 (unknown) still logs.
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("utf-8");

        if (contentLength != 0) {
            body = buffer.clone().readString(charset);
        }
        return body;
    }
}
