/*
 * View contract for showing picture settings: size, quality, watermark flag, photo count and save
 * path.
 */
package com.lanmenix.iot.camera.activity.setting.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IPictureSettingView extends IBaseView {
    void setPhotoSize(String size);

    void setPhotoQuality(int quality);

    void setWatermarkEnabled(boolean enabled);

    void setPhotoCount(int count);

    void setPhotoPath(String path);
}
