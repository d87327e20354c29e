/*
 * Every public path first checks the device, then goes through build, which uses the MAC as the
 * shortcut id, so later add, update and remove calls reach the same launcher entry. The class
 * holds no per-device state; the launcher's shortcut manager keeps it all. Pinning may wait on a
 * Glide image load and asks the launcher only once that load succeeds or fails. Add, update and
 * remove log a RuntimeException from the shortcut manager instead of passing it on.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Launcher shortcuts of bound devices, one per MAC (the MAC is the shortcut id). A shortcut opens
 * DesktopInitView with the MAC in KEY_MAC, which routes to the device's home page.
 * Bound devices are published as dynamic shortcuts; the user may pin one to the desktop with the
 * device picture. An unbound device's shortcuts are removed, and pinned ones (which only the user
 * can remove) are disabled.
 */
public final class DesktopShortcutsUtils {

    /**
     * Android's shortcut manager rejects a shortcut intent that has no action, so the intent
     * carries this one even though the class name alone picks the activity.
     */
    static final String ACTION_VIEW_DEVICE = "com.lanmenix.iot.ACTION_VIEW_DEVICE";
    /**
     * This name is resolved against this app's own package name in build, so the activity has to
     * be part of this app.
     */
    private static final String TARGET_ACTIVITY = "com.lanmenix.link.home.DesktopInitView";

    private static final DesktopShortcutsUtils INSTANCE = new DesktopShortcutsUtils();

    private DesktopShortcutsUtils() {
    }

    public static DesktopShortcutsUtils getInstance() {
        return INSTANCE;
    }

    /** Publishes (or re-enables) the dynamic shortcut of a bound device. */
    public void addShortcut(Context context, DeviceDomain domain) {
        if (!isValid(domain)) {
            return;
        }
        // A dynamic shortcut is published with the app logo; only a pin request made through
        // createShortcut can carry the device picture.
        ShortcutInfoCompat info = build(context, domain, IconCompat.createWithResource(context, R.mipmap.ic_logo));
        try {
            // A shortcut that an earlier removal disabled keeps its MAC id, so it is enabled here
            // before the push. This lets a device that is bound again get a working shortcut back.
            ShortcutManagerCompat.enableShortcuts(context, Collections.singletonList(info));
            ShortcutManagerCompat.pushDynamicShortcut(context, info);
        } catch (RuntimeException e) {
            LogUtil.saveVerbose("addShortcut failed " + e.getMessage());
        }
    }

    /** Asks the launcher to pin the device to the desktop, with its picture when imageUrl loads. */
    public void createShortcut(Context context, DeviceDomain domain, String imageUrl) {
        // When the launcher cannot pin, the method returns without doing anything and without a
        // callback.
        if (!isValid(domain) || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            requestPin(context, domain, null);
            return;
        }
        // Glide is given the application context, so the load is not tied to the caller's screen.
        // requestPin still gets the caller's context.
        Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                requestPin(context, domain, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                requestPin(context, domain, null);
            }

            // The bitmap is handed to requestPin as soon as it is ready, so there is nothing to
            // release here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** A renamed device: the label of its dynamic and pinned shortcuts follows; the icon stays. */
    public void updateShortcut(Context context, DeviceDomain domain) {
        if (!isValid(domain)) {
            return;
        }
        try {
            // build is given a null icon, so the update sets no icon and only the label and intent
            // are sent.
            ShortcutManagerCompat.updateShortcuts(context, Collections.singletonList(build(context, domain, null)));
        } catch (RuntimeException e) {
            LogUtil.saveVerbose("updateShortcut failed " + e.getMessage());
        }
    }

    public void removeShortcut(Context context, DeviceDomain domain) {
        // There is no group check here, unlike isValid, so a removal by MAC goes ahead whatever
        // the device now is.
        if (domain == null || TextUtils.isEmpty(domain.getMacAddress())) {
            return;
        }
        remove(context, Collections.singletonList(domain.getMacAddress()));
    }

    /** On logout every device shortcut goes. */
    public void removeAllShortcuts(Context context) {
        List<String> ids = new ArrayList<>();
        // Both flags are passed so that pinned shortcuts are collected as well as dynamic ones.
        for (ShortcutInfoCompat info : ShortcutManagerCompat.getShortcuts(context,
                ShortcutManagerCompat.FLAG_MATCH_DYNAMIC | ShortcutManagerCompat.FLAG_MATCH_PINNED)) {
            ids.add(info.getId());
        }
        remove(context, ids);
    }

    private void remove(Context context, List<String> ids) {
        // Nothing to do, for example at logout when no shortcut exists.
        if (ids.isEmpty()) {
            return;
        }
        try {
            // Removing the dynamic shortcut alone would leave a pinned copy on the desktop.
            // Disabling it greys it out and shows the removed-device message.
            ShortcutManagerCompat.removeDynamicShortcuts(context, ids);
            ShortcutManagerCompat.disableShortcuts(context, ids,
                    context.getString(R.string.common_shortcut_device_removed));
        } catch (RuntimeException e) {
            LogUtil.saveVerbose("removeShortcut failed " + e.getMessage());
        }
    }

    private void requestPin(Context context, DeviceDomain domain, Bitmap picture) {
        IconCompat icon = picture != null ? IconCompat.createWithBitmap(picture)
                : IconCompat.createWithResource(context, R.mipmap.ic_logo);
        // No callback intent is passed, so the app gets no notice of whether the user accepted the
        // pin.
        ShortcutManagerCompat.requestPinShortcut(context, build(context, domain, icon), null);
    }

    private static boolean isValid(DeviceDomain domain) {
        // Groups never get a shortcut.
        return domain != null && !TextUtils.isEmpty(domain.getMacAddress()) && !domain.isGroup();
    }

    private static ShortcutInfoCompat build(Context context, DeviceDomain domain, IconCompat icon) {
        // The label falls back in turn: if the show name is empty and the name is "Lamp", the
        // label is "Lamp". If both are empty, the MAC itself becomes the label.
        String label = !TextUtils.isEmpty(domain.getShowName()) ? domain.getShowName()
                : !TextUtils.isEmpty(domain.getName()) ? domain.getName() : domain.getMacAddress();
        Intent intent = new Intent(ACTION_VIEW_DEVICE)
                .setClassName(context.getPackageName(), TARGET_ACTIVITY)
                .putExtra("KEY_MAC", domain.getMacAddress())
                .putExtra("source", "desktop");
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, domain.getMacAddress())
                .setShortLabel(label)
                .setIntent(intent);
        // With a null icon the builder sets no icon, which is what updateShortcut depends on.
        if (icon != null) {
            builder.setIcon(icon);
        }
        return builder.build();
    }
}
