/*
 * View type that adds no callbacks beyond IBaseView.
 */
package com.lanmenix.ui;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IScanZxingView extends IBaseView {

}
