/*
 * Carousel that turns a list of CycleEntity items into image or video pages inside a
 * CycleViewPager sized as a screen-width square. setData builds the page views and hands them to
 * CyclePageAdapter, which forces every page to be recreated on update. Video pages show a cover
 * until tapped, then play in their own WindowPlayerView. The playerView field tracks the active
 * player so that page changes and pausePlayer act on it, while releasePlayer walks every created
 * player. Page taps and page selections are forwarded to optional listeners.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.lifecycle.LifecycleObserver;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanmenix.player.widget.PlayerListenerAdapter;
import com.lanmenix.player.widget.WindowPlayerView;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.base.widget.cycleview.CycleViewPager;
import com.rm.base.widget.cycleview.ViewPagerScroller;
import com.rm.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片/视频轮播控件
 */
public class VideoCycleView extends FrameLayout implements LifecycleObserver {
    /**
     * Carousel of image and video pages. The playerView field points to the player of the most
     * recently created or tapped video page.
     */
    private final String logTag = VideoCycleView.class.getName();
    private CycleViewPager viewPager;
    private CyclePageAdapter pageAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnCyclePageChangeListener cyclePageChangeListener;
    private OnPageClickListener pageClickListener;
    private Context context;
    // 默认图片
    private @DrawableRes
    int defaultImageRes = R.drawable.rmbase_cycle_place;

    /**
     * Both default to the screen width, which gives square images until setImageSize is called;
     * only pages built after that call use the new size.
     */
    private int imageWidth;
    private int imageHeight;
    private WindowPlayerView playerView;
    /**
     * Grows with every video page created and is never cleared in this class, so it also holds
     * players from earlier setData calls.
     */
    private final List<WindowPlayerView> playerViews = new ArrayList<>();

    public VideoCycleView(Context context) {
        this(context, null);
    }

