package com.jd.healthy.smartmedical.base.utils;

public class RxSchedulers {

    /**
     * A new instance is returned on each call, and T passes through unchanged.
     */
    public static <T> io.reactivex.u<T, T> applySchedulers() {
        return new io.reactivex.u<T, T>() {
            @Override
            public io.reactivex.t<T> a(io.reactivex.q<T> upstream) {
                return upstream.a(io.reactivex.a.b.a_2.a())
                        .b(io.reactivex.f.a_2.b());
            }

        };
    }
}
