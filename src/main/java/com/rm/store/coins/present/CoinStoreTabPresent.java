/*
 * Loads the paged, sortable product list for one coin store tab and keeps a countdown running
 * until the latest exchange time among the loaded items. loadCoinStoreList builds the request from
 * the page counter, the label and the sort choice, then shows or appends the returned page. On
 * success it feeds the largest exchangeTime into startCountDown, which posts a bus event once a
 * second until that moment. pageNum, lastExchangeTime and countDownTimer carry over between calls,
 * and a refresh resets all three before fetching.
 */
package com.rm.store.coins.present;

import android.os.CountDownTimer;

import androidx.lifecycle.LifecycleOwner;

import com.rm.base.bus.RxBus2;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.coins.contract.CoinStoreTabContract;
import com.rm.store.coins.model.data.CoinStoreTabDataSource;
import com.rm.store.coins.model.entity.CoinStoreEntity;
import com.rm.store.coins.model.entity.SortType;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Label: 金币商城Tab列表页面
 */
public class CoinStoreTabPresent extends CoinStoreTabContract.Present {

    /**
     * At most one timer runs, because every start or reset cancels the previous one first and
     * onDestroy cancels it as well.
     */
    private CountDownTimer countDownTimer;

    /**
     * Largest exchangeTime seen since the last refresh, with 0 meaning none, and a timer is only
     * restarted when a page raises it.
     */
    private long lastExchangeTime;

    /**
     * Page last requested, starting at 1; it is replaced by the server's page number on success
     * and rolled back on failure.
     */
    private int pageNum;

    public CoinStoreTabPresent(CoinStoreTabContract.View view) {
        super(view);
        dataSource = new CoinStoreTabDataSource();
    }

    /**
     * 获取金币列表数据
     */
    public void loadCoinStoreList(boolean refresh, String labelName, SortType sortType) {
        if (view == null) {
            return;
        }
        if (refresh) {
            pageNum = 1;
            cancelCountDown();
            lastExchangeTime = 0L;
        } else {
            pageNum++;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "20");
        params.put("menuTitle", String.valueOf(labelName));
        // Sort maps to two codes: labelType 1 for price or 2 for coin, and sortType 1 for
        // descending or 2 for ascending, so CoinASC sends labelType 2 with sortType 2.
        switch (sortType) {
            case PriceDESC:
                params.put("labelType", String.valueOf(1));
                params.put("sortType", String.valueOf(1));
                break;
            case PriceASC:
                params.put("labelType", String.valueOf(1));
                params.put("sortType", String.valueOf(2));
                break;
            case CoinDESC:
                params.put("labelType", String.valueOf(2));
                params.put("sortType", String.valueOf(1));
                break;
            case CoinASC:
                params.put("labelType", String.valueOf(2));
                params.put("sortType", String.valueOf(2));
                break;
        }
        dataSource.loadCoinStoreList(params, new StoreCommonListCallback<CoinStoreEntity>() {
            @Override
            public void onSuccess(List<CoinStoreEntity> listData, StoreListDataEntity data) {
                if (view == null) {
                    return;
                }
                view.setLoadState(refresh, data.hasNextPage());
                // The server's page number replaces the local counter, so the next load-more
                // continues from the page actually returned.
                CoinStoreTabPresent.this.pageNum = data.pageNum;
                if (refresh) {
                    view.showData(listData);
                } else {
                    view.appendData(listData);
                }
                long last = 0;
                for (int index = 0; index < listData.size(); index++) {
                    CoinStoreEntity item = listData.get(index);
                    if (item.exchangeTime > 0) {
                        last = Math.max(last, item.exchangeTime);
                    }
                    // The running maximum is checked for each item, so the timer restarts whenever
                    // it passes the stored time. An exchangeTime 5000 ms ahead gives a 6000 ms
                    // timer, so its final event fires one second after the exchange moment.
                    if (lastExchangeTime < last) {
                        cancelCountDown();
                        lastExchangeTime = last;
                        startCountDown(lastExchangeTime - System.currentTimeMillis() + 1000);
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

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                // Failure undoes the increment made before the request, so a failed page 3 leaves
                // pageNum at 2 and the next load-more asks for page 3 again, while a failed
                // refresh stays on 1.
                pageNum = refresh ? 1 : --pageNum;
                view.showError(refresh, message);
            }
        });
    }

    /**
     * 启动倒计时
     */
    private void startCountDown(long millisInFuture) {
        if (view == null) {
            return;
        }
        cancelCountDown();
        // Exchange times already past give a zero or negative duration and start no timer.
        if (millisInFuture <= 0) {
            return;
        }
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (view == null) {
                    return;
                }
                // Only the event name is posted, and the remaining time is not passed along.
                RxBus2.getInstance().post("store_coin_store_list_count_down");
            }

            @Override
            public void onFinish() {
                if (view == null) {
                    return;
                }
                RxBus2.getInstance().post("store_coin_store_list_count_down");
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Stops the timer so no list countdown events are posted after the owner is destroyed.
        cancelCountDown();
    }
}
