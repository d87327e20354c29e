/*
 * Bottom-sheet style dialog that lists a live stream's products, with shortcuts to the cart and
 * coupons and a cart-count badge. show() puts the list into a loading state, and setProducts()
 * later replaces it with either the rows or a no-data view, so setProducts must be called after
 * show. Cart, coupon and row taps all go through handleAction. It records the target in
 * pendingAction and, when the floating window is enabled, may start the floating-window service or
 * ask for overlay permission before performPendingAction opens the screen. The host activity must
 * forward results to onActivityResult so that a waiting action still runs after the permission
 * screen returns.
 */
package com.rm.store.live.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.RmHandler;
import com.rm.base.util.SPUtils;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.FloatLayout;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProductDetailDialogActivity;
import com.rm.store.cart.view.CartActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.live.model.entity.LiveDetailEntity;
import com.rm.store.live.model.entity.LiveProductListEntity;
import com.rm.store.live.view.FloatingWindowService;
import com.rm.store.user.view.MyCouponsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品对话框
 */
public class ProductBagDialog extends CommonBaseDialog {

    /**
     * Action codes stored in pendingAction; they are distinct non-zero values, so the field's
     * default of 0 matches no case in performPendingAction and does nothing.
     */
    private static final int ACTION_GO_DETAIL = 3;
    private static final int ACTION_GO_COUPON = 2;
    private static final int ACTION_GO_CART = 1;

    /**
     * Overlay-permission prompt; handleAction builds a new one only while this is null.
     */
    private RmDialog permissionDialog;

    private RecyclerView productList;

    private Adapter adapter;
    /**
     * Backing list owned by the dialog and handed to the adapter once; setProducts clears and
     * refills this same instance so the adapter keeps seeing it.
     */
    private final List<LiveProductListEntity> products = new ArrayList<>();
    private TextView cartCountView;
    private LoadBaseView emptyView;

    /**
     * Label chip height, horizontal padding and text color, read once from resources in the
     * constructor and used by createLabelView.
     */
    private final int labelHeight;
    private final int labelPaddingH;
    private final int labelColor;

    private LiveDetailEntity liveDetail;

    /**
     * When false, every action opens its screen directly, with no overlay or permission handling.
     */
    private boolean floatWindowEnabled;

    /**
     * The action waiting to run and, for ACTION_GO_DETAIL, the row it targets; both survive the
     * permission round trip so onActivityResult can finish the action.
     */
    private int pendingAction;
    private LiveProductListEntity selectedProduct;

