/*
 * A four-tab bottom bar that drives a ViewPager and keeps the tab highlight in step with the page
 * shown. A tab click only calls setCurrentItem on the pager. The highlight, the HomePagerAdapter
 * position and the OnPagerBarClickListener are all updated from the pager's onPageSelected
 * callback, so clicks and swipes take the same path. setHomeViewPager must be called before any
 * tab is clicked, because onClick uses the pager directly.
 */
package com.lanmenix.link.sport.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lanmenix.link.sport.R;

public class HomePageBar extends LinearLayout implements View.OnClickListener {

    private ImageView ivDongha;
    private ImageView ivRunning;
    private ImageView ivCoolPlay;
    private ImageView ivMine;
    private ImageView ivDfuRed;
    private ImageView ivTweetRed;

    private TextView tvDongha;
    private TextView tvRunning;
    private TextView tvCoolPlay;
    private TextView tvMine;
    private boolean isDfuRed;
    private boolean tweetRed;

    /**
     * Holds the set most recently built by animView; each call replaces it, and the set's end
     * listener clears it back to null.
     */
    private AnimatorSet animatorSet;

    private ViewPager homeViewPager;


    /**
     * Only assigned when the pager's adapter is a HomePagerAdapter at the moment setHomeViewPager
     * runs; otherwise it stays null and changeBarStatus skips the position update.
     */
    private HomePagerAdapter adapter;



    private OnPagerBarClickListener onPagerBarClickListener;

    private boolean isSport = false;


    public HomePageBar(Context context) {
        super(context);
        initView(context);
    }

    public HomePageBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePageBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnPagerBarClickListener(OnPagerBarClickListener onPagerBarClickListener) {
        this.onPagerBarClickListener = onPagerBarClickListener;
    }

    private void initView(Context context) {
        // The two-argument inflate attaches the bar layout to this view, so the findViewById calls
        // below search it, and every id looked up here must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.sp_bar_homepage, this);
        LinearLayout ll_dongha = findViewById(R.id.hp_dongha);
        LinearLayout ll_sport = findViewById(R.id.rl_sport);
        LinearLayout ll_coolPlay = findViewById(R.id.hp_coolplay);
        LinearLayout ll_mine = findViewById(R.id.hp_personal);
        ll_dongha.setOnClickListener(this);
        ll_sport.setOnClickListener(this);
        ll_coolPlay.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
        ivDongha = findViewById(R.id.iv_dongha);
        ivRunning = findViewById(R.id.iv_runing);
        ivCoolPlay = findViewById(R.id.iv_coolplay);
        ivMine = findViewById(R.id.iv_mine);

        ivDfuRed = findViewById(R.id.iv_dfu_red);
        ivTweetRed = findViewById(R.id.iv_tweet_red);

        tvDongha = findViewById(R.id.tv_dongha);
        tvCoolPlay = findViewById(R.id.tv_coolplay);
        tvMine = findViewById(R.id.tv_mine);
        tvRunning =findViewById(R.id.tv_runing);
        // Tab 0 starts selected, to match a pager on page 0; no pager is attached yet, so no
        // listener hears of it.
        setSelectStatus(ivDongha,tvDongha,true);


    }


    /**
     * A null pager is ignored and any pager set earlier is kept; each non-null call adds another
     * page-change listener to that pager.
     */
    public void setHomeViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        this.homeViewPager = viewPager;
        if (this.homeViewPager.getAdapter() instanceof  HomePagerAdapter){
            adapter = (HomePagerAdapter) this.homeViewPager.getAdapter();
        }

        initHomeViewPagerScroll();
    }

    private void initHomeViewPagerScroll() {
        homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The highlight changes before the outside listener is told, so the listener
                // already sees the new tab selected.
                changeBarStatus(position);
                if (onPagerBarClickListener != null) {
                    onPagerBarClickListener.onBarClick(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Positions 0 to 3 map to the four tabs in order: position 2 selects only the third tab and
     * starts its bounce, while a position outside 0 to 3 leaves every tab deselected.
     */
    private void changeBarStatus(int position) {
        if (adapter != null){
            adapter.setCurrentPosition(position);
        }
        setSelectStatus(ivDongha, tvDongha, position == 0);
        setSelectStatus(ivRunning, tvRunning, position == 1);
        setSelectStatus(ivCoolPlay, tvCoolPlay, position == 2);
        setSelectStatus(ivMine,tvMine,position ==3);
    }

    /**
     * Only the selected tab is animated, so deselection is instant; a null icon or label makes the
     * call do nothing.
     */
    private void setSelectStatus(ImageView iv, TextView tv, boolean selected) {
        if (iv == null || tv == null) {
            return;
        }
        iv.setSelected(selected);
        tv.setSelected(selected);
        if (selected){
            animView(iv);
        }

    }

    /**
     * Scales the icon from 1 to 1.5 and back to 1 on both axes together, over 300 ms with
     * ease-in-out timing.
     */
    public void animView(ImageView v){
        animatorSet = new AnimatorSet();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(v,"scaleX",new float[]{1f,1.5f,1f});
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(v,"scaleY",new float[]{1f,1.5f,1f});
        animatorSet.play(oa1).with(oa2);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSet = null;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Maps each tab container id to its page index and jumps there without smooth scrolling;
        // the highlight follows later via onPageSelected.
        int id = v.getId();
        if (id == R.id.hp_dongha){
            homeViewPager.setCurrentItem(0,false);
        }else if (id ==R.id.rl_sport){
            homeViewPager.setCurrentItem(1,false);
        }else if (id == R.id.hp_coolplay){
            homeViewPager.setCurrentItem(2,false);
        }else if (id == R.id.hp_personal){
            homeViewPager.setCurrentItem(3,false);
        }
    }

    /**
     * Called from onPageSelected, so it receives the new page index for swipes as well as for tab
     * clicks.
     */
    public interface OnPagerBarClickListener {
        void onBarClick(int pos);
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space reserved, so showing or hiding it does
     * not shift the bar.
     */
    public void setDfuRed(boolean isShow){
        ivDfuRed.setVisibility( isShow ? VISIBLE : INVISIBLE);
    }

    public void setTweetRed(boolean show){
        ivTweetRed.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
