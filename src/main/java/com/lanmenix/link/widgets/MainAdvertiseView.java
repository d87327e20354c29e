/*
 * Shows a paging image banner with small line indicators, plus a bottom row of up to two
 * recommendation images. setData fills the banner and starts auto-scrolling, and setRecommendData
 * fills the bottom row. Auto-scroll is a loop of one delayed Handler message: handleMessage calls
 * scrollToNextPage, which advances the pager and posts the next message. The loop starts on
 * setData and on attach, and stops on detach or stopAutoScroll. onPageSelected and
 * scrollToNextPage share lastPageChangeTime, so a tick that arrives soon after a page change waits
 * instead of advancing. A tap on a banner page or a recommendation image records a statistics
 * event and opens WebViewActivity with the item's link.
 */
package com.lanmenix.link.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.iot.common.model.MainRecommendBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.home.MainBannerPagerAdapter;
import com.lanmenix.link.util.GlideRoundImage;
import com.lanmenix.link.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class MainAdvertiseView extends LinearLayout implements Handler.Callback, View.OnClickListener {
    private ViewPager bannerViewPager;
    private LinearLayout bannerLines;
    private MainBannerPagerAdapter bannerAdapter;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private LinearLayout bottomLayout;
    private RelativeLayout bannerLayout;
    /**
     * The adapter gets this same list instance in initViews, and setData clears and refills it
     * instead of assigning a new list.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Holds one indicator per banner image. setupIndicators creates it only when there are at
     * least two images.
     */
    private TextView[] lineViews;
    /**
     * Index of the indicator that is currently enabled.
     */
    private int selectedIndex;
    private Handler scrollHandler;
    /**
     * Time in epoch milliseconds of the last page change, set by onPageSelected and by
     * scrollToNextPage.
     */
    private long lastPageChangeTime = 0;
    private MainRecommendBean.RecommendsBean leftRecommend;
    private MainRecommendBean.RecommendsBean rightRecommend;

    /**
     * Set by startAutoScroll when there are at least two banners and cleared by stopAutoScroll;
     * scrollToNextPage advances only while it is true.
     */
    private boolean autoScrolling = false;

    /**
     * This field is static, so every instance shares it. It is both the delay between ticks and
     * the minimum gap a tick needs after a page change.
     */
    public static long autoScrollInterval = 2000;


    /**
     * Kept in the same order as imageUrls, so a page position clicked in the adapter indexes this
     * list to find its link.
     */
    private List<MainBannerBean.IdsBean> banners = new ArrayList<>();

    /**
     * With the value "home", trackBannerClick builds ad_location from a title plus a position; any
     * other value is sent as it is.
     */
    private String statisticsTag = "";

    private String homeTitle = "";

    public void setStatisticsTag(String statisticsTag) {
        this.statisticsTag = statisticsTag;
    }

    public void setHomeTitle(String homeTitle) {
        this.homeTitle = homeTitle;
    }

    public MainAdvertiseView(Context context) {
        super(context);
    }

    public MainAdvertiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout supplies every view that initViews looks up, so inflation must come
        // first.
        LayoutInflater.from(context).inflate(R.layout.layout_main_advertise_page, this);
        initViews();
        // This must run after initViews, because it attaches listeners to the views and adapter
        // created there.
        bindListeners();
    }

    private void bindListeners() {
        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        bannerAdapter.setOnPagerItemClick(position -> onBannerClick(position));
        bannerViewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {  //position changed
                // Stamping the time here makes a tick that arrives within autoScrollInterval after
                // a manual swipe reschedule itself instead of jumping again.
                lastPageChangeTime = System.currentTimeMillis();
                int imageCount = imageUrls.size();
                // Maps the pager position onto an image index. For example, with 3 images, pager
                // position 4 selects indicator 1.
                int position = i % imageCount;
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void onBannerClick(int pos) {
        // Banner positions are 0-based but are reported 1-based with an empty title. In home mode,
        // a tap on the first page logs homeTitle followed by 1.
        trackBannerClick(pos + 1, "");
        openWebView(banners.get(pos).getLinkUrl());
    }

    private void trackBannerClick(int pos, String title) {
        Bundle bundle = new Bundle();
        // Example: with tag "home" and homeTitle "Banner", position 2 with no title gives
        // "Banner2", and title "Sale" with position 1 gives "Sale1".
        if (TextUtils.equals(statisticsTag, "home")) {
            if (TextUtils.isEmpty(title)) {
                bundle.putString("ad_location", homeTitle + pos);
            } else {
                bundle.putString("ad_location", title + pos);
            }
        } else {
            bundle.putString("ad_location", statisticsTag);
        }
        StatisticsHelper.Companion.getApi().onEvent("main_container", "banner_click", bundle);
    }

    private void updateIndicator(int position) {
        // There is nothing to move until setupIndicators has run.
        if (bannerLines == null || lineViews == null) {
            return;
        }
        // setupIndicators builds no indicators for fewer than two images, so there is nothing to
        // move.
        if (imageUrls.size() < 2) {
            return;
        }
        // This also skips a position that is already selected; otherwise the two lines below would
        // disable the line they had just enabled.
        if (position < 0 || position > lineViews.length - 1 || selectedIndex == position) {// position out of bound
            return;
        }
        lineViews[position].setEnabled(true);
        lineViews[selectedIndex].setEnabled(false);
        selectedIndex = position;
    }

    private void initViews() {
        bannerLayout = (RelativeLayout) findViewById(R.id.main_banner_layout);
        bannerViewPager = (ViewPager) findViewById(R.id.banner_viewPager);
        bannerLines = (LinearLayout) findViewById(R.id.banner_lines);
        leftImageView = (ImageView) findViewById(R.id.main_advertise_left_img);
        rightImageView = (ImageView) findViewById(R.id.main_advertise_right_img);
        bottomLayout = (LinearLayout) findViewById(R.id.main_advertise_bottom);

        bannerAdapter = new MainBannerPagerAdapter(imageUrls, getContext());

        // Handler(Callback) uses the looper of the constructing thread and sends its messages to
        // handleMessage on this view.
        scrollHandler = new Handler(this);

        bannerViewPager.setOffscreenPageLimit(0);
        bannerViewPager.setAdapter(bannerAdapter);
    }

    public ViewGroup getMainBannerLayout() {
        return bannerLayout;
    }

    public void setBannerVisible(boolean isVisible) {
    }

    public void setAdvertiseTitle(MainBannerBean mainBannerBean) {
        if (getContext() == null) {
            return;
        }
        if (mainBannerBean == null) {
            return;
        }

    }

    private List<MainRecommendBean> recommendList = new ArrayList<>();

    /**
     * A null list leaves the row unchanged, and an empty list hides it. The left image uses the
     * first recommend of the first entry. The right image is shown only when there are exactly two
     * entries, and it uses the first recommend of the second entry.
     */
    public void setRecommendData(List<MainRecommendBean> recommendBeans) {
        if (getContext() == null) {
            return;
        }
        if (recommendBeans == null) {
            return;
        }
        if (recommendBeans.size() < 1) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        recommendList = recommendBeans;
        bottomLayout.setVisibility(View.VISIBLE);
        if (recommendBeans.size() < 1) {
            leftImageView.setVisibility(View.INVISIBLE);
        } else {
            leftImageView.setVisibility(View.VISIBLE);
            MainRecommendBean recommendBean = recommendBeans.get(0);
            if (recommendBean != null) {
                List<MainRecommendBean.RecommendsBean> recommendsBeanList = recommendBean.getRecommends();
                if (recommendsBeanList != null && !recommendsBeanList.isEmpty()) {
                    leftRecommend = recommendsBeanList.get(0);
                    if (leftRecommend != null) {
                        // Loads into the image view with the GlideRoundImage transform at 20.
                        // DiskCacheStrategy.RESOURCE keeps the transformed result in the disk
                        // cache.
                        Glide.with(getContext())
                                .load(leftRecommend.getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .apply(RequestOptions.bitmapTransform(new GlideRoundImage(getContext(), 20)))
                                .into(leftImageView);
                    }
                }
            }
        }

        // With three or more entries, the right image is hidden. The early returns below leave it
        // visible, load no new image and keep rightRecommend as it was.
        if (recommendBeans.size() == 2) {
            rightImageView.setVisibility(View.VISIBLE);
            MainRecommendBean recommendBean = recommendBeans.get(1);
            if (recommendBean == null) {
                return;
            }
            List<MainRecommendBean.RecommendsBean> recommendsBeanList = recommendBean.getRecommends();
            if (recommendsBeanList == null || recommendsBeanList.isEmpty()) {
                return;
            }
            rightRecommend = recommendsBeanList.get(0);
            if (rightRecommend == null) {
                return;
            }
            Glide.with(getContext())
                    .load(rightRecommend.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(RequestOptions.bitmapTransform(new GlideRoundImage(getContext(), 20)))
                    .into(rightImageView);
        } else {
            rightImageView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * A null list is ignored. An empty list clears the banners, the URLs and the indicators, and
     * startAutoScroll then leaves auto-scroll stopped.
     */
    public void setData(List<MainBannerBean.IdsBean> list) {
        if (getContext() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        banners.clear();
        banners.addAll(list);
        imageUrls.clear();
        for (MainBannerBean.IdsBean item : list) {
            imageUrls.add(item.getImageUrl());
        }
        bannerAdapter.setImageUrls(imageUrls);
        setupIndicators(imageUrls.size());

        // Restarting here makes the first tick count from the new data.
        startAutoScroll();
    }

    public void startAutoScroll() {
        // Stopping first means repeated calls, such as setData followed by attach, never leave two
        // ticks queued.
        stopAutoScroll();

        // With a single image there is nothing to cycle through, so the loop stays off.
        if (banners.size() < 2) {
            return;
        }

        if (scrollHandler != null) {
            autoScrolling = true;
            // The first advance comes after autoScrollInterval ms. Each scrollToNextPage posts the
            // same message again, which keeps the loop going.
            scrollHandler.sendEmptyMessageDelayed(1048576, autoScrollInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopAutoScroll();
    }

    public void stopAutoScroll() {
        if (scrollHandler != null) {
            autoScrolling = false;
            scrollHandler.removeMessages(1048576);

            // Passing null removes every callback and message queued on this handler, not only the
            // scroll tick.
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Each image click is reported twice: once through the activity's onEventTrack and once as
        // a banner click at position 1 with the matching entry's title. Indices 0 and 1 of
        // recommendList are the entries that fed the left and right images.
        switch (v.getId()) {
            case R.id.main_advertise_left_img:
                trackEvent("clickLeftAd");
                if (leftRecommend != null) {
                    trackBannerClick(1, recommendList.get(0).getTitle());
                    openWebView(leftRecommend.getLinkUrl());
                }
                break;
            case R.id.main_advertise_right_img:
                trackEvent("clickRightAd");
                if (rightRecommend != null) {
                    trackBannerClick(1, recommendList.get(1).getTitle());
                    openWebView(rightRecommend.getLinkUrl());
                }
                break;
            default:
                break;
        }
    }

    private void trackEvent(String event) {
        if (getContext() == null) {
            return;
        }
        // Only a BaseActivity host receives the event; with any other context nothing is recorded.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).onEventTrack(event);
        }
    }

    private void openWebView(String url) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.LINK_URL_EXTRA, url);
        // Adds a fixed integer extra under "INTENT_DATA_KEY" next to the link URL.
        intent.putExtra("INTENT_DATA_KEY", 23);
        getContext().startActivity(intent);
    }

    /**
     * controls at bottom, indicating the picture has been changed
     *
     * @param count pictures' number
     */
    private void setupIndicators(int count) {
        // Old lines are removed first so that repeated setData calls don't stack them. Below two
        // images the container stays empty.
        bannerLines.removeAllViews();
        if (count < 2) {
            return;
        }
        lineViews = new TextView[count];
        for (int i = 0; i < count; i++) {
            lineViews[i] = new TextView(getContext());
            // All lines start disabled. The enabled flag marks the current page, and
            // updateIndicator moves it.
            lineViews[i].setEnabled(false);
            lineViews[i].setText("    ");
            // Each line is 12dp by 3dp, with a 4dp gap to its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(12.0F), ScreenUtil.dpToPx(3.0F));
            params.leftMargin = ScreenUtil.dpToPx(4.0F);
            lineViews[i].setBackground(getResources().getDrawable(R.drawable.bg_main_advertise_lines));
            lineViews[i].setTag(i);
            bannerLines.addView(lineViews[i], params);
        }
        LogUtil.saveVerbose("mLinesLayout.getChildCount=\t\t" + bannerLines.getChildCount());
        // Selects the first line again whenever the set is rebuilt.
        selectedIndex = 0;
        lineViews[0].setEnabled(true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        // Only the auto-scroll message code is handled, returning true. Any other message returns
        // false.
        if (msg.what == 1048576) {
            scrollToNextPage();
        } else {
            return false;
        }
        return true;
    }

    public void scrollToNextPage() {
        if (getContext() == null) {
            return;
        }
        // Off the main thread the method returns without posting a new tick, which ends the loop.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        long timeMillis = System.currentTimeMillis();
        // Example with a 2000 ms interval: a swipe 500 ms before the tick gives a gap of 500. That
        // is under 2000, so the tick is reposted without advancing. The next tick sees a gap of
        // about 2000 and advances.
        long intervalMillis = timeMillis - lastPageChangeTime;
        lastPageChangeTime = timeMillis;
        // When auto-scroll is stopped, nothing is posted again, so the loop ends here.
        if (bannerAdapter != null && autoScrolling) {
            if (intervalMillis < autoScrollInterval) {  //switch speed control
                if (scrollHandler != null) {
                    scrollHandler.removeCallbacksAndMessages(null);
                    scrollHandler.sendEmptyMessageDelayed(1048576, autoScrollInterval);
                }
                return;
            }
            // With 3 pages the cycle is 0, 1, 2, then 0. The jump back to 0 is not animated;
            // forward steps are animated.
            int currentPos = bannerViewPager.getCurrentItem();
            //if the picture is last one to be played
            if (currentPos == bannerAdapter.getCount() - 1) {
                //jump to index 0 directly
                bannerViewPager.setCurrentItem(0, false);
            } else {
                //play next photo
                bannerViewPager.setCurrentItem(currentPos + 1, true);
            }

            if (scrollHandler != null) {
                //update new message
                scrollHandler.removeCallbacksAndMessages(null);
                // Clearing the queue first leaves exactly one pending tick.
                scrollHandler.sendEmptyMessageDelayed(1048576, autoScrollInterval);
            }
        }
    }
}
