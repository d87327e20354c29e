/*
 * Presenter for the permission list screen; all its behaviour comes from CommonCardPresenter.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.detail.view.PermissionListView;

public class PermissionListPresent extends CommonCardPresenter<PermissionListView> {

}
