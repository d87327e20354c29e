/*
 * Binds a mixed list into a RecyclerView: order rows, a no-orders placeholder row and
 * recommendation rows, each drawn by a delegate registered on MultiItemTypeAdapter. The
 * constructor registers five delegates, and an item's adapterType decides which delegate's
 * isForViewType claims it. For order rows, convertOrder reads a MyOrderItemEntity and sets labels,
 * colours, countdown bars and action buttons from the order type, status, region and flags. It
 * then wires every button to one of the abstract callbacks, which a concrete subclass must
 * implement. The moreShown field is shared state written during each order bind and copied into
 * that row's more-button listener.
 */
package com.rm.store.user.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.buy.view.widget.OrderDepositPresaleView;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.model.entity.MyOrderItemEntity;
import com.rm.store.user.view.widget.MyOrderProductView;

import java.util.List;

/**
 * Abstract: a screen supplies the order actions by overriding the callbacks below, while the
 * adapter only decides which buttons are visible and which callback each one reaches.
 */
public abstract class MyOrderAdapter<T extends RecommendEntity> extends MultiItemTypeAdapter<T> {

    /**
     * Host activity used for strings, drawables and the recommend delegate; the same object goes
     * to the base class as its context.
     */
    private Activity activity;

    /**
     * Scratch flag for the order being bound, meaningful only between the start of convertOrder
     * and the point where its value is copied into the more-button listener.
     */
    private boolean moreShown;

    /**
     * Registering the delegates here, before any bind, is what lets the base adapter resolve a
     * view type per item; a null activity would throw later when the empty or order rows read
     * resources through it.
     */
    public MyOrderAdapter(Activity activity, List<T> data) {
        super(activity, data);
        this.activity = activity;
        this.addItemViewDelegate(new DefaultAdapter());
        this.addItemViewDelegate(new EmptyAdapter());
        this.addItemViewDelegate(new OrderAdapter());
        this.addItemViewDelegate(new RecommendTitleAdapter());
        // The recommendation delegates come from the common widget package and receive the
        // activity for their own binding.
        this.addItemViewDelegate(new RecommendAdapter(this.activity));
    }


    /**
     * Called from the pay-now button of an order row, including when that button is relabelled for
     * a deposit or balance payment.
     */
    public abstract void payOrder(MyOrderItemEntity orderItemEntity);

    /**
     * hasMainService receives the moreShown value of the tapped row.
     */
    public abstract void showMoreMenu(MyOrderItemEntity orderItemEntity, View v, boolean hasMainService);

    public abstract void commentOrder(MyOrderItemEntity orderItemEntity);

    /**
     * Reached from both tv_cancel and tv_cancel_btn, so two buttons in the row share this action.
     */
    public abstract void cancelOrder(MyOrderItemEntity orderItemEntity);

    /**
     * Reached from tv_logistics, whose visibility depends on isShowLogisticsBtn and on the status
     * branches in convertOrder.
     */
    public abstract void viewLogistics(MyOrderItemEntity orderItemEntity);

    public abstract void viewInvoice(MyOrderItemEntity orderItemEntity);

    /**
     * Reached from tv_return_or_exchange, which convertOrder only makes visible in the China
     * region.
     */
    public abstract void returnOrExchange(MyOrderItemEntity orderItemEntity);

    /**
     * Reached by tapping the order card itself rather than one of its buttons.
     */
    public abstract void viewOrderDetail(MyOrderItemEntity orderItemEntity);

    /**
     * 取消预售尾款
     */
    public abstract void cancelBalance(MyOrderItemEntity orderItemEntity);

    /**
     * 支付尾款
     */
    public abstract void payBalance(MyOrderItemEntity orderItemEntity);

    /**
     * 确认收货
     */
    public abstract void confirmReceipt(MyOrderItemEntity orderItemEntity);

    /**
     * Fallback delegate for any adapterType the other four do not claim.
     */
    private class DefaultAdapter<T> implements ItemViewDelegate<RecommendEntity> {

        @Override
        public void convert(ViewHolder holder, RecommendEntity recommendEntity, int position) {
            convertDefault(holder, recommendEntity, position);
        }

