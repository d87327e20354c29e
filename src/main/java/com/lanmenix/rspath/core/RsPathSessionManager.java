package com.lanmenix.rspath.core;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmenix.rspath.entity.RsPathLink;
import com.lanmenix.rspath.entity.RsPathSession;
import com.lanmenix.rspath.util.RsPathCoreUtil;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Session maintenance.
 * Starts a session on first enter; restarts it after 30 minutes of inactivity.
 */
public class RsPathSessionManager {
    /** Session - data model. */
    private final RsPathSession session;

    public RsPathSessionManager() {
        session = new RsPathSession();
    }

    /**
     * Start the session if none exists, or restart it after 30 minutes of inactivity.
     */
    public void onActivityEnter(Activity activity) {
        long currentTime = System.currentTimeMillis();
        // Only the first session reads the request package from the activity; later restarts reuse
        // the stored one.
        if (TextUtils.isEmpty(session.sessionId)) {
            // Start new session
            startSession(RsPathCoreUtil.getRequestPkg(activity));
        } else if (currentTime - session.lastActiveTime >= 1800000L) {
            // Start new session
            restartSession();
        }
    }

    /**
     * Restart the session, keeping the current request package.
     */
    public void restartSession() {
        // Keeps requestPkg, but gives a new ID and an empty path.
        startSession(session.link.requestPkg);
    }

    /**
     * Start a new session with the given request package and an empty path.
     */
    public void startSession(String requestPkg) {
        session.sessionId = UUID.randomUUID().toString();
        session.startTime = System.currentTimeMillis();
        session.lastActiveTime = System.currentTimeMillis();

        // The link's fields are reset in place, not replaced, so RsPathPathManager, which holds
        // the same object, sees the new empty path.
        session.link.requestPkg = requestPkg;
        session.link.pendingSource = "";
        session.link.nodes = new ArrayList<>();
    }

    /**
     * Get session ID.
     */

    public String getSessionId() {
        return session.sessionId;
    }

    /**
     * Get session referencing link.
     * The session carries the referencing link.
     */
    public RsPathLink getLink() {
        return session.link;
    }

    /**
     * Update session user last-active timestamp.
     */
    public void updateLastActive() {
        session.lastActiveTime = System.currentTimeMillis();
    }

    /**
     * Get time since the session started.
     */
    public long getSessionDuration() {
        // 0 before the first session starts.
        return TextUtils.isEmpty(session.sessionId) ? 0 : System.currentTimeMillis() - session.startTime;
    }
}
