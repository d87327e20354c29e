package com.rm.store.discover.model.entity;

import java.util.List;

/**
 * The head of the discover page: picked reviews and the topic grid.
 */
public class DiscoverHeadEntity {
    public List<ReviewsBean> reviews;
    public List<TopicsBean> topics;

    /**
     * A picked review: its author, cover or video thumbnail, views and the page it opens.
     */
    public static class ReviewsBean {
        public String avatar = "";
        public String username = "";
        public String cover = "";
        public String videoThumbnailUrl = "";
        public String url = "";
        public boolean isSpecialEditor;
        public long viewCount;
    }

    /**
     * A topic of the grid: its title, image and the page it opens.
     */
    public static class TopicsBean {
        public String title = "";
        public String image = "";
        public String url = "";
    }
}
