/*
 * Empty presenter with an Object view type; it adds no members to BasePresenter.
 */
package com.lanmenix.iot.bracelet.detail.sport.presenter;

import com.lanmenix.iot.common.mvp.BasePresenter;

public class ShareSpoCusFragPresent extends BasePresenter<Object> {
}
