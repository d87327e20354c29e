/*
 * Contract for an image view that shows images by URL, either plainly or decrypted with a supplied
 * byte key. The two loading methods report whether loading succeeded through a Boolean consumer.
 */
package com.lanmenix.aiot.contract.camera.widget;

import android.widget.ImageView;

import androidx.core.util.Consumer;

public interface IDecryptImageView {
    void setScaleType(ImageView.ScaleType type);
    void setImageURI(String url);
    void setImageURI(String url, byte[] dataKey);
    void loadEncryptedImageWithKey(String url, byte[] dataKey, String keyFrom, Consumer<Boolean> callback);
    void loadEncryptedImage(String url, Consumer<Boolean> callback);
}
