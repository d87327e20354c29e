/*
 * Wraps Glide behind the IGlide interface so callers can load images into ImageViews, into a
 * TextView's compound drawable, or into a callback. Most loads start from a fresh
 * GlobalGlideConfig default options object, add placeholder, error and transform settings, and
 * then target a view. getOptions turns an integer code into one of these option sets; some
 * loadView overloads pass a fixed code and others pass the caller's transType. The class holds no
 * state between calls. loadLister checks isValidContextForGlide first and returns early when the
 * context is not usable.
 */
package com.platform.usercenter.support.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.platform.usercenter.imageloader.R;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.DisplayUtil;

import java.util.Locale;

public class GlideUtil implements IGlide {

    /**
     * 设置圆形图片
     *
     * @param iv         需要设置的imageview
     * @param resourceId 资源路径/图片地址/对象
     * @param circular   是否圆形
     */
    @Override
    public <T> void setCircularImage(ImageView iv, T resourceId, boolean circular, int radius, int errorDrawableRes, boolean useSignatrue) {
        // A null model is logged and ignored, so the view keeps whatever it currently shows.
        if (resourceId == null) {
            UCLogUtil.d("setCircularImage resource is null");
            return;
        }
        RequestOptions globalOptions = GlobalGlideConfig.getDefaultRequestOptions();
        // Zero means no resource; a nonzero id is used both as the error image and as the
        // placeholder.
        if (errorDrawableRes != 0) {
            globalOptions.error(errorDrawableRes).placeholder(errorDrawableRes);
        }
        if (useSignatrue) {
            // A timestamp signature changes the cache key on every call, so earlier cached results
            // for the same model are not reused.
            globalOptions.signature(new ObjectKey(System.currentTimeMillis()));
        }
        if (circular) {
            // Integer.MAX_VALUE is the value that requests a full circle; any other radius is
            // passed to RoundedCorners in pixels after a center crop.
            if (radius != Integer.MAX_VALUE) {//圆角图片
                Glide.with(iv.getContext()).load(resourceId).apply(globalOptions)
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                        .dontAnimate()
                        .into(iv);
            } else {//圆形图片
                Glide.with(iv.getContext()).load(resourceId).apply(globalOptions)
                        .apply(RequestOptions.circleCropTransform())
                        .dontAnimate()
                        .into(iv);
            }
        } else {
            // Plain load with Glide's defaults and no transform; the options built above are used
            // only by the circular branches.
            Glide.with(iv.getContext()).load(resourceId).into(iv);
        }
    }

    @Override
    public <T> void setCircularImage(ImageView iv, T resourceId, boolean circular, int radius) {
        // Passes 0 and false, so no placeholder, error image or signature is set.
        setCircularImage(iv, resourceId, circular, radius, 0, false);
    }

    @Override
    public void loadView(Activity context, String url, int defaultRes, int errorRes,
                         ImageView mImageView) {
        // Code 2 is the circle-crop option set.
        RequestOptions requestOptions = getOptions(2,
                defaultRes, errorRes, null, null, mImageView);
        Glide.with(context).load(url)
                .apply(requestOptions)
                .into(mImageView);
    }


    @Override
    public void loadView(Context context, String url, int defaultRes, int errorRes,
                         ImageView mImageView) {
        // Code 1 sets errorRes as the error image and defaultRes as the placeholder.
        RequestOptions requestOptions = getOptions(1,
                defaultRes, errorRes, null, null, mImageView);
        Glide.with(context).load(url)
                .apply(requestOptions)
                .into(mImageView);
    }

    @Override
    public void loadView(Context context, String url, int defaultRes, Drawable errorRes,
                         ImageView mImageView) {
        // With code 3 the Drawable argument becomes the placeholder and defaultRes becomes the
        // error image, and animation is turned off.
        RequestOptions requestOptions = getOptions(3,
                defaultRes, 0, null, errorRes, mImageView);
        Glide.with(context).load(url)
                .apply(requestOptions)
                .into(mImageView);
    }

    @Override
    public void loadView(Context context, String url, int defaultRes, ImageView mImageView) {
        // Code 4 uses defaultRes only as the error image, with no placeholder.
        RequestOptions requestOptions = getOptions(4,
                defaultRes, 0, null, null, mImageView);
        Glide.with(context).load(url)
                .apply(requestOptions)
                .into(mImageView);
    }

    @Override
    public void loadView(Context context, String url, ImageView mImageView) {
        Glide.with(context).load(url).into(mImageView);
    }

    @Override
    public void loadViewOverride(Context context, String url, ImageView imageView, int width, int height, RequestListener lister) {
        // width and height replace the default SIZE_ORIGINAL override, and the caller's listener
        // sees the load result.
        Glide.with(context).load(url).override(width, height).listener(lister).into(imageView);
    }

