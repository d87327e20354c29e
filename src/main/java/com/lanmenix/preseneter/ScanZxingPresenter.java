package com.lanmenix.preseneter;

import com.lanmenix.base.BasePresenter;
import com.lanmenix.ui.IScanZxingView;

/**
 * Adds nothing to BasePresenter; it only binds IScanZxingView.
 */
public class ScanZxingPresenter extends BasePresenter<IScanZxingView> {
}
