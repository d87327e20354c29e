// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.drawee.view;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view for alarm pictures, which the camera cloud serves encrypted with a per-image
 * key. That cloud is not reachable here and its cipher is the vendor's: the key is kept and the
 * picture at the URL is shown as it is.
 */
public class DecryptImageView extends SimpleDraweeView {
    private byte[] key;

    public DecryptImageView(Context context) {
        super(context);
    }

    public void setImageURI(String url, byte[] key) {
        this.key = key;
        super.setImageURI(url);
    }
}
