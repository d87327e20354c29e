/*
 * Shows one home-page tab's products in a two-column grid, loads them page by page through the
 * presenter, and switches between the list and an overlay for loading, error or empty states. The
 * tab is configured by the fragment arguments read in initData: a resource value passed to every
 * load, the card and footer colours, and the tab's index, which is used for statistics. The
 * adapter is built over the shared items list. The presenter then drives the display through
 * setData or appendData and the completion and failure callbacks. First-page loads come from
 * onResume and from the retry button with loadTop true; loads at the end of the scroll pass false.
 */
package com.rm.store.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.FloatLayout;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.autoload.AutoLoadRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.home.contract.HomeTabContract;
import com.rm.store.home.model.entity.HomeTabItemEntity;
import com.rm.store.home.present.HomeTabPresent;
import com.rm.store.home.view.widget.NestedScrollLayout2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeTabFragment extends StoreBaseFragment implements HomeTabContract.View {

    /**
     * Assigned only through setPresenter. loadMore, onRetryClick and onResume dereference it, so
     * it must be set before any load starts.
     */
    private HomeTabPresent present;

    private List<HomeTabItemEntity> items = new ArrayList<>();

    private AutoLoadRecyclerView recyclerView;
    private LoadBaseView loadBaseView;
    private HeaderAndFooterWrapper headerFooterAdapter;

    private String resource;
    private String color;
    private String secondColor;
    private int position;
    private NestedScrollLayout2 nestedScrollLayout;

    private boolean isDefault;

    /**
     * Set to true by onRefreshComplete and by showNetworkError, and never set back to false here.
     * After either has run once, later onResume calls skip the automatic reload.
     */
    private boolean loadFailed;

    @Override
    public void setPresenter(BasePresent present) {
        this.present = (HomeTabPresent) present;
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_main_home_tab;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        HomeTabPresent homeTabPresent = new HomeTabPresent(this);
        // Registering the presenter as a lifecycle observer lets it follow this fragment's
        // lifecycle events.
        getLifecycle().addObserver(homeTabPresent);
        // Without arguments, resource and both colours stay null, position stays 0 and isDefault
        // stays false.
        if (getArguments() != null) {
            resource = getArguments().getString("resource");
            color = getArguments().getString("color");
            secondColor = getArguments().getString("color2");
            position = getArguments().getInt("position", 0);
            isDefault = getArguments().getBoolean("isDefault", false);
        }
        // This must come after the arguments are read, because HomeTabAdapter's field initialisers
        // read color when the adapter is constructed. The adapter shares the items list, so
        // changes made in setData and appendData are what it renders.
        headerFooterAdapter = new HeaderAndFooterWrapper<HomeTabItemEntity>(new HomeTabAdapter(getContext(), R.layout.store_item_home_tab_item, items));
    }

    @Override
    public void initView(View bodyView) {
        recyclerView = bodyView.findViewById(R.id.rv_content);
        // The span count of 2 makes adapter positions 0 and 1 the first row, which bindItem relies
        // on for the top divider.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setOnLoadMoreListener(this::loadMore);
        recyclerView.setAdapter(headerFooterAdapter);
        recyclerView.setFooterTextColor(secondColor);
        if (null != nestedScrollLayout && nestedScrollLayout.getChildList() == null) {
            nestedScrollLayout.setChildList(recyclerView);
        }
        loadBaseView = bodyView.findViewById(R.id.view_base);
        loadBaseView.setNoDataView(R.drawable.store_ic_empty_cart, "");
        loadBaseView.getErrorTryView().setOnClickListener(this::onRetryClick);
        // The overlay starts hidden and only appears once showLoading or a failure callback makes
        // it visible.
        loadBaseView.setVisibility(View.GONE);
    }

    private void loadMore() {
        present.loadItems(false, resource);
    }


    private void onRetryClick(View view) {
        showLoading();
        present.loadItems(true, resource);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume can run before initView has bound the views, so the reload waits until
        // loadBaseView exists.
        if (loadBaseView != null) {
            if (!loadFailed) {
                showLoading();
                present.loadItems(true, resource);
            }
        }
    }

    @Override
    public void showLoading() {
        // The list is hidden only when nothing is loaded yet. A reload over existing items keeps
        // them visible while the loading state shows.
        if (items == null || items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void onLoadFail(boolean loadTop, String msg) {
        // loadTop marks a first-page load. If items already exist, the error overlay is suppressed
        // and the old content stays on screen. The toast with msg is shown in every branch.
        if (loadTop) {
            if (items == null || items.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                loadBaseView.setVisibility(View.VISIBLE);
                loadBaseView.showWithState(LoadBaseView.ERROR);
            } else {
                loadBaseView.showWithState(LoadBaseView.SUCCESS);
                loadBaseView.setVisibility(View.GONE);
                recyclerView.stop(false, false);
            }
        } else {
            recyclerView.stop(false, false);
        }
        ToastUtils.show(msg);
    }

    @Override
    public void showNetworkError() {
        // Setting loadFailed also stops onResume from retrying automatically. The overlay then
        // shows the NO_DATA state, not ERROR.
        loadFailed = true;
        recyclerView.stop(true, false);
        recyclerView.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void onRefreshComplete(boolean loadTop, boolean hasMore) {
        loadFailed = true;
        if (loadTop) {
            // Both branches pass hasMore on to stop. Only a first-page completion also reveals the
            // list and hides the overlay.
            recyclerView.stop(true, hasMore);
            recyclerView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
        } else {
            recyclerView.stop(true, hasMore);
        }
    }

    @Override
    public void setData(List<HomeTabItemEntity> data) {
        // The list is replaced, not extended. A null data argument leaves the tab empty, but the
        // adapter is still notified.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        headerFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<HomeTabItemEntity> data) {
        // A null page leaves the current items untouched. The notify call still runs, so the
        // footer state refreshes.
        if (data != null) {
            items.addAll(data);
        }
        headerFooterAdapter.notifyDataSetChanged();
    }

    /**
     * 滚动至顶部
     */
    public void scrollToTop() {
        // Returns quietly when the fragment is detached, when initView has not bound the list, or
        // when there are no items to scroll to.
        if (isDetached()) return;
        if (recyclerView == null) return;
        if (items != null && items.size() != 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    private class HomeTabAdapter extends CommonAdapter {

        /**
         * Computed once per adapter. A null or empty colour falls back to the store_color_f5f5f5
         * resource; otherwise Color.parseColor is used, which throws IllegalArgumentException for
         * a string it cannot parse.
         */
        private int bgColor = TextUtils.isEmpty(color) ? getResources().getColor(R.color.store_color_f5f5f5) : Color.parseColor(color);

        private int tagPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4);

        private int labelHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_14);
        private int labelTextColor = mContext.getResources().getColor(R.color.store_color_ff882c);

        /**
         * Half the screen width after subtracting dp_22. For example, on a 1080px screen where
         * dp_22 resolves to 66px, this gives (1080 - 66) / 2 = 507px. The value is reused as the
         * width of each label row.
         */
        private int imageWidth = (int) ((ScreenUtils.getScreenWidth() - mContext.getResources().getDimension(R.dimen.dp_22)) / 2);

        public HomeTabAdapter(Context context, int layoutId, List<HomeTabItemEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Object o, int position) {
            bindItem(holder, (HomeTabItemEntity) o, position);
        }

        /**
         * Binds one card. The top divider shows only for positions 0 and 1, and the description
         * shows only when point is non-empty. coverIsUpload decides which of the two image views
         * is shown and receives the image. The "in stock soon" text needs both inventoryReminder
         * and an inventoryStatus of 0. Each bind also reports a product view for entity.resource,
         * so rebinding after scrolling reports again.
         */
        protected void bindItem(ViewHolder holder, HomeTabItemEntity entity, int position) {
            //顶部分割线
            holder.setVisible(R.id.view_line_top, position == 0 || position == 1);
            //描述
            holder.setVisible(R.id.tv_description, !TextUtils.isEmpty(entity.point));
            //背景色
            holder.getView(R.id.round_view_content).setBackgroundColor(bgColor);
            //标签
            TextView tvTag = ((TextView) holder.getView(R.id.tv_tag));
            tvTag.setVisibility(!TextUtils.isEmpty(entity.tag) ? View.VISIBLE : View.GONE);
            // The text is set even when the tag is empty and hidden, so a recycled view never
            // keeps a previous item's tag.
            tvTag.setText(entity.tag);
            //封面
            holder.setVisible(R.id.iv_cover, entity.coverIsUpload());
            holder.setVisible(R.id.iv_cover_small, !entity.coverIsUpload());
            //图片
            ImageManager.getInstance().loadAutoWithSize(getContext(), entity.image, holder.getView(entity.coverIsUpload() ? R.id.iv_cover : R.id.iv_cover_small),
                    R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
            //标题
            holder.setText(R.id.tv_title, entity.productName);
            //描述
            holder.setText(R.id.tv_description, entity.point);
            //价格
            holder.setText(R.id.tv_price, String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.getCurrentPrice())));
            //代金券
            holder.setVisible(R.id.tv_coupon_price, entity.hasCouponPrice());
            //原价
            TextView tvDelPrice = (TextView) holder.getView(R.id.tv_price_del);
            // setFlags replaces every paint flag, so only strike-through and anti-aliasing remain
            // on this view.
            tvDelPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvDelPrice.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.getOriginalPrice())));
            // The original price appears only when it is non-zero and differs from the current
            // price. For example, 0 hides it, 99 against a current price of 99 hides it, and 129
            // against 99 shows it struck through.
            tvDelPrice.setVisibility(entity.getOriginalPrice() != 0.0F && entity.getOriginalPrice() != entity.getCurrentPrice() ? View.VISIBLE : View.GONE);
            //label
            FloatLayout labelLayout = (FloatLayout) holder.getView(R.id.float_label);
            if (null != labelLayout.getLayoutParams()) {
                // Sizing the label row to the card's image width makes the centred labels wrap
                // within one column.
                labelLayout.getLayoutParams().width = imageWidth;
            }
            labelLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Recycled holders still hold the previous item's labels. Clearing them first stops
            // labels from piling up across binds.
            labelLayout.removeAllViews();
            if (!TextUtils.isEmpty(entity.getLabel1())) {
                labelLayout.addView(createLabelView(entity.getLabel1()));
            }
            if (!TextUtils.isEmpty(entity.getLabel2())) {
                labelLayout.addView(createLabelView(entity.getLabel2()));
            }
            // The row is hidden only when both labels are empty. If one is present, it shows
            // alone.
            labelLayout.setVisibility(TextUtils.isEmpty(entity.getLabel1()) && TextUtils.isEmpty(entity.getLabel2()) ? View.GONE : View.VISIBLE);

            // 点击事件
            holder.getConvertView().setOnClickListener(itemView -> onItemClick(entity, itemView));

            // 即将到货
            ((TextView) holder.getView(R.id.tv_in_stock_soon)).setVisibility(entity.inventoryReminder && entity.inventoryStatus == 0 ? View.VISIBLE : View.GONE);

            // 埋点
            RmStoreStatisticsHelper.getInstance().onStatisticsProductViews(entity.resource);
        }

        // 跳转商品详情页
        private void onItemClick(HomeTabItemEntity entity, View itemView) {
            // 埋点
            HashMap<String, String> propertyMap = RsPathManager.getInstance().buildClickEvent("product_detail", RmStoreUser.getInstance().isLoggedIn()).put("categories", String.valueOf(position + 1)).build();
            // The position used here is the fragment's tab index, not the item's adapter position,
            // plus one. For example, the tab at index 0 reports categories "1".
            RmStoreStatisticsHelper.getInstance().onEvent("homeCategoriesV2", "main", propertyMap);

            // The raw extra comes from the entity and the source value is fixed; getContext() is
            // cast to Activity before the route is opened.
            RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), "3", entity.resource, entity.getExtra(), "homeCategories");
        }


        //创建标签
        private View createLabelView(String labelStr) {
            TextView textView = new TextView(mContext);
            // The height is fixed at labelHeight and the width wraps the text, so long labels are
            // cut by the single-line ellipsis rather than growing taller.
            textView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, labelHeight));
            textView.setPadding(tagPadding, 0, tagPadding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(labelTextColor);
            textView.setBackgroundResource(R.drawable.store_common_radius2_fff3e9_stroke_ff882c);
            textView.setTextSize(TextSizeConstants.LABEL_TEXT_SIZE);
            textView.setText(labelStr);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }
    }

    /**
     * 获取到recyclerView
     */
    public RecyclerView getRecyclerView() {
        // Returns null until initView has bound the list.
        return null == recyclerView ? null : recyclerView;
    }

}
