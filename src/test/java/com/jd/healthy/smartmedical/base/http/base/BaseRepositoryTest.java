/*
 * Checks how BaseRepository's Rx transformers unwrap response envelopes: a success code lets the
 * inner data through, and an error code becomes a BusinessException that carries the code as an
 * int and as a string, plus the message. Each test swaps the schedulers for trampoline first and
 * restores them afterwards, so test() sees every emission synchronously. The two helpers fill the
 * envelopes directly through their fields.
 */
package com.jd.healthy.smartmedical.base.http.base;

import static org.junit.Assert.assertEquals;

import com.jd.healthy.smartmedical.base.http.BusinessException;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRepositoryTest {

    private final BaseRepository repository = new BaseRepository();

    /**
     * Swapping the io and main-thread schedulers for trampoline makes the transformers'
     * subscribeOn and observeOn run on the calling thread, so the assertions right after test()
     * see the value or error; otherwise the TestObserver could still be empty.
     */
    @Before
    public void syncSchedulers() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    /**
     * Both plugin sets are reset so the trampoline handlers do not carry over into later test
     * classes in the same JVM.
     */
    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Builds a plain envelope; code 0 is the success case that the transformers pass through as
     * data.
     */
    private static <T> BaseResponse<T> response(int code, String msg, T data) {
        BaseResponse<T> r = new BaseResponse<>();
        r.code = code;
        r.msg = msg;
        r.data = data;
        return r;
    }

    /**
     * Builds an outer gateway envelope: a boolean status plus a string code around the data, which
     * may itself be a plain envelope.
     */
    private static <T> BaseGatewayResponse<T> gateway(boolean status, String code, T data) {
        BaseGatewayResponse<T> r = new BaseGatewayResponse<>();
        r.status = status;
        r.code = code;
        r.data = data;
        return r;
    }

    @Test
    public void unwrapsDataAndTurnsErrorCodesIntoBusinessExceptions() {
        repository.transformWithData(Observable.just(response(0, "成功", "user"))).test().assertValue("user");

        // Code 10303 turns into an error instead of a value, and the exception keeps it both as
        // the int 10303 and as the string "10303", along with the server message.
        TestObserver<String> failed = repository.transformWithData(Observable.just(response(10303, "登录过期", (String) null))).test();
        BusinessException e = (BusinessException) failed.errors().get(0);
        assertEquals(10303, e.mBusinessCode);
        assertEquals("10303", e.mBusinessCodeStr);
        assertEquals("登录过期", e.mBusinessMsg);
    }

    @Test
    public void gatewayTransformsCheckGatewayAndInnerCodes() {
        // the inner code arrives as "0000" and is read into the int field as 0
        repository.transform(Observable.just(gateway(true, "0000", response(0, null, "data")))).test().assertValue("data");

        // The outer envelope succeeds but the inner code 2001 fails, so the inner int code becomes
        // the exception's code.
        TestObserver<String> inner = repository.transform(Observable.just(gateway(true, "0000", response(2001, "失败", "x")))).test();
        assertEquals(2001, ((BusinessException) inner.errors().get(0)).mBusinessCode);

        // A false outer status fails on the outer string code "E01", even though the inner code 0
        // would pass.
        TestObserver<String> outer = repository.transform(Observable.just(gateway(false, "E01", response(0, null, "x")))).test();
        assertEquals("E01", ((BusinessException) outer.errors().get(0)).mBusinessCodeStr);

        // The health-gateway variant has no inner envelope, so its data comes through directly;
        // the string code "5001" shows up as the int 5001 in the error.
        repository.transformHealthGatewayWithoutData(Observable.just(gateway(true, "0000", "ok"))).test().assertValue("ok");
        TestObserver<String> health = repository.transformHealthGatewayWithoutData(Observable.just(gateway(true, "5001", "x"))).test();
        assertEquals(5001, ((BusinessException) health.errors().get(0)).mBusinessCode);
    }
}
