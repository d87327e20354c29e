/*
 * Loads one tab's product list page by page for the view. A refresh requests page 1 and replaces
 * the data; a load-more requests the next page and appends it. pageNum is the only state kept. The
 * server's page number replaces it after each success, and a failed load-more steps it back so the
 * same page is requested again.
 */
package com.rm.store.home.present;

import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.home.contract.HomeTabContract;
import com.rm.store.home.model.data.HomeTabDataSource;
import com.rm.store.home.model.entity.HomeTabItemEntity;

import java.util.List;

public class HomeTabPresent extends HomeTabContract.Present {

    private int pageNum;

    public HomeTabPresent(HomeTabContract.View view) {
        super(view);
    }

    @Override
    protected void createDataSource() {
        super.createDataSource();
        this.dataSource = new HomeTabDataSource();
    }

    public void loadItems(boolean isRefresh, String tabTitle) {
        if (view == null) {
            return;
        }
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        dataSource.loadTabItems(pageNum, tabTitle, new StoreCommonListCallback<HomeTabItemEntity>() {
            @Override
            public void onSuccess(List<HomeTabItemEntity> data, StoreListDataEntity responseEntity) {
                if (view == null) {
                    return;
                }
                // onRefreshComplete is told whether the server reports another page.
                view.onRefreshComplete(isRefresh, responseEntity.hasNextPage());
                pageNum = responseEntity.pageNum;
                if (isRefresh) {
                    view.setData(data);
                } else {
                    view.appendData(data);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // An empty reply is shown as a network error for both refresh and load-more.
                view.showNetworkError();
            }

            @Override
            public void onFailMessage(String errorMessage) {
                super.onFailMessage(errorMessage);
                if (view == null) {
                    return;
                }
                // Example: a failed load of page 4 sets pageNum back to 3.
                pageNum = isRefresh ? 1 : --pageNum;
                view.onLoadFail(isRefresh, errorMessage);
            }
        });
    }

}
