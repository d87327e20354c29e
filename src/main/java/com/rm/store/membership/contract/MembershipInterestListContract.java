/*
 * Defines the MVP contract for the membership level interest list. DataSource has one fetch with
 * no parameters that returns a raw StoreResponseEntity. View declares no methods of its own, so
 * results reach it only through BaseRefreshView typed with List<MembershipListEntity>.
 */
package com.rm.store.membership.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.membership.model.entity.MembershipListEntity;

import java.util.List;

/**
 * 会员等级权益
 */
public interface MembershipInterestListContract {
    /**
     * The constructor only hands the view to BasePresent; a subclass does the fetching.
     */
    abstract class Present extends BasePresent<MembershipInterestListContract.View, MembershipInterestListContract.DataSource> {
        public Present(MembershipInterestListContract.View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {
        // 获取权益列表
        void fetchInterestList(StoreCommonCallback<StoreResponseEntity> callback);
    }

    interface View extends BaseRefreshView<List<MembershipListEntity>> {
    }
}
