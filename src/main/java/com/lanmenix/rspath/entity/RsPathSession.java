package com.lanmenix.rspath.entity;

/**
 * A usage session: its id, when it started and was last active, and its path.
 */
public class RsPathSession {
    public String sessionId = "";
    public long startTime;
    public long lastActiveTime;
    public final RsPathLink link = new RsPathLink();
}
