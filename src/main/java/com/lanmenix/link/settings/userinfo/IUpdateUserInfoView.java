package com.lanmenix.link.settings.userinfo;

import com.lanmenix.iot.common.mvp.IBaseView;

/**
 * Result callbacks for profile edits. The avatar reports the uploaded image string, which
 * HeadActivity treats as failure when empty. Every other field reports a success flag.
 */
public interface IUpdateUserInfoView extends IBaseView {

    void showHeadSetResult(String uploadedImage);

    void showNameSetResult(boolean result);

    void showGenderSetResult(boolean result);

    void showHeightSetResult(boolean result);

    void showWeightSetResult(boolean result);

    void showUnitSetResult(boolean result);

    void showTargetSetResult(boolean result);

}
