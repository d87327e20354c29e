/*
 * Serializable holder for one recommendation slot, with a nested RecommendsBean holding the image
 * and link of each item. Both levels have plain getters and setters, so recommends is null until
 * it is set and may also be empty.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/** One recommendation slot of the home page: its title and the recommends shown in it. */
public class MainRecommendBean implements Serializable {
    private String title;
    private List<RecommendsBean> recommends;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RecommendsBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<RecommendsBean> recommends) {
        this.recommends = recommends;
    }

    /**
     * The nested class is static, so it can be built and deserialized without an enclosing
     * MainRecommendBean instance.
     */
    public static class RecommendsBean implements Serializable {
        private String imageUrl;
        private String linkUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
