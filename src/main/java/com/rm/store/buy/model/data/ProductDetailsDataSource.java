package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.util.LogUtils;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProductDetailContract;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentGetParamsEntity;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.ProductDetailAdEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.buy.model.entity.ProductDetailMRPInfoEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionImageEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionTitleEntity;
import com.rm.store.buy.model.entity.ProductDetailVideoEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuParameterEntity;
import com.rm.store.buy.model.entity.SpuColorEntity;
import com.rm.store.common.entity.TupleTwo;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.other.TimeManager;
import com.rm.store.db.RmDbManager;
import com.rm.store.db.dao.RedEnvelopeProductBrowseDao;
import com.rm.store.db.entity.RedEnvelopeProductBrowseEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 产品详情数据层
 */
public class ProductDetailsDataSource implements ProductDetailContract.DataSource {
    /**
     * Requests the current user's info. A null callback skips the request entirely. Otherwise the
     * response string goes through handleResponse and any request error goes through handleError.
     * No scheduler is set here, so the callback runs on whatever thread NetworkManager emits on.
     */
    @Override
    public void loadUserInfo(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }

        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/me/info"))
                .subscribe(result -> handleResponse(result, callback), throwable -> handleError(callback, throwable));
    }

    /**
     * 通用响应处理
     */
    private static void handleResponse(String data, StoreCommonCallback callback) throws Exception {
        // Most single-request methods in this class hand both the raw string and the callback to
        // StoreDataDealUtil. How such a response is parsed, and which callback method fires, is
        // therefore decided there and not in this class.
        StoreDataDealUtil.handleResponse(data, callback);
    }

    /**
     * Builds the product-detail GET request. It sends productId, a fixed configVersion of 1 and,
     * when present, the promo code and the blind number. The io observeOn means both zipped
     * sources emit on io threads, so the zip combiner in loadSpuAndCrowdfunding does its JSON work
     * off the main thread.
     */
    private Observable<String> fetchProductDetail(int activityType,
                                                  String productId,
                                                  String colorId,
                                                  String pinCode,
                                                  String promoCode,
                                                  String blindNo,
                                                  String actCode) {
        HashMap<String, String> params = new HashMap<>();
        // Activity type 11 is sent to the server as activityType 19. Every other type sends no
        // activityType key at all.
        if (activityType == 11) {
            params.put("activityType", "19");
        }
        params.put("productId", productId);
        params.put("configVersion", "1");
        // The promo code goes under the server's own key name, not promoCode. An empty or null
        // code is left out instead of being sent blank.
        if (!TextUtils.isEmpty(promoCode)) {
            params.put("realmeCode", promoCode);
        }
        if (!TextUtils.isEmpty(blindNo)) {
            params.put("blindNo", blindNo);
        }
        return NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/detail"), params)
                .observeOn(Schedulers.io());
    }

    /**
     * Builds the ordinary SKU status request, used whenever activityType is not 12. Unlike the
     * detail request, it also sends colorId and pinCode when they are non-empty. It applies the
     * same 11-to-19 activityType mapping as the detail request.
     */
    private Observable<String> fetchSpuStatus(int activityType,
                                              String productId,
                                              String colorId,
                                              String pinCode,
                                              String promoCode,
                                              String blindNo,
                                              String actCode) {
        HashMap<String, String> params = new HashMap<>();
        if (activityType == 11) {
            params.put("activityType", "19");
        }
        params.put("productId", productId);
        if (!TextUtils.isEmpty(colorId)) {
            params.put("colorId", colorId);
        }
        if (!TextUtils.isEmpty(pinCode)) {
            params.put("pinCode", pinCode);
        }
        if (!TextUtils.isEmpty(promoCode)) {
            params.put("realmeCode", promoCode);
        }
        if (!TextUtils.isEmpty(blindNo)) {
            params.put("blindNo", blindNo);
        }
        return NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/spu/status"), params)
                .observeOn(Schedulers.io());
    }

    /**
     * Builds the activity status request, used for activity type 12, which is sent to the server
     * as 22. pinCode, promoCode and blindNo are not sent. actCode is put into the map without any
     * emptiness check.
     */
    private Observable<String> fetchActivitySpuStatus(int activityType,
                                                      String productId,
                                                      String colorId,
                                                      String pinCode,
                                                      String promoCode,
                                                      String blindNo,
                                                      String actCode) {
        HashMap<String, String> params = new HashMap<>();
        if (activityType == 12) {
            params.put("activityType", "22");
        }
        params.put("productId", productId);
        if (!TextUtils.isEmpty(colorId)) {
            params.put("colorId", colorId);
        }
        params.put("actCode", actCode);
        return NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/activity/product/spu/status"), params)
                .observeOn(Schedulers.io());
    }

    /**
     * Loads the colors with their merged SKU status and, for activity type 12, the crowdfunding
     * details. Observable.zip runs both requests together, so merging starts only once each has
     * emitted, and an error from either one goes straight to handleError. A null callback aborts
     * silently, and an empty productId fails at once with the generic message.
     */
    @Override
    public void loadSpuAndCrowdfunding(int activityType,
                                       String productId,
                                       String colorId,
                                       String pinCode,
                                       String promoCode,
                                       String blindNo,
                                       String actCode,
                                       StoreCommonCallback<TupleTwo<List<SpuColorEntity>, ProductDetailCrowdfundingEntity>> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // 众筹(12)使用活动状态接口，其余使用普通状态接口
        Observable.zip(fetchProductDetail(activityType, productId, colorId, pinCode, promoCode, blindNo, actCode),
                        activityType == 12 ?
                                fetchActivitySpuStatus(activityType, productId, colorId, pinCode, promoCode, blindNo, actCode) :
                                fetchSpuStatus(activityType, productId, colorId, pinCode, promoCode, blindNo, actCode),
                        (productDetail, spuStatus) ->
                                mergeSpuColorData(activityType, productDetail, spuStatus))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleProductColors(callback, result),
                        throwable -> handleError(callback, throwable));
    }

    /**
     * Runs inside the zip combiner on an io thread. Any exception thrown here, the explicit ones
     * included, ends the stream and reaches handleError, which passes its message to
     * onFailMessage. The returned tuple holds the filtered color list first and the crowdfunding
     * entity second; the entity is null unless activity type is 12. The color list is changed in
     * place.
     */
    private static TupleTwo mergeSpuColorData(int activityType,
                                              String productDetailData,
                                              String spuStatusData) throws Exception {
        StoreResponseEntity productDetail = JsonConvert.fromJson(productDetailData, StoreResponseEntity.class);
        StoreResponseEntity spuStatus = JsonConvert.fromJson(spuStatusData, StoreResponseEntity.class);
        // Both envelopes must parse and carry data before either failure flag is checked. An empty
        // body therefore yields the generic message, while a server-reported failure yields the
        // server's msg. The detail response's failure is checked before the status response's.
        if ((productDetail == null) || TextUtils.isEmpty(productDetail.getStringData()) ||
                (spuStatus == null) || TextUtils.isEmpty(spuStatus.getStringData())) {
            throw new Exception("unknown error ");
        }
        if (productDetail.isFail()) {
            throw new Exception(productDetail.msg);
        }
        if (spuStatus.isFail()) {
            throw new Exception(spuStatus.msg);
        }
        // 颜色和sku
        JSONObject productDetailJson = JSONObject.parseObject(productDetail.getStringData());
        // The colors come from the detail payload's colors array, and the status payload then
        // decides which of them survive. An absent or empty array is thrown as a
        // NullPointerException with the message "data is null", which handleError passes on to
        // onFailMessage.
        List<SpuColorEntity> skus = JsonConvert.fromJsonArray(productDetailJson.getString("colors"), SpuColorEntity.class);
        int size;
        if (skus == null) {
            size = 0;
        } else {
            size = skus.size();
        }
        if (size == 0) {
            throw new NullPointerException("data is null");
        }
        // First pass: sets each color's color field from the colorAttr object, keyed by colorId.
        // It also decodes each SKU's embedded JSON strings (specs, ad, extra info, video) into
        // typed config objects. This pass runs before any filtering, so it also processes SKUs
        // that are removed later.
        for (SpuColorEntity item : skus) {
            item.color = productDetailJson.getJSONObject("colorAttr").getString(item.colorId);
            if (item.skus == null) {
                continue;
            }
            for (SkuEntity sku : item.skus) {
                sku.productSpecsConfig = JsonConvert.fromJsonArray(sku.productSpecs, SkuParameterEntity.class);
                sku.adSpecsConfig = JsonConvert.fromJson(sku.adSpecs, ProductDetailAdEntity.class);
                sku.extraInfoEntity = JsonConvert.fromJson(sku.extraInfo, ProductDetailMRPInfoEntity.class);
                sku.videoSpecsConfig = JsonConvert.fromJson(sku.videoSpecs, ProductDetailVideoEntity.class);
            }
        }

        JSONObject spuStatusJson;
        ProductDetailCrowdfundingEntity crowdfundingEntity = null;
        // For activity type 12 the status payload wraps the per-color map under
        // actSkuLiveStatusColorMap, next to the crowdfunding details. Otherwise the whole payload
        // is that map. In both cases the result maps colorId to an object that maps skuId to that
        // SKU's status JSON.
        if (activityType == 12) {
            JSONObject crowdfundingJson = JSONObject.parseObject(spuStatus.getStringData());
            spuStatusJson = crowdfundingJson.getJSONObject("actSkuLiveStatusColorMap");
            crowdfundingEntity = crowdfundingJson.getObject("crowdFundingDetailRspDto", ProductDetailCrowdfundingEntity.class);
        } else {
            spuStatusJson = JSONObject.parseObject(spuStatus.getStringData());
        }

        // The second pass uses explicit iterators because it removes colors and SKUs while walking
        // them; removing inside a for-each loop would throw ConcurrentModificationException.
        // Example: with colors A and B and a status map that holds only A, color B is removed, and
        // within A every SKU missing from A's map is removed as well.
        Iterator color_iterator = skus.iterator();
        while (color_iterator.hasNext()) {
            SpuColorEntity item = (SpuColorEntity) color_iterator.next();
            // A color with no SKUs is removed before its status lookup.
            if (item.skus == null || item.skus.size() == 0) {
                color_iterator.remove();
                continue;
            }

            // 需要从spu中找到此color
            if (!spuStatusJson.containsKey(item.colorId)) {
                color_iterator.remove();
                continue;
            }
            JSONObject colorJson = spuStatusJson.getJSONObject(item.colorId);

            Iterator sku_iterator = item.skus.iterator();
            while (sku_iterator.hasNext()) {
                SkuEntity sku = (SkuEntity) sku_iterator.next();

                // 需要从color中找到此sku
                if (!colorJson.containsKey(sku.skuId)) {
                    sku_iterator.remove();
                    continue;
                }
                // Each matching status entry is parsed into a temporary SkuEntity, whose fields
                // are then copied onto the SKU from the detail payload. An entry that does not
                // parse removes the SKU.
                SkuEntity temp = JsonConvert.fromJson(colorJson.getString(sku.skuId), SkuEntity.class);
                if (temp == null) {
                    sku_iterator.remove();
                    continue;
                }

                sku.isNewReserve = temp.isNewReserve;
                sku.reserveCount = temp.reserveCount;
                sku.shelfStatus = temp.shelfStatus;
                sku.saleStatus = temp.saleStatus;
                sku.stockStatus = temp.stockStatus;
                // This runs once for each kept SKU, so the server clock ends up set from the last
                // SKU processed.
                sku.serverNowTime = temp.serverNowTime;
                // 时间校准
                TimeManager.getInstance().setServerTime(sku.serverNowTime);

                // The sale start time and the first-sale time are set one second earlier than the
                // server's values; for example, a saleStartTime of 5000 becomes 4000. The member
                // sale times are copied unchanged.
                sku.saleStartTime = temp.saleStartTime - 1000L;
                sku.countdownWithin = temp.countdownWithin;
                sku.firstSaleTime = temp.firstSaleTime - 1000L;
                sku.liveConfigDetail = temp.liveConfigDetail;
                sku.showMemberSaleMsg = temp.showMemberSaleMsg;
                sku.memberSaleStartTime = temp.memberSaleStartTime;
                sku.memberSaleEndTime = temp.memberSaleEndTime;
                sku.redEnvelopeConfigDetail = temp.redEnvelopeConfigDetail;
                sku.productComboConfigList = temp.productComboConfigList;

                // A crowdfunding SKU keeps only the status fields copied above, plus originPrice
                // and nowPrice. Its mrpPrice is zeroed, and the descriptive, gift, package,
                // protection and exchange data are cleared, including the configs decoded in the
                // first pass. The continue skips the ordinary-sale copying below.
                if (activityType == 12) {
                    sku.isCrowdfunding = true;
                    sku.mrpPrice = 0.0F;
                    sku.originPrice = temp.originPrice;
                    sku.nowPrice = temp.nowPrice;
                    sku.productDesc = null;
                    sku.productSupport = null;
                    sku.labelName = null;
                    sku.gifts = null;
                    sku.fittingDetail = null;
                    sku.productPackages = null;
                    sku.protectionGroups = null;
                    sku.exchangeConfig = null;
                    sku.productSpecsConfig = null;
                    sku.extraInfoEntity = null;
                    sku.adSpecsConfig = null;
                    continue;
                }

                // On the ordinary path the status entry, not the detail payload, supplies gifts,
                // fittings, packages, protection groups and exchange config, and it overwrites
                // whatever the detail payload held.
                sku.gifts = temp.gifts;
                sku.fittingDetail = temp.fittingDetail;
                sku.productPackages = temp.productPackages;
                sku.protectionGroups = temp.protectionGroups;
                sku.exchangeConfig = temp.exchangeConfig;

                /**
                 * 普通
                 * 预售定金
                 * 预售全额
                 */
                sku.actLimitOfferConfig = temp.actLimitOfferConfig;
                sku.depositPresaleSkuConfig = temp.depositPresaleSkuConfig;
                sku.preSaleHintConfig = temp.preSaleHintConfig;
                sku.fullBookConfig = temp.fullBookConfig;
                sku.fullBookHintConfig = temp.fullBookHintConfig;
                // The coupon price and the best activity prize likewise come only from the status
                // entry.
                sku.useCouponPrice = temp.useCouponPrice;
                sku.bestActPrizeDetail = temp.bestActPrizeDetail;

                /**
                 * 预售全额
                 */
                if (temp.fullBookConfig != null && !TextUtils.isEmpty(temp.fullBookConfig.actCode)) {
                    // A full-presale config takes effect only when its actCode is non-empty; then
                    // isFullPresale is set and price is replaced with the presale price. Without
                    // it, both fields keep the values parsed from the detail payload.
                    sku.isFullPresale = true;
                    sku.price = temp.fullBookConfig.presalePrice;
                }

                /**
                 * 积分
                 */
                sku.integralConfigItemConfig = temp.integralConfigItemConfig;

                /**
                 * 邀请商品
                 */
                sku.inviteItemConfig = temp.inviteItemConfig;

            }


            // 如果sku为空，需要移除颜色
            if ((item.skus == null) || (item.skus.size() == 0)) {
                // This check comes after the SKU loop because SKU filtering can empty a color that
                // passed the earlier size check. If every color goes, the tuple carries an empty
                // list and handleProductColors reports onEmpty instead of a failure.
                color_iterator.remove();
            }
        }
        // A raw TupleTwo is built here; the callback's generic type is applied only by the
        // caller's declaration.
        TupleTwo data = new TupleTwo();
        data.setFirst(skus);
        data.setSecond(crowdfundingEntity);
        return data;
    }

    /**
     * Runs on the main thread. A null tuple, a null color list, or a list emptied by filtering
     * becomes onEmpty. Anything else goes to onSuccess as the whole tuple, crowdfunding entity
     * included.
     */
    private static void handleProductColors(StoreCommonCallback callback, TupleTwo resonse) throws Exception {
        if (callback == null) {
            return;
        }
        if ((resonse == null) || (resonse.getFirst() == null) ||
                (((List) resonse.getFirst()).size() == 0)) {
            callback.onEmpty();
            return;
        }
        callback.onSuccess(resonse);
    }

    /**
     * This is the shared failure path for request errors and parsing errors, and only the
     * throwable's message is passed on. The callback therefore sees the server's msg for
     * server-reported failures and the exception text for everything else.
     */
    private static void handleError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        if (callback == null) {
            return;
        }
        // 失败
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * Refreshes only the status map, without reloading product details. It uses the same endpoint
     * choice and the same empty-productId guard as loadSpuAndCrowdfunding. Parsing runs in map on
     * the io thread set by the fetch method, and the callback runs on the main thread.
     */
    @Override
    public void loadSpuStatus(int activityType,
                              String productId,
                              String colorId,
                              String pinCode,
                              String promoCode,
                              String blindNo,
                              String actCode,
                              StoreCommonCallback<TupleTwo<String, ProductDetailCrowdfundingEntity>> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        Observable<String> apiObservable = activityType == 12 ?
                fetchActivitySpuStatus(activityType, productId, colorId, pinCode, promoCode, blindNo, actCode) :
                fetchSpuStatus(activityType, productId, colorId, pinCode, promoCode, blindNo, actCode);

        apiObservable
                .map(data -> parseProductStatus(activityType, data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleSpuStatus(callback, result),
                        throwable -> handleError(callback, throwable));
    }

    /**
     * Returns the status map serialized back to a JSON string, not per-SKU objects, so the caller
     * has to match colors and SKUs against it. The second element is the crowdfunding entity for
     * activity type 12 and null otherwise. Empty bodies and server failures throw, just as in
     * mergeSpuColorData.
     */
    private static TupleTwo parseProductStatus(int activityType, String data) throws Exception {
        StoreResponseEntity response = JsonConvert.fromJson(data, StoreResponseEntity.class);
        if ((response == null) || TextUtils.isEmpty(response.getStringData())) {
            throw new Exception("unknown error ");
        }
        if (response.isFail()) {
            throw new Exception(response.msg);
        }
        JSONObject spuStatusJson;
        ProductDetailCrowdfundingEntity crowdfundingEntity = null;
        if (activityType == 12) {
            JSONObject crowdfundingJson = JSONObject.parseObject(response.getStringData());
            spuStatusJson = crowdfundingJson.getJSONObject("actSkuLiveStatusColorMap");
            crowdfundingEntity = crowdfundingJson.getObject("crowdFundingDetailRspDto", ProductDetailCrowdfundingEntity.class);
        } else {
            spuStatusJson = JSONObject.parseObject(response.getStringData());
        }
        TupleTwo result = new TupleTwo();
        result.setFirst(spuStatusJson.toString());
        result.setSecond(crowdfundingEntity);
        return result;
    }

    /**
     * Unlike handleProductColors there is no emptiness check here, so any parsed tuple reaches
     * onSuccess.
     */
    private static void handleSpuStatus(StoreCommonCallback callback, TupleTwo resonse) throws Exception {
        if (callback == null) {
            return;
        }
        callback.onSuccess(resonse);
    }

    /**
     * Builds two image sections. The first is an overview title followed by the station images.
     * The second, present only when the specs response has a non-empty bottom list, is a specs
     * title followed by those images. The two requests run together and are combined with zip.
     */
    @Override
    public void loadDetailSections(String spuId,
                                   String skuId,
                                   StoreCommonCallback<TupleTwo<List<ProductDetailSectionEntity>, List<ProductDetailSectionEntity>>> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(spuId)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        // The station request sends configVersion 1 and productId, plus skuId only when it is
        // non-empty.
        HashMap<String, String> stationParams = new HashMap<>();
        stationParams.put("configVersion", "1");
        stationParams.put("productId", spuId);
        if (!TextUtils.isEmpty(skuId)) {
            stationParams.put("skuId", skuId);
        }
        // onErrorReturn turns a failed request into an empty string, so a network error here never
        // fails the zip; the combiner just skips the overview images. The specs request below is
        // handled the same way.
        Observable<String> stationObservable =
                NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/station"), stationParams)
                        .onErrorReturn(throwable -> "")
                        .observeOn(Schedulers.io());

        // The specs request sends productId only.
        HashMap<String, String> specsParams = new HashMap<>();
        specsParams.put("productId", spuId);
        Observable<String> specsObservable =
                NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/specs"), specsParams)
                        .onErrorReturn(throwable -> "")
                        .observeOn(Schedulers.io());
        // Example: the station request returns two image URLs and specs has no bottom array, which
        // gives first = [title, image, image] and second = null.
        Observable.zip(stationObservable, specsObservable, (stationData, specsData) -> {
            List<ProductDetailSectionEntity> first = new ArrayList<>();
            ProductDetailSectionTitleEntity productDetailSectionTitleEntity = new ProductDetailSectionTitleEntity();
            // The titles are read from string resources through the application context, so they
            // follow the app's current locale.
            productDetailSectionTitleEntity.title = Utils.getContext().getString(R.string.store_overview);
            productDetailSectionTitleEntity.viewType = ProductDetailSectionEntity.TITLE;
            first.add(productDetailSectionTitleEntity);

            // 解析概览图片
            if (!TextUtils.isEmpty(stationData)) {
                StoreResponseEntity stationJson = JsonConvert.fromJson(stationData, StoreResponseEntity.class);
                // A station response that parses but reports failure, or carries no data, is
                // treated like a missing one: the overview keeps only its title.
                if ((stationJson != null) && stationJson.isSuccess() &&
                        !TextUtils.isEmpty(stationJson.getStringData())) {
                    List<String> imageArray =
                            JsonConvert.fromJsonArray(stationJson.getStringData(), String.class);
                    if ((imageArray != null) && (imageArray.size() > 0)) {
                        for (String item : imageArray) {
                            ProductDetailSectionImageEntity temp = new ProductDetailSectionImageEntity();
                            temp.image = item;
                            temp.viewType = ProductDetailSectionEntity.IMAGE;
                            first.add(temp);
                        }
                    }
                }
            }

            // 从规格中的bottom部分拼接第二部分
            List<ProductDetailSectionEntity> second = null;
            // second stays null, not an empty list, unless the specs data has a non-empty bottom
            // array. Its title is added only together with at least one image.
            if (!TextUtils.isEmpty(specsData)) {
                StoreResponseEntity specsJson = JsonConvert.fromJson(specsData, StoreResponseEntity.class);
                if ((specsJson != null) && specsJson.isSuccess() &&
                        !TextUtils.isEmpty(specsJson.getStringData())) {
                    JSONObject jsonObject = JSONObject.parseObject(specsJson.getStringData());
                    List<String> bottomItem =
                            JsonConvert.fromJsonArray(jsonObject.getString("bottom"), String.class);
                    if ((bottomItem != null) && (bottomItem.size() > 0)) {
                        second = new ArrayList<>();
                        ProductDetailSectionTitleEntity temp = new ProductDetailSectionTitleEntity();
                        temp.title = Utils.getContext().getString(R.string.store_specs);
                        temp.viewType = ProductDetailSectionEntity.TITLE;
                        second.add(temp);
                        for (String item : bottomItem) {
                            ProductDetailSectionImageEntity section = new ProductDetailSectionImageEntity();
                            section.image = item;
                            section.viewType = ProductDetailSectionEntity.IMAGE;
                            second.add(section);
                        }
                    }
                }
            }
            TupleTwo result = new TupleTwo();
            result.setFirst(first);
            result.setSecond(second);
            return result;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleDetailsSections(callback, result),
                        throwable -> handleError(callback, throwable));
    }

    /**
     * Both null and empty lists are checked, since second is often null. Because first always
     * starts with the overview title, a tuple built by loadDetailSections passes this check and
     * reaches onSuccess even when both requests failed.
     */
    private static void handleDetailsSections(StoreCommonCallback callback, TupleTwo resonse) throws Exception {
        if (callback == null) {
            return;
        }
        if ((resonse == null) || ((resonse.getFirst() == null ||
                ((List) resonse.getFirst()).size() == 0) && (resonse.getSecond() == null || ((List) resonse.getSecond()).size() == 0))) {
            callback.onEmpty();
            return;
        }
        callback.onSuccess(resonse);
    }

    /**
     * Fetches the latest supporters of a crowdfunding activity. An empty actCode fails with the
     * generic message before any request is made.
     */
    @Override
    public void loadCrowdfundingSupporters(String actCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(actCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("actCode", actCode);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/crowd/funding/latest/support/list"), params)
                .subscribe(data -> handleResponse(data, callback), throwable -> handleError(callback, throwable));
    }

    @Override
    public void addRedEnvelopeBrowse(String productId, String actCode, CommonSingleListener<Boolean> callback) {
        // Records one browse of productId under actCode, with the current time, for later
        // counting in countRedEnvelopeBrowses. With an empty argument or a null DAO, nothing is stored and the
        // callback is never called.
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(actCode)) {
            RedEnvelopeProductBrowseEntity redEnvelopeProductBrowseEntity = new RedEnvelopeProductBrowseEntity();
            redEnvelopeProductBrowseEntity.browseTimeMillis = System.currentTimeMillis();
            redEnvelopeProductBrowseEntity.spuId = productId;
            redEnvelopeProductBrowseEntity.actCode = actCode;
            RedEnvelopeProductBrowseDao redEnvelopeProductBrowseDao = RmDbManager.getInstance(Utils.getContext()).getBrowseDao();
            if (redEnvelopeProductBrowseDao != null) {
                // The insert runs on an io thread and reports on the main thread. Success and
                // failure both reach the callback, as true or false, and both are logged.
                redEnvelopeProductBrowseDao
                        .insert(redEnvelopeProductBrowseEntity)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(insertResult -> onAddBrowseDaoResult(callback, insertResult), throwable -> onAddBrowseDaoError(callback, throwable));
            }
        }
    }

    /**
     * 添加浏览
     */
    private static void onAddBrowseDaoResult(CommonSingleListener<Boolean> callback, Long insertResult) throws Exception {
        // The insert result value is only logged; the listener receives just true.
        LogUtils.log("storeAllLog", new Object[]{"addRedEnvelopeBrowseTimes result:" + insertResult});
        if (callback != null) {
            callback.change(true);
        }
    }

    /**
     * 添加浏览异常
     */
    private static void onAddBrowseDaoError(CommonSingleListener<Boolean> callback, Throwable throwable) throws Exception {
        LogUtils.log("storeAllLog", new Object[]{"addRedEnvelopeBrowseTimes throwable:" + throwable});
        if (callback != null) {
            callback.change(false);
        }
    }

    /**
     * Counts the browses of productId under actCode that fall within the last `days` days. An
     * empty id, a days value of zero or less, a null callback or a null DAO skips the query, and
     * the callback is then never called.
     */
    @Override
    public void countRedEnvelopeBrowses(String productId, String actCode, int days, CommonSingleListener<Integer> callback) {
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(actCode) &&
                (days > 0) && (callback != null)) {
            RedEnvelopeProductBrowseDao redEnvelopeProductBrowseDao = RmDbManager.getInstance(Utils.getContext()).getBrowseDao();
            if (redEnvelopeProductBrowseDao != null) {
                // The cutoff is now minus `days` in milliseconds, and the long literal makes the
                // product long, so large day counts do not overflow int. Example: days = 7
                // subtracts 604,800,000 ms. Despite its name, the variable holds this cutoff, not
                // the current time.
                long currentTimeMillis = System.currentTimeMillis() - days * 86400000L;
                redEnvelopeProductBrowseDao
                        .countBrowsed(productId, actCode, currentTimeMillis)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(countResult -> onCountBrowseLogResult(callback, countResult), throwable -> onCountBrowseLogError(callback, throwable));
            }
        }
    }

    /**
     * 统计浏览次数
     */
    private static void onCountBrowseLogResult(CommonSingleListener<Integer> callback, Integer countResult) throws Exception {
        // Delivers the count on the main thread. Failures deliver -1 instead, so a caller can tell
        // an error apart from a count of zero.
        LogUtils.log("storeAllLog", new Object[]{"getRedEnvelopeBrowseTimes result:" + countResult});
        if (callback != null) {
            callback.change(countResult);
        }
    }

    /**
     * 统计浏览次数异常
     */
    private static void onCountBrowseLogError(CommonSingleListener<Integer> callback, Throwable throwable) throws Exception {
        // A failed count is logged and reported as -1; no exception reaches the listener.
        LogUtils.log("storeAllLog", new Object[]{"getRedEnvelopeBrowseTimes throwable:" + throwable});
        if (callback != null) {
            callback.change(-1);
        }
    }

    /**
     * Trims old browse records. There is no callback: completion and errors are only logged.
     */
    @Override
    public void deleteExpiredRedEnvelopeBrowses() {
        RedEnvelopeProductBrowseDao redEnvelopeProductBrowseDao = RmDbManager.getInstance(Utils.getContext()).getBrowseDao();
        if (redEnvelopeProductBrowseDao != null) {
            // 删除60天前的浏览记录
            long currentTimeMillis = System.currentTimeMillis() - 5184000000L;
            // 5,184,000,000 ms is 60 × 86,400,000 ms per day, and deleteBefore receives that
            // cutoff. The deletion runs on an io thread, and the handlers run on the main thread.
            redEnvelopeProductBrowseDao
                    .deleteBefore(currentTimeMillis)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ProductDetailsDataSource::onDeleteOverdueBrowseResult, ProductDetailsDataSource::onDeleteOverdueBrowseError);
        }
    }

    /**
     * 删除浏览日志回调
     */
    private static void onDeleteOverdueBrowseResult() throws Exception {
        LogUtils.log("storeAllLog", new Object[]{"deleteRedEnvelopeBrowseExpireData complete"});
    }

    /**
     * 删除浏览日志异常
     */
    private static void onDeleteOverdueBrowseError(Throwable throwable) throws Exception {
        LogUtils.log("storeAllLog", new Object[]{"deleteRedEnvelopeBrowseExpireData throwable:" + throwable});
    }

    /**
     * Loads the activity coupons for one SKU. Both spuId and skuId are required, otherwise the
     * generic failure message is sent. A null callback skips everything.
     */
    @Override
    public void loadActCoupons(String spuId, String skuId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback != null) {
            if (!TextUtils.isEmpty(spuId) && !TextUtils.isEmpty(skuId)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("productId", spuId);
                params.put("skuId", skuId);
                NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/act-coupons"), params)
                        .subscribe(data -> handleResponse(data, callback), throwable -> handleError(callback, throwable));
            } else {
                callback.onFailMessage("unknown error ");
            }
        }
    }

    @Override
    public void checkPinCode(String pinCode, String skuId, StoreCommonCallback<PinCodeAddress> callback) {
        // 验证pinCode可用性，可以获取到地址信息
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(pinCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // skuId is sent under the key skuIdList, with no emptiness check of its own; only pinCode
        // is checked.
        HashMap<String, String> params = new HashMap<>();
        params.put("pinCode", pinCode);
        params.put("skuIdList", skuId);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/address/check/sku"), params)
                .subscribe(data -> handleCheckPinCodeResult(callback, data), throwable -> handleCheckPinCodeError(callback, throwable));
    }

    /**
     * pinCode校验结果
     */
    private static void handleCheckPinCodeResult(StoreCommonCallback callback, String data) throws Exception {
        // Unlike handleResponse, this parses the data into a PinCodeAddress before the callback
        // sees it.
        StoreDataDealUtil.handleResponseData(data, callback, PinCodeAddress.class);
    }

    /**
     * pinCode校验异常
     */
    private static void handleCheckPinCodeError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        // Behaves like handleError.
        if (callback == null) {
            return;
        }
        // 失败
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * Sends the pin code to the ETA check endpoint. An empty pin code fails with the generic
     * message.
     */
    @Override
    public void checkEta(String pinCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(pinCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("pinCode", pinCode);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/eta/check"), params)
                .subscribe(data -> handleResponse(data, callback), throwable -> handleError(callback, throwable));
    }

    /**
     * Loads share data from a URL built by getCdnUrl instead of the API base, asking for page 1
     * with a page size of 1. spuId is not checked for emptiness.
     */
    @Override
    public void loadShareLink(String spuId, StoreCommonCallback<String> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("spuId", spuId);
        params.put("size", "1");
        params.put("page", "1");
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getCdnUrl("api/store-app/tag-threads"), params)
                .subscribe(data -> onLoadShareLinkResult(callback, data), throwable -> onLoadShareLinkError(callback, throwable));
    }

    /**
     * 加载分享链接
     */
    private static void onLoadShareLinkResult(StoreCommonCallback callback, String data) throws Exception {
        // The raw response string goes to onSuccess unparsed. loadShareLink returns early on a
        // null callback, which is why no null check appears here.
        callback.onSuccess(data);
    }

    /**
     * 加载分享链接异常
     */
    private static void onLoadShareLinkError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * Fetches hot products for a scene. A null callback skips the request.
     */
    @Override
    public void loadHotProducts(int scene, String filterIds, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("scene", String.valueOf(scene));
            // filterIds is sent as one string under removeSpuIds, and only when it is non-empty.
            if (!TextUtils.isEmpty(filterIds)) {
                params.put("removeSpuIds", filterIds);
            }
            NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products"), params)
                    .subscribe(data -> handleResponse(data, callback), throwable -> handleError(callback, throwable));
        }
    }

    /**
     * Registers an arrival notice for one SKU and posts it as JSON. reserveType is fixed at 1, and
     * both spuId and skuId must be non-empty.
     */
    @Override
    public void reserveArrivalNotice(String phoneNumber, String phoneAreaCode, String spuId, String skuId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(spuId) || TextUtils.isEmpty(skuId)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("reserveType", "1");
        params.put("productId", spuId);
        params.put("skuId", skuId);
        // Without a phone number, sendType is 3 and no phone fields are sent. With a phone number,
        // sendType is 1 and the area code becomes mandatory.
        if (TextUtils.isEmpty(phoneNumber)) {
            params.put("sendType", "3");
        } else {
            if (TextUtils.isEmpty(phoneAreaCode)) {
                // A phone number without an area code fails with the generic message before any
                // request is sent.
                callback.onFailMessage("unknown error ");
                return;
            }
            params.put("sendType", "1");
            params.put("phoneNumber", phoneNumber);
            params.put("phoneAreaCode", phoneAreaCode);
        }

        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/reserve"), JsonConvert.toJson(params))
                .subscribe(data -> onReserveArrivalNoticeResult(callback, data), throwable -> onReserveArrivalNoticeError(callback, throwable));
    }

    /**
     * 提交预约回调
     */
    private static void onReserveArrivalNoticeResult(StoreCommonCallback callback, String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    /**
     * 提交预约错误
     */
    private static void onReserveArrivalNoticeError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * Posts the checkout request entity, serialized as JSON. Request errors go to onFailDefault,
     * not onFailMessage as in most methods here.
     */
    @Override
    public void submitDetailsOrder(DetailsOrderPostEntity request, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (request == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/purchase/checkout"), JsonConvert.toJson(request))
                .subscribe(data -> handleOrderCheckOut(data, callback), throwable -> handleOrderCheckOutError(callback, throwable));
    }

    /**
     * 下单结算结果
     */
    private static void handleOrderCheckOut(String data, StoreCommonCallback callback) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    /**
     * 下单结算异常
     */
    private static void handleOrderCheckOutError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        // Differs from handleError only in calling onFailDefault.
        if (callback == null) {
            return;
        }
        // 失败
        callback.onFailDefault(throwable.getMessage());
    }

    /**
     * Posts the installment-calculation parameters as JSON. A null request fails with the generic
     * message.
     */
    @Override
    public void loadInstallmentPlans(PlaceOrderInstallmentGetParamsEntity request, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (request == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/payment/hb/calculate"), JsonConvert.toJson(request))
                .subscribe(data -> handleGetInstallmentPlans(data, callback),
                        throwable -> handleGetInstallmentPlansError(callback, throwable));
    }

    /**
     * 分期数据回调
     */
    private static void handleGetInstallmentPlans(String data, StoreCommonCallback callback) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    /**
     * 分期数据请求异常
     */
    private static void handleGetInstallmentPlansError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        // loadInstallmentPlans returns early on a null callback, so the callback is not null here.
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * Posts a crowdfunding reservation. The integer reserveType is turned into a string in the
     * JSON body.
     */
    @Override
    public void reserveCrowdfunding(String actCode, int reserveType, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(actCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("actCode", actCode);
        params.put("reserveType", String.valueOf(reserveType));
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/crowd/funding/reserve"), JsonConvert.toJson(params))
                .subscribe(data -> handleCrowdfundingReserve(data, callback), throwable -> handleCrowdfundingReserveError(callback, throwable));
    }

    /**
     * 众筹预约结果
     */
    private static void handleCrowdfundingReserve(String data, StoreCommonCallback callback) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    /**
     * 众筹预约异常
     */
    private static void handleCrowdfundingReserveError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * Cancels a crowdfunding reservation, with the same null-callback and empty-actCode guards as
     * reserveCrowdfunding.
     */
    @Override
    public void unreserveCrowdfunding(String actCode, int reserveType, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(actCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("actCode", actCode);
        params.put("reserveType", String.valueOf(reserveType));
        // Same body as reserveCrowdfunding, but posted to the unreserve path.
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/crowd/funding/unreserve"), JsonConvert.toJson(params))
                .subscribe(data -> handleCrowdfundingUnreserve(data, callback), throwable -> handleCrowdfundingUnreserveError(callback, throwable));
    }

    /**
     * 取消众筹预约结果
     */
    private static void handleCrowdfundingUnreserve(String data, StoreCommonCallback callback) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    /**
     * 取消众筹预约异常
     */
    private static void handleCrowdfundingUnreserveError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * Claims a coupon by its configCode. A null coupon or an empty configCode returns without
     * calling the callback, whereas most methods here report the generic failure in that case.
     */
    @Override
    public void receiveCoupon(ProductCouponEntity data, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if ((data == null) || TextUtils.isEmpty(data.configCode)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("configCode", data.configCode);
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/gain/prize"), JsonConvert.toJson(params))
                .subscribe(response -> handleGainPrize(response, callback), throwable -> handleGainPrizeError(callback, throwable));
    }

    /**
     * 领取优惠券结果
     */
    private static void handleGainPrize(String data, StoreCommonCallback callback) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    /**
     * 领取优惠券异常
     */
    private static void handleGainPrizeError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * Loads offer-more data for one SKU at the given price. An empty skuId returns without calling
     * the callback.
     */
    @Override
    public void loadOfferMore(String skuId, float nowPrice, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(skuId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("skuId", skuId);
        // String.valueOf on the float keeps its decimal part; for example, 1999f is sent as
        // "1999.0".
        params.put("nowPrice", String.valueOf(nowPrice));
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/sku/offer-more"), params)
                .subscribe(response -> onLoadOfferMoreResult(callback, response), throwable -> onLoadOfferMoreError(callback, throwable));
    }

    /**
     * offer-more请求结果
     */
    private static void onLoadOfferMoreResult(StoreCommonCallback callback, String response) throws Exception {
        StoreDataDealUtil.handleResponse(response, callback);
    }

    /**
     * offer-more请求异常
     */
    private static void onLoadOfferMoreError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * Creates or cancels a points reservation: isSubscribe picks the reserve or the unreserve
     * endpoint, and both post actId, skuId and a fixed actType of 1. An empty actId or skuId fails
     * with the generic message before the request.
     */
    @Override
    public void updateSubscription(String actId, String skuId, boolean isSubscribe, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(actId) || TextUtils.isEmpty(skuId)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("actId", actId);
        params.put("actType", "1");
        params.put("skuId", skuId);
        String url = isSubscribe ?
                "v2/integral/reserve" :
                "v2/integral/unreserve";
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl(url), JsonConvert.toJson(params))
                .subscribe(response -> onUpdateSubscriptionResult(callback, response), throwable -> onUpdateSubscriptionError(callback, throwable));
    }

    /**
     * 积分预约/取消预约结果
     */
    private static void onUpdateSubscriptionResult(StoreCommonCallback callback, String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    /**
     * 积分预约/取消预约异常
     */
    private static void onUpdateSubscriptionError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        // updateSubscription returns early on a null callback, so the callback is used here
        // without a check.
        callback.onFailMessage(throwable.getMessage());
    }
}
