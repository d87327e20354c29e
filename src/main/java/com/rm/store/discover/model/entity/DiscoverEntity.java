package com.rm.store.discover.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A forum post in the discover list: author, text, cover pictures or video, and view count. The
 * single cover's size and gif flag are filled in once its picture has loaded.
 */
public class DiscoverEntity {
    public String title = "";
    public String excerpt = "";
    public String url = "";
    public String username = "";
    public String avatar = "";
    public boolean isSpecialEditor;
    public long viewCount;
    public List<String> covers = new ArrayList<>();
    public String videoThumbnailUrl = "";
    public int singleCoverWidth;
    public int singleCoverHeight;
    public boolean isGifInSingleCover;
}
