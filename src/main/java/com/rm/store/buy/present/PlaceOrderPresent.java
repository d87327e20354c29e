/*
 * Drives an order-confirmation screen: each public method sends one request through dataSource and
 * passes the parsed result to the view, and every callback returns early once view is null before
 * touching it. The loaders for addresses, order detail, delivery, installments, coupons, coins and
 * offers fill the screen, and submitOrder turns the user's choices into a PlaceOrderAddPostEntity
 * and sends it. Several fields carry state between calls: addressLoaded links loadAddress to
 * loadPlaceOrderDetail, detailEntity feeds calculateOffer, and orderPostEntity is kept after a
 * failed submit so that error handling can adjust it before a resubmit. After a successful non-COD
 * submit, pollPayment and pollRunnable retry on a one-second delay until payment URLs arrive;
 * onDestroy cancels any pending retry.
 */
package com.rm.store.buy.present;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.RmHandler;
import com.rm.base.util.SPUtils;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.PlaceOrderContract;
import com.rm.store.buy.model.data.PlaceOrderDataSource;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.PlaceOrderAddPostEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderDeliveryServiceEntity;
import com.rm.store.buy.model.entity.PlaceOrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderDetailSkuAdditionEntity;
import com.rm.store.buy.model.entity.PlaceOrderDetailSkuEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentGetParamsEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.buy.model.entity.PlaceOrderPaymentEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.CouponEntity;
import com.rm.store.user.model.entity.CouponListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *     desc   : 下单页面present
 * </pre>
 */
public class PlaceOrderPresent extends PlaceOrderContract.Present {
    // 等待刷新次数
    private int pollCount;
    // 下单返回的订单数据，用于轮询支付信息
    private String orderNo;
    // 地址信息是否加载成功
    private boolean addressLoaded;
    // 当前的下单数据
    private PlaceOrderAddPostEntity orderPostEntity;
    // 商品信息
    private PlaceOrderDetailEntity detailEntity;

    /**
     * Hands the view to the contract base class; the view field used below is read from there.
     */
    public PlaceOrderPresent(PlaceOrderContract.View view) {
        super(view);
    }

    @Override
    protected void initDataSource() {
        // Runs the base setup first, then assigns the order-specific data source that every
        // request method in this class calls.
        super.initDataSource();
        this.dataSource = new PlaceOrderDataSource();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Cancels a retry that pollPayment may have queued, so pollRunnable cannot call
        // pollPayment again after the screen is destroyed.
        RmHandler.removeCallbacks(pollRunnable);
    }

