/*
 * Contract for opening pages and building intents. Route navigation takes the previous route and a
 * trace id, and one form also carries a params string. Fixed pages include home, account info,
 * settings, notification settings and a custom page. Intents can be built for the start page, the
 * community app and viewing a URL. canStartPage lets callers check a context before starting a
 * page.
 */
package com.rm.base.rule.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/*
Activity有关的处理HELPER
 */
public interface IActivityStartHelper {
    void openRoute(Activity activity, String preRouter, String route, String traceId);

    void openRouteWithParams(Activity activity, String preRouter, String route, String params, String traceId);

    /**
     * Resolves a page name from the same previous-route and route pair that openRoute takes.
     */
    String getPageName(String preRouter, String route);

    void openHomePage(Activity activity);

    void openAccountInfo(Activity activity);

    void openSettings(Activity activity);

    Intent buildStartIntent(Context context);

    void openStartPage(Context context);

    void openAfterLogin(Activity activity);

    void openCommunityApp(Activity activity);

    Intent buildCommunityIntent(Context context, String router, String redirectType, String traceId);

    Intent buildViewIntent(Context context, String url);

    void openNotificationSettings(Activity activity);

    void openCustomPage(Activity activity);

    void openUrl(Context context, String url);

    boolean canStartPage(Context context);
}
