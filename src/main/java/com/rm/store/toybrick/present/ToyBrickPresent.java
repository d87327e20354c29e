/*
 * Builds a configurable store page from a server-described list of modules, and drives its
 * auto-reload, floor navigation, browse reporting and coupon claiming. loadToyBrick requests the
 * module list, parses each module's JSON into a typed entity, splits off a leading top bar, and
 * expands product and coupon modules using the extra maps sent with them. It then indexes floor
 * anchors and finds a bottom float image before handing everything to the view. Coupon expansion
 * records the latest coupon start time in maxStartTime, which startCountDown uses to reload the
 * page once that time passes. A browse module schedules a report through refreshTask, and a login
 * change seen on resume or a floor-position bus event leads to a reload or a scroll.
 */
package com.rm.store.toybrick.present;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.RmHandler;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.entity.TupleTwo;
import com.rm.store.common.other.RmStoreManager;
import com.rm.store.common.other.TimeManager;
import com.rm.store.toybrick.contract.ToyBrickContract;
import com.rm.store.toybrick.model.data.ToyBrickDataSource;
import com.rm.store.toybrick.model.entity.ToyBrickBrowseEntity;
import com.rm.store.toybrick.model.entity.ToyBrickCommonCouponEntity;
import com.rm.store.toybrick.model.entity.ToyBrickCommonFloorEntity;
import com.rm.store.toybrick.model.entity.ToyBrickCommonImageInfoEntity;
import com.rm.store.toybrick.model.entity.ToyBrickCommonProductEntity;
import com.rm.store.toybrick.model.entity.ToyBrickCouponEntity;
import com.rm.store.toybrick.model.entity.ToyBrickEntity;
import com.rm.store.toybrick.model.entity.ToyBrickEntranceEntity;
import com.rm.store.toybrick.model.entity.ToyBrickFloorEntity;
import com.rm.store.toybrick.model.entity.ToyBrickImageEntity;
import com.rm.store.toybrick.model.entity.ToyBrickIntervalEntity;
import com.rm.store.toybrick.model.entity.ToyBrickModuleListEntity;
import com.rm.store.toybrick.model.entity.ToyBrickProductEntity;
import com.rm.store.toybrick.model.entity.ToyBrickResponseEntity;
import com.rm.store.toybrick.model.entity.ToyBrickTitleEntity;
import com.rm.store.toybrick.model.entity.ToyBrickTopBarEntity;
import com.rm.store.toybrick.model.entity.ToyBrickVideoEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter joining the contract's view to ToyBrickDataSource. The view may be null and is checked
 * before every use, so each asynchronous callback re-checks it before touching the UI.
 */
public class ToyBrickPresent extends ToyBrickContract.Present {
    /**
     * Login state captured in init and re-read on each resume; a mismatch on resume means the
     * state changed while the screen was paused, which triggers a reload.
     */
    private boolean loggedIn;
    /**
     * 倒计时，处理刷新，只存在一个
     */
    private CountDownTimer countDownTimer;

    /**
     * Posted to RmHandler to delay the browse report; kept as a field so onDestroy can remove the
     * same instance.
     */
    private Runnable refreshTask;

    /**
     * Largest coupon startTime seen while expanding the current response. It is reset to 0 before
     * each parse, and 0 means no countdown is started.
     */
    private long maxStartTime = 0;

    /**
     * Last code passed to loadToyBrick. The refresh task, the resume reload and the countdown
     * finish all reuse it, so they always act on the page that was loaded last.
     */
    private String configCode;

    /**
     * Held so onDestroy can unsubscribe from the floor-position event.
     */
    private Disposable floorPositionDisposable;

    public ToyBrickPresent(ToyBrickContract.View view) {
        super(view);
    }

