/*
 * An activity base class that registers itself with the shared manager from DynamicManagerFactory,
 * both when its base context is attached and on each configuration change. It also builds Glide
 * requests for drawable ids that may belong to a package other than the app's own. DynamicFragment
 * calls into it for its own Glide loads.
 */
package com.lanmenix.iot.common.dynamic;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.RequestBuilder;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

public class DynamicActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // getInstance and attach are given the activity itself, which can act as a Context only
        // after super.attachBaseContext has stored newBase, so this call must stay after the super
        // call.
        DynamicManagerFactory.Companion.getInstance(this).attach(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The manager is notified before the superclass handles the new configuration.
        DynamicManagerFactory.Companion.getInstance(this).onConfigChanged(this);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Loads a resource directly when it belongs to this package, otherwise via an
     * android.resource URI that names the owning package.
     */
    protected <T> RequestBuilder<T> glideLoadResource(RequestBuilder<T> builder, @DrawableRes int resId) {
        Resources resources = getResources();
        // getResourcePackageName throws Resources.NotFoundException for an id that no loaded
        // package defines, so an invalid id fails here rather than inside Glide.
        String resourcePkgname = resources.getResourcePackageName(resId);
        LogUtil.debug("resourcePkgname is " + resourcePkgname, LogPath.logDir);
        if (TextUtils.equals(getPackageName(), resourcePkgname))
            return builder.load(resId);

        Uri uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(getPackageName())
                .appendPath(resources.getResourceTypeName(resId))
                .appendPath(String.format("%s:%s", resources.getResourcePackageName(resId), resources.getResourceEntryName(resId)))
                .build();

        return builder.load(uri);
    }

}