    @Override
    public void pause(Context context) {
        // Pauses the requests of the RequestManager bound to this context until resume is called
        // on it.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

    @Override
    public void loadView(Activity context, String url, int defaultRes, int errorRes, ImageView mImageView, int transType) {
        // transType goes straight to getOptions; codes outside 1 to 5 leave the default options
        // unchanged.
        RequestOptions requestOptions = getOptions(transType,
                defaultRes, errorRes, null, null, mImageView);
        Glide.with(context).load(url)
                .apply(requestOptions)
                .into(mImageView);
    }

    @Override
    public void loadView(Context context, String url, int defaultRes, int errorRes, ImageView mImageView, int transType) {
        RequestOptions requestOptions = getOptions(transType,
                defaultRes, errorRes, null, null, mImageView);
        Glide.with(context).load(url)
                .apply(requestOptions)
                .into(mImageView);
    }

    @Override
    public void loadGifView(ImageView imageView, String url, int defaultRes, int corner) {
        if (imageView == null) return;
        if (corner == 24) {
            corner += 1;
        }
        // defaultRes serves only as the error image; no placeholder is set.
        RequestOptions requestOptions = GlobalGlideConfig.getDefaultRequestOptions().error(defaultRes);
        // Zero gives a center crop only; any other value is a rounding radius in pixels, with 24
        // already raised to 25 above.
        if (corner == 0) {
            requestOptions.transform(new CenterCrop());
            Glide.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
        } else {
            requestOptions.transform(new CenterCrop(), new RoundedCorners(corner));
            Glide.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
        }
    }

    @Override
    public void loadRoundView(Context context, String url, ImageView imageView, int defaultRes, int corner, boolean topLeft, boolean TopRight, boolean bootLeft, boolean bootRight) {
        RequestOptions requestOptions = GlobalGlideConfig.getDefaultRequestOptions().error(defaultRes);
        // GlideRoundTransform does its own center crop, so no separate CenterCrop is added here.
        Glide.with(context).load(url).apply(requestOptions)
                .transform(new GlideRoundTransform(corner,topLeft,TopRight,bootLeft,bootRight))
                .into(imageView);
    }


    @Override
    public void loadLister(Context context, String url, final GlideCallback callback) {
        // For an unusable context the callback is never called.
        if (!isValidContextForGlide(context)) {
            return;
        }
        // submit() starts the load without a view target and its future is discarded, so results
        // arrive only through the listener; returning true from a listener method tells Glide the
        // event was handled.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(GlobalGlideConfig.getDefaultRequestOptions())
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return callback.onLoadFailed(e);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return callback.onResourceReady(resource);
                    }
                })
                .submit();
    }

    /**
     * Glide refuses to start loads for a destroyed Activity. isDestroyed exists only from API 17,
     * so older versions check finishing alone, and non-Activity contexts are always accepted.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isDestroyed() && !activity.isFinishing();
            }
            return !activity.isFinishing();
        }
        return true;
    }

    @Override
    public void loadView(Context context, String url, TextView textView) {
        // The load goes into a SimpleTarget rather than a view, so the drawable can be attached to
        // the TextView by hand once it is ready.
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(GlobalGlideConfig.getDefaultRequestOptions())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        int dp = DisplayUtil.getDp(context, 1f);
                        // setCompoundDrawables needs explicit bounds. The drawable is shifted down
                        // by one getDp unit; with intrinsic size 40x40 and an offset of 3, the
                        // bounds are (0,3,40,43).
                        resource.setBounds(0, dp, resource.getIntrinsicWidth(),
                                resource.getIntrinsicHeight() + dp);
                        // In right-to-left locales the drawable goes on the left, otherwise on the
                        // right, so it always follows the text in reading order.
                        if (View.LAYOUT_DIRECTION_RTL == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())) {
                            textView.setCompoundDrawables(resource, null, null, null);
                        } else {
                            textView.setCompoundDrawables(null, null, resource, null);
                        }
                        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.imageloader_uc_10_dp));
                    }
                });
    }

    @Override
    public void clearImageMemoryCache(Context context) {
        try {
            //只能在主线程执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // trans: 1 error+placeholder, 2 circle crop, 3 drawable placeholder without animation, 4 error only, 5 center inside
    private RequestOptions getOptions(int trans, int defaultRes, int errorRes, Drawable defaultDrawable, Drawable errOrDrawable, ImageView mImageView) {
        // getDefaultRequestOptions builds a new object on each call, so the changes below do not
        // reach other requests.
        RequestOptions globalOptionions = GlobalGlideConfig.getDefaultRequestOptions();
        if (trans == 1) {
            globalOptionions.error(errorRes).placeholder(defaultRes);
        } else if (trans == 2) {
            globalOptionions.circleCrop().autoClone().error(errorRes).placeholder(defaultRes);
        } else if (trans == 3) {
            globalOptionions.placeholder(errOrDrawable).error(defaultRes).dontAnimate();
        } else if (trans == 4) {
            globalOptionions.error(defaultRes);
        } else if (trans == 5) {
            globalOptionions.centerInside().autoClone().error(errorRes).placeholder(defaultRes);
        }
        // An unrecognised code returns the defaults with no placeholder or error image.
        return globalOptionions;
    }


}
