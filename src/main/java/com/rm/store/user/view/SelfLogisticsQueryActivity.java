/*
 * Shows the tracking timeline of one waybill. The waybill number, order number and push time come
 * from the launch intent, and the page closes when either number is empty. A header with the
 * waybill number sits above the rows. Each query result is reversed and followed by a fixed entry
 * built from the push time and a default remark. The adapter draws each row's connector lines and
 * dot from its position and from itemCount.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.base.BaseActivity;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.user.contract.SelfLogisticsQueryContract;
import com.rm.store.user.model.entity.SelfLogisticsQueryEntity;
import com.rm.store.user.present.SelfLogisticsQueryPresent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description ：物流信息页面
 */
@RsPage(path = "self_logistics_query")
public class SelfLogisticsQueryActivity extends BaseActivity implements SelfLogisticsQueryContract.View {

    private XRecyclerView recyclerView;
    private HeaderAndFooterWrapper headerFooterWrapper;
    private LoadBaseView loadBaseView;

    private String waybillNo = "";
    private String orderNo = "";
    /**
     * Shared by reference with the adapter, so it is refilled in place.
     */
    private List<SelfLogisticsQueryEntity> logisticsList = new ArrayList<>();
    private SelfLogisticsQueryPresent presenter;
    /**
     * Falls back to the current time when the intent carries no push time.
     */
    private long pushedTime;
    /**
     * Timeline entry appended after the fetched entries on every showLogisticsList.
     */
    private SelfLogisticsQueryEntity pushedEntity = new SelfLogisticsQueryEntity();
    /**
     * Row count after the pushed entry is appended; bindEntry compares positions against it.
     */
    private int itemCount;

    /**
     * 开启Activity
     */

