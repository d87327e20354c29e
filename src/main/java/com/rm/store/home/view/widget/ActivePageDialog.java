/*
 * Shows a home-page campaign popup as either a single tappable image or a scrollable coupon list,
 * chosen by the entity's actType string. Callers build the dialog, may register a listener, then
 * call showActivePage, which empties the content container, builds the matching content view into
 * it, shows the dialog and logs an "open" event. The close buttons cancel the dialog and report
 * onDismiss(true); a completed navigation cancels it and reports onDismiss(false). A coupon tap
 * while logged out reports onLoginRequired instead and leaves the dialog open. Every analytics
 * call goes through trackEvent under the "homePopupV2" event.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.home.model.entity.ActivePageEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：活动弹框dialog
 */
public class ActivePageDialog extends CommonBaseDialog {

    /**
     * Placeholder drawable for the coupon cover, picked to match the card height. Only the coupon
     * branch sets it, so with an empty prize list it keeps its earlier value, which is 0 on a
     * fresh dialog.
     */
    private int mDefaultimage;
    /**
     * Container that receives the content view built for each entity; showActivePage empties it
     * before every build so that content from earlier shows does not stack up.
     */
    private LinearLayout mContentLayout;
    private ImageView mCover;
    private ImageView mImageCover;
    private ConstraintLayout mCouponContent;
    private XRecyclerView mCouponList;
    /**
     * Stays null until setOnActivePageClickListener gets a non-null listener, so every callback
     * site checks it first.
     */
    private OnActivePageClickListener mOnActivePageClickListener;

    public ActivePageDialog(Context context) {
        super(context);
        // The content view is set in the constructor, so mContentLayout exists before
        // showActivePage can be called.
        setContentView(initView());
    }

