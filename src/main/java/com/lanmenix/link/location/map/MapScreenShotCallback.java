/*
 * Callback interface with one method that hands a finished Bitmap to its implementer.
 */
package com.lanmenix.link.location.map;

import android.graphics.Bitmap;

public interface MapScreenShotCallback {
    void shotComplet(Bitmap bitmap);
}
