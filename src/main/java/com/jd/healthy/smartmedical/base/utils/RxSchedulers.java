/*
 * Provides an ObservableTransformer, used with compose, that subscribes upstream on the io
 * scheduler and delivers results on the Android main thread.
 */
package com.jd.healthy.smartmedical.base.utils;

public class RxSchedulers {

    public static <T> io.reactivex.ObservableTransformer<T, T> applySchedulers() {
        return new io.reactivex.ObservableTransformer<T, T>() {
            @Override
            public io.reactivex.ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
                // subscribeOn affects the source wherever it sits in the chain, so listing it
                // after observeOn still runs the upstream work on io.
                return upstream.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
            }

        };
    }
}
