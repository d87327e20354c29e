/*
 * Feeds a ViewPager with one image page per string in the list. Each page is inflated, filled with
 * a placeholder or a Glide-loaded image, added to the container and returned as the page key;
 * destroyItem removes that same view.
 */
package com.lanmenix.link.devices.scan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lanmenix.R;
import com.lanmenix.link.cache.GlideHelper;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> imageUrls;

    public GuidePageAdapter() {

    }

    public GuidePageAdapter(Context context, List<String> images) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageUrls = images;
    }

    @Override
    public int getCount() {
        // One page per list entry, for example three URLs give three pages, including entries that
        // are empty.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and attached to the container explicitly below.
        View contentView = inflater.inflate(R.layout.item_guide_image, null, false);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv);
        // An empty URL shows only the placeholder and skips the network load.
        if (TextUtils.isEmpty(imageUrls.get(position))) {
            imageView.setImageResource(R.mipmap.realme_common_ic_placeholder);
        } else {
            GlideHelper.showImage(context, R.mipmap.realme_common_ic_placeholder, imageUrls.get(position), imageView);
        }
        container.addView(contentView);
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
