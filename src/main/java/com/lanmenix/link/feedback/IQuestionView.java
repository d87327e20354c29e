/*
 * View contract for a question list: a loading state, the loaded QuestionBean list, or an
 * AGException error.
 */
package com.lanmenix.link.feedback;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.link.bean.QuestionBean;

import java.util.List;

public interface IQuestionView extends IBaseView {

    void showLoading();

    void showQuestions(List<QuestionBean> list);

    void showError(AGException e);
}
