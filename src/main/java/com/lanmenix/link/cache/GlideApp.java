/*
 * Static entry points that return Glide's request manager for a context or an activity, cast to
 * GlideRequests, which assumes Glide is set up to create that type.
 */
package com.lanmenix.link.cache;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideApp {
    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
