/*
 * Runs a logistics query through SelfLogisticsQueryDataSource and shows the parsed list in the
 * view. A missing, empty or unparsable-to-empty reply shows an empty list instead of an error,
 * while failures show a message.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.contract.SelfLogisticsQueryContract;
import com.rm.store.user.model.data.SelfLogisticsQueryDataSource;
import com.rm.store.user.model.entity.SelfLogisticsQueryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自有物流code查询
 *
 */
public class SelfLogisticsQueryPresent extends SelfLogisticsQueryContract.Present {

    public SelfLogisticsQueryPresent(SelfLogisticsQueryContract.View view) {
        super(view);
    }

    @Override
    protected void createDataSource() {
        super.createDataSource();
        // The data source is replaced after the base setup, so queryLogistics below runs on
        // SelfLogisticsQueryDataSource.
        dataSource = new SelfLogisticsQueryDataSource();
    }

    public void queryLogistics(String sn, String mobileNums) {
        if (view == null) {
            return;
        }
        // Only sn is checked here. mobileNums is passed on as given, even when it is null or
        // empty.
        if (TextUtils.isEmpty(sn)) {
            view.showError("unknown error ");
            return;
        }

        dataSource.queryLogistics(sn, mobileNums, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity s) {
                if (view == null) {
                    return;
                }
                // Missing data and an empty parsed array both go to onEmpty, so the view gets an
                // empty list with loading hidden rather than an error.
                if (s == null || TextUtils.isEmpty(s.data)) {
                    onEmpty();
                    return;
                }
                // The data string is parsed as a JSON array of SelfLogisticsQueryEntity.
                List<SelfLogisticsQueryEntity> result = JsonConvert.fromJsonArray(s.data, SelfLogisticsQueryEntity.class);
                if (result == null || result.size() == 0) {
                    onEmpty();
                    return;
                }

                view.hideLoading();
                view.showLogisticsList(result);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showLogisticsList(new ArrayList<>());
            }

            @Override
            public void onFailMessage(String errorMsg) {
                if (view == null) {
                    return;
                }
                // The failure path makes no hideLoading call of its own.
                view.showError(errorMsg);
            }
        });
    }
}
