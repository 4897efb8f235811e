/*
 * Sends JSON POST requests to the identity service with one shared OkHttpClient and parses the
 * reply as JSON. baseUrl is a public mutable field, so the service address can be changed at run
 * time; each path is appended to it.
 */
package com.selroza.risk.identity.face.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** 核验服务：baseUrl 为服务地址，post 发送 JSON 并返回应答 JSON。 */
public class IdentityServer {
    public static String baseUrl = "https://identity.example";
    /**
     * One client is shared by all calls, so they reuse its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        // Concatenated directly, so path must begin with "/" when baseUrl has no trailing slash.
        Request request = new Request.Builder().url(baseUrl + path)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString())).build();
        // execute() blocks the calling thread, so this must not be called on the main thread. The
        // try-with-resources closes the response on every path.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status, for example 500, becomes IOException("HTTP 500"), which
                // callers handle like a network failure.
                throw new IOException("HTTP " + response.code());
            }
            // A body that is not valid JSON throws JSONException to the caller.
            return new JSONObject(response.body().string());
        }
    }
}
