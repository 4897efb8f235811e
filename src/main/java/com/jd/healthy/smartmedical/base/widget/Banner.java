/*
 * Auto-scrolling carousel built on a ViewPager. setBannerList keeps at most five items, installs
 * an adapter that repeats them over a page count of 1000 times the item count, builds one
 * indicator image per item and parks the pager in the middle of that range so it can be swiped far
 * either way. While attached, a Timer ticks once a second on its own thread and, after enough
 * ticks, posts a message to BannerHandler, which calls scrollToNext on the thread that created it.
 * Each page change reduces the position modulo the item count to update indicator and title, and
 * restarts the tick count.
 */
package com.jd.healthy.smartmedical.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.jd.healthy.smartmedical.base.R;
import com.jd.healthy.smartmedical.base.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * banner轮播控件
 * 用法：数据不能传空，需设置指示器背景和指示器图片
 */
public class Banner extends RelativeLayout {

    /**
     * Runs for both swipes and timer-driven moves; resetting the tick count here means a manual
     * swipe delays the next automatic turn by a full interval.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateIndicator(currentPosition, position);
            currentPosition = position;
            resetScrollTask();
            // Pager positions run into the thousands, so the item is picked modulo the list size;
            // with 3 items, page 1501 shows item 1.
            setTitle(bannerList.get(position%bannerList.size()).getTitle());
        }
    };

    public boolean scrolling = false;
    /**
     * banner数据列表
     */
    private List<BannerItem> bannerList = new ArrayList<>();
    /**
     * 自动滚动计时任务
     */
    private AutoScrollTask scrollTask;
    /**
     * 定时器
     */
    private Timer timer;
    /**
     * View容器
     */
    private ViewPager viewPager;
    /**
     * 页面Adapter
     */
    TGPageAdapter pageAdapter;
    /**
     * handler
     */
    private Handler handler;
    /**
     * 滚动间隔的秒数
     */
    private static int scrollInterval = 5;
    /**
     * 指示器容器
     */
    private LinearLayout indicatorLayout;
    /**
     * 当前页面的索引
     */
    private int currentPosition = 0;
    /**
     * 是否支持自动循环播放,默认true
     */
    private boolean autoScroll = true;

    /**
     * Background resource for the indicator row, applied only when setBannerList runs, so it has
     * to be set beforehand.
     */
    private int indicatorBackground;

    /**
     * Image resource given to each indicator dot; it is read only while setBannerList creates the
     * dots, so later changes leave existing dots as they are.
     */
    private int indicatorImg;
    /**
     * 默认显示的图片
     */
    private int defaultImageResID = -1;

    /**
     * 图片个数
     */
    private int total = 0;

    /**
     * 指示器数组
     */
    private List<ImageView> indicators;

    public float pageScale = 0.5f;

    /**
     * Returns the list held by the banner itself, which is the caller's own list when that list
     * had five or fewer items.
     */
    public List<BannerItem> getBannerList() {
        return bannerList;
    }

