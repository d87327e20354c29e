package com.lanmenix.link.location.gofence;

import com.lanmenix.iot.common.mvp.IBaseView;

/** The geofence editor's view: GeofencePresenter uses only its context. */
public interface GfPView extends IBaseView {
}