    public ProductBagDialog(Context context) {
        super(context);

        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        labelHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_14);
        labelPaddingH = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        labelColor = context.getResources().getColor(R.color.store_color_ff882c);

        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        // Inflated without a parent; taps on the root outside the content panel reach onRootClick
        // and cancel the dialog.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_live_commodity_bag, null, false);
        view.setOnClickListener(this::onRootClick);
        View content = view.findViewById(R.id.crv_content);
        content.setOnClickListener(ProductBagDialog::onContentClick);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params != null) {
            // The panel height is 67.5% of the screen, truncated to int; for example, a 2400 px
            // screen gives 1620 px. If the view has no layout params, its height is left to the
            // layout.
            params.height = (int) (ScreenUtils.getScreenHeight() * 0.675f);
        }
        content.setLayoutParams(params);
        ImageView iv_car = view.findViewById(R.id.iv_car);
        ImageView iv_coupon = view.findViewById(R.id.iv_coupon);
        cartCountView = view.findViewById(R.id.tv_car_num);
        productList = view.findViewById(R.id.rv_content);
        productList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the products field itself, so later refills through setProducts
        // show up after notifyDataSetChanged.
        adapter = new Adapter(getContext(), R.layout.store_item_live_product_item, products);
        productList.setAdapter(adapter);
        emptyView = view.findViewById(R.id.view_base);
        // The loading/empty holder uses a custom no-data layout and starts hidden until show()
        // switches it to loading.
        emptyView.setNoDataView(
                LayoutInflater.from(getContext())
                        .inflate(R.layout.store_view_live_product_bag_dialog_empty, null, false));
        emptyView.setVisibility(View.GONE);
        iv_car.setOnClickListener(this::onCartClick);
        iv_coupon.setOnClickListener(this::onCouponClick);
        return view;
    }

    private void onRootClick(View view) {
        cancel();
    }

    /**
     * Setting any listener makes the panel clickable, so taps inside it are consumed here instead
     * of reaching the root, whose listener cancels the dialog.
     */
    private static void onContentClick(View view) {
        //占位防透传
    }

    private void onCartClick(View view) {
        handleAction(ACTION_GO_CART);
    }

    private void onCouponClick(View view) {
        handleAction(ACTION_GO_COUPON);
    }

    public void setFloatWindowEnabled(boolean enabled) {
        floatWindowEnabled = enabled;
    }

    public void setLiveDetail(LiveDetailEntity liveDetail) {
        this.liveDetail = liveDetail;
    }

    /**
     * Each show resets to the loading state and hides the list, even if products were set earlier.
     */
    @Override
    public void show() {
        super.show();
        if (emptyView != null) {
            productList.setVisibility(View.GONE);
            emptyView.showWithState(LoadBaseView.LOADING);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null and empty input both show the no-data view and leave the backing list empty; otherwise
     * the list is shown. The entries are copied in, so later changes to the caller's list do not
     * reach the adapter until this is called again.
     */
    public void setProducts(List<LiveProductListEntity> products) {
        if (products == null || products.size() == 0) {
            productList.setVisibility(View.GONE);
            emptyView.showWithState(LoadBaseView.NO_DATA);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.showWithState(LoadBaseView.SUCCESS);
            emptyView.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
        }
        this.products.clear();
        if (products != null) {
            this.products.addAll(products);
        }
        adapter.notifyDataSetChanged();
    }

    public void setCartCount(int count) {
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift when
        // the count is 0 or below; the text is updated either way.
        cartCountView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        cartCountView.setText(String.valueOf(count));
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1111 is the request code that requestOverlayPermission passes to startActivityForResult;
        // the result code is not read because the grant is checked again with canDrawOverlays.
        if (requestCode == 1111) { // 处理开启悬浮窗权限的返回结果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The saved action runs whether or not permission was granted, so the user still
                // reaches the cart, coupons or product detail.
                performPendingAction();
                if (permissionDialog != null) {
                    permissionDialog.cancel();
                }
                // The overlay check waits 500 ms; openFloatingWindow starts the service only if
                // drawing over other apps is now allowed.
                RmHandler.postDelayed(this::openFloatingWindow, 500L);
            }
        }
    }

    private void openFloatingWindow() {
        if (Settings.canDrawOverlays(getOwnerActivity())) {
            FloatingWindowService.start(getOwnerActivity(), liveDetail);
        }
    }

    /**
     * With the floating window disabled, the action runs at once. On API 23+ without overlay
     * permission, the prompt appears only while the "store_window_first_open" preference is unset
     * (it is set before showing), and the action then waits for onActivityResult. Once the
     * preference is set, the action runs without a prompt. With permission already granted, the
     * service starts first and then the action runs.
     */
    private void handleAction(int actionGoCart) {
        pendingAction = actionGoCart;
        if (!floatWindowEnabled) {
            performPendingAction();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getOwnerActivity())) {
                boolean hasOpenPermissionDialog = SPUtils.getInstance().getBoolean("store_window_first_open");
                if (!hasOpenPermissionDialog) {
                    // If a prompt already exists, nothing more happens here, but pendingAction has
                    // already been overwritten with the newest action.
                    if (permissionDialog == null) {
                        SPUtils.getInstance().put("store_window_first_open", true);
                        permissionDialog = new RmDialog(getOwnerActivity());
                        permissionDialog.refreshView(getOwnerActivity().getResources().getString(R.string.store_live_open_floating_window_permission),
                                getOwnerActivity().getResources().getString(R.string.store_live_cruel_refusal),
                                getOwnerActivity().getResources().getString(R.string.store_to_open));
                        permissionDialog.setOnCancelClickListener(this::onPermissionCancel);
                        permissionDialog.setOnConfirmClickListener(this::requestOverlayPermission);
                        permissionDialog.show();
                    }
                } else {
                    performPendingAction();
                }
            } else { //权限已获取
                FloatingWindowService.start(getOwnerActivity(), liveDetail);
                performPendingAction();
            }
        }
    }

    /**
     * Closes the prompt without running the pending action; the preference stays set, so later
     * taps skip the prompt.
     */
    private void onPermissionCancel(View view) {
        permissionDialog.cancel();
        permissionDialog = null;
    }

    /**
     * Opens the system screen for this app's overlay permission; the result comes back through the
     * owner activity with code 1111.
     */
    private void requestOverlayPermission(View view) {
        getOwnerActivity().startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getOwnerActivity().getPackageName())), 1111);
    }

    private void performPendingAction() {
        switch (pendingAction) {
            case ACTION_GO_CART:
                CartActivity.launch(getOwnerActivity());
                break;
            case ACTION_GO_COUPON: // 跳转优惠券
                MyCouponsActivity.start(getOwnerActivity());
                break;
            case ACTION_GO_DETAIL:
                // Detail needs both the tapped row and liveDetail for its live base id; if either
                // is missing, nothing opens.
                if (selectedProduct != null && liveDetail != null) {
                    ProductDetailActivity.launchWithLiveBaseId(getOwnerActivity(),
                            selectedProduct.productId, selectedProduct.skuId,
                            liveDetail.liveBaseId, "");
                }
                break;
        }
    }

    /**
     * Inner class because binding reads the dialog's label sizes and liveDetail, and row taps
     * write selectedProduct.
     */
    private class Adapter extends CommonAdapter<LiveProductListEntity> {

        private final String priceFormat;

        private Adapter(Context context, int layoutId, List<LiveProductListEntity> datas) {
            super(context, layoutId, datas);
            // The format takes two arguments: the region's currency symbol, then the formatted
            // price.
            priceFormat = mContext.getResources().getString(R.string.store_sku_price);
        }

        @Override
        protected void convert(ViewHolder holder, LiveProductListEntity item, int position) {
            bindItem(holder, item, position);
        }

        /**
         * Rows are recycled, so every view is reset on each bind: chips are rebuilt and click
         * listeners are replaced so they capture the current item.
         */
        protected void bindItem(ViewHolder holder, LiveProductListEntity item, int position) {
            ImageManager.getInstance().load(getOwnerActivity(), item.firstOverviewUrl, holder.getView(R.id.iv_cover));
            holder.setText(R.id.tv_tag, String.valueOf(item.serialNumber));
            holder.setText(R.id.tv_product_tag, item.tag);
            holder.setVisible(R.id.tv_product_tag, !TextUtils.isEmpty(item.tag));
            holder.setText(R.id.tv_title, item.productName);
            holder.setText(R.id.tv_description, item.liveSkuDesc);
            holder.setVisible(R.id.tv_description, !TextUtils.isEmpty(item.liveSkuDesc));
            holder.setText(R.id.tv_price, String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(item.nowPrice)));
            TextView tv_price_del = (TextView) holder.getView(R.id.tv_price_del);
            tv_price_del.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(item.originPrice)));
            // setFlags replaces all paint flags with strike-through plus anti-aliasing.
            tv_price_del.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The original price shows only as a discount: nowPrice 99 with originPrice 129 shows
            // 129 struck through, while an equal or lower original price is hidden.
            tv_price_del.setVisibility(item.nowPrice < item.originPrice ? View.VISIBLE : View.GONE);

            FloatLayout float_labels = (FloatLayout) holder.getView(R.id.float_label);
            // Cleared first so a recycled row does not keep the previous item's chips.
            float_labels.removeAllViews();
            if (!TextUtils.isEmpty(item.getLabel1())) {
                float_labels.addView(createLabelView(item.getLabel1()));
            }
            if (!TextUtils.isEmpty(item.getLabel2())) {
                float_labels.addView(createLabelView(item.getLabel2()));
            }
            // The chip row is hidden only when both labels are empty.
            float_labels.setVisibility(TextUtils.isEmpty(item.getLabel1()) && TextUtils.isEmpty(item.getLabel2()) ? View.GONE : View.VISIBLE);
            holder.getView(R.id.tv_buy_it_now).setOnClickListener(v -> onBuyNowClick(item, v));
            holder.getConvertView().setOnClickListener(v -> onItemClick(item, v));
        }

        /**
         * Buy-now opens the product detail dialog activity directly, skipping the floating-window
         * handling that row taps get; nothing happens until liveDetail is set.
         */
        private void onBuyNowClick(LiveProductListEntity item, View view) {
            if (liveDetail == null) {
                return;
            }
            ProductDetailDialogActivity.start(getOwnerActivity(), item.productId, item.skuId, liveDetail.liveBaseId, "");
        }

        /**
         * selectedProduct is stored before handleAction because performPendingAction reads it,
         * possibly later after the permission flow.
         */
        private void onItemClick(LiveProductListEntity item, View view) {
            selectedProduct = item;
            handleAction(ACTION_GO_DETAIL);
        }

        /**
         * Builds one chip with height labelHeight, wrap-content width and labelPaddingH on both
         * sides, on a single line that ends with an ellipsis when too long.
         */
        private View createLabelView(String label) {
            TextView textView = new TextView(ProductBagDialog.this.getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, labelHeight));
            textView.setPadding(labelPaddingH, 0, labelPaddingH, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(labelColor);
            textView.setBackgroundResource(R.drawable.store_common_radius2_fff3e9_stroke_ff882c);
            textView.setTextSize(TextSizeConstants.LABEL_SIZE);
            textView.setText(label);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }
    }
}
