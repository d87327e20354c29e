package com.lanmenix.rspath.core;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lanmenix.rspath.entity.RsPathMap;
import com.lanmenix.rspath.util.RsPathLogUtil;

/**
 * Entry manager for page transition tracking and reporting data generation.
 */
public class RsPathManager {
    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile RsPathManager _instance;

    // Manager for session maintenance and refreshes.
    private final RsPathSessionManager sessionManager;
    // Manager for the page path.
    private final RsPathPathManager pathManager;

    private RsPathManager() {
        RsPathLogUtil.init("RsPath", false);
        sessionManager = new RsPathSessionManager();
        // Both managers share one link object; startSession resets that object's fields in place,
        // so the path manager sees every session reset.
        pathManager = new RsPathPathManager(sessionManager.getLink());
    }

    public static RsPathManager getInstance() {
        if (_instance == null) {
            synchronized (RsPathManager.class) {
                if (_instance == null) {
                    _instance = new RsPathManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Initialize method, typically called in Application::onCreate
     */
    public void init(Application application) {
        // A null application is ignored. Calling init twice registers two callbacks, and every
        // resume and pause is then handled twice.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new RsPathActivityLifecycleCallbacks());
        }
    }

    /**
     * Entering may start a session, or restart one idle for 30 minutes or more.
     */
    protected void onActivityResumed(Activity activity) {
        sessionManager.onActivityEnter(activity);
    }

    /**
     * Only records the time; the idle check runs on the next resume.
     */
    protected void onActivityPaused() {
        sessionManager.updateLastActive();
    }

    // -- Page & event tracking
    // 1) Activity/Fragment exposed for tracking
    // sourceRef not involved
    public void recordActivity(Activity activity, boolean repeated) {
        pathManager.recordActivity(activity, repeated);
    }

    public void recordFragment(Fragment fragment, boolean repeated) {
        pathManager.recordFragment(fragment, repeated);
    }

    /**
     * 2) Activity referencing - custom parameter
     * pageSource specifies sourceRef
     */
    public void recordActivityWithSource(Activity activity, String pageSource, boolean repeated) {
        pathManager.recordActivityWithSource(activity, pageSource, repeated);
    }

    /**
     * 3) Pending source, passed to the next recorded node
     */
    public void setPendingSource(String pendingSource) {
        pathManager.setPendingSource(pendingSource);
    }

    // -- Event recording

    /**
     * Construct a click-type event
     *
     * @param eventResult event_result
     * @param isLogin     login_status
     */
    public RsPathMap buildClickEvent(String eventResult, boolean isLogin) {
        return buildEvent("click", eventResult, isLogin);
    }

    /**
     * Construct an exposure-type event
     *
     * @param eventResult event_result
     * @param isLogin     login_status
     */
    public RsPathMap buildViewEvent(String eventResult, boolean isLogin) {
        return buildEvent("view", eventResult, isLogin);
    }

    /**
     * Construct a generic event
     *
     * @param eventType   event_type
     * @param eventResult event_result
     * @param isLogin     login_status
     */
    public RsPathMap buildEvent(String eventType, String eventResult, boolean isLogin) {
        RsPathMap event = new RsPathMap();

        // Basic
        event.put("event_type", TextUtils.isEmpty(eventType) ? "click" : eventType);
        // A null result becomes an empty string; a null or empty eventType falls back to click.
        event.put("event_result", eventResult == null ? "" : eventResult);

        // App path & time & session
        event.put("reqpkg", getRequestPkg());
        // Sent as "1" or "0".
        event.put("login_status", String.valueOf(isLogin ? 1 : 0));
        // The whole path, such as "[A|B|C]", or empty before any node.
        event.put("source", getSourcePath());
        event.put("session_id", getSessionId());
        event.put("from_page", getFromPage());
        event.put("from_event_id", getFromEventId());
        event.put("page_type", getPageType());
        // Time elapsed & session duration
        event.put("stay_time", String.valueOf(getStayTime()));
        // Both in milliseconds: stay_time since the session started, page_stay_time since the
        // current node was entered.
        event.put("page_stay_time", String.valueOf(getPageStayTime()));

        if (RsPathLogUtil.isDebug) {
            RsPathLogUtil.log(event.getMap().toString());
        }

        return event;
    }

    private String getRequestPkg() {
        return pathManager == null ? "pkg_default" : pathManager.getRequestPkg();
    }

    private String getSourcePath() {
        return pathManager == null ? "" : pathManager.getSourcePath();
    }

    private String getSessionId() {
        return sessionManager == null ? "" : sessionManager.getSessionId();
    }

    private String getFromPage() {
        return pathManager == null ? "" : pathManager.getFromPage();
    }

    private String getFromEventId() {
        return pathManager == null ? "" : pathManager.getFromEventId();
    }

    private String getPageType() {
        return pathManager == null ? "" : pathManager.getPageType();
    }

    private long getStayTime() {
        return sessionManager == null ? 0 : sessionManager.getSessionDuration();
    }

    private long getPageStayTime() {
        return pathManager == null ? 0 : pathManager.getPageStayTime();
    }
}
