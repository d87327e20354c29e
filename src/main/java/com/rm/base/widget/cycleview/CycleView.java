/*
 * Shows a looping image carousel. setData copies the entities and, when there are two or more,
 * wraps them with a copy of the last one in front and a copy of the first one at the end. It
 * builds one inflated item view per entry and hands them to a CyclePageAdapter inside a
 * CycleViewPager. The page-change listener maps pager positions back to list positions, and it
 * silently jumps from a copy to the real page so the loop looks endless. Autoplay is a Runnable
 * posted on a main-looper Handler and gated by mIsNeedCycle and mIsRun; touches and lifecycle
 * events drive start and stop, and destroy turns autoplay off for good.
 */
package com.rm.base.widget.cycleview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rm.base.R;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class CycleView extends FrameLayout implements LifecycleObserver {

    private final String TAG = CycleView.class.getName();

    private CycleViewPager mViewPager;
    private CyclePageAdapter mPageAdapter;
    private Context mContent;

    /**
     * Both sizes default to the screen width, so items are square until setItemWidthHeight is
     * called; the height also sets the pager's height.
     */
    private int mItemWidth, mItemHeight;
    /**
     * Pager position including the wrap copies; written by onPageSelected, by setData and by each
     * autoplay step.
     */
    private int mCurrentPage;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private OnCyclePageChangeListener mCyclePageListener;
    private OnPageClickListener mOnPageClickListener;
    /**
     * Number of pager pages including the two copies: three entities give 5, a single entity gives
     * 1.
     */
    private int mSize;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRun;
    private int mDelayMillis = 3 * 1000;
    /**
     * mIsRun is true while autoplay steps are scheduled; mIsNeedCycle must be set through
     * setIsNeedCycle before start does anything.
     */
    private boolean mIsRun = false, mIsNeedCycle = false;
    private int mDefaultImg = R.drawable.rmbase_cycle_place;

    public CycleView(Context context) {
        this(context, null);
    }

    public CycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initData must run before initView, because initViewPager reads mItemHeight and initView
     * attaches mPageAdapter.
     */
    public CycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData(context);
        initView();
        initRun();
    }

    private void initData(Context context){
        mContent = context;
        mPageAdapter = new CyclePageAdapter(null);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                mCurrentPage = arg0;
                if(mCyclePageListener == null){
                    return;
                }
                // With three entities (mSize 5), position 0 is the copy of the last entity and
                // reports 2 (mSize - 3), position 4 is the copy of the first and reports 0, and
                // positions 1 to 3 report 0 to 2. With one page, mSize - 1 is 0, so position 0
                // reports 0.
                if(arg0 == 0 && mSize > 1){
                    mCyclePageListener.onPageSelected(mSize - 3);
                }else if(arg0 == mSize - 1){
                    mCyclePageListener.onPageSelected(0);
                }else{
                    mCyclePageListener.onPageSelected(arg0 - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                if(mViewPager == null){
                    return;
                }
                switch (arg0) {
                    // Once a swipe settles on a copy, swap to the real page it mirrors without
                    // animation; with mSize 5, 0 goes to 3 and 4 goes to 1.
                    case ViewPager.SCROLL_STATE_IDLE://静止状态
                        if (mViewPager.getCurrentItem() == 0) {
                            mViewPager.setCurrentItem(mSize - 2, false);
                        }else if(mViewPager.getCurrentItem() == mSize - 1){
                            mViewPager.setCurrentItem(1, false);
                        }
                        break;
                    // The same swap at the start of a drag lets the user keep swiping past either
                    // end.
                    case ViewPager.SCROLL_STATE_DRAGGING://拖动状态
                        if(mViewPager.getCurrentItem() == mSize - 1){
                            mViewPager.setCurrentItem(1, false);
                        }else if (mViewPager.getCurrentItem() == 0) {
                            mViewPager.setCurrentItem(mSize - 2, false);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://设置状态
                        break;
                }
            }
        };

        mItemWidth = ScreenUtils.getScreenWidth();
        mItemHeight = ScreenUtils.getScreenWidth();
    }

    private void initView(){
        initViewPager();

        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private void initViewPager() {
        mViewPager = new CycleViewPager(mContent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        mViewPager.setLayoutParams(layoutParams);

        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        scroller.setScrollDuration(800);
        scroller.initViewPagerScroll(mViewPager);

        addView(mViewPager);
    }

    private void initRun(){
        mRun = new Runnable() {
            @Override
            public void run() {
                if(mHandler == null){
                    return;
                }
                if(mViewPager == null){
                    return;
                }
                if(!mIsNeedCycle){
                    return;
                }
                // Returns without reposting when stopped or empty, which ends the chain of steps;
                // the handler and view checks cover the state after destroy.
                if(!mIsRun || mSize <= 0){
                    return;
                }
                if(mSize == 1){
                    mCurrentPage = 1;
                }else{
                    // With mSize 5 the steps run 1, 2, 3, 4 and then 4 % 4 + 1 = 1.
                    mCurrentPage = mCurrentPage % (mSize - 1) + 1;
                }
                // Reaching 1 is a silent jump from the copy of the first entity to the real one,
                // so it reposts at once and the next run animates on to 2. After setData,
                // mCurrentPage is mSize - 1, so the first tick jumps 4 to 1 and then slides to 2.
                if(mCurrentPage == 1) {
                    mViewPager.setCurrentItem(mCurrentPage, false);
                    mHandler.post(mRun);
                }else{
                    mViewPager.setCurrentItem(mCurrentPage);
                    mHandler.postDelayed(mRun, mDelayMillis);
                }
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are not handled at all while this layout has no child and the pager sits at item
        // 0.
        if(mViewPager != null && mViewPager.getCurrentItem() == 0 && getChildCount() == 0){
            return false;
        }
        switch(ev.getAction()) {
            // Autoplay pauses while a finger is down; after release or cancel, the next step comes
            // a full mDelayMillis later.
            case MotionEvent.ACTION_DOWN:
                stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                start();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 开始轮播
     */
    public void start() {
        if(mHandler == null){
            return;
        }
        if(!mIsNeedCycle){
            return;
        }
        // Posts only when not already running, so repeated start calls don't queue a second chain
        // of steps.
        if(!mIsRun) {
            mIsRun = true;
            mHandler.postDelayed(mRun, mDelayMillis);
        }
    }

    /**
     * 停止轮播
     */
    public void stop() {
        if(mHandler == null){
            return;
        }
        if(mIsRun) {
            mIsRun = false;
            // Clears every pending message on this view's handler, including a run that was
            // reposted with no delay.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 是否正在轮播
     * @return
     */
    public boolean isIsRun(){
        return mIsRun;
    }

    /**
     * 是否需要自动轮播，默认为不需要
     * @param isNeed
     */
    public void setIsNeedCycle(boolean isNeed){
        mIsNeedCycle = isNeed;
    }

    /**
     * 执行销毁
     */
    public void destroy(){
        // After this, the null mHandler makes start, stop and the runnable return early, so
        // autoplay cannot resume.
        mHandler.removeCallbacksAndMessages(null);
        mIsRun = false;
        mHandler = null;
        mRun = null;
    }

    /**
     * 获取ViewPager
     */
    public CycleViewPager getViewPager(){
        return mViewPager;
    }

    /**
     * 设置页面切换时间
     * @param millis
     */
    public void setDelayMillis(int millis){
        // Takes effect from the next post; a step that is already scheduled keeps its old delay.
        mDelayMillis = millis;
    }

    /**
     * 设置每一项的宽和高
     * @param width
     * @param height
     */
    public void setItemWidthHeight(int width, int height) {
        // The pager stays MATCH_PARENT wide and takes the new height, while mItemWidth only
        // affects item views built later by getItemView, so call this before setData.
        mItemWidth = width;
        mItemHeight = height;

        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();// 获取当前控件的布局对象
        if(params == null){
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
        }else{
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = mItemHeight;
        }
        mViewPager.setLayoutParams(params);
    }

    /**
     * 设置每一项的背景颜色
     * @param color
     */
    public void setItemBackgroundColor(int color){
        // Colours only the pages currently attached as pager children.
        int childCount = mViewPager.getChildCount();
        for(int i = 0; i < childCount; i++){
            View v = mViewPager.getChildAt(i);
            v.setBackgroundColor(color);
        }
    }

    /**
     * 设置默认图片
     * @param img
     */
    public void setDefaultImg(int img){
        mDefaultImg = img;
    }

    /**
     * 设置数据
     * @param list
     */
    public void setData(List<CycleEntity> list){
        if(mViewPager == null){
            return;
        }
        // A null or empty list leaves the current pages and the autoplay state untouched.
        if(list == null || list.size() == 0){
            return;
        }

        // Autoplay is halted while the pages are rebuilt; the start at the end resumes it only if
        // mIsNeedCycle is set.
        stop();
        mCurrentPage = 1;
        mViewPager.setCurrentItem(mCurrentPage, false);

        // Working on a copy keeps the caller's list free of the added wrap entries.
        List<CycleEntity> data = new ArrayList<CycleEntity>(list);

        if (data.size() > 1) {// 数量大于1的时候才设置循环
            // [A, B, C] becomes [C, A, B, C, A]; after the insert, data.get(1) is the original
            // first entry.
            data.add(0, data.get(data.size() - 1));
            data.add(data.get(1));
        }

        List<View> views = new ArrayList<View>();
        for (int i = 0; i < data.size(); i++) {
            // indexOf on the caller's list maps each copy back to its original position, so tags
            // run 0 to n-1; equal entries share the lowest index.
            views.add(getItemView(data.get(i), list.indexOf(data.get(i))));
        }

        mSize = views.size();
        if (mPageAdapter == null) {
            mPageAdapter = new CyclePageAdapter(views);
            mViewPager.setAdapter(mPageAdapter);
        } else {
            mPageAdapter.refresh(views);
        }

        // Keeps every page instantiated, so jumps between a copy and its real page never wait for
        // views to be created.
        mViewPager.setOffscreenPageLimit(mSize - 1);
        // Starts on the copy of the first entity, which shows the same picture as page 1, and
        // autoplay later moves to 1; with one entity this is 0.
        mCurrentPage = mSize - 1;
        mViewPager.setCurrentItem(mCurrentPage, false);

        start();
    }

    /**
     * 获取每一项的内容
     * @param entity
     * @param position
     * @return
     */
    private View getItemView(CycleEntity entity, final int position){
        View view = LayoutInflater.from(mContent).inflate(R.layout.rmbase_item_cycle_vp, mViewPager, false);
        // The tag carries the original list position, which onClick reads back.
        view.setTag(position);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnPageClickListener != null) {
                    mOnPageClickListener.onPageClick((int) view.getTag());
                }
            }
        });

        ImageView iv = (ImageView)view.findViewById(R.id.iv_content);
        // Entities of type 2 fill their item layout; all others use mItemWidth by mItemHeight,
        // centred horizontally.
        int width = entity.type == 2 ? CycleView.LayoutParams.MATCH_PARENT : mItemWidth;
        int height = entity.type == 2 ? CycleView.LayoutParams.MATCH_PARENT : mItemHeight;
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(width, height);
        ivParams.gravity = Gravity.CENTER_HORIZONTAL;
        iv.setLayoutParams(ivParams);

        ImageManager.getInstance().loadAutoWithSize(mContent, entity.getImage(), iv, mDefaultImg, mDefaultImg);

        return view;
    }

    /**
     * 页面切换监听
     * @param listener
     */
    public void setOnCyclePageChangeListener(OnCyclePageChangeListener listener) {
        mCyclePageListener = listener;
    }

    public interface OnCyclePageChangeListener {

        /**
         * Receives the original 0-based list position, never a pager position that counts the wrap
         * copies.
         */
        void onPageSelected(int page);
    }

    /**
     * 每一页点击回调
     * @param listener
     */
    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    public interface OnPageClickListener {

        /**
         * Receives the original list position stored in the clicked view's tag.
         */
        void onPageClick(int page);
    }

    /**
     * Serves a list of prebuilt views; instantiateItem adds the view itself to the pager, so each
     * view can sit in only one container at a time.
     */
    class CyclePageAdapter extends PagerAdapter {
        /**
         * Counts how many more getItemPosition calls must answer POSITION_NONE after a refresh.
         */
        private int mChildCount = 0;

        private List<View> mViews;

        public CyclePageAdapter(List<View> views){
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews == null ? 0 : mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // After a refresh, the first getCount() calls return POSITION_NONE, so ViewPager drops
            // every cached page and instantiates the new views; later calls fall back to the
            // default answer.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        public void refresh(List<View> views){
            // The adapter may have been built with a null list, so one is created before the
            // in-place replace.
            if(mViews == null){
                mViews = new ArrayList<View>();
            }
            mViews.clear();
            mViews.addAll(views);
            mChildCount = getCount();
            notifyDataSetChanged();
        }
    }

    /*************************************生命周期******************************************/

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        // Runs only once this view is registered as an observer on a Lifecycle; resuming restarts
        // autoplay if it is enabled.
        start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
        stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        // After destroy, a later resume's start returns early because the handler is null.
        destroy();
    }

}
