/*
 * Fetches the user's coin detail summary once and hands the parsed object to the view, and does
 * nothing when the view is gone or the reply carries no data.
 */
package com.rm.store.coins.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.coins.contract.CoinsDetailContract;
import com.rm.store.coins.model.data.CoinsDetailDataSource;
import com.rm.store.coins.model.entity.RmUserCoinsInfoEntity;

/**
 * <p>
 * Label: 金币明细页面依赖类
 */
public class CoinsDetailPresent extends CoinsDetailContract.Present {
    public CoinsDetailPresent(CoinsDetailContract.View view) {
        super(view);
        dataSource = new CoinsDetailDataSource();
    }

    public void loadCoinsInfo() {
        if (view == null) {
            return;
        }
        dataSource.loadCoinsDetailInfo(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data != null && !TextUtils.isEmpty(data.getStringData())) {
                    // The whole payload is a single JSON object mapped onto the info entity.
                    RmUserCoinsInfoEntity userCoinsDetail = JsonConvert.fromJson(data.getStringData(), RmUserCoinsInfoEntity.class);
                    view.showCoinsDetailInfo(userCoinsDetail);
                }
            }
        });
    }
}
