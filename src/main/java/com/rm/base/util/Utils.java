package com.rm.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds the application for the store's base library. init is called once with the application;
 * getApp and getContext hand it out, topActivityRef keeps the last resumed activity.
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    public static WeakReference<Activity> topActivityRef = new WeakReference<>(null);

    private Utils() {
    }

    public static void init(Application app) {
        sApplication = app;
    }

    public static Application getApp() {
        if (sApplication == null) {
            // Before init the application is taken from the running process.
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new NullPointerException("Utils.init(Application) was not called");
            }
        }
        return sApplication;
    }

    public static Context getContext() {
        return getApp();
    }

    /**
     * Draws the view in grey (the store's mourning setting).
     */
    public static void applyDarkFilter(View view) {
        if (view == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static void clearDarkFilter(View view) {
        if (view == null) {
            return;
        }
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
