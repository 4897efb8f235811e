/*
 * Checks that the OkHttpClient built by the network Dagger component sends GlobalParams' entries
 * as request headers and runs interceptors registered through NetworkManager.addInterceptor. Two
 * calls go to a MockWebServer, with the token changed between them. The recorded requests then
 * show the headers each call carried.
 */
package com.jd.healthy.smartmedical.jddoctor.network;

import static org.junit.Assert.assertEquals;

import com.jd.healthy.smartmedical.jddoctor.network.config.GlobalParams;
import com.jd.healthy.smartmedical.jddoctor.network.di.component.DaggerNetworkComponent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    @Test
    public void clientSendsTheCommonParamsAndRunsTheAddedInterceptors() throws Exception {
        // The added interceptor copies the token header it sees into seenToken; seeing "t1" there
        // shows the token was already on the request when this interceptor ran.
        NetworkManager.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("seenToken", String.valueOf(chain.request().header("token"))).build()));
        Map<String, String> params = new HashMap<>();
        params.put("token", "t1");
        params.put("deviceId", "device-1");
        // After the map is changed later, it is set again, so GlobalParams holds the new token
        // before the second call.
        GlobalParams.setParams(params);

        MockWebServer server = new MockWebServer();
        // One queued response for each of the two calls.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        try {
            // the component NetworkManager.getClient() builds once, built anew here: an earlier test may have
            // built the shared one before this interceptor was added
            OkHttpClient client = DaggerNetworkComponent.builder().build().getOkHttpClient();
            // The body is not needed, but closing the response frees the connection.
            client.newCall(new Request.Builder().url(server.url("/p/a")).build()).execute().close();
            // params are read per request, so a new token (after login) goes out at once
            params.put("token", "t2");
            GlobalParams.setParams(params);
            client.newCall(new Request.Builder().url(server.url("/p/b")).build()).execute().close();

            // takeRequest returns the requests in arrival order, so this is the call to /p/a.
            RecordedRequest first = server.takeRequest();
            assertEquals("t1", first.getHeader("token"));
            assertEquals("device-1", first.getHeader("deviceId"));
            assertEquals("t1", first.getHeader("seenToken"));
            assertEquals("t2", server.takeRequest().getHeader("token"));
        } finally {
            // Shutting down in finally frees the server even when an assertion fails.
            server.shutdown();
        }
    }
}
