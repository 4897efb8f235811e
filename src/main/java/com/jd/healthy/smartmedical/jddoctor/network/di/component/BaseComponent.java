/*
 * Declares the singleton-scoped injection component that builds an OkHttpClient from NetworkModule
 * and exposes it through one accessor.
 */
package com.jd.healthy.smartmedical.jddoctor.network.di.component;

import com.jd.healthy.smartmedical.jddoctor.network.ssl.NetworkModule;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Singleton
@Component(modules = NetworkModule.class)
public interface BaseComponent {

    /**
     * Within one component instance, every call returns the same client.
     */
    OkHttpClient getOkHttpClient();

}
