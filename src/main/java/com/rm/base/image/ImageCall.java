/*
 * Image-loading contract that lets callers pick a source (URL, File or resource id), a target
 * (ImageView or a Glide Target) and optional placeholder and error drawables, plus a hook for
 * rewriting URLs.
 */
package com.rm.base.image;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * <h2>描述：图片加载封装</h2>
 */
public interface ImageCall {

    /**
     * 加载网络地址
     *
     * @param url         网络加载地址
     * @param target      使用的控件，可以是ImageView或Target
     */
    public <T> void display(Context context,
                            String url,
                            T target);

    public <T> void display(Context context,
                            File file,
                            T target);

    /**
     * GlideCall loads this int as the image content itself, a drawable resource id, using its
     * default placeholder and error image.
     */
    public <T> void display(Context context,
                            int placeholderImage,
                            T target);

    /**
     * In GlideCall, passing 0 for placeholderImage or errorImage selects the instance default.
     */
    public <T> void display(Context context,
                            String url,
                            T target,
                            int placeholderImage,
                            int errorImage);

    public <T> void displayGif(Context context,
                               String url,
                               T tImageView);

    public <T> void displayGif(Context context,
                               File file,
                               T imageView);


    public <T> void displayGif(Context context,
                               String url,
                               T imageView,
                               int placeholderImage,
                               int errorImage);


    /**
     * After loading, the view's height is matched to the bitmap's aspect ratio; callers holding an
     * ImageView bind to this rather than the generic display.
     */
    public void display(Context context,
                        String url,
                        ImageView imageView,
                        int placeholderImage,
                        int errorImage);

    /**
     * Fits the bitmap into a displayCenterWidth by displayCenterHeight area and resizes the view
     * to it, reporting the final size and any failure through listener.
     */
    public void displayWithListener(Context context,
                                    String url,
                                    final int displayCenterWidth,
                                    final int displayCenterHeight,
                                    final ImageView imageView,
                                    final int placeholderImage,
                                    final int errorImage,
                                    final OnLoadImageListener listener);

    /**
     * GlideCall passes every string URL for bitmap loads through this listener's dealUrl before
     * loading it.
     */
    public void setOnDealImageUrlListener(OnDealImageUrlListener dealImageUrlListener);

    public OnDealImageUrlListener getOnDealImageUrlListener();
}
