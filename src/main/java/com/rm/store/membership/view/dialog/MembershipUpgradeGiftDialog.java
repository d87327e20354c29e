/*
 * Shows a membership-upgrade popup with the new level name and a vertical list of gift coupons.
 * Construction creates the coupon list and adapter first, then builds the view that attaches that
 * adapter. setUpgradeEntity later sizes the rounded content panel from the coupon count, writes
 * the title and description and refreshes the list. The dialog is cancelled from the close icon or
 * from the adapter's listener.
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
import com.rm.store.membership.model.entity.MembershipUpgradeEntity;
import com.rm.store.membership.view.adapter.MembershipGiftCouponAdapter;

import java.util.ArrayList;
import java.util.List;

public class MembershipUpgradeGiftDialog extends CommonBaseDialog {

    private RoundView contentView;
    private TextView titleView;
    private TextView descriptionView;
    private List<MembershipGiftCouponEntity> coupons;
    private MembershipGiftCouponAdapter couponAdapter;

    public MembershipUpgradeGiftDialog(Context context) {
        super(context);
        coupons = new ArrayList<>();
        // Built before setContentView because initView wires this adapter into the RecyclerView.
        couponAdapter = new MembershipGiftCouponAdapter(getOwnerActivity(), R.layout.store_adapter_membership_gift_coupon,
                coupons);
        // Any callback from a coupon row cancels the dialog.
        couponAdapter.setListener(new CommonSingleListener<Void>() {
            @Override
            public void change(Void v) {
                cancel();
            }
        });
        setContentView(initView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(getWindow());
    }

    @Override
    public View initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_membership_upgrade_gift, null, false);
        // A no-op listener consumes taps on the root, so those taps neither fall through nor
        // dismiss.
        root.setOnClickListener(MembershipUpgradeGiftDialog::ignoreClick);
        contentView = root.findViewById(R.id.view_content);
        contentView.setRadius(R.dimen.dp_18);
        titleView = root.findViewById(R.id.tv_title);
        // Title and description visibility follow the login state at build time. setUpgradeEntity
        // sets their text but never their visibility.
        titleView.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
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
     * Returns this for chaining. A null entity returns before anything changes, and so does a null
     * or empty couponList, so in that case the level name is not written either.
     */
    public MembershipUpgradeGiftDialog setUpgradeEntity(MembershipUpgradeEntity upgradeEntity) {
        if (upgradeEntity == null) {
            return this;
        }

        int couponCount = upgradeEntity.couponList == null ? 0 : upgradeEntity.couponList.size();
        if (couponCount == 0) {
            return this;
        }
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams != null) {
            // Width is 320dp. Height is 208dp for one coupon, 288dp for two and 304dp for any
            // higher count.
            layoutParams.width = SizeUtils.dp2px(320.0F);
            if (couponCount == 1) {
                layoutParams.height = SizeUtils.dp2px(208.0F);
            } else if (couponCount == 2) {
                layoutParams.height = SizeUtils.dp2px(288.0F);
            } else {
                layoutParams.height = SizeUtils.dp2px(304.0F);
            }
        }
        contentView.setLayoutParams(layoutParams);
        // levelName fills the title format, and the coupon count fills the description format.
        titleView.setText(String.format(getContext().getResources().getString(R.string.store_membership_upgrade_hint_format),
                upgradeEntity.levelName));
        descriptionView.setText(String.format(getContext().getResources().getString(R.string.store_membership_upgrade_give_coupon_format),
                couponCount));
        // The shared list is cleared and refilled from couponList, and the adapter is then told
        // that the whole data set changed.
        coupons.clear();
        coupons.addAll(upgradeEntity.couponList);
        couponAdapter.notifyDataSetChanged();
        return this;
    }

    private static void ignoreClick(View view) {
    }
}
