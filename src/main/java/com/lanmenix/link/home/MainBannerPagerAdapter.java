/*
 * Banner PagerAdapter that loads each URL with Glide into a rounded ImageView and reports clicks
 * as an index into the URL list. With more than one URL it reports Integer.MAX_VALUE pages and
 * maps each page to an image with position modulo list size, so the banner appears endless.
 * Replacing the URLs rebuilds every page.
 */
package com.lanmenix.link.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.link.util.GlideRoundImage;

import java.util.ArrayList;
import java.util.List;

public class MainBannerPagerAdapter extends PagerAdapter {
    /**
     * The adapter keeps its own list, refilled by the constructor and setImageUrls, so later
     * changes to the caller's list are not seen until setImageUrls is called again.
     */
    private List<String> imageUrls = new ArrayList<>();
    private Context context;

    public MainBannerPagerAdapter(List<String> imgRes,Context context) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imgRes);
        this.context = context;
    }

    public void setImageUrls(List<String> imgRes){
        this.imageUrls.clear();
        this.imageUrls.addAll(imgRes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager recreate every page after notifyDataSetChanged, so new
        // URLs replace old images.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // With 3 URLs the count is Integer.MAX_VALUE, with 1 it is 1, and with 0 it is 0.
        return imageUrls.size() > 1 ? Integer.MAX_VALUE : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeViewInLayout((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int pos) {
        // Wraps the page index, so page 7 with 3 URLs shows image 7 % 3 = 1.
        pos %= imageUrls.size();
        View view = createItemView(viewGroup, pos);
        viewGroup.addView(view, 0);
        bindClickListener(view, pos);
        return view;
    }

    private void bindClickListener(View v, int pos) {
        // The caller already wrapped pos, so this second modulo leaves it unchanged.
        pos %= imageUrls.size();
        final int posFinal = pos;
        v.setOnClickListener(view -> notifyItemClick(posFinal,view));
    }

    private void notifyItemClick(int pos,View view){
        if(itemClickListener!=null){
            itemClickListener.onPagerItemClick(pos);
        }
    }

    private OnPagerItemClickListener itemClickListener;

    public void setOnPagerItemClick(OnPagerItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnPagerItemClickListener{
        public void onPagerItemClick(int pos);
    }

    private View createItemView(ViewGroup container, int position) {
        ImageView imageView = createImageView(LayoutInflater.from(container.getContext()));
        // Context must be an Activity or the cast throws; while it is finishing, the ImageView
        // stays empty.
        if(context!=null && !((Activity)context).isFinishing()) {
            // DiskCacheStrategy.RESOURCE keeps the decoded, transformed image on disk;
            // GlideRoundImage gets 20 as its rounding argument.
            Glide.with(context).load(imageUrls.get(position)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(RequestOptions.bitmapTransform(new GlideRoundImage(context, 20))).into(imageView);
        }
        return imageView;
    }

    private ImageView createImageView(LayoutInflater inflater) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewPager.LayoutParams());
        return imageView;
    }

}
