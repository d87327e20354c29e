/*
 * Presenter type with no members of its own; all its behaviour comes from BasePresenter.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.common.mvp.BasePresenter;

public class DailMyListPresenter extends BasePresenter {
}
