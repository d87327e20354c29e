/*
 * Shows one product's detail page and drives its purchase flows. Static launch helpers put the
 * product id, SKU id, codes, origin and a purchase type into an Intent. initData reads them back
 * and registers a ProductDetailsPresent built with this view as a lifecycle observer; initView
 * then builds the tab bar, a RecyclerView with two header views followed by detail sections, the
 * bottom buy bars and the dialogs. The presenter answers through the show* callbacks, and most
 * handlers read the selected SKU as spuColors at chooseDialog.getCheckedColorPos(), then its skus
 * at getCheckedStoragePos(). purchaseType picks the layout: launchCoins passes 11,
 * launchCrowdfunding 12, and the other launchers pass 1 or leave initData's default of 1.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.image.entity.ImageInfo;
import com.rm.base.share.IShareResultListener;
import com.rm.base.util.ListUtils;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.ArrowView;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.RmSingleDialog;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.ProductDetailContract;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingSupportEntity;
import com.rm.store.buy.model.entity.ProductDetailRedEnvelopeEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionEntity;
import com.rm.store.buy.model.entity.ProductOfferMoreEntity;
import com.rm.store.buy.model.entity.RecommendEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.buy.model.entity.SkuAccessoriesEntity;
import com.rm.store.buy.model.entity.SkuCoinsExchangeEntity;
import com.rm.store.buy.model.entity.SkuComboEntity;
import com.rm.store.buy.model.entity.SkuDiscountEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SpuColorEntity;
import com.rm.store.buy.present.ProductDetailsPresent;
import com.rm.store.buy.view.adapter.ProductDetailAdapter;
import com.rm.store.buy.view.widget.LiveEntranceView;
import com.rm.store.buy.view.widget.ProductAccessoriesView;
import com.rm.store.buy.view.widget.ProductAdvantageView;
import com.rm.store.buy.view.widget.ProductAlbumVp;
import com.rm.store.buy.view.widget.ProductChooseView;
import com.rm.store.buy.view.widget.ProductComboView;
import com.rm.store.buy.view.widget.ProductCouponPriceDialog;
import com.rm.store.buy.view.widget.ProductCouponView;
import com.rm.store.buy.view.widget.ProductCrowdfundingView;
import com.rm.store.buy.view.widget.ProductDepositPresaleView;
import com.rm.store.buy.view.widget.ProductDiscountView;
import com.rm.store.buy.view.widget.ProductEvaluationView;
import com.rm.store.buy.view.widget.ProductExchangeView;
import com.rm.store.buy.view.widget.ProductGiftView;
import com.rm.store.buy.view.widget.ProductHuabeiView;
import com.rm.store.buy.view.widget.ProductMRPInfoDialog;
import com.rm.store.buy.view.widget.ProductOfferCountdownView;
import com.rm.store.buy.view.widget.ProductOfferNoticeView;
import com.rm.store.buy.view.widget.ProductParameterView;
import com.rm.store.buy.view.widget.ProductPincodeView;
import com.rm.store.buy.view.widget.ProductRecommendView;
import com.rm.store.buy.view.widget.ProductRedEnvelopeJsonAnimationView;
import com.rm.store.buy.view.widget.ProductRedEnvelopeView;
import com.rm.store.buy.view.widget.ProductReviewsView;
import com.rm.store.buy.view.widget.ProductSupportView;
import com.rm.store.buy.view.widget.ProductTagView;
import com.rm.store.cart.view.CartActivity;
import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.discover.model.entity.ProductEvaluationEntity;
import com.rm.store.live.view.LiveActivity;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.user.model.entity.PinCodeAddress;
import com.rm.store.web.EchatActivty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商详
 */
@RsPage(path = "product_detail")
public class ProductDetailActivity extends StoreBaseActivity implements ProductDetailContract.View {
    //------------------------------------------------------------------- view --------------------------------------------------------------

    /**
     * 标题栏
     */
    private CommonBackBar backBar;
    /**
     * 标题栏tab
     */
    private TabLayout tabLayout;

    /**
     * Adapter position 0 holds the header from createHeaderView and position 1 the header from
     * createSecondHeaderView. Later positions hold the detail sections. The scroll listener and
     * onTabClick both depend on this order.
     */
    private RecyclerView recyclerView;
    /**
     * 图片轮播
     */
    private ProductAlbumVp albumVp;
    /**
     * 众筹支持者轮播
     */
    private ViewFlipper supportFlipper;
    /**
     * 赠品
     */
    private ProductGiftView giftView;
    /**
     * 顶部闪购图
     */
    private ImageView flashSaleImage;
    /**
     * 限时优惠倒计时
     */
    private ProductOfferCountdownView offerCountdownView;
    /**
     * 定金预售倒计时
     */
    private ProductDepositPresaleView depositPresaleView;
    /**
     * 积分兑换价格
     */
    private LinearLayout coinsExchangeLayout;
    /**
     * In coins mode (purchaseType 11) this shows the redeemPoints of the SKU's
     * integralConfigItemConfig; the next view shows its activityPrice.
     */
    private TextView coinsExchangeUseView;
    private TextView coinsExchangePriceView;
    /**
     * 会员等级图标
     */
    private ImageView userLevelView;
    /**
     * sku价格
     */
    private LinearLayout skuPriceLayout;
    /**
     * Holds the price from skuEntity.getPrice(purchaseType). In coins mode it is drawn struck
     * through and grey, otherwise large, bold and red. A click opens the coupon price dialog only
     * when the selected SKU shows the coupon price view.
     */
    private TextView skuPriceView;
    /**
     * Struck through when created. showQuantityRange fills it with originPrice in crowdfunding
     * mode, with price when the coupon price view is shown, and with originPrice when that exceeds
     * price; in every other case it is hidden.
     */
    private TextView skuOriginalPriceView;
    /**
     * MRP说明入口
     */
    private ImageView mrpInfoView;
    /**
     * 预约人数
     */
    private TextView reserveCountView;
    /**
     * 券后价
     */
    private LinearLayout couponPriceLayout;
    /**
     * 限时优惠预告
     */
    private ProductOfferNoticeView offerNoticeView;
    /**
     * Bound through bindTags in showQuantityRange. The flag passed with it is true when an access
     * code or blind box number is set and no balance payment is in progress.
     */
    private ProductTagView tagView;
    /**
     * Filled by showCoupons. onStart asks the presenter for coupons again after the user logs in.
     */
    private ProductCouponView couponView;
    /**
     * 众筹标识
     */
    private TextView crowdfundingMarkView;
    /**
     * Holds the SKU productName, drawn larger in crowdfunding mode and wrapped in a format string
     * for deposit presale. onShareClick reads this text back to build the share title.
     */
    private TextView skuNameView;
    private TextView descriptionView;
    private ProductParameterView parameterView;
    private ProductAdvantageView advantageView;
    /**
     * 底部闪购图
     */
    private ImageView bottomFlashSaleImage;
    /**
     * Sums up the current color, SKU and quantity. A click opens chooseDialog in buy mode 1. It is
     * hidden in crowdfunding mode.
     */
    private ProductChooseView chooseView;
    /**
     * Visible only in crowdfunding mode. Its countdown ticks update crowdfundingDescriptionView,
     * and when the countdown finishes the page reloads.
     */
    private ProductCrowdfundingView crowdfundingView;
    private ProductSupportView supportView;
    /**
     * Hidden when created. It receives installment plans in showInstallmentPlans, and a click
     * opens the dialog scrolled to section 3.
     */
    private ProductHuabeiView huabeiView;
    /**
     * The realPrice of each checked accessory is added to the total in refreshPriceInfo. The
     * checked list is also sent with cart and order requests.
     */
    private ProductAccessoriesView accessoriesView;
    /**
     * Checked packages add getCheckInfo()[1] to the total in refreshPriceInfo. Their sku map is
     * sent with cart and order requests.
     */
    private ProductDiscountView discountView;
    /**
     * The pin code read from this view goes into most presenter loads. The view is shown only for
     * India outside crowdfunding.
     */
    private ProductPincodeView pincodeView;
    private ProductExchangeView exchangeView;
    /**
     * Hidden when created. A combo click or its "more" action opens comboBuyDialog.
     */
    private ProductComboView comboView;
    private ProductReviewsView reviewsView;
    private ProductEvaluationView evaluationView;
    private ProductRecommendView recommendView;
    /**
     * 立即购买按钮文案
     */
    private TextView buyNowView;

    /**
     * 提醒我，加入购物车，立即购买
     */
    private LinearLayout buyLayout;
    /**
     * 购物车角标
     */
    private TextView cartNumView;
    /**
     * 加入购物车
     */
    private TextView cartAddView;
    /**
     * 立即购买下方价格提示
     */
    private TextView buyHintView;
    /**
     * 提醒我，立即购买
     */
    private LinearLayout buyNowLayout;
    /**
     * 单按钮购买栏
     */
    private LinearLayout buyOnlyLayout;
    /**
     * 单按钮购买栏按钮
     */
    private TextView buyOnlyView;

    /**
     * 众筹立即购买
     */
    private LinearLayout crowdfundingBuyLayout;
    /**
     * 底部众筹购买操作栏容器
     */
    private FrameLayout crowdfundingBuyFrame;
    /**
     * 众筹立即购买
     */
    private TextView crowdfundingBuyView;
    /**
     * 众筹成功/失败，距离关闭购买，距离开始购买
     */
    private TextView crowdfundingDescriptionView;
    /**
     * 底部优惠文案
     */
    private TextView bottomDiscountView;
    /**
     * 底部新品会员抢购提示
     */
    private TextView bottomMembershipView;
    /**
     * 底部倒计时通用文案
     */
    private TextView bottomCountdownView;

    /**
     * 直播icon
     */
    private LiveEntranceView liveEntranceView;

    /**
     * 回到顶部
     */
    private ImageView topButtonView;
    /**
     * 加载View
     */
    private LoadBaseView loadBaseView;
    /**
     * 何为MRP弹框
     */
    private ProductMRPInfoDialog mrpInfoDialog;

    /**
     * 红包浮层
     */
    private View overlayView;
    /**
     * 规格选择弹框
     */
    private ProductChooseDialog chooseDialog;
    /**
     * 检查失败提示框
     */
    private RmDialog orderCheckDialog;
    /**
     * 检查失败提示框
     */
    private RmSingleDialog singleDialog;
    /**
     * 优惠弹框
     */
    private ProductCouponPriceDialog couponPriceDialog;
    /**
     * combo弹窗
     */
    private ProductComboBuyDialog comboBuyDialog;

    /**
     * 带头部的列表适配器
     */
    private HeaderAndFooterWrapper<ProductDetailSectionEntity> adapterWrapper;

    //------------------------------------------------------------------- param --------------------------------------------------------------
    private boolean loggedIn;

    /**
     * 购买类型
     */
    private int purchaseType;

    /**
     * 商品id
     */
    private String productId;
    /**
     * skuId
     */
    private String skuId;
    /**
     * 购买码
     */
    private String accessCode = "";
    /**
     * 邀请码
     */
    private String inviteId = "";

    /**
     * 来源
     */
    private String origin = "";
    /**
     * 盲盒编号
     */
    private String blindNo = "";
    /**
     * 活动code
     */
    private String activityCode = "";
    /**
     * 订单orderId
     */
    private String orderId = "";

    /**
     * 补尾款信息
     */
    private BalanceCheckEntity balanceCheckEntity;


    /**
     * Kept as a field so tab clicks and the top button can scroll to an adapter position with a
     * pixel offset below the title bar.
     */
    private LinearLayoutManager layoutManager;
    //------------------------------------------------------------------- data --------------------------------------------------------------
    /**
     * 商详presenter
     */
    private ProductDetailsPresent presenter;
    /**
     * 颜色及sku数据
     */
    private List<SpuColorEntity> spuColors = new ArrayList<>();

    /**
     * 商品详情区块数据
     */
    private List<ProductDetailSectionEntity> sections = new ArrayList<>();
    /**
     * 上一次查询价格所用的sku id列表
     */
    private List<String> checkedSkuIds = new ArrayList<>();
    /**
     * 上一次查询的价格
     */
    private float lastCheckAmount;
    /**
     * 提醒我
     */
    private String notifyMeText = "";
    /**
     * 标题栏高度
     */
    private int topBarHeight;
    /**
     * 标题栏Tab选中时触发滑动的偏移量
     */
    private int tabScrollOffset;

    /**
     * Added first in initTopBar, so its index is 0. Clicking it scrolls to the top and makes the
     * bar transparent again.
     */
    private TabLayout.Tab purchaseTab;
    /**
     * Overview
     */
    private TabLayout.Tab overviewTab;
    /**
     * 标题栏Reviews选项
     */
    private TabLayout.Tab reviewsTab;

    /**
     * 标题栏Specs选项
     */
    private TabLayout.Tab specsTab;

    /**
     * specs在数组中的定位
     */
    private int specsPosition = -1;

    /**
     * Scroll distance in px at which the title bar becomes fully opaque: 0.7 of the screen width,
     * so 756 px on a 1080 px wide screen. showTopThreshold is one screen height, the distance
     * after which the top button appears.
     */
    private float alphaThreshold;
    private float showTopThreshold;
    /** 众筹实体 */
    private ProductDetailCrowdfundingEntity crowdfundingEntity;
    /** liveBaseId */
    private String liveBaseId;

    /**********************************创建*********************************************/
    public static void launch(Activity activity, String productId, String origin) {
        // Each shorter overload fills its missing arguments with "" or false and calls a longer
        // one. The chain ends in startIntent with launch type 1.
        launch(activity, productId, "", origin);
    }

    public static void launch(Activity activity, String productId, String skuId, String origin) {
        launch(activity, productId, skuId, "", origin);
    }

    public static void launch(Activity activity, String productId, String origin, boolean appStoreBack) {
        launch(activity, productId, "", origin, appStoreBack);
    }

    public static void launch(Activity activity, String productId, String skuId, String origin, boolean appStoreBack) {
        launch(activity, productId, skuId, "", origin, appStoreBack);
    }

