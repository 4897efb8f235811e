/*
 * Process-wide access point for the injection component that supplies the OkHttpClient, plus a
 * static interceptor list that addOkHttpInterceptor appends to.
 */
package com.jd.healthy.smartmedical.jddoctor.network;

import com.jd.healthy.smartmedical.jddoctor.network.di.component.BaseComponent;
import com.jd.healthy.smartmedical.jddoctor.network.di.component.DaggerBaseComponent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class DaggerHelper {

    public static BaseComponent baseComponent() {
        return Holder.component;
    }
    public static final List<Interceptor> interceptorList = new ArrayList<>();


    public static void addOkHttpInterceptor(Interceptor interceptor) {
        interceptorList.add(interceptor);
    }

    /**
     * The component is built when baseComponent is first called. Class initialization guarantees
     * that this build happens only once.
     */
    private static class Holder {
        private static BaseComponent component = DaggerBaseComponent.builder().build();
    }

}
