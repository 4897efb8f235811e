/*
 * Robolectric tests of the home tab's rows and tiles, the app update, the banner widget, the
 * pager, the page dots, the H5 cache and the ad pop-up; most of them open HomeActivity against the
 * test server and poll until the asynchronous loads have landed. The local await differs from
 * BackendApp's by moving the main looper clock on by 20 ms each round, so delayed messages also
 * run. Some state outlives each test's App in the same JVM, namely static downloader and
 * FileProvider bindings, the Room database and the preferences, so tests either reset it first or
 * put work that depends on it into a single test.
 */
package com.jd.heakthy.hncm.patient.ui.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jd.heakthy.hncm.patient.App;
import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.ResourceIds;
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean;
import com.jd.heakthy.hncm.patient.room.dao.AdvertisingDao;
import com.jd.heakthy.hncm.patient.ui.HomeActivity;
import com.jd.heakthy.hncm.patient.ui.msg.MessageFragment;
import com.jd.heakthy.hncm.patient.ui.update.AppUpdater;
import com.jd.heakthy.hncm.patient.ui.update.UpdateDialog;
import com.jd.heakthy.hncm.patient.ui.view.PageIndicatorView;
import com.jd.heakthy.hncm.patient.ui.view.advertising.AdvertisingDialog;
import com.jd.healthy.smartmedical.base.utils.DateUtils;
import com.jd.healthy.smartmedical.base.utils.PreferenceStore;
import com.jd.healthy.smartmedical.base.widget.Banner;
import com.jd.healthy.smartmedical.login_by_account.LoginActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The home tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class)
public class HomeTabTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 rounds of 20 ms, about 10 s, then asserts once more, so a timeout fails
        // with the condition still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)); // delayed messages fall due too
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the tabs and waits until the home rows and the other home-load answers (ads, version, H5) are in. */
    private RecyclerView openHome() throws InterruptedException {
        // visible() attaches the window so the RecyclerView lays out its children; the 25 extra
        // idle rounds, about 0.5 s, let the other home-load answers arrive after the first rows
        // appear.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().visible().get();
        RecyclerView rows = home.findViewById(ResourceIds.ViewId.rvHome);
        await(() -> rows.getChildCount() > 0);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return rows;
    }

    private <T extends Dialog> List<T> shown(Class<T> type) {
        // Of all dialogs ever shown, keeps those of the given type that are still showing, so a
        // dismissed dialog drops out.
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).map(type::cast)
                .collect(Collectors.toList());
    }

    @Test
    public void rowsComeFromTheServerAndTilesOpenTheirRoutes() throws Exception {
        RecyclerView rows = openHome();
        // Ten rows are expected in this order, with three section lists and a second banner before
        // the footer.
        List<Class<?>> types = ((HomeAdapter) rows.getAdapter()).getData().stream().map(Object::getClass).collect(Collectors.toList());
        assertEquals(Arrays.asList(HomeAdapter.HeaderEntity.class, HomeAdapter.KeyAreaEntity.class, HomeAdapter.BannerEntity.class,
                HomeAdapter.CommonlyEntity.class, HomeAdapter.HealthScienceEntity.class, HomeAdapter.SectionListEntity.class,
                HomeAdapter.SectionListEntity.class, HomeAdapter.SectionListEntity.class, HomeAdapter.BannerEntity.class,
                HomeAdapter.FooterEntity.class), types);
        HomeAdapter.HeaderEntity header = (HomeAdapter.HeaderEntity) ((HomeAdapter) rows.getAdapter()).getData().get(0);
        assertEquals("找医生", header.getList().get(0).title);

        // The header row's grid, whose tiles follow the order of the header list.
        ViewGroup tiles = rows.getChildAt(0).findViewById(R.id.rvHomeGrid);
        tiles.getChildAt(0).performClick(); // 找医生: a web page, no login needed
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(BackendApp.server.url() + "/m/department/doctorList", web.getStringExtra("web_url"));
        tiles.getChildAt(1).performClick(); // 买药: isRelyLogin 1, logged out
        // A tile that relies on login opens the login screen because no user is saved.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** 立即更新, then yes to the not-on-Wi-Fi prompt; the download ends in the install intent. */
    private void update(int code, String name, int updateType) throws Exception {
        // Publishes a version for the update check to offer; updateType 2 is the forced kind, as
        // the dialog check below expects, and 1 the optional one.
        BackendApp.server.publishVersion(code, name, updateType, "新版本");
        openHome();
        UpdateDialog dialog = shown(UpdateDialog.class).get(0);
        dialog.findViewById(R.id.tvDialogLeft).performClick(); // 立即更新
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLeft).performClick(); // not on Wi-Fi: go on
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // An array holder lets the lambda keep the install intent; other started intents are
        // skipped until an ACTION_VIEW one appears.
        Intent[] install = new Intent[1];
        await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over through the app's FileProvider content URI rather than a file
        // path.
        assertEquals("com.jd.heakthy.hncm.patient.fileprovider", install[0].getData().getAuthority());
        String apk = new String(Files.readAllBytes(new File(AppUpdater.apkPath).toPath()), "UTF-8");
        // The downloaded file's text must begin with the name and code given to publishVersion,
        // which ties the file to this version.
        assertTrue(apk.startsWith("stand-in package patient-" + name + ".apk " + code));
        assertEquals(updateType == 2, dialog.isShowing()); // a forced update keeps its gate
        await(() -> !progress.isShowing()); // either kind's progress closes at 100 %
    }

    /** Both kinds in one test: the downloader's service binding and the FileProvider's paths are static, kept from a first app. */
    @Test
    public void optionalThenForcedUpdateReachTheInstallIntent() throws Exception {
        // Registers 100000 blocks, all free and all available, for the external files dir so the
        // downloader's space check passes.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000); // free space FileDownloader checks
        // Android binds FileDownloader's service (manifest, process :filedownloader); here the test plays that part
        FileDownloadService.SeparateProcessService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Any bindService call for that component now receives this service's binder directly.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
        update(2000, "2.0.0", 1);
        update(2001, "2.0.1", 2);
    }

    /** The banner row's widget: an empty list, then one list that grows past the five it shows. */
    @Test
    public void bannerTakesAnEmptyListAndLeavesTheCallersListWhole() {
        Banner banner = new Banner(app);
        // An empty list must be accepted; then a list of two, then the same list object grown to
        // six.
        banner.setBannerList(new ArrayList<>());
        List<Banner.BannerItem> items = new ArrayList<>(Collections.nCopies(2, new Banner.BannerItem()));
        banner.setBannerList(items);
        items.addAll(Collections.nCopies(4, new Banner.BannerItem()));
        banner.setBannerList(items);
        // The caller's list keeps all six items while the banner holds at most five.
        assertEquals(6, items.size());
        assertEquals(5, banner.getTotal());
    }

    @Test
    public void aPageAfterARemovedOneShowsItsOwnFragmentAndPageDotsFitTheView() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().visible().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Goes to page 2 first so its fragment exists; after page 1 is removed that page moves to
        // index 1, and the only resumed fragment must be MessageFragment.
        pager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        ((MainStatePagerAdapter) pager.getAdapter()).removeFragment(1); // 我的医生
        pager.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(MessageFragment.class), home.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isResumed).map(Object::getClass).collect(Collectors.toList()));

        PageIndicatorView dots = new PageIndicatorView(home); // three dots, radius 8, gap 20: 88 px wide
        dots.measure(0, 0);
        dots.layout(0, 0, dots.getMeasuredWidth(), dots.getMeasuredHeight());
        List<Float> centres = new ArrayList<>();
        dots.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                centres.add(cx);
            }
        });
        // Each centre is the radius plus the index times the diameter plus the gap: 8, then
        // 8+16+20=44, then 44+36=80, and the width ends at 80+8=88.
        assertEquals(Arrays.asList(8f, 44f, 80f), centres);
    }

    @Test
    public void h5CacheIsClearedOnlyWhenTheServerTimeIsNewer() throws Exception {
        File page = new File(app.getCacheDir(), "h5/page.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "old".getBytes());
        // The stored clear date is one millisecond older than the server's, so the first load
        // deletes the cached file and stores the server's value.
        PreferenceStore.forHnPatient().putString("clear_h5_date", "1714521599999");
        openHome();
        assertFalse(page.exists());
        assertEquals("1714521600000", PreferenceStore.forHnPatient().getString("clear_h5_date"));

        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "new".getBytes());
        // The stored date now equals the server's rather than being older, so the second load
        // keeps the new file.
        openHome();
        assertTrue(page.exists());
    }

    /** Room refuses the main thread, which is the test's. */
    private static <T> T db(Callable<T> call) {
        try {
            // Blocks until the query finishes; any failure, an interrupt included, is rethrown
            // unchecked so lambdas can call this.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void adPopUpKeepsItsDailyAndTotalCaps() throws Exception {
        AdvertisingDao dao = ((App) app).mainRepository.mAppDatabase.advertisingDao();
        String today = DateUtils.currentDay();
        db(() -> dao.deleteAdvertisingById(21)); // the database outlives each test's app in this JVM: start as installed anew
        openHome(); // the seed's ad 21: 1 a day, 3 in all
        await(() -> !shown(AdvertisingDialog.class).isEmpty());
        AdvertisingDialog ad = shown(AdvertisingDialog.class).get(0);
        // The ad's show counts are written to the database asynchronously, so this waits for the
        // row before it is read later.
        await(() -> db(() -> dao.getAdvertisingById(21)) != null);
        ad.findViewById(ResourceIds.ViewId.ivAdvertising).performClick();
        assertEquals("/m/activity/clinic", shadowOf(app).getNextStartedActivity().getStringExtra("web_url")); // the ad's own target
        assertFalse(ad.isShowing());

        openHome(); // same day: the daily cap holds
        assertTrue(shown(AdvertisingDialog.class).isEmpty());

        AdvertisingBean stored = db(() -> dao.getAdvertisingById(21));
        HashMap<String, Integer> days = new HashMap<>();
        days.put("2000-01-01", 1); // yesterday's count, as if a day had passed
        stored.setShowDayNum(days);
        db(() -> dao.updateAdvertising(stored));
        openHome(); // the next day: shown again
        // Showing the ad again raises the total to 2 and records 1 under today's date.
        await(() -> db(() -> dao.getAdvertisingById(21)).getShowTotalNum() == 2);
        AdvertisingDialog second = shown(AdvertisingDialog.class).get(0);
        assertEquals(Integer.valueOf(1), db(() -> dao.getAdvertisingById(21)).getShowDayNum().get(today));
        second.findViewById(ResourceIds.ViewId.ivClose).performClick();
        assertFalse(second.isShowing());

        AdvertisingBean twice = db(() -> dao.getAdvertisingById(21));
        // The total is set to the cap of 3, with only a past day in the map, so just the total cap
        // can block the ad.
        twice.setShowTotalNum(3);
        twice.setShowDayNum(new HashMap<>(days));
        db(() -> dao.updateAdvertising(twice));
        openHome(); // a new day but the total cap is reached
        assertTrue(shown(AdvertisingDialog.class).isEmpty());
        // The ad was not shown, so the total stays at 3.
        assertEquals(3, db(() -> dao.getAdvertisingById(21)).getShowTotalNum());
    }
}
