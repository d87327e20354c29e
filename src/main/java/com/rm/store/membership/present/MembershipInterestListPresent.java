/*
 * Fetches the membership-rights list, parses its JSON string into entries and hands them to the
 * view. A missing result, blank data and an empty parse all take the same empty path. Failures go
 * to showError. The last parsed list is kept in interestList.
 */
package com.rm.store.membership.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.membership.contract.MembershipInterestListContract;
import com.rm.store.membership.model.data.MembershipInterestListDataSource;
import com.rm.store.membership.model.entity.MembershipListEntity;

import java.util.List;

public class MembershipInterestListPresent extends MembershipInterestListContract.Present {

    /**
     * Reset to null at the start of each load, so it holds entries only after the most recent
     * successful parse.
     */
    private List<MembershipListEntity> interestList;

    public MembershipInterestListPresent(MembershipInterestListContract.View view) {
        super(view);
    }

    @Override
    protected void createDataSource() {
        super.createDataSource();
        dataSource = new MembershipInterestListDataSource();
    }

    /**
     * Does nothing when no view is attached, so no request is made.
     */
    public void loadInterestList() {
        if (view == null) {
            return;
        }
        interestList = null;
        dataSource.fetchInterestList(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }

                // A null result, blank data, or a parse that yields null or no entries all go to
                // onEmpty. That branch hides the loading state.
                if (result == null || TextUtils.isEmpty(result.getStringData())) {
                    onEmpty();
                } else {

                    // fromJsonArray may return null on malformed data; the next check routes that
                    // to onEmpty.
                    interestList = JsonConvert.fromJsonArray(result.getStringData(), MembershipListEntity.class);

                    if (interestList == null || interestList.size() == 0) {
                        onEmpty();
                    } else {
                        // Loading is hidden as in onEmpty, and the entries are shown.
                        view.hideLoading();
                        view.showData(interestList);
                    }
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.hideLoading();
            }

            // Only failures call showError; the empty path just hides loading.
            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                if (view == null) {
                    return;
                }
                view.showError(msg);
            }
        });
    }
}
