package com.lanmenix.link.sport.modules.sport.map;

import android.graphics.Bitmap;

/**
 * <p>Desc:截图 </p>
 */
public interface MapScreenShotCallback {

    /**
     * 地图截图
     * @param bitmap 截图
     */
    void shotComplet(Bitmap bitmap);
}
