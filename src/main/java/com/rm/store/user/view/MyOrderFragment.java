/*
 * Shows one tab of the user's order list in a two-column grid, where recommendation items take one
 * column and all other items span both. The fragment is the view side of MyOrderContract: it
 * registers a MyOrderPresent as a lifecycle observer, asks it to load orders for the orderType
 * read from its arguments, and gets results back through showData, setLoadState, showError and the
 * other callbacks. Card buttons in the adapter set selectedOrder and then open payment,
 * cancellation, review, logistics or detail screens, or call the presenter. After actions that may
 * change orders, it posts a refresh event on RxBus2 instead of reloading the list itself.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonPopupWindow;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.view.CodActivity;
import com.rm.store.buy.view.PayActivity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.contract.MyOrderContract;
import com.rm.store.user.model.entity.MyOrderItemEntity;
import com.rm.store.user.present.MyOrderPresent;
import com.rm.store.user.view.adapter.MyOrderAdapter;
import com.rm.store.user.view.widget.ReturnOrExchangeDialog;
import com.rm.store.web.H5Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderFragment extends StoreBaseFragment implements MyOrderContract.View {
    /**
     * Assigned only in setPresenter; initData constructs the MyOrderPresent but does not store it
     * here, so every presenter call below relies on setPresenter having been invoked first.
     */
    private MyOrderPresent presenter;
    private MyOrderAdapter adapter;
    private XRecyclerView recyclerView;
    private LoadBaseView loadBaseView;
    /**
     * Order category passed to every loadOrders call; read from the order_type argument and 0 when
     * absent. refreshCountdown compares it with 0 and 11.
     */
    private int orderType;
    /**
     * Backing list shared with the adapter and the span lookup; it is cleared and refilled in
     * place and never replaced, so the adapter's reference stays the same list.
     */
    private List<MyOrderItemEntity> orderList = new ArrayList<>();
    /**
     * When true, initListener loads at once instead of waiting for setUserVisibleHint.
     */
    private boolean isDefault;
    /**
     * Set by hideLoading and setLoadState once a load has finished, so later visibility changes do
     * not reload the tab.
     */
    private boolean hasLoaded;
    /**
     * Marks that the user left for a screen that may change orders; onStart posts a refresh event
     * and clears it.
     */
    private boolean needRefresh;
    private CommonPopupWindow popupWindow;
    private TextView cancelButton;
    private TextView electronicInvoiceButton;
    private TextView priceGuaranteeView;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    /**
     * Order whose card action was triggered last; the popup buttons, startCancellation and the
     * return or exchange dialog read it, so it is set before each of those flows starts.
     */
    private MyOrderItemEntity selectedOrder;
    private ReturnOrExchangeDialog returnOrExchangeDialog;
    /**
     * Request code for the order detail screen, matched in onActivityResult; cancellation uses the
     * separate literal 1110.
     */
    private int requestCode = 105;

    /**
     * Opens the URL in an external app through ACTION_VIEW; it does nothing for an empty URL, a
     * detached fragment, or when no installed app resolves the intent, which keeps startActivity
     * from being called with no handler.
     */
    private void openUrl(final String invoiceUrl) {
        if (TextUtils.isEmpty(invoiceUrl)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(invoiceUrl));
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            return;
        }
        getActivity().startActivity(intent);
    }

    /**
     * The popup is built once and reused; its buttons read selectedOrder at click time, so one
     * popup serves every order as long as selectedOrder is updated before each call. Button
     * visibility is refreshed on every call, even while the popup is showing, but it is shown only
     * if not already visible.
     */
    private void showPopupWindow(View anchorView, boolean isShowInvoice) {
        if (popupWindow == null) {
            popupWindow = new CommonPopupWindow(getActivity(), R.layout.store_popupwindow_order,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                @Override
                protected void initView() {
                    View view = getContentView();
                    cancelButton = view.findViewById(R.id.tv_cancel_button);
                    electronicInvoiceButton = view.findViewById(R.id.tv_electronic_invoice_button);
                    priceGuaranteeView = view.findViewById(R.id.tv_price_guarantee);

                }

                @Override
                protected void initEvent() {
                    cancelButton.setOnClickListener(v -> {
                        popupWindow.dismiss();
                        startCancellation();
                    });
                    electronicInvoiceButton.setOnClickListener(v -> {
                        popupWindow.dismiss();
                        H5Activity.start(getActivity(), selectedOrder.invoiceUrl);
                    });
                    priceGuaranteeView.setOnClickListener(v -> {
                        popupWindow.dismiss();
                        openPriceGuarantee(selectedOrder.orderNo);
                    });
                }
            };
            layoutGravity = new CommonPopupWindow.LayoutGravity(32);
        }
        electronicInvoiceButton.setVisibility(isShowInvoice ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(selectedOrder.canCancel ? View.VISIBLE : View.GONE);
        priceGuaranteeView.setVisibility(selectedOrder.isPriceGuarantee ? View.VISIBLE : View.GONE);
        if (popupWindow.isShowing()) {
            return;
        }
        // Placed against the anchor with an x offset of minus dp_22 and a y offset of dp_8, both
        // read from dimension resources.
        popupWindow.showBashOfAnchor(anchorView, layoutGravity, -getResources().getDimensionPixelOffset(R.dimen.dp_22),
                getResources().getDimensionPixelOffset(R.dimen.dp_8));
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_my_order;
    }

    @Override
    public void setPresenter(BasePresent basePresent) {
        presenter = (MyOrderPresent) basePresent;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter observes the fragment lifecycle; this line does not keep a reference, the
        // presenter field is filled through setPresenter.
        getLifecycle().addObserver(new MyOrderPresent(this));
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments leave orderType at 0 and isDefault false.
            orderType = arguments.getInt("order_type", 0);
            isDefault = arguments.getBoolean("isDefault", false);
        }

        // Each callback handles one card button; since the adapter holds orderList itself, data
        // changes only need notifyDataSetChanged.
        adapter = new MyOrderAdapter(getActivity(), orderList) {
            @Override
            public void payOrder(MyOrderItemEntity orderItemEntity) {
                // 去支付
                handleOrderClick(orderItemEntity);
            }

            @Override
            public void commentOrder(MyOrderItemEntity orderItemEntity) {
                // 评价
                needRefresh = true;
                // needRefresh is set first so onStart refreshes after the review. With more than
                // one reviewable item the user picks from a list; with one or fewer the edit
                // screen opens directly with empty extra fields.
                if (orderItemEntity.reviewableNum > 1) {
                    ProductReviewListActivity.start(getActivity(), orderItemEntity.orderNo);
                } else {
                    EditProductReviewActivity.start(getActivity(), orderItemEntity.orderNo, "", "");
                }
            }

            @Override
            public void cancelOrder(MyOrderItemEntity orderItemEntity) {
                // 取消-申请售后
                selectedOrder = orderItemEntity;
                startCancellation();
            }

            @Override
            public void viewLogistics(MyOrderItemEntity orderItemEntity) {
                // India opens the order's H5 delivery page; other regions open the native query
                // screen with waybill number, order number and push time. Both record a click
                // under the same event name with different block names.
                if (RegionHelper.get().isIndia()) {
                    trackEvent("myOrderLogisticV2", "h5");
                    // 跳转物流H5
                    H5Activity.start(getActivity(), orderItemEntity.deliveryUrl);
                } else {
                    trackEvent("myOrderLogisticV2", "self_logistics_query");
                    SelfLogisticsQueryActivity.start(getActivity(), orderItemEntity.waybillNo, orderItemEntity.orderNo, orderItemEntity.pushedTime);
                }
            }

            @Override
            public void viewInvoice(MyOrderItemEntity orderItemEntity) {
                // The card's invoice button opens the URL externally through openUrl, while the
                // popup's invoice button opens the same URL inside H5Activity.
                openUrl(orderItemEntity.invoiceUrl);
            }

            @Override
            public void returnOrExchange(MyOrderItemEntity orderItemEntity) {
                selectedOrder = orderItemEntity;
                showReturnOrExchangeDialog();
            }

            @Override
            public void showMoreMenu(MyOrderItemEntity orderItemEntity, View anchorView, boolean isShowInvoice) {
                //更多
                selectedOrder = orderItemEntity;
                showPopupWindow(anchorView, isShowInvoice);
            }

            @Override
            public void viewOrderDetail(MyOrderItemEntity orderItemEntity) {
                //查看详情
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_id", orderItemEntity.orderNo);
                intent.putExtra("order_type", orderItemEntity.type);
                // Started for result with requestCode so onActivityResult can post a refresh when
                // the detail screen reports is_need_refresh_order_list equal to 1.
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void cancelBalance(MyOrderItemEntity orderItemEntity) {
                selectedOrder = orderItemEntity;
                startCancellation();
            }

            @Override
            public void payBalance(MyOrderItemEntity orderItemEntity) {
                // The loading view is shown before the balance check; showBalanceCheck receives
                // the result and opens the product's balance page.
                showLoading();
                presenter.loadBalanceCheck(orderItemEntity.orderNo);
            }

            @Override
            public void confirmReceipt(MyOrderItemEntity orderItemEntity) {
                presenter.confirmReceipt(orderItemEntity.orderNo);
            }

        };
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.xrv_content);

        // Paging is off: each load replaces the whole list, and onLoad is left empty.
        recyclerView.setIsCanLoadmore(false);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the whole tab through the presenter.
                presenter.loadOrders(orderType);
            }

            @Override
            public void onLoad() {
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Recommendation items take one of the two columns so two sit side by side; every
                // other item spans both. The lookup reads orderList directly, so adapter positions
                // have to match orderList indexes.
                if (orderList.get(position).adapterType == RecommendEntity.TYPE_RECOMMEND) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        recyclerView.getRecyclerView().setAdapter(adapter);

        loadBaseView = view.findViewById(R.id.view_base);
        loadBaseView.setNoDataView(R.drawable.store_ic_empty_order,
                getResources().getString(R.string.store_no_order));
        // Retry from the error page shows loading again and repeats the same load.
        loadBaseView.getErrorTryView().setOnClickListener(v -> {
            showLoading();
            presenter.loadOrders(orderType);
        });
        // Hidden until the first showLoading call.
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Only the default tab loads here; other tabs wait for setUserVisibleHint.
        if (isDefault) {
            showLoading();
            presenter.loadOrders(orderType);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refresh is broadcast rather than run directly, so any RxBus2 subscriber can reload; the
        // recyclerView check skips it before initView has run.
        if (needRefresh && recyclerView != null) {
            RxBus2.getInstance().post("store_user_order_need_refresh");
            needRefresh = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null loadBaseView means initView has run, so this does not load before the views
        // exist; hasLoaded stops reloading on later tab switches once a load has finished.
        if (isVisibleToUser && loadBaseView != null && !hasLoaded) {
            showLoading();
            presenter.loadOrders(orderType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the popup makes showPopupWindow rebuild it for the next view; the dialog is
        // cancelled so it does not outlive the view.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (returnOrExchangeDialog != null) {
            returnOrExchangeDialog.cancel();
            returnOrExchangeDialog = null;
        }
    }

    //------------------------------有数据的展示 begin -----------------------------------------------------
    //显示正在加载
    @Override
    public void showLoading() {
        // When orders are already shown the list stays visible under the loading view; only an
        // empty list is hidden.
        if (orderList == null || orderList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    //显示错误请重试
    @Override
    public void showError(boolean isRefresh, String msg) {
        // On a refresh with no orders, the error page with its retry button replaces the list;
        // with orders kept, the old list stays and only the refresh indicator stops. A load-more
        // failure only stops the indicator. Every path toasts msg.
        if ( isRefresh ) {
            if (orderList == null || orderList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                loadBaseView.setVisibility(View.VISIBLE);
                loadBaseView.showWithState(LoadBaseView.ERROR);
            } else {
                loadBaseView.showWithState(LoadBaseView.SUCCESS);
                loadBaseView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false,false);
            }
        } else {
            recyclerView.stopRefresh(false,false);
        }
        ToastUtils.show(msg);
    }

    //加载完成
    @Override
    public void hideLoading() {
        // Used for an empty result: marks the tab loaded and swaps the list for the no-data page.
        hasLoaded = true;
        recyclerView.stopRefresh(true,false);
        recyclerView.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void setLoadState(boolean isRefresh, boolean hasMore) {
        hasLoaded = true;
        // A refresh ends pull-to-refresh and reveals the list; otherwise only the load-more
        // indicator is stopped.
        if (isRefresh) {
            recyclerView.stopRefresh(true,hasMore);
            recyclerView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true,hasMore);
        }
    }

    //显示数据
    @Override
    public void showData(List<MyOrderItemEntity> myOrderItemEntities) {
        // Contents are replaced in place; a null list leaves the tab empty.
        orderList.clear();
        if (myOrderItemEntities != null) {
            orderList.addAll(myOrderItemEntities);
        }
        adapter.notifyDataSetChanged();
    }

    //显示更多数据
    @Override
    public void appendData(List<MyOrderItemEntity> moreOrderList) {
        if (moreOrderList != null) {
            orderList.addAll(moreOrderList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearOrderList() {
        // Keeps orderList as it is and reloads; showData later replaces its contents.
        showLoading();
        presenter.loadOrders(orderType);
    }
    //------------------------------是否有订单的展示 end   -----------------------------------------------------

    private void startCancellation() {
        // Reads selectedOrder without a null check, so every caller sets it first; the result
        // comes back under request code 1110.
        trackEvent("myOrderCancelV2", "cancellation");
        Intent intent = new Intent(getActivity(), CancellationActivity.class);
        intent.putExtra("order_id", selectedOrder.orderNo);
        intent.putExtra("order_pay_mode", selectedOrder.payMode);
        intent.putExtra("order_status", selectedOrder.orderStatus);
        intent.putExtra("order_type", selectedOrder.type);
        startActivityForResult(intent, 1110);
    }

    private void openPriceGuarantee(final String orderNo) {
        // An empty order number skips opening the price guarantee screen.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        CNPriceGuaranteeActivity.start(getActivity(), orderNo);
    }

    /**
     * Called from the adapter's payOrder. needRefresh is set before navigation so returning
     * triggers a refresh in onStart. The check order matters: a pending balance goes to the detail
     * screen even for a COD order; COD opens CodActivity with area code and phone joined into one
     * string; everything else opens PayActivity with the order's pay and result URLs.
     */
    public void handleOrderClick(MyOrderItemEntity orderItem) {
        if (getContext() == null || orderItem == null) {
            return;
        }
        needRefresh = true;
        if (isBalancePending(orderItem)) {
            OrderDetailActivity.start(getActivity(), orderItem.orderNo, orderItem.type);
        } else if (TextUtils.equals(orderItem.payMode, "COD")) {
            CodActivity.start(getActivity(), orderItem.orderNo,
                    orderItem.phoneAreacode + orderItem.phone, "orderList");
        } else {
            PayActivity.start(getActivity(), orderItem.orderNo,
                    orderItem.payUrl, orderItem.payResultUrl,"orderList");
        }
    }

    /**
     * True only when the deposit presale part exists and its balanceStatus equals 11; a null part
     * counts as not pending.
     */
    private boolean isBalancePending(MyOrderItemEntity orderItem) {
        return orderItem.orderDepositPresaleRsp != null
                && orderItem.orderDepositPresaleRsp.balanceStatus == 11;
    }

    @Override
    public void refreshCountdown(boolean refreshOrders) {
        // Only tabs whose orderType is 0 or 11 redraw their cards on each countdown call;
        // refreshOrders also asks every subscriber to reload.
        if (orderType == 0 || orderType == 11) {
            adapter.notifyDataSetChanged();
        }
        if (refreshOrders) {
            RxBus2.getInstance().post("store_user_order_need_refresh");
        }
    }

    private void showReturnOrExchangeDialog() {
        // Any previous dialog is cancelled and a new one built on each call.
        if (this.returnOrExchangeDialog != null) {
            this.returnOrExchangeDialog.cancel();
            this.returnOrExchangeDialog = null;
        }
        if (this.returnOrExchangeDialog == null) {
            this.returnOrExchangeDialog = new ReturnOrExchangeDialog(getActivity());
            this.returnOrExchangeDialog.setOnClickBtnListener(new ReturnOrExchangeDialog.OnClickBtnListener() {
                @Override
                public void onReturn() {
                    if (selectedOrder != null) {
                        // onReturn sends 1 and onExchange sends 2 to cancelOrder, and each does
                        // nothing if selectedOrder is null.
                        presenter.cancelOrder(selectedOrder.orderNo, 1);
                    }
                }

                @Override
                public void onExchange() {
                    if (selectedOrder != null) {
                        presenter.cancelOrder(selectedOrder.orderNo, 2);
                    }
                }
            });
        }

        // An existing after-sale status 1 or 2 wins and is passed with true; otherwise the flags
        // choose 0 when both are allowed, 1 for return only, 2 for exchange only. Example:
        // afterSaleStatus 0, canReturn true, canExchange false gives updateState(false, 1). With
        // no status and neither flag, updateState is not called.
        if (selectedOrder.afterSaleStatus == 1) {
            this.returnOrExchangeDialog.updateState(true, 1);
        } else if (selectedOrder.afterSaleStatus == 2) {
            this.returnOrExchangeDialog.updateState(true, 2);
        } else if (selectedOrder.canReturn && selectedOrder.canExchange) {
            this.returnOrExchangeDialog.updateState(false, 0);
        } else if (selectedOrder.canReturn) {
            this.returnOrExchangeDialog.updateState(false, 1);
        } else if (selectedOrder.canExchange) {
            this.returnOrExchangeDialog.updateState(false, 2);
        }
    }

    @Override
    public void showBalanceCheck(BalanceCheckEntity balanceCheckEntity) {
        // needRefresh makes onStart post a refresh after the user returns from the balance page.
        needRefresh = true;
        ProductDetailActivity.launchBalanceCheck(getActivity(), String.valueOf(balanceCheckEntity.blindProductId), balanceCheckEntity, "balance");
    }

    @Override
    public void showActionResult(boolean success, String errorMsg){
        // Closes the loading view in both cases; success broadcasts a refresh instead of editing
        // the list locally, failure only toasts.
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
        if (success) {
            RxBus2.getInstance().post("store_user_order_need_refresh");
        } else {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*
            触发刷新订单列表：
                1、用户从订单详情返回列表时，是否需要刷新
                2、取消售后申请成功
        */
        if (requestCode ==  this.requestCode
                && resultCode == Activity.RESULT_OK
                && data.getIntExtra("is_need_refresh_order_list", -1) == 1
                && recyclerView != null) {
            RxBus2.getInstance().post("store_user_order_need_refresh");
        }
        // Any OK result from the cancellation screen triggers a refresh.
        if (requestCode == 1110 && resultCode == Activity.RESULT_OK) {
            data.getBooleanExtra("order_cancel_result", false);
            RxBus2.getInstance().post("store_user_order_need_refresh");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 埋点
     * @param event
     * @param pblock
     */
    private void trackEvent(String event, String pblock) {
        // Builds click parameters from the block name and the login state, then reports the event
        // under the my_order page.
        HashMap<String, String> clickParams = RsPathManager.getInstance()
                .buildClickEvent(pblock, RmStoreUser.getInstance().isLoggedIn()).build();
        RmStoreStatisticsHelper.getInstance().onEvent(event, "my_order", clickParams);
    }

}
