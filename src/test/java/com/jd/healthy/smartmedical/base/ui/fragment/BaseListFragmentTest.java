/*
 * Runs BaseListFragment's paging inside a real activity. RowsFragment serves 23 rows in pages of
 * 10 through loadData and fails page 2 once. The test scrolls to the end to trigger load-more,
 * clicks the retry footer, and then checks the rows, the request log and the end footer. Each
 * loaded page reaches the adapter through onFirstPageLoaded or onMorePageLoaded, and the failure
 * goes through onMorePageError.
 */
package com.jd.healthy.smartmedical.base.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.healthy.smartmedical.base.R;
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseQuickAdapter;
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    /** 23 rows served 10 a page; the first request for page 2 fails. */
    public static class RowsFragment extends BaseListFragment<String> {
        /**
         * Each loadData call records "page/pageSize", so the final list proves that the retry
         * repeats page 2 and that no page 4 is asked for after the short page.
         */
        final List<String> requests = new ArrayList<>();
        /**
         * Cleared on the first failure, so the retried request for page 2 succeeds.
         */
        boolean failPage2 = true;

        @Override
        protected BaseQuickAdapter createAdapter() {
            // The adapter is bound to the fragment's own recyclerView and starts with no data;
            // each row shows the item in text1 of the platform's one-line layout.
            return new BaseQuickAdapter<String, BaseViewHolder>(recyclerView, android.R.layout.simple_list_item_1, null) {
                @Override
                protected void convert(BaseViewHolder helper, String item, int position, boolean isScrolling) {
                    helper.<TextView>getView(android.R.id.text1).setText(item);
                }
            };
        }

        @Override
        protected void loadData(int page, int pageSize) {
            requests.add(page + "/" + pageSize);
            // Only the first request for page 2 fails; after reporting the error it returns
            // without loading any rows.
            if (page == 2 && failPage2) {
                failPage2 = false;
                onMorePageError();
                return;
            }
            List<String> rows = new ArrayList<>();
            // Page p covers indices (p-1)*10 up to min(p*10, 23): page 1 gives 0 to 9, page 2
            // gives 10 to 19, and page 3 gives only 20 to 22, which is shorter than the page size.
            for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, 23); i++) {
                rows.add("row " + i);
            }
            // Page 1 goes through the first-page callback and every later page goes through the
            // append callback.
            if (page == 1) onFirstPageLoaded(rows); else onMorePageLoaded(rows);
        }

        @Override
        protected int getPageSize() {
            return 10;
        }
    }

    private static void scrollToEnd(RowsFragment fragment) {
        // Scrolling to the last item brings the load-more footer into view, and idling the looper
        // runs the load that the scroll posts.
        fragment.recyclerView.scrollToPosition(fragment.adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesThroughTheAdapterUntilAShortPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RowsFragment fragment = new RowsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the pull-to-refresh animation asks for page 1

        // After the first page only 10 rows are present, and the first bound row is index 0.
        assertEquals(10, fragment.adapter.getData().size());
        assertEquals("row 0", ((TextView) fragment.recyclerView.getLayoutManager().findViewByPosition(0)
                .findViewById(android.R.id.text1)).getText().toString());

        scrollToEnd(fragment);   // page 2 fails: nothing added, the footer offers a retry of the same page
        assertEquals(10, fragment.adapter.getData().size());
        View retry = fragment.recyclerView.findViewById(R.id.load_more_load_fail_view);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, fragment.adapter.getData().size());
        scrollToEnd(fragment);   // 3 rows: a short page ends paging
        assertEquals(23, fragment.adapter.getData().size());
        // A further scroll after the short page must not load anything more, as the request list
        // below shows.
        scrollToEnd(fragment);
        assertEquals(List.of("1/10", "2/10", "2/10", "3/10"), fragment.requests);
        assertEquals(View.VISIBLE, fragment.recyclerView.findViewById(R.id.load_more_load_end_view).getVisibility());
        // The load-more failure appears only in the footer; the fragment's full-page failure
        // layout stays hidden throughout.
        assertEquals(View.GONE, fragment.loadingFailLayout.getVisibility());
    }
}
