/*
 * Builds the Retrofit client for the face-verification host and creates HwApiService from it.
 * provideHwApiService needs the Retrofit that provideRetrofit returns. RxJava2 support lets
 * service methods return Rx types.
 */
package com.jd.heakthy.hncm.patient.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 华为 IVS 人脸核验服务：接口字段为 snake_case（req_data、verification_name ...）。
 */
public class HwModule {

    /**
     * Creates a new OkHttpClient each time it runs, with no interceptors.
     */
    Retrofit provideRetrofit() {
        // LOWER_CASE_WITH_UNDERSCORES maps a field such as verificationCode to verification_code
        // when reading and when writing.
        return new Retrofit.Builder()
                .client(new OkHttpClient())
                .baseUrl(ApiConst.INSTANCE.getHwServerHost())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build();
    }

    HwApiService provideHwApiService(Retrofit retrofit) {
        return retrofit.create(HwApiService.class);
    }
}