    /**
     * Only the access code and the app store return flag come from the caller. inviteId,
     * activityCode and liveBaseId are passed to startIntent as empty strings.
     */
    public static void launch(Activity activity, String productId, String skuId, String accessCode, String origin, boolean appStoreBack) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        startIntent(activity, 1, productId, skuId, "", accessCode, "", "", origin, appStoreBack);
    }

    public static void launch(Activity activity, String productId, String skuId, String accessCode, String origin) {
        launch(activity, productId, skuId, accessCode, origin, false);
    }

    /**
     * 启动商详（直播入口）
     *
     * @param activity   当前环境
     * @param productId  商品id
     * @param skuId      sku_id
     * @param liveBaseId liveBaseId
     * @param origin     来源
     */
    public static void launchWithLiveBaseId(Activity activity, String productId, String skuId, String liveBaseId, String origin) {
        // Nothing is checked here; startIntent drops the call when activity is null or productId
        // is empty. Only skuId and liveBaseId are forwarded, and the other codes are left empty.
        startIntent(activity, 1, productId, skuId, "", "", "", liveBaseId, origin, false);
    }

    public static void launchFromJson(Activity context, String productId, String productDetailJson, String origin) {
        // productDetailJson must not be null, and text without '{' is dropped without a launch.
        // defaultSkuId, inviteId and isShowAppStoreBack are read from it; for a missing key
        // fastjson's getString gives null and getBooleanValue gives false.
        if (!productDetailJson.contains("{")) {
            return;
        }
        JSONObject jo = JSONObject.parseObject(productDetailJson);
        startIntent(context, 1, productId, jo.getString("defaultSkuId"), jo.getString("inviteId"), "", "", "", origin, jo.getBooleanValue("isShowAppStoreBack"));
    }

    /**
     * 启动商详 补尾款
     *
     * @param context
     * @param productId          商品id
     * @param balanceCheckEntity 补尾款信息
     * @param origin             来源
     */
    public static void launchBalanceCheck(Activity context, String productId, BalanceCheckEntity balanceCheckEntity, String origin) {
        // Builds its own Intent without purchaseType, so initData falls back to 1. blindNo and
        // order_id come from the balance entity. No sku_id is set, so skuId is null on the page.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(productId) || balanceCheckEntity == null) {
            return;
        }
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("balanceCheckEntity", balanceCheckEntity);
        intent.putExtra("blindNo", balanceCheckEntity.blindNo);
        intent.putExtra("order_id", balanceCheckEntity.orderNo);
        intent.putExtra("origin", origin);
        context.startActivity(intent);
    }

    /**********************************创建*********************************************/

    @Override
    public void initWindow() {
        // Inflates the layout whose views the findViewById calls in initView and its helpers look
        // up.
        setContentView(R.layout.store_activity_product_details);

    }


    /**
     * 启动商详 积分兑换
     *
     * @param activity  当前环境
     * @param productId 商品id
     * @param skuId     sku_id
     * @param origin    来源
     */
    public static void launchCoins(Activity activity, String productId, String skuId, String origin) {
        // Coins exchange entry: type 11, with no invite, access or activity code.
        startIntent(activity, 11, productId, skuId, "", "", "", "", origin, false);
    }

    /**
     * 启动商详 众筹
     *
     * @param activity     当前环境
     * @param productId    商品id
     * @param skuId        sku_id
     * @param activityCode 活动code
     * @param origin       来源
     */
    public static void launchCrowdfunding(Activity activity, String productId, String skuId, String activityCode, String origin) {
        // Crowdfunding requires a logged-in user. Without one the login flow opens and nothing is
        // launched; otherwise the page starts as type 12 with the activity code.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
            return;
        }
        startIntent(activity, 12, productId, skuId, "", "", activityCode, "", origin, false);
    }


    /**
     * 启动商详
     *
     * @param activity           当前环境
     * @param launchType         购买类型
     * @param productId          商品id
     * @param skuId              sku_id
     * @param inviteId           邀请码
     * @param accessCode         购买码
     * @param activityCode       活动code
     * @param liveBaseId         liveBaseId
     * @param origin             来源
     * @param showAppStoreReturn 是否显示返佣
     */
    private static void startIntent(Activity activity, int launchType, String productId, String skuId, String inviteId, String accessCode,
                                    String activityCode, String liveBaseId, String origin, boolean showAppStoreReturn) {
        // Shared Intent builder for every launcher except launchBalanceCheck. The extra keys
        // written here must match the keys read in initData; note that the access code is stored
        // under a key with a different name.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("purchaseType", launchType);
        intent.putExtra("product_id", productId);
        intent.putExtra("sku_id", skuId);
        intent.putExtra("inviteId", inviteId);
        intent.putExtra("realme_code", accessCode);
        intent.putExtra("activityCode", activityCode);
        intent.putExtra("liveBaseId", liveBaseId);
        intent.putExtra("origin", origin);
        intent.putExtra("isShowAppStoreBack", showAppStoreReturn);
        activity.startActivity(intent);
    }

    /**
     * Reads the Intent extras into fields and sets derived sizes. initView uses adapterWrapper,
     * topBarHeight and the thresholds set here, so this method has to run first.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Passes the push extras, which may be absent, to the message center.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));

        purchaseType = getIntent().getIntExtra("purchaseType", 1);
        // The presenter receives this view and the purchase type. It is not stored here; the
        // presenter field is assigned only in setPresenter.
        getLifecycle().addObserver(new ProductDetailsPresent(this, purchaseType));
        productId = getIntent().getStringExtra("product_id");
        skuId = getIntent().getStringExtra("sku_id");
        accessCode = getIntent().getStringExtra("realme_code");
        balanceCheckEntity = getIntent().getParcelableExtra("balanceCheckEntity");
        blindNo = getIntent().getStringExtra("blindNo");
        orderId = getIntent().getStringExtra("order_id");
        activityCode = getIntent().getStringExtra("activityCode");
        liveBaseId = getIntent().getStringExtra("liveBaseId");
        origin = getIntent().getStringExtra("origin");
        inviteId = getIntent().getStringExtra("inviteId");
        // finish() only schedules the page to close, so the rest of the setup still runs with an
        // empty product id.
        if (TextUtils.isEmpty(productId)) {
            finish();
        }
        // origin goes into every tracking map and is passed to PlaceOrderActivity, so an empty
        // value is replaced with "other".
        if (TextUtils.isEmpty(origin)) {
            origin = "other";
        }
        // Snapshot of the login state. onStart compares it with the current state to detect a
        // login made while another screen was on top.
        loggedIn = RmStoreUser.getInstance().isLoggedIn();

        // Default text for the notify button. showQuantityRange replaces it for each SKU, and the
        // buy-now click compares the button text against it.
        notifyMeText = getResources().getString(R.string.store_notify_me);

        // The bar height is 48dp plus QMUIStatusBarHelper.getStatusbarHeight. At density 3 the first term is 144
        // px. Tab scroll targets and the header thresholds are measured from this height.
        topBarHeight = getResources().getDimensionPixelOffset(com.rm.base.R.dimen.dp_48) + QMUIStatusBarHelper.getStatusbarHeight(this);
        // Subtracted from topBarHeight when a tab click scrolls to the reviews header, so that
        // header stops 8dp higher than the other section targets.
        tabScrollOffset = getResources().getDimensionPixelOffset(com.rm.base.R.dimen.dp_8);

        // The adapter is given the sections field. showDetailSections clears and refills that same
        // list, then notifies this wrapper.
        adapterWrapper = new HeaderAndFooterWrapper<>(new ProductDetailAdapter(this, sections));

        alphaThreshold = ScreenUtils.getScreenWidth() * 0.7F;
        showTopThreshold = ScreenUtils.getScreenHeight();

        // trackEvent treats PDEntranceV2 as a page view, so this entrance is logged as a view
        // event rather than a click.
        trackEvent("PDEntranceV2", "empty");
    }

    @Override
    public void setPresenter(BasePresent present) {
        // The cast requires a ProductDetailsPresent; any other BasePresent throws
        // ClassCastException here.
        presenter = (ProductDetailsPresent) present;
    }


    @Override
    public void initView() {
        // The order of these steps matters. initTopBar creates tabLayout, which createTab needs.
        // The headers are added before setAdapter so they take positions 0 and 1. chooseDialog is
        // created last, so header handlers that use it only work once this method has returned.
        initTopBar();
        recyclerView = findViewById(R.id.rv_content);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapterWrapper.addHeaderView(createHeaderView());
        adapterWrapper.addHeaderView(createSecondHeaderView());
        recyclerView.setAdapter(adapterWrapper);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //修改标题栏透明度
                boolean hasReviews;
                boolean hasSpecs;
                float pictureHeight = 0;
                // The first header's Y becomes negative as it scrolls up, and its absolute value
                // is the scroll distance. Offsets under 20 px count as zero so the bar stays
                // transparent near the top. All of this runs only while position 0 is still laid
                // out.
                RecyclerView.ViewHolder firstViewHolder = recyclerView.findViewHolderForLayoutPosition(0);
                if (firstViewHolder != null) {
                    pictureHeight = Math.abs(firstViewHolder.itemView.getY());
                    if (pictureHeight < 20) {
                        pictureHeight = 0;
                    }
                    //透明度修改逻辑
                    if (pictureHeight >= alphaThreshold) {
                        backBar.getBackground().setAlpha(255);
                        tabLayout.setAlpha(1);
                    } else {
                        // Alpha grows in a straight line with the scroll. With alphaThreshold 756
                        // and 378 px scrolled, the background gets (int)(0.5 × 255) = 127 and the
                        // tabs get 0.5.
                        backBar.getBackground().setAlpha((int) (pictureHeight / alphaThreshold * 255f));
                        tabLayout.setAlpha(pictureHeight / alphaThreshold);
                    }
                    //停止视频播放
                    if (pictureHeight >= albumVp.getHeight()) {
                        // Pauses the album video once the first header has scrolled by at least
                        // the album's height.
                        albumVp.pauseVideo();
                    }

                    // The top button shows only after more than one screen height of scrolling.
                    topButtonView.setVisibility(pictureHeight > showTopThreshold ? View.VISIBLE : View.GONE);
                }

                // A tab counts as present only when the field is set and the tab reports a
                // position of 0 or more. showReviews and showDetailSections remove and re-add
                // these tabs.
                hasReviews = reviewsTab != null && reviewsTab.getPosition() >= 0;
                hasSpecs = specsTab != null && specsTab.getPosition() >= 0;
                //Reviews、Overview、Specs头部位置信息
                RecyclerView.ViewHolder purchaseViewHolder;
                float reviewsHeaderY = -1;
                float purchaseHeaderY = -1;
                float specsHeaderY = -1;
                // Position 1 is the second header, and its top marks where the reviews start; its
                // Y is used only when a reviews tab exists. Position 2, the first section, marks
                // where the overview starts.
                purchaseViewHolder = recyclerView.findViewHolderForLayoutPosition(1);
                if (purchaseViewHolder != null && hasReviews) {
                    reviewsHeaderY = purchaseViewHolder.itemView.getY();
                }
                RecyclerView.ViewHolder reviewsViewHolder = recyclerView.findViewHolderForLayoutPosition(2);
                if (reviewsViewHolder != null) {
                    purchaseHeaderY = reviewsViewHolder.itemView.getY();
                }
                RecyclerView.ViewHolder specsViewHolder = recyclerView.findViewHolderForAdapterPosition(specsPosition);
                if (specsViewHolder != null && hasSpecs) {
                    specsHeaderY = specsViewHolder.itemView.getY();
                }

                // The headers are tested in the order reviews, overview, specs, and only the first
                // one that lies between 0 and topBarHeight + 200 px acts. Within 20 px of the
                // bar's bottom edge its own tab is selected; otherwise the tab before it is. With
                // topBarHeight 220, a reviews header at 230 selects Reviews (230 − 220 = 10),
                // while one at 300 selects Purchase.
                if (reviewsHeaderY >= 0 && reviewsHeaderY < topBarHeight + 200) { // Reviews头部即将滑出顶部
                    if (reviewsHeaderY - topBarHeight < 20) {
                        if (tabLayout.getSelectedTabPosition() != reviewsTab.getPosition()) {
                            tabLayout.selectTab(reviewsTab);
                        }
                    } else {
                        if (tabLayout.getSelectedTabPosition() != purchaseTab.getPosition()) {
                            tabLayout.selectTab(purchaseTab);
                        }
                    }
                } else if (purchaseHeaderY >= 0 && purchaseHeaderY < topBarHeight + 200) {  // Overview头部即将滑出顶部
                    // Without a reviews tab, the tab before Overview is Purchase. The two branches
                    // differ only in that fallback.
                    if (hasReviews) {
                        if (purchaseHeaderY - topBarHeight < 20) {
                            if (tabLayout.getSelectedTabPosition() != overviewTab.getPosition()) {
                                tabLayout.selectTab(overviewTab);
                            }
                        } else {
                            if (tabLayout.getSelectedTabPosition() != reviewsTab.getPosition()) {
                                tabLayout.selectTab(reviewsTab);
                            }
                        }
                    } else {
                        if (purchaseHeaderY - topBarHeight < 20) {
                            if (tabLayout.getSelectedTabPosition() != overviewTab.getPosition()) {
                                tabLayout.selectTab(overviewTab);
                            }
                        } else {
                            if (tabLayout.getSelectedTabPosition() != purchaseTab.getPosition()) {
                                tabLayout.selectTab(purchaseTab);
                            }
                        }
                    }
                } else if (specsHeaderY >= 0 && specsHeaderY < topBarHeight + 200) { // Specs头部即将滑出顶部
                    // Specs falls back to Overview while its header is still 20 px or more below
                    // the bar.
                    if (specsHeaderY - topBarHeight < 20) {
                        if (tabLayout.getSelectedTabPosition() != specsTab.getPosition()) {
                            tabLayout.selectTab(specsTab);
                        }
                    } else {
                        if (tabLayout.getSelectedTabPosition() != overviewTab.getPosition()) {
                            tabLayout.selectTab(overviewTab);
                        }
                    }
                }
            }
        });
        initBottomBar();
        initLiveEntrance();
        initChooseDialog();
        initCouponDialog();
    }

    /**
     * The bar starts white with zero alpha, so it is invisible over the album; the scroll listener
     * and onTabClick raise the alpha. Only Purchase and Overview are added here. Reviews is later
     * inserted at index 1 and Specs appended, so with both present the order is Purchase, Reviews,
     * Overview, Specs.
     */
    private void initTopBar() {
        backBar = findViewById(R.id.view_bar);
        backBar.setBackgroundColor(getResources().getColor(R.color.white));
        backBar.getBackground().setAlpha(0);
        backBar.refreshViewWithImmersive();
        backBar.setBackIvResource(R.drawable.store_back_black_white);
        backBar.setOnBackListener(v -> onBackClick(v));
        backBar.setShareIvResource(R.drawable.store_share_black_white);
        // Share stays hidden until hideLoading shows it outside coins mode. showError hides it
        // again while nothing has loaded.
        backBar.showShareIv(false);
        backBar.setOnShareListener(v -> onShareClick(v));
        ImageView backIv = findViewById(R.id.iv_back);
        int backIvPadding = getResources().getDimensionPixelSize(com.rm.base.R.dimen.dp_6);
        int backIvPaddingVertical = getResources().getDimensionPixelSize(com.rm.base.R.dimen.dp_10);
        backIv.setPadding(backIvPadding, backIvPaddingVertical, backIvPadding, backIvPaddingVertical);
        ImageView shareIv = findViewById(R.id.iv_share);
        int shareIvPadding = getResources().getDimensionPixelSize(com.rm.base.R.dimen.dp_6);
        int shareIvPaddingVertical = getResources().getDimensionPixelSize(com.rm.base.R.dimen.dp_10);
        shareIv.setPadding(shareIvPaddingVertical, shareIvPaddingVertical, shareIvPadding, shareIvPaddingVertical);
        //标题栏Tab
        tabLayout = findViewById(R.id.tb_bar);
        // Selected tabs are restyled bold and black, unselected ones regular and grey, through the
        // text view inside the custom tab layout.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView titleTabTv = tab.getCustomView().findViewById(R.id.tv_title_tab);
                    titleTabTv.getPaint().setFakeBoldText(true);
                    titleTabTv.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView titleTabTv = tab.getCustomView().findViewById(R.id.tv_title_tab);
                    titleTabTv.getPaint().setFakeBoldText(false);
                    titleTabTv.setTextColor(getResources().getColor(R.color.store_color_666666));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        purchaseTab = createTab(getString(R.string.store_purchase));
        tabLayout.addTab(purchaseTab);
        overviewTab = createTab(getString(R.string.store_overview));
        tabLayout.addTab(overviewTab);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Needs at least one color and one SKU loaded. The link is the product share URL plus
     * productId. When the SKU's invite config has a discount above 0, the user must be logged in,
     * the invite URL format takes productId and the user id, and the discount fills the share
     * text. Crowdfunding replaces the link with its own format and clears the text.
     */
    private void onShareClick(View v) {
        if (spuColors == null || spuColors.size() == 0) {
            return;
        }
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        if (spuColorEntity.skus == null || spuColorEntity.skus.size() == 0) {
            return;
        }
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        if (skuEntity == null) {
            return;
        }
        String productName = skuNameView.getText().toString();
        if (!TextUtils.isEmpty(skuEntity.shortDesc)) {
            productName = String.format("%1$s: %2$s", productName, skuEntity.shortDesc);
        }
        String desc = RmStoreEnvHelper.getInstance().getProductShareUrl() + productId;
        String shareContent = "";
        if (skuEntity.inviteItemConfig != null && skuEntity.inviteItemConfig.discount > 0) {
            if (!RmStoreUser.getInstance().isLoggedIn()) {
                exitApp();
                return;
            }
            desc = String.format(RmStoreEnvHelper.getInstance().getInviteShareUrlFormat(), productId, RmStoreUser.getInstance().getUserId());
            String discount = String.valueOf(skuEntity.inviteItemConfig.discount);
            // Whole discounts lose their fraction: 5.0 prints as "5.0" and is cut to "5", while
            // 5.5 stays "5.5".
            if (skuEntity.inviteItemConfig.discount % 1 == 0) {
                discount = discount.split("\\.")[0];
            }
            shareContent = String.format(getString(R.string.store_share_earn_share_dialog_title), discount);
        }
        if (purchaseType == 12) {
            desc = String.format(RmStoreEnvHelper.getInstance().getCrowdfundingShareUrlFormat(), productId, skuEntity.skuId, activityCode);
            shareContent = "";
        }

        // In China the SKU name text and shortDesc are passed separately. Elsewhere the first text
        // is empty and the second is the name joined with shortDesc.
        boolean isChina = RegionHelper.get().isChina();
        Dialog dialog = RmStoreShareHelper.getInstance().createShareDialog(this, isChina ? skuNameView.getText().toString() : "", isChina ? skuEntity.shortDesc : productName, desc, "", shareContent, new IShareResultListener() {

        });
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Every tab uses the custom layout so the selection listener can restyle its text. A click is
     * routed to onTabClick, which scrolls the list. Padding is 12dp in China and 6dp elsewhere.
     */
    private TabLayout.Tab createTab(String name) {
        TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.store_view_product_detail_tab_item);
        tab.view.setOnClickListener(v -> onTabClick(tab, v));
        if (tab.getCustomView() != null) {
            TextView titleTabTv = tab.getCustomView().findViewById(R.id.tv_title_tab);
            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            int paddingNormal = getResources().getDimensionPixelOffset(R.dimen.dp_12);
            padding = RegionHelper.get().isChina() ? paddingNormal : padding;
            titleTabTv.setPadding(padding, 0, padding, 0);
            titleTabTv.setText(name);
        }
        return tab;
    }

    /**
     * Maps a tab index to a list target, depending on whether Reviews is present. Index 0 scrolls
     * to the top. Index 1 goes to the second header (Reviews) or, without Reviews, to the first
     * section (Overview). Index 2 goes to the first section, or to specsPosition without Reviews.
     * Index 3 goes only to specs. A specsPosition of -1 leaves the list where it is.
     */
    private void onTabClick(TabLayout.Tab tab, View v) {
        int position = tab.getPosition();

        int reviewsPosition = reviewsTab == null ? -1 : reviewsTab.getPosition();
        if (layoutManager != null) {
            if (position == 0) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            } else if (position == 1) {
                if (reviewsPosition >= 0) {
                    layoutManager.scrollToPositionWithOffset(1, topBarHeight - tabScrollOffset);
                } else {
                    layoutManager.scrollToPositionWithOffset(2, topBarHeight);
                }
            } else if (position == 2) {
                if (reviewsPosition >= 0) {
                    layoutManager.scrollToPositionWithOffset(2, topBarHeight);
                } else {
                    if (specsPosition >= 0) {
                        layoutManager.scrollToPositionWithOffset(specsPosition, topBarHeight);
                    }
                }
            } else if (position == 3) {
                if (specsPosition >= 0) {
                    layoutManager.scrollToPositionWithOffset(specsPosition, topBarHeight);
                }
            }
        }

        // Index 0 makes the bar transparent and any other index makes it fully opaque; later
        // scroll events set the alpha again.
        backBar.getBackground().setAlpha(position == 0 ? 0 : 255);
        tabLayout.setAlpha(position == 0 ? 0 : 1);
    }

    /**
     * Inflates the first header and wires its widgets. These listeners read chooseDialog,
     * spuColors and presenter only when they fire, so they need initChooseDialog to have run and
     * product data to be loaded.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.store_head_product_detail1, null, false);
        albumVp = view.findViewById(R.id.view_album);
        supportFlipper = view.findViewById(R.id.view_flipper);
        supportFlipper.setVisibility(View.GONE);
        giftView = view.findViewById(R.id.view_gift);
        giftView.setOnClickListener(v -> onShowChooseDialog(v));
        flashSaleImage = view.findViewById(R.id.iv_ad_flash_sale);

        offerCountdownView = view.findViewById(R.id.view_offer_countdown);
        // When the limited offer countdown ends, the SKU status is reloaded for the current
        // selection.
        offerCountdownView.setOnCountdownChangeListener(() -> onOfferCountdownEnd());
        offerCountdownView.setViewClickListener(new ProductOfferCountdownView.OnViewClickListener() {
            @Override
            public void onMrpInfoClick(View v) {
                onAppStoreBackClick(v);
            }

            @Override
            public void onCouponClick() {
                showCouponPriceDialog();
            }
        });

        depositPresaleView = view.findViewById(R.id.view_deposit_presale_countdown);
        depositPresaleView.setOnCountdownChangeListener(() -> onDepositCountdownEnd());

        coinsExchangeLayout = view.findViewById(R.id.ll_coins_exchange);
        coinsExchangeUseView = view.findViewById(R.id.tv_coins_exchange_use);
        coinsExchangeUseView.getPaint().setFakeBoldText(true);
        coinsExchangePriceView = view.findViewById(R.id.tv_coins_exchange_price);
        coinsExchangePriceView.getPaint().setFakeBoldText(true);
        userLevelView = view.findViewById(R.id.iv_user_level);

        skuPriceLayout = view.findViewById(R.id.ll_sku_price);
        skuPriceView = view.findViewById(R.id.tv_sku_price);
        skuPriceView.setOnClickListener(v -> onCouponPriceClick(v));
        skuOriginalPriceView = view.findViewById(R.id.tv_sku_original_price);
        skuOriginalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mrpInfoView = view.findViewById(R.id.iv_mrp_price_info);
        mrpInfoView.setOnClickListener(v -> onMrpInfoClick(v));
        reserveCountView = view.findViewById(R.id.tv_reserve_count);

        couponPriceLayout = view.findViewById(R.id.ll_coupon_price);
        couponPriceLayout.setOnClickListener(v -> onCouponLayoutClick(v));
        TextView couponPriceTv = view.findViewById(R.id.tv_coupon_price_arrow);
        couponPriceTv.getPaint().setFakeBoldText(true);
        ArrowView couponArrow = view.findViewById(R.id.iv_coupon_price_arrow);
        couponArrow.setColor(getResources().getColor(R.color.store_color_fe122f));
        couponArrow.setLineWidth(getResources().getDimension(R.dimen.dp_1));
        offerNoticeView = view.findViewById(R.id.view_offer_forecast);

        offerNoticeView.setOnCountdownChangeListener(() -> onOfferNoticeEnd());
        tagView = view.findViewById(R.id.view_product_tags);
        couponView = view.findViewById(R.id.view_coupon);

        crowdfundingMarkView = view.findViewById(R.id.tv_sku_name_crowdfunding_mark);
        skuNameView = view.findViewById(R.id.tv_sku_name);
        skuNameView.getPaint().setFakeBoldText(true);
        descriptionView = view.findViewById(R.id.tv_description);
        parameterView = view.findViewById(R.id.view_parameter);
        advantageView = view.findViewById(R.id.view_advantage);
        bottomFlashSaleImage = view.findViewById(R.id.iv_ad_flash_sale_bottom_background);
        chooseView = view.findViewById(R.id.view_choose);
        // Crowdfunding hides the selection row; in that mode the crowdfunding buy frame opens the
        // dialog instead.
        chooseView.setVisibility(purchaseType == 12 ? View.GONE : View.VISIBLE);
        chooseView.setOnClickListener(v -> onChooseViewClick(v));
        crowdfundingView = view.findViewById(R.id.view_crowdfunding);
        crowdfundingView.setOnCountdownChangeListener(new ProductCrowdfundingView.OnCountdownChangeListener() {
            @Override
            public void onCountdownTick(String time) {
                // The tick text replaces the bottom description only while actStatus is 1.
                if (crowdfundingEntity.actStatus == 1) {
                    crowdfundingDescriptionView.setText(time);
                }
            }

            @Override
            public void onCountdownFinished() {
                // On finish, any open choose dialog is closed, loading is shown and the details
                // are reloaded with the skuId the page was launched with.
                if (chooseDialog != null && chooseDialog.isShowing()) {
                    chooseDialog.cancel();
                }
                finishRefresh();
                presenter.loadProductDetails(purchaseType, productId, "", pincodeView.getPinCode(), accessCode, blindNo, activityCode, skuId);
            }
        });
        supportView = view.findViewById(R.id.view_support);
        huabeiView = view.findViewById(R.id.view_huabei);
        huabeiView.setVisibility(View.GONE);
        huabeiView.setOnClickListener(v -> onHuabeiClick(v));
        accessoriesView = view.findViewById(R.id.view_accessories);
        accessoriesView.setOnChangeListener(new ProductAccessoriesView.OnChangeListener() {
            @Override
            public void onItemChecked() {
                // Keeps the dialog's accessory list in step with the header before the price is
                // recomputed. "More" opens the dialog scrolled to section 1; discounts use section
                // 2 and the installment view uses section 3.
                chooseDialog.refreshAccessories();
                refreshPriceInfo();
            }

            @Override
            public void onMoreClick() {
                if (chooseDialog != null) {
                    chooseDialog.show();
                    chooseDialog.scrollToSection(1);
                }
            }
        });
        discountView = view.findViewById(R.id.view_discount);
        discountView.setOnChangeListener(new ProductDiscountView.OnChangeListener() {
            @Override
            public void onItemChecked() {
                chooseDialog.refreshDiscounts();
                refreshPriceInfo();
            }

            @Override
            public void onMoreClicked() {
                if (chooseDialog != null) {
                    chooseDialog.show();
                    chooseDialog.scrollToSection(2);
                }
            }
        });
        pincodeView = view.findViewById(R.id.view_pincode);
        pincodeView.setPincodeListener(pincode -> onPincodeChanged(pincode));
        // The pin code view and its divider are shown for India outside crowdfunding. In other
        // cases they keep the visibility set in the layout.
        if (RegionHelper.get().isIndia() && purchaseType != 12) {
            pincodeView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.view_pincode_line).setVisibility(View.VISIBLE);
        }
        exchangeView = view.findViewById(R.id.view_exchange);
        exchangeView.setAvailNowClickListener(v -> onExchangeClick(v));
        exchangeView.setVisibility(View.GONE);
        comboView = view.findViewById(R.id.view_combo);
        comboView.setOnChangeListener(new ProductComboView.OnChangeListener() {
            @Override
            public void onComboSelected(List<SkuComboEntity> skuComboEntities, int itemPosition) {
                showComboDialog(skuComboEntities, itemPosition);
            }

            @Override
            public void onMoreSelected(List<SkuComboEntity> skuComboEntities) {
                showComboDialog(skuComboEntities, 0);
            }
        });
        comboView.setVisibility(View.GONE);
        return view;
    }

    /**
     * 展示规格选择弹框
     *
     * @param v
     */
    private void onShowChooseDialog(View v) {
        if (chooseDialog != null) {
            chooseDialog.show();
        }
    }

    /**
     * 限时优惠倒计时结束
     */
    private void onOfferCountdownEnd() {
        // Reloads the status of the checked color and spec, passing the checked color position as
        // well. onDepositCountdownEnd, onOfferNoticeEnd, showNetworkError and both must-update
        // dialog handlers make the same call.
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        presenter.updateSkuStatus(purchaseType, productId, spuColors.get(chooseDialog.getCheckedColorPos()).colorId, pincodeView.getPinCode(), accessCode, blindNo, activityCode, chooseDialog.getCheckedColorPos(), skuEntity.spec);
    }

    /**
     * 订金结束
     */
    private void onDepositCountdownEnd() {
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        presenter.updateSkuStatus(purchaseType, productId, spuColors.get(chooseDialog.getCheckedColorPos()).colorId, pincodeView.getPinCode(), accessCode, blindNo, activityCode, chooseDialog.getCheckedColorPos(), skuEntity.spec);
    }


    /**
     * A click on the price opens the coupon dialog only when the SKU shows the coupon price view
     * for this purchase type and access code.
     */
    private void onCouponPriceClick(View v) {
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        if (skuEntity == null || !skuEntity.isShowCouponPriceView(purchaseType, accessCode)) {
            return;
        }
        showCouponPriceDialog();
    }

    /**
     * Passes mrpInfoView as the view argument. The dialog binds the selected SKU either way.
     */
    private void onMrpInfoClick(View v) {
        onAppStoreBackClick(mrpInfoView);
    }


    private void onCouponLayoutClick(View v) {
        showCouponPriceDialog();
    }


    /**
     * 优惠预告倒计时结束
     */
    private void onOfferNoticeEnd() {
        // Same reload as the offer countdown end, run once the notice period is over.
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        presenter.updateSkuStatus(purchaseType, productId, spuColors.get(chooseDialog.getCheckedColorPos()).colorId, pincodeView.getPinCode(), accessCode, blindNo, activityCode, chooseDialog.getCheckedColorPos(), skuEntity.spec);
    }

    /**
     * Opens the dialog in mode 1. The add-to-cart button uses mode 2; buy-now, buy-only and the
     * exchange view use mode 3.
     */
    private void onChooseViewClick(View v) {
        chooseDialog.setBuyMode(1, false);
        chooseDialog.show();
        trackDialogShow("choose");
    }

    /**
     * Opens the dialog scrolled to section 3.
     */
    private void onHuabeiClick(View v) {
        if (chooseDialog != null) {
            chooseDialog.show();
            chooseDialog.scrollToSection(3);
        }
    }

    /**
     * 重新选择pincode
     *
     * @param pincode
     */
    private void onPincodeChanged(String pincode) {
        // Checks the new pin code against the id of the selected SKU.
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        presenter.checkPinCodeAddress(pincode, skuEntity.skuId);
    }

    /**
     * Uses buy mode 3, as buy-now does, but with the second argument set to true.
     */
    private void onExchangeClick(View v) {
        if (chooseDialog == null) {
            return;
        }
        chooseDialog.setBuyMode(3, true);
        chooseDialog.show();
    }

    /**
     * 创建第二个headerView（评价、评测、推荐）
     *
     * @return View
     */
    private View createSecondHeaderView() {
        // Holds reviews, evaluation and recommendations, which all start hidden. This header sits
        // at adapter position 1, and its top is the target of the Reviews tab.
        View view = LayoutInflater.from(this).inflate(R.layout.store_head_product_detail2, null, false);
        reviewsView = view.findViewById(R.id.view_reviews);
        reviewsView.setVisibility(View.GONE);
        reviewsView.setOnReviewsOperatingListener(new ProductReviewsView.OnReviewsOperatingListener() {
            @Override
            public void onLikeClick(ReviewsEntity reviewsEntity) {
                presenter.toggleReviewLike(reviewsEntity);
            }

            @Override
            public void onLabelSelected(String type) {
                // The selected SKU's id is passed along so the reviews page matches the current
                // selection.
                SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
                SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
                ReviewsActivity.start(ProductDetailActivity.this, productId, type, skuEntity.skuId);
            }

            @Override
            public void onPicturesClick(ArrayList<ReviewsEntity> listData) {
                ReviewsViewerActivity.start(ProductDetailActivity.this, listData);
            }
        });

        evaluationView = view.findViewById(R.id.view_evaluation);
        evaluationView.setVisibility(View.GONE);

        recommendView = view.findViewById(R.id.view_recommend);
        recommendView.setVisibility(View.GONE);
        return view;
    }

    private void initBottomBar() {
        buyLayout = findViewById(R.id.ll_buy);
        View cartLayout = findViewById(R.id.fl_cart);
        cartLayout.setOnClickListener(v -> onCartClick(v));
        View chatLayout = findViewById(R.id.fl_buy_chat);
        chatLayout.setOnClickListener(v -> onChatClick(v));
        View buyOnlyChatLayout = findViewById(R.id.fl_buy_only_chat);
        buyOnlyChatLayout.setOnClickListener(v -> onChatOnlyClick(v));
        cartNumView = findViewById(R.id.tv_cart_num);
        cartAddView = findViewById(R.id.tv_cart_add);
        cartAddView.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                trackEvent("PDBottomAddToCartV2", "empty");
                chooseDialog.setBuyMode(2, false);
                chooseDialog.show();
                trackDialogShow("addCart");
            }
        });
        buyNowLayout = findViewById(R.id.ll_buy_now);
        buyNowView = findViewById(R.id.tv_buy);
        buyNowLayout.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                // The action depends on the button's current text. Buy-now or grab-and-buy opens
                // the dialog in mode 3. The notify text sends notifyMe for the selected SKU, or
                // opens login. A countdown text written by showCountdown matches neither, so a tap
                // then does nothing.
                String buyNowText = getResources().getString(R.string.store_buy_now);
                String grabText = getResources().getString(R.string.store_grab_and_buy);
                if (buyNowView.getText().toString().equals(buyNowText) || buyNowView.getText().toString().equals(grabText)) {
                    trackEvent("PDBottomBuyNowV2", "empty");
                    chooseDialog.setBuyMode(3, false);
                    chooseDialog.show();
                    trackDialogShow("buy");
                } else if (buyNowView.getText().toString().equals(notifyMeText)) {
                    trackEvent("PDBottomNotifyMeV2", "empty");
                    if (RmStoreUser.getInstance().isLoggedIn()) {
                        presenter.notifyMe("", productId, spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos()).skuId);
                    } else {
                        exitApp();
                    }
                }

            }
        });
        buyHintView = findViewById(R.id.tv_buy_hint);
        buyOnlyLayout = findViewById(R.id.rl_buy_only);
        buyOnlyView = findViewById(R.id.tv_buy_only);
        buyOnlyView.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                // The coins remind and cancel-remind texts toggle the reservation for the SKU's
                // integral activity, provided a config exists. Any other text opens the buy
                // dialog.
                String buyOnlyText = buyOnlyView.getText().toString();
                SkuCoinsExchangeEntity coinsExchangeEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos()).integralConfigItemConfig;
                if (buyOnlyText.equals(getResources().getString(R.string.store_coins_remind_me))) {
                    if (coinsExchangeEntity != null) {
                        presenter.updateReserveState(coinsExchangeEntity.activityId, coinsExchangeEntity.skuId, true);
                    }
                } else if (buyOnlyText.equals(getResources().getString(R.string.store_coins_cancel_remind_me))) {
                    if (coinsExchangeEntity != null) {
                        presenter.updateReserveState(coinsExchangeEntity.activityId, coinsExchangeEntity.skuId, false);
                    }
                } else {
                    chooseDialog.setBuyMode(3, false);
                    chooseDialog.show();
                    trackDialogShow("buyOnly");
                }
            }
        });
        crowdfundingBuyFrame = findViewById(R.id.fl_buy_crowdfunding);
        crowdfundingBuyFrame.setOnClickListener(v -> onCrowdfundingBuyClick(v));
        crowdfundingBuyLayout = findViewById(R.id.ll_buy_crowdfunding);
        crowdfundingBuyView = findViewById(R.id.tv_buy_crowdfunding);
        crowdfundingDescriptionView = findViewById(R.id.tv_buy_crowdfunding_description);
        bottomDiscountView = findViewById(R.id.tv_bottom_common_discount);
        bottomDiscountView.setVisibility(View.GONE);
        bottomMembershipView = findViewById(R.id.tv_bottom_membership_pre_sale);
        bottomMembershipView.setVisibility(View.GONE);
        bottomCountdownView = findViewById(R.id.tv_bottom_common_countdown);

    }

    /**
     * Opens the cart and logs the tap with the value "cart".
     */
    private void onCartClick(View v) {
        trackEvent("PDBottomCartV2", "cart");
        CartActivity.launch(this);
    }

    /**
     * Both chat entries open the same chat page with the configured URL and log PDBottomChatV2.
     */
    private void onChatClick(View v) {
        trackEvent("PDBottomChatV2", "echat");
        EchatActivty.start(this, RmStoreEnvHelper.getInstance().getEchatUrl());
    }

    private void onChatOnlyClick(View v) {
        trackEvent("PDBottomChatV2", "echat");
        EchatActivty.start(this, RmStoreEnvHelper.getInstance().getEchatUrl());
    }

    /**
     * 众筹立即支持
     *
     * @param v
     */
    private void onCrowdfundingBuyClick(View v) {
        // For actStatus 0, the first tap subscribes and sets isReserveActStart, so later taps only
        // view; status 0 and 1 then open the dialog. In any other state, a purchaseHandleType of 2
        // relaunches the product through launch, which uses type 1, and closes this page;
        // otherwise the tap does nothing.
        if (crowdfundingEntity.actStatus == 0 || crowdfundingEntity.actStatus == 1) {
            if (crowdfundingEntity.actStatus == 0) { // 预热阶段订阅
                if (!crowdfundingEntity.isReserveActStart) {
                    presenter.subscribeCrowdfunding(activityCode, crowdfundingEntity.actStatus);
                    crowdfundingEntity.isReserveActStart = true;
                    crowdfundingBuyView.setText(getResources().getString(R.string.store_view));
                }
            }
            chooseDialog.show();
            trackDialogShow("crowdfunding");
        } else {
            if (crowdfundingEntity.purchaseHandleType == 2) {
                ProductDetailActivity.launch(this, productId, "productDetail");
                finish();
            }
        }
    }

    /**
     * 直播入口
     */
    private void initLiveEntrance() {
        // Also wires the top button and the retry view inside the load view.
        liveEntranceView = findViewById(R.id.live_entrance_view);
        liveEntranceView.setVisibility(View.GONE);
        //打开直播间
        liveEntranceView.setSuspensionViewClickListener(() -> openLiveRoom());
        topButtonView = findViewById(R.id.iv_top);
        topButtonView.setOnClickListener(v -> onScrollTopClick(v));
        loadBaseView = findViewById(R.id.view_base);
        loadBaseView.getErrorTryView().setOnClickListener(v -> onErrorRetryClick(v));
    }

    /**
     * 打开直播间
     */
    private void openLiveRoom() {
        // Opens the live room only when the selected SKU has a live config with a non-empty id.
        // showQuantityRange uses the same condition to show the entrance.
        if (spuColors == null || spuColors.size() == 0) {
            return;
        }
        if (spuColors.get(chooseDialog.getCheckedColorPos()).skus == null || spuColors.get(chooseDialog.getCheckedColorPos()).skus.size() == 0) {
            return;
        }
        SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
        if (skuEntity.liveConfigDetail == null) {
            return;
        }
        if (TextUtils.isEmpty(skuEntity.liveConfigDetail.id)) {
            return;
        }
        LiveActivity.start(this, skuEntity.liveConfigDetail.id);
    }


    /**
     * Scrolls to the top with no offset. The scroll listener then hides the button and clears the
     * bar alpha.
     */
    private void onScrollTopClick(View v) {
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Retry simply reruns loadData.
     */
    private void onErrorRetryClick(View v) {
        loadData();
    }


    /**
     * The MRP dialog is created on first use and rebound to the selected SKU each time it opens.
     * onDestroy cancels it.
     */
    private void onAppStoreBackClick(View v) {
        if (mrpInfoDialog == null) {
            mrpInfoDialog = new ProductMRPInfoDialog(this);
        }
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        mrpInfoDialog.bindSku(skuEntity);
        mrpInfoDialog.show();
    }

    /**
     * 初始化dialog
     */
    public void initChooseDialog() {
        // The guard keeps the dialog and its listener to a single instance. The listener is the
        // main path from the dialog back into the page: selection changes reload SKU state, price
        // changes update the bottom hint and the installment query, and confirm or buy actions
        // reach the presenter with the page's pin code, codes and checked extras.
        if (chooseDialog == null) {
            chooseDialog = new ProductChooseDialog(this, purchaseType);
            chooseDialog.setChangeListener(new ProductChooseDialog.OnChooseChangeListener() {

                @Override
                public void onShowCountDown(long time) {
                    presenter.startCountdown(time);
                }

                @Override
                public void onSkuChanged() {
                    presenter.cancelCountdown();
                }

                // sizePosition picks the color list the SKU is read from, while colorPosition
                // picks the colorId and is passed on to the presenter.
                @Override
                public void onColorChanged(int sizePosition, int colorPosition) {
                    if (spuColors != null && spuColors.size() != 0) {
                        List<SkuEntity> skus = spuColors.get(sizePosition).skus;
                        if (skus != null && skus.size() != 0) {
                            SkuEntity skuEntity = spuColors.get(sizePosition).skus.get(chooseDialog.getCheckedStoragePos());
                            presenter.updateSkuStatus(purchaseType, productId, spuColors.get(colorPosition).colorId, pincodeView.getPinCode(), accessCode, blindNo, activityCode, colorPosition, skuEntity.spec);
                        }
                    }
                }

                @Override
                public void onStorageChanged(int itemPosition) {
                    // A storage change redraws the header through showQuantityRange, using the
                    // dialog's checked color.
                    ProductDetailActivity.this.showQuantityRange(chooseDialog.getCheckedColorPos(), itemPosition);
                }

                @Override
                public void onQuantityChanged(int itemPosition) {
                    if (spuColors != null && spuColors.size() != 0) {
                        List<SkuEntity> skus = spuColors.get(chooseDialog.getCheckedColorPos()).skus;
                        if (skus != null && skus.size() != 0) {
                            SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
                            SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
                            chooseView.showSelection(spuColorEntity, skuEntity, chooseDialog.getQuantity());
                            refreshPriceInfo();
                        }
                    }
                }

                @Override
                public void onAccessoriesChanged() {
                    accessoriesView.refreshItemStates();
                    refreshPriceInfo();
                }

                @Override
                public void onDiscountChanged() {
                    discountView.refreshItemStates();
                    refreshPriceInfo();
                }

                @Override
                public void onConfirmClick() {
                    if (spuColors == null || spuColors.size() == 0) {
                        return;
                    }
                    // The dialog is cancelled before the SKU list check, so it closes even when
                    // nothing is added to the cart.
                    chooseDialog.cancel();
                    List<SkuEntity> skus = spuColors.get(chooseDialog.getCheckedColorPos()).skus;
                    if (skus == null || skus.size() == 0) {
                        return;
                    }
                    SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
                    presenter.addToCart(pincodeView.getPinCode(), skuEntity, chooseDialog.getQuantity(), accessoriesView.getCheck(),
                            discountView.getCheckSkuMap(), chooseDialog.getProtectionCheck(), liveBaseId);
                }

                @Override
                public void onNotifyPrepare() {
                    trackEvent("PDDialogNotifyMeV2", "empty");
                }

                // The productId argument holds a SKU id and becomes the third argument. The page's
                // own product id comes from the outer field.
                @Override
                public void onNotifyMe(String action, String productId) {
                    if (!RmStoreUser.getInstance().isLoggedIn()) {
                        showLogin();
                        return;
                    }
                    presenter.notifyMe(action, ProductDetailActivity.this.productId, productId);
                }

                // Picks one bottom hint, in this order: deposit presale hint time, full presale
                // hint time, coupon price, no selected discount (prices[0] == 0), then the
                // discount text. Both presale cases also start a countdown to the hint's end time.
                // In the last case, prices[0] 2 and prices[2] 150 give a hint with 2, the currency
                // symbol and 150 formatted as a price.
                @Override
                public void onPriceChanged(SpannableString sub, float[] prices) {
                    if (spuColors == null || spuColors.size() == 0) {
                        return;
                    }
                    List<SkuEntity> skus = spuColors.get(chooseDialog.getCheckedColorPos()).skus;
                    if (skus == null || skus.size() == 0) {
                        return;
                    }
                    SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
                    discountView.updateCheckSummary(prices);
                    if (skuEntity.isShowDepositPresaleHintTime()) {
                        bottomDiscountView.setVisibility(View.VISIBLE);
                        bottomDiscountView.setText(String.format(getResources().getString(R.string.store_presale_notice_hint),
                                RmStoreCommonUtils.formatDayMonthHourMinute(skuEntity.preSaleHintConfig.preSaleHintEndTime)));
                        presenter.startCountdown(skuEntity.preSaleHintConfig.preSaleHintEndTime);
                    } else if (skuEntity.isShowFullPresaleHintTime()) {
                        bottomDiscountView.setVisibility(View.VISIBLE);
                        bottomDiscountView.setText(String.format(getResources().getString(R.string.store_presale_notice_hint),
                                RmStoreCommonUtils.formatDayMonthHourMinute(skuEntity.fullBookHintConfig.preSaleHintEndTime)));
                        presenter.startCountdown(skuEntity.fullBookHintConfig.preSaleHintEndTime);
                    } else if (skuEntity.isShowCouponPriceView(purchaseType, accessCode)) {
                        bottomDiscountView.setVisibility(View.VISIBLE);
                        String msg = String.format(getResources().getString(R.string.store_coupon_price_apply_format), skuEntity.bestActPrizeDetail.prizeTplName);
                        bottomDiscountView.setText(msg);
                    } else if (prices[0] == 0) {
                        bottomDiscountView.setVisibility(View.GONE);
                    } else {
                        bottomDiscountView.setVisibility(View.VISIBLE);
                        String msg = String.format(getResources().getString(R.string.store_product_discount_choice_hint), (int) prices[0], RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(prices[2]));
                        bottomDiscountView.setText(msg);
                    }
                }

                @Override
                public void onPriceChanged(SpannableString sub, BalanceCheckEntity balanceCheckEntity) {
                    // Reads the page's balance entity, not the argument. A depositAmount of zero
                    // hides the hint, and a depositDiscountAmount of zero picks the text without
                    // the savings part.
                    BalanceCheckEntity checkEntity = ProductDetailActivity.this.balanceCheckEntity;
                    if (checkEntity.depositAmount == 0) {
                        bottomDiscountView.setVisibility(View.GONE);
                    } else {
                        bottomDiscountView.setVisibility(View.VISIBLE);
                        String msg;
                        if (checkEntity.depositDiscountAmount == 0) {
                            msg = String.format(getResources().getString(R.string.store_prebook_paid_hint), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(checkEntity.depositAmount));
                        } else {
                            msg = String.format(getResources().getString(R.string.store_prebook_paid_save_hint), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(checkEntity.depositAmount), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(checkEntity.depositDiscountAmount));
                        }
                        bottomDiscountView.setText(msg);
                    }
                }

                @Override
                public void onBuyClick(boolean book, boolean payDeposit) {
                    if (spuColors == null || spuColors.size() == 0) {
                        return;
                    }
                    List<SkuEntity> skus = spuColors.get(chooseDialog.getCheckedColorPos()).skus;
                    if (skus == null || skus.size() == 0) {
                        return;
                    }
                    trackEvent("PDDialogConfirmV2", "empty");
                    SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
                    // A deposit payment on a SKU that supports exchange builds an order post and
                    // opens the exchange device dialog instead of placing the order.
                    if (payDeposit && skuEntity.isSupportExchange()) {
                        DetailsOrderPostEntity detailsOrderPostEntity = presenter.buildOrderPost(purchaseType, skuEntity, discountView.getCheckSkuMap(), chooseDialog.getProtectionCheck(), accessCode);
                        exchangeView.showDeviceDialog(detailsOrderPostEntity);
                    } else {
                        presenter.placeOrder(purchaseType, skuEntity, chooseDialog.getQuantity(), accessoriesView.getCheck(),
                                discountView.getCheckSkuMap(), chooseDialog.getProtectionCheck(), pincodeView.getPinCode(),
                                accessCode, blindNo, orderId, balanceCheckEntity, crowdfundingEntity, book, liveBaseId);
                    }
                }

                @Override
                public void onMrpClick(View v) {
                    onAppStoreBackClick(v);
                }

                @Override
                public void onCouponHintClick() {
                    showCouponPriceDialog();
                }

                // onNotifyMe calls this when no user is logged in; it opens login through exitApp.
                public void showLogin() {
                    exitApp();
                }

                @Override
                public void onReserveChanged(boolean selected) {
                    // Subscribes or unsubscribes the reminder for the crowdfunding activity code.
                    // In preheat (actStatus 0) the frame text is then redrawn from
                    // isReserveActStart.
                    if (selected) { // 领取提醒
                        presenter.subscribeCrowdfunding(crowdfundingEntity.actCode, crowdfundingEntity.actStatus);
                    } else { // 取消提醒
                        presenter.unsubscribeCrowdfunding(crowdfundingEntity.actCode, crowdfundingEntity.actStatus);
                    }
                    // 更新非提醒按钮文案
                    if (crowdfundingEntity.actStatus == 0) {
                        crowdfundingBuyView.setText(getResources().getString(crowdfundingEntity.isReserveActStart ? R.string.store_view : R.string.store_view_and_subscribe));
                    }
                }

                @Override
                public void onRemindChanged(boolean selected) {
                    // Toggles the coins reminder for the selected SKU. If the SKU has no integral
                    // config, the method returns without doing anything.
                    List<SkuEntity> skus = spuColors.get(chooseDialog.getCheckedColorPos()).skus;
                    SkuEntity skuEntity = skus.get(chooseDialog.getCheckedStoragePos());
                    if (skuEntity.integralConfigItemConfig == null) { // 数据异常
                        return;
                    }
                    presenter.updateReserveState(skuEntity.integralConfigItemConfig.activityId, skuEntity.skuId, selected);
                }

                @Override
                public void onComboChanged(List<SkuComboEntity> skuComboEntityList, int itemPosition) {
                    showComboDialog(skuComboEntityList, itemPosition);
                }
            });
        }
    }

    /**
     * Results go to the presenter when it is set, and in every case to the share helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
        RmStoreShareHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts only on the change from logged out to logged in. It stores the new state, reloads
     * coupons for the first color's first SKU outside coins mode, and restarts the supporter
     * flipper when it has more than one child.
     */
    @Override
    protected void onStart() {
        super.onStart();
        boolean isLogin = RmStoreUser.getInstance().isLoggedIn();
        if (!loggedIn && isLogin) {//从登出 ->登录
            loggedIn = RmStoreUser.getInstance().isLoggedIn();
            if (spuColors != null && spuColors.size() > 0) {
                ArrayList<SkuEntity> skuEntities = spuColors.get(0).skus;
                if (skuEntities != null && skuEntities.size() > 0 && purchaseType != 11) {
                    presenter.loadCoupons(productId, skuEntities.get(0).skuId);
                }
            }
            if (supportFlipper.getChildCount() > 1) {
                supportFlipper.startFlipping();
                supportFlipper.showNext();
            }
        }
    }

    /**
     * Back closes layers from the innermost outward: the red envelope overlay, then the choose
     * dialog, then the fullscreen album, and only then the page itself.
     */
    @Override
    public void onBackPressed() {
        if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
            return;
        }
        if (chooseDialog.isShowing()) {
            chooseDialog.cancel();
            return;
        }
        if (albumVp.isFullscreen()) {
            albumVp.exitFullscreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (albumVp != null) {
            albumVp.pauseVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart restarts flipping only after a login, so in other cases the flipper stays
        // stopped until showCrowdfundingSupporters runs again.
        supportFlipper.stopFlipping();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dialogs are cancelled and dropped, countdowns cancelled and the player released, so
        // nothing keeps calling into the destroyed page. The MRP and coupon price dialogs are only
        // cancelled: a late coupon result still calls couponPriceDialog.
        if (chooseDialog != null) {
            chooseDialog.cancel();
            chooseDialog = null;
        }

        if (comboBuyDialog != null) {
            comboBuyDialog.cancel();
            comboBuyDialog = null;
        }

        if (orderCheckDialog != null) {
            orderCheckDialog.cancel();
            orderCheckDialog = null;
        }
        if (singleDialog != null) {
            singleDialog.cancel();
            singleDialog = null;
        }
        if (mrpInfoDialog != null) {
            mrpInfoDialog.cancel();
        }
        if (couponPriceDialog != null) {
            couponPriceDialog.cancel();
        }

        if (albumVp != null) {
            albumVp.pauseVideo();
        }

        if (offerCountdownView != null) {
            offerCountdownView.cancelCountdown();
        }
        if (offerNoticeView != null) {
            offerNoticeView.cancelCountdown();
        }
        if (depositPresaleView != null) {
            depositPresaleView.cancelCountdown();
        }
        if (crowdfundingView != null) {
            crowdfundingView.cancelCountdown();
        }
        ProductExchangeView view = exchangeView;
        if (view != null) {
            view.unsubscribeEvents();
        }
    }

    @Override
    public void showData(Void v) {

    }

    /**
     * Shows loading, then requests the product details and the delivery estimate for the current
     * pin code. The error view's retry button calls this as well.
     */
    @Override
    public void loadData() {
        finishRefresh();
        presenter.loadProductDetails(purchaseType, productId, "", pincodeView.getPinCode(), accessCode, blindNo, activityCode, skuId);
        presenter.loadDeliveryEta(pincodeView.getPinCode());
    }

    /**
     * Shows a loading state. With no product loaded, the grey load view covers the page. Otherwise
     * loading goes to the combo dialog if it is showing, else to the choose dialog if it is
     * showing, else to the transparent load view.
     */
    @Override
    public void finishRefresh() {
        if (spuColors == null || spuColors.size() == 0) {
            loadBaseView.setBackgroundColor(getResources().getColor(R.color.store_color_eeeeee));
            loadBaseView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.LOADING);
        } else {
            loadBaseView.setBackgroundColor(getResources().getColor(R.color.transparent));
            if (comboBuyDialog != null && comboBuyDialog.isShowing()) {
                comboBuyDialog.showLoading();
            } else if (chooseDialog.isShowing()) {
                chooseDialog.showLoading();
            } else {
                loadBaseView.setVisibility(View.VISIBLE);
                loadBaseView.showWithState(LoadBaseView.LOADING);
            }

        }
    }

    /**
     * Uses the same routing as finishRefresh. Before any product data, the error state and a toast
     * cover the page and share is hidden. Afterwards the page's load view is dismissed and the
     * message goes to the visible dialog, or to a toast.
     */
    @Override
    public void showError(String message) {
        if (spuColors == null || spuColors.size() == 0) {
            loadBaseView.setBackgroundColor(getResources().getColor(R.color.store_color_eeeeee));
            loadBaseView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.ERROR);
            ToastUtils.show(message);
            backBar.showShareIv(false);
        } else {
            loadBaseView.setBackgroundColor(getResources().getColor(R.color.transparent));
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
            if (comboBuyDialog != null && comboBuyDialog.isShowing()) {
                comboBuyDialog.showError(message);
            } else if (chooseDialog.isShowing()) {
                chooseDialog.showError(message);
            } else {
                ToastUtils.show(message);
            }
        }
    }

    /**
     * Shows the grey load view in its NO_DATA state.
     */
    @Override
    public void showLoading() {
        loadBaseView.setBackgroundColor(getResources().getColor(R.color.store_color_eeeeee));
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
    }

    /**
     * Clears loading from the same layer finishRefresh used, checking the dialogs in the same
     * order. Share then becomes visible, except in coins mode.
     */
    @Override
    public void hideLoading() {
        if (comboBuyDialog != null && comboBuyDialog.isShowing()) {
            comboBuyDialog.hideLoading();
        } else if (chooseDialog.isShowing()) {
            chooseDialog.hideLoading();
        } else {
            loadBaseView.setBackgroundColor(getResources().getColor(R.color.transparent));
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);

        }
        backBar.showShareIv(purchaseType != 11);
    }

    /**
     * Copies the new colors into the field list and gives chooseView and the dialog that field
     * list. A null argument leaves the page with no colors.
     */
    @Override
    public void showColorAndCrowdfunding(List<SpuColorEntity> spuColors, ProductDetailCrowdfundingEntity crowdfundingEntity) {
        this.spuColors.clear();
        if (spuColors != null) {
            this.spuColors.addAll(spuColors);
        }
        this.crowdfundingEntity = crowdfundingEntity;
        chooseView.setColors(this.spuColors);
        chooseDialog.setData(this.spuColors, accessCode, blindNo, balanceCheckEntity, this.crowdfundingEntity);
    }

    /**
     * The red envelope check uses the first color's first SKU, not the selected one, and also
     * requires the given color to have SKUs.
     */
    @Override
    public void showSkuState(int colorPosition, int sizePosition, boolean isOpenReturnGift) {
        showQuantityRange(colorPosition, sizePosition);
        if (isOpenReturnGift && spuColors != null && spuColors.size() > 0 && spuColors.get(colorPosition).skus != null && spuColors.get(colorPosition).skus.size() > 0) {
            presenter.checkRedEnvelope(productId, spuColors.get(0).skus.get(0).redEnvelopeConfigDetail);
        }
    }

    /**
     * Draws the header and bottom bar for one SKU and starts the follow-up loads. It returns early
     * on empty data, an empty SKU list or a null SKU. Both positions must be valid indexes.
     */
    @Override
    public void showQuantityRange(int colorPosition, int skuPosition) {
        if (spuColors == null || spuColors.size() == 0) {
            return;
        }
        List<SkuEntity> skus = spuColors.get(colorPosition).skus;
        if (skus == null || skus.size() == 0) {
            return;
        }
        SpuColorEntity spuColorEntity = spuColors.get(colorPosition);
        SkuEntity skuEntity = spuColorEntity.skus.get(skuPosition);
        if (skuEntity == null) {
            return;
        }
        // Detail sections are reloaded for each SKU, and showDetailSections then rebuilds the
        // specs tab.
        presenter.loadDetailSections(productId, skuEntity.skuId);
        boolean showCouponPriceView = skuEntity.isShowCouponPriceView(purchaseType, accessCode);
        // New-reserve SKUs get a different notify text. The bottom button's text is compared with
        // this field when it is tapped.
        notifyMeText = getResources().getString(skuEntity.isNewReserve ? R.string.store_new_product_notify_me : R.string.store_notify_me);

        albumVp.setData(skuEntity.getAlbumWindowPhoto());
        giftView.bindGifts(skuEntity.gifts);
        skuPriceLayout.setVisibility(View.VISIBLE);
        couponPriceLayout.setVisibility(showCouponPriceView ? View.VISIBLE : View.GONE);
        skuPriceView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.getPrice(purchaseType))));
        if (purchaseType == 11) {
            skuPriceView.setTextSize(TextSizeConstants.SIZE_NORMAL);
            skuPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            skuPriceView.getPaint().setFakeBoldText(false);
            skuPriceView.setTextColor(getResources().getColor(R.color.store_color_666666));
        } else {
            skuPriceView.setTextSize(TextSizeConstants.SIZE_PRICE);
            skuPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            skuPriceView.getPaint().setFakeBoldText(true);
            skuPriceView.setTextColor(getResources().getColor(R.color.store_color_fe122f));
        }
        if (purchaseType == 12) {
            skuOriginalPriceView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.originPrice)));
            skuOriginalPriceView.setVisibility(View.VISIBLE);
        } else if (showCouponPriceView) {
            skuOriginalPriceView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.price)));
            skuOriginalPriceView.setVisibility(View.VISIBLE);
        } else if (skuEntity.originPrice > skuEntity.price) {
            skuOriginalPriceView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.originPrice)));
            skuOriginalPriceView.setVisibility(View.VISIBLE);
        } else {
            skuOriginalPriceView.setVisibility(View.GONE);
        }
        // The count shows only for a new-reserve SKU that cannot be bought yet and has a count
        // above 0. For example, isCanBuy false, isNewReserve true and reserveCount 12 shows it;
        // reserveCount 0 hides it.
        reserveCountView.setVisibility(skuEntity.isCanBuy() || !skuEntity.isNewReserve || skuEntity.reserveCount <= 0 ? View.GONE : View.VISIBLE);
        reserveCountView.setText(String.format(getString(R.string.store_reserve_count_format), String.valueOf(skuEntity.reserveCount)));
        crowdfundingMarkView.setVisibility(purchaseType == 12 ? View.VISIBLE : View.GONE);
        skuNameView.setTextSize(purchaseType == 12 ? TextSizeConstants.SIZE_TITLE : TextSizeConstants.SIZE_NORMAL);
        skuNameView.setText(skuEntity.productName);

        // In coins mode with an integral config, the points and activity price are shown. The
        // level icon is sized from 42 by 16 at a height of 16dp, and is visible only when
        // applyLevel is above 0 and levelUrl is set.
        if (purchaseType == 11 && skuEntity.integralConfigItemConfig != null) {
            coinsExchangeLayout.setVisibility(View.VISIBLE);
            coinsExchangeUseView.setText(RmStoreCommonUtils.formatPrice((float) skuEntity.integralConfigItemConfig.redeemPoints));
            coinsExchangePriceView.setText(String.format(getResources().getString(R.string.store_shipping_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.integralConfigItemConfig.activityPrice)));

            boolean showLevelImage = skuEntity.integralConfigItemConfig.applyLevel > 0 && !TextUtils.isEmpty(skuEntity.integralConfigItemConfig.levelUrl);
            userLevelView.setVisibility(showLevelImage ? View.VISIBLE : View.GONE);
            if (showLevelImage) {
                ImageInfo imageInfo = new ImageInfo(skuEntity.integralConfigItemConfig.levelUrl);
                imageInfo.dealWH(42f, 16f).refreshViewWHByHeight(userLevelView, SizeUtils.dp2px(16f));
                ImageManager.getInstance().load(this, skuEntity.integralConfigItemConfig.levelUrl, userLevelView);
            }
            ImageManager.getInstance().load(this, skuEntity.integralConfigItemConfig.levelUrl, userLevelView);
        } else {
            coinsExchangeLayout.setVisibility(View.GONE);
        }

        // A limited offer has three displayed states. With no offer, everything is hidden. The
        // notice shows while actStatus is 0 and server time lies from noticeTime up to before
        // startTime. At actStatus 1 the countdown view replaces the price rows. Every other case
        // hides both views and cancels their countdowns.
        if (skuEntity.actLimitOfferConfig == null) {
            offerNoticeView.setVisibility(View.GONE);
            offerNoticeView.cancelCountdown();
            offerCountdownView.setVisibility(View.GONE);
            offerCountdownView.cancelCountdown();
        } else if (skuEntity.actLimitOfferConfig.actStatus == 0 && skuEntity.actLimitOfferConfig.noticeTime <= TimeManager.getInstance().getServerTime() && skuEntity.actLimitOfferConfig.startTime > TimeManager.getInstance().getServerTime()) {
            offerNoticeView.setVisibility(View.VISIBLE);
            offerNoticeView.showNotice(skuEntity.actLimitOfferConfig);
            offerCountdownView.setVisibility(View.GONE);
            offerCountdownView.cancelCountdown();
        } else if (skuEntity.actLimitOfferConfig.actStatus == 1) {
            offerNoticeView.setVisibility(View.GONE);
            offerNoticeView.cancelCountdown();
            offerCountdownView.setVisibility(View.VISIBLE);
            offerCountdownView.bindSku(skuEntity);
            skuPriceLayout.setVisibility(View.GONE);
            couponPriceLayout.setVisibility(View.GONE);
        } else {
            offerNoticeView.setVisibility(View.GONE);
            offerNoticeView.cancelCountdown();
            offerCountdownView.setVisibility(View.GONE);
            offerCountdownView.cancelCountdown();
        }
        // Deposit presale shows its own countdown, puts the name into a format string and hides
        // the price row.
        if (skuEntity.isDepositPresale()) {
            depositPresaleView.setVisibility(View.VISIBLE);
            depositPresaleView.bindData(skuEntity.depositPresaleSkuConfig);
            skuNameView.setText(String.format(getResources().getString(R.string.store_deposit_presale_sku_name), skuEntity.productName));
            skuPriceLayout.setVisibility(View.GONE);
        } else {
            depositPresaleView.setVisibility(View.GONE);
            depositPresaleView.cancelCountdown();
        }
        // The MRP icon needs a positive mrpPrice, a visible price text, no blind box number, no
        // deposit presale and no full-book config.
        boolean showMrpInfo = !(skuEntity.mrpPrice <= 0)  // mrp有效
                && skuPriceView.getVisibility() != View.GONE && TextUtils.isEmpty(blindNo) && !skuEntity.isDepositPresale() && skuEntity.fullBookConfig == null;// 价格可见、非盲盒、非定金、非全款
        mrpInfoView.setVisibility(showMrpInfo ? View.VISIBLE : View.GONE);
        descriptionView.setText(skuEntity.shortDesc);
        descriptionView.setVisibility(TextUtils.isEmpty(skuEntity.shortDesc) ? View.GONE : View.VISIBLE);
        advantageView.setData(skuEntity.productDesc);
        supportView.setSupportList(skuEntity.productSupport);
        if (!supportView.isShown()) {
            advantageView.hideHint();
        }
        chooseView.showSelection(spuColorEntity, skuEntity, chooseDialog.getQuantity());
        crowdfundingView.setVisibility(purchaseType == 12 ? View.VISIBLE : View.GONE);
        crowdfundingView.setData(crowdfundingEntity);
        accessoriesView.setAccessories(skuEntity.fittingDetail);
        parameterView.setParameters(skuEntity.productSpecsConfig);
        discountView.setData(skuEntity.productPackages);
        exchangeView.bindSku(skuEntity);
        comboView.setCombos(skuEntity.productComboConfigList);
        // True in access code or blind box flows that are not paying a balance.
        boolean isExeShoppingPlansFlag = (!TextUtils.isEmpty(accessCode) || !TextUtils.isEmpty(blindNo)) && balanceCheckEntity == null;
        tagView.bindTags(skuEntity, isExeShoppingPlansFlag);
        bottomMembershipView.setText(String.format(getResources().getString(R.string.store_presale_membership_hint),
                RmStoreCommonUtils.formatDayMonthHourMinute(skuEntity.memberSaleStartTime), RmStoreCommonUtils.formatDayMonthHourMinute(skuEntity.memberSaleEndTime)));
        bottomMembershipView.setVisibility(skuEntity.showMemberSaleMsg ? View.VISIBLE : View.GONE);//是否展示会员抢新提示文案
        // Passes the same selection into the dialog, then refreshes the installment price.
        if (chooseDialog != null) {
            chooseDialog.setData(spuColors, colorPosition, skuPosition, accessCode, blindNo, balanceCheckEntity, crowdfundingEntity);
            refreshPriceInfo();
        }
        // The bottom bar has three modes: a single button for access code, blind box, deposit
        // presale, full presale and coins; the crowdfunding frame for type 12; and the cart plus
        // buy-now bar otherwise. The single-button mode cancels any presenter countdown first,
        // although coins mode may start a new one below.
        if (!TextUtils.isEmpty(accessCode) || !TextUtils.isEmpty(blindNo) || skuEntity.isDepositPresale() || skuEntity.isFullPresale || purchaseType == 11) {
            presenter.cancelCountdown();
            buyLayout.setVisibility(View.GONE);
            buyOnlyLayout.setVisibility(View.VISIBLE);
            if (purchaseType == 11) {
                SkuCoinsExchangeEntity coinsExchangeEntity = skuEntity.integralConfigItemConfig;
                buyOnlyView.setBackgroundResource(R.drawable.rmbase_common_btn_lv1_large);
                buyOnlyView.setTextColor(getResources().getColor(R.color.white));
                // A getCoins result below 0, or a missing config, shows insufficient coins.
                // Otherwise the checks run in order: not started (remind or cancel-remind text
                // plus a countdown to exchangeTime), empty stock, level not applied, points above
                // the balance, and finally redeem. For example, a balance of 500 with redeemPoints
                // 800 after the start shows insufficient coins.
                int hasCoins = RmStoreUser.getInstance().getCoins();
                if (hasCoins >= 0 && coinsExchangeEntity != null) {
                    if (coinsExchangeEntity.exchangeTime > TimeManager.getInstance().getServerTime()) { // 未开始
                        if (coinsExchangeEntity.hadReserve()) {
                            buyOnlyView.setText(getResources().getString(R.string.store_coins_cancel_remind_me));
                            buyOnlyView.setBackgroundResource(R.drawable.store_common_radius20_e5e5e5);
                            buyOnlyView.setTextColor(getResources().getColor(R.color.store_color_999999));
                        } else {
                            buyOnlyView.setText(getResources().getString(R.string.store_coins_remind_me));
                        }
                        bottomCountdownView.setVisibility(View.VISIBLE);
                        presenter.startCountdown(coinsExchangeEntity.exchangeTime);
                    } else if (coinsExchangeEntity.isEmptyStock()) { // 库存不足
                        buyOnlyView.setText(getResources().getString(R.string.store_coins_store_stock_empty_text));
                        buyOnlyView.setBackgroundResource(R.drawable.store_common_radius20_e5e5e5);
                        buyOnlyView.setTextColor(getResources().getColor(R.color.store_color_999999));
                    } else if (!coinsExchangeEntity.isApplyLevel()) { // 会员等级不符
                        buyOnlyView.setText(getResources().getString(R.string.store_membership_coin_level_not_apply_text));
                        buyOnlyView.setBackgroundResource(R.drawable.store_common_radius20_e5e5e5);
                        buyOnlyView.setTextColor(getResources().getColor(R.color.store_color_999999));
                    } else if (hasCoins >= 0 && coinsExchangeEntity.redeemPoints > hasCoins) {
                        buyOnlyView.setText(getResources().getString(R.string.store_insufficient_coins));
                    } else {
                        buyOnlyView.setText(getResources().getString(R.string.store_redeem));
                    }
                } else {
                    buyOnlyView.setText(getResources().getString(R.string.store_insufficient_coins));
                }
            } else if (!TextUtils.isEmpty(accessCode) || !TextUtils.isEmpty(blindNo)) {
                // With a balance entity the button offers to pay the balance and filterCod is
                // applied. In both cases the button is selected only when stockStatus is 1.
                if (balanceCheckEntity == null) {
                    buyOnlyView.setText(getResources().getString(R.string.store_check_with_my_rPass));
                } else {
                    supportView.filterCod();
                    buyOnlyView.setText(getResources().getString(R.string.store_pay_the_balance));
                }
                buyOnlyView.setSelected(skuEntity.stockStatus == 1);
            } else if (skuEntity.isDepositPresale()) {
                supportView.filterCod();
                buyOnlyView.setText(getResources().getString(R.string.store_pay_deposit));
                buyOnlyView.setSelected(skuEntity.isCanBuy());
            } else if (skuEntity.isFullPresale) {
                buyOnlyView.setText(getResources().getString(R.string.store_pre_order));
                buyOnlyView.setSelected(skuEntity.isCanBuy());
                if (skuEntity.fullBookConfig != null && !skuEntity.fullBookConfig.isSupportedCod) {
                    supportView.filterCod();
                }
            }
        } else if (purchaseType == 12) {
            crowdfundingBuyFrame.setVisibility(View.VISIBLE);
            // The crowdfunding button looks enabled for actStatus 0 and 1, and for 2 when
            // purchaseHandleType is 2. Every other combination is greyed out.
            if (crowdfundingEntity.actStatus != 0 && crowdfundingEntity.actStatus != 1
                    && (crowdfundingEntity.actStatus != 2 || crowdfundingEntity.purchaseHandleType != 2)) {
                crowdfundingBuyLayout.setBackgroundResource(R.drawable.rmbase_common_btn_unclick_large);
                crowdfundingBuyView.setTextColor(getResources().getColor(R.color.store_color_999999));
                crowdfundingDescriptionView.setTextColor(getResources().getColor(R.color.store_color_999999));
            } else {
                crowdfundingBuyLayout.setBackgroundResource(R.drawable.rmbase_common_btn_lv1_large);
                crowdfundingBuyView.setTextColor(getResources().getColor(R.color.white));
                crowdfundingDescriptionView.setTextColor(getResources().getColor(R.color.white));
            }
            crowdfundingDescriptionView.setVisibility(View.GONE);
            // The description shows the start time in preheat, the remaining time while running
            // (later overwritten by the ticks), and the end date otherwise. After the campaign,
            // the button reads buy-now only when purchaseHandleType is 2.
            if (crowdfundingEntity.actStatus == 0) {
                crowdfundingBuyView.setText(getResources().getString(crowdfundingEntity.isReserveActStart ? R.string.store_view : R.string.store_view_and_subscribe));
                crowdfundingDescriptionView.setVisibility(View.VISIBLE);
                crowdfundingDescriptionView.setText(String.format(getResources().getString(R.string.store_time_starts_on_format),
                        RmStoreCommonUtils.formatDateTime(crowdfundingEntity.startTime)));
            } else if (crowdfundingEntity.actStatus == 1) {
                crowdfundingBuyView.setText(getResources().getString(R.string.store_support_now));
                crowdfundingDescriptionView.setVisibility(View.VISIBLE);
                crowdfundingDescriptionView.setText(crowdfundingEntity.getLeftTimeStr(this));
            } else {
                if (crowdfundingEntity.purchaseHandleType == 2) {
                    crowdfundingBuyView.setText(getResources().getString(R.string.store_buy_now));
                } else {
                    crowdfundingBuyView.setText(getResources().getString(R.string.store_crow_ended));
                }
                crowdfundingDescriptionView.setVisibility(View.VISIBLE);
                crowdfundingDescriptionView.setText(String.format(getResources().getString(R.string.store_crow_success_time_format),
                        RmStoreCommonUtils.formatDate(crowdfundingEntity.endTime)));
            }
        } else {
            buyLayout.setVisibility(View.VISIBLE);
            buyOnlyLayout.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the cart button's space. A running limited offer gets
            // the lv1 backgrounds and anything else the lv2 ones; the half variants are used when
            // the cart button is shown.
            cartAddView.setVisibility(skuEntity.showCartButton == 1 ? View.VISIBLE : View.INVISIBLE);
            if (skuEntity.actLimitOfferConfig != null && skuEntity.actLimitOfferConfig.actStatus == 1) {
                buyNowLayout.setBackgroundResource(skuEntity.showCartButton == 1 ? R.drawable.rmbase_common_btn_lv1_large_half_r : R.drawable.rmbase_common_btn_lv1_large);
                buyNowView.setTextColor(getResources().getColor(R.color.white));
                buyHintView.setTextColor(getResources().getColor(R.color.white));
            } else {
                buyNowLayout.setBackgroundResource(skuEntity.showCartButton == 1 ? R.drawable.rmbase_common_btn_lv2_large_half_r : R.drawable.rmbase_common_btn_lv2_large);
                buyNowView.setTextColor(getResources().getColor(R.color.black));
                buyHintView.setTextColor(getResources().getColor(R.color.black));
            }
            // A pending sale start begins a countdown, and showCountdown replaces the button text
            // on each tick. When no SKU of any color can be bought, the notify text is shown and
            // the button selected. Otherwise it reads buy-now, or grab-and-buy when the coupon
            // price view applies outside Indonesia.
            if (skuEntity.isShowCountDownTime()) {
                buyNowView.setSelected(false);
                presenter.startCountdown(skuEntity.saleStartTime);
            } else if (isNoneBuyable()) {
                presenter.cancelCountdown();
                buyNowView.setText(notifyMeText);
                buyNowView.setSelected(true);
            } else {
                presenter.cancelCountdown();
                buyNowView.setText(getResources().getString((!showCouponPriceView || RegionHelper.get().isIndonesian()) ? R.string.store_buy_now : R.string.store_grab_and_buy));
                buyNowView.setSelected(skuEntity.isCanBuy());
            }
            // The price hint under the button shows only when the coupon price view applies to a
            // buyable SKU.
            buyHintView.setVisibility(showCouponPriceView && skuEntity.isCanBuy() ? View.VISIBLE : View.GONE);
            buyHintView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.getPrice(purchaseType))));
        }

        //处理顶部闪购图
        if (skuEntity.adSpecsConfig != null && !TextUtils.isEmpty(skuEntity.adSpecsConfig.adPic)) {
            // Ad images are sized from a 360 by 48 (top) or 360 by 36 (bottom) base and the screen
            // width before they load. An empty picture hides its view.
            ImageInfo imageInfo = new ImageInfo(skuEntity.adSpecsConfig.adPic);
            imageInfo.dealWH(360f, 48f).refreshViewWHByWidth(flashSaleImage, ScreenUtils.getScreenWidth());
            ImageManager.getInstance().load(this, skuEntity.adSpecsConfig.adPic, flashSaleImage);
            flashSaleImage.setVisibility(View.VISIBLE);
        } else {
            flashSaleImage.setVisibility(View.GONE);
        }
        //处理底部闪购图
        if (skuEntity.adSpecsConfig != null && !TextUtils.isEmpty(skuEntity.adSpecsConfig.activityPic)) {
            ImageInfo imageInfo = new ImageInfo(skuEntity.adSpecsConfig.activityPic);
            imageInfo.dealWH(360f, 36f).refreshViewWHByWidth(bottomFlashSaleImage, ScreenUtils.getScreenWidth());
            ImageManager.getInstance().load(this, skuEntity.adSpecsConfig.activityPic, bottomFlashSaleImage);
            bottomFlashSaleImage.setVisibility(View.VISIBLE);
        } else {
            bottomFlashSaleImage.setVisibility(View.GONE);
        }

        // The floating live entrance shows only when the SKU's live config has an id; openLiveRoom
        // checks the same condition.
        if (skuEntity.liveConfigDetail == null || TextUtils.isEmpty(skuEntity.liveConfigDetail.id)) {
            liveEntranceView.setVisibility(View.GONE);
        } else {
            liveEntranceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A lighter refresh for a SKU chosen in the dialog. It updates the dialog, accessories,
     * discounts and bottom bar texts but leaves the header, countdowns and ads untouched. Here
     * purchaseType 12 falls into the cart and buy-now branch. In coins mode the text reads
     * insufficient coins only when colorPosition equals 20235, and redeem otherwise.
     */
    @Override
    public void showSkuSelection(SkuEntity skuEntity, List<String> colors, int colorPosition) {
        if (chooseDialog != null) {
            chooseDialog.setData(skuEntity, colors, accessCode, blindNo, colorPosition);
        }
        boolean showCouponPriceView = skuEntity.isShowCouponPriceView(purchaseType, accessCode);
        accessoriesView.updateAccessories(skuEntity.fittingDetail);
        discountView.updateDiscounts(skuEntity.productPackages);
        if (TextUtils.isEmpty(accessCode) && TextUtils.isEmpty(blindNo) && !skuEntity.isDepositPresale() && !skuEntity.isFullPresale && purchaseType != 11) {
            buyLayout.setVisibility(View.VISIBLE);
            buyOnlyLayout.setVisibility(View.GONE);
            if (isNoneBuyable()) {
                buyNowView.setText(notifyMeText);
                buyNowView.setSelected(true);
            } else {
                buyNowView.setText(getResources().getString((!showCouponPriceView || RegionHelper.get().isIndonesian()) ? R.string.store_buy_now : R.string.store_grab_and_buy));
                buyNowView.setSelected(skuEntity.isCanBuy());
            }
            buyHintView.setVisibility(showCouponPriceView && skuEntity.isCanBuy() ? View.VISIBLE : View.GONE);
            buyHintView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.getPrice(purchaseType))));
        } else {
            buyLayout.setVisibility(View.GONE);
            buyOnlyLayout.setVisibility(View.VISIBLE);
            if (purchaseType == 11) {
                buyOnlyView.setText(getResources().getString(colorPosition == 20235 ? R.string.store_insufficient_coins : R.string.store_redeem));
            } else if (!TextUtils.isEmpty(accessCode) || !TextUtils.isEmpty(blindNo)) {
                if (balanceCheckEntity == null) {
                    buyOnlyView.setText(getResources().getString(R.string.store_check_with_my_rPass));
                } else {
                    buyOnlyView.setText(getResources().getString(R.string.store_pay_the_balance));
                }
                buyOnlyView.setSelected(skuEntity.stockStatus == 1);
            } else if (skuEntity.isDepositPresale()) {
                buyOnlyView.setText(getResources().getString(R.string.store_pay_deposit));
                buyOnlyView.setSelected(skuEntity.isCanBuy());
            } else if (skuEntity.isFullPresale) {
                buyOnlyView.setText(getResources().getString(R.string.store_pre_order));
                buyOnlyView.setSelected(skuEntity.isCanBuy());
                if (skuEntity.fullBookConfig != null && !skuEntity.fullBookConfig.isSupportedCod) {
                    supportView.filterCod();
                }
            }
        }
    }

    /**
     * 全部sku都无法购买时返回true，用于显示"提醒我"
     */
    private boolean isNoneBuyable() {
        // ORs isCanBuy over every SKU of every color, skipping null lists, so one buyable SKU is
        // enough to return false. With no colors at all it returns true.
        boolean isEmpty = false;
        for (int i = 0; i < spuColors.size(); i++) {
            ArrayList<SkuEntity> skuList = spuColors.get(i).skus;
            if (skuList == null) {
                continue;
            }
            for (int j = 0; j < skuList.size(); j++) {
                isEmpty |= skuList.get(j).isCanBuy();
            }
        }
        return !isEmpty;
    }

    /**
     * 刷新价格信息
     */
    private void refreshPriceInfo() {
        // Recomputes the order total for the selected SKU and asks for installment plans when the
        // total or the set of SKUs changed. Outside China, for deposit presale, or when the SKU
        // cannot be bought, the dialog's installments are cleared instead.
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        if (!RegionHelper.get().isChina() || skuEntity.isDepositPresale() || !skuEntity.isCanBuy()) {
            chooseDialog.setInstallments(null, 0);
            return;
        }
        int quantity = chooseDialog.getQuantity();
        List<DetailsOrderPostSkuEntity> accessoriesCheck = accessoriesView.getCheck();
        discountView.getCheckSkuMap();
        float price, productMount, accessoriesMount, discountMount, insuranceMount;
        // The limited offer's actPrice replaces price when an offer exists; the full presale
        // branch keeps price.
        price = skuEntity.price;
        if (skuEntity.actLimitOfferConfig != null) {
            price = skuEntity.actLimitOfferConfig.actPrice;
        } else if (skuEntity.isFullPresale) {
            price = skuEntity.price;
        }
        productMount = BigDecimalUtil.multiply(price, quantity);

        accessoriesMount = 0f;
        if (accessoriesCheck != null && accessoriesCheck.size() > 0) {
            for (DetailsOrderPostSkuEntity entity : accessoriesCheck) {
                accessoriesMount = BigDecimalUtil.sum(accessoriesMount, entity.realPrice);
            }
        }
        discountMount = discountView.getCheckInfo()[1];
        insuranceMount = chooseDialog.getProtectionPrice();
        // The total is price × quantity plus accessory realPrices, discountView.getCheckInfo()[1]
        // and the protection price, minus depositExpandAmount when a balance is being paid. For
        // example, 1000 × 2 + 99 + 0 + 50 − 100 = 2049.
        float placeOrderMount = BigDecimalUtil.sum(productMount, accessoriesMount, discountMount, insuranceMount);
        if (balanceCheckEntity != null) { // 扣除定金膨胀金额
            placeOrderMount -= balanceCheckEntity.depositExpandAmount;
        }
        // The list holds the SKU id, then each checked accessory id, then each checked package SKU
        // id. It is compared with checkedSkuIds through ListUtils.isSameElements.
        List<String> skuIds = new ArrayList<>();
        skuIds.add(skuEntity.skuId);
        if (skuEntity.fittingDetail != null && skuEntity.fittingDetail.size() > 0) {
            for (SkuAccessoriesEntity entity : skuEntity.fittingDetail) {
                if (entity.check) {
                    skuIds.add(entity.skuId);
                }
            }
        }
        if (skuEntity.productPackages != null && skuEntity.productPackages.size() > 0) {
            for (SkuDiscountEntity entity : skuEntity.productPackages) {
                if (entity.check) {
                    skuIds.add(entity.packageSkuId);
                }
            }
        }
        // A query is sent only when the ids or the amount differ, so callbacks that leave the
        // selection unchanged trigger no request. The new ids become checkedSkuIds, and the amount
        // is sent as a string.
        if (!ListUtils.isSameElements(skuIds, checkedSkuIds) || placeOrderMount != lastCheckAmount) {
            this.checkedSkuIds.clear();
            this.checkedSkuIds.addAll(skuIds);
            presenter.loadInstallmentPlans(checkedSkuIds, String.valueOf(placeOrderMount));
        }
    }

    /**
     * Rebuilds the sections list with recommendation sections first, then specs. specsPosition is
     * the header count plus the number of recommendation sections, so 2 headers and 3 sections put
     * specs at 5. The Specs tab is removed and re-created on each call so it stays last, and stays
     * removed when there are no specs.
     */
    @Override
    public void showDetailSections(List<ProductDetailSectionEntity> recommendList, List<ProductDetailSectionEntity> specsList) {
        sections.clear();
        int dataSize = recommendList == null ? 0 : recommendList.size();
        if (dataSize > 0) {
            sections.addAll(recommendList);
        }
        if (specsTab != null && specsTab.getPosition() >= 0) {
            tabLayout.removeTab(specsTab);
        }
        if (specsList != null && specsList.size() > 0) {
            sections.addAll(specsList);
            specsPosition = adapterWrapper.getHeadersCount() + dataSize;
            specsTab = createTab(getString(R.string.store_specs));
            tabLayout.addTab(specsTab);
        } else {
            specsPosition = -1;
        }
        adapterWrapper.notifyDataSetChanged();
    }

    /**
     * A network error retries the SKU status for the current selection.
     */
    @Override
    public void showNetworkError() {
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        presenter.updateSkuStatus(purchaseType, productId, spuColors.get(chooseDialog.getCheckedColorPos()).colorId, pincodeView.getPinCode(), accessCode, blindNo, activityCode, chooseDialog.getCheckedColorPos(), skuEntity.spec);
    }

    /**
     * The overlay is added to the window's decor view, on top of the page. onBackPressed hides
     * whichever overlay was stored here last, and showRedEnvelopeDetail stores its view the same
     * way.
     */
    @Override
    public void showRedEnvelope(ProductDetailRedEnvelopeEntity redEnvelopeEntity) {
        ProductRedEnvelopeJsonAnimationView redEnvelopeView = new ProductRedEnvelopeJsonAnimationView(this);
        View decorView = getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            ((ViewGroup) decorView).addView(redEnvelopeView);
            redEnvelopeView.bindEnvelope(productId, redEnvelopeEntity);
        }
        overlayView = redEnvelopeView;
    }

    @Override
    public void showRedEnvelopeDetail(ProductDetailRedEnvelopeEntity redEnvelopeDetailEntity) {
        ProductRedEnvelopeView redEnvelopeDetailView = new ProductRedEnvelopeView(this);
        View decorView = getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            ((ViewGroup) decorView).addView(redEnvelopeDetailView);
            redEnvelopeDetailView.bindEnvelope(productId, redEnvelopeDetailEntity);
        }
        overlayView = redEnvelopeDetailView;
    }

    /**
     * Rebuilds the flipper from scratch: it stops, clears, adds one inflated row per supporter,
     * then starts flipping. An empty or null list hides it.
     */
    @Override
    public void showCrowdfundingSupporters(boolean isFirst, List<ProductDetailCrowdfundingSupportEntity> entityList) {
        supportFlipper.stopFlipping();
        supportFlipper.removeAllViews();
        if (entityList == null || entityList.size() == 0) {
            supportFlipper.setVisibility(View.GONE);
        } else {
            supportFlipper.setVisibility(View.VISIBLE);
            for (ProductDetailCrowdfundingSupportEntity entity : entityList) {
                View view = LayoutInflater.from(this).inflate(R.layout.store_item_product_detail_crowdfunding_support_flipper, null);
                ImageView crowSupportCover = view.findViewById(R.id.iv_crow_support_cover);
                TextView crowSupportNickname = view.findViewById(R.id.tv_crow_support_nickname);
                TextView crowSupportProductName = view.findViewById(R.id.tv_crow_support_product_name);

                ImageManager.getInstance().loadWithSize(this, entity.avatarUrl, crowSupportCover, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
                crowSupportNickname.setText(entity.userName);
                crowSupportProductName.setText(entity.productName);
                supportFlipper.addView(view);
            }
            supportFlipper.startFlipping();
        }
    }

    /**
     * Returns early if couponView is null; otherwise the list is handed to the view unchanged.
     */
    @Override
    public void showCoupons(boolean isFirst, List<ProductCouponEntity> entityList) {
        if (couponView == null) {
            return;
        }
        couponView.setCoupons(entityList);
    }

    /**
     * Binds the selected SKU and opens the dialog. For India and China it also requests more
     * offers, which showOfferMore binds into the same dialog.
     */
    private void showCouponPriceDialog() {
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        couponPriceDialog.bindSku(skuEntity);
        couponPriceDialog.show();
        if (RegionHelper.get().isIndia() || RegionHelper.get().isChina()) {
            presenter.loadOfferMore(skuEntity.skuId, skuEntity.getLimitOfferOriginPrice(purchaseType));
        }
    }

    @Override
    public void showOfferMore(ProductOfferMoreEntity entity) {
        couponPriceDialog.bindMoreOffers(entity);
    }

    /**
     * Codes 1 and 2 pass true and false to the view; any other code is ignored.
     */
    @Override
    public void showPincodeError(int errorCode) {
        if (errorCode == 1) {
            pincodeView.showPincodeError(true);
        } else if (errorCode == 2) {
            pincodeView.showPincodeError(false);
        }
    }

    /**
     * A resolved address triggers a new delivery estimate for the pin code.
     */
    @Override
    public void showPinCodeResult(PinCodeAddress data) {
        pincodeView.showAddress(data);
        presenter.loadDeliveryEta(pincodeView.getPinCode());
    }

    /**
     * The show flag is not read; minDay and maxDay go straight to the view.
     */
    @Override
    public void showEtaDays(boolean show, int minDay, int maxDay) {
        pincodeView.showTimeliness(minDay, maxDay);
    }

    /**
     * Reviews are loaded only when the score reports a non-zero total.
     */
    @Override
    public void showReviewScore(ReviewsScoreEntity data) {
        reviewsView.bindScore(data);
        if (data != null && data.totalNum != 0) {
            presenter.loadReviews(productId);
        }
    }

    /**
     * The Reviews tab is removed before it is re-created, so repeated calls never duplicate it. It
     * is inserted at index 1, between Purchase and Overview, which shifts the indexes that
     * onTabClick maps.
     */
    @Override
    public void showReviews(List<ReviewsEntity> data) {
        if (reviewsTab != null && reviewsTab.getPosition() >= 0) {
            tabLayout.removeTab(reviewsTab);
        }
        if (data != null && data.size() > 0) {
            reviewsTab = createTab(getString(R.string.store_reviews));
            tabLayout.addTab(reviewsTab, 1);
        }
        reviewsView.bindReviews(data);
    }

    /**
     * Only a success refreshes the reviews; the message is not shown.
     */
    @Override
    public void showActionResult(boolean isSuccessful, String message) {
        if (isSuccessful) {
            reviewsView.refresh();
        }
    }

    @Override
    public void showEvaluation(ProductEvaluationEntity data, boolean isFirst) {
        evaluationView.setData(data, isFirst, productId);
    }

    @Override
    public void showRecommendations(List<RecommendEntity> recommendations) {
        recommendView.showRecommends(recommendations);
    }

    /**
     * Installments go to both the header view and the dialog; orderAmount goes only to the dialog.
     */
    @Override
    public void showInstallmentPlans(List<PlaceOrderInstallmentEntity> data, int orderAmount) {
        huabeiView.bindInstallments(data);
        chooseDialog.setInstallments(data, orderAmount);
    }

    /**
     * Shows a centred success toast built from a layout.
     */
    @Override
    public void showAppStoreBack() {
        ToastUtils.showView(R.layout.store_view_add_successful, Gravity.CENTER);
    }

    /**
     * INVISIBLE keeps the badge's space when the cart is empty.
     */
    @Override
    public void showCartCount(int cartCount) {
        cartNumView.setVisibility(cartCount > 0 ? View.VISIBLE : View.INVISIBLE);
        cartNumView.setText(String.valueOf(cartCount));
    }

    /**
     * Drives sale countdowns from the presenter. A countdownTime of 0 or less gives an empty time
     * text. Before the texts change, the selected SKU is marked on sale and in stock with the
     * current server time. Single-button flows show the time, or their action text once the
     * countdown ends; the normal bar shows the time on buy-now until the end restores its text.
     */
    @Override
    public void showCountdown(long countdownTime, boolean isEnd) {
        String time = countdownTime <= 0 ? "" : RmStoreCommonUtils.formatCountDown(this, countdownTime);
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        boolean showCouponPriceView = skuEntity.isShowCouponPriceView(purchaseType, accessCode);
        skuEntity.saleStatus = 1;
        skuEntity.stockStatus = 1;
        skuEntity.serverNowTime = TimeManager.getInstance().getServerTime();
        if (!TextUtils.isEmpty(accessCode) || !TextUtils.isEmpty(blindNo) || skuEntity.isDepositPresale() || skuEntity.isFullPresale || purchaseType == 11) {
            if (isEnd) {
                buyOnlyView.setSelected(true);
                if (purchaseType == 11) {
                    buyOnlyView.setBackgroundResource(R.drawable.rmbase_common_btn_lv1_large);
                    buyOnlyView.setTextColor(getResources().getColor(R.color.white));
                    buyOnlyView.setText(getResources().getString(R.string.store_redeem));
                    bottomCountdownView.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(accessCode) || !TextUtils.isEmpty(blindNo)) {
                    if (balanceCheckEntity == null) {
                        buyOnlyView.setText(getResources().getString(R.string.store_check_with_my_rPass));
                    } else {
                        buyOnlyView.setText(getResources().getString(R.string.store_pay_the_balance));
                    }
                } else if (skuEntity.isDepositPresale()) {
                    buyOnlyView.setText(getResources().getString(R.string.store_pay_deposit));
                } else if (skuEntity.isFullPresale) {
                    buyOnlyView.setText(getResources().getString(R.string.store_pre_order));
                }
            } else {
                if (purchaseType == 11) {
                    // 86400000 ms is one day. Longer waits show the absolute start date and
                    // shorter ones the formatted countdown. In China, the characters at offsets
                    // 3–5, 0–2 and from 7 onward of the formatted date fill the three
                    // placeholders; elsewhere the whole date fills the first and the others get
                    // "".
                    if (countdownTime >= 86400000L) {
                        String bottomTimeFormat = getString(R.string.store_coins_store_panic_buying_2_text);
                        if (RegionHelper.get().isChina()) {
                            String formatTime = RmStoreCommonUtils.formatDateTime(countdownTime + TimeManager.getInstance().getServerTime());
                            bottomTimeFormat = String.format(bottomTimeFormat, formatTime.substring(3, 5), formatTime.substring(0, 2), formatTime.substring(7));
                        } else {
                            bottomTimeFormat = String.format(bottomTimeFormat, RmStoreCommonUtils.formatDateTime(countdownTime + TimeManager.getInstance().getServerTime()), "", "");
                        }
                        bottomCountdownView.setText(bottomTimeFormat);
                    } else {
                        String timeFormat = String.format(getString(R.string.store_coins_store_panic_buying_1_text), time);
                        bottomCountdownView.setText(timeFormat);
                    }
                } else {
                    buyOnlyView.setSelected(false);
                    buyOnlyView.setText(time);
                }
            }
        } else {
            if (isEnd) {
                buyNowView.setSelected(true);
                buyNowView.setText(getResources().getString((!showCouponPriceView || RegionHelper.get().isIndonesian()) ? R.string.store_buy_now : R.string.store_grab_and_buy));
                buyHintView.setVisibility(showCouponPriceView && skuEntity.isCanBuy() ? View.VISIBLE : View.GONE);
                buyHintView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(skuEntity.getPrice(purchaseType))));
            } else {
                buyNowView.setSelected(false);
                buyNowView.setText(time);
            }
        }
        // The dialog receives the same time text and end flag.
        if (chooseDialog != null) {
            chooseDialog.updatePurchaseState(time, isEnd);
        }
    }

    /**
     * Empty or null messages produce no toast.
     */
    @Override
    public void showErrorMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    /**
     * When flag is true, a toast appears only if the coupon price view applies, with the best
     * prize template named on success. When flag is false, a success stops the coupon dialog's
     * loading and rebinds the SKU, and a failure shows the error in that dialog.
     */
    @Override
    public void showActionResultWithFlag(boolean success, String message, boolean flag) {
        SpuColorEntity spuColorEntity = spuColors.get(chooseDialog.getCheckedColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(chooseDialog.getCheckedStoragePos());
        if (flag) {
            boolean showCouponPriceView = skuEntity.isShowCouponPriceView(purchaseType, accessCode);
            if (showCouponPriceView) {
                String grabedCouponText = String.format(getResources().getString(R.string.store_grab_coupon_success_format), skuEntity.bestActPrizeDetail.prizeTplName);
                ToastUtils.show(success ? grabedCouponText : message);
            }
        } else {
            if (success) {
                couponPriceDialog.hideLoading();
                couponPriceDialog.bindSku(skuEntity);
                ToastUtils.show(R.string.store_get_coupons_successful_hint);
            } else {
                couponPriceDialog.showError(message);
            }
        }
    }

    /**
     * Any previous dialog is cancelled and replaced, so only one is open at a time. Cancel
     * refreshes the SKU status; confirm applies the check errors and continues.
     */
    @Override
    public void showOrderCheckError(String message, OrderCheckErrorEntity data) {
        if (orderCheckDialog != null) {
            orderCheckDialog.cancel();
            orderCheckDialog = null;
        }
        orderCheckDialog = new RmDialog(this);
        orderCheckDialog.setOnCancelClickListener(v -> onMustUpdateCancel(v));
        orderCheckDialog.setOnConfirmClickListener(v -> onOrderErrorConfirm(data, v));
        orderCheckDialog.refreshView(message, null, null);
        orderCheckDialog.show();
    }

    private void onMustUpdateCancel(View v) {
        if (spuColors == null || spuColors.size() == 0) {
            return;
        }
        if (spuColors.get(chooseDialog.getCheckedColorPos()).skus == null || spuColors.get(chooseDialog.getCheckedColorPos()).skus.size() == 0) {
            return;
        }
        orderCheckDialog.cancel();
        SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
        presenter.updateSkuStatus(purchaseType, productId, spuColors.get(chooseDialog.getCheckedColorPos()).colorId, pincodeView.getPinCode(), accessCode,
                blindNo, activityCode, chooseDialog.getCheckedColorPos(), skuEntity.spec);
    }

    /**
     * After the errors are applied to the selected SKU, a showDialogFlag of 1 retries adding to
     * the cart. Any other value places the order with isOneAmount in the book argument.
     */
    private void onOrderErrorConfirm(OrderCheckErrorEntity data, View v) {
        if (spuColors == null || spuColors.size() == 0) {
            return;
        }
        if (spuColors.get(chooseDialog.getCheckedColorPos()).skus == null || spuColors.get(chooseDialog.getCheckedColorPos()).skus.size() == 0) {
            return;
        }
        orderCheckDialog.cancel();
        presenter.applyOrderCheckErrors(spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos()), data);
        if (data.showDialogFlag == 1) {
            SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
            presenter.addToCart(pincodeView.getPinCode(), skuEntity, chooseDialog.getQuantity(), accessoriesView.getCheck(),
                    discountView.getCheckSkuMap(), chooseDialog.getProtectionCheck(), liveBaseId);
        } else {
            presenter.placeOrder(purchaseType, spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos()), chooseDialog.getQuantity(), accessoriesView.getCheck(),
                    discountView.getCheckSkuMap(), chooseDialog.getProtectionCheck(), pincodeView.getPinCode(),
                    accessCode, blindNo, orderId, balanceCheckEntity, crowdfundingEntity, data.isOneAmount, liveBaseId);
        }
    }

    /**
     * Single-button variant. Its confirm refreshes the SKU status, like the cancel path of
     * showOrderCheckError.
     */
    @Override
    public void showOrderCheckDetail(String message, OrderCheckErrorEntity data) {
        if (singleDialog != null) {
            singleDialog.cancel();
            singleDialog = null;
        }
        singleDialog = new RmSingleDialog(this);
        singleDialog.setOnConfirmClickListener(v -> onMustUpdateConfirm(v));
        singleDialog.refreshView(message, null);
        singleDialog.show();
    }

    private void onMustUpdateConfirm(View v) {
        if (spuColors == null || spuColors.size() == 0) {
            return;
        }
        if (spuColors.get(chooseDialog.getCheckedColorPos()).skus == null || spuColors.get(chooseDialog.getCheckedColorPos()).skus.size() == 0) {
            return;
        }
        singleDialog.cancel();
        SkuEntity skuEntity = spuColors.get(chooseDialog.getCheckedColorPos()).skus.get(chooseDialog.getCheckedStoragePos());
        presenter.updateSkuStatus(purchaseType, productId, spuColors.get(chooseDialog.getCheckedColorPos()).colorId, pincodeView.getPinCode(), accessCode, blindNo, activityCode, chooseDialog.getCheckedColorPos(), skuEntity.spec);
    }

    /**
     * Opens checkout with origin, the chosen installment period and inviteId. In access code and
     * blind box flows this page also closes.
     */
    @Override
    public void startPlaceOrder(String skuId, int purchaseType) {
        PlaceOrderActivity.start(this, skuId, purchaseType, origin, chooseDialog.getInstallmentPeriod(), inviteId);
        if (!TextUtils.isEmpty(accessCode) || !TextUtils.isEmpty(blindNo)) {
            finish();
        }
    }

    /**
     * Opens the login flow through the start helper; it does not close anything.
     */
    @Override
    public void exitApp() {
        RmStoreActivityStartHelper.getInstance().openAfterLogin(this);
    }

    /**
     * With no product data, the page closes.
     */
    @Override
    public void showEmptyState() {
        finish();
    }

    /**
     * 初始化优惠券弹框
     */
    private void initCouponDialog() {
        // Created once, from initView. A selected coupon is claimed through the presenter with
        // false as the first argument.
        if (couponPriceDialog == null) {
            couponPriceDialog = new ProductCouponPriceDialog(this);
            couponPriceDialog.setViewClickListener(coupon -> onCouponSelected(coupon));
        }
    }

    private void onCouponSelected(ProductCouponEntity coupon) {
        presenter.receiveCoupon(false, coupon);
    }


    /**
     * 事件上报
     */
    private void trackEvent(String event, String value) {
        // Only PDEntranceV2 is built as a view event; every other event is a click. Each map gets
        // origin, the purchase type and the product id, and is sent under the page name
        // "product_detail".
        Map<String, String> map;
        if ("PDEntranceV2".equals(event)) {
            map = RsPathManager.getInstance().buildViewEvent(value, RmStoreUser.getInstance().isLoggedIn()).toMap();
        } else {
            map = RsPathManager.getInstance().buildClickEvent(value, RmStoreUser.getInstance().isLoggedIn()).toMap();
        }
        map.put("origin", origin);
        map.put("purchase_type", String.valueOf(purchaseType));
        map.put("spu", productId);
        RmStoreStatisticsHelper.getInstance().onEvent(event, "product_detail", map);
    }

    /**
     * Applies the same coins button styles as showQuantityRange, then tells the dialog the new
     * remind state.
     */
    @Override
    public void showRemindState(boolean isReminded) {
        if (isReminded) {
            buyOnlyView.setText(getResources().getString(R.string.store_coins_cancel_remind_me));
            buyOnlyView.setBackgroundResource(R.drawable.store_common_radius20_e5e5e5);
            buyOnlyView.setTextColor(getResources().getColor(R.color.store_color_999999));
            ToastUtils.show(getResources().getString(R.string.store_coins_remind_me_response_text));
        } else {
            buyOnlyView.setText(getResources().getString(R.string.store_coins_remind_me));
            buyOnlyView.setBackgroundResource(R.drawable.rmbase_common_btn_lv1_large);
            buyOnlyView.setTextColor(getResources().getColor(R.color.white));
            ToastUtils.show(getResources().getString(R.string.store_coins_cancel_remind_me_response_text));
        }
        chooseDialog.setRemindState(isReminded);
    }

    /**
     * The combo dialog is created once, with its select listener. It is shown before the combos
     * are filled in.
     */
    public void showComboDialog(List<SkuComboEntity> skuComboEntityList, int itemPosition) {
        if (comboBuyDialog == null) {
            comboBuyDialog = new ProductComboBuyDialog(this);
            comboBuyDialog.setSelectListener(skuComboEntity -> onComboSelected(skuComboEntity));
        }
        comboBuyDialog.show();
        comboBuyDialog.showCombos(skuComboEntityList, itemPosition);
    }

    /**
     * A null combo is ignored; otherwise the presenter places a combo order with the pin code.
     */
    private void onComboSelected(SkuComboEntity skuComboEntity) {
        if (skuComboEntity == null) {
            return;
        }
        presenter.placeComboOrder(skuComboEntity, pincodeView.getPinCode());
    }

    /**
     * 商详弹窗埋点
     */
    private void trackDialogShow(String entrance) {
        // Logs PDDialogShowV2 with the entrance as its type. Unlike trackEvent, it does not
        // include the purchase type.
        Map<String, String> map = RsPathManager.getInstance().buildClickEvent("empty", RmStoreUser.getInstance().isLoggedIn()).toMap();
        map.put("origin", origin);
        map.put("spu", productId);
        map.put("type", entrance);
        RmStoreStatisticsHelper.getInstance().onEvent("PDDialogShowV2", "product_detail", map);
    }
}
