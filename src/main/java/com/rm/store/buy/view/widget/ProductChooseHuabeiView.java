/*
 * Shows Huabei instalment plans as a single-choice grid of tappable cards under a title row. The
 * title row holds a logo, a help icon that opens the Huabei legal page in H5Activity, and a
 * right-aligned highest-rate note. setInstallments copies the plans and builds one ViewHolder per
 * plan, keeping installments, itemHolders and each card's tag index in the same order. Tapping a
 * card toggles it, clears any other selection and notifies OnChangeListener. Callers then read the
 * chosen period through getCheckPeriod, which returns -1 when nothing is selected.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.FloatLayout;
import com.rm.store.R;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.web.H5Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择花呗分期 view
 */
public class ProductChooseHuabeiView extends LinearLayout {
    /**
     * Card width in pixels chosen so that three cards fit per row; it stays 0 if the screen width
     * lookup throws.
     */
    private int itemWidth;
    private TextView titleView;
    private FloatLayout installmentFlowLayout;
    private List<ViewHolder> itemHolders = new ArrayList<>();
    /**
     * Index into installments and itemHolders of the selected card, or -1 for none; every
     * setInstallments call resets it.
     */
    private int checkedIndex = -1;//选择的下标
    private OnChangeListener onChangeListener;
    /**
     * Holds the caller's entity objects themselves, so the check flag toggled in onItemClick is
     * also seen by whoever passed the list.
     */
    private List<PlaceOrderInstallmentEntity> installments = new ArrayList<>();

    /**
     * Format strings are loaded once in loadStrings so that building each card needs no resource
     * lookups.
     */
    private String highestFeeText = "";
    private String installmentItemText = "";
    private String perInstallmentText = "";
    private String interestFreeText = "";


