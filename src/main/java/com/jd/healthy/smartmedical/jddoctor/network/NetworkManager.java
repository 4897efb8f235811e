/*
 * Gives lazy, process-wide access to one OkHttpClientProvider and keeps a shared, publicly mutable
 * list of OkHttp interceptors.
 */
package com.jd.healthy.smartmedical.jddoctor.network;

import com.jd.healthy.smartmedical.jddoctor.network.di.component.DaggerNetworkComponent;
import com.jd.healthy.smartmedical.jddoctor.network.di.component.OkHttpClientProvider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class NetworkManager {
    public static final List<Interceptor> interceptors = new ArrayList<>();

    /**
     * Holder idiom: the component is built on the first getClient() call, when the JVM initializes
     * ClientHolder, and is reused afterward.
     */
    private static class ClientHolder {
        private static OkHttpClientProvider client = DaggerNetworkComponent.builder().build();
    }

    public static OkHttpClientProvider getClient() {
        return ClientHolder.client;
    }

    public static void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }
}