    public static void start(Activity activity, String waybillNo, String orderNum, long pushedTime) {
        if (activity == null) {
            return;
        }
        // Only the waybill number is checked here; an empty order number still opens the page,
        // which initData then finishes.
        if (TextUtils.isEmpty(waybillNo)) {
            return;
        }
        Intent intent = new Intent(activity, SelfLogisticsQueryActivity.class);
        intent.putExtra("waybillNo", waybillNo);
        intent.putExtra("orderNo", orderNum);
        intent.putExtra("pushedTime", pushedTime);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_self_logistics_query);
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.presenter = (SelfLogisticsQueryPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new SelfLogisticsQueryPresent(this));
        waybillNo = getIntent().getStringExtra("waybillNo");
        orderNo = getIntent().getStringExtra("orderNo");
        pushedTime = getIntent().getLongExtra("pushedTime", System.currentTimeMillis());
        // The wrapper is created before the empty-id check, so it is non-null when initView adds
        // the header, even if the page is finishing.
        headerFooterWrapper = new HeaderAndFooterWrapper(new IDLogisticsQueryAdapter(this, R.layout.store_item_self_logistics_query, logisticsList));
        // Both numbers are required for the query, so the page closes without filling the pushed
        // entry.
        if (TextUtils.isEmpty(waybillNo) || TextUtils.isEmpty(orderNo)) {
            finish();
            return;
        }
        // The pushed entry shows the formatted push time with the default remark text.
        pushedEntity.acceptTime = RmStoreCommonUtils.formatDateTime(pushedTime);
        pushedEntity.remark = getResources().getString(R.string.store_logistics_details_remark_default);
    }

    @Override
    public void initView() {

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        recyclerView = findViewById(R.id.xrv_content);
        // The header is added before the wrapper is attached to the list.
        headerFooterWrapper.addHeaderView(createHeaderView());
        recyclerView.setAdapter(headerFooterWrapper);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The whole timeline comes from one query, so load-more is off and onLoad does nothing.
        recyclerView.setIsCanLoadmore(false);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                presenter.queryLogistics(waybillNo, orderNo);
            }

            @Override
            public void onLoad() {

            }
        });
        loadBaseView = findViewById(R.id.view_base);
        // Retry goes through initListener, which shows loading and queries again.
        loadBaseView.getErrorTryView().setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        initListener();
    }

    private void onBackClick(View view) {
        finish();
    }

    public View createHeaderView() {
        // Inflated with the list as parent but not attached, so layout params resolve while the
        // wrapper owns the view.
        View headerView = LayoutInflater.from(this).inflate(R.layout.store_head_id_logistics_query, recyclerView, false);
        TextView waybillNumTv = headerView.findViewById(R.id.tv_waybill_number);
        // A null waybill number is shown as empty text rather than "null".
        waybillNumTv.setText(String.format(getResources().getString(R.string.store_waybill_num_colon), waybillNo == null ? "" : waybillNo));
        return headerView;
    }

    @Override
    public void showData(Void aVoid) {

    }

    @Override
    public void initListener() {
        super.initListener();
        // Despite its name, finishRefresh shows the loading overlay here before the query starts.
        finishRefresh();
        presenter.queryLogistics(waybillNo, orderNo);
    }

    @Override
    public void finishRefresh() {
        // Only empty before the first result; after showLogisticsList the list always holds at
        // least the pushed entry.
        if (logisticsList == null || logisticsList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String s) {
        // With no rows, the full ERROR state with retry is shown; otherwise the rows stay and only
        // the refresh is ended as failed. The message is toasted in both cases.
        if (logisticsList == null || logisticsList.size() == 0) {
            recyclerView.stopRefresh(false, false);
            recyclerView.setVisibility(View.GONE);
            loadBaseView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.ERROR);
        } else {
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
            recyclerView.stopRefresh(false, false);
        }
        ToastUtils.show(s);
    }

    @Override
    public void showLoading() {
        // Both this and hideLoading end the refresh as successful, reveal the list and hide the
        // overlay.
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void showLogisticsList(List<SelfLogisticsQueryEntity> entities) {
        logisticsList.clear();
        if (entities != null) {
            // Collections.reverse reorders the caller's list in place. For example, [A, B, C]
            // becomes rows [C, B, A, pushed] and itemCount 4; null input gives just [pushed] and
            // itemCount 1.
            Collections.reverse(entities);
            logisticsList.addAll(entities);
        }
        logisticsList.add(pushedEntity);
        itemCount = logisticsList == null ? 0 : logisticsList.size();
        headerFooterWrapper.notifyDataSetChanged();
    }

    private class IDLogisticsQueryAdapter extends CommonAdapter<SelfLogisticsQueryEntity> {

        /**
         * Both colours are resolved once when the adapter is built.
         */
        private int activeColor = SelfLogisticsQueryActivity.this.getResources().getColor(R.color.store_color_333333);
        private int inactiveColor = SelfLogisticsQueryActivity.this.getResources().getColor(R.color.store_color_999999);


        public IDLogisticsQueryAdapter(Context context, int layoutId, List<SelfLogisticsQueryEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SelfLogisticsQueryEntity logisticsQueryEntity, int position) {
            bindEntry(holder, logisticsQueryEntity, position);
        }

        protected void bindEntry(ViewHolder holder, SelfLogisticsQueryEntity logisticsQueryEntity, int position) {
            // Position 1 loses its top line, gets the yellow dot and active colours; every other
            // position gets the grey dot and inactive colours.
            holder.setVisible(R.id.view_line_top, position != 1);
            // The bottom line is hidden when there is a single row or the position equals
            // itemCount; with itemCount 4, position 4 hides it and shows view_bottom instead.
            holder.setVisible(R.id.view_line_bottom, !(itemCount == 1 || itemCount == position));
            holder.setBackgroundRes(R.id.view_state, position == 1 ? R.drawable.store_common_oval8_ffc915 : R.drawable.store_common_oval8_e2e2e2);
            holder.setVisible(R.id.view_bottom, itemCount == position);
            holder.setTextColor(R.id.tv_time, position == 1 ? activeColor : inactiveColor);
            holder.setTextColor(R.id.tv_remark, position == 1 ? activeColor : inactiveColor);
            holder.setText(R.id.tv_time, logisticsQueryEntity.acceptTime);
            holder.setText(R.id.tv_remark, logisticsQueryEntity.getRemarkAndAddress());
        }
    }
}
