/*
 * Builds the system crop request fluently: of fixes the source and destination, withMaxSize and
 * asSquare add options, and getIntent or start turns them into the request. The result is written
 * to the destination URI as a JPEG. The grant flags cover the source URI, which is set as the
 * intent's data.
 */
package com.calrovia.weidong.lswebview.selectorphotolibrary.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Crops a picture with the phone's crop screen: source in, JPEG at the destination out; the
 * fragment gets REQUEST_CROP back with RESULT_OK once it is written.
 */
public class Crop {
    public static final int REQUEST_CROP = 6709;

    private final Uri source;
    private final Uri destination;
    /**
     * Zero means no size limit; both must be positive before the output size extras are sent.
     */
    private int maxX;
    private int maxY;
    private boolean square;

    private Crop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop withMaxSize(int width, int height) {
        maxX = width;
        maxY = height;
        return this;
    }

    public Crop asSquare() {
        square = true;
        return this;
    }

    public Intent getIntent() {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("output", destination)
                .putExtra("outputFormat", "JPEG")
                .putExtra("return-data", false)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (square) {
            // An aspect ratio of 1 to 1 keeps the selection square.
            intent.putExtra("aspectX", 1).putExtra("aspectY", 1);
        }
        // Both dimensions must be set: withMaxSize(300, 0) sends no size at all.
        if (maxX > 0 && maxY > 0) {
            intent.putExtra("outputX", maxX).putExtra("outputY", maxY);
        }
        return intent;
    }

    public void start(Activity activity, Fragment fragment) {
        // Started from the fragment, so the result arrives in the fragment's onActivityResult with
        // REQUEST_CROP.
        fragment.startActivityForResult(getIntent(), REQUEST_CROP);
    }
}
