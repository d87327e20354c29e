/*
 * A full-screen dialog that lists a user's benefit coupons over a cover image, with a configurable
 * background colour, button text and optional hint. The constructor builds the views and binds an
 * adapter to the coupons list field. setData then replaces that list's contents, notifies the
 * adapter and refreshes the cover and texts, so rows appear only after setData runs on a
 * constructed dialog. Each row picks its price and description text by prizeType. The close icon
 * cancels the dialog, while the main button only notifies the optional listener.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.refresh.listview.CommonAdapter;
import com.rm.base.widget.refresh.listview.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.home.model.entity.UserBenefitsEntity;

import java.util.ArrayList;
import java.util.List;

public class UserBenefitsDialog extends CommonBaseDialog {
    private TextView btn;
    private TextView couponHint;
    private ConstraintHeightListView couponList;
    private LinearLayout couponContent;
    private ImageView coverImage;

    /**
     * The last data accepted by setData; loadCoverImage and refreshViews do nothing while it is
     * null.
     */
    private UserBenefitsEntity benefits;

    /**
     * One list instance for the dialog's whole life: the adapter holds it, so setData changes its
     * contents rather than replacing it.
     */
    private List<UserBenefitsEntity.MsgBean.CouponBean> coupons = new ArrayList<>();
    private ListAdapter adapter;
    private OnUserBenefitsDialogListener listener;

    public void setOnUserBenefitsDialogListener(OnUserBenefitsDialogListener listener) {
        this.listener = listener;
    }

    public UserBenefitsDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // The alpha animation style goes on the window attributes before the content view is
            // set.
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimAlpha;
        }
        setContentView(initView());
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_user_benefits, null, false);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        btn = view.findViewById(R.id.tv_btn);
        // The main button only notifies the listener and never dismisses; closing is left to the
        // host.
        btn.setOnClickListener(v -> onButtonClick(v));
        coverImage = view.findViewById(R.id.iv_cover);
        couponList = view.findViewById(R.id.lv_coupon);
        couponContent = view.findViewById(R.id.ll_coupon_content);
        couponHint = view.findViewById(R.id.tv_coupon_hint);
        adapter = new ListAdapter(getContext(), coupons, R.layout.store_item_user_benefits);
        couponList.setAdapter(adapter);
        return view;
    }

    private void onCloseClick(View view) {
        cancel();
    }

    private void onButtonClick(View view) {
        if (listener != null) {
            listener.onBtnClick();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(getWindow());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every onStart, so each showing is immersive, with status and navigation
        // bars hidden and the layout extended beneath them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  //HIDE NAVIGATION BAR
                View.SYSTEM_UI_FLAG_FULLSCREEN | //HIDE STATUS BAR
                View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }

    public void setData(UserBenefitsEntity data) {
        // Null data, a missing msgObj or an empty coupon list is ignored, and earlier content
        // stays as it was.
        if (data == null || data.msgObj == null || data.msgObj.coupons.isEmpty()) {
            return;
        }
        this.benefits = data;
        // Clears and refills the list the adapter holds, then notifies the adapter so the ListView
        // redraws with the new rows.
        coupons.clear();
        coupons.addAll(data.msgObj.coupons);
        adapter.notifyDataSetChanged();
        loadCoverImage();
        refreshViews();
    }

    private void loadCoverImage() {
        if (coverImage == null) {
            return;
        }

        if (benefits == null) {
            return;
        }
        // Loads topImg into the cover view, using the owner activity for the image request.
        ImageManager.getInstance().loadAuto(getOwnerActivity(), benefits.topImg, coverImage);
    }

    public void refreshViews() {
        // The btn check covers calls made before the views exist; the benefits check covers calls
        // made before any setData is accepted.
        if (btn == null || benefits == null) {
            return;
        }
        // getBgColor must return a string that Color.parseColor accepts, such as #RRGGBB,
        // otherwise the call throws IllegalArgumentException.
        couponContent.setBackgroundColor(Color.parseColor(benefits.getBgColor()));
        btn.setText(benefits.msgObj.btnText);
        couponHint.setText(benefits.delayDesc);
        // The hint is GONE, not INVISIBLE, when delayDesc is null or empty, so it takes no space.
        couponHint.setVisibility(TextUtils.isEmpty(benefits.delayDesc) ? View.GONE : View.VISIBLE);
    }


    class ListAdapter extends CommonAdapter<UserBenefitsEntity.MsgBean.CouponBean> {

        public ListAdapter(Context context, List<UserBenefitsEntity.MsgBean.CouponBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, UserBenefitsEntity.MsgBean.CouponBean item) {
            bindItem(holder, item);
        }

        public void bindItem(ViewHolder holder, UserBenefitsEntity.MsgBean.CouponBean bean) {
            // Amounts in the Indonesian region use formatPriceK and other regions use formatPrice.
            // This affects only the price label; the minimum-order amount below always uses
            // formatPrice.
            String formatPrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(bean.couponAmount) : RmStoreCommonUtils.formatPrice(bean.couponAmount);
            // Type 6 shows getDiscountStr() in place of the currency symbol plus amount.
            String pricePrefix = bean.prizeType == 6 ? bean.getDiscountStr() : RmStoreRegionHelper.getInstance().getCurrencySymbol() + formatPrice;
            holder.setText(R.id.tv_price, pricePrefix);
            holder.setText(R.id.tv_coupon_title, bean.prizeTplName);
            // Type 4 fills the minimum-order template with the currency symbol and minOrderAmount;
            // every other type shows getApplyCategoryStr().
            holder.setText(R.id.tv_coupon_desc, bean.prizeType == 4 ? String.format(UserBenefitsDialog.this.getContext().getResources().getString(R.string.store_new_user_coupon_price_above),
                            RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                            RmStoreCommonUtils.formatPrice(bean.minOrderAmount)) :
                    bean.getApplyCategoryStr()
            );
            // Runs after the defaults above and overwrites both labels for type 3. The price
            // becomes the store_rpass string and the description becomes the validity template
            // filled with the formatted start and end times.
            if (bean.prizeType == 3) { //rpass字样， 有效期
                holder.setText(R.id.tv_price, UserBenefitsDialog.this.getContext().getResources().getString(R.string.store_rpass));
                holder.setText(R.id.tv_coupon_desc, String.format(UserBenefitsDialog.this.getContext().getResources().getString(R.string.store_valid_period_main_dialog),
                        RmStoreCommonUtils.formatDate(bean.validStartTime),
                        RmStoreCommonUtils.formatDate(bean.validEndTime)));
            }
        }


    }


    /**
     * Host callback for the main button, which is the only event this dialog reports.
     */
    public interface OnUserBenefitsDialogListener {

        void onBtnClick();
    }


}
