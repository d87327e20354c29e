/*
 * Requests one page of feedback history and hands it to the attached view. The subscription is
 * tied to the view's lifecycle owner through AutoDispose, and both outcomes reach the view only
 * while it is attached. A failure is passed on as null, which the view handles like an empty page.
 */
package com.lanmenix.link.feedback;

import com.lanmenix.iot.common.model.FeedBackHistoryBean;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.link.api.feedback.FeedbackApiHelper;

public class FeedBackHistoryPresenter extends BasePresenter<IFeedBackHistoryView> {

    /**
     * country receives the language code the view passes in.
     */
    public void loadHistory(int page, int size, String country){
        FeedbackApiHelper.Companion.getFeedbackList(page, size, country)

            .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
            .subscribe(new BaseObserver() {
                @Override
                public void onSuccess(Object result) {
                    deliverHistory((FeedBackHistoryBean) result);
                }

                @Override
                public void onFailed(int code, String reason) {
                    if (isAttachView()) {
                        getView().showHistory(null);
                    }
                }
            });
    }

    private void deliverHistory(FeedBackHistoryBean result){
        if (isAttachView()) {
            getView().showHistory(result);
        }
    }

}