    /**
     * Empty or null titles are ignored, so the previous title stays on screen.
     */
    private void setTitle(String title){
        if(titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private TextView titleView;

    /**
     * When false, BannerHandler skips one scheduled turn and sets it back to true instead of
     * scrolling.
     */
    boolean isReady = true;

    private View coverView;

    public interface OnItemClickListener {
        /**
         * 点击
         */
        void onItemClick(int index);
    }

    /**
     * 点击回调
     */
    private OnItemClickListener itemClickListener;

    //默认可以滚动
    private boolean canScroll = true;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The inflated layout has to contain the pager, indicator row, title and cover views
        // looked up by id below.
        LayoutInflater.from(getContext()).inflate(R.layout.banner_layout, this, true);
        viewPager = findViewById(R.id.auto_scroll_banner);
        viewPager.setPageMargin(DensityUtils.dp2px(getContext(), 0f));
        viewPager.setClipToPadding(false);
        viewPager.setPadding(0, 0, 0, 0);
        indicatorLayout = findViewById(R.id.auto_scroll_view_indicator);
        indicators = new ArrayList<>();
        titleView = findViewById(R.id.auto_scroll_title_tv);
        coverView = findViewById(R.id.auto_scroll_cover);

    }

    /**
     * Both indices are reduced modulo the list size so raw pager positions map onto the dot list,
     * which needs a non-empty list; with 5 items, moving from 2504 to 2505 deselects dot 4 and
     * selects dot 0.
     */
    private void updateIndicator(int oldIndex, int newIndex) {
        oldIndex %= bannerList.size();
        newIndex %= bannerList.size();

        ImageView oldImage = indicators.get(oldIndex);
        ImageView newImage = indicators.get(newIndex);

        oldImage.setSelected(false);
        newImage.setSelected(true);


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto scroll starts only when enabled; onDetachedFromWindow stops the timer again so it
        // does not outlive the view on screen.
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * 重置自动滚动的计数
     */
    public void resetScrollTask() {
        // Zeroing the counter postpones the next automatic turn; with auto scroll not running
        // there is no task and nothing happens.
        if (scrollTask != null) {
            scrollTask.tickCount = 0;
        }
    }

    /**
     * 设置轮播图是否自动播放   false 不自动播放
     */
    public void setAuto(boolean autoPlay) {
        // Turning auto play on does not start the timer here; it starts on the next attach to a
        // window or an explicit startAutoScroll call.
        autoScroll = autoPlay;
        if (!autoScroll) {
            stopAutoScroll();
        }

    }

    /**
     * 设置轮播图是否允许自动翻到下一页
     */
    public void setCanScroll(boolean canScroll) {
        // Only scrollToNext checks this flag, so it stops timer-driven turns but not user swipes.
        this.canScroll = canScroll;
    }

    public void setDefaultImageResID(int defaultImageResID) {
        this.defaultImageResID = defaultImageResID;
    }

    public void setIndicatorImg(int indicatorImg) {
        this.indicatorImg = indicatorImg;
    }

    public void setIndicatorLyBg(int indicatorBackground) {
        this.indicatorBackground = indicatorBackground;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 开启自动滚动
     */
    public void startAutoScroll() {
        // Stopping first means only one timer runs even if this is called repeatedly, for example
        // on every attach.
        stopAutoScroll();
        // A Handler built this way binds to the calling thread's looper, which is what lets
        // scrollToNext, which changes views, run on the UI thread when this is called from there.
        handler = new BannerHandler(this);
        timer = new Timer();
        scrollTask = new AutoScrollTask();
        // Ticks every 1000 ms starting at once; with scrollInterval 5 the first message goes out
        // on the sixth tick, five seconds after start, and later ones every six seconds.
        timer.scheduleAtFixedRate(scrollTask, 0, 1000);
    }

    public void stopAutoScroll() {
        if (scrollTask != null) {
            scrollTask.tickCount = 0;
            scrollTask.cancel();
            scrollTask = null;
        }
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, which is why startAutoScroll always
            // creates a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 处理轮播事件
     */
    static class BannerHandler extends Handler {

        /**
         * A weak reference lets the banner be collected while messages are still queued;
         * handleMessage then returns without doing anything.
         */
        WeakReference<Banner> bannerRef;

        BannerHandler(Banner banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (bannerRef.get() == null) {
                return;
            }

            if (bannerRef.get().isReady) {
                bannerRef.get().scrollToNext();
            } else {
                bannerRef.get().isReady = true;
            }
        }
    }


    /**
     * 跳转到下一页
     */
    public void scrollToNext() {
        if (total == 0) {
            return;
        }

        // 不可以滚动
        if (!canScroll) {
            return;
        }

        int oldIndex = currentPosition;
        // Wraps at the adapter's page count: with 3 items the count is 3000, so page 2999 moves to
        // 0; with one item the count is 1 and the position stays 0.
        currentPosition = (currentPosition + 1) % pageAdapter.getCount();
        viewPager.setCurrentItem(currentPosition, true);

        updateIndicator(oldIndex, currentPosition);
    }

    /**
     * 获取图片个数
     *
     * @return 图片的个数
     */
    public int getTotal() {
        return total;
    }

    public void setBannerList(List<BannerItem> modList) {
        // Lists of more than five items are cut to their first five, copied into a new list;
        // shorter lists are kept as the same object.
        if (modList.size() == 0) {
            bannerList = modList;
        } else {
            if (modList.size() > 0 && modList.size() <= 5) {
                bannerList = modList;
            } else {
                //最多五张
                bannerList = new ArrayList<>();
                bannerList.addAll(modList.subList(0, 5));
            }
        }

        // Old pages, dots and the item count are cleared before the new adapter and dots are
        // built.
        viewPager.removeAllViews();
        indicatorLayout.removeAllViews();
        indicators.clear();

        total = 0;

        pageAdapter = new TGPageAdapter(bannerList);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        total = bannerList.size();
        for (int i = 0; i < total; i++) {
            ImageView indicatorView = new ImageView(getContext());
            indicatorView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtils.dp2px(getContext(), 5f);
            indicatorView.setImageResource(indicatorImg);
            indicatorLayout.addView(indicatorView, params);
            indicators.add(indicatorView);
        }
        indicatorLayout.setBackgroundResource(indicatorBackground);

        if (modList.size() > 1) {
            indicatorLayout.setVisibility(VISIBLE);
            // The start page, 500 times the item count, is always a multiple of the adapter's item
            // count, so item 0 shows with room to swipe back; with 7 items given, page 3500 of
            // 5000 maps to item 0.
            viewPager.setCurrentItem(500 * modList.size(), false);
            updateIndicator(0, 0);
        } else {
            //如果列表中只有1个广告，则不显示指示器
            indicatorLayout.setVisibility(INVISIBLE);
        }

        if (modList.size() > 0) {
            // Only the first item's title is set here; later titles come from onPageSelected.
            setTitle(modList.get(0).getTitle());
        }
    }

    /**
     * 定时触发翻页
     */
    class AutoScrollTask extends TimerTask {
        // 滚动间的时间记数
        public int tickCount = 0;

        @Override
        public void run() {
            // Runs on the Timer's own thread, so it only counts and hands the actual page turn to
            // the handler.
            if (tickCount >= scrollInterval) {
                handler.sendMessage(new Message());
                tickCount = 0;
            } else {
                tickCount++;
            }

        }
    }

    class TGPageAdapter extends PagerAdapter {
        private List<BannerItem> items; // 图片序列

        public TGPageAdapter(List<BannerItem> items) {
            this.items = items;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                // The object is the view returned by instantiateItem, so it can be removed from
                // the container directly.
                View v = (View) object;
                container.removeView(v);
            }
        }

        @Override
        public int getCount() {
            // A single item gets one page so it cannot be swiped; otherwise the items are repeated
            // 1000 times to make the pager appear to loop.
            if (items.size() == 1) {
                return 1;
            }
            return this.items.size() * 1000;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // 图片循环主要逻辑在此,
            final int index = position % items.size();

            // Each page gets a new view for index = position modulo the item count, so the click
            // listener reports the item index, 0 to size - 1, not the pager position.
            JdDraweeView imageView = new JdDraweeView(Banner.this.getContext());
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(index);
                    }
                }
            });

            imageView.setImageURI(this.items.get(index).getImageUrl());

            container.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches instantiateItem, which returns the page view itself as its key object.
            return view == object;
        }

    }

    public static class BannerItem {
        private String title;
        private String imageUrl;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

}
