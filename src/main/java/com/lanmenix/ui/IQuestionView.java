package com.lanmenix.ui;

import com.prinono.app.comm.lib.http.AGException;
import com.lanmenix.base.IBaseView;
import com.lanmenix.bean.QuestionBean;

import java.util.List;

/**
 * Question list success or failure, and a signal when zipping is complete.
 */
public interface IQuestionView extends IBaseView {
    void onRequestQuestionListSuccess(List<QuestionBean> list);

    void zipComplete();

    void onRequestQuestionListFailed(AGException exception);

}
