/*
 * View callbacks for a question list: success with the list, failure with an AGException, and
 * zipComplete.
 */
package com.lanmenix.ui;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.link.bean.QuestionBean;

import java.util.List;

public interface IQuestionView extends IBaseView {
    void onRequestQuestionListSuccess(List<QuestionBean> list);

    void zipComplete();

    void onRequestQuestionListFailed(AGException exception);

}
