/*
 * Defines the MVP contract for one membership interest's detail. The presenter fetches the detail
 * by string id through DataSource, receiving a raw StoreResponseEntity, and reports the outcome
 * through View.showResult. View extends BaseRefreshView with no type argument.
 */
package com.rm.store.membership.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;

/**
 * 会员权益详情
 */
public interface MembershipInterestDetailContract {

    abstract class Present extends BasePresent<MembershipInterestDetailContract.View, MembershipInterestDetailContract.DataSource> {
        public Present(MembershipInterestDetailContract.View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {
        // 获取权益详情
        void fetchInterestDetail(String id, StoreCommonCallback<StoreResponseEntity> callback);
    }

    interface View extends BaseRefreshView {

        void showResult(boolean isSuccess, String message);
    }
}
