package com.lanmenix.rspath.entity;

/**
 * One page on the user's path: which page, of what type, where it was entered from and when.
 */
public class RsPathNode {
    public String pageId = "";
    public String pageType = "";
    public String sourceRef = "";
    public String pendingSource = "";
    public long enterTime;
    /**
     * Set for pages that are not marked with @RsPage: they join the path only when recorded
     * explicitly (repeated).
     */
    public boolean ignore;

    @Override
    public String toString() {
        return pageId;
    }
}
