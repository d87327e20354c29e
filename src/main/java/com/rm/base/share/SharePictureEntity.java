/*
 * Holds a picture path; setPicturePath returns this, so calls can be chained.
 */
package com.rm.base.share;

public class SharePictureEntity {
    public String picturePath;

    public SharePictureEntity setPicturePath(String picturePath) {
        this.picturePath = picturePath;
        return this;
    }
}
