/*
 * Exercises the data layer through App.instance.mainRepository and the app's OkHttp client.
 * startSdks loads the saved user, registers the bus and calls initSdks before each test. This
 * application has no stored consent, so the repository exists only after initSdks. A recording
 * interceptor is installed once, guarded by a static flag, while sent keeps growing across tests,
 * so checks read its last entry. await subscribes to an Observable and idles the main looper until
 * a value or error arrives.
 */
package com.jd.heakthy.hncm.patient.api;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jd.heakthy.hncm.patient.App;
import com.jd.heakthy.hncm.patient.AppBootstrap;
import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.api.bean.DoctorListBean;
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean;
import com.jd.heakthy.hncm.patient.ui.home.HomeContractor;
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager;
import com.jd.healthy.smartmedical.login_by_account.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import okhttp3.Headers;

/** The data layer through the app's repositories and its OkHttp client, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class AppDataTest {
    /** Headers of the requests the client sent, seen after the app's own interceptors. */
    private static final List<Headers> sent = new ArrayList<>();
    /**
     * Ensures the interceptor is added only once, not once per test.
     */
    private static boolean recording;
    private MainRepository repository;

    @Before
    public void startSdks() {
        UserManager.loadCurrentUser();
        AppBootstrap.registerBus();
        if (!recording) {
            recording = true;
            // Records each request's headers and passes the request on unchanged.
            NetworkManager.addInterceptor(chain -> {
                sent.add(chain.request().headers());
                return chain.proceed(chain.request());
            });
        }
        App.instance.initSdks();
        repository = App.instance.mainRepository;
    }


    /**
     * Up to 250 rounds of 20 ms sleep and looper idling, about five seconds. An error is rethrown
     * as an AssertionError wrapping it, and no value fails the test. Each onNext overwrites value,
     * so the latest one is returned.
     */
    static <T> T await(Observable<T> call) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        call.subscribe(value::set, error::set);
        for (int i = 0; i < 250 && value.get() == null && error.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        if (error.get() != null) throw new AssertionError(error.get());
        assertNotNull(value.get());
        return value.get();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        BackendApp.login();
        String expired = UserManager.getToken();
        // The server now rejects this token, so the first badge request fails and forces the
        // refresh path.
        BackendApp.server.expireToken(expired);

        // The result, 3, arrives only if the refresh succeeded and the request was retried.
        assertEquals(3, (int) await(repository.getNewBadgeNum()));
        assertNotEquals(expired, UserManager.getToken());
        // The last recorded request is the retry, and it carries the refreshed token, not the
        // expired one.
        assertEquals(UserManager.getToken(), sent.get(sent.size() - 1).get("token"));
    }

    @Test
    public void everyRequestCarriesTheCommonParams() throws Exception {
        BackendApp.login();
        await(repository.getMessageGroup());
        Headers headers = sent.get(sent.size() - 1);
        assertEquals(UserManager.getToken(), headers.get("token"));
        for (String name : new String[]{"deviceId", "UA", "sv", "appVersionCode"}) {
            assertNotNull(name, headers.get(name));
        }
        // The sv header equals the gray value ApiConst read at start.
        assertEquals(ApiConst.GRAY_SV, headers.get("sv"));
    }

    @Test
    public void doctorListComesInPages() throws Exception {
        BackendApp.login();
        // Two doctors with one per request: the first page has one entry and a next page, the
        // second has no next page, and the two ids differ.
        DoctorListBean first = await(repository.getDoctorList(1, 1));
        DoctorListBean second = await(repository.getDoctorList(2, 1));
        assertEquals(2, first.total);
        assertEquals(1, first.list.size());
        assertTrue(first.hasNextPage);
        assertFalse(second.hasNextPage);
        assertNotEquals(first.list.get(0).doctorId, second.list.get(0).doctorId);
    }

    @Test
    public void adsAreKeptInTheRoomTable() throws Exception {
        // The view is a dynamic proxy whose every method returns null, so only the presenter's
        // table access is exercised.
        HomeContractor.Presenter presenter = new HomeContractor.Presenter((HomeContractor.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{HomeContractor.View.class}, (p, m, a) -> null));
        AdvertisingBean ad = await(repository.getAdvertisingList()).get(0);
        // The show count is set to 1 before storing, so the read-back can prove the field was
        // persisted.
        ad.setShowTotalNum(1);
        presenter.insertAdvertising(ad);

        AtomicReference<List<AdvertisingBean>> stored = new AtomicReference<>();
        // Storing happens asynchronously, so the table is read up to 100 times, 20 ms apart, until
        // the callback delivers a non-empty list. The callback can run on another thread, hence
        // the AtomicReference, and it returns Unit because it is a Kotlin function type.
        for (int i = 0; i < 100 && (stored.get() == null || stored.get().isEmpty()); i++) {
            presenter.getRoomAdvertising(list -> {
                stored.set(list);
                return kotlin.Unit.INSTANCE;
            });
            Thread.sleep(20);
        }
        // Exactly one row, with the same id and show count as the ad inserted.
        assertEquals(1, stored.get().size());
        assertEquals(ad.getId(), stored.get().get(0).getId());
        assertEquals(1, stored.get().get(0).getShowTotalNum());
    }
}
