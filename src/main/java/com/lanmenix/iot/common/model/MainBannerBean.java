package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/** Banner block of the home and me pages: its title and the banners, each an image and its link. */
public class MainBannerBean implements Serializable {
    private String title;
    private List<IdsBean> ids;

    public String getTitle() {
        return title;
    }

    public List<IdsBean> getIds() {
        return ids;
    }

    public static class IdsBean implements Serializable {
        private String imageUrl;
        private String linkUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
