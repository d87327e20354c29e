/*
 * Loads the coin history list page by page, optionally filtered by change type, and inserts a date
 * heading item before each run of entries that share a formatted date. pageNum and lastEntity
 * carry over between calls, so paging continues and a date that spans two pages gets only one
 * heading. A refresh resets both before the request.
 */
package com.rm.store.coins.present;

import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.coins.contract.CoinsDetailListContract;
import com.rm.store.coins.model.data.CoinsDetailListDataSource;
import com.rm.store.coins.model.entity.CoinsDetailListEntity;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Label: 金币明细-列表页面依赖类
 */
public class CoinsDetailListPresent extends CoinsDetailListContract.Present {

    private int pageNum;

    /**
     * Latest real entry that opened a date group, compared with the following entries by formatted
     * date.
     */
    private CoinsDetailListEntity lastEntity;

    public CoinsDetailListPresent(CoinsDetailListContract.View view) {
        super(view);
    }

    @Override
    protected void init() {
        super.init();
        dataSource = new CoinsDetailListDataSource();
    }

    public void loadDetailList(boolean refresh, int changeType) {
        if (view == null) {
            return;
        }
        if (refresh) {
            pageNum = 1;
            lastEntity = null;
        } else {
            pageNum++;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "20");
        // A change type of 0 means no filter, so the parameter is left out of the request.
        if (changeType != 0) {
            params.put("changeType", String.valueOf(changeType));
        }
        dataSource.loadCoinsDetailList(params, new StoreCommonListCallback<CoinsDetailListEntity>() {
            @Override
            public void onSuccess(List<CoinsDetailListEntity> listData, StoreListDataEntity data) {
                if (view == null) {
                    return;
                }
                view.setLoadState(refresh, data.hasNextPage());
                pageNum = data.pageNum;
                // Headings are inserted into listData while it is being looped over. For A and B
                // on one date and C on the next, a heading goes in at 0, i jumps onto A, B matches
                // and is skipped, and a second heading goes before C, giving H1, A, B, H2, C, with
                // the size check reading the growing list on each pass.
                for (int i = 0; i < listData.size(); i++) {
                    if (lastEntity == null || !lastEntity.getFormat4Date().equals(listData.get(i).getFormat4Date())) {
                        // 插入日期标题项
                        CoinsDetailListEntity tittleEntity = new CoinsDetailListEntity();
                        tittleEntity.adapterType = CoinsDetailListEntity.TYPE_COINS_TITLE;
                        tittleEntity.createTime = listData.get(i).createTime;
                        tittleEntity.format4date = listData.get(i).getFormat4Date();
                        listData.add(i, tittleEntity);
                        // Pre-increment moves i onto the entry just pushed down, so the loop's own
                        // increment steps past it and that entry is not compared again.
                        lastEntity = listData.get(++i);
                    }
                }
                if (refresh) {
                    view.showData(listData);
                } else {
                    view.appendData(listData);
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

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                // Failure undoes the increment made before the request, so the same page is
                // requested again next time, while a failed refresh stays on 1.
                pageNum = refresh ? 1 : --pageNum;
                view.showError(refresh, message);
            }
        });
    }
}
