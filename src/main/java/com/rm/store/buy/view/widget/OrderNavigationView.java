/*
 * Renders an order's progress as a vertical list of step rows inside a collapsible panel.
 * bindOrderDetail chooses one of four step sequences (refund, deposit, normal or prebook) from the
 * order's status and type, builds OrderNavigationEntity rows, and stores them on the order's
 * navigations field. It then either rebinds the existing row views when the count matches or
 * inflates new ones. A row's look depends on its type (0 first, 1 middle, anything else end) and
 * on isSelect, which the builders set from whether the step's timestamp is nonzero. The toggle row
 * and setUnfold both go through updateUnfold, which switches the content height between
 * wrap_content and a fixed dp_73 height and keeps the unfolded flag in step.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.buy.model.entity.OrderDetailEntity;
import com.rm.store.buy.model.entity.OrderNavigationEntity;
import com.rm.store.common.other.RmStoreCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 订单流程
 */
public class OrderNavigationView extends LinearLayout {

    /**
     * 内容布局
     */
    private LinearLayout contentLayout;

    /**
     * 展开布局
     */
    private RelativeLayout openLayout;

    /**
     * 箭头
     */
    private ImageView arrowView;

    /**
     * 是否展开
     */
    private boolean unfolded;

    /**
     * 订单状态名称
     */
    private final String[] statusNames = new String[]{
            getResources().getString(R.string.store_order_placed),
            getResources().getString(R.string.store_order_confirmation),
            getResources().getString(R.string.store_order_shipped),
            getResources().getString(R.string.store_order_delivered)
    };

    /**
     * 预约订单状态名称
     */
    private final String[] prebookStatusNames = new String[]{
            getResources().getString(R.string.store_order_placed),
            getResources().getString(R.string.store_prebook),
            getResources().getString(R.string.store_full_paid)
    };

    /**
     * 退款订单状态名称
     */
    private final String[] refundStatusNames = new String[]{
            getResources().getString(R.string.store_returning),
            getResources().getString(R.string.store_processing),
            getResources().getString(R.string.store_refunding)
    };

    /**
     * 定金订单状态名称
     */
    private final String[] depositStatusNames = new String[]{
            getResources().getString(R.string.store_order_placed),
            getResources().getString(R.string.store_deposit_paid),
            getResources().getString(R.string.store_balance_paid),
            getResources().getString(R.string.store_order_shipped),
            getResources().getString(R.string.store_order_delivered)
    };

    /**
     * Each constructor must run getView before any public call, because getView assigns
     * contentLayout, openLayout and arrowView, which bindOrderDetail and setUnfold use without
     * null checks. The status-name arrays are field initializers, so they run after super(...) and
     * can already read resources.
     */
    public OrderNavigationView(Context context) {
        super(context);
        initLayout();
        addView(getView());
    }

