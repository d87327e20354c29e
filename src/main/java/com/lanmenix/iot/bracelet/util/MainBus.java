package com.lanmenix.iot.bracelet.util;

import com.lanmenix.iot.bracelet.base.BasePresenterCard;

/**
 * 主界面通知
 */
public interface MainBus extends BasePresenterCard {
}
