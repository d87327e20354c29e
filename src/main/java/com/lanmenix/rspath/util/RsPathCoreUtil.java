package com.lanmenix.rspath.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.entity.RsPathNode;

public final class RsPathCoreUtil {
    private RsPathCoreUtil() {
    }

    /**
     * The node of an activity or fragment: its @RsPage path (or class name) and group. A page
     * without @RsPage is marked ignore.
     */
    public static RsPathNode createNode(Object page) {
        if (page == null) {
            return null;
        }
        RsPage rsPage = page.getClass().getAnnotation(RsPage.class);
        RsPathNode node = new RsPathNode();
        node.pageId = rsPage != null && !TextUtils.isEmpty(rsPage.path()) ? rsPage.path() : page.getClass().getSimpleName();
        node.pageType = rsPage != null ? rsPage.group() : "";
        node.ignore = rsPage == null;
        return node;
    }

    /**
     * The package of the app that opened this activity, or "" when it is not known.
     */
    public static String getRequestPkg(Activity activity) {
        Uri referrer = activity == null ? null : activity.getReferrer();
        if (referrer == null || !"android-app".equals(referrer.getScheme())) {
            return "";
        }
        return referrer.getHost() == null ? "" : referrer.getHost();
    }
}
