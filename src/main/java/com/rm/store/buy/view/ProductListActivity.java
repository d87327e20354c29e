/*
 * Shows a list of products in one of two modes chosen by the "type" extra: mode 0 lists the
 * products a prize applies to, keyed by prize template code, prize type and apply category, and
 * mode 1 lists products for the code passed as "realme_code". The static start methods check the
 * arguments and the login state before launching, and open the login flow instead when the user is
 * logged out. initData reads the extras and picks the adapter, initView binds it to the recycler
 * view, and initListener starts the first load through the presenter. The presenter then answers
 * through showData, appendData, setLoadState, showError and hideLoading. Both adapters read the
 * one shared products list, so those callbacks only change the list and notify the wrapper. On
 * back, the result intent carries a flag that becomes 1 once a row of the mode-1 list has been
 * clicked.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.FloatLayout;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.contract.ProductListContract;
import com.rm.store.buy.model.entity.CouponProductEntity;
import com.rm.store.buy.present.ProductListPresent;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.ArrayList;
import java.util.List;

@RsPage(path = "product_list")
public class ProductListActivity extends StoreBaseActivity implements ProductListContract.View {
    /**
     * 0 selects prize mode and 1 selects code mode; -1 means the extra was missing, and initData
     * then finishes the activity.
     */
    private int type;
    private XRecyclerView recyclerView;
    private TextView titleView;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Backing list handed to whichever adapter is built; showData replaces its contents and
     * appendData adds to them.
     */
    private List<CouponProductEntity> products = new ArrayList<>();
    /**
     * Filled by setPresenter, not in initData, so it must be set before initListener or a refresh
     * callback runs.
     */
    private ProductListPresent presenter;
    private LoadBaseView loadBaseView;

    /**
     * Used only in mode 0, where these three are passed to loadProductList.
     */
    private String prizeTplCode;
    private String prizeType;
    private String applyCategory;

    /**
     * Used only in mode 1; initData overwrites this initial empty string with the extra, which may
     * be null.
     */
    private String realmeCode = "";

    /**
     * Sent back as "is_need_refresh_coupon_list" in onBackPressed; stays 0 unless a row in
     * ProductListAdapter is clicked.
     */
    private int needRefreshCouponList = 0;

    /**
     * Opens mode 1; a null activity or an empty code does nothing at all, and a logged-out user is
     * sent to login without the list opening.
     */
    public static void startByRealmeCode(Activity activity, String realmeCode) {
        if (activity == null) {
            return;
        }
        if (realmeCode != null && !TextUtils.isEmpty(realmeCode)) {
            if (RmStoreUser.getInstance().isLoggedIn()) {
                Intent intent = new Intent(activity, ProductListActivity.class);
                intent.putExtra("realme_code", realmeCode);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
            } else {
                RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
            }

        }
    }

    /**
     * open product list activity by prize
     */
    public static void startByPrize(Activity activity, String prizeTplCode, String prizeType, String applyCategory) {
        if (activity == null) {
            return;
        }
        // All three prize values must be non-empty; if any is missing the call returns silently,
        // without even a login prompt.
        if (prizeTplCode != null && !TextUtils.isEmpty(prizeTplCode) &&
            prizeType != null && !TextUtils.isEmpty(prizeType) && applyCategory != null && !TextUtils.isEmpty(applyCategory)) {
            if (RmStoreUser.getInstance().isLoggedIn()) {
                Intent intent = new Intent(activity, ProductListActivity.class);
                intent.putExtra("prizeTplCode", prizeTplCode);
                intent.putExtra("prizeType", prizeType);
                intent.putExtra("applyCategory", applyCategory);
                // Type 0 makes initData build ProductListByCouponAdapter.
                intent.putExtra("type", 0);
                activity.startActivity(intent);
            } else {
                RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
            }
        }
    }

    /**
     * open product list page by prize for result
     */
    public static void startForResultByPrize(StoreBaseFragment fragment, String prizeTplCode, String prizeType, String applyCategory,
                                             int resultCode) {
        // Same checks as startByPrize, but the result goes back to the fragment; resultCode is
        // passed to startActivityForResult as the request code.
        if (fragment == null) {
            return;
        }
        if (prizeTplCode != null && !TextUtils.isEmpty(prizeTplCode) &&
            prizeType != null && !TextUtils.isEmpty(prizeType) && applyCategory != null && !TextUtils.isEmpty(applyCategory)) {
            if (RmStoreUser.getInstance().isLoggedIn()) {
                Intent intent = new Intent(fragment.getActivity(), ProductListActivity.class);
                intent.putExtra("prizeTplCode", prizeTplCode);
                intent.putExtra("prizeType", prizeType);
                intent.putExtra("applyCategory", applyCategory);
                intent.putExtra("type", 0);
                fragment.startActivityForResult(intent, resultCode);
            } else {
                RmStoreActivityStartHelper.getInstance().openAfterLogin(fragment.getActivity());
            }
        }
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_product_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers a new presenter as a lifecycle observer; the presenter field itself is only
        // filled through setPresenter.
        getLifecycle().addObserver(new ProductListPresent(this));
        prizeTplCode = getIntent().getStringExtra("prizeTplCode");
        prizeType = getIntent().getStringExtra("prizeType");
        applyCategory = getIntent().getStringExtra("applyCategory");
        realmeCode = getIntent().getStringExtra("realme_code");
        // Defaults to -1 when the launcher supplied no type.
        type = getIntent().getIntExtra("type", -1);

        // Both adapters are given the same products list, so later data updates reach whichever
        // one is in use.
        if (type == 0) {
            wrapper = new HeaderAndFooterWrapper<>(
                    new ProductListByCouponAdapter(this, R.layout.store_item_product_list_coupon_apply, products));
        } else if (type == 1) {
            wrapper = new HeaderAndFooterWrapper<>(new ProductListAdapter(this, R.layout.store_item_product_list, products));
        }

        // A missing type ends the screen here, before initView and initListener run.
        if (type == -1) {
            finish();
        }
    }

    /**
     * The back arrow goes through onBackPressed, so the result intent with the refresh flag is
     * still set.
     */
    private void onMustUpdateConfirm(View v) {
        onBackPressed();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            onMustUpdateConfirm(v);
        });
        titleView = findViewById(R.id.tv_title);
        if (type == 0) {
            titleView.setText(getResources().getString(R.string.store_product_list));
        } else if (type == 1) {
            titleView.setText(getResources().getString(R.string.store_product));
        }

        recyclerView = findViewById(R.id.xrv_content);
        // Mode 0 passes true on pull-to-refresh and false on load-more so the presenter can tell
        // the two apart; mode 1 calls loadCouponProducts with the same code in both cases.
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                if (type == 0) {
                    presenter.loadProductList(prizeType, prizeTplCode, applyCategory, true);
                } else {
                    presenter.loadCouponProducts(realmeCode);
                }
            }

            @Override
            public void onLoad() {
                if (type == 0) {
                    presenter.loadProductList(prizeType, prizeTplCode, applyCategory, false);
                } else {
                    presenter.loadCouponProducts(realmeCode);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wrapper);

        loadBaseView = findViewById(R.id.view_base);
        // The retry view on the error state runs initListener again, which shows loading and
        // repeats the first request.
        loadBaseView.getErrorTryView().setOnClickListener(view -> {
            onAppStoreBackClick(view);
        });
        // Stays hidden until showLoading makes it visible.
        loadBaseView.setVisibility(View.GONE);
    }

    /**
     * Retry handler; it reloads rather than navigating back.
     */
    private void onAppStoreBackClick(View view) {
        initListener();
    }


    @Override
    public void onBackPressed() {
        // The result is RESULT_OK on every back press, and it carries the flag.
        Intent intent = new Intent();
        intent.putExtra("is_need_refresh_coupon_list", needRefreshCouponList);
        // setResult runs before super.onBackPressed, which finishes the activity, so the caller
        // receives this intent.
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void initListener() {
        super.initListener();
        // showLoading uses recyclerView and loadBaseView, so this needs initView to have run
        // first.
        showLoading();
        if (type == 0) {
            presenter.loadProductList(prizeType, prizeTplCode, applyCategory, true);
        } else {
            presenter.loadCouponProducts(realmeCode);
        }
    }


    @Override
    public void showLoading() {
        // A list that already has rows stays visible under the loading overlay; it is hidden only
        // when nothing has been shown yet.
        if (products == null || products.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean isRefresh, String msg) {
        // On a failed refresh with no rows, the full error page with its retry view is shown; if
        // rows exist, the overlay is cleared and the list stays. A failed load-more only ends the
        // footer. The toast is shown in every case.
        if (isRefresh) {
            // nothing loaded yet, show the error state
            if (products == null || products.size() == 0) {
                recyclerView.stopRefresh(false, false);
                recyclerView.setVisibility(View.GONE);
                loadBaseView.setVisibility(View.VISIBLE);
                loadBaseView.showWithState(LoadBaseView.ERROR);
            } else {
                // refresh error
                loadBaseView.showWithState(LoadBaseView.SUCCESS);
                loadBaseView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, true);
            }
        } else {
            recyclerView.stopRefresh(false, true);
        }
        ToastUtils.show(msg);
    }

    /**
     * Hides the list and shows the no-data state, so it serves as the outcome for an empty result.
     */
    @Override
    public void hideLoading() {
        recyclerView.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
    }


    /**
     * A successful refresh shows the list and clears the overlay; a successful load-more only ends
     * the footer. In both cases hasMoreData is passed through to decide whether further loading is
     * offered.
     */
    @Override
    public void setLoadState(boolean isRefresh, boolean hasMoreData) {
        if (isRefresh) {
            recyclerView.stopRefresh(true, hasMoreData);
            recyclerView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, hasMoreData);
        }
    }

    @Override
    public void showData(List<CouponProductEntity> skuListData) {
        // A null list is ignored and the old rows stay; an empty list clears them.
        if (skuListData == null) {
            return;
        }
        products.clear();
        products.addAll(skuListData);
        // Notifying the wrapper rather than the inner adapter keeps any header and footer
        // positions in step.
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<CouponProductEntity> skuListData) {
        if (skuListData == null) {
            return;
        }
        products.addAll(skuListData);
        // Items are appended after the existing rows, with nothing removed in between, so
        // duplicates the server returns stay duplicated.
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(BasePresent basePresent) {
        // Any presenter of another type throws a ClassCastException here.
        presenter = (ProductListPresent) basePresent;
    }

    /**
     * coupon and prize product list
     */
    private class ProductListByCouponAdapter extends CommonAdapter<CouponProductEntity> {
        /**
         * Heading shown only above the first row.
         */
        public String title = "";
        /**
         * Format filled with the currency symbol and the formatted price, for both the current and
         * the original price.
         */
        private final String priceFormat;
        private final int tagPadding;
        private final int tagHeight;
        private final int tagTextColor;
        private final String commentCountFormat;
        private final String praiseCountFormat;

        /**
         * Resources are resolved once here, so they are not looked up again for every row in
         * bindItem.
         */
        public ProductListByCouponAdapter(Context context, int layoutId, List<CouponProductEntity> datas) {
            super(context, layoutId, datas);
            title = getResources().getString(R.string.store_product_list_coupon_apply_title);
            priceFormat = getResources().getString(R.string.store_sku_price);
            tagPadding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
            tagHeight = getResources().getDimensionPixelOffset(R.dimen.dp_14);
            tagTextColor = getResources().getColor(R.color.store_color_ff882c);
            commentCountFormat = getResources().getString(R.string.store_comment_num_format);
            praiseCountFormat = getResources().getString(R.string.store_praise_num_format);

        }

        @Override
        protected void convert(ViewHolder holder, CouponProductEntity productEntity, int position) {
            bindItem(holder, productEntity, position);
        }

        protected void bindItem(ViewHolder holder, CouponProductEntity productEntity, int position) {
            ImageManager.getInstance().loadWithSize(mContext, productEntity.imageUrl, holder.getView(R.id.iv_cover_sku),
                    R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
            holder.setText(R.id.tv_title_apply, title);
            // Visibility is set on every bind because holders are recycled; only row 0 keeps the
            // heading.
            holder.setVisible(R.id.tv_title_apply, position == 0);
            TextView tvTitle = holder.getView(R.id.tv_title);
            tvTitle.getPaint().setFakeBoldText(true);
            tvTitle.setText(productEntity.spuName);
            holder.setText(R.id.tv_description, productEntity.shortDesc);

            //Sale Point
            TextView salePoint1 = holder.getView(R.id.tv_sale_point_1);
            TextView salePointDesc1 = holder.getView(R.id.tv_desc_sale_point_1);
            View salePointDivide1 = holder.getView(R.id.view_line_sale_point_1);

            TextView salePoint2 = holder.getView(R.id.tv_sale_point_2);
            TextView salePointDesc2 = holder.getView(R.id.tv_desc_sale_point_2);
            View salePointDivide2 = holder.getView(R.id.view_line_sale_point_2);

            TextView salePoint3 = holder.getView(R.id.tv_sale_point_3);
            TextView salePointDesc3 = holder.getView(R.id.tv_desc_sale_point_3);


            // Every sale-point view is reset to GONE first, so a recycled row keeps nothing from
            // its last item; with zero entries they all stay hidden.
            salePoint1.setVisibility(View.GONE);
            salePointDesc1.setVisibility(View.GONE);
            salePointDivide1.setVisibility(View.GONE);
            salePoint2.setVisibility(View.GONE);
            salePointDesc2.setVisibility(View.GONE);
            salePointDivide2.setVisibility(View.GONE);
            salePoint3.setVisibility(View.GONE);
            salePointDesc3.setVisibility(View.GONE);

            // Example: with two entries, slots 1 and 2 are filled, divider 1 is shown, divider 2
            // and slot 3 are INVISIBLE so the row keeps its spacing; with five entries only the
            // first three are shown.
            int salePointSize = productEntity.listSpecsDtoList == null ? 0 : productEntity.listSpecsDtoList.size();
            if (salePointSize == 1) {
                salePoint1.setVisibility(View.VISIBLE);
                salePointDesc1.setVisibility(View.VISIBLE);
                salePointDivide1.setVisibility(View.INVISIBLE);

                salePoint2.setVisibility(View.INVISIBLE);
                salePointDesc2.setVisibility(View.INVISIBLE);
                salePointDivide2.setVisibility(View.INVISIBLE);

                salePoint3.setVisibility(View.INVISIBLE);
                salePointDesc3.setVisibility(View.INVISIBLE);

                salePoint1.setText(productEntity.listSpecsDtoList.get(0).title);
                salePointDesc1.setText(productEntity.listSpecsDtoList.get(0).content);
            } else if (salePointSize == 2) {
                salePoint1.setVisibility(View.VISIBLE);
                salePointDesc1.setVisibility(View.VISIBLE);
                salePointDivide1.setVisibility(View.VISIBLE);

                salePoint2.setVisibility(View.VISIBLE);
                salePointDesc2.setVisibility(View.VISIBLE);
                salePointDivide2.setVisibility(View.INVISIBLE);

                salePoint3.setVisibility(View.INVISIBLE);
                salePointDesc3.setVisibility(View.INVISIBLE);

                salePoint1.setText(productEntity.listSpecsDtoList.get(0).title);
                salePointDesc1.setText(productEntity.listSpecsDtoList.get(0).content);
                salePoint2.setText(productEntity.listSpecsDtoList.get(1).title);
                salePointDesc2.setText(productEntity.listSpecsDtoList.get(1).content);

            } else if (salePointSize >= 3) {
                salePoint1.setVisibility(View.VISIBLE);
                salePointDesc1.setVisibility(View.VISIBLE);
                salePointDivide1.setVisibility(View.VISIBLE);

                salePoint2.setVisibility(View.VISIBLE);
                salePointDesc2.setVisibility(View.VISIBLE);
                salePointDivide2.setVisibility(View.VISIBLE);

                salePoint3.setVisibility(View.VISIBLE);
                salePointDesc3.setVisibility(View.VISIBLE);

                salePoint1.setText(productEntity.listSpecsDtoList.get(0).title);
                salePointDesc1.setText(productEntity.listSpecsDtoList.get(0).content);
                salePoint2.setText(productEntity.listSpecsDtoList.get(1).title);
                salePointDesc2.setText(productEntity.listSpecsDtoList.get(1).content);
                salePoint3.setText(productEntity.listSpecsDtoList.get(2).title);
                salePointDesc3.setText(productEntity.listSpecsDtoList.get(2).content);
            }

            TextView priceView = holder.getView(R.id.tv_price_present);
            priceView.getPaint().setFakeBoldText(true);
            priceView.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(productEntity.currentPrice)));

            TextView originPrice = holder.getView(R.id.tv_price_origin);
            // setFlags replaces every paint flag with anti-aliasing plus strike-through.
            originPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            originPrice.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(productEntity.originalPrice)));
            // Hidden when the original price is 0 or equal to the current one: current 199 with
            // original 199 hides it, while original 249 shows it struck through.
            originPrice.setVisibility(
                    productEntity.originalPrice == 0 || productEntity.originalPrice == productEntity.currentPrice ?
                            View.GONE : View.VISIBLE);

            holder.setVisible(R.id.tv_price_coupon_label, productEntity.hasCouponPrice());
            // label list
            FloatLayout labelGroup = holder.getView(R.id.float_label);
            // Labels are rebuilt on each bind because the holder may already hold another item's
            // labels; at most two are added.
            labelGroup.removeAllViews();
            if (!TextUtils.isEmpty(productEntity.getLabel1())) {
                labelGroup.addView(createLabelView(productEntity.getLabel1()));
            }
            if (!TextUtils.isEmpty(productEntity.getLabel2())) {
                labelGroup.addView(createLabelView(productEntity.getLabel2()));
            }
            labelGroup.setVisibility(
                    TextUtils.isEmpty(productEntity.getLabel1()) && TextUtils.isEmpty(productEntity.getLabel2()) ?
                            View.GONE : View.VISIBLE);

            // Review count and icon appear only when there are reviews; 10000 or more shows
            // "9999+", so 9999 is still shown as is.
            holder.setVisible(R.id.iv_num_comment, productEntity.reviewsTotalNum > 0);
            holder.setVisible(R.id.tv_num_comment, productEntity.reviewsTotalNum > 0);
            holder.setText(R.id.tv_num_comment,
                    productEntity.reviewsTotalNum >= 10000 ? "9999+" : String.valueOf(productEntity.reviewsTotalNum));

            holder.setVisible(R.id.iv_percent_comment, productEntity.reviewsTotalNum > 0);
            holder.setVisible(R.id.tv_percent_comment, productEntity.reviewsTotalNum > 0);
            holder.setText(R.id.tv_percent_comment,
                    productEntity.reviewsScoreAvg == 0f ? "0" : String.valueOf(productEntity.reviewsScoreAvg));

            holder.getConvertView().setOnClickListener(v -> {
                onItemClick(productEntity, v);
            });
        }

        /**
         * Opens the product detail for the id from getSpuId(type), always with "coupon" as the
         * source.
         */
        private void onItemClick(CouponProductEntity productEntity, View v) {
            ProductDetailActivity.launch(ProductListActivity.this,
                    productEntity.getSpuId(type),"coupon");
        }

        /**
         * Builds a one-line, end-ellipsized tag of fixed height, using the padding, height and
         * colour cached in the constructor.
         */
        private View createLabelView(String label) {
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight));
            tv.setPadding(tagPadding, 0, tagPadding, 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(tagTextColor);
            tv.setBackgroundResource(R.drawable.store_common_radius2_fff3e9_stroke_ff882c);
            tv.setTextSize(TextSizeConstants.LABEL_TEXT_SIZE);
            tv.setText(label);
            tv.setLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            return tv;
        }

    }

    /**
     * receive product list
     */
    private class ProductListAdapter extends CommonAdapter<CouponProductEntity> {

        /**
         * Row adapter used in mode 1; its binding still branches on type for the heading and the
         * click target.
         */
        public ProductListAdapter(Context context, int layoutId, List<CouponProductEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, CouponProductEntity productEntity, int position) {
            bindItem(holder, productEntity, position);
        }

        protected void bindItem(ViewHolder holder, CouponProductEntity productEntity, int position) {
            // getCover and getSpuName take type, so the entity picks the cover and name for the
            // current mode.
            ImageManager.getInstance().loadWithSize(ProductListActivity.this, productEntity.getCover(type),
                    holder.getView(R.id.iv_sku_cover),
                    R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            holder.setText(R.id.tv_sku_name, productEntity.getSpuName(type));
            holder.setText(R.id.tv_sku_price,
                    String.format(getResources().getString(R.string.store_sku_price),
                            RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                            RmStoreCommonUtils.formatPrice(productEntity.getPrice())));
            // Heading only on row 0; its text names either the coupon or the rpass string,
            // depending on the mode.
            holder.setVisible(R.id.tv_applicable_title, position == 0);
            if (type == 0) {
                holder.setText(R.id.tv_applicable_title, String.format(getResources()
                        .getString(R.string.store_product_list_title),
                        getResources().getString(R.string.store_coupon)));
            } else if (type == 1) {
                holder.setText(R.id.tv_applicable_title, String.format(getResources()
                        .getString(R.string.store_product_list_title),
                        getResources().getString(R.string.store_rpass)));
            }

            // Mode 1 also passes realmeCode and "rpass" to the detail page; any click sets the
            // refresh flag to 1, so the next back press returns 1.
            holder.setOnClickListener(R.id.cl_product_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0) {
                        ProductDetailActivity.launch(ProductListActivity.this,
                                productEntity.getSpuId(type), "coupon");
                    } else if (type == 1) {
                        ProductDetailActivity.launch(ProductListActivity.this,
                                productEntity.getSpuId(type), "", realmeCode, "rpass");
                    }
                    needRefreshCouponList = 1;
                }
            });
        }

    }
}
