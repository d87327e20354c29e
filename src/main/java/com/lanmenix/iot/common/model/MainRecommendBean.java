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

    public List<RecommendsBean> getRecommends() {
        return recommends;
    }

    public static class RecommendsBean implements Serializable {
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