        /**
         * Binds nothing, so such rows show the default layout unchanged.
         */
        public void convertDefault(ViewHolder holder, RecommendEntity recommendEntity, int position) {
        }

        @Override
        public boolean isForViewType(RecommendEntity recommendEntity, int position) {
            return isDefaultType(recommendEntity, position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        /**
         * Example: adapterType 1 belongs to the empty delegate and 2 to the order delegate, so
         * both return false here; any other value besides the two recommendation types, such as 0,
         * returns true and lands on this delegate.
         */
        public boolean isDefaultType(RecommendEntity recommendEntity, int position) {
            return !(recommendEntity.adapterType == 1 ||
                    recommendEntity.adapterType == 2 ||
                    recommendEntity.adapterType == RecommendEntity.TYPE_RECOMMEND_TITLE ||
                    recommendEntity.adapterType == RecommendEntity.TYPE_RECOMMEND);
        }
    }

    /**
     * Shows the no-orders placeholder for the item whose adapterType is 1.
     */
    private class EmptyAdapter<T> implements ItemViewDelegate<RecommendEntity> {
        @Override
        public void convert(ViewHolder holder, RecommendEntity recommendEntity, int position) {
            convertEmpty(holder, recommendEntity, position);
        }

        public void convertEmpty(ViewHolder holder, RecommendEntity recommendEntity, int position) {
            holder.setImageDrawable(R.id.iv_no_result, activity.getResources().getDrawable(R.drawable.store_ic_empty_order));
            holder.setText(R.id.tv_no_result, activity.getResources().getString(R.string.store_no_orders));
        }

        @Override
        public boolean isForViewType(RecommendEntity recommendEntity, int position) {
            return isEmptyType(recommendEntity, position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_head_empty_content;
        }

        public boolean isEmptyType(RecommendEntity recommendEntity, int position) {
            return recommendEntity.adapterType == 1;
        }
    }


    /**
     * Binds one order card for items with adapterType 2; those items are cast to
     * MyOrderItemEntity, so any other class with that type would throw ClassCastException.
     */
    private class OrderAdapter<T> implements ItemViewDelegate<RecommendEntity> {
        @Override
        public void convert(ViewHolder holder, RecommendEntity recommendEntity, int position) {
            convertOrder(holder, recommendEntity, position);
        }

        @Override
        public boolean isForViewType(RecommendEntity recommendEntity, int position) {
            return isOrderType(recommendEntity, position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_my_order;
        }

        public boolean isOrderType(RecommendEntity recommendEntity, int position) {
            return recommendEntity.adapterType == 2;
        }


        /**
         * Sets fields common to all orders first, then branches on type 1 (by orderStatus) and
         * type 2 (by blindOrderStatus), then the delivery hint, then click listeners. Later steps
         * can override visibility set earlier, so the order of these blocks decides what finally
         * shows.
         */
        public void convertOrder(ViewHolder holder, RecommendEntity recommendEntity, int position) {

            // The divider above the card is shown only for the row at position 0.
            holder.setVisible(R.id.view_line_top, (position == 0));
            // Cleared before any branch so the previous row's value cannot carry into this one.
            moreShown = false;

            MyOrderItemEntity orderItemEntity = (MyOrderItemEntity) recommendEntity;

            // Creation time is formatted by RmStoreCommonUtils and inserted into the localized
            // order-on template.
            holder.setText(R.id.tv_order_on, String.format(activity.getString(R.string.store_order_on_colon_content), RmStoreCommonUtils.formatDateTime(orderItemEntity.createTime)));

            holder.setText(R.id.tv_product_total_value, String.valueOf(orderItemEntity.totalSkuCount));
            // The total combines the order's currency symbol with the formatted amount through the
            // store_sku_price pattern.
            holder.setText(R.id.tv_total_value, String.format(activity.getString(R.string.store_sku_price), orderItemEntity.currencySymbol, RmStoreCommonUtils.formatPrice(orderItemEntity.orderTotalAmount)));

            MyOrderProductView productView = (MyOrderProductView) holder.getView(R.id.view_product);
            productView.setData(orderItemEntity.purchaseType, orderItemEntity.items, false);

            OrderDepositPresaleView depositPresaleView = (OrderDepositPresaleView) holder.getView(R.id.view_deposit_presale);

            // The presale widget receives the presale response, which is null for orders without
            // one, plus the pay-allowed flag and the discount check.
            depositPresaleView.setData(orderItemEntity.orderDepositPresaleRsp, orderItemEntity.presaleOrderAllowPay, orderItemEntity.hasDiscountProduct());

            // canCancel drives three cancel controls at once; later branches may hide
            // tv_cancel_btn again or move cancel into the more menu.
            holder.setVisible(R.id.tv_cancel, orderItemEntity.canCancel);

            holder.setVisible(R.id.tv_balance_cancel, orderItemEntity.canCancel);

            holder.setVisible(R.id.tv_cancel_btn, orderItemEntity.canCancel);

            // The return/exchange button exists only in the China region; elsewhere it is always
            // hidden.
            if (RegionHelper.get().isChina()) {
                holder.setVisible(R.id.tv_return_or_exchange, orderItemEntity.canReturn || orderItemEntity.canExchange || orderItemEntity.afterSaleStatus == 1 || orderItemEntity.afterSaleStatus == 2);

                // Example: with canReturn and canExchange both true and afterSaleStatus 1, this
                // sets store_return_or_exchange, then the check below overwrites it with
                // store_already_apply_return, so the after-sale state wins.
                if (orderItemEntity.canReturn && orderItemEntity.canExchange) {
                    holder.setText(R.id.tv_return_or_exchange, activity.getString(R.string.store_return_or_exchange));
                } else if (orderItemEntity.canReturn) {
                    holder.setText(R.id.tv_return_or_exchange, activity.getString(R.string.store_return));
                } else if (orderItemEntity.canExchange) {
                    holder.setText(R.id.tv_return_or_exchange, activity.getString(R.string.store_exchange_goods));
                }

                if (orderItemEntity.afterSaleStatus == 1) {
                    holder.setText(R.id.tv_return_or_exchange, activity.getString(R.string.store_already_apply_return));
                } else if (orderItemEntity.afterSaleStatus == 2) {
                    holder.setText(R.id.tv_return_or_exchange, activity.getString(R.string.store_already_apply_exchange));
                }
            } else {
                holder.setVisible(R.id.tv_return_or_exchange, false);
            }

            if (orderItemEntity.type == 1) {//处于发货状态，印度才显示收货按钮

                // Computed once and reused by the status 21/40/41 branch below; always false
                // outside India.
                boolean isShowConfirmReceiptBtn = RegionHelper.get().isIndia() && orderItemEntity.orderStatus == 41;

                // For every type 1 status the label comes from getStateText, while the colour is
                // set per branch below.
                holder.setText(R.id.tv_state, getStateText(orderItemEntity));

                holder.setVisible(R.id.tv_blind_remark, false);

                holder.setVisible(R.id.ll_count_down_balance, false);

                holder.setVisible(R.id.tv_comment, orderItemEntity.showCommentButton());

                holder.setVisible(R.id.tv_confirm_receipt, isShowConfirmReceiptBtn);

                // Shows the red state colour and the unpaid countdown bar; the deposit presale
                // checks below can recolour it or swap the bar.
                if (orderItemEntity.orderStatus == 11) {//待支付

                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_fe122f);

                    holder.setVisible(R.id.ll_count_down, true);

                    holder.setVisible(R.id.rl_count_down_unpaid, true);

                    holder.setVisible(R.id.ll_count_down_paid, false);

                    // The countdown text is computed once from the entity at bind time; nothing in
                    // this bind refreshes it.
                    holder.setText(R.id.tv_count_down, orderItemEntity.getCountDownTimer(mContext));

                    //订金预售商品订单
                    if (orderItemEntity.orderDepositPresaleRsp != null) {
                        // Any presale order here first gets the pay-deposit label, which the
                        // paid-deposit case below may hide or relabel.
                        holder.setText(R.id.tv_pay_now, activity.getString(R.string.store_pay_deposit));
                        //订金已支付
                        if (orderItemEntity.orderDepositPresaleRsp.depositStatus == 21) {
                            //待支付尾款(尾款支付开始时间没到，尾款订单取消按钮才显示，不显示“去支付”按钮，支付时间到了才显示去支付按钮)
                            if (!orderItemEntity.presaleOrderAllowPay) {
                                // Deposit paid but balance not yet payable: the colour turns grey,
                                // matching getStateText's deposit-paid label.
                                holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);

                                // With cancel allowed, the unpaid bar is swapped for the paid bar
                                // with only cancel actions left; without cancel nothing remains,
                                // so the whole bar is hidden.
                                if (orderItemEntity.canCancel) {
                                    holder.setVisible(R.id.rl_count_down_unpaid, false);
                                    holder.setVisible(R.id.ll_count_down_paid, true);
                                    holder.setVisible(R.id.tv_more, false);
                                    holder.setVisible(R.id.tv_logistics, false);
                                    holder.setVisible(R.id.tv_invoice, false);
                                } else {
                                    holder.setVisible(R.id.ll_count_down, false);
                                }
                            } else {
                                // Balance payment is open, so the same pay button is relabelled
                                // and still routes to payOrder.
                                holder.setText(R.id.tv_pay_now, activity.getResources().getString(R.string.store_pay_the_balance_advance));
                            }
                        }
                    }
                } else if (orderItemEntity.orderStatus == 21 || orderItemEntity.orderStatus == 40 || orderItemEntity.orderStatus == 41) {
                    // Paid-bar layout for statuses 21, 40 and 41: more and invoice are hidden,
                    // leaving logistics, confirm receipt and cancel.
                    holder.setVisible(R.id.ll_count_down, true);

                    holder.setVisible(R.id.rl_count_down_unpaid, false);
                    holder.setVisible(R.id.ll_count_down_paid, true);

                    holder.setVisible(R.id.tv_more, false);
                    holder.setVisible(R.id.tv_invoice, false);

                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);

                    // When logistics and confirm receipt both show, cancel moves from its own
                    // button into the more menu; moreShown stays false, so the menu receives
                    // hasMainService false.
                    if (orderItemEntity.isShowLogisticsBtn() && isShowConfirmReceiptBtn) {
                        holder.setVisible(R.id.tv_logistics, true);
                        //更多按钮
                        if (orderItemEntity.canCancel) {
                            holder.setVisible(R.id.tv_more, true);
                            holder.setVisible(R.id.tv_cancel_btn, false);
                        }
                    } else {
                        // Without confirm receipt, logistics follows its own flag and cancel keeps
                        // its standalone button.
                        holder.setVisible(R.id.tv_logistics, orderItemEntity.isShowLogisticsBtn());
                    }
                    //如果物流、确认收货、取消按钮都没有显示，则按钮布局不显示
                    if (!orderItemEntity.isShowLogisticsBtn() && !isShowConfirmReceiptBtn && !orderItemEntity.canCancel) {
                        holder.setVisible(R.id.ll_count_down, false);
                    }

                } else {
                    // For the remaining statuses the bar appears only if logistics, invoice or
                    // comment applies; otherwise the else branch hides it.
                    if (orderItemEntity.isShowLogisticsBtn() || !TextUtils.isEmpty(orderItemEntity.invoiceUrl) || orderItemEntity.showCommentButton()) {
                        holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);

                        // Status 99 hides the bar even when those buttons would apply.
                        if (orderItemEntity.orderStatus == 99) {
                            holder.setVisible(R.id.ll_count_down, false);
                        } else {
                            holder.setVisible(R.id.ll_count_down, true);

                            holder.setVisible(R.id.rl_count_down_unpaid, false);

                            holder.setVisible(R.id.ll_count_down_paid, true);

                            holder.setVisible(R.id.tv_cancel_btn, false);

                            // Only when logistics, invoice, comment and some after-sale option all
                            // apply does the invoice button give way to the more button, with
                            // moreShown set for this row.
                            if (orderItemEntity.isShowLogisticsBtn() && !TextUtils.isEmpty(orderItemEntity.invoiceUrl) && orderItemEntity.showCommentButton()
                                    && (orderItemEntity.canReturn || orderItemEntity.canExchange || orderItemEntity.afterSaleStatus == 1
                                    || orderItemEntity.afterSaleStatus == 2)) {
                                holder.setVisible(R.id.tv_more, true);
                                holder.setVisible(R.id.tv_invoice, false);
                                holder.setVisible(R.id.tv_logistics, true);

                                // Reset on every bind; the row's value is what onMoreClick
                                // passes to showMoreMenu as hasMainService.
                                moreShown = true;
                            } else {
                                // Otherwise logistics and invoice each show by their own
                                // condition, with no more button.
                                holder.setVisible(R.id.tv_more, false);
                                holder.setVisible(R.id.tv_logistics, orderItemEntity.isShowLogisticsBtn());
                                holder.setVisible(R.id.tv_invoice, !TextUtils.isEmpty(orderItemEntity.invoiceUrl));
                            }

                        }

                        // A China price-guarantee order always gets the more button, even when
                        // moreShown stayed false, so its menu opens with hasMainService false.
                        if (RegionHelper.get().isChina() && orderItemEntity.isPriceGuarantee) {
                            holder.setVisible(R.id.tv_more, true);
                        }
                    } else {
                        // No action applies, so only the grey state text remains.
                        holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                        holder.setVisible(R.id.ll_count_down, false);
                    }
                }
            } else if (orderItemEntity.type == 2) {

                // Type 2 orders use their own state text and show the remark line, though statuses
                // 31 and 99 hide it again below.
                holder.setText(R.id.tv_state, getBlindStateText(orderItemEntity));

                holder.setVisible(R.id.tv_blind_remark, true);

                holder.setText(R.id.tv_blind_remark, orderItemEntity.blindRemark);

                // The paid bar and confirm receipt start hidden for this type; only the
                // cancel-only case below turns the paid bar back on.
                holder.setVisible(R.id.ll_count_down_paid, false);

                holder.setVisible(R.id.tv_confirm_receipt, false);

                // Status 11 for this type mirrors the regular unpaid layout, with the red colour
                // and countdown text.
                if (orderItemEntity.blindOrderStatus == 11) {
                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_fe122f);

                    holder.setVisible(R.id.ll_count_down, true);

                    holder.setVisible(R.id.rl_count_down_unpaid, true);

                    holder.setVisible(R.id.ll_count_down_balance, false);

                    holder.setText(R.id.tv_count_down, orderItemEntity.getCountDownTimer(mContext));
                } else if (orderItemEntity.blindOrderStatus == 21) {
                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                    // showBalancePay takes precedence over canCancel: the balance bar is shown and
                    // the cancel layout is not.
                    if (orderItemEntity.showBalancePay) {
                        holder.setVisible(R.id.ll_count_down, true);
                        holder.setVisible(R.id.rl_count_down_unpaid, false);
                        holder.setVisible(R.id.ll_count_down_balance, true);
                    } else if (orderItemEntity.canCancel) {//云盲盒是否支持取消
                        holder.setVisible(R.id.ll_count_down, true);
                        holder.setVisible(R.id.rl_count_down_unpaid, false);
                        holder.setVisible(R.id.ll_count_down_balance, false);

                        holder.setVisible(R.id.ll_count_down_paid, true);
                        holder.setVisible(R.id.tv_more, false);
                        holder.setVisible(R.id.tv_logistics, false);
                        holder.setVisible(R.id.tv_invoice, false);
                        holder.setVisible(R.id.tv_comment, false);

                    } else {
                        // Neither balance payment nor cancel applies, so no action bar.
                        holder.setVisible(R.id.ll_count_down, false);
                    }
                } else if (orderItemEntity.blindOrderStatus == 31) {
                    // Statuses 31 and 99 drop both the remark and the action bar.
                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                    holder.setVisible(R.id.tv_blind_remark, false);
                    holder.setVisible(R.id.ll_count_down, false);
                } else if (orderItemEntity.blindOrderStatus == 99) {
                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                    holder.setVisible(R.id.tv_blind_remark, false);
                    holder.setVisible(R.id.ll_count_down, false);
                }
            }


