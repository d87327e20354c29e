/*
 * Loads images with Glide from a URL, a File or a resource id into an ImageView or a Glide Target,
 * either as bitmaps or as GIFs. Each public entry point first checks the Context through
 * isContextValid and returns quietly if it is null or belongs to a destroyed Activity. Display
 * targets that are not CircleImageView are routed to the displayFade variants, which add a
 * cross-fade; CircleImageView targets get the plain bitmap request. URLs for bitmap loads pass
 * through the optional OnDealImageUrlListener in getUrl. Every request applies getOptions, where a
 * 0 placeholder or error id falls back to the instance defaults.
 */
package com.rm.base.image;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * <h2>描述：基于Glide实现的图片处理方案</h2>
 */
public class GlideCall implements ImageCall {

    /**
     * Optional hook that rewrites bitmap URLs in getUrl; when it is null, URLs are used unchanged.
     */
    private OnDealImageUrlListener dealImageUrlListener;

    /**
     * Instance defaults used when a caller passes 0 for the placeholder or error drawable; both
     * start at 0.
     */
    private int placeholderImage = 0;
    private int errorImage = 0;
    /**
     * RESOURCE keeps only the decoded, transformed result in Glide's disk cache and not the
     * original download, so a request with a different size or transformation fetches the source
     * again.
     */
    private DiskCacheStrategy CACHE_STRATEGY = DiskCacheStrategy.RESOURCE;

    public GlideCall() {
    }

    @Override
    public void setOnDealImageUrlListener(OnDealImageUrlListener dealImageUrlListener) {
        this.dealImageUrlListener = dealImageUrlListener;
    }

    @Override
    public OnDealImageUrlListener getOnDealImageUrlListener() {
        return this.dealImageUrlListener;
    }


