/*
 * Serves a fixed list of prebuilt views as ViewPager pages. instantiateItem adds the page view to
 * the container and returns that same view as the page key, which is why isViewFromObject compares
 * by identity; destroyItem removes it again. A null list reports zero pages.
 */
package com.lanmenix.iot.common.widgets;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> pages;

    public ViewPagerAdapter(ArrayList<View> pages){
        this.pages = pages;
    }

    @Override
    public int getCount() {
        if(pages != null){
            return pages.size();
        }else{
            return 0;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
