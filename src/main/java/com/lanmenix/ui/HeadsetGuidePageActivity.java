/*
 * Shows a short pairing guide for the headset passed in as deviceBean. initViews sets the title
 * and guide texts by device name and hooks up paging and touch. initData builds the image list,
 * installs the pager adapter and starts two timers on one shared Handler. One timer moves the
 * pager every two seconds while there are at least two pages and pauses while the pager is
 * touched. The other counts the next button down from three seconds and then enables it; pressing
 * it opens the device search screen and closes this one.
 */
package com.lanmenix.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HeadsetGuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.layout_dot)
    LinearLayout mLayoutDot;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.headset_guide_item_one)
    TextView mTvItemOne;
    @BindView(R.id.headset_guide_item_two)
    TextView mTvItemTwo;
    private Handler mHandler;
    private Runnable mAutoPlayRunnable;
    private Runnable mCountDownRunnable;
    private GuidePageAdapter mAdapter;
    /**
     * Read once in initViews from the dot layout; refreshDotStatus walks this many dots.
     */
    private int mChildCount;
    /**
     * Index of the page on screen; onPageSelected keeps it in step and the auto-play runnable
     * advances it.
     */
    private int mCurrentPosition;
    /**
     * Static, so every instance shares it; initData resets it to 3 before the countdown starts.
     */
    private static int leftTime;
    @IntentData
    DeviceDomain deviceBean;

    @Override
    public void initViews() {
        super.initViews();
        setTitle(deviceBean.getName());
        // Names with no matching case keep the layout's default guide texts.
        switch (deviceBean.getName()) {
            case "realme Buds Air Neo":
                mTvItemTwo.setText(R.string.headset_connect_guide_Neo_2);
                break;
            case "realme Buds Q":
                mTvItemOne.setText(R.string.headset_connect_guide_Q_1);
                mTvItemTwo.setText(R.string.headset_connect_guide_Q_2);
                break;
            case "realme Buds Air":
                mTvItemTwo.setText(R.string.headset_connect_guide_2);
                break;
            default:
                break;
        }
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOnTouchListener(this);
        mChildCount = mLayoutDot.getChildCount();
        // Stays disabled until the countdown reaches zero.
        mTvNext.setEnabled(false);
    }

    @Override
    public void initData() {
        leftTime = 3;
        List<Integer> drawableList = new ArrayList<>();

        // One device name gets a single guide image, which makes autoPlay hide the dots and skip
        // the timer; every other name gets three.
        switch (deviceBean.getName()) {
            case "realme Buds Q":
                drawableList.add(R.mipmap.realme_buds_q_guide);

                break;
            default:
                drawableList.add(R.mipmap.head_set_guide_1);
                drawableList.add(R.mipmap.head_set_guide_2);
                drawableList.add(R.mipmap.head_set_guide_3);
                break;
        }
        mAdapter = new GuidePageAdapter(mActivity, drawableList);
        mViewPager.setAdapter(mAdapter);
        initCountDown();
        autoPlay();
    }

    private void autoPlay() {
        // With fewer than two pages there is nothing to cycle, so the dots hide and
        // mAutoPlayRunnable is never created.
        if (mAdapter.getCount() < 2) {
            mLayoutDot.setVisibility(View.GONE);
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mAutoPlayRunnable == null) {
            // The runnable schedules itself again first, then moves to the next page and wraps to
            // 0 after the last; with three pages it goes 0, 1, 2, 0.
            mAutoPlayRunnable = () -> {
                autoPlay();
                mCurrentPosition++;
                if (mCurrentPosition >= mAdapter.getCount()) {
                    mCurrentPosition = 0;
                }
                mViewPager.setCurrentItem(mCurrentPosition, true);
            };
        }

        // Removing before posting keeps at most one auto-play pending, so each call restarts the
        // two-second wait instead of stacking.
        mHandler.removeCallbacks(mAutoPlayRunnable);
        mHandler.postDelayed(mAutoPlayRunnable, 2000);
    }

    private void initCountDown() {

        mTvNext.setText(String.format(Locale.getDefault(), "%s（%d）", mActivity.getString(R.string.next), leftTime));
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mCountDownRunnable == null) {
            // Each tick decrements and posts again, and at zero it removes that new post. Starting
            // from 3, the button shows 2 after one second and 1 after two, then becomes enabled
            // after three.
            mCountDownRunnable = () -> {
                leftTime--;
                mHandler.postDelayed(mCountDownRunnable, 1000);
                if (leftTime <= 0) {
                    mTvNext.setText(R.string.next);
                    mTvNext.setEnabled(true);
                    mHandler.removeCallbacks(mCountDownRunnable);
                } else {
                    mTvNext.setText(String.format(Locale.getDefault(), "%s（%d）", mActivity.getString(R.string.next), leftTime));
                }
            };
        }
        mHandler.postDelayed(mCountDownRunnable, 1000);
    }

    private void refreshDotStatus(int index) {
        for (int i = 0; i < mChildCount; i++) {
            ImageView dotView = (ImageView) mLayoutDot.getChildAt(i);
            dotView.setImageResource(R.drawable.dot_unselected);
            // Every dot is reset to unselected first, so an index past the dots leaves all of them
            // unselected.
            if (i == index) {
                dotView.setImageResource(R.drawable.dot_selected);
            }
        }
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        startActivity(SearchTypeDeviceActivity.class, deviceBean);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.mCurrentPosition = position;
        refreshDotStatus(position);
        // Restarts the two-second wait, so a manual swipe also delays the next automatic move.
        autoPlay();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Pauses auto-play while a finger is down or moving; lifting it restarts the wait.
                mHandler.removeCallbacks(mAutoPlayRunnable);
                break;
            case MotionEvent.ACTION_UP:
                autoPlay();
                break;
            default:
                break;
        }
        // Returning false lets the ViewPager still handle the touch for swiping.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both pending runnables so neither touches the views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_headset_guide;
    }

}
