/*
 * Holds one product evaluation item as parsed from the list JSON, with string fields defaulting to
 * empty.
 */
package com.rm.store.discover.model.entity;

import android.text.TextUtils;

import java.util.List;

public class ProductEvaluationEntity {
    public String id = "";
    public String url = "";
    public String title = "";
    public String videoThumbnailUrl = "";
    public String videoUrl = "";
    public String image = "";
    public List<String> images;
    public String userId = "";
    public String avatar = "";
    public String username = "";
    public String viewCount = "";
    public String skuId = "";
    public boolean isSpecialEditor;

    /**
     * True when a video thumbnail is set or at least one image exists; the single image field is
     * not checked.
     */
    public boolean haveCoverOrVideoThumbnailUrl() {
        return !TextUtils.isEmpty(videoThumbnailUrl) || (images != null && images.size() > 0);
    }

    /**
     * Counts the images, treating a missing list as zero.
     */
    public int getCoverSize() {
        return null == images ? 0 : images.size();
    }
}
