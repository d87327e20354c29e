/*
 * Pager adapter that turns each string in a list into one image page, using the placeholder
 * resource for empty strings. The list is read live, so its owner can change it and then call
 * notifyDataSetChanged.
 */
package com.lanmenix.aiot.activity.wifi.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.utils.GlideHelper;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {

    private List<String> guideImages;
    private LayoutInflater inflater;
    private Context context;
    public GuidePageAdapter() {
    }

    public GuidePageAdapter(Context context, List<String> guideImages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.guideImages = guideImages;
    }

    @Override
    public int getCount() {
        return guideImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A null or empty source shows the placeholder directly; any other is loaded through
        // GlideHelper with the same placeholder.
        View view = inflater.inflate(R.layout.aiot_item_guide_image, null, false);
        ImageView imageView = view.findViewById(R.id.iv);
        if (TextUtils.isEmpty(guideImages.get(position))) {
            imageView.setImageResource(com.lanmenix.iot.common.R.mipmap.realme_common_ic_placeholder);
        }else {
            GlideHelper.loadImageWithPlaceholder(context, com.lanmenix.iot.common.R.mipmap.realme_common_ic_placeholder, guideImages.get(position), imageView);
        }
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem, since the key object is that view.
        container.removeView((View) object);
    }
}
