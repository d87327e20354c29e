package com.lanmenix.iot.common.share.imgLoader;

import android.widget.ImageView;

/** The host app's image loader, handed to the share kit through ShareConfig. */
public interface LoadImgInterface {
    void loadImage(ImageView imageView, String imageUrl);
}
