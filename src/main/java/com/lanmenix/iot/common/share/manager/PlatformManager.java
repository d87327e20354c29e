/*
 * Drives one share at a time through static state: share picks a platform, stores it with the
 * param and listener, and starts the relay page. The page then calls onActionActivityCreated,
 * which makes the platform share from that page. The platform reports through onState, which
 * forwards to the caller. When the tracked page is destroyed, release clears everything.
 */
package com.lanmenix.iot.common.share.manager;

import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.share.listener.OnShareStateListener;
import com.lanmenix.iot.common.share.param.Result;
import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.platform.BasePlatform;
import com.lanmenix.iot.common.share.platform.IPlatform;
import com.lanmenix.iot.common.share.platform.PlatformFactory;
import com.lanmenix.iot.common.share.ui.BaseActionActivity;

import java.lang.ref.WeakReference;

/**
 * Runs one share at a time: picks the platform whose factory supports the share code, opens the
 * relay page (the platform's own BaseActionActivity, or the plain one), and hands the page and the
 * results to the platform. A platform without its own page (clipboard, gallery, screenshot) closes
 * the relay page as soon as it reports.
 * Platforms are modules: a factory whose class is not in the app is skipped.
 */
public final class PlatformManager {

    /**
     * Tried in this order, and the first factory that supports the code wins, so a code claimed by
     * two factories goes to the earlier one.
     */
    private static final String[] FACTORIES = {
            "com.lanmenix.iot.common.share.impl.qq.QQPlatform$Factory",
            "com.lanmenix.iot.common.share.impl.copy.ClipboardPlatform$Factory",
            "com.lanmenix.iot.common.share.impl.screen.ScreenShotPlatform$Factory",
            "com.lanmenix.iot.common.share.impl.localsave.LocalSavePlatform$Factory",
            "com.lanmenix.iot.common.share.impl.facebook.FacebookPlatform$Factory",
            "com.lanmenix.iot.common.share.impl.twitter.TwitterPlatform$Factory",
    };

    /**
     * The share in flight: set together in share and cleared together by release.
     */
    private static IPlatform currentPlatform;
    private static ShareParam currentParam;
    private static OnShareStateListener currentListener;
    /**
     * Weak, so a finished relay page is not kept alive by this static field.
     */
    private static WeakReference<BaseActionActivity> actionActivity = new WeakReference<>(null);

    private PlatformManager() {
    }

    public static void share(Context context, int shareCode, ShareParam param, OnShareStateListener listener) {
        // Releases any earlier platform first, so its resources are freed and its listener never
        // receives this share's results.
        release();
        IPlatform platform = createPlatform(context, shareCode);
        if (platform == null) {
            // Reached when no factory supports the code, or when a factory threw while building
            // its platform.
            notifyError(context, listener, ShareError.make(ShareError.CODE_ERORR_INIT));
            return;
        }
        if (!platform.isInstalled(context)) {
            notifyError(context, listener, ShareError.make(ShareError.CODE_NOT_INSTALL));
            return;
        }
        currentPlatform = platform;
        currentParam = param;
        currentListener = listener;
        // Platform results pass through onState, which can close the relay page before the caller
        // hears of them.
        platform.initOnShareListener(PlatformManager::onState);
        Class<?> page = platform.getTargetClass() != null ? platform.getTargetClass() : BaseActionActivity.class;
        // NEW_TASK is needed because the context may be an application context, not an activity.
        context.startActivity(new Intent(context, page)
                .putExtra("KEY_ACTION_TYPE", shareCode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static IPlatform createPlatform(Context context, int shareCode) {
        for (String name : FACTORIES) {
            try {
                // A new factory is built for each share, through its no-argument constructor.
                PlatformFactory factory = (PlatformFactory) Class.forName(name).getDeclaredConstructor().newInstance();
                if (factory.supports(shareCode)) {
                    return factory.createPlatform(context, shareCode);
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // the platform's module is not in this app
            } catch (RuntimeException e) {
                // A runtime error stops the search, so later factories in the list are not tried
                // for this code.
                LogUtil.saveVerbose("share platform " + shareCode + " not configured: " + e.getMessage());
                return null;
            }
        }
        return null;
    }

    private static void onState(Context context, Result result) {
        // The listener is read before the page is closed, so it is still reached even if closing
        // leads to release clearing the shared state.
        OnShareStateListener listener = currentListener;
        if (currentPlatform != null && currentPlatform.getTargetClass() == null) {
            BaseActionActivity activity = actionActivity.get();
            if (activity != null) {
                activity.finishActivity(false);
            }
        }
        if (listener != null) {
            listener.onState(context, result);
        }
    }

    private static void notifyError(Context context, OnShareStateListener listener, ShareError error) {
        // Errors raised before any platform is stored go straight to the caller; with no listener
        // they are dropped.
        if (listener != null) {
            Result result = Result.create(1);
            result.setError(error);
            listener.onState(context, result);
        }
    }

    /** The relay page is up: the platform shares from it. */
    public static void onActionActivityCreated(BaseActionActivity activity, int action) {
        actionActivity = new WeakReference<>(activity);
        // After a release, a page that opens late shares nothing.
        if (currentPlatform != null) {
            currentPlatform.share(activity, action, currentParam);
        }
    }

    public static void onActionActivityDestroyed(BaseActionActivity activity) {
        // Only the page currently tracked clears the share, so an older page destroyed after a new
        // share started leaves the new one intact.
        if (actionActivity.get() == activity) {
            actionActivity = new WeakReference<>(null);
            release();
        }
    }

    /** The user came back without a result. */
    public static void cancelShare() {
        // Only BasePlatform offers notifyCancel; other IPlatform types get no cancel signal.
        if (currentPlatform instanceof BasePlatform) {
            ((BasePlatform) currentPlatform).notifyCancel();
        }
    }

    public static IPlatform getCurrentPlatform() {
        return currentPlatform;
    }

    /**
     * Also does no harm when no share is running: it only nulls fields that are already null.
     */
    private static void release() {
        if (currentPlatform != null) {
            currentPlatform.release();
        }
        currentPlatform = null;
        currentParam = null;
        currentListener = null;
    }
}
