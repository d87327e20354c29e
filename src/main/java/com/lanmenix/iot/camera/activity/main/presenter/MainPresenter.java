/*
 * Presenter for IMainView built on BasePresenter; it only creates and holds a MainModel and adds
 * no behaviour of its own.
 */
package com.lanmenix.iot.camera.activity.main.presenter;

import com.lanmenix.iot.camera.activity.main.model.MainModel;
import com.lanmenix.iot.camera.activity.main.view.IMainView;
import com.lanmenix.iot.common.mvp.BasePresenter;

public class MainPresenter extends BasePresenter<IMainView> {

    private MainModel model = new MainModel();
}
