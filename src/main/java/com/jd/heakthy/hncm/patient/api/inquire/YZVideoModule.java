/*
 * Dagger module that builds the Retrofit-backed YZVideoInquireService from an injected
 * OkHttpClient and wraps that service in a YZVideoInquireRepository.
 */
package com.jd.heakthy.hncm.patient.api.inquire;

import com.jd.heakthy.hncm.patient.api.ApiConst;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class YZVideoModule {

    /**
     * Carries no scope annotation, so each request for the service builds a new Retrofit instance
     * against ApiConst.ServerHost, using RxJava2 call adapting and Gson conversion.
     */
    @Provides
    YZVideoInquireService provideVideoService(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiConst.ServerHost)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(YZVideoInquireService.class);
    }

    @Provides
    YZVideoInquireRepository provideVideoRepository(YZVideoInquireService service) {
        return new YZVideoInquireRepository(service);
    }

}
