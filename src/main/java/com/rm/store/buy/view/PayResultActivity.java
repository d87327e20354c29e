/*
 * Shows the outcome of a payment as a list. Its first row is built from the intent extras (order
 * id, payment number, code, type, message, amount, origin), and any later rows are recommended
 * items. A PayResultPresent registered as a lifecycle observer loads the lottery result for the
 * payment number and the recommendation list, which come back through showLotteryResult and
 * showData. The header entity stays at index 0 of the shared list while recommendations are
 * replaced behind it.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.widget.LoadBaseView;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.PayResultContract;
import com.rm.store.buy.model.entity.PayResultEntity;
import com.rm.store.buy.model.entity.PayResultLotteryEntity;
import com.rm.store.buy.present.PayResultPresent;
import com.rm.store.buy.view.adapter.PayResultAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

import java.util.ArrayList;
import java.util.List;

@RsPage(path = "pay_result")
public class PayResultActivity extends StoreBaseActivity implements PayResultContract.View {

    /**
     * This field is static, so the three-second guard in start applies across all callers. For
     * example, a start at 10,000 ms blocks others until 13,000 ms.
     */
    private static long lastClickTime;
    private PayResultAdapter adapter;
    private PayResultPresent presenter;
    private RecyclerView recyclerView;
    private LoadBaseView loadBaseView;
    private final List<PayResultEntity> results = new ArrayList<>();
    /**
     * The header row, which is always the first element of results.
     */
    private final PayResultEntity resultEntity = new PayResultEntity();

    /**
     * 启动活动界面
     *
     * @param activity    启动活动的上下文
     * @param orderId     订单id
     * @param paymentNo   支付单号
     * @param code        支付结果返回码
     * @param type        支付结果类型
     * @param resultMsg   支付返回信息
     * @param payedAmount 实际支付金额
     * @param origin      支付订单的入口
     */
    public static void start(Activity activity, String orderId, String paymentNo, int code,
                             int type, String resultMsg,
                             float payedAmount, String origin) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (System.currentTimeMillis() - lastClickTime < 3000L) {
            // 避免连续跳转
            return;
        }
        // The time is recorded only after the guard passes, so ignored calls do not extend the
        // wait.
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("paymentNo", paymentNo);
        intent.putExtra("order_code", code);
        intent.putExtra("order_type", type);
        intent.putExtra("order_result_msg", resultMsg);
        intent.putExtra("order_amount", payedAmount);
        intent.putExtra("origin", origin);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_pay_result);
    }

    @Override
    public void setPresenter(BasePresent present) {
        presenter = (PayResultPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is registered before the extras are read. initListener later calls it
        // through the presenter field that setPresenter fills.
        getLifecycle().addObserver(new PayResultPresent(this));
        resultEntity.orderId = getIntent().getStringExtra("order_id");
        // Without an order id the screen closes before the adapter is created.
        if (TextUtils.isEmpty(resultEntity.orderId)) {
            finish();
            return;
        }
        resultEntity.paymentNo = getIntent().getStringExtra("paymentNo");
        // The defaults of 500 and 0 match those PayActivity uses when a result link lacks these
        // values.
        resultEntity.code = getIntent().getIntExtra("order_code", 500);
        resultEntity.type = getIntent().getIntExtra("order_type", 0);
        resultEntity.message = getIntent().getStringExtra("order_result_msg");
        resultEntity.amount = getIntent().getFloatExtra("order_amount", 0);
        resultEntity.origin = getIntent().getStringExtra("origin");
        if (TextUtils.isEmpty(resultEntity.origin)) {
            // 没有传入支付订单入口时自定义参数
            resultEntity.origin = "other";
        }
        results.add(resultEntity);
        // The adapter is built over the list while it holds only the header row.
        adapter = new PayResultAdapter(PayResultActivity.this, results);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onAppStoreBackClick(v));
        recyclerView = findViewById(R.id.rv_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In the two-column grid a recommendation takes one column, so recommendations
                // pair up two per row. The header and any other type span both columns.
                if (results.get(position).adapterType == RecommendEntity.TYPE_RECOMMEND) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        loadBaseView = findViewById(R.id.view_base);
        loadBaseView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void initListener() {
        super.initListener();
        // The loading overlay is shown before both requests start, and the view callbacks below
        // hide it again.
        finishRefresh();
        presenter.loadLotteryResult(resultEntity.paymentNo);
        presenter.loadRecommendList();
    }

    @Override
    public void finishRefresh() {
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String message) {
        // showError, showLoading and hideLoading each hide the overlay in the same way. The error
        // message is not displayed.
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    /**
     * This is left empty, so neither the system back key nor the back icon, which calls it, closes
     * the screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void onAppStoreBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void showData(List<PayResultEntity> results) {
        // If more than the header is present, the list is reset to the header before the new items
        // are appended. For example, [header, r1, r2] plus [s1] becomes [header, s1].
        if (this.results.size() > 1) {
            this.results.clear();
            this.results.add(resultEntity);
        }
        this.results.addAll(results);
        adapter.updateData(this.results);
    }

    @Override
    public void showLotteryResult(PayResultLotteryEntity lotteryResult) {
        // The lottery data is attached to the header entity at position 0, so only that row is
        // redrawn.
        resultEntity.lottery = lotteryResult;
        adapter.notifyItemChanged(0);
    }
}
