/*
 * Shows a birthday popup that lists gift coupons in a vertical list. The constructor creates the
 * coupon list and its adapter before inflating the view, because initView attaches that adapter to
 * the RecyclerView. setCoupons later resizes the rounded content panel from the coupon count,
 * writes the count into the description and refills the list. The dialog is cancelled either from
 * the close icon or from the adapter's listener callback.
 */
package com.rm.store.membership.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.RoundView;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.membership.model.entity.MembershipGiftCouponEntity;
import com.rm.store.membership.view.adapter.MembershipGiftCouponAdapter;

import java.util.ArrayList;
import java.util.List;

public class MembershipBirthdayGiftDialog extends CommonBaseDialog {

    private RoundView contentView;
    private TextView descriptionView;
    /**
     * Created once in the constructor and passed to the adapter. setCoupons clears and refills
     * this same instance instead of assigning a new one, then notifies the adapter that was built
     * over it.
     */
    private List<MembershipGiftCouponEntity> coupons;
    private MembershipGiftCouponAdapter couponAdapter;

    public MembershipBirthdayGiftDialog(Context context) {
        super(context);
        coupons = new ArrayList<>();
        couponAdapter = new MembershipGiftCouponAdapter(getOwnerActivity(), R.layout.store_adapter_membership_gift_coupon,
                coupons);
        // Any change event from a coupon row cancels the dialog.
        couponAdapter.setListener(new CommonSingleListener<Void>() {
            @Override
            public void change(Void v) {
                cancel();
            }
        });
        // Must come after the adapter is created, since initView hands couponAdapter to the
        // RecyclerView.
        setContentView(initView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this.getWindow());
    }

    @Override
    public View initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_membership_brithday_gift, null, false);
        // A no-op listener makes the root consume taps on the backdrop, so those taps neither pass
        // through nor dismiss the dialog.
        root.setOnClickListener(MembershipBirthdayGiftDialog::ignoreClick);
        contentView = root.findViewById(R.id.view_content);
        contentView.setRadius(R.dimen.dp_18);
        TextView title = root.findViewById(R.id.tv_title);
        // Title and description are shown for a logged-in user and collapsed otherwise. The check
        // runs once, when the view is built, and setCoupons does not change it.
        title.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        title.setText(String.format(getContext().getResources().getString(R.string.store_happy_birthday_format),
                RmStoreUser.getInstance().getAvatarUrl()));
        descriptionView = root.findViewById(R.id.tv_description);
        descriptionView.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        RecyclerView rvContent = root.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(couponAdapter);
        root.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        return root;
    }

    private void onCloseClick(View v) {
        cancel();
    }

    /**
     * Returns this for chaining. A null or empty list returns early and leaves the size, text and
     * list as they were.
     */
    public MembershipBirthdayGiftDialog setCoupons(List<MembershipGiftCouponEntity> coupons) {
        int couponCount = coupons == null ? 0 : coupons.size();
        if (couponCount == 0) {
            return this;
        }
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams != null) {
            // Width is fixed at 324dp and height steps with the count: one coupon gives 212dp, two
            // give 292dp, and three or more give 308dp.
            layoutParams.width = SizeUtils.dp2px(324.0F);
            if (couponCount == 1) {
                layoutParams.height = SizeUtils.dp2px(212.0F);
            } else if (couponCount == 2) {
                layoutParams.height = SizeUtils.dp2px(292.0F);
            } else {
                layoutParams.height = SizeUtils.dp2px(308.0F);
            }
        }
        contentView.setLayoutParams(layoutParams);
        // The coupon count fills the format string, so three coupons pass 3.
        descriptionView.setText(String.format(getContext().getResources().getString(R.string.store_birthday_give_coupon_format),
                couponCount));
        // The list is replaced in place, and the adapter is then told that the whole data set
        // changed.
        this.coupons.clear();
        this.coupons.addAll(coupons);
        couponAdapter.notifyDataSetChanged();
        return this;
    }

    private static void ignoreClick(View v) {
    }
}
