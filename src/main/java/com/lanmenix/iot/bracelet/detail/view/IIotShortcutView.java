package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.common.mvp.IBaseView;

/**
 * IOT 快捷开关view
 *
 */
public class IIotShortcutView implements IBaseView {

}
