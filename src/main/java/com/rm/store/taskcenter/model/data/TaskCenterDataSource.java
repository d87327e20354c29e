/*
 * Loads the task center page and sends the point and push actions over HTTP, parsing responses
 * into the row entities the list shows. loadTaskCenter first fetches the point message, then zips
 * the divide detail, weekly task, banner and hot product responses into one list. It reduces the
 * two lists into one by moving the point message onto the header row, and reports the result on
 * the main thread. Each action method sends a single request and hands the raw string to
 * StoreDataDealUtil.handleResponse, or the error message to onFailMessage.
 */
package com.rm.store.taskcenter.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.taskcenter.contract.TaskCenterContract;
import com.rm.store.taskcenter.model.entity.DivideDetailEntity;
import com.rm.store.taskcenter.model.entity.PointMessageEntity;
import com.rm.store.taskcenter.model.entity.TaskCenterBaseEntity;
import com.rm.store.taskcenter.model.entity.WeekTaskMessageEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCenterDataSource implements TaskCenterContract.DataSource {

    @Override
    public void loadTaskCenter(StoreCommonCallback<List<TaskCenterBaseEntity>> callback) {
        // A null callback returns before any request starts, so nothing is fetched.
        if (callback == null) {
            return;
        }
        // concat subscribes to the zip only after the point message stream completes, so reduce
        // sees exactly two lists and calls mergeTaskItems once. A failed request or a parse
        // exception in any of the five streams ends the chain in notifyLoadError, so no partial
        // list is shown.
        Observable.concat(
                        loadPointMessage().map(TaskCenterDataSource::parsePointMessage),
                        Observable.zip(
                                loadDivideDetail(),
                                loadWeekTask(),
                                loadBannerImage(),
                                loadHotProducts(),
                                TaskCenterDataSource::buildTaskCenterItems
                        ))
                .reduce(TaskCenterDataSource::mergeTaskItems)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        items -> notifyListLoaded(callback, items),
                        throwable -> notifyLoadError(callback, throwable)
                );
    }

    /**
     * observeOn moves the later map step, and so the JSON parsing, onto the io scheduler.
     */
    private Observable<String> loadPointMessage() {

        return NetworkManager.getInstance().getString(
                        RmStoreNetworkManager.getInstance().getApiUrl(
                                "v2/task/center/get/integral/message"
                        )
                )
                .observeOn(Schedulers.io());
    }

    private Observable<String> loadDivideDetail() {
        return NetworkManager.getInstance().getString(
                        RmStoreNetworkManager.getInstance().getApiUrl(
                                "v2/task/center/integral/divide/detail"
                        )
                )
                .observeOn(Schedulers.io());
    }

    /**
     * Sends the app version from RmStoreCommonUtils as the version query parameter.
     */
    private Observable<String> loadWeekTask() {
        Map<String, String> params = new HashMap<>();
        params.put("version", RmStoreCommonUtils.getVersion());
        return NetworkManager.getInstance().getWithParams(
                        RmStoreNetworkManager.getInstance().getApiUrl(
                                "v2/task/center/getweek/task/messgae"
                        ), params
                )
                .observeOn(Schedulers.io());
    }

    private Observable<String> loadBannerImage() {
        return NetworkManager.getInstance().getString(
                        RmStoreNetworkManager.getInstance().getApiUrl(
                                "v2/task/center/banner/image"
                        )
                )
                .observeOn(Schedulers.io());
    }

    /**
     * Public, unlike the other loaders; the scene parameter is fixed at 13 and sent as the string
     * "13".
     */
    public Observable<String> loadHotProducts() {
        Map<String, String> params = new HashMap<>();
        params.put("scene", String.valueOf(13));
        return NetworkManager.getInstance().getWithParams(
                        RmStoreNetworkManager.getInstance().getApiUrl(
                                "v2/product/search/hot/products"
                        ), params
                )
                .observeOn(Schedulers.io());
    }

    /**
     * Always returns a one-item list whose entity has adapterType 1. pointMessageEntity stays null
     * when the response is missing, is not a success, or has empty data. Exceptions from
     * JsonConvert propagate and fail the whole load.
     */
    private static List parsePointMessage(String s) throws Exception {
        TaskCenterBaseEntity baseEntity = new TaskCenterBaseEntity();
        baseEntity.adapterType = 1;

        StoreResponseEntity storeResponseEntity = JsonConvert.fromJson(s, StoreResponseEntity.class);
        if (storeResponseEntity != null && storeResponseEntity.isSuccess()) {
            if (!TextUtils.isEmpty(storeResponseEntity.getStringData())) {
                PointMessageEntity pointMessageEntity = JsonConvert.fromJson(
                        storeResponseEntity.getStringData(),
                        PointMessageEntity.class
                );
                baseEntity.pointMessageEntity = pointMessageEntity;
            }
        }
        List list = new ArrayList();
        list.add(baseEntity);
        return list;
    }

    /**
     * The first row is always an adapterType 1 header, and each of its three fields is filled only
     * when its own response is valid, so one failed part leaves just that field null. Hot products
     * add a title row and then one row per product with a non-empty spuId. For example, three
     * products where the second has an empty spuId give four items: header, title, product index 0
     * and product index 1.
     */
    private static List buildTaskCenterItems(String divideJson, String weekJson, String bannerJson, String recommendJson) throws Exception {
        List items = new ArrayList();

        TaskCenterBaseEntity divideEntity = new TaskCenterBaseEntity();
        divideEntity.adapterType = 1;
        StoreResponseEntity divideResponse = JsonConvert.fromJson(divideJson, StoreResponseEntity.class);
        if (isValidResponse(divideResponse)) {
            divideEntity.divideDetailEntity = JsonConvert.fromJson(
                    divideResponse.getStringData(),
                    DivideDetailEntity.class
            );
        }

        StoreResponseEntity weekResponse = JsonConvert.fromJson(weekJson, StoreResponseEntity.class);
        if (isValidResponse(weekResponse)) {
            divideEntity.weekTaskMessageEntity = JsonConvert.fromJson(
                    weekResponse.getStringData(),
                    WeekTaskMessageEntity.class
            );
        }

        StoreResponseEntity bannerResponse = JsonConvert.fromJson(bannerJson, StoreResponseEntity.class);
        if (isValidResponse(bannerResponse)) {
            divideEntity.centerBannerImage = bannerResponse.getStringData();
        }
        items.add(divideEntity);

        StoreResponseEntity recommendResponse = JsonConvert.fromJson(recommendJson, StoreResponseEntity.class);
        List<RecommendEntity> hotProducts = null;
        if (isValidResponse(recommendResponse)) {
            hotProducts = JsonConvert.fromJsonList(
                    recommendResponse.getStringData(),
                    RecommendEntity.class
            );
        }

        // The title row is added whenever the parsed list is non-empty, even if every product is
        // later skipped as invalid.
        if (hotProducts != null && hotProducts.size() > 0) {
            // 推荐商品标题
            TaskCenterBaseEntity hotTitleEntity = new TaskCenterBaseEntity();
            hotTitleEntity.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
            items.add(hotTitleEntity);
            int itemIndex = 0;
            for (RecommendEntity hotProduct : hotProducts) {
                if (isValidRecommendEntity(hotProduct)) {
                    TaskCenterBaseEntity productEntity = RecommendEntity.copyFromRecommend(
                            new TaskCenterBaseEntity(),
                            hotProduct,
                            itemIndex
                    );
                    // The index advances only for accepted products, so skipped entries leave no
                    // gaps in the indexes passed to copyFromRecommend.
                    itemIndex++;
                    productEntity.adapterType = RecommendEntity.TYPE_RECOMMEND;
                    items.add(productEntity);
                }
            }
        }
        return items;
    }

    /**
     * A response counts only if it parsed, reports success and carries non-empty string data.
     */
    private static boolean isValidResponse(StoreResponseEntity response) {
        return response != null && response.isSuccess()
                && !TextUtils.isEmpty(response.getStringData());
    }

    private static boolean isValidRecommendEntity(RecommendEntity product) {
        return product != null && !TextUtils.isEmpty(product.spuId);
    }

    /**
     * Acts as the reduce step: oldItems is the single-row point message list and newItems is the
     * zipped list. When the first new row is the adapterType 1 header, it takes the old row's
     * pointMessageEntity, and the merged result is newItems itself. A null or empty new list
     * yields an empty list, which notifyListLoaded reports as empty.
     */
    private static List mergeTaskItems(List oldItems, List newItems) throws Exception {
        if (newItems == null || newItems.size() == 0) {
            return new ArrayList();
        }
        if (oldItems != null && oldItems.size() == 1) {
            TaskCenterBaseEntity oldEntity =
                    (TaskCenterBaseEntity) oldItems.get(0);
            TaskCenterBaseEntity newEntity =
                    (TaskCenterBaseEntity) newItems.get(0);
            if (newEntity.adapterType == 1) {
                newEntity.pointMessageEntity = oldEntity.pointMessageEntity;
            }
        }
        return newItems;
    }

    /**
     * An empty list goes to onEmpty instead of onSuccess, so the view can show its empty state.
     */
    private static void notifyListLoaded(StoreCommonCallback callback, List items)
            throws Exception {
        if (callback == null) {
            return;
        }
        if (items == null || items.size() == 0) {
            callback.onEmpty();
        } else {
            callback.onSuccess(items);
        }
    }

    /**
     * Only the throwable's message is forwarded, and that message may be null.
     */
    private static void notifyLoadError(StoreCommonCallback callback, Throwable throwable)
            throws Exception {
        if (callback != null) {
            callback.onFailMessage(throwable.getMessage());
        }
    }

    /**
     * There is no observeOn here, so both handlers run on whatever thread the network observable
     * emits on.
     */
    @Override
    public void applyIntegral(StoreCommonCallback<StoreResponseEntity> callback) {
        NetworkManager.getInstance()
                .getString(
                        RmStoreNetworkManager.getInstance().getApiUrl(
                                "v2/task/center/integral/apply"
                        )
                )
                .subscribe(s -> {
                            StoreDataDealUtil.handleResponse(s, callback);
                        },
                        throwable -> {
                            callback.onFailMessage(throwable.getMessage());
                        });
    }

    /**
     * The status goes out as the remindStatus query parameter in decimal text, so a status of 1 is
     * sent as "1".
     */
    @Override
    public void setReceiveRemind(int receiveRemind,
            StoreCommonCallback<StoreResponseEntity> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("remindStatus", String.valueOf(receiveRemind));

        NetworkManager.getInstance()
                .getWithParams(
                        RmStoreNetworkManager.getInstance().getApiUrl(
                                "v2/task/center/integral/receive/remind"
                        ), params
                ).subscribe(s -> {
                            StoreDataDealUtil.handleResponse(s, callback);
                        },
                        throwable -> {
                            callback.onFailMessage(throwable.getMessage());
                        });
    }

    /**
     * A POST with no body; the server acts on the whole account's pending points.
     */
    @Override
    public void receiveAllIntegral(StoreCommonCallback<StoreResponseEntity> callback) {
        NetworkManager.getInstance()
                .postString(
                        RmStoreNetworkManager.getInstance().getApiUrl(
                                "v2/task/center/receive/all/integral"
                        )
                ).subscribe(s -> {
                            StoreDataDealUtil.handleResponse(s, callback);
                        },
                        throwable -> {
                            callback.onFailMessage(throwable.getMessage());
                        });
    }

    /**
     * The ids are wrapped in a map and serialized by JsonConvert as an object with the single key
     * flowIdList before being posted as JSON.
     */
    @Override
    public void receiveOneIntegral(List<Long> flowIdList,
            StoreCommonCallback<StoreResponseEntity> callback) {

        Map<String, List<Long>> params = new HashMap<>();
        params.put("flowIdList", flowIdList);

        NetworkManager.getInstance()
                .postJson(
                        RmStoreNetworkManager.getInstance().getApiUrl(
                                "v2/task/center/receive/one/integral"
                        ),
                        JsonConvert.toJson(params))
                .subscribe(s -> {
                            StoreDataDealUtil.handleResponse(s, callback);
                        },
                        throwable -> {
                            callback.onFailMessage(throwable.getMessage());
                        });

    }

    /**
     * A POST with no body that turns on app message pushes; the raw response goes to
     * handleResponse like the other actions.
     */
    @Override
    public void openAppMsgEventPush(StoreCommonCallback<StoreResponseEntity> callback) {
        NetworkManager.getInstance()
                .postString(
                        RmStoreNetworkManager.getInstance()
                                .getApiUrl("v2/task/center/app/msg/open/eventpush")
                )
                .subscribe(
                        s -> {
                            StoreDataDealUtil.handleResponse(s, callback);
                        },
                        throwable -> {
                            callback.onFailMessage(throwable.getMessage());
                        }
                );
    }

    /**
     * Same pattern as openAppMsgEventPush, aimed at the lock screen wallpaper push endpoint.
     */
    @Override
    public void openLockScreenWallpaperPush(StoreCommonCallback<StoreResponseEntity> callback) {
        NetworkManager.getInstance()
                .postString(
                        RmStoreNetworkManager.getInstance()
                                .getApiUrl("v2/task/center/open/lock/screen/wallpaper/eventpush")
                )
                .subscribe(
                        s -> {
                            StoreDataDealUtil.handleResponse(s, callback);
                        },
                        throwable -> {
                            callback.onFailMessage(throwable.getMessage());
                        }
                );
    }

}
