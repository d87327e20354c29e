/*
 * Drives the discover screen. It listens on the event bus for home settings and for re-clicks of a
 * tab, loads head data first and then chains into the paged recommend list, and routes each
 * outcome to the view. loadHeadData leads to parseHeadData, which calls loadRecommendList on
 * success or when the head is empty, and the list result goes through parseRecommendList.
 * currentPage is shared state: a pull-down resets it to 1, a load-more advances it, the server's
 * page overwrites it on success, and a failed load-more rolls it back. Both bus subscriptions made
 * in the constructor live until onDestroy.
 */
package com.rm.store.discover.present;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.discover.contract.DiscoverContract;
import com.rm.store.discover.model.entity.DiscoverEntity;
import com.rm.store.discover.model.entity.DiscoverHeadEntity;
import com.rm.store.discover.model.entity.DiscoverPageEntity;
import com.rm.store.discover.model.entity.DiscoverResponseEntity;
import com.rm.store.home.model.entity.MainSettingEntity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverPresent extends DiscoverContract.Presenter {
    /**
     * Holds the page last requested or confirmed by the server. It starts at 0, so a load-more
     * before any pull-down asks for page 1.
     */
    private int currentPage;
    private Disposable settingDisposable;
    private Disposable tabReselectDisposable;

    public DiscoverPresent(DiscoverContract.View view) {
        super(view);
        // Settings arrive as a JSON string on this bus event; the disposable is kept so onDestroy
        // can release it.
        settingDisposable = RxBus2.getInstance().subscribe2("store_home_tab_top_setting", this::handleSettingEvent, DiscoverPresent::onSettingEventError);
        subscribeTabReselect();
    }

    /**
     * Ignores the event once the view is gone or when the payload is empty; a payload that does
     * not parse to an entity is dropped as well.
     */
    private void handleSettingEvent(String entity) throws Exception {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(entity)) {
            return;
        }
        MainSettingEntity mainSettingEntity = JsonConvert.fromJson(entity, MainSettingEntity.class);
        if (mainSettingEntity != null) {
            view.showMainSetting(mainSettingEntity);
        }
    }

    /**
     * Errors from the settings stream are discarded, so they reach neither the view nor the
     * caller.
     */
    private static void onSettingEventError(Throwable throwable) throws Exception {

    }

    /**
     * 订阅store_main_tab_btn_click_again事件，再次点击发现tab时滚动到顶部
     */
    public void subscribeTabReselect() {
        tabReselectDisposable = RxBus2.getInstance().subscribe3("store_main_tab_btn_click_again", Integer.class, this::onTabReselected, DiscoverPresent::onTabEventError);
    }

    private static void onTabEventError(Throwable throwable) throws Exception {

    }

    /**
     * The event carries the index of the tapped tab. Only index 2 triggers the scroll, and
     * re-clicks on any other tab are ignored.
     */
    private void onTabReselected(Integer index) throws Exception {
        if (view == null) {
            return;
        }
        if (index == 2) {
            // 点击发现tab时，滚到最顶部
            view.scrollToTop();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Releases both subscriptions together and nulls the fields, so the bus no longer calls
        // back into this presenter.
        RxBus2.getInstance().unsubscribe(settingDisposable, tabReselectDisposable);
        settingDisposable = null;
        tabReselectDisposable = null;
    }

    /**
     * The head request goes first, and the recommend list is only requested from inside its result
     * handling. One call therefore refreshes both.
     */
    public void loadHeadData(boolean isPullDown) {
        if (view == null) {
            return;
        }
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getCdnUrl("api/store-app/reviews-topics"))
                .subscribe(s -> parseHeadData(isPullDown, s), this::onHeadError);
    }

    /**
     * isPullDown is carried through so the chained list load and any error keep the same
     * refresh-or-append mode.
     */
    private void parseHeadData(boolean isPullDown, String s) throws Exception {
        parseEntity(s, new StoreCommonCallback<DiscoverHeadEntity>() {
            @Override
            public void onSuccess(DiscoverHeadEntity entity) {
                if (view == null) {
                    return;
                }
                if (entity == null) {
                    // A null entity is treated like an empty response, which still goes on to load
                    // the list.
                    onEmpty();
                } else {
                    view.showHeadData(entity);
                    loadRecommendList(isPullDown);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // Missing head data does not block the screen: the list still loads.
                loadRecommendList(isPullDown);
            }

            @Override
            public void onFail(String code, int errorCode, String message) {
                super.onFail(code, errorCode, message);
                if (view == null) {
                    return;
                }
                // The code argument carries the response message text (see parseEntity), so that
                // text is what the view shows.
                view.showError(isPullDown, code);
            }
        }, DiscoverHeadEntity.class);
    }

    /**
     * A transport error on the head request is always reported as a pull-down failure, whatever
     * mode the caller asked for.
     */
    private void onHeadError(Throwable throwable) throws Exception {
        if (view == null) {
            return;
        }
        view.showError(true, throwable.getMessage());
    }

    public void loadRecommendList(boolean isPullDown) {
        if (view == null) {
            return;
        }
        // Example: after pages 1 and 2 are shown, a load-more requests page 3, while a pull-down
        // starts again at 1.
        if (isPullDown) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        Map<String, String> param = new HashMap<>();
        // Each page holds 20 items.
        param.put("size", "20");
        param.put("page", String.valueOf(currentPage));
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getCdnUrl("api/store-app/recommend"), param)
                .subscribe(s -> parseRecommendList(isPullDown, s), throwable -> onRecommendError(isPullDown, throwable));
    }

    private void parseRecommendList(boolean isPullDown, String s) throws Exception {
        parseResponse(s, new StoreCommonCallback<DiscoverResponseEntity>() {
            @Override
            public void onSuccess(DiscoverResponseEntity entity) {
                if (view == null) {
                    return;
                }

                // Both data and page must be present; if either is missing the result is treated
                // as empty.
                if (TextUtils.isEmpty(entity.getStringData()) || TextUtils.isEmpty(entity.page)) {
                    onEmpty();
                } else {

                    List<DiscoverEntity> discoverEntityList = JsonConvert.fromJsonArray(entity.getStringData(), DiscoverEntity.class);
                    DiscoverPageEntity pageEntity = JsonConvert.fromJson(entity.getPageData(), DiscoverPageEntity.class);
                    // hasNextPage tells the view whether further load-more calls are allowed.
                    view.setLoadState(isPullDown, pageEntity.hasNextPage());
                    // Takes the server's page number over the local counter, so the next load-more
                    // continues from what was actually returned.
                    currentPage = pageEntity.currentPage;
                    if (isPullDown) {
                        view.showData(discoverEntityList);
                    } else {
                        view.appendData(discoverEntityList);
                    }
                }
            }

            @Override
            public void onFail(String code, int errorCode, String message) {
                super.onFail(code, errorCode, message);
                if (view == null) {
                    return;
                }
                // Undoes the increment made in loadRecommendList so the same page is retried. For
                // example, if page 3 fails the counter goes back to 2; a failed pull-down stays at
                // 1.
                if (!isPullDown) {
                    currentPage--;
                }
                view.showError(isPullDown, code);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // An empty result only hides the loading indicator and leaves the list and
                // currentPage as they are.
                view.hideLoading();
            }
        });
    }

    /**
     * Applies the same rollback as onFail, for network-level errors, and shows the throwable's
     * message.
     */
    private void onRecommendError(boolean isPullDown, Throwable throwable) throws Exception {
        if (view == null) {
            return;
        }
        if (!isPullDown) {
            currentPage--;
        }
        view.showError(isPullDown, throwable.getMessage());
    }

    /**
     * Checks only the envelope. An empty or unparsable body fails with the "unknown error " text.
     * A non-success status fails with the server message as both code and message. On success the
     * whole envelope is handed over for the caller to unpack.
     */
    private void parseResponse(String response, StoreCommonCallback<DiscoverResponseEntity> callback) {
        if (TextUtils.isEmpty(response)) {
            callback.onFail("unknown error ", 0, "");
            return;
        }

        DiscoverResponseEntity entity = JsonConvert.fromJson(response, DiscoverResponseEntity.class);
        if (entity == null) {
            callback.onFail("unknown error ", 0, "");
            return;
        }
        if (entity.isSuccess()) {
            callback.onSuccess(entity);
        } else {
            callback.onFail(entity.getMessage(), entity.code, entity.getMessage());
        }
    }

    /**
     * Works like parseResponse but also decodes the data string into clazz. A successful envelope
     * whose data decodes to null goes to onEmpty instead of onSuccess.
     */
    private <T> void parseEntity(String response, StoreCommonCallback<T> callback, Class<T> clazz) {
        if (TextUtils.isEmpty(response)) {
            callback.onFail("unknown error ", 0, "");
            return;
        }

        DiscoverResponseEntity entity = JsonConvert.fromJson(response, DiscoverResponseEntity.class);
        if (entity == null) {
            callback.onFail("unknown error ", 0, "");
            return;
        }
        if (!entity.isFail()) {
            T t = JsonConvert.fromJson(entity.getStringData(), clazz);
            if (t == null) {
                callback.onEmpty();
            } else {
                callback.onSuccess(t);
            }
        } else {
            callback.onFail(entity.getMessage(), entity.code, entity.getMessage());
        }
    }
}
