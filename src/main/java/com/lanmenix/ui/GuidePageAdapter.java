/*
 * Supplies a ViewPager with one page for each drawable resource id in the list given to the
 * constructor. Each page is inflated from the guide-image layout, and its ImageView is set to that
 * drawable. Pages are created and removed on demand, and the inflated view itself serves as the
 * page key.
 */
package com.lanmenix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanmenix.R;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {
    private Context mContext;
    private List<Integer> drawableList;
    private LayoutInflater mLayoutInflater;

    public GuidePageAdapter() {
    }

    public GuidePageAdapter(Context context, List<Integer> drawableList) {
        super();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.drawableList = drawableList;
    }

    @Override
    public int getCount() {
        // The stored list is read on every call, so the page count follows its current size.
        return drawableList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent, so it is not attached yet; container.addView attaches it just
        // below.
        View view = mLayoutInflater.inflate(R.layout.item_guide_image, null, false);
        ImageView imgGuide = view.findViewById(R.id.iv);
        imgGuide.setImageResource(drawableList.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view returned by instantiateItem, so the cast matches it.
        container.removeView((View) object);
    }

}
