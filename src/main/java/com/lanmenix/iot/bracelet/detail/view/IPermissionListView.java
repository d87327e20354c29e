/*
 * Declares no methods of its own and only extends IBaseView.
 */
package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IPermissionListView extends IBaseView {
}
