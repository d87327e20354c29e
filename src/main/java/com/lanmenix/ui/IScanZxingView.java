package com.lanmenix.ui;

import com.lanmenix.base.IBaseView;

/**
 * Marker interface that adds nothing to IBaseView.
 */
public interface IScanZxingView extends IBaseView {

}
