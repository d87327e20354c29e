package com.lanmenix.link.store.bean;

/**
 * What the shop page asks to share (handleShare.callNative): value.shareType 0 link, 1 Facebook,
 * 2 Twitter, 3 WhatsApp, 4 copy link; with the url and description.
 */
public class ShareBean {
    private Value value;

    public Value getValue() {
        return value;
    }

    public static class Value {
        private int shareType;
        private String url;
        private String description;

        public int getShareType() {
            return shareType;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }
    }
}
