/*
 * Binds an IScanZxingView to BasePresenter and adds no behavior of its own.
 */
package com.lanmenix.preseneter;

import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.ui.IScanZxingView;

public class ScanZxingPresenter extends BasePresenter<IScanZxingView> {
}