    /**
     * Builds new options on every call. Example: getOptions(0, e) keeps the default placeholder
     * and uses e for errors. The placeholder also serves as Glide's fallback, which is shown when
     * the loaded model is null.
     */
    private RequestOptions getOptions(int placeholder, int error) {

        if (placeholder == 0) {
            placeholder = placeholderImage;
        }
        if (error == 0) {
            error = errorImage;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .fallback(placeholder)
                .error(error)
                .diskCacheStrategy(CACHE_STRATEGY);


        return options;
    }

    /**
     * Returns the URL unchanged when no listener is set; otherwise Glide loads whatever dealUrl
     * returns.
     */
    private String getUrl(String url) {
        // 可以通过监听器对url进行拼接等处理
        if (dealImageUrlListener == null) {
            return url;
        }
        return dealImageUrlListener.dealUrl(url);
    }

    //***********************************************************************************//
    /**
     * 加载网络图片，使用默认的占位图和异常图片
     *
     * @param url    网络加载地址
     * @param target 使用的控件，可以是ImageView或Target
     */
    @Override
    public <T> void display(Context context,
                            String url,
                            T target) {
        display(context, url, target, placeholderImage, errorImage);
    }

    @Override
    public <T> void display(Context context,
                            File file,
                            T target) {
        display(context, file, target, placeholderImage, errorImage);
    }

    @Override
    public <T> void display(Context context,
                            int placeholderImage,
                            T target) {
        // Here the int is a drawable resource id that is loaded as the image itself. The call
        // resolves to the resource-id overload below, with the default placeholder and error
        // image.
        display(context, placeholderImage, target, this.placeholderImage, errorImage);
    }

    @Override
    public <T> void display(Context context, String url,
                            T target,
                            int placeholderImage,
                            int errorImage) {

        if (!isContextValid(context)) return;

        // Any target other than a CircleImageView, including a Glide Target, goes to the
        // cross-fading displayFade; only a CircleImageView reaches the plain request below.
        if (!CircleImageView.class.isInstance(target)) {

            displayFade(context, url, target, placeholderImage, errorImage);
            return;
        }

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(getUrl(url))
                .apply(getOptions(placeholderImage, errorImage));

        // The cast assumes a Target typed for Bitmap. A target that is neither an ImageView nor a
        // Target is ignored, so nothing loads.
        if (ImageView.class.isInstance(target)) {
            requestBuilder.into((ImageView) target);
        } else if (Target.class.isInstance(target)) {
            requestBuilder.into((Target<Bitmap>) target);
        }
    }

    public <T> void display(Context context, File file,
                            T target,
                            int placeholderImage,
                            int errorImage) {

        if (!isContextValid(context)) return;

        if (!CircleImageView.class.isInstance(target)) {

            displayFade(context, file, target, placeholderImage, errorImage);
            return;
        }

        // Loads straight from the file; the rewriting in getUrl applies only to string URLs.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(file)
                .apply(getOptions(placeholderImage, errorImage));
        if (ImageView.class.isInstance(target)) {
            requestBuilder.into((ImageView) target);
        } else if (Target.class.isInstance(target)) {
            requestBuilder.into((Target<Bitmap>) target);
        }
    }

    public <T> void display(Context context, int placeholderId,
                            T target,
                            int placeholderImage,
                            int errorImage) {

        if (!isContextValid(context)) return;

        if (!CircleImageView.class.isInstance(target)) {

            displayFade(context, placeholderId, target, placeholderImage, errorImage);
            return;
        }

        // Glide loads the resource id as the image content, while placeholderImage and errorImage
        // still come through getOptions.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(placeholderId)
                .apply(getOptions(placeholderImage, errorImage));
        if (ImageView.class.isInstance(target)) {
            requestBuilder.into((ImageView) target);
        } else if (Target.class.isInstance(target)) {
            requestBuilder.into((Target<Bitmap>) target);
        }
    }


    //***********************************************************************************//
    @Override
    public <T> void displayGif(Context context, String url, T tImageView) {
        displayGif(context, url, tImageView, placeholderImage, errorImage);
    }

    @Override
    public <T> void displayGif(Context context, File file, T tImageView) {
        displayGif(context, file, tImageView, placeholderImage, errorImage);
    }

    @Override
    public <T> void displayGif(Context context, String url, T tImageView, int placeholderImage, int errorImage) {

        if (!isContextValid(context)) return;

        // Decodes as an animated GifDrawable and takes this path for every target type, with no
        // CircleImageView check and no cross-fade. The URL is loaded as given, without getUrl.
        RequestBuilder<GifDrawable> gifDrawableRequestBuilder = Glide.with(context)
                .asGif()
                .load(url)
                .apply(getOptions(placeholderImage, errorImage));
        if (ImageView.class.isInstance(tImageView)) {
            gifDrawableRequestBuilder.into((ImageView) tImageView);
        } else if (Target.class.isInstance(tImageView)) {
            // The cast requires a Target that accepts GifDrawable.
            gifDrawableRequestBuilder.into((Target<GifDrawable>) tImageView);
        }
    }


    public <T> void displayGif(Context context, File file,
                               T imageView, int placeholderImage, int errorImage) {

        if (!isContextValid(context)) return;

        RequestBuilder<GifDrawable> gifDrawableRequestBuilder = Glide.with(context)
                .asGif()
                .load(file)
                .apply(getOptions(placeholderImage, errorImage));
        if (ImageView.class.isInstance(imageView)) {
            gifDrawableRequestBuilder.into((ImageView) imageView);
        } else if (Target.class.isInstance(imageView)) {
            gifDrawableRequestBuilder.into((Target<GifDrawable>) imageView);
        }
    }


    //***********************************************************************************//
    /**
     * 按ImageView的宽度等比调整高度，保持图片的原始宽高比
     *
     * @param placeholderImage 实际未加载完成的时候展示的本地图片
     * @param errorImage       实际加载图片异常的时候展示的本地图片
     */
    @Override
    public void display(Context context,
                        String url,
                        ImageView imageView,
                        int placeholderImage,
                        int errorImage) {

        if (!isContextValid(context)) return;

        // Because this overload takes an ImageView, Java chooses it over the generic display
        // whenever the argument's static type is ImageView. Views that are not CircleImageView
        // then reach the ImageView overload of displayFade, which resizes the view too.
        if (!CircleImageView.class.isInstance(imageView)) {

            displayFade(context, url, imageView, placeholderImage, errorImage);
            return;
        }


        RequestOptions options = getOptions(placeholderImage, errorImage);
        // fitCenter scales the bitmap to fit the view's size while keeping its aspect ratio; the
        // listener then sets the view's height to match that ratio.
        Glide.with(context)
                .asBitmap()
                .fitCenter() // 等比缩放，铺满ImageView
                .load(getUrl(url))
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, which shows the error
                        // drawable from getOptions.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   Object model,
                                                   Target<Bitmap> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {

                        return resizeView(resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean resizeView(Bitmap resource,
                                              Object model,
                                              Target<Bitmap> target,
                                              DataSource dataSource,
                                              boolean isFirstResource) {

                        if (imageView == null) {
                            return false;
                        }
                        // Reuses the view's existing LayoutParams object, so the view must already
                        // have one; only the height is written back.
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // A fixed params.width is used, else the laid-out width. Example: width
                        // 340, 20 padding each side, bitmap 600x400: scale 300/600 = 0.5, height
                        // 200 plus vertical padding.
                        final int viewWidth = params.width > 0 ? params.width : imageView.getWidth();
                        final float scale = ((float) (viewWidth - imageView.getPaddingLeft() - imageView.getPaddingRight())) / resource.getWidth();
                        final int vh = Math.round(resource.getHeight() * scale);

                        // With no padding and an unmeasured view whose params.width is
                        // MATCH_PARENT or WRAP_CONTENT (both negative constants), viewWidth is 0,
                        // so scale and the new height are also 0.
                        params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();

                        imageView.setLayoutParams(params);
                        // false lets Glide go on to set the bitmap into imageView after the
                        // resize.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 按给定的显示区域缩小图片，并调整ImageView的宽高
     */
    @Override
    public void displayWithListener(Context context,
                                    String url,
                                    final int displayCenterWidth,
                                    final int displayCenterHeight,
                                    final ImageView imageView,
                                    final int placeholderImage,
                                    final int errorImage,
                                    final OnLoadImageListener listener) {

        if (!isContextValid(context)) return;

        // Views that are not CircleImageView go to displayFadeWithListener, which adds a
        // cross-fade and sizes the view the same way.
        if (!CircleImageView.class.isInstance(imageView)) {

            displayFadeWithListener(context, url, displayCenterWidth, displayCenterHeight, imageView, placeholderImage, errorImage, listener);
            return;
        }

        // override asks for a bitmap within displayCenterWidth by displayCenterHeight, and
        // centerInside keeps the aspect ratio without enlarging the image; resizeView then fits
        // the view to the decoded result.
        Glide.with(context)
                .asBitmap()
                .centerInside() // 等比缩小到显示区域内
                .load(getUrl(url))
                .override(displayCenterWidth, displayCenterHeight)
                .apply(getOptions(placeholderImage, errorImage))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return resizeView(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        // A failed load is reported to the listener through onStart.
                        if (listener != null) {
                            listener.onStart();
                        }
                        return false; // 置为false，让系统处理错误图片
                    }

                    public boolean resizeView(Bitmap resource,
                                              Object model,
                                              Target<Bitmap> target,
                                              DataSource dataSource,
                                              boolean isFirstResource) {

                        if (imageView == null) {
                            return false;
                        }
                        // A non-positive area skips all resizing and leaves the view's params, its
                        // scale type and the listener untouched.
                        if (displayCenterWidth <= 0 || displayCenterHeight <= 0) {
                            return false;
                        }

                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // FIT_XY stretches the bitmap to the view, and the lines below give the
                        // view the bitmap's own aspect ratio, so any stretching comes only from
                        // rounding.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        final int bitmapWidth = resource.getWidth();
                        final int bitmapHeight = resource.getHeight();
                        final int vw;
                        final int vh;
                        float wRatio = 1.0f * bitmapWidth / bitmapHeight;
                        float sRatio = 1.0f * displayCenterWidth / displayCenterHeight;
                        // Example with a 300 by 400 area (sRatio 0.75): a 600 by 300 bitmap has
                        // wRatio 2.0, so vw = 300 and vh = round(300 * 0.5) = 150. A 150 by 50
                        // bitmap is enlarged to 300 by 100 by the same branch.
                        if (wRatio >= sRatio) {
                            vw = displayCenterWidth;// 图片的宽度 == 显示区域的宽度
                            vh = Math.round(bitmapHeight * (vw / (float) bitmapWidth));// 压缩比例
                        } else {
                            // For bitmaps narrower in ratio than the area, a 200 by 800 bitmap is
                            // capped at vh = 400 and vw = round(200 * 0.5) = 100, while a 100 by
                            // 200 bitmap is shorter than 400 and keeps its own size.
                            if (bitmapHeight >= displayCenterHeight) {// 高度大于显示区域 特别高的长图
                                vh = displayCenterHeight;
                                vw = Math.round(bitmapWidth * (vh / (float) bitmapHeight));
                            } else {
                                vw = bitmapWidth;
                                vh = bitmapHeight;
                            }
                        }

                        // Padding is added on top, so the content box inside the padding holds
                        // exactly vw by vh pixels.
                        params.width = vw + imageView.getPaddingLeft() + imageView.getPaddingRight();
                        params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();

                        imageView.setLayoutParams(params);
                        if (listener != null) {
                            // The listener receives the final outer size, padding included, after
                            // setLayoutParams has been called.
                            listener.onProgress(params.width, params.height);
                        }
                        // false keeps Glide's own delivery of the bitmap into imageView.
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * 渐变加载图片，占位图或异常图片为0时使用默认图片
     */
    public <T> void displayFade(Context context, String url, T tImageView, int placeholderImage, int errorImage) {

        if (!isContextValid(context)) return;

        // The cross-fade animates from the placeholder to the loaded bitmap. This generic variant
        // makes no size changes to the target.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(getUrl(url))
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply(getOptions(placeholderImage, errorImage));


        // Same target dispatch as display: an ImageView, else a Bitmap Target, else nothing.
        if (ImageView.class.isInstance(tImageView)) {
            requestBuilder.into((ImageView) tImageView);
        } else if (Target.class.isInstance(tImageView)) {
            requestBuilder.into((Target<Bitmap>) tImageView);
        }
    }

    public <T> void displayFade(Context context, File file, T tImageView, int placeholderImage, int errorImage) {

        if (!isContextValid(context)) return;

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(file)
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply(getOptions(placeholderImage, errorImage));


        if (ImageView.class.isInstance(tImageView)) {
            requestBuilder.into((ImageView) tImageView);
        } else if (Target.class.isInstance(tImageView)) {
            requestBuilder.into((Target<Bitmap>) tImageView);
        }
    }

    /**
     * As in display, the first int is the image's own resource id, and the last two are the
     * placeholder and error drawables.
     */
    public <T> void displayFade(Context context, int placeholderId, T tImageView, int placeholderImage, int errorImage) {

        if (!isContextValid(context)) return;

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(placeholderId)
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply(getOptions(placeholderImage, errorImage));


        if (ImageView.class.isInstance(tImageView)) {
            requestBuilder.into((ImageView) tImageView);
        } else if (Target.class.isInstance(tImageView)) {
            requestBuilder.into((Target<Bitmap>) tImageView);
        }
    }

    /**
     * Reached from the ImageView overload of display for views that are not CircleImageView; it
     * combines the cross-fade with the same width-based height resizing.
     */
    public void displayFade(Context context,
                            String url,
                            ImageView imageView,
                            int placeholderImage,
                            int errorImage) {

        if (!isContextValid(context)) return;

        RequestOptions options = getOptions(placeholderImage, errorImage);
        Glide.with(context)
                .asBitmap()
                .fitCenter() // 等比缩放，铺满ImageView
                .load(getUrl(url))
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   Object model,
                                                   Target<Bitmap> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {

                        return resizeView(resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean resizeView(Bitmap resource,
                                              Object model,
                                              Target<Bitmap> target,
                                              DataSource dataSource,
                                              boolean isFirstResource) {

                        if (imageView == null) {
                            return false;
                        }
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        final int viewWidth = params.width > 0 ? params.width : imageView.getWidth();
                        final float scale = ((float) (viewWidth - imageView.getPaddingLeft() - imageView.getPaddingRight())) / resource.getWidth();
                        final int vh = Math.round(resource.getHeight() * scale);

                        params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();

                        imageView.setLayoutParams(params);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Cross-fading counterpart of displayWithListener, used for views that are not
     * CircleImageView. Its sizing rules, listener calls and return values match that method.
     */
    public void displayFadeWithListener(Context context,
                                        String url,
                                        final int displayCenterWidth,
                                        final int displayCenterHeight,
                                        final ImageView imageView,
                                        final int placeholderImage,
                                        final int errorImage,
                                        final OnLoadImageListener listener) {

        if (!isContextValid(context)) return;

        Glide.with(context)
                .asBitmap()
                .centerInside() // 等比缩小到显示区域内
                .load(getUrl(url))
                .transition(BitmapTransitionOptions.withCrossFade())
                .override(displayCenterWidth, displayCenterHeight)
                .apply(getOptions(placeholderImage, errorImage))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return resizeView(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        if (listener != null) {
                            listener.onStart();
                        }
                        return false; // 置为false，让系统处理错误图片
                    }

                    public boolean resizeView(Bitmap resource,
                                              Object model,
                                              Target<Bitmap> target,
                                              DataSource dataSource,
                                              boolean isFirstResource) {

                        if (imageView == null) {
                            return false;
                        }
                        if (displayCenterWidth <= 0 || displayCenterHeight <= 0) {
                            return false;
                        }

                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        final int bitmapWidth = resource.getWidth();
                        final int bitmapHeight = resource.getHeight();
                        final int vw;
                        final int vh;
                        float wRatio = 1.0f * bitmapWidth / bitmapHeight;
                        float sRatio = 1.0f * displayCenterWidth / displayCenterHeight;
                        if (wRatio >= sRatio) {
                            vw = displayCenterWidth;// 图片的宽度 == 显示区域的宽度
                            vh = Math.round(bitmapHeight * (vw / (float) bitmapWidth));// 压缩比例
                        } else {
                            if (bitmapHeight >= displayCenterHeight) {// 高度大于显示区域 特别高的长图
                                vh = displayCenterHeight;
                                vw = Math.round(bitmapWidth * (vh / (float) bitmapHeight));
                            } else {
                                vw = bitmapWidth;
                                vh = bitmapHeight;
                            }
                        }

                        params.width = vw + imageView.getPaddingLeft() + imageView.getPaddingRight();
                        params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();

                        imageView.setLayoutParams(params);
                        if (listener != null) {
                            listener.onProgress(params.width, params.height);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }


    //***********************************************************************************//

    private boolean isContextValid(Context mContext) {

        // Glide.with throws for a destroyed Activity, so every load checks the context here first
        // and is skipped when this returns false.
        if (mContext == null) {
            return false;
        }
        // Application is tested first because it is also a ContextWrapper; it always counts as
        // usable.
        if (Application.class.isInstance(mContext)) {
            return true;
        }
        // FragmentActivity is a subclass of Activity, and both branches run the same isDestroyed
        // check. Activity has to be tested before ContextWrapper, which every Activity also is.
        if (FragmentActivity.class.isInstance(mContext)) {
            return isActivityValid((FragmentActivity) mContext);
        }
        if (Activity.class.isInstance(mContext)) {
            return isActivityValid((Activity) mContext);
        }
        // Other wrappers are unwrapped one level at a time through getBaseContext until an
        // Application, an Activity, null or a plain Context is reached.
        if (ContextWrapper.class.isInstance(mContext)) {
            ContextWrapper contextWrapper = (ContextWrapper) mContext;
            Context baseContext = contextWrapper.getBaseContext();
            return isContextValid(baseContext);
        }

        // A Context that is not a wrapper at all is treated as valid.
        return true;
    }

    private boolean isActivityValid(FragmentActivity mContext) {
        if (mContext == null) {
            return false;
        }
        // isDestroyed exists only from JELLY_BEAN_MR1 (API 17); on older systems any non-null
        // activity counts as valid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !mContext.isDestroyed();
        }
        return true;
    }

    private boolean isActivityValid(Activity mActivity) {
        if (mActivity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !mActivity.isDestroyed();
        }
        return true;
    }


}