            // Hidden first so the later blocks only need to turn it on; without this a reused row
            // view could keep another order's hint.
            holder.setVisible(R.id.ll_delivery_hint, false);

            // The ETA hint applies to type 1 orders with a non-zero etaMaxDays; a zero etaMaxDays
            // skips it even when etaMinDays is set.
            if (orderItemEntity.etaMaxDays != 0 && orderItemEntity.type == 1) {
                if (orderItemEntity.orderStatus == 21 || orderItemEntity.orderStatus == 31
                        || orderItemEntity.orderStatus == 40) {
                    holder.setVisible(R.id.ll_delivery_hint, true);
                    // For statuses 21, 31 and 40 the estimate counts from TimeManager's current
                    // time plus the day count from the ETA range, converted to milliseconds.
                    String arrivalDate = RmStoreCommonUtils.formatMonthDayYear(TimeManager.getInstance().getCurrentTime() +
                            RmStoreCommonUtils.daysToMillis(RmStoreCommonUtils.average(orderItemEntity.etaMaxDays, orderItemEntity.etaMinDays)));
                    holder.setText(R.id.tv_delivery_value, String.format(activity.getResources().getString(R.string.store_order_delivery_hint), arrivalDate));
                } else if (orderItemEntity.orderStatus == 41) {
                    holder.setVisible(R.id.ll_delivery_hint, true);
                    // For status 41 the estimate counts from deliveredTime while ofdTime is 0; a
                    // non-zero ofdTime shows the fixed delivered text instead.
                    if (orderItemEntity.ofdTime == 0) {
                        String arrivalDate = RmStoreCommonUtils.formatMonthDayYear(orderItemEntity.deliveredTime +
                                RmStoreCommonUtils.daysToMillis(RmStoreCommonUtils.average(orderItemEntity.etaMaxDays, orderItemEntity.etaMinDays)));
                        holder.setText(R.id.tv_delivery_value, String.format(activity.getResources().getString(R.string.store_order_delivery_hint), arrivalDate));
                    } else {
                        holder.setText(R.id.tv_delivery_value, activity.getResources().getString(R.string.store_order_delivered_hint));
                    }
                } else {
                    holder.setVisible(R.id.ll_delivery_hint, false);
                }
            }

