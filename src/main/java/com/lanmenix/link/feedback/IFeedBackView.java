/*
 * View contract that lets a presenter enable or disable the submit action.
 */
package com.lanmenix.link.feedback;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IFeedBackView extends IBaseView {

    void setSubmitEnabled(boolean enable);
}