    /**
     * Creates the data source that every later request relies on, so it must run before any load.
     * The refresh task reads configCode when it runs, not when it is posted, so it reports
     * whichever page was loaded most recently. The bus subscription uses ignoreError, so a failing
     * event is dropped.
     */
    @Override
    protected void init() {
        super.init();
        dataSource = new ToyBrickDataSource();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                if (null != view && !TextUtils.isEmpty(configCode)) {
                    refreshData(configCode);
                }
            }
        };
        loggedIn = RmStoreUser.getInstance().isLoggedIn();
        this.floorPositionDisposable = RxBus2.getInstance().subscribe3("store_toy_brick_floor_change_position",
                Integer.class, this::onFloorChangePosition, ToyBrickPresent::ignoreError);
    }

    /**
     * Scrolls the view to the floor index posted on the bus; a null index or a missing view is
     * ignored.
     */
    private void onFloorChangePosition(Integer position) throws Exception {
        if (null != view && null != position) {
            view.scrollToFloor(position);
        }
    }

    /**
     * Compares the saved login state with the current one. For example, logged out when paused and
     * logged in now leads to finishRefresh and a reload with the same configCode. The snapshot is
     * updated afterwards, so the next resume compares against this state.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        if (loggedIn != RmStoreUser.getInstance().isLoggedIn() && null != view) {
            view.finishRefresh();
            loadToyBrick(configCode);
        }
        loggedIn = RmStoreUser.getInstance().isLoggedIn();
    }

    /**
     * Stops the countdown, drops any pending delayed browse report and ends the bus subscription,
     * so none of them reaches this presenter after destruction.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        cancelCountDown();
        if (null != refreshTask) {
            RmHandler.removeCallbacks(refreshTask);
        }
        RxBus2.getInstance().unsubscribe(floorPositionDisposable);
    }

    /**
     * configCode is stored before the view and emptiness checks, so later refreshes use it even
     * when this call does nothing. An empty code shows an error without sending a request.
     */
    public void loadToyBrick(String configCode) {
        this.configCode = configCode;
        if (this.view == null) {
            return;
        }
        if (TextUtils.isEmpty(configCode)) {
            this.view.showError("unknown error ");
            return;
        }

        ((ToyBrickContract.DataSource) this.dataSource).requestToyBrick(configCode, new StoreCommonCallback<ToyBrickResponseEntity>() {

            @Override
            public void onSuccess(ToyBrickResponseEntity data) {
                // Runs the whole pipeline of parse, filter, expand, index and display; each later
                // step depends on the list produced by the step before it.
                if (null == view) {
                    return;
                }
                // A null or empty module list goes through onEmpty, which shows the loading state
                // rather than an error.
                if (null == data || null == data.moduleList || 0 == data.moduleList.size()) {
                    onEmpty();
                    return;
                }
                // 每次请求的时候要重置maxStartTime
                maxStartTime = 0;
                // 销毁定时器
                cancelCountDown();
                // Modules that are null, have empty content, or have a type parseEntity does not
                // know (null result) are skipped.
                ArrayList<ToyBrickEntity> entities = new ArrayList<>();
                for (int i = 0; i < data.moduleList.size(); i++) {
                    ToyBrickModuleListEntity item = data.moduleList.get(i);
                    if (null == item || TextUtils.isEmpty(item.content)) {
                        continue;
                    }
                    ToyBrickEntity entity = parseEntity(item.moduleType, item.content);
                    if (null == entity) {
                        continue;
                    }
                    // parseEntity only deserializes the content, so the module type is copied from
                    // the list item; every later type check and cast depends on this field.
                    entity.moduleType = item.moduleType;
                    // Browse modules only trigger the report and are never added to the entity
                    // list. A delay of 0 reports at once; for example, second = 5 posts
                    // refreshTask with a 5000 ms delay.
                    if (entity.moduleType == ToyBrickEntity.TYPE_BROWSE) {
                        ToyBrickBrowseEntity browseEntity = (ToyBrickBrowseEntity) entity;
                        if (browseEntity.second == 0) {
                            // 立即给后端推送浏览记录
                            refreshData(ToyBrickPresent.this.configCode);
                        } else {
                            // 延时给后端推送浏览记录
                            RmHandler.postDelayed(refreshTask, browseEntity.second * 1000L);
                        }
                    } else if (entity.moduleType == ToyBrickEntity.TYPE_VIDEO
                            && !RmStoreManager.getInstance().isStore()) {
                        // 视频模块仅在门店使用
                        continue;
                    } else {
                        // 保存商品模块的信息，在后面再拼进去
                        if (entity.moduleType == ToyBrickEntity.TYPE_PRODUCT) {
                            ((ToyBrickProductEntity) entity).productExtraMap = item.productExtraMap;
                            // The extra map now belongs to the entity that expandProducts reads it
                            // from; the item's reference is cleared before moduleList itself is
                            // cleared.
                            item.productExtraMap = null;
                        }
                        // 保存优惠券模块的信息
                        if (entity.moduleType == ToyBrickEntity.TYPE_COUPON) {
                            ((ToyBrickCouponEntity) entity).prizeExtraMap = item.prizeExtraMap;
                            item.prizeExtraMap = null;
                        }
                        // Only modules other than browse, and other than video when outside a
                        // store, reach the list that is shown.
                        entities.add(entity);
                    }
                }
                // If every module was filtered out, the result is handled the same way as an empty
                // response.
                if (entities.size() == 0) {
                    onEmpty();
                    return;
                }
                // 第一个模块是topbar时单独取出
                if (ToyBrickEntity.TYPE_TOP_BAR == entities.get(0).moduleType) {
                    // Only the first surviving entity is checked; a top bar in any other position
                    // stays in the list as a normal module.
                    data.topBarEntity = entities.remove(0);
                } else {
                    // 第一个不是topbar，直接再置空该值
                    data.topBarEntity = null;
                }
                // The parsed list replaces the raw module list, which is cleared so the response
                // carries only the parsed form.
                data.entities = entities;
                data.moduleList.clear();

                // Expansion must run before the float-image search and the floor index, because it
                // removes and inserts entities and locationPosition has to refer to the final list
                // indexes.
                expandProducts(data);
                expandCoupons(data);

                // 查找底部悬浮图位置
                ToyBrickImageEntity bottomFloatImageEntity = findBottomFloatImage(data);
                // 建立楼层索引
                TupleTwo<ToyBrickFloorEntity, HashMap<String, Integer>> indexes = buildFloorIndex(data);
                // The view receives loading end, data, floors and float image in that order; a
                // null floor index or float image is passed as-is.
                ToyBrickPresent.this.view.hideLoading();
                ToyBrickPresent.this.view.showData(data);
                // 显示楼层
                ToyBrickPresent.this.view.showFloors(indexes);
                // 底部悬浮图显示
                ToyBrickPresent.this.view.showFloatImage(bottomFloatImageEntity);
                // maxStartTime was raised by expandCoupons during this same call, so the countdown
                // only starts when some coupon has a positive start time.
                if (maxStartTime > 0) {
                    startCountDown(maxStartTime);
                }
            }

            @Override
            public void onEmpty() {
                // Used both for empty responses and for responses whose modules were all filtered
                // out; it shows the loading view.
                super.onEmpty();
                if (null != ToyBrickPresent.this.view) {
                    ToyBrickPresent.this.view.showLoading();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (null != ToyBrickPresent.this.view) {
                    ToyBrickPresent.this.view.showError(message);
                }
            }

        });
    }


    /**
     * 根据里层模块数据解析实体创建
     */
    private ToyBrickEntity parseEntity(int type, String dataJson) {
        // Maps the module type to its entity class and deserializes the content JSON; an unknown
        // type gives null, so the caller drops that module.
        ToyBrickEntity entity = null;
        switch (type) {
            case ToyBrickEntity.TYPE_TOP_BAR:
                entity = JsonConvert.fromJson(dataJson, ToyBrickTopBarEntity.class);
                break;
            case ToyBrickEntity.TYPE_IMAGE:
                entity = JsonConvert.fromJson(dataJson, ToyBrickImageEntity.class);
                break;
            case ToyBrickEntity.TYPE_ENTRANCE:
                entity = JsonConvert.fromJson(dataJson, ToyBrickEntranceEntity.class);
                break;
            case ToyBrickEntity.TYPE_TITLE:
                entity = JsonConvert.fromJson(dataJson, ToyBrickTitleEntity.class);
                break;
            case ToyBrickEntity.TYPE_PRODUCT:
                entity = JsonConvert.fromJson(dataJson, ToyBrickProductEntity.class);
                break;
            case ToyBrickEntity.TYPE_VIDEO:
                entity = JsonConvert.fromJson(dataJson, ToyBrickVideoEntity.class);
                break;
            case ToyBrickEntity.TYPE_INTERVAL:
                entity = JsonConvert.fromJson(dataJson, ToyBrickIntervalEntity.class);
                break;
            case ToyBrickEntity.TYPE_COUPON:
                entity = JsonConvert.fromJson(dataJson, ToyBrickCouponEntity.class);
                break;
            case ToyBrickEntity.TYPE_BROWSE:
                entity = JsonConvert.fromJson(dataJson, ToyBrickBrowseEntity.class);
                break;
            case ToyBrickEntity.TYPE_FLOOR:
                entity = JsonConvert.fromJson(dataJson, ToyBrickFloorEntity.class);
                break;
            default:
                entity = null;
                break;
        }
        return entity;
    }

    /**
     * Walks entities from the end, so removing or inserting at index i never shifts indexes still
     * to be visited. Product modules without items or without an extra map are removed. Style 5
     * keeps one entity and replaces each item in place with its map entry; every other style
     * replaces the module with one entity per matched item.
     */
    private void expandProducts(ToyBrickResponseEntity entity) {
        if (null == view) {
            return;
        }
        if (null == entity || null == entity.entities || 0 == entity.entities.size()) {
            return;
        }
        for (int i = entity.entities.size() - 1; i >= 0; i--) {
            ToyBrickEntity vb = entity.entities.get(i);
            if (ToyBrickEntity.TYPE_PRODUCT != vb.moduleType) {
                continue;
            }
            ToyBrickProductEntity flatEntity = (ToyBrickProductEntity) vb;
            // A null item_list counts as size 0, so the module is removed.
            int fsize = null == flatEntity.item_list ? 0 : flatEntity.item_list.size();
            if (0 == fsize || null == flatEntity.productExtraMap || 0 == flatEntity.productExtraMap.size()) {
                entity.entities.remove(i);
                continue;
            }
            // 拼成正式的数据
            if (5 == flatEntity.style) {
                // 此样式，数据都在同一个item_list中
                for (int t = fsize - 1; t >= 0; t--) {
                    // Tag and large image come from the configured item and are copied onto the
                    // map's product, because that map entry replaces the item. Going backwards
                    // over t lets remove(t) work without skipping. For example, items [A, B, C]
                    // with only A and C in the map become [A', C'].
                    String flatProductId = flatEntity.item_list.get(t).productId;
                    String flatProductTag = flatEntity.item_list.get(t).tag;
                    ToyBrickCommonImageInfoEntity flatProductLargeImage = flatEntity.item_list.get(t).large_image;
                    if (flatEntity.productExtraMap.containsKey(flatProductId)) {
                        ToyBrickCommonProductEntity destEntity = flatEntity.productExtraMap.get(flatProductId);
                        if (null == destEntity) {
                            // 删除，map中找不到
                            flatEntity.item_list.remove(t);
                            continue;
                        }
                        destEntity.tag = flatProductTag;
                        destEntity.large_image = flatProductLargeImage;
                        // 正常替换
                        flatEntity.item_list.set(t, destEntity);
                    } else {
                        // 删除，map中找不到
                        flatEntity.item_list.remove(t);
                    }
                }
                // The map is cleared once merged, since its data now lives in item_list.
                flatEntity.productExtraMap = null;
            } else {
                // 此样式，遍历item_list，把其中元素拆成单独的实体，然后删除原来的实体
                List<ToyBrickEntity> singleItemList = new ArrayList<>();
                // Counts only items that are kept, so insidePosition runs 0..n-1 among them. For
                // example, items [A, null, B, C] with B missing from the map give A position 0 and
                // C position 1.
                int singleItemIndex = 0;
                for (ToyBrickCommonProductEntity commonProductEntity : flatEntity.item_list) {
                    if (null == commonProductEntity) {
                        continue;
                    }
                    String flatProductId = commonProductEntity.productId;
                    String flatProductTag = commonProductEntity.tag;
                    ToyBrickCommonImageInfoEntity flatProductLargeImage = commonProductEntity.large_image;
                    if (!flatEntity.productExtraMap.containsKey(flatProductId)) {
                        continue;
                    }
                    // 创建商品实体
                    ToyBrickProductEntity singleProductEntity = new ToyBrickProductEntity();
                    singleProductEntity.moduleType = flatEntity.moduleType;
                    singleProductEntity.type = flatEntity.type;
                    singleProductEntity.background_color = flatEntity.background_color;
                    // Each split entity copies the module's fields, including its id, so all split
                    // entities share that id; buildFloorIndex then points a floor at the first of
                    // them.
                    singleProductEntity.id = flatEntity.id;
                    singleProductEntity.style = flatEntity.style;
                    singleProductEntity.show_price_underline = flatEntity.show_price_underline;

                    // The map's product object is attached directly, and tag, image and position
                    // are written onto that object.
                    singleProductEntity.localProductEntity = flatEntity.productExtraMap.get(flatProductId);
                    if (null == singleProductEntity.localProductEntity) {
                        continue;
                    }
                    singleProductEntity.localProductEntity.tag = flatProductTag;
                    singleProductEntity.localProductEntity.large_image = flatProductLargeImage;
                    singleProductEntity.localProductEntity.insidePosition = singleItemIndex;
                    singleItemList.add(singleProductEntity);
                    singleItemIndex++;
                }
                // 删除当前老实体，添加更新后的新实体
                entity.entities.remove(i);
                entity.entities.addAll(i, singleItemList);
            }
        }

    }

    /**
     * Same pattern as expandProducts, but for coupons. Style 4 merges in place; other styles split
     * into one entity per coupon, and styles 2 and 3 are padded with placeholders to fill the last
     * row. Every merged coupon also updates the server time in TimeManager and may raise
     * maxStartTime.
     */
    private void expandCoupons(ToyBrickResponseEntity entity) {
        if (null == view) {
            return;
        }
        if (null == entity || null == entity.entities || 0 == entity.entities.size()) {
            return;
        }

        for (int i = entity.entities.size() - 1; i >= 0; i--) {
            ToyBrickEntity vb = entity.entities.get(i);
            if (ToyBrickEntity.TYPE_COUPON != vb.moduleType) {
                continue;
            }
            ToyBrickCouponEntity flatEntity = (ToyBrickCouponEntity) vb;
            int fsize = null == flatEntity.item_list ? 0 : flatEntity.item_list.size();
            // Coupon modules without items or without a prize map are removed.
            if (0 == fsize || null == flatEntity.prizeExtraMap || 0 == flatEntity.prizeExtraMap.size()) {
                entity.entities.remove(i);
                continue;
            }
            // 拼成正式的数据
            if (4 == flatEntity.style) {
                // 此样式，数据都在同一个item_list中
                for (int t = fsize - 1; t >= 0; t--) {
                    String flatPrizeId = flatEntity.item_list.get(t).id;
                    ToyBrickCommonImageInfoEntity flatPrizeAvailableImage = flatEntity.item_list.get(t).available_image;
                    ToyBrickCommonImageInfoEntity flatPrizeToUseImage = flatEntity.item_list.get(t).to_use_image;
                    ToyBrickCommonImageInfoEntity flatPrizeFinishedImage = flatEntity.item_list.get(t).finished_image;
                    if (flatEntity.prizeExtraMap.containsKey(flatPrizeId)) {
                        ToyBrickCommonCouponEntity destEntity = flatEntity.prizeExtraMap.get(flatPrizeId);
                        if (null == destEntity) {
                            // 删除，map中找不到
                            flatEntity.item_list.remove(t);
                            continue;
                        }
                        // The merged coupon takes the configured item's id and all three state
                        // images, since the map entry replaces the item.
                        destEntity.id = flatPrizeId;
                        destEntity.available_image = flatPrizeAvailableImage;
                        destEntity.to_use_image = flatPrizeToUseImage;
                        destEntity.finished_image = flatPrizeFinishedImage;
                        // 正常替换
                        flatEntity.item_list.set(t, destEntity);

                        // Each merged coupon overwrites the server time, so the value from the
                        // last coupon processed is the one that remains.
                        TimeManager.getInstance().setServerTime(destEntity.serverNowTime);
                        // 更新最大开始时间
                        if (destEntity.startTime > maxStartTime) {
                            maxStartTime = destEntity.startTime;
                        }
                    } else {
                        // 删除，map中找不到
                        flatEntity.item_list.remove(t);
                    }
                }
                // The map is cleared once merged, since its data now lives in item_list.
                flatEntity.prizeExtraMap = null;
            } else {
                // 此样式，遍历item_list，把其中元素拆成单独的实体，然后删除原来的实体
                List<ToyBrickEntity> singleItemList = new ArrayList<>();
                // Counts only coupons that are kept, so placeholders continue the same numbering.
                int singleItemIndex = 0;
                for (ToyBrickCommonCouponEntity simpleCouponEntity : flatEntity.item_list) {
                    if (null == simpleCouponEntity) {
                        continue;
                    }
                    String flatPrizeId = simpleCouponEntity.id;
                    ToyBrickCommonImageInfoEntity flatPrizeAvailableImage = simpleCouponEntity.available_image;
                    ToyBrickCommonImageInfoEntity flatPrizeToUseImage = simpleCouponEntity.to_use_image;
                    ToyBrickCommonImageInfoEntity flatPrizeFinishedImage = simpleCouponEntity.finished_image;
                    if (!flatEntity.prizeExtraMap.containsKey(flatPrizeId)) {
                        continue;
                    }
                    // 创建优惠券实体
                    ToyBrickCouponEntity singleCouponEntity = new ToyBrickCouponEntity();
                    singleCouponEntity.moduleType = flatEntity.moduleType;
                    singleCouponEntity.type = flatEntity.type;
                    singleCouponEntity.background_color = flatEntity.background_color;
                    singleCouponEntity.id = flatEntity.id;
                    singleCouponEntity.style = flatEntity.style;

                    // The map's coupon object is attached directly, and the configured id, images
                    // and position are written onto it.
                    singleCouponEntity.localCouponEntity = flatEntity.prizeExtraMap.get(flatPrizeId);
                    if (null == singleCouponEntity.localCouponEntity) {
                        continue;
                    }
                    singleCouponEntity.localCouponEntity.id = flatPrizeId;
                    singleCouponEntity.localCouponEntity.available_image = flatPrizeAvailableImage;
                    singleCouponEntity.localCouponEntity.to_use_image = flatPrizeToUseImage;
                    singleCouponEntity.localCouponEntity.finished_image = flatPrizeFinishedImage;
                    singleCouponEntity.localCouponEntity.insidePosition = singleItemIndex;
                    singleItemList.add(singleCouponEntity);
                    singleItemIndex++;

                    TimeManager.getInstance().setServerTime(singleCouponEntity.localCouponEntity.serverNowTime);
                    // 更新最大开始时间
                    if (singleCouponEntity.localCouponEntity.startTime > maxStartTime) {
                        maxStartTime = singleCouponEntity.localCouponEntity.startTime;
                    }
                }

                //对于双列，若为奇数则多添加一个空View
                if (2 == flatEntity.style) {
                    if (singleItemList.size() % 2 != 0) {
                        singleItemList.add(createPlaceholderCoupon(flatEntity, singleItemIndex));
                    }
                }
                //对于三列,保证一行显示三个,不足三个用空白元素补齐
                else if (3 == flatEntity.style) {
                    if (singleItemList.size() % 3 == 1) {
                        singleItemList.add(createPlaceholderCoupon(flatEntity, singleItemIndex));
                        singleItemIndex++;
                        singleItemList.add(createPlaceholderCoupon(flatEntity, singleItemIndex));
                    } else if (singleItemList.size() % 3 == 2) {
                        singleItemList.add(createPlaceholderCoupon(flatEntity, singleItemIndex));
                    }
                }

                // 删除当前老实体，添加更新后的新实体
                entity.entities.remove(i);
                entity.entities.addAll(i, singleItemList);
            }
        }
    }

    /**
     * 构建一个commoncoupon对空row补空使用
     */
    private ToyBrickCouponEntity createPlaceholderCoupon(ToyBrickCouponEntity flatEntity, int singleItemIndex) {
        // The placeholder carries only type, style, background and position; every other field
        // keeps its default value.
        ToyBrickCouponEntity placeholderEntity = new ToyBrickCouponEntity();
        placeholderEntity.moduleType = ToyBrickEntity.TYPE_COUPON;
        placeholderEntity.style = flatEntity.style;
        placeholderEntity.background_color = flatEntity.background_color;
        ToyBrickCommonCouponEntity placeCoupon = new ToyBrickCommonCouponEntity();
        placeCoupon.insidePosition = singleItemIndex;
        placeholderEntity.localCouponEntity = placeCoupon;
        return placeholderEntity;
    }

    /**
     * 楼层
     * id to position
     */
    private TupleTwo<ToyBrickFloorEntity, HashMap<String, Integer>> buildFloorIndex(ToyBrickResponseEntity entities) {
        // Uses the first floor module. It drops floor items that have an empty id or match no
        // entity id, and stores in each kept item the index of the first entity with the same id.
        // It returns the floor together with a map from id to that item's index in the filtered
        // floor list, or null when there is no floor or no item is kept.
        if (null == view) {
            return null;
        }
        int dsize = null == entities || null == entities.entities ? 0 : entities.entities.size();
        if (0 == dsize) {
            return null;
        }
        // 查找楼层的item_list
        ToyBrickFloorEntity fentity = null;
        for (ToyBrickEntity entity : entities.entities) {
            if (null == entity) {
                continue;
            }
            if (ToyBrickEntity.TYPE_FLOOR == entity.moduleType) {
                fentity = (ToyBrickFloorEntity) entity;
                break;
            }
        }
        // 从item_list中查找相应id的位置索引
        int fsize = null == fentity || null == fentity.item_list ? 0 : fentity.item_list.size();
        if (0 == fsize) {
            return null;
        }

        // Going backwards lets items be removed without skipping the next one.
        for (int i = fsize - 1; i >= 0; i--) {
            ToyBrickCommonFloorEntity cff = fentity.item_list.get(i);
            if (null == cff || TextUtils.isEmpty(cff.id)) {
                fentity.item_list.remove(i);
                continue;
            }

            // 查找cff的位置索引
            boolean found = false;
            // Example: floor items [x, y] where entity 4 has id y and no entity has id x give
            // item_list [y], locationPosition 4 and map {y: 0}.
            for (int t = 0; t < dsize; t++) {
                ToyBrickEntity entity = entities.entities.get(t);
                if (null == entity) {
                    continue;
                }
                if (TextUtils.isEmpty(entity.id)) {
                    continue;
                }
                if (entity.id.equals(cff.id)) {
                    cff.locationPosition = t;
                    found = true;
                    break;
                }
            }
            if (!found) {
                fentity.item_list.remove(i);
            }
        }

        fsize = fentity.item_list.size();
        if (0 == fsize) {
            return null;
        }

        // 生成新的with index floor
        HashMap<String, Integer> map = new HashMap<>();
        for (int i = 0; i < fsize; i++) {
            ToyBrickCommonFloorEntity cff = fentity.item_list.get(i);
            // If two floor items share an id, the later index overwrites the earlier one in the
            // map.
            map.put(cff.id, i);
        }

        TupleTwo<ToyBrickFloorEntity, HashMap<String, Integer>> ret = new TupleTwo<>();
        ret.setFirst(fentity);
        ret.setSecond(map);
        return ret;
    }

    /**
     * 查找底部悬浮图片位置
     */
    private ToyBrickImageEntity findBottomFloatImage(ToyBrickResponseEntity entities) {
        // Searching from the end returns the last image marked as bottom float; that image also
        // stays in the entity list.
        if (null == view) {
            return null;
        }
        int dsize = null == entities || null == entities.entities ? 0 : entities.entities.size();
        if (0 == dsize) {
            return null;
        }

        // 从后往前查找，返回遇到的第一个底部悬浮图片
        for (int i = dsize - 1; i >= 0; i--) {
            ToyBrickEntity entity = entities.entities.get(i);
            if (ToyBrickEntity.TYPE_IMAGE != entity.moduleType) {
                continue;
            }
            ToyBrickImageEntity entityImg = (ToyBrickImageEntity) entity;
            if (entityImg.is_bottom_float) {
                return entityImg;
            }
        }

        return null;
    }

    /**
     * 领取后状态由后端决定，已领取未领取通过返回码决定。所以调用后端接口
     */
    public void checkPrizeStatus(ToyBrickCommonCouponEntity entity, int position) {
        // Uses the coupon's own configCode, not the page's. The callback changes
        // entity.prizeButton directly and passes the position to showGainPrizeResult, whose
        // arguments are a success flag, the server message, a flag and that position.
        if (null == view) {
            return;
        }
        if (null == entity || TextUtils.isEmpty(entity.configCode)) {
            // 不处理
            return;
        }
        dataSource.gainPrize(entity.configCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (null == view) {
                    return;
                }
                if (null == response) {
                    return;
                }
                // Empty data is reported as success with the third argument false, and prizeButton
                // is left unchanged.
                if (TextUtils.isEmpty(response.getStringData())) {
                    view.showGainPrizeResult(true, response.getMessage(), false, position);
                } else {
                    // Button values: stockStatus true and canRedeem true gives 2; stockStatus true
                    // and canRedeem false gives 3; stockStatus false gives 4 whatever canRedeem
                    // is.
                    JSONObject data = JSONObject.parseObject(response.getStringData());
                    boolean statusofcomplete = data.getBoolean("canRedeem");
                    // 有库存为true，已领完为false
                    boolean statusofinsufficient = data.getBoolean("stockStatus");
                    if (statusofinsufficient) {
                        // 还有库存，按是否可再领取决定按钮状态
                        entity.prizeButton = statusofcomplete ? 2 : 3;
                    } else {
                        // 已领完
                        entity.prizeButton = 4;
                    }
                    // 更新ui
                    view.showGainPrizeResult(true, response.getMessage(), true, position);
                }
            }

            @Override
            public void onFailCode(String msg, int code) {
                super.onFailCode(msg, code);
                if (null == view) {
                    return;
                }
                // Code 70020 passes false as the third argument and also shows the empty view.
                // 70022 and 70021 set the button before reporting, and any other code leaves the
                // button unchanged.
                switch (code) {
                    case 70020:
                        view.showGainPrizeResult(false, msg, false, position);
                        view.showEmptyView();
                        break;
                    case 70022:
                        // 已经领取 更新按钮状态
                        entity.prizeButton = 3;
                        view.showGainPrizeResult(false, msg, true, position);
                        break;
                    case 70021:
                        // 已抢完 更新按钮状态
                        entity.prizeButton = 4;
                        view.showGainPrizeResult(false, msg, true, position);
                        break;
                    default:
                        view.showGainPrizeResult(false, msg, true, position);
                        break;
                }
            }

        });
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(long maxTime) {
        // Cancels any earlier timer so only one exists. The duration is the time until maxTime on
        // the TimeManager clock plus one second; for example, maxTime 60000 ms ahead gives a 61000
        // ms timer ticking every second. If maxTime already passed by a second or more, no timer
        // starts.
        cancelCountDown();

        long countDownTime = maxTime - TimeManager.getInstance().getCurrentTime() + 1000L;
        if (countDownTime <= 0) {
            return;
        }
        // An event is posted at once and on every tick, so subscribers can update their displays
        // every second.
        RxBus2.getInstance().post("store_toy_brick_count_down", true);
        countDownTimer = new CountDownTimer(countDownTime, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (null == view) {
                    return;
                }
                // 判断当前时间是否达到最大时间
                if (TimeManager.getInstance().getCurrentTime() >= maxTime) {
                    // 已达到最大开始时间，直接按结束处理
                    onFinish();
                } else {
                    RxBus2.getInstance().post("store_toy_brick_count_down", true);
                }
            }

            @Override
            public void onFinish() {
                // Reloads the same page; the reload resets maxStartTime and cancels this timer
                // before it parses the new data.
                RxBus2.getInstance().post("store_toy_brick_count_down", true);
                if (null != view) {
                    view.finishRefresh();
                    loadToyBrick(configCode);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // The field is set to null after cancelling, so repeated calls do nothing more.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 上报浏览记录
     */
    public void refreshData(String configCode) {
        // A one-way report: success is ignored and a failure only goes through the base callback
        // handling. refreshTask passes the field configCode here, and an empty code sends nothing.
        if (null == view) {
            return;
        }
        if (TextUtils.isEmpty(configCode)) {
            return;
        }
        dataSource.pushBrowseEvent(configCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
            }

            @Override
            public void onSuccess(StoreResponseEntity response) {

            }
        });
    }

    /**
     * Error consumer for the floor-position subscription; it does nothing, so errors from that
     * stream are dropped.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }
}
