/*
 * Cycles a small list of page views across a fixed 3650 positions. instantiateItem maps each
 * position to a view by modulo and detaches it from any old parent first. destroyItem leaves views
 * in place. notifyDataSetChanged arms a counter, so getItemPosition answers POSITION_NONE for that
 * many calls afterwards.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import com.lanmenix.iot.common.log.LogUtil;

import java.util.List;

public class DetailAdapter<T extends View> extends PagerAdapter {
    private List<T> pageViews;
    private int refreshCount = 0;

    public DetailAdapter(List<T> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter becomes 3650, so the next 3650 getItemPosition calls return POSITION_NONE.
        this.refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (this.refreshCount > 0) {
            this.refreshCount--;
            // POSITION_NONE: forces the pager to rebuild this page after a data change
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object obj) {
        super.setPrimaryItem(container, position, obj);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    // Large fixed count so the few page views can be cycled through
    @Override
    public int getCount() {
        return 3650;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // pageViews must be non-empty, or this modulo throws ArithmeticException. With three
        // views, position 7 maps to index 1.
        int tempIndex = position % this.pageViews.size();
        T page = this.pageViews.get(tempIndex);
        ViewParent vp = page.getParent();
        // A view can have only one parent, so a reused page is detached before it is added to the
        // container.
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(page);
        }
        container.addView(page);
        LogUtil.debug("ui_test", "instantiateItem = " + position + " tempIndex = " + tempIndex);
        return page;
    }
}