    /**
     * Pager and adapter are built immediately, so setData can be called right after construction.
     */
    public VideoCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setupViewPager();
    }

    private void init(Context context) {
        this.context = context;
        // Starts with no views, so getCount returns 0 until setData calls updateViews.
        pageAdapter = new CyclePageAdapter(null);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moving to any page except index 0 pauses the active player if it is playing;
                // selecting page 0 leaves it running.
                if (position != 0) {
                    if (playerView != null) {
                        if (playerView.isPlaying()) {
                            playerView.pause();
                        }
                    }
                }
                // With no listener set, the selection is not reported.
                if (cyclePageChangeListener != null) {
                    cyclePageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        imageWidth = ScreenUtils.getScreenWidth();
        imageHeight = ScreenUtils.getScreenWidth();
    }

    private void setupViewPager() {
        createViewPager();
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void createViewPager() {
        viewPager = new CycleViewPager(context);
        // Square pager whose width and height both equal the screen width.
        LayoutParams layoutParams = new LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
        viewPager.setLayoutParams(layoutParams);
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(getContext());
        // Each page scroll takes 800 ms, applied through ViewPagerScroller.
        viewPagerScroller.setScrollDuration(800);
        viewPagerScroller.initViewPagerScroll(viewPager);
        addView(viewPager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (viewPager != null) {
            // Returning false declines the touch stream when the pager is on item 0 and this
            // layout has no children.
            if (viewPager.getCurrentItem() == 0 && getChildCount() == 0) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public CycleViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 设置图片宽高
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    /**
     * 设置页面背景颜色
     */
    public void setItemBackgroundColor(int color) {
        // Only pages currently attached as pager children are recolored; pages instantiated later
        // are not.
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewPager.getChildAt(i).setBackgroundColor(color);
        }
    }

    /**
     * 设置默认图片
     */
    public void setDefaultImg(@DrawableRes int resid) {
        defaultImageRes = resid;
    }

    /**
     * 设置轮播数据并生成页面
     */
    public void setData(List<CycleEntity> data) {
        if (viewPager == null) {
            return;
        }
        // Null or empty data leaves the current pages unchanged.
        if (data == null || data.size() == 0) {
            return;
        }
        List<View> viewList = new ArrayList<>();
        // Entities that are neither image nor video get no page, so page positions can then differ
        // from data indices.
        for (int i = 0; i < data.size(); i++) {
            CycleEntity entityModel = data.get(i);
            if (entityModel.isImageType()) {
                // The tag later passed to click listeners comes from indexOf in data, which for
                // equal entries is the index of the first match.
                View viewItem = createImageItem(entityModel, data.indexOf(entityModel));
                viewList.add(viewItem);
            } else if (entityModel.isVideoType()) {
                View videoView = createVideoItem(entityModel, data.indexOf(entityModel));
                viewList.add(videoView);
            }
        }
        // pageAdapter is created in init, so the updateViews branch is the one normally taken.
        if (pageAdapter == null) {
            pageAdapter = new CyclePageAdapter(viewList);
            viewPager.setAdapter(pageAdapter);
        } else {
            pageAdapter.updateViews(viewList);
        }
        // The limit equals the page count, so every page stays instantiated and video pages are
        // not destroyed when scrolled away.
        viewPager.setOffscreenPageLimit(viewList.size());
        // Jumps to the first page without animation after each data set.
        viewPager.setCurrentItem(0, false);
    }

    private View createImageItem(CycleEntity entityModel, int position) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.rmbase_item_cycle_vp, viewPager, false);
        viewItem.setTag(position);
        viewItem.setOnClickListener(this::onItemClick);
        ((LinearLayout) viewItem.findViewById(R.id.ll_parent_layout)).setGravity(Gravity.CENTER);
        ImageView imageView = viewItem.findViewById(R.id.iv_content);
        // Type 2 fills the parent in both dimensions. Other image types use imageWidth by
        // imageHeight, for example 1080 by 1080 on a 1080-pixel-wide screen by default.
        int viewWidth = entityModel.type == 2 ? LinearLayout.LayoutParams.MATCH_PARENT : imageWidth;
        int viewHeight = entityModel.type == 2 ? LinearLayout.LayoutParams.MATCH_PARENT : imageHeight;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewWidth, viewHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        ImageManager.getInstance().loadAutoWithSize(context, entityModel.getImage(), imageView, defaultImageRes, defaultImageRes);
        return viewItem;
    }

    /**
     * The tag is cast to Integer; both page builders set it to the entity's data index.
     */
    private void onItemClick(View view) {
        if (pageClickListener != null) {
            pageClickListener.onPageClick((Integer) view.getTag());
        }
    }

    private View createVideoItem(CycleEntity cycleEntity, int position) {
        View videoView = LayoutInflater.from(context).inflate(R.layout.store_item_video_cycle_vp, viewPager, false);
        videoView.setTag(position);
        // Each video page overwrites this field; tapping a cover or a page points it at that page's
        // player.
        playerView = videoView.findViewById(R.id.iv_content);
        WindowPlayerView itemPlayer = playerView;
        playerViews.add(itemPlayer);
        // The player starts reset and hidden, so the cover image shows until it is tapped.
        playerView.reset();
        playerView.setVisibility(GONE);
        ImageView ivCoverImage = videoView.findViewById(R.id.iv_cover_image);
        ImageView ivPlay = videoView.findViewById(R.id.iv_play);
        // Capturing itemPlayer lets each page's handlers point playerView at their own player
        // before acting.
        ivCoverImage.setOnClickListener(view -> {
            playerView = itemPlayer;
            onVideoCoverClick(ivCoverImage, ivPlay, cycleEntity, view);
        });
        // An empty listener adapter, so no player callbacks are handled.
        playerView.setPlayerListener(new PlayerListenerAdapter() {
        });
        videoView.setOnClickListener(view -> {
            playerView = itemPlayer;
            onVideoItemClick(view);
        });
        // Player and cover share the same screen-width square size and are centered horizontally.
        LayoutParams videoViewLayoutParams = new LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
        videoViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        playerView.setLayoutParams(videoViewLayoutParams);
        LayoutParams ivCoverImageParams = new LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
        ivCoverImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        ivCoverImage.setLayoutParams(ivCoverImageParams);
        ImageManager.getInstance().loadAutoWithSize(context, cycleEntity.getImage(), ivCoverImage, defaultImageRes, defaultImageRes);
        return videoView;
    }

    private void onVideoCoverClick(ImageView ivCoverImage, ImageView ivPlay, CycleEntity entity, View view) {
        // Tapping while the player is already playing does nothing; otherwise the cover and play
        // icon hide and the video starts from videoURL.
        if (!playerView.isPlaying()) {
            ivCoverImage.setVisibility(GONE);
            ivPlay.setVisibility(GONE);
            playerView.setVisibility(VISIBLE);
            playerView.playUrl(entity.videoURL);
        }
    }

    private void onVideoItemClick(View view) {
        // If the player is not playing, resume is called first. stop is then called either way,
        // and the page tag is forwarded to the click listener.
        if (!playerView.isPlaying()) {
            playerView.resume();
        }
        playerView.stop();
        if (pageClickListener != null) {
            pageClickListener.onPageClick((Integer) view.getTag());
        }
    }

    public void setOnCyclePageChangeListener(OnCyclePageChangeListener cyclePageChangeListener) {
        this.cyclePageChangeListener = cyclePageChangeListener;
    }

    public void setOnPageClickListener(OnPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    /**
     * 页面适配器
     */
    class CyclePageAdapter extends PagerAdapter {

        /**
         * The number of upcoming getItemPosition calls that must return POSITION_NONE.
         */
        private int refreshCount = 0;
        private List<View> views;

        public CyclePageAdapter(List<View> viewList) {
            views = viewList;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        // 数据更新后返回 POSITION_NONE，使 notifyDataSetChanged 重建页面
        @Override
        public int getItemPosition(Object object) {
            // For example, after updateViews with 3 views refreshCount is 3, so the next three
            // calls return POSITION_NONE and ViewPager destroys and re-instantiates those pages.
            // Later calls fall back to the default POSITION_UNCHANGED.
            if (refreshCount > 0) {
                refreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        public void updateViews(List<View> newViews) {
            // A list is created if the adapter was built with null, then refilled in place.
            if (views == null) {
                views = new ArrayList<>();
            }
            views.clear();
            views.addAll(newViews);
            refreshCount = getCount();
            notifyDataSetChanged();
        }
    }

    /**
     * 页面点击监听
     */
    public interface OnPageClickListener {
        void onPageClick(int pos);
    }

    /**
     * 滚动页面改变监听器
     */
    public interface OnCyclePageChangeListener {
        void onPageSelected(int pos);
    }

    /**
     * Every created video page's player is released.
     */
    public void releasePlayer() {
        for (WindowPlayerView player : playerViews) {
            player.release();
        }
    }

    public void pausePlayer() {
        // Only the active player is paused; other video pages are left as they are.
        if (playerView != null) {
            playerView.pause();
        }
    }
}