    /**
     * showAddressLayouts(empty, failed) is called with (true, false) when there is no address,
     * (false, false) when an address is shown, and (false, true) when the request fails.
     */
    public void loadAddress() {
        if (view == null) {
            return;
        }

        dataSource.loadAddresses(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                List<AddressEntity> list = null;
                // 如果是印尼或者中国用户
                if (RegionHelper.get().isIndonesian() || RegionHelper.get().isChina()) {
                    // For Indonesia and China the payload is a paged wrapper, and its records
                    // field holds the address array, so it is parsed twice; in other regions the
                    // payload is the array itself.
                    StoreListDataEntity tempAddress = JsonConvert.fromJson(result.getStringData(), StoreListDataEntity.class);
                    list = JsonConvert.fromJsonArray(tempAddress.records, AddressEntity.class);
                } else {
                    list = JsonConvert.fromJsonArray(result.getStringData(), AddressEntity.class);
                }
                // A null parse result and an empty list both lead to the empty-address layout.
                if (list == null || list.size() == 0) {
                    // 如果没有地址，则返回空地址
                    view.showAddressLayouts(true, false);
                } else {
                    // 当用户地址信息有多条时，取第一条作为默认地址
                    AddressEntity addressEntity = list.get(0);
                    // 有默认地址，显示默认地址
                    view.showAddress(addressEntity);
                    view.showAddressLayouts(false, false);
                }
                // Set after an empty list as well as a non-empty one, but never on failure;
                // loadPlaceOrderDetail reads it to decide whether to call showLoading.
                addressLoaded = true;
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                // 地址接口失败
                view.showAddressLayouts(false, true);
            }
        });
    }

    /**
     * pinCode must be non-null, because replace is called on it directly. All spaces are removed,
     * so "560 001" becomes "560001" and passes the six-character check. Outside China any other
     * length returns without a request or any view update. In China the code is sent as it is,
     * even when empty.
     */
    public void loadDeliveryEta(String pinCode) {
        if (view == null) {
            return;
        }
        // 清理pinCode中包含的空格字符串
        String trimmedPinCode = pinCode.replace(" ", "");
        // 非中国用户需要6位pinCode
        if ((TextUtils.isEmpty(trimmedPinCode) || trimmedPinCode.length() != 6) && !RegionHelper.get().isChina()) {
            return;
        }
        dataSource.checkEta(trimmedPinCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                if (result == null || TextUtils.isEmpty(result.getStringData())) {
                    // An empty or missing payload goes through this callback's own onFailMessage,
                    // so it ends the same way as a network failure.
                    onFailMessage("unknown error ");
                } else {
                    JSONObject jsonObject = JSON.parseObject(result.getStringData());
                    if (RegionHelper.get().isChina()) {
                        // fastjson's getLongValue and getIntValue return 0 for a missing key, so
                        // absent bounds are shown as 0 and not as an error.
                        view.showEtaTimes(true, jsonObject.getLongValue("etaMinTime"), jsonObject.getLongValue("etaMaxTime"));
                        view.showCouponError(jsonObject.getString("instruction"));
                    } else {
                        view.showEtaDays(true, jsonObject.getIntValue("etaMinDays"), jsonObject.getIntValue("etaMaxDays"));
                    }
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                // Every failure is reported through showEtaDays with -1 bounds, including in
                // China, where a success uses showEtaTimes.
                view.showEtaDays(false, -1, -1);
            }
        });
    }

    /**
     * type must hold a decimal integer: on success it is parsed with Integer.parseInt, so "1" is
     * stored as purchaseType 1, and text that is not a number throws inside the callback.
     */
    public void loadPlaceOrderDetail(String type) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            view.showError("unknown error ");
            return;
        }
        dataSource.loadOrderDetail(type, new StoreCommonCallback<PlaceOrderDetailEntity>() {
            @Override
            public void onSuccess(PlaceOrderDetailEntity result) {
                if (view == null) {
                    return;
                }
                if (result == null) {
                    view.showError("unknown error ");
                } else {
                    view.hideProgress();
                    // 将下单类型存储到详情数据中，在组装下单数据的时候使用
                    result.purchaseType = Integer.parseInt(type);
                    // Kept so that calculateOffer can check the exchange fields later; submitOrder
                    // uses its own detailEntity parameter and not this field.
                    detailEntity = result;
                    view.showOrderDetail(result);
                    // showLoading runs here only when loadAddress has already succeeded; if the
                    // address response arrives later, this step is skipped for this load.
                    if (addressLoaded) {
                        view.showLoading();
                    }
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showError(message);
            }
        });
    }

    /**
     * The request carries only skuId, wrapped in a one-element skuIdList, along with three version
     * flags fixed at "1". skuEntities has to be non-empty, or an error is shown and no request is
     * sent.
     */
    public void loadDeliveryAndPayment(String skuId, List<PlaceOrderDetailSkuEntity> skuEntities, PlaceOrderDetailEntity detailEntities) {
        if (view == null) {
            return;
        }
        if (skuEntities == null || skuEntities.size() == 0) {
            view.showError("unknown error ");
            return;
        }
        List<String> skuIdList = new ArrayList<>();
        skuIdList.add(skuId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("skuIdList", skuIdList);
        params.put("pollingVersion", "1");
        params.put("wmsVersion", "1");
        params.put("payVersion", "1");
        dataSource.loadDeliveryAndPayment(params, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                // An empty payload shows an error and leaves the progress indicator up, because
                // hideProgress is called only on the parsed path.
                if (TextUtils.isEmpty(result.getStringData())) {
                    view.showError("unknown error ");
                } else {
                    JSONObject jsonObject = JSONObject.parseObject(result.getStringData());
                    // The wmsConfig array is passed to showDeliveryServices even when it parses to
                    // null.
                    List<PlaceOrderDeliveryServiceEntity> deliveryServices = JsonConvert.fromJsonArray(jsonObject.getString("wmsConfig"), PlaceOrderDeliveryServiceEntity.class);
                    view.showDeliveryServices(deliveryServices);
                    // 固定提供在线支付和货到付款两种方式
                    List<PlaceOrderPaymentEntity> payType = new ArrayList<>();
                    // The payment methods are not read from the response: the list always holds
                    // prepaid first and COD second, each with an empty third argument.
                    PlaceOrderPaymentEntity prepaid = new PlaceOrderPaymentEntity("Online Payment", "PREPAID", "");
                    PlaceOrderPaymentEntity cod = new PlaceOrderPaymentEntity("Cash On Delivery", "COD", "");
                    payType.add(prepaid);
                    payType.add(cod);
                    view.showPaymentMethods(payType);
                    // 获取货到付款支持的金额
                    view.setCodThreshold(jsonObject.getIntValue("codThreashold"));
                    view.hideProgress();
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showError(message);
            }
        });
    }

    /**
     * payAmount is the calculated offer's orderTotalAmount once an offer exists, and otherwise the
     * detail's skuTotalAmount, turned into text with String.valueOf. skuIdList gets each main sku
     * followed by its add-ons, skipping itemType 2. Example: item A with add-ons B (type 1) and C
     * (type 2), then item D, gives [A, B, D].
     */
    public void loadInstallment(PlaceOrderDetailEntity detailEntity, PlaceOrderOfferAndCouponEntity offerAndCouponEntity) {
        if (view == null) {
            return;
        }
        if (detailEntity == null || detailEntity.confirmItems == null || detailEntity.confirmItems.size() == 0) {
            view.showError("unknown error ");
            return;
        }
        // 请求参数
        PlaceOrderInstallmentGetParamsEntity paramsEntity = new PlaceOrderInstallmentGetParamsEntity();
        paramsEntity.payAmount = String.valueOf(offerAndCouponEntity == null ? detailEntity.skuTotalAmount : offerAndCouponEntity.orderTotalAmount);
        // Makes sure the list exists before the loop adds to it.
        if (paramsEntity.skuIdList == null) {
            paramsEntity.skuIdList = new ArrayList<>();
        }
        for (PlaceOrderDetailSkuEntity detailSkuEntity : detailEntity.confirmItems) {
            // 设置主品信息
            paramsEntity.skuIdList.add(detailSkuEntity.skuId);
            if (detailSkuEntity.additionItems != null && detailSkuEntity.additionItems.size() > 0) {
                for (PlaceOrderDetailSkuAdditionEntity additionEntity : detailSkuEntity.additionItems) {
                    // 跳过itemType为2的附加商品
                    if (additionEntity.itemType == 2) {
                        continue;
                    }
                    paramsEntity.skuIdList.add(additionEntity.skuId);
                }
            }
        }
        dataSource.loadInstallmentPlans(paramsEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                if (result == null || TextUtils.isEmpty(result.getStringData())) {
                    // An empty payload reports period 0 with a null list. A payload with no items
                    // does not call showInstallmentPlans at all; it only hides the progress
                    // indicator.
                    view.showInstallmentPlans(0, null);
                } else {
                    JSONObject jsonObject = JSONObject.parseObject(result.getStringData());
                    int maxFreeInterestPeriod = jsonObject.getIntValue("maxFreeInterestPeriod");
                    List<PlaceOrderInstallmentEntity> instalmentItems = JsonConvert.fromJsonArray(jsonObject.getString("instalmentItems"), PlaceOrderInstallmentEntity.class);
                    // 如果非空
                    if (instalmentItems != null && instalmentItems.size() > 0) {
                        view.showInstallmentPlans(maxFreeInterestPeriod, instalmentItems);
                    }
                    view.hideProgress();
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showError(message);
            }
        });

    }

    /**
     * The first coupon in the returned list is selected by default. An empty payload, an empty
     * list and a failed request all select null, which clears the coupon on the view.
     */
    public void loadCoupon() {
        if (view == null) {
            return;
        }
        dataSource.loadCoupons(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                if (result == null || TextUtils.isEmpty(result.getStringData())) {
                    // The cast gives the null argument a fixed parameter type.
                    view.showSelectedCoupon((CouponEntity) null);
                } else {
                    CouponListEntity couponEntity = JsonConvert.fromJson(result.getStringData(), CouponListEntity.class);
                    // 如果优惠券列表为空，则不选中优惠券
                    if (couponEntity.couponList == null || couponEntity.couponList.size() == 0) {
                        view.showSelectedCoupon((CouponEntity) null);
                    } else {
                        // 默认选中第一个优惠券
                        view.showSelectedCoupon(couponEntity.couponList.get(0));
                    }
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showSelectedCoupon((CouponEntity) null);
            }
        });
    }

    /**
     * No data and a failed request both show null, so the view gets the same input for absence and
     * for error.
     */
    public void loadCoinsDeduction() {
        if (view == null) {
            return;
        }
        dataSource.loadCoinsDeduction(new StoreCommonCallback<PlaceOrderCoinsDeductionEntity>() {
            @Override
            public void onSuccess(PlaceOrderCoinsDeductionEntity result) {
                if (view == null) {
                    return;
                }
                view.showCoinsDeduction(result);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.showCoinsDeduction((PlaceOrderCoinsDeductionEntity) null);
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showCoinsDeduction((PlaceOrderCoinsDeductionEntity) null);
            }
        });
    }

    /**
     * Missing selections are replaced with defaults before sending. Example: no coupon, COD
     * payment and no coins send (-1, "", "COD", 0, chooseSupportType). If all three are null, no
     * request is made and a failed result is shown.
     */
    public void calculateOffer(
            CouponEntity couponEntity,
            PlaceOrderPaymentEntity paymentEntity,
            PlaceOrderCoinsDeductionEntity coinsDeductionEntity,
            int chooseSupportType
    ) {
        if (view == null) {
            return;
        }
        // 优惠券、支付方式、金币抵扣均未选择时，直接返回
        if (couponEntity == null && paymentEntity == null && coinsDeductionEntity == null) {
            view.showOfferAndCoupons(false, "unknown error ", null);
            return;
        }
        // 未选择时使用默认值：优惠券类型为-1，字符串为""，金币为0
        int prizeType = couponEntity == null ? -1 : couponEntity.prizeType;
        String prizeCode = couponEntity == null ? "" : couponEntity.prizeCode;
        String payMode = paymentEntity == null ? "" : paymentEntity.payMode;
        int availableIntegral = coinsDeductionEntity == null ? 0 : coinsDeductionEntity.availableIntegral;
        dataSource.loadOfferAndCoupons(
                prizeType, prizeCode, payMode, availableIntegral, chooseSupportType,
                new StoreCommonCallback<PlaceOrderOfferAndCouponEntity>() {
                    @Override
                    public void onSuccess(PlaceOrderOfferAndCouponEntity result) {
                        if (view == null) {
                            return;
                        }
                        view.showOfferAndCoupons(true, "", result);
                        // India only: this needs the cached detail from loadPlaceOrderDetail, with
                        // an instant exchange and chooseSupportType 1. When the total is zero or
                        // below, deferred exchange is made available only if a deferred detail
                        // exists. A positive total makes no call, so the earlier state stays.
                        if (RegionHelper.get().isIndia() && detailEntity != null && detailEntity.exchangeInstantDetailRsp != null && detailEntity.chooseSupportType == 1) {
                            if (result.orderTotalAmount <= 0.00f) {
                                view.setDeferredExchangeAvailable(!(detailEntity.exchangeDeferredDetailRsp == null));
                            }
                        }
                    }

                    @Override
                    public void onEmpty() {
                        super.onEmpty();
                        if (view == null) {
                            return;
                        }
                        view.showOfferAndCoupons(false, "unknown error ", null);
                    }

                    @Override
                    public void onFailMessage(String message) {
                        if (view == null) {
                            return;
                        }
                        view.showOfferAndCoupons(false, message, null);
                    }
                });
    }

    /**
     * The checks run in order (address with an id, then a delivery service outside China, then a
     * non-empty item list), and the first one that fails disables submit. China does not require a
     * delivery service.
     */
    public void updateSubmitState(AddressEntity addressEntity, PlaceOrderDeliveryServiceEntity deliveryServiceEntity, PlaceOrderDetailEntity detailEntity) {
        if (view == null) {
            return;
        }
        // 判断地址、货运、商品信息是否填写
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.id)) {
            view.setSubmitEnabled(false);
        } else if (!RegionHelper.get().isChina() && deliveryServiceEntity == null) {
            view.setSubmitEnabled(false);
        } else if (detailEntity == null || detailEntity.confirmItems == null || detailEntity.confirmItems.size() == 0) {
            view.setSubmitEnabled(false);
        } else {
            view.setSubmitEnabled(true);
        }
    }

    /**
     * The trimmed email is written into the caller's own entity, so email must be non-null. The
     * request uses a JSON round-trip copy with fullName and phoneNumber set to null, so the
     * caller's object keeps those two values. The result comes back through showSubmitResult.
     */
    public void updateAddressEmail(AddressEntity addressEntity, String email) {
        if (view == null) {
            return;
        }
        if (addressEntity == null) {
            return;
        }
        view.showProgress();
        addressEntity.email = email.trim();
        // 拷贝对象
        AddressEntity entity = JsonConvert.fromJson(JsonConvert.toJson(addressEntity), AddressEntity.class);
        entity.fullName = null;
        entity.phoneNumber = null;
        dataSource.updateAddress(entity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                view.showSubmitResult(true, "");
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showSubmitResult(false, message);
            }
        });
    }

    /**
     * Checks the inputs, saves the area, builds or reuses orderPostEntity, and sends it. The
     * address, payMode, offer fields, purchaseType and wmsId are filled only when init is true or
     * no entity exists yet. Invoice, hbPeriod, inviteId, GST and chooseSupportType are applied on
     * every call.
     */
    public void submitOrder(AddressEntity addressEntity,
                            int invoiceCategory,
                            String titleStr,
                            String taxNo,
                            PlaceOrderDeliveryServiceEntity deliveryServiceEntity,
                            PlaceOrderPaymentEntity paymentEntity,
                            PlaceOrderOfferAndCouponEntity offerAndCouponEntity,
                            String purchaseType,
                            PlaceOrderDetailEntity detailEntity,
                            String instalmentId,
                            boolean init,
                            int hbPeriod,
                            String inviteId) {
        if (view == null) {
            return;
        }
        // 地址信息校验
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.id)) {
            view.showError("unknown error ");
            return;
        }
        // 企业发票，验证抬头和税号
        if (RegionHelper.get().isChina() && invoiceCategory == 2) {
            if (TextUtils.isEmpty(titleStr)) {
                view.showError(Utils.getApp().getString(R.string.store_company_invoice_name_hint));
                return;
            } else if (TextUtils.isEmpty(taxNo)) {
                view.showError(Utils.getApp().getString(R.string.store_company_invoice_num_hint));
                return;
            }
        }
        // 物流信息校验
        if (!RegionHelper.get().isChina() && deliveryServiceEntity == null) {
            view.showError("unknown error ");
            return;
        }
        // detailEntity must be non-null, because its fields are read here without a null check.
        if (detailEntity.confirmItems == null || detailEntity.confirmItems.size() == 0) {
            view.showError("unknown error ");
            return;
        }
        // 保存pinCode和地区，留下次下单使用
        saveLastArea(addressEntity.pinCode, addressEntity.getArea());

        // Reusing the entity carries forward the changes made by onFail below: a cleared payMode
        // after code 20202 and entries in ignoreAdditionNoMap after skuLacks. These changes reach
        // the server only when the caller resubmits with init set to false.
        if (init || orderPostEntity == null) {
            orderPostEntity = new PlaceOrderAddPostEntity();
            orderPostEntity.appVersion = RmStoreCommonUtils.getVersion();
            orderPostEntity.utmCode = RmStoreCommonUtils.utmCode;
            orderPostEntity.utmSource = RmStoreCommonUtils.utmSource;
            orderPostEntity.utmPid = RmStoreCommonUtils.utmPid;
            orderPostEntity.addressId = addressEntity.id;
            // 如果支付方式不为空
            if (paymentEntity != null && !TextUtils.isEmpty(paymentEntity.payMode)) {
                orderPostEntity.payMode = paymentEntity.payMode;
            }
            // 优惠相关的，将服务器返回的优惠数据添加进去
            if (offerAndCouponEntity != null) {
                // The prize type and code are copied only together, and only when a code is
                // present.
                if (!TextUtils.isEmpty(offerAndCouponEntity.prizeCode)) {
                    orderPostEntity.prizeType = offerAndCouponEntity.prizeType;
                    orderPostEntity.prizeCode = offerAndCouponEntity.prizeCode;
                }
                if (offerAndCouponEntity.prepaidConfigIdList != null && offerAndCouponEntity.prepaidConfigIdList.size() > 0) {
                    orderPostEntity.prepaidConfigIdList = offerAndCouponEntity.prepaidConfigIdList;
                }
                if (offerAndCouponEntity.integral > 0) {
                    orderPostEntity.integral = offerAndCouponEntity.integral;
                }
            }
            // 订单相关数据
            orderPostEntity.purchaseType = purchaseType;
            if (deliveryServiceEntity != null) {
                orderPostEntity.wmsId = deliveryServiceEntity.id;
            }
        }
        // 中国用户会有发票内容
        if (RegionHelper.get().isChina()) {
            // 发票信息的增加
            orderPostEntity.invoiceCategory = invoiceCategory;
            // Category 1 sets only the title and category 2 sets both the title and the tax
            // number; any other value sets only the category.
            if (invoiceCategory == 1) {
                orderPostEntity.invoiceTitle = titleStr;
            } else if (invoiceCategory == 2) {
                orderPostEntity.invoiceTitle = titleStr;
                orderPostEntity.invoiceTaxNo = taxNo;
            }
        }
        // 分期付款的参数
        orderPostEntity.hbPeriod = hbPeriod;
        // An empty inviteId leaves the field as it is.
        if (!TextUtils.isEmpty(inviteId)) {
            orderPostEntity.inviteId = inviteId;
        }
        // 印度用户-发票信息的增加
        if (RegionHelper.get().isIndia() && detailEntity.isSupportGstInvoice() && detailEntity.userGstInvoiceDto != null && !TextUtils.isEmpty(detailEntity.userGstInvoiceDto.gstNo)) {
            orderPostEntity.userGstInvoiceReqDto = detailEntity.userGstInvoiceDto;
        }
        // 设置-换新类型
        if (detailEntity.chooseSupportType > 0) {
            orderPostEntity.chooseSupportType = detailEntity.chooseSupportType;
        }
        view.showProgress();
        // On success the payload is the order number. It is stored in the orderNo field because
        // pollRunnable reads it from there on each retry.
        dataSource.submitOrder(orderPostEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                if (TextUtils.isEmpty(result.getStringData())) {
                    view.showError("unknown error ");
                } else {
                    // 通知购物车刷新
                    RxBus2.getInstance().post("store_user_cart_need_refresh");
                    // 下单成功
                    view.onOrderCreated(result.getStringData());
                    orderNo = result.getStringData();
                    // 货到付款无需轮询支付信息
                    if (paymentEntity != null && "COD".equals(paymentEntity.payMode)) {
                        // The calling code and the phone number are joined with no separator to
                        // form the number used for COD verification.
                        view.startCodVerification(orderNo, addressEntity.phoneCallingCodes + addressEntity.phoneNumber);
                    } else {
                        // 轮询支付结果
                        pollCount = 1;
                        pollPayment(result.getStringData());
                    }
                }
            }

            @Override
            public void onFail(String message, int code, String errorBody) {
                super.onFail(message, code, errorBody);
                if (view == null) {
                    return;
                }
                // 如果信息主体是一个dto类，包含skuLacks参数，否则直接弹框显示消息内容
                if (!TextUtils.isEmpty(errorBody) && errorBody.contains("{")) {
                    OrderCheckErrorEntity jsonEntity = JsonConvert.fromJson(errorBody, OrderCheckErrorEntity.class);
                    if (jsonEntity == null) {
                        view.showError(message);
                    } else if (code == 20202) {
                        // 清除支付方式
                        view.hideProgress();
                        if (orderPostEntity != null) {
                            orderPostEntity.payMode = null;
                            orderPostEntity.prepaidConfigIdList = null;
                        }
                        // 根据continueFlag显示不同区域的错误
                        if (jsonEntity.continueFlag) {
                            view.showPayError(message);
                        } else {
                            view.showAddressError(message);
                        }
                    } else if (jsonEntity.skuLacks != null && jsonEntity.skuLacks.size() != 0) {
                        view.hideProgress();
                        if (orderPostEntity != null) {
                            if (orderPostEntity.ignoreAdditionNoMap == null) {
                                orderPostEntity.ignoreAdditionNoMap = new HashMap<>();
                            }
                            for (OrderCheckErrorEntity.Sku sku : jsonEntity.skuLacks) {
                                orderPostEntity.ignoreAdditionNoMap.put(String.format("%1$s,%2$s", sku.skuId, sku.eventCode), sku.eventCode);
                            }
                        }
                        if (jsonEntity.continueFlag) {
                            view.showPayError(message);
                        } else {
                            view.showAddressError(message);
                        }
                    } else {
                        view.showError(message);
                    }
                } else {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * If either value is empty, neither is saved, so the stored pincode_last and area_last always
     * come from the same call.
     */
    public void saveLastArea(String pinCode, String area) {
        if (TextUtils.isEmpty(pinCode) || TextUtils.isEmpty(area)) {
            return;
        }
        SPUtils.getInstance().put("pincode_last", pinCode);
        SPUtils.getInstance().put("area_last", area);
    }

    /**
     * The orderNo parameter is used for the request, but the success result reports the field
     * PlaceOrderPresent.this.orderNo, which submitOrder set.
     */
    public void pollPayment(String orderNo) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            view.showError("unknown error ");
            return;
        }
        dataSource.pollOrder(orderNo, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                if (TextUtils.isEmpty(result.getStringData())) {
                    view.showError("unknown error ");
                    view.showPaymentResult(false, "", "", "");
                } else {
                    JSONObject jsonObject = JSONObject.parseObject(result.getStringData());
                    // 支付地址
                    String payUrl = jsonObject.getString("payUrl");
                    // 结果地址
                    String resultUrl = jsonObject.getString("resultUrl");
                    // A response that lacks either URL ends polling as a failure, with no retry.
                    if (TextUtils.isEmpty(payUrl) || TextUtils.isEmpty(resultUrl)) {
                        view.showError("unknown error ");
                        view.showPaymentResult(false, "", "", "");
                    } else {
                        // 轮询成功，清除
                        RmHandler.removeCallbacks(pollRunnable);
                        view.hideProgress();
                        view.showPaymentResult(true, PlaceOrderPresent.this.orderNo, payUrl, resultUrl);
                    }
                }
            }

            @Override
            public void onFailCode(String message, int code) {
                super.onFailCode(message, code);
                if (view == null) {
                    return;
                }
                // Only code 20121 is retried, 1 s apart, while pollCount is at most 10. Each
                // submit sets the count to 1 for the first request, so up to 11 requests are sent
                // before giving up.
                if (code == 20121) {
                    // 轮询最大次数10次
                    if (pollCount <= 10) {
                        RmHandler.postDelayed(pollRunnable, 1000L);
                    } else {
                        view.showError(message);
                        view.showPaymentResult(false, "", "", "");
                    }
                } else {
                    view.showError(message);
                    view.showPaymentResult(false, "", "", "");
                }
            }

            // The body is empty; failures of the poll are reported only through onFailCode above.
            @Override
            public void onFailMessage(String message) {
            }
        });
    }

    // 再次轮询支付信息
    private Runnable pollRunnable = new Runnable() {
        // pollCount is increased before the request, so when onFailCode runs it sees the number of
        // this request (2 on the first retry). orderNo comes from the field that submitOrder set.
        @Override
        public void run() {
            pollCount += 1;
            pollPayment(orderNo);
        }
    };


    /**
     * Handles three request codes: 1105 (address edited, which also needs the
     * address_change_success extra to be true), 1106 (address chosen) and 1108 (coupon chosen).
     * Any other code, a result that is not OK, or null data changes nothing.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (view == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == 1105 && resultCode == Activity.RESULT_OK && data.getBooleanExtra("address_change_success", false)) {
            // 地址修改成功返回
            AddressEntity addressEntity = data.getParcelableExtra("address");
            if (addressEntity == null) {
                // A null address after editing shows the empty-address layout, while after
                // choosing one (1106) it shows the failed layout.
                view.showAddressLayouts(true, false);
            } else {
                view.showAddress(addressEntity);
                view.showAddressLayouts(false, false);
            }
        } else if (requestCode == 1106 && resultCode == Activity.RESULT_OK) {
            // 用户选择地址页面
            AddressEntity addressEntity = data.getParcelableExtra("address");
            if (addressEntity == null) {
                view.showAddressLayouts(false, true);
            } else {
                view.showAddress(addressEntity);
                view.showAddressLayouts(false, false);
            }
        } else if (requestCode == 1108 && resultCode == Activity.RESULT_OK) {
            // 选择优惠券返回
            CouponEntity couponEntity = data.getParcelableExtra("coupon");
            // couponEntity may be null here, and that clears the selected coupon.
            view.showSelectedCoupon(couponEntity);
        }
    }
}