    public OrderNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        addView(getView());
    }

    public OrderNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        addView(getView());
    }

    /**
     * 布局
     */
    private void initLayout() {
        // Forces full width and content-wrapping height; when params already exist they are
        // modified in place rather than replaced.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置是否展开
     *
     * @param unfolded {@link #unfolded}
     */
    public void setUnfold(boolean unfolded) {
        // Public entry to the same path a toggle click takes, so the arrow icon, the content
        // height and the unfolded flag stay consistent.
        updateUnfold(unfolded);
    }

    /**
     * 显示视图
     */
    private View getView() {
        // Inflated with this as parent but not attached, so the root's XML layout attributes are
        // applied; the constructor adds the returned view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_order_detail_navigation, this, false);
        contentLayout = view.findViewById(R.id.ll_order_navigation_content);
        arrowView = view.findViewById(R.id.lv_arrow);
        openLayout = view.findViewById(R.id.ll_open);
        openLayout.setOnClickListener(v -> {
            onToggleClick(v);
        });
        return view;
    }

    /**
     * 切换点击
     */
    private void onToggleClick(View view) {
        updateUnfold(!unfolded);
    }

    /**
     * 获取订单状态流程条目视图
     */
    private View createNavigationItemView(OrderNavigationEntity orderNavigationEntity) {
        // Builds a new row; the binding rules here are duplicated in bindNavigationItem, so both
        // must change together or reused rows will look different from fresh ones.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_item_order_detail_navigation, this, false);
        ImageView lineView = view.findViewById(R.id.lv_line);
        ImageView selectView = view.findViewById(R.id.lv_select);
        TextView contentView = view.findViewById(R.id.tv_content_text);
        TextView timeView = view.findViewById(R.id.tv_time);
        // Only type 0 (the first step) hides the connector line; INVISIBLE still reserves its
        // space, so the icons stay in one column.
        lineView.setVisibility(orderNavigationEntity.type == 0 ? View.INVISIBLE : View.VISIBLE);
        lineView.setSelected(orderNavigationEntity.isSelect);
        // A reached step always shows the check icon whatever its type; an unreached step shows
        // the center icon if it is a middle step (type 1) and the end icon otherwise.
        if (orderNavigationEntity.isSelect) {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval2_check));
        } else if (orderNavigationEntity.type == 1) {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_ic_order_navigation_center));
        } else {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_ic_order_navigation_end));
        }
        contentView.setText(orderNavigationEntity.name);
        contentView.setTextColor(orderNavigationEntity.isSelect ? getResources().getColor(R.color.black)
                : getResources().getColor(R.color.store_color_666666));
        // Only reached steps show a formatted time; unreached ones get an empty string, so their
        // unset time of 0 is never formatted.
        timeView.setText(orderNavigationEntity.isSelect ? RmStoreCommonUtils.formatDateTime(orderNavigationEntity.time) : "");
        timeView.setTextColor(orderNavigationEntity.isSelect ? getResources().getColor(R.color.black)
                : getResources().getColor(R.color.store_color_666666));
        return view;
    }

    /**
     * 订单详情
     */
    public void bindOrderDetail(OrderDetailEntity orderDetailEntity) {
        // With a null order the view is only hidden; existing rows and navigations stay as they
        // were.
        if (orderDetailEntity == null) {
            // 订单详情为空的时候不显示
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // 生成流程的信息
        buildNavigations(orderDetailEntity);

        // 只有两个条目时不显示展开
        openLayout.setVisibility(orderDetailEntity.navigations.size() == 2 ? View.GONE : View.VISIBLE);

        // buildNavigations has just replaced navigations, so its size reflects this order. The
        // toggle above is hidden for exactly two steps, e.g. a refund flow of type "1". If an
        // order goes from 4 steps to 4 steps, the same 4 row views are rebound; going from 4 to 3
        // clears them and inflates 3 new ones.
        if (orderDetailEntity.navigations.size() == contentLayout.getChildCount()) {
            // 已有状态和展示状态的个数一致可以复用前一步的视图
            for (int i = 0; i < orderDetailEntity.navigations.size(); i++) {
                // Reuse works because every child was inflated by createNavigationItemView, so the
                // row ids are present in it.
                bindNavigationItem(contentLayout.getChildAt(i), orderDetailEntity.navigations.get(i));
            }
        } else {
            // 个数不一致时重新生成条目
            contentLayout.removeAllViews();
            // A type that matches no builder yields an empty list, which leaves the content empty
            // after removeAllViews.
            for (OrderNavigationEntity orderNavigationBean : orderDetailEntity.navigations) {
                contentLayout.addView(createNavigationItemView(orderNavigationBean));
            }
        }
    }

    /**
     * 刷新已有条目视图
     *
     * @param orderNavigationEntity 导航条目信息
     */
    private void bindNavigationItem(View navigationView, OrderNavigationEntity orderNavigationEntity) {
        // Same rules as createNavigationItemView, applied to an existing row so that a rebind
        // avoids inflating it again.
        ImageView lineView = navigationView.findViewById(R.id.lv_line);
        ImageView selectView = navigationView.findViewById(R.id.lv_select);
        TextView contentView = navigationView.findViewById(R.id.tv_content_text);
        TextView timeView = navigationView.findViewById(R.id.tv_time);
        lineView.setVisibility(orderNavigationEntity.type == 0 ? View.INVISIBLE : View.VISIBLE);
        lineView.setSelected(orderNavigationEntity.isSelect);
        if (orderNavigationEntity.isSelect) {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval2_check));
        } else if (orderNavigationEntity.type == 1) {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_ic_order_navigation_center));
        } else {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_ic_order_navigation_end));
        }
        contentView.setText(orderNavigationEntity.name);
        contentView.setTextColor(orderNavigationEntity.isSelect ? getResources().getColor(R.color.black)
                : getResources().getColor(R.color.store_color_666666));
        timeView.setText(orderNavigationEntity.isSelect ? RmStoreCommonUtils.formatDateTime(orderNavigationEntity.time) : "");
        timeView.setTextColor(orderNavigationEntity.isSelect ? getResources().getColor(R.color.black)
                : getResources().getColor(R.color.store_color_666666));
    }

    /**
     * 更新展开和收起
     *
     * @param isUnfolded 是否展开
     */
    private void updateUnfold(boolean isUnfolded) {
        // Nothing calls this during construction, so until setUnfold or a toggle click the content
        // keeps the height from its layout XML while unfolded reads false.
        if (isUnfolded) {
            unfolded = true;
            arrowView.setImageResource(R.drawable.store_ic_top_arrow);
            LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            contentLayout.setLayoutParams(layoutParams);
            contentLayout.requestLayout();
        } else {
            unfolded = false;
            arrowView.setImageResource(R.drawable.store_ic_bottom_arrow);
            LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
            // Collapsed height is the dp_73 dimension in pixels; rows beyond that height are
            // clipped instead of removed.
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_73);
            contentLayout.setLayoutParams(layoutParams);
            // requestLayout after changing the height so the parent measures again and the panel
            // actually resizes.
            contentLayout.requestLayout();
        }
    }


    /**
     * 生成流程的信息
     */
    private void buildNavigations(OrderDetailEntity orderDetailEntity) {
        // Branch order matters: a status-99 order with a non-empty refund flow type shows the
        // refund flow even if its type is 1 or 2. Type 1 picks deposit only when
        // orderDepositPresaleRsp is present, and any other type leaves the list empty.
        List<OrderNavigationEntity> orderNavigationEntityList = new ArrayList<>();

        // 退款的订单
        if (orderDetailEntity.orderStatus == 99
                && !TextUtils.isEmpty(orderDetailEntity.refundStateflowType)) {
            addRefundNavigations(orderDetailEntity, orderNavigationEntityList);
        } else if (orderDetailEntity.type == 1) {
            if (orderDetailEntity.orderDepositPresaleRsp != null) {
                // 定金的订单
                addDepositNavigations(orderDetailEntity, orderNavigationEntityList);
            } else {
                // 正常订单
                addNormalNavigations(orderDetailEntity, orderNavigationEntityList);
            }
        } else if (orderDetailEntity.type == 2) {
            // 预约订单
            addPrebookNavigations(orderDetailEntity, orderNavigationEntityList);
        }

        // Mutates the caller's entity; bindOrderDetail reads the result back from navigations
        // instead of from a return value.
        orderDetailEntity.navigations = orderNavigationEntityList;
    }

    /**
     * 生成普通流程的信息
     */
    private void addNormalNavigations(OrderDetailEntity orderDetailEntity, List<OrderNavigationEntity> orderNavigationEntityList) {
        // 下单
        orderNavigationEntityList.add(new OrderNavigationEntity(statusNames[0], orderDetailEntity.createTime, 0, true));
        // A cancelledTime of 0 means not cancelled: every remaining step is listed and marked
        // reached only when its own time is nonzero. For example, paidTime set with deliveredTime
        // and finishedTime both 0 gives placed ✓, confirmed ✓, shipped ✗, delivered ✗.
        if (orderDetailEntity.cancelledTime == 0) {
            // 已确认
            OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(statusNames[1],
                    orderDetailEntity.paidTime, 1, orderDetailEntity.paidTime == 0 ? false : true);
            orderNavigationEntityList.add(orderNavigationEntity);

            // 购买类型 14 不显示发货
            if (orderDetailEntity.purchaseType != 14) {
                // 已发货
                orderNavigationEntity = new OrderNavigationEntity(statusNames[2],
                        orderDetailEntity.deliveredTime, 1, orderDetailEntity.deliveredTime == 0 ? false : true);
                orderNavigationEntityList.add(orderNavigationEntity);
            }

            // 已送达
            orderNavigationEntity = new OrderNavigationEntity(statusNames[3],
                    orderDetailEntity.finishedTime, 2, orderDetailEntity.finishedTime == 0 ? false : true);
            orderNavigationEntityList.add(orderNavigationEntity);
        } else {
            // A cancelled order lists only the steps it actually reached, then a cancelled end
            // step. Cancelled after payment but before shipping gives placed, confirmed,
            // cancelled; cancelled before payment gives just 2 rows, which hides the toggle.
            if (orderDetailEntity.paidTime != 0) {
                // 已确认
                OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(
                        statusNames[1], orderDetailEntity.paidTime, 1, true);
                orderNavigationEntityList.add(orderNavigationEntity);
            }
            if (orderDetailEntity.deliveredTime != 0) {
                // 购买类型 14 不显示发货
                if (orderDetailEntity.purchaseType != 14) {
                    // 已发货
                    OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(
                            statusNames[2], orderDetailEntity.deliveredTime, 1, true);
                    orderNavigationEntityList.add(orderNavigationEntity);
                }
            }

            // 已取消
            OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(
                    getResources().getString(R.string.store_order_cancelled), orderDetailEntity.cancelledTime, 2, true);
            orderNavigationEntityList.add(orderNavigationEntity);
        }
    }

    /**
     * 生成预约订单流程的信息
     */
    private void addPrebookNavigations(OrderDetailEntity orderDetailEntity, List<OrderNavigationEntity> orderNavigationEntityList) {
        // 下单
        orderNavigationEntityList.add(new OrderNavigationEntity(prebookStatusNames[0], orderDetailEntity.createTime, 0, true));
        // An uncancelled prebook order always has 3 rows; a cancelled one has 2 or 3, depending on
        // whether paidTime was set.
        if (orderDetailEntity.cancelledTime == 0) {
            // 已预约
            OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(prebookStatusNames[1],
                    orderDetailEntity.paidTime, 1, orderDetailEntity.paidTime == 0 ? false : true);
            orderNavigationEntityList.add(orderNavigationEntity);
            // 全款已付
            orderNavigationEntity = new OrderNavigationEntity(prebookStatusNames[2],
                    orderDetailEntity.finishedTime, 2, orderDetailEntity.finishedTime == 0 ? false : true);
            orderNavigationEntityList.add(orderNavigationEntity);
        } else {
            if (orderDetailEntity.paidTime != 0) {
                // 已预约
                OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(
                        prebookStatusNames[1], orderDetailEntity.paidTime, 1, true);
                orderNavigationEntityList.add(orderNavigationEntity);
            }
            // 已取消
            OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(
                    getResources().getString(R.string.store_order_cancelled), orderDetailEntity.cancelledTime,
                    2, true);
            orderNavigationEntityList.add(orderNavigationEntity);
        }
    }

    /**
     * 生成退款订单流程的信息
     */
    private void addRefundNavigations(OrderDetailEntity orderDetailEntity, List<OrderNavigationEntity> orderNavigationEntityList) {
        // Refund flows have no placed step: the first row uses cancelledTime and is always
        // reached, and the last row is reached once refundedTime is nonzero. A non-empty flow type
        // other than "1" or "2" adds nothing.
        if (TextUtils.equals(orderDetailEntity.refundStateflowType, "1")) {
            // 处理中
            OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(refundStatusNames[1],
                    orderDetailEntity.cancelledTime, 0, true);
            orderNavigationEntityList.add(orderNavigationEntity);
            // 退款中
            orderNavigationEntity = new OrderNavigationEntity(refundStatusNames[2],
                    orderDetailEntity.refundedTime, 2, orderDetailEntity.refundedTime == 0 ? false : true);
            orderNavigationEntityList.add(orderNavigationEntity);
        } else if (TextUtils.equals(orderDetailEntity.refundStateflowType, "2")) {
            // 退货中
            OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(refundStatusNames[0],
                    orderDetailEntity.cancelledTime, 0, true);
            orderNavigationEntityList.add(orderNavigationEntity);
            // 处理中
            orderNavigationEntity = new OrderNavigationEntity(refundStatusNames[1],
                    orderDetailEntity.returnedTime, 1, orderDetailEntity.returnedTime == 0 ? false : true);
            orderNavigationEntityList.add(orderNavigationEntity);
            // 退款中
            orderNavigationEntity = new OrderNavigationEntity(refundStatusNames[2],
                    orderDetailEntity.refundedTime, 2, orderDetailEntity.refundedTime == 0 ? false : true);
            orderNavigationEntityList.add(orderNavigationEntity);
        }
    }

    /**
     * 生成定金流程的信息
     */
    private void addDepositNavigations(OrderDetailEntity orderDetailEntity, List<OrderNavigationEntity> orderNavigationEntityList) {
        // 下单
        orderNavigationEntityList.add(new OrderNavigationEntity(depositStatusNames[0], orderDetailEntity.createTime, 0, true));
        // orderDepositPresaleRsp is non-null here because buildNavigations only routes to this
        // method when it is present. An uncancelled deposit order always has 5 rows.
        if (orderDetailEntity.cancelledTime == 0) {
            // 定金已支付
            OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(depositStatusNames[1],
                    orderDetailEntity.orderDepositPresaleRsp.depositPaidTime, 1,
                    orderDetailEntity.orderDepositPresaleRsp.depositPaidTime == 0 ? false : true);
            orderNavigationEntityList.add(orderNavigationEntity);

            // 尾款支付
            orderNavigationEntity = new OrderNavigationEntity(depositStatusNames[2],
                    orderDetailEntity.orderDepositPresaleRsp.balancePaidTime, 1,
                    orderDetailEntity.orderDepositPresaleRsp.balancePaidTime != 0);
            orderNavigationEntityList.add(orderNavigationEntity);

            // 已发货
            orderNavigationEntity = new OrderNavigationEntity(depositStatusNames[3],
                    orderDetailEntity.deliveredTime, 1, orderDetailEntity.deliveredTime != 0);
            orderNavigationEntityList.add(orderNavigationEntity);

            // 已送达
            orderNavigationEntity = new OrderNavigationEntity(depositStatusNames[4],
                    orderDetailEntity.finishedTime, 2, orderDetailEntity.finishedTime != 0);
            orderNavigationEntityList.add(orderNavigationEntity);
        } else {
            // When cancelled, each of the deposit, balance and shipped steps appears only if its
            // time is nonzero, so the list has between 2 and 5 rows and always ends with the
            // cancelled step.
            if (orderDetailEntity.orderDepositPresaleRsp.depositPaidTime != 0) {
                // 定金支付
                OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(
                        depositStatusNames[1], orderDetailEntity.orderDepositPresaleRsp.depositPaidTime, 1, true);
                orderNavigationEntityList.add(orderNavigationEntity);
            }

            if (orderDetailEntity.orderDepositPresaleRsp.balancePaidTime != 0) {
                // 尾款支付
                OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(
                        depositStatusNames[2], orderDetailEntity.orderDepositPresaleRsp.balancePaidTime, 1, true);
                orderNavigationEntityList.add(orderNavigationEntity);
            }

            if (orderDetailEntity.deliveredTime != 0) {
                // 已发货
                OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(
                        depositStatusNames[3], orderDetailEntity.deliveredTime, 1, true);
                orderNavigationEntityList.add(orderNavigationEntity);
            }

            // 已取消
            OrderNavigationEntity orderNavigationEntity = new OrderNavigationEntity(
                    getResources().getString(R.string.store_order_cancelled), orderDetailEntity.cancelledTime, 2, true);
            orderNavigationEntityList.add(orderNavigationEntity);
        }
    }
}