            // Runs after the ETA block, so for a paid deposit whose balanceStatus is 99 the
            // deposit return text replaces any ETA hint on the same view.
            if (orderItemEntity.orderDepositPresaleRsp != null &&
                    orderItemEntity.orderDepositPresaleRsp.depositStatus == 21 &&
                    orderItemEntity.orderDepositPresaleRsp.balanceStatus == 99) {
                holder.setVisible(R.id.ll_delivery_hint, true);
                holder.setText(R.id.tv_delivery_value, activity.getResources().getString(R.string.store_deposit_return_hint));
            }

            // Listeners are set again on every bind, so each one captures this bind's entity.
            holder.setOnClickListener(R.id.tv_pay_now, v -> onPayClick(orderItemEntity, v));
            holder.setOnClickListener(R.id.tv_comment, v -> onCommentClick(orderItemEntity, v));
            holder.setOnClickListener(R.id.tv_cancel, v -> onCancelClick(orderItemEntity, v));
            holder.setOnClickListener(R.id.tv_cancel_btn, v -> onCancelBtnClick(orderItemEntity, v));
            holder.setOnClickListener(R.id.tv_logistics, v -> onLogisticsClick(orderItemEntity, v));
            holder.setOnClickListener(R.id.tv_invoice, v -> onInvoiceClick(orderItemEntity, v));
            holder.setOnClickListener(R.id.tv_return_or_exchange, v -> onReturnClick(orderItemEntity, v));
            // Copied into a local because a lambda reading the field would see whatever the next
            // bind wrote, not this row's value.
            final boolean rowMoreShown = moreShown;
            holder.setOnClickListener(R.id.tv_more, v -> onMoreClick(orderItemEntity, v, rowMoreShown));
            holder.itemView.setOnClickListener(v -> onItemClick(orderItemEntity, v));

