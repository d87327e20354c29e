package com.rm.base.image;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * 加载图片
 */
public class ImageManager {
    /**
     * Must stay volatile for the double-checked lock in getInstance, so no thread can see the
     * reference before the object is fully built.
     */
    private volatile static ImageManager instance;
    /**
     * 图片加载框架
     */
    private ImageCall imageCall = new GlideCall();

    private ImageManager() {
    }

    /**
     * Created lazily, once. The outer check skips locking after creation. The inner check stops
     * two threads that both saw null from each making an instance.
     */
    public static ImageManager getInstance() {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置链接处理
     *
     * @param onDealImageUrlListener
     */
    public void setOnDealImageUrlListener(OnDealImageUrlListener onDealImageUrlListener) {
        // Handed to the loader object this singleton holds, so it applies to every later call made
        // through getInstance.
        imageCall.setOnDealImageUrlListener(onDealImageUrlListener);
    }

    public OnDealImageUrlListener getOnDealImageUrlListener() {
        return imageCall.getOnDealImageUrlListener();
    }

    /**
     * 加载图片（不显示gif）
     *
     * @param t
     * @param url
     * @param target
     * @param <K>
     * @param <V>
     */
    public <K, V> void load(K t, String url, V target) {
        // Every load method returns without doing anything when no Context comes back. That
        // happens for a null host, an Application, or a fragment whose getActivity is null.
        Context context = getContext(t);
        if (context == null) {
            return;
        }
        imageCall.display(context, url, target);
    }

    /**
     * 加载图片（不显示gif）
     *
     * @param t
     * @param file
     * @param target
     * @param <K>
     * @param <V>
     */
    public <K, V> void loadFile(K t, File file, V target) {
        Context context = getContext(t);
        if (context == null) {
            return;
        }
        imageCall.display(context, file, target);
    }

    /**
     * 加载图片（不显示gif）
     *
     * @param t
     * @param resourceId
     * @param target
     * @param <K>
     * @param <V>
     */
    public <K, V> void loadResource(K t, int resourceId, V target) {
        Context context = getContext(t);
        if (context == null) {
            return;
        }
        imageCall.display(context, resourceId, target);
    }

    /**
     * 根据尺寸加载图片（不显示gif）
     *
     * @param t
     * @param url
     * @param target
     * @param width
     * @param height
     * @param <K>
     * @param <V>
     */
    public <K, V> void loadWithSize(K t, String url, V target, int width, int height) {
        Context context = getContext(t);
        if (context == null) {
            return;
        }
        imageCall.display(context, url, target, width, height);
    }

    /**
     * 加载图片（有显示gif）
     *
     * @param t
     * @param url
     * @param target
     * @param <K>
     * @param <V>
     */
    public <K, V> void loadGif(K t, String url, V target) {
        Context context = getContext(t);
        if (context == null) {
            return;
        }
        imageCall.displayGif(context, url, target);
    }

    /**
     * 加载图片（有显示gif）
     *
     * @param t
     * @param file
     * @param target
     * @param <K>
     * @param <V>
     */
    public <K, V> void loadGifFile(K t, File file, V target) {
        Context context = getContext(t);
        if (context == null) {
            return;
        }
        imageCall.displayGif(context, file, target);
    }

    /**
     * 根据尺寸加载图片（有显示gif）
     *
     * @param t
     * @param url
     * @param target
     * @param width
     * @param height
     * @param <K>
     * @param <V>
     */
    public <K, V> void loadGifWithSize(K t, String url, V target, int width, int height) {
        Context context = getContext(t);
        if (context == null) {
            return;
        }
        imageCall.displayGif(context, url, target, width, height);
    }

    /**
     * 加载图片（自动识别是否是gif图片）
     *
     * @param t
     * @param url
     * @param target
     * @param <K>
     * @param <V>
     */
    public <K, V> void loadAuto(K t, String url, V target) {
        // The choice rests only on the substring test in isGifUrl.
        if (isGifUrl(url)) {
            loadGif(t, url, target);
        } else {
            load(t, url, target);
        }
    }

    /**
     * 根据尺寸加载图片（自动识别是否是gif图片）
     *
     * @param t
     * @param url
     * @param target
     * @param width
     * @param height
     * @param <K>
     * @param <V>
     */
    public <K, V> void loadAutoWithSize(K t, String url, V target, int width, int height) {
        if (isGifUrl(url)) {
            loadGifWithSize(t, url, target, width, height);
        } else {
            loadWithSize(t, url, target, width, height);
        }
    }

    /**
     * 根据地址加载图片，带加载中和失败占位图
     *
     * @param t
     * @param url
     * @param imageView
     * @param loadingResource
     * @param errorResource
     * @param <T>
     */
    public <T> void loadInto(T t, String url, ImageView imageView, int loadingResource, int errorResource) {
        Context context = getContext(t);
        if (context == null) {
            return;
        }
        imageCall.display(context, url, imageView, loadingResource, errorResource);
    }

    /**
     * 根据地址和尺寸加载图片并监听
     *
     * @param t
     * @param url
     * @param width
     * @param height
     * @param imageView
     * @param <T>
     */
    public <T> void loadIntoWithListener(T t, String url, int width, int height, ImageView imageView, int loading_res, int error_res, OnLoadImageListener loadImageListener) {
        Context context = getContext(t);
        if (context == null) {
            return;
        }
        imageCall.displayWithListener(context, url, width, height, imageView, loading_res, error_res, loadImageListener);
    }

    /**
     * 从宿主对象取出加载用的 Context，Application 或无法识别时返回 null
     */
    private <T> Context getContext(T t) {
        // An Application is refused outright, so no load is ever started with the app-wide
        // context.
        if (t == null) {
            return null;
        } else {
            if (t instanceof Application) {
                return null;
            }
        }
        if (t instanceof FragmentActivity) {
            return ((FragmentActivity) t);
        } else if (t instanceof Activity) {
            return ((Activity) t);
        } else if (t instanceof Fragment) {
            Fragment fragment = (Fragment) t;
            // Null while the fragment is detached, which makes the caller skip the load.
            return fragment.getActivity();
        } else if (t instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) t;
            return fragment.getActivity();
        } else if (t instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) t;
            if (contextWrapper.getBaseContext().getApplicationContext() != null) {
                return getContext(contextWrapper.getBaseContext());
            }
            return null;
        }
        return null;
    }

    /**
     * 是否是gif图片
     *
     * @param url
     * @return
     */
    public boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Case-sensitive and matches anywhere in the string, including the query. "a.gif?x=1" and
        // "b.gifts.png" give true, "c.gIf" gives false.
        if (url.contains(".GIF")) {
            return true;
        } else if (url.contains(".gif")) {
            return true;
        } else if (url.contains(".Gif")) {
            return true;
        }
        return false;
    }
}
