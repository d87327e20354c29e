/*
 * Requests the detail of one membership right and reports only whether it succeeded. The result
 * goes to the view through showResult. Every callback first checks that the view is still
 * attached.
 */
package com.rm.store.membership.present;

import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.membership.contract.MembershipInterestDetailContract;
import com.rm.store.membership.model.data.MembershipInterestDetailDataSource;

/**
 * 权益详情
 */
public class MembershipInterestDetailPresent extends MembershipInterestDetailContract.Present {

    public MembershipInterestDetailPresent(MembershipInterestDetailContract.View view) {
        super(view);
    }

    /**
     * Replaces the data source set by the parent with the interest-detail source, so dataSource is
     * non-null before loadDetail runs.
     */
    @Override
    protected void createDataSource() {
        super.createDataSource();
        dataSource = new MembershipInterestDetailDataSource();
    }

    /**
     * 加载权益详情
     */
    public void loadDetail(String rightsType) {
        // The response body is ignored; success always reports true with an empty message, empty
        // reports false with an empty message, and failure reports false with the server message.
        dataSource.fetchInterestDetail(rightsType, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                view.showResult(true, "");
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.showResult(false, "");
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                if (view == null) {
                    return;
                }
                view.showResult(false, msg);
            }
        });
    }
}