            // Balance cancel and pay reach the presale balance callbacks, separate from
            // cancelOrder and payOrder.
            holder.setOnClickListener(R.id.tv_balance_cancel, v -> onBalanceCancelClick(orderItemEntity, v));
            holder.setOnClickListener(R.id.tv_balance_pay, v -> onBalancePayClick(orderItemEntity, v));
            holder.setOnClickListener(R.id.tv_confirm_receipt, v -> onConfirmReceiptClick(orderItemEntity, v));
        }


        /**
         * Each click helper ignores the tapped view and forwards only the entity, except
         * onMoreClick, which also passes the view and the captured flag.
         */
        private void onPayClick(MyOrderItemEntity orderItemEntity, View v) {
            payOrder(orderItemEntity);
        }

        private void onCommentClick(MyOrderItemEntity orderItemEntity, View v) {
            commentOrder(orderItemEntity);
        }

        private void onCancelClick(MyOrderItemEntity orderItemEntity, View v) {
            cancelOrder(orderItemEntity);
        }

        /**
         * Same action as onCancelClick; one helper exists for each of the two cancel buttons.
         */
        private void onCancelBtnClick(MyOrderItemEntity orderItemEntity, View v) {
            cancelOrder(orderItemEntity);
        }

        private void onLogisticsClick(MyOrderItemEntity orderItemEntity, View v) {
            viewLogistics(orderItemEntity);
        }

