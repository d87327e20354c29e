/*
 * Builds one detail page (step, sleep or heart) per pager slot for a single date. setDate,
 * setViewType and setPosition store shared state that every page created afterwards reads.
 * instantiateItem creates a fresh view for each slot, but only passes the date to the view whose
 * slot equals curPosition. getItemPosition returning POSITION_NONE makes notifyDataSetChanged
 * rebuild every page, so changes to that state show up on all pages.
 */
package com.lanmenix.link.sport.modules.home.adpaters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanmenix.link.sport.modules.home.cardview.HeartDetailLayout;
import com.lanmenix.link.sport.modules.home.cardview.SleepDetailLayout;
import com.lanmenix.link.sport.modules.home.cardview.StepDetailLayout;
import com.lanmenix.iot.bracelet.util.ViewType;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * 详情页 -》 步数/心率/睡眠
 * 根据不同的数据要求生成不同的界面
 */
public class DetailViewPagerAdapter extends PagerAdapter {

    private Context context;
    private int size;
    /**
     * Shared by every page; only the page at curPosition receives it.
     */
    private String date;
    private ViewType viewType;

    private View currentView;
    /**
     * Index of the page that gets data bound; neighbouring pages that the pager builds in advance
     * stay without data.
     */
    int curPosition;

    public DetailViewPagerAdapter(Context context, int size) {
        this.context = context;
        this.size = size;
    }


    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    public void setDate(String date) {
        this.date = date;
    }

    public void setPosition(int position) {
        this.curPosition = position;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //初始化视图
        currentView = getViewType();
        LogUtil.d(" debug_log  instantiateItem " + date + " position " + position + " Max " + size);

        //vp 会有预加载，当前展示的page 才会绑定数据
        if (curPosition == position) {
            setStartItemData();
        }

        container.addView(currentView);
        return currentView;
    }

    /**
     * 设置当前页数据
     */
    private void setStartItemData() {
        //设置数据
        if (currentView instanceof StepDetailLayout) {
            ((StepDetailLayout) currentView).setData(date);
        } else if (currentView instanceof SleepDetailLayout) {
            ((SleepDetailLayout) currentView).setData(date);
        } else if (currentView instanceof HeartDetailLayout) {
            ((HeartDetailLayout) currentView).setData(date);
        }

    }

    /**
     * Any viewType other than STEP or SLEEP, null included, gives a heart page.
     */
    private View getViewType() {
        if (viewType == ViewType.STEP) {
            return new StepDetailLayout(context);
        } else if (viewType == ViewType.SLEEP) {
            return new SleepDetailLayout(context);
        } else {
            return new HeartDetailLayout(context);
        }
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every existing page counts as stale, so notifyDataSetChanged destroys and rebuilds all
        // pages with the current date, type and position.
        return PagerAdapter.POSITION_NONE;
    }
}
