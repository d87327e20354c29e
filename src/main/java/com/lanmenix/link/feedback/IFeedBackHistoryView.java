/*
 * View contract for screens that receive a FeedBackHistoryBean to display.
 */
package com.lanmenix.link.feedback;

import com.lanmenix.iot.common.model.FeedBackHistoryBean;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface IFeedBackHistoryView extends IBaseView {

    void showHistory(FeedBackHistoryBean feedBackHistoryBean);
}
