package com.lanmenix.aiot.activity.timer.view;

import com.lanmenix.iot.common.mvp.IBaseView;

/**
 * View of the repeat-days screen (SetTimingDateActivity); it hands its choice back through the
 * activity result, so no presenter calls into it.
 */
public interface ISetTimingDateView extends IBaseView {
}
