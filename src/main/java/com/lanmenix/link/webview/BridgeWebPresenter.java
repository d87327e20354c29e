package com.lanmenix.link.webview;

import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.mvp.IBaseView;

/** Presenter of the bridge web page (help, FAQ); the page itself does its work through the JS bridge. */
public class BridgeWebPresenter extends BasePresenter<IBaseView> {
}
