/*
 * Pages through ended crowdfunding projects: loadPage(true) restarts at page 1 and replaces the
 * view's data, and loadPage(false) requests the next page and appends it. pageNum is advanced
 * before the request, then taken from the server's reply on success or rolled back on failure, so
 * the next call continues after the last page that loaded.
 */
package com.rm.store.crowdfunding.present;

import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.crowdfunding.contract.CrowdfundingPastContract;
import com.rm.store.crowdfunding.model.data.CrowdfundingPastDataSource;
import com.rm.store.crowdfunding.model.entity.CrowdfundingPastEntity;

import java.util.List;

/**
 * 众筹 - 过往项目列表 - 逻辑层
 */
public class CrowdfundingPastPresent extends CrowdfundingPastContract.Present {

    /**
     * Starts at 0, so even a first non-refresh load requests page 1.
     */
    private int pageNum;

    public CrowdfundingPastPresent(CrowdfundingPastContract.View view) {
        super(view);
    }

    @Override
    protected void initDataSource() {
        super.initDataSource();
        this.dataSource = new CrowdfundingPastDataSource();
    }

    public void loadPage(boolean refresh) {
        if (view == null) {
            return;
        }
        if (refresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        dataSource.loadEndedList(pageNum, new StoreCommonListCallback<CrowdfundingPastEntity>() {
            @Override
            public void onSuccess(List<CrowdfundingPastEntity> list, StoreListDataEntity dataEntity) {
                if (view == null) {
                    return;
                }
                // The server's hasNextPage decides whether the view allows loading more.
                view.setLoadState(refresh, dataEntity.hasNextPage());
                pageNum = dataEntity.pageNum;
                if (refresh) {
                    view.showData(list);
                } else {
                    view.appendData(list);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    // An empty page only hides the loading state; pageNum keeps the advanced
                    // value.
                    view.hideLoading();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    // Undoes the advance: a failed load of page 3 leaves pageNum at 2, so the next
                    // load asks for page 3 again, while a failed refresh stays at 1.
                    pageNum = refresh ? 1 : pageNum - 1;
                    view.showError(refresh, message);
                }
            }
        });
    }
}
