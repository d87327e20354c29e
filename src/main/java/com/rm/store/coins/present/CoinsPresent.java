/*
 * Drives the coin home page, where loading its sections, exchanging a coupon, loading the coupon
 * list and loading the user's coin info all go through one coin data source and report to the
 * contract view. loadCoinsData also scans the supermarket section for the latest exchange time and
 * runs a countdown that posts a bus event every second until then. exchangeCoins follows up with
 * loadCoupons whether the exchange succeeded or failed. The timer and the stored exchange time are
 * shared state, reset on each home load, and the timer is cancelled when the owner is destroyed.
 */
package com.rm.store.coins.present;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.coins.contract.CoinsContract;
import com.rm.store.coins.model.data.CoinDataSource;
import com.rm.store.coins.model.entity.CoinStoreEntity;
import com.rm.store.coins.model.entity.RmCoinsEntity;
import com.rm.store.coins.model.entity.RmUserCoinsInfoEntity;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;

import java.util.List;

/**
 * <p>
 * Label: 金币社区页面依赖类
 */
public class CoinsPresent extends CoinsContract.Present {

    /**
     * Only one timer runs, and the old one is cancelled before a new one replaces it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Latest exchangeTime found in the supermarket section on the last home load, or 0 when none
     * was found.
     */
    private long lastExchangeTime;

    public CoinsPresent(CoinsContract.View view) {
        super(view);
        dataSource = new CoinDataSource();
    }

    /**
     * 获取金币首页数据
     */
    public void loadCoinsData() {
        if (view == null) {
            return;
        }
        // The timer is reset before the request, so a timer for the old data is not left running
        // while the new data is fetched.
        cancelCountDown();
        lastExchangeTime = 0;
        dataSource.loadCoinsInfo(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data != null && !TextUtils.isEmpty(data.getStringData())) {
                    List<RmCoinsEntity> listData = JsonConvert.fromJsonArray(data.getStringData(), RmCoinsEntity.class);
                    for (RmCoinsEntity item : listData) {
                        // Only the first supermarket section with non-empty content is scanned,
                        // and its content is itself a JSON array of store items nested inside the
                        // section.
                        if (item.tabCode.equals("supermarket") && !TextUtils.isEmpty(item.content)) {
                            List<CoinStoreEntity> jData = JsonConvert.fromJsonArray(item.content, CoinStoreEntity.class);
                            if (jData != null && jData.size() > 0) {
                                for (int index = 0; index < jData.size(); index++) {
                                    CoinStoreEntity entity = jData.get(index);
                                    if (entity.exchangeTime > 0) {
                                        // Items with an exchangeTime of 0 or less are ignored, and
                                        // the rest can only raise the maximum.
                                        lastExchangeTime = Math.max(lastExchangeTime, entity.exchangeTime);
                                    }
                                }
                            }
                            break;
                        }
                    }
                    // An empty section list reaches the view as null rather than as an empty list.
                    if (listData.size() == 0) {
                        view.hideLoading();
                        view.showData(null);
                    } else {
                        view.hideLoading();
                        view.showData(listData);
                    }
                    // This runs even when no time was found: with lastExchangeTime at 0 the
                    // duration is far below zero and no timer starts, while a time 30 s ahead
                    // gives a 31 s timer.
                    startCountDown(lastExchangeTime - System.currentTimeMillis() + 1000);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.showData(null);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showError(message);
            }
        });
    }

    /**
     * 兑换优惠券，完成后刷新优惠券列表
     *
     * @param couponCode 优惠券编码
     */
    public void exchangeCoins(String couponCode) {
        if (view == null || TextUtils.isEmpty(couponCode)) {
            return;
        }

        dataSource.exchangeCoupon(couponCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // Success shows a positive result with an empty message, then reloads the coupons
                // so the list reflects the exchange.
                view.showActionResult(true, "");
                //更新优惠券列表
                loadCoupons();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                // Failure shows the server message and still reloads the coupons.
                view.showActionResult(false, message);
                //更新优惠券列表
                loadCoupons();
            }
        });
    }

    //加载优惠券
    public void loadCoupons() {
        if (view == null) {
            return;
        }

        dataSource.loadCouponsList(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // The coupon payload is a JSON array of coupon center entries.
                List<CouponsCenterEntity> listData = JsonConvert.fromJsonArray(data.getStringData(), CouponsCenterEntity.class);
                if (listData != null && listData.size() != 0) {
                    view.hideLoading();
                    view.showCouponsList(listData);
                } else {
                    // A null or empty coupon list is handed to this callback's own onEmpty, as
                    // though the server had answered empty.
                    onEmpty();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                // Coupon load failures go to the action result display rather than to a page error
                // state.
                view.showActionResult(false, message);
            }
        });

    }

    /**
     * 获取用户金币信息
     */
    public void loadUserCoinsInfo() {
        if (view == null) {
            return;
        }
        dataSource.loadUserCoinsInfo(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data != null && !TextUtils.isEmpty(data.getStringData())) {
                    // The payload is a single JSON object holding the user's coin info.
                    RmUserCoinsInfoEntity userCoinInfo = JsonConvert.fromJson(data.getStringData(), RmUserCoinsInfoEntity.class);
                    view.showUserCoinsInfo(userCoinInfo);
                }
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
        // Zero or negative durations, which come from past times or from no time found, create no
        // timer.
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
                RxBus2.getInstance().post("store_coin_store_home_count_down");
            }

            @Override
            public void onFinish() {
                if (view == null) {
                    return;
                }
                RxBus2.getInstance().post("store_coin_store_home_count_down");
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
        // Stops the timer so no home countdown events are posted once the owner is destroyed.
        cancelCountDown();
    }
}
