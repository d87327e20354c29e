/*
 * Presenter bound to an IPermissionListView that adds nothing to what CommonCardPresenter already
 * supplies.
 */
package com.lanmenix.iot.bracelet.setting;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.detail.view.IPermissionListView;

public class PermissionListPresent extends CommonCardPresenter<IPermissionListView> {
}