    /**
     * The shorter constructors delegate here, so the init order runs once: root params and item
     * width, strings, the title row, then the flow layout added below it.
     */
    public ProductChooseHuabeiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRootView();
        loadStrings();
        initTitleView();
        initFlowLayout();
        setVisibility(View.GONE);
    }

    public ProductChooseHuabeiView(Context context) {
        this(context, null);
    }

    public ProductChooseHuabeiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initRootView() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);
        setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_16), 0);
        setOrientation(VERTICAL);


        try {
            // Screen width minus 48dp, split three ways: 48dp covers the 16dp side padding on each
            // side plus the two 8dp gaps between cards. Example: a 1080px-wide screen at density 3
            // gives (1080 - 144) / 3 = 312px per card.
            itemWidth = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48.0F)) / 3f);
        } catch (Exception e) {
        }
    }

    private void loadStrings() {
        highestFeeText = getResources().getString(R.string.store_installment_highest_fee_info1);
        installmentItemText = getResources().getString(R.string.store_installment_item_info);
        perInstallmentText = getResources().getString(R.string.store_per_installment_item_info3);
        interestFreeText = getResources().getString(R.string.store_per_installment_item_info4);
    }

    /**
     * 标题 view
     */
    private void initTitleView() {
        LinearLayout titleContainer = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_36));
        titleContainer.setLayoutParams(layoutParams);

        titleContainer.setOrientation(HORIZONTAL);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);

        //标题logo
        ImageView ivLogo = new ImageView(getContext());
        LayoutParams logoLp = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_72), getResources().getDimensionPixelOffset(R.dimen.dp_20));
        ivLogo.setLayoutParams(logoLp);
        ivLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        ivLogo.setImageResource(R.drawable.store_huabei_title_mark);
        titleContainer.addView(ivLogo);

        //标题说明
        ImageView ivHow = new ImageView(getContext());
        LayoutParams howLp = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_12), getResources().getDimensionPixelOffset(R.dimen.dp_12));
        howLp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        howLp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        ivHow.setLayoutParams(howLp);
        ivHow.setScaleType(ImageView.ScaleType.FIT_XY);
        ivHow.setImageResource(R.drawable.store_how_black);
        ivHow.setOnClickListener(v -> onHelpClick(v));
        titleContainer.addView(ivHow);

        //最高年息 tv
        titleView = new TextView(getContext());
        // Zero width with weight 1 lets the text take all the space left after the logo and the
        // help icon, and END gravity pushes it to the right edge.
        LayoutParams titleLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        titleLp.weight = 1;
        titleView.setLayoutParams(titleLp);
        titleView.setTextColor(getResources().getColor(R.color.store_color_1677ff));
        titleView.setTextSize(TextSizeConstants.BODY);
        titleView.setGravity(Gravity.END);
        titleContainer.addView(titleView);

        addView(titleContainer);
    }

    /**
     * 分期说明
     */
    private void onHelpClick(View view) {
        H5Activity.start((Activity) getContext(), RmStoreEnvHelper.getInstance().getHuabeiLegalUrl());
    }

    /**
     * 分期 flow-layout
     */
    private void initFlowLayout() {
        installmentFlowLayout = new FloatLayout(getContext());
        installmentFlowLayout.setChildHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        installmentFlowLayout.setChildVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        installmentFlowLayout.setLayoutParams(lp);
        addView(installmentFlowLayout);
    }

    /**
     * 设置出现分期
     */
    public void setInstallments(List<PlaceOrderInstallmentEntity> installments, int highestPeriodInterestRate) {
        // The selection is reset first, so getCheckPeriod returns -1 until a card in the new list
        // is tapped.
        checkedIndex = -1;
        // Cards, holders and plans are only ever added together, so an empty flow layout means
        // there is nothing left to clear.
        if (installmentFlowLayout.getChildCount() > 0) {
            installmentFlowLayout.removeAllViews();
            itemHolders.clear();
            this.installments.clear();
        }
        //隐藏
        if (installments == null || installments.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        this.installments.addAll(installments);
        setVisibility(View.VISIBLE);
        //item view
        for (int i = 0; i < this.installments.size(); i++) {
            ViewHolder itemHolder = createItemHolder(this.installments.get(i), i);
            installmentFlowLayout.addView(itemHolder.rootView);
            itemHolders.add(itemHolder);
        }
        // A positive rate fills the highest-fee format string; zero or a negative rate clears the
        // note.
        titleView.setText(highestPeriodInterestRate > 0 ? String.format(highestFeeText, highestPeriodInterestRate) : "");
    }

    private ViewHolder createItemHolder(PlaceOrderInstallmentEntity entity, int index) {
        ViewHolder holder = new ViewHolder();
        holder.index = index;
        // Inflated against this to obtain layout params, which are then given itemWidth;
        // attachToRoot is false because the card goes into the flow layout instead.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_details_choose_huabei, this, false);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null) {
            lp.width = itemWidth;
            itemView.setLayoutParams(lp);
        }
        holder.rootView = itemView;
        holder.rootView.setBackgroundResource(R.drawable.store_common_radius8_f9f9f9);
        // The tag carries the position that onItemClick uses to find both the entity and its
        // holder.
        holder.rootView.setTag(index);
        holder.rootView.setOnClickListener(v -> onItemClick(v));

        // 标题
        holder.titleText = itemView.findViewById(R.id.tv_huabei_title);
        String title = String.format(installmentItemText, entity.currencySymbol, RmStoreCommonUtils.formatPrice(entity.perInstalmentAmount), entity.period);
        holder.titleText.setText(title);

        // 价格
        holder.priceText = itemView.findViewById(R.id.tv_huabei_price);
        // Interest-free plans show a fixed label in place of the per-instalment interest amount.
        String priceText = entity.isInterestFree ? interestFreeText
                : String.format(perInstallmentText, entity.currencySymbol, RmStoreCommonUtils.formatPrice(entity.perInterestAmount));
        holder.priceText.setText(priceText);
        return holder;
    }

    private void onItemClick(View v) {
        int position = (int) v.getTag();
        PlaceOrderInstallmentEntity entity = installments.get(position);
        // Toggling lets a second tap on the selected card deselect it. Example with two cards: tap
        // 0 selects 0; tap 1 selects 1 and clears 0; tap 1 again sets check to false, so
        // checkedIndex ends at -1.
        entity.check = !entity.check;
        ViewHolder checkedHolder = itemHolders.get(position);
        checkedHolder.rootView.setBackgroundResource(entity.check ? R.drawable.store_common_radius8_white_stroke_black : R.drawable.store_common_radius8_f9f9f9);

        //取消之前选中的
        if (checkedIndex != position && checkedIndex != -1) {
            installments.get(checkedIndex).check = false;
            ViewHolder unCheckHolder = itemHolders.get(checkedIndex);
            unCheckHolder.rootView.setBackgroundResource(R.drawable.store_common_radius8_f9f9f9);
        }
        checkedIndex = position;
        if (!entity.check) {
            checkedIndex = -1;
        }
        if (onChangeListener != null) {
            onChangeListener.onChange();
        }
    }

    public void setOnChangeListener(OnChangeListener onChildCheckedChanged) {
        this.onChangeListener = onChildCheckedChanged;
    }

    public int getCheckPeriod() {
        // The empty-list test guards the lookup; with no selection the caller gets -1 as the
        // period.
        if (checkedIndex >= 0 && !installments.isEmpty()) {
            return installments.get(checkedIndex).period;
        }
        return -1;
    }

    private class ViewHolder {
        int index;
        View rootView;
        TextView titleText;
        TextView priceText;
    }

    public interface OnChangeListener {
        void onChange();
    }
}