        private void onInvoiceClick(MyOrderItemEntity orderItemEntity, View v) {
            viewInvoice(orderItemEntity);
        }

        private void onReturnClick(MyOrderItemEntity orderItemEntity, View v) {
            returnOrExchange(orderItemEntity);
        }

        private void onMoreClick(MyOrderItemEntity orderItemEntity, View v, boolean hasMainService) {
            showMoreMenu(orderItemEntity, v, hasMainService);
        }

        private void onItemClick(MyOrderItemEntity orderItemEntity, View v) {
            viewOrderDetail(orderItemEntity);
        }

        private void onBalanceCancelClick(MyOrderItemEntity orderItemEntity, View v) {
            cancelBalance(orderItemEntity);
        }

        private void onBalancePayClick(MyOrderItemEntity orderItemEntity, View v) {
            payBalance(orderItemEntity);
        }

        private void onConfirmReceiptClick(MyOrderItemEntity orderItemEntity, View v) {
            confirmReceipt(orderItemEntity);
        }

        /**
         * Status 11 reads as deposit paid instead of to be paid when the deposit is paid
         * (depositStatus 21) but the balance cannot yet be paid. Statuses 61 and 99 share the
         * cancelled title, 21 and 31 share the paid title, and any unlisted status gives an empty
         * label.
         */
        private String getStateText(MyOrderItemEntity orderItemEntity) {
            switch (orderItemEntity.orderStatus) {
                case 11:
                    if (orderItemEntity.orderDepositPresaleRsp != null && !orderItemEntity.presaleOrderAllowPay &&
                            orderItemEntity.orderDepositPresaleRsp.depositStatus == 21) {
                        return activity.getString(R.string.store_deposit_paid_title);
                    }
                    return activity.getString(R.string.store_to_be_paid_title);
                case 41:
                    return activity.getString(R.string.store_shipping_title);
                case 40:
                    return activity.getString(R.string.store_to_be_delivered_title);
                case 61:
                case 99:
                    return activity.getString(R.string.store_cancelled_title);
                case 21:
                case 31:
                    return activity.getString(R.string.store_paid_title);
                case 51:
                    return activity.getString(R.string.store_delivered_title);
                default:
                    return "";
            }
        }

        private String getBlindStateText(MyOrderItemEntity orderItemEntity) {
            // Guard for type 1 orders, whose labels come from getStateText; convertOrder only
            // calls this method from its type 2 branch.
            if (orderItemEntity.type == 1) {
                return "";
            }
            switch (orderItemEntity.blindOrderStatus) {
                case 11:
                    return activity.getString(R.string.store_to_be_paid_title);
                case 21:
                case 31:
                    return activity.getString(R.string.store_paid_title);
                case 99:
                    return activity.getString(R.string.store_cancelled_title);
                default:
                    return "";
            }
        }
    }
}
