/*
 * Supplies the main REST service and its repository. provideMainService builds a Retrofit over the
 * given OkHttpClient, with ApiConst.ServerHost as base URL, an RxJava2 call adapter and a Gson
 * converter. provideMainRepository wraps that service.
 */
package com.jd.heakthy.hncm.patient.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class AppModule {
    MainService provideMainService(OkHttpClient okHttpClient) {
        // A new Retrofit is built on every call and nothing here caches it, so a caller that wants
        // one shared instance must hold on to it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiConst.ServerHost)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(MainService.class);
    }

    MainRepository provideMainRepository(MainService service) {
        return new MainRepository(service);
    }

}
