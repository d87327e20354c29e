/*
 * Adapts the picture library's ImageEngine callbacks to Glide for previews, folder covers and grid
 * thumbnails, and exposes the engine as a lazily created singleton. Plain image and GIF loads are
 * handed to ImageManager. The preview load decodes a bitmap itself and decides whether the
 * ordinary ImageView or a SubsamplingScaleImageView for long images shows it, reporting the start
 * and end of loading through OnImageCompleteCallback.
 */
package com.rm.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.rm.base.R;

/**
 * <h2>图片选择器使用的Glide加载引擎</h2>
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    @Override
    public void loadImage(Context context, String url, ImageView target) {
        ImageManager.getInstance().load(context, url, target);
    }

    @Override
    public void loadImage(Context context, String url, final ImageView imageView, final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // No RequestOptions are applied, so this preview has no placeholder or error image and
        // uses Glide's default caching.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    // Glide hands the decoded bitmap to setResource, and this target decides which
                    // of the two views shows it instead of filling imageView directly.
                    @Override
                    protected void setResource(Bitmap resource) {
                        showBitmap(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // super runs first, so the base target's placeholder handling happens
                        // before the callback shows loading.
                        super.onLoadStarted(placeholder);
                        if (null != callback) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        // A failed load ends the loading indicator after the base target has shown
                        // the error placeholder.
                        super.onLoadFailed(placeholder);
                        if (null != callback) {
                            callback.onHideLoading();
                        }
                    }

                    private void showBitmap(Bitmap resource) {
                        if (null != callback) {
                            callback.onHideLoading();
                        }
                        // Glide's ImageViewTarget also calls setResource with null when a load
                        // starts, fails or is cleared; those calls only hide loading and stop
                        // here.
                        if (null == resource) {
                            return;
                        }
                        // MediaUtils decides from the bitmap's width and height whether it counts
                        // as a long image, and exactly one of the two views is left visible.
                        boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                        longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                        imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                        if (eqLongImage) {
                            // 长图 拼接图预览
                            longImageView.setQuickScaleEnabled(true);
                            longImageView.setZoomEnabled(true);
                            longImageView.setPanEnabled(true);
                            longImageView.setDoubleTapZoomDuration(100);
                            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                            // The long view gets zoom, pan and quick scale enabled and a 100 ms
                            // double-tap zoom before the bitmap is set with a fixed initial
                            // ImageViewState.
                            longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                        } else {
                            // 普通图片
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }

    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        ImageManager.getInstance().loadGif(context, url, imageView);
    }

    @Override
    public void loadFolderImage(final Context context, final String url, final ImageView imageView) {

        // For folder covers the request asks for 180 by 180, sizeMultiplier 0.5 halves that to 90
        // by 90 pixels, and centerCrop fills that square, which saves memory at the cost of
        // sharpness.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Replaces the default bitmap handling so the cover is shown with rounded
                        // corners; the radius of 8 is in pixels, not dp.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {

        // Grid thumbnails load as regular Drawables, without asBitmap, cropped to 200 by 200
        // pixels, and show the picture placeholder while loading.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {

    }


    /**
     * Private so that the only instance comes from getInstance.
     */
    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }
}