    @Override
    public View initView() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_activepage, null, false);
        mContentLayout = dialogView.findViewById(R.id.view_base);
        return dialogView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the dialog window's status bar translucent once the dialog is created.
        QMUIStatusBarHelper.translucent(getWindow());
    }

    /**
     * 绘制弹框UI  Draw pop-up UI
     */
    public void buildPageView(ActivePageEntity entity) {
        // A Java switch on a String throws on null, so actType must be non-null. Any value other
        // than the two cases adds no content, and the dialog then shows an empty container.
        switch (entity.actType) {
            case "ACT_POP_EVENT_IMAGE":
                //活动图片弹框
                View imageContentView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_activepage_image, mContentLayout, false);
                mImageCover = imageContentView.findViewById(R.id.iv_cover);
                // The 260x399 drawable serves as both the loading placeholder and the error image
                // for the full-size popup.
                ImageManager.getInstance().loadAutoWithSize(getOwnerActivity(), entity.imageUrl, mImageCover, R.drawable.store_common_default_img_260x399, R.drawable.store_common_default_img_260x399);

                //关闭按钮监听  Close the button to listen
                imageContentView.findViewById(R.id.iv_close).setOnClickListener(this::onImageCloseClicked);
                //图片点击监听  Picture click to listen
                mImageCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is logged before routing, with the page name derived from the
                        // same redirectType and resource that drive the route.
                        trackEvent("click", RmStoreActivityStartHelper.getInstance().getPageName(entity.redirectType, entity.resource));
                        RmStoreActivityStartHelper.getInstance().openRouteWithParams(getOwnerActivity(), entity.redirectType, entity.resource, entity.getExtra(), "homeActivityDialog");
                        // For redirectType "2", the dialog is cancelled and the listener told only
                        // when the user is logged in; a logged-out user keeps the dialog open and
                        // no callback fires. Every other redirectType always closes it.
                        if ("2".equals(entity.redirectType)) {
                            if (RmStoreUser.getInstance().isLoggedIn()) {
                                cancel();
                                if (null != mOnActivePageClickListener) {
                                    mOnActivePageClickListener.onDismiss(false);
                                }
                            }
                        } else {
                            cancel();
                            if (null != mOnActivePageClickListener) {
                                mOnActivePageClickListener.onDismiss(false);
                            }
                        }
                    }
                });

                mContentLayout.addView(imageContentView);
                break;
            case "ACT_POP_COUPON":
                //优惠券弹框  Coupon firing box
                View couponContentView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_activepage_coupon, mContentLayout, false);
                mCover = couponContentView.findViewById(R.id.iv_cover);
                mCouponContent = couponContentView.findViewById(R.id.cl_coupon_content);
                mCouponList = couponContentView.findViewById(R.id.xrv_content);

                // The list only displays coupons, so pull-to-refresh and load-more are both turned
                // off.
                mCouponList.setIsCanRefresh(false);
                mCouponList.setIsCanLoadmore(false);
                mCouponList.setLayoutManager(new LinearLayoutManager(getContext()));

                ConstraintLayout.LayoutParams params;
                // Only lists with more than three coupons get a top margin of dp_116 and a bottom
                // margin of dp_24. If the list has no layout params yet, MATCH_PARENT params are
                // created first. For example, 4 coupons get the margins, while 3 keep the XML
                // layout.
                if (entity.prizeTplList.size() > 3) {
                    params = (ConstraintLayout.LayoutParams) mCouponList.getLayoutParams();
                    if (params == null) {
                        params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                    }
                    params.setMargins(0, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_116), 0, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_24));
                    mCouponList.setLayoutParams(params);
                }

                mCouponList.setAdapter(new HeaderAndFooterWrapper(new CouponsAdapter(getContext(), R.layout.store_item_page_coupon, entity.prizeTplList)));

                //关闭按钮监听  Close the button to listen
                couponContentView.findViewById(R.id.iv_close).setOnClickListener(this::onCouponCloseClicked);

                // The card width is always 260dp, and its height follows the coupon count: 1 gives
                // 237dp, 2 gives 318dp, and 3 or more give 399dp, each with a placeholder of the
                // same size. An empty list matches no branch, so the card keeps its XML size.
                if (entity.prizeTplList.size() == 1) {
                    mCouponContent.setLayoutParams(new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_260), getContext().getResources().getDimensionPixelOffset(R.dimen.dp_237)));
                    mDefaultimage = R.drawable.store_common_default_img_260x237;
                } else if (entity.prizeTplList.size() == 2) {
                    mCouponContent.setLayoutParams(new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_260), getContext().getResources().getDimensionPixelOffset(R.dimen.dp_318)));
                    mDefaultimage = R.drawable.store_common_default_img_260x318;
                } else if (entity.prizeTplList.size() >= 3) {
                    mCouponContent.setLayoutParams(new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_260), getContext().getResources().getDimensionPixelOffset(R.dimen.dp_399)));
                    mDefaultimage = R.drawable.store_common_default_img_260x399;
                }
                // The cover loads only after mDefaultimage is chosen, so the placeholder matches
                // the card size set just above.
                ImageManager.getInstance().loadAutoWithSize(getOwnerActivity(), entity.imageUrl, mCover, mDefaultimage, mDefaultimage);
                mContentLayout.addView(couponContentView);
                break;
        }
    }


    /**
     * An explicit close reports true, which separates it from the false sent after a navigation.
     */
    private void onCouponCloseClicked(View view) {
        cancel();
        if (null != mOnActivePageClickListener) {
            mOnActivePageClickListener.onDismiss(true);
        }
    }

    private void onImageCloseClicked(View view) {

        cancel();
        if (null != mOnActivePageClickListener) {
            mOnActivePageClickListener.onDismiss(true);
        }
    }

    /**
     * 显示弹框  Show dialog boxes
     */
    public void showActivePage(ActivePageEntity activePageEntity) {
        // A null entity is ignored: nothing is built or shown, and no event is logged.
        if (null == activePageEntity) {
            return;
        }
        // Clearing first lets one dialog instance be shown again for another entity without
        // keeping the old content.
        mContentLayout.removeAllViews();
        buildPageView(activePageEntity);
        show();
        // The open event is logged after show(), with the fixed page value "empty".
        trackEvent("open", "empty");
    }

    /**
     * 优惠券列表子View适配器  Coupon list subview adapter
     */
    private class CouponsAdapter extends CommonAdapter<ActivePageEntity.PrizeTplBean> {

        /**
         * The int argument is the item layout resource used for each coupon row.
         */
        public CouponsAdapter(Context context, int i, List<ActivePageEntity.PrizeTplBean> prizeTplBeans) {
            super(context, i, prizeTplBeans);
        }

        @Override
        protected void convert(ViewHolder holder, ActivePageEntity.PrizeTplBean couponsListBean, int index) {
            bindCoupon(holder, couponsListBean, index);
        }

        protected void bindCoupon(ViewHolder holder, ActivePageEntity.PrizeTplBean item, int index) {
            // For the Indonesian region, the amount is cast to int, which drops any fraction, and
            // then split with a space every four characters. Other regions use formatPrice. The
            // currency symbol is prefixed below in both cases.
            String couponsPrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.spaceEvery4Chars(RmStoreCommonUtils.intToString((int) item.couponAmount))
                    : RmStoreCommonUtils.formatPrice(item.couponAmount);

            //优惠券价格  Coupon Price
            holder.setText(R.id.tv_price, RmStoreRegionHelper.getInstance().getCurrencySymbol() + couponsPrice);
            //优惠券使用标题  Coupon usage header
            holder.setText(R.id.tv_coupon_title, item.prizeTplName);
            // prizeType 4 colours the price red and shows a minimum-order line; 5 colours it
            // yellow and shows the applicable categories. Any other type sets neither the colour
            // nor that line.
            if (item.prizeType == 4) {
                holder.setTextColor(R.id.tv_price, ActivePageDialog.this.getContext().getResources().getColor(R.color.store_color_fe122f));
                //满XX可用  Available above the minimum order amount
                holder.setText(R.id.tv_coupon_price_beyond, String.format(ActivePageDialog.this.getContext().getResources().getString(R.string.store_coupon_price_above), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(item.minOrderAmount)));

            } else if (item.prizeType == 5) {
                holder.setTextColor(R.id.tv_price, ActivePageDialog.this.getContext().getResources().getColor(R.color.store_color_fbbd0f));
                //适用品类  Applicable categories
                holder.setText(R.id.tv_coupon_price_beyond, item.getApplyCategoryStr());
            }

            holder.setOnClickListener(R.id.tv_use, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the user is logged in, the dialog is cancelled first. onlySpuId 0 opens
                    // the product list filtered by prize code, type and category; any other value
                    // opens that product's detail page directly. The listener then gets
                    // onDismiss(false).
                    if (RmStoreUser.getInstance().isLoggedIn()) {

                        cancel();
                        if (item.onlySpuId == 0) {
                            trackEvent("click", "product_list");
                            ProductListActivity.startByPrize(getOwnerActivity(), item.prizeTplCode, String.valueOf(item.prizeType), String.valueOf(item.applyCategory));
                        } else {
                            trackEvent("click", "product_detail");
                            //到产品 - 直接跳到产品详情页即可  To the product--Directly jump to the product details page
                            ProductDetailActivity.launch(getOwnerActivity(), String.valueOf(item.onlySpuId), "homeActivityDialog");
                        }
                        if (null != mOnActivePageClickListener) {
                            mOnActivePageClickListener.onDismiss(false);
                        }
                    } else {
                        // A logged-out tap starts the login flow, leaves the dialog open and
                        // reports onLoginRequired instead of a dismissal.
                        trackEvent("click", "login");
                        RmStoreActivityStartHelper.getInstance().openAfterLogin(getOwnerActivity());
                        if (null != mOnActivePageClickListener) {
                            mOnActivePageClickListener.onLoginRequired();
                        }
                    }
                }
            });
        }
    }

    /**
     * A null argument is ignored, so a listener that is already set cannot be cleared through this
     * method.
     */
    public void setOnActivePageClickListener(OnActivePageClickListener listener) {
        if (null != listener) {
            mOnActivePageClickListener = listener;
        }
    }

    public interface OnActivePageClickListener {
        /**
         * isClose is true after a close button and false after a tap that navigated away.
         */
        void onDismiss(boolean isClose);

        void onLoginRequired();
    }

    /**
     * An empty type logs nothing. "click" builds a click event and "open" builds a view event,
     * both carrying the current login state; any other type builds nothing and logs nothing. The
     * type is then added to the map, and the event is sent under "homePopupV2"/"main".
     */
    private void trackEvent(String type, String page) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        HashMap<String, String> clickEvent = null;
        if ("click".equals(type)) {
            clickEvent = RsPathManager.getInstance().buildClickEvent(page,RmStoreUser.getInstance().isLoggedIn()).build();
        } else if ("open".equals(type)) {
            clickEvent = RsPathManager.getInstance().buildViewEvent(page,RmStoreUser.getInstance().isLoggedIn()).build();
        }
        if (clickEvent != null) {
            clickEvent.put("type", type);
            RmStoreStatisticsHelper.getInstance().onEvent("homePopupV2", "main", clickEvent);
        }
    }

}
