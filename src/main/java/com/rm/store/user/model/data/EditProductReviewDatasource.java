/*
 * Drives the review editor's network calls: loading the SKUs of an order awaiting review, loading
 * review labels for an SPU, uploading review images, submitting a review, and querying a lottery
 * chance for a product and SKU. The GET calls pass their inputs as query parameters from a
 * Map<String, Object>. The submit call flattens an EditReviewEntity into a JSON map, and the
 * upload call hands the file list to uploadFiles under the field name files. Each method does
 * nothing when the callback is null. The lottery query is parsed into LotteryEntity; the other
 * results are handled as generic responses by StoreDataDealUtil.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.EditProductReviewContract;
import com.rm.store.user.model.entity.EditReviewEntity;
import com.rm.store.lottery.model.entity.LotteryEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * - 描述：编辑评价数据源 =====
 */
public class EditProductReviewDatasource implements EditProductReviewContract.DataSource {

    /**
     * 获取订单待评价的SKU信息
     *
     * @param source  来源
     * @param orderNo 订单号
     */
    @Override
    public void loadReviewSkuInfos(int source, String orderNo, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // source is converted to a string before being put, so for example 2 is sent as "2" even
        // though the map accepts any Object.
        map.put("source", Integer.toString(source));
        map.put("orderNo", orderNo);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/reviews/skuInfos"), map).subscribe(
                result -> onSkuInfosResult(callback, result),
                error -> onSkuInfosError(callback, error)
        );
    }

    private static void onSkuInfosResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onSkuInfosError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * 获取SPU的评价标签
     *
     * @param spuId spu ID
     */
    @Override
    public void loadReviewLabels(String spuId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(spuId)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Only the single spuId parameter is sent, after the empty check above has ruled out null
        // and "".
        map.put("spuId", spuId);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/get/reviews/label"), map).subscribe(
                result -> onLabelsResult(callback, result),
                error -> onLabelsError(callback, error)
        );
    }

    private static void onLabelsResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onLabelsError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * 提交评价
     *
     * @param editReviewEntity 编辑评价实体类
     */
    @Override
    public void submitReview(EditReviewEntity editReviewEntity, StoreCommonCallback<StoreResponseEntity> callback) {
        // Callers must pass a non-null entity, because its fields are read directly below without
        // a check.
        if (callback == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", editReviewEntity.orderNo);
        map.put("productId", editReviewEntity.productId);
        map.put("skuId", editReviewEntity.skuId);
        // Scalar fields are converted with String.valueOf, so for example score 5 is sent as "5";
        // isAnonymous is converted the same way.
        map.put("score", String.valueOf(editReviewEntity.score));
        map.put("content", editReviewEntity.content);
        // imageUrls is put as-is, so it is serialized in whatever shape the entity holds it rather
        // than being converted to a string.
        map.put("imageUrls", editReviewEntity.imageUrls);
        map.put("isAnonymous", String.valueOf(editReviewEntity.isAnonymous));
        // The three secondary scores are optional: a value of 0 or below leaves the key out. For
        // example, deliveryEfficiencyScore 0 sends no such key, while 4 sends "4".
        if (editReviewEntity.customerServiceScore > 0) {
            map.put("customerServiceScore", String.valueOf(editReviewEntity.customerServiceScore));
        }
        if (editReviewEntity.deliveryEfficiencyScore > 0) {
            map.put("deliveryEfficiencyScore", String.valueOf(editReviewEntity.deliveryEfficiencyScore));
        }
        if (editReviewEntity.distributionSatisfactionScore > 0) {
            map.put("distributionSatisfactionScore", String.valueOf(editReviewEntity.distributionSatisfactionScore));
        }
        // Tag objects are reduced to their labelId strings, and entries with a null or empty
        // labelId are skipped. Three tags with one empty id give a two-element labelIds list. If
        // every id is empty, an empty list is still put.
        if (editReviewEntity.labelIds != null && editReviewEntity.labelIds.size() > 0) {
            List<String> labels = new ArrayList<>();

            for (ReviewsTagEntity labelsEntity : editReviewEntity.labelIds) {
                if (TextUtils.isEmpty(labelsEntity.labelId)) {
                    continue;
                }
                labels.add(labelsEntity.labelId);
            }
            map.put("labelIds", labels);
        }

        String json = JsonConvert.toJson(map);
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/reviews"), json).subscribe(
                result -> onSubmitResult(callback, result),
                error -> onSubmitError(callback, error)
        );
    }

    private static void onSubmitResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onSubmitError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * 获取评论抽奖信息
     *
     * @param productId 产品ID
     * @param skuId     SKUID
     */
    @Override
    public void queryLotteryChance(String productId, String skuId, StoreCommonCallback<LotteryEntity> callback) {
        if (callback == null) {
            return;
        }

        // Neither id is checked before being put, unlike the other methods in this class.
        Map<String, Object> map = new HashMap<>();
        map.put("productId", productId);
        map.put("skuId", skuId);

        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/reviews/lottery"), map).subscribe(
                result -> onLotteryResult(callback, result),
                error -> onLotteryError(callback, error)
        );
    }

    /**
     * handleResponseData with LotteryEntity.class matches the callback's LotteryEntity type; the
     * other handlers here use the untyped handleResponse.
     */
    private static void onLotteryResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponseData(result, callback, LotteryEntity.class);
    }

    private static void onLotteryError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }


    /**
     * - 上传商品评论的文件
     *
     * @param files 文件集合
     */
    @Override
    public void uploadReviewImages(List<File> files, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }

        // A null list is tested before size(), so both null and empty lists get the fixed failure
        // and no upload is attempted.
        if (files == null || files.size() == 0) {
            callback.onFailMessage("unknown error ");
            return;
        }

        // All files are sent in one call under the single field name files, and the response is
        // handled generically by handleResponse.
        NetworkManager.getInstance().uploadFiles(RmStoreNetworkManager.getInstance().getApiUrl("v2/files/upload"), "files", files).subscribe(
                result -> onUploadResult(callback, result),
                error -> onUploadError(callback, error)
        );
    }

    private static void onUploadResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onUploadError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }
}
