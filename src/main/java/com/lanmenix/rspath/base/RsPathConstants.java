package com.lanmenix.rspath.base;

/**
 * Constants used by the tracking library.
 */
public class RsPathConstants {
    /**
     * Empty holders that only group names under RsPathConstants.
     */
    public static class Statistic {
    }

    public static class PageType {
    }

    public static class Common {
    }
}
