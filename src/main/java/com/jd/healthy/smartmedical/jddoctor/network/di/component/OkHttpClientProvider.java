/*
 * Supplies an OkHttpClient; DaggerNetworkComponent implements it by returning its cached client.
 */
package com.jd.healthy.smartmedical.jddoctor.network.di.component;

import okhttp3.OkHttpClient;

public interface OkHttpClientProvider {

    OkHttpClient getOkHttpClient();
}
