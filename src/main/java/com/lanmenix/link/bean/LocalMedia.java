package com.lanmenix.link.bean;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A photo or video attached to a feedback: where it is, its size and, for a video, a thumbnail.
 * The type is 1 for an image, 2 for a video and 0 for the list's add-media cell; a MIME type sets
 * it from its image/ or video/ prefix.
 */
public class LocalMedia {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private long id;
    private Uri uri;
    private String path;
    private long size;
    private int type;
    private String displayName;
    private Bitmap thumbnailBitmap;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType(String mimeType) {
        if (mimeType == null) {
            type = TYPE_NONE;
        } else if (mimeType.startsWith("image/")) {
            type = TYPE_IMAGE;
        } else if (mimeType.startsWith("video/")) {
            type = TYPE_VIDEO;
        } else {
            type = TYPE_NONE;
        }
    }

    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }
}
