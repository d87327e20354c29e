/*
 * Shows the user's coupons on two tabs, applicable and inapplicable, and lets the user redeem a
 * typed coupon code. Each tab is a CouponListFragment on a ViewPager. Launchers start this screen
 * for a result, and confirming a coupon in a fragment returns it with RESULT_OK. A submitted code
 * goes to the presenter's exchangePromoCode and the loading view stays up until a contract
 * callback hides it. The result then shows in a hint under the input, black with a grey border on
 * success and red with a red border on failure, and a success also posts the prize code on RxBus2.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.VpAdapter;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.contract.CouponsInOrderContract;
import com.rm.store.buy.present.CouponsInOrderPresent;
import com.rm.store.buy.view.widget.CouponCodeDialog;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.user.model.entity.CouponCodeEntity;
import com.rm.store.user.model.entity.CouponEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页
 */
@RsPage(path = "coupons_list")
public class CouponsListActivity extends StoreBaseActivity implements CouponsInOrderContract.View {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LoadBaseView loadView;

    private EditText couponCodeEdit;
    private TextView addButton;
    private TextView resultHint;
    private ImageView couponCodeIcon;

    /**
     * Id of the preselected coupon, taken from the "select_coupon" extra and passed only to the
     * applicable tab; it becomes null when the extra is missing.
     */
    private String selectCoupon = "";
    private CouponCodeDialog codeDialog;
    private CouponsInOrderPresent present;
    /**
     * Holds exactly two fragments, and each one's index is also its tab index and its coupon_type,
     * so onTypeChanged can find its tab with getTabAt(type).
     */
    private List<StoreBaseFragment> fragments = new ArrayList<>();
    private VpAdapter adapter;

    private String orderId;
    private LinearLayout inputLayout;
    private ImageView clearIcon;

    /**
     * Does nothing for a null activity, and a logged-out user is sent to the login flow instead,
     * so the caller gets no result. Otherwise the chosen coupon comes back to the caller's
     * onActivityResult under request code 1108.
     */
    public static void startForSelect(Activity activity, String selectCouponId) {
        if (activity == null)
            return;
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, CouponsListActivity.class);
            intent.putExtra("select_coupon", selectCouponId);

            activity.startActivityForResult(intent, 1108);
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    /**
     * Same as startForSelect, except that a null or empty orderId makes the call a silent no-op
     * and the order id is passed on to both tabs.
     */
    public static void startForOrder(Activity activity, String selectCouponId, String orderId) {
        if (activity == null)
            return;
        if (TextUtils.isEmpty(orderId))
            return;
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, CouponsListActivity.class);
            intent.putExtra("select_coupon", selectCouponId);
            intent.putExtra("order_id", orderId);

            activity.startActivityForResult(intent, 1108);
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    /**
     * The dialog is created on first use and then reused by both the code icon and the "how" row.
     */
    private void showCodeDialog() {
        if (codeDialog == null)
            codeDialog = new CouponCodeDialog(this);
        codeDialog.show();
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_coupons_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This local only registers the presenter as a lifecycle observer; the field present,
        // which submitCouponCode uses, is assigned in setPresenter.
        CouponsInOrderPresent present = new CouponsInOrderPresent(this);
        getLifecycle().addObserver(present);
        // Missing push extras are passed on as null, because getStringExtra returns null for
        // absent keys.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));

        selectCoupon = getIntent().getStringExtra("select_coupon");
        orderId = getIntent().getStringExtra("order_id");

        // Fragments must be in the list before the adapter is built from it. initView hands this
        // adapter to the ViewPager.
        initFragments();

        adapter = new VpAdapter(getSupportFragmentManager(), fragments);
    }

    /**
     * Only tab 0 receives select_coupon, so only the applicable list can show a preselected
     * coupon.
     */
    private void initFragments() {
        for (int i = 0; i < 2; i++) {
            CouponListFragment fragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            switch (i) {
                // 0-适用,1-不适用
                case 0:
                    bundle.putInt("coupon_type", 0);
                    bundle.putString("select_coupon", selectCoupon);
                    bundle.putString("order_id", orderId);
                    break;
                case 1:
                    bundle.putInt("coupon_type", 1);
                    bundle.putString("order_id", orderId);
                    break;
                default:
                    bundle.putInt("coupon_type", 0);
                    break;
            }
            fragment.setArguments(bundle);
            fragment.setOnCouponCifmListener(new CouponListFragment.OnCouponCifmListener() {
                @Override
                public void onCouponConfirmed(CouponEntity couponEntity) {
                    finishWithCoupon(couponEntity);
                }

                @Override
                public void onTypeChanged(int type, int usable) {
                    TabLayout.Tab tabAt = tabLayout.getTabAt(type);
                    if (tabAt != null && tabAt.getCustomView() != null) {
                        TextView textView = tabAt.getCustomView().findViewById(R.id.tv_title);
                        switch (type) {
                            case 0:
                                if (usable > 0) {
                                    textView.setText(String.format(getResources().getString(R.string.store_applicable_title), String.valueOf(usable)));
                                } else {
                                    textView.setText(R.string.store_applicable);
                                }
                                break;
                        }
                    }
                }
            });
            fragments.add(fragment);
        }
    }

    /**
     * A null coupon still gives RESULT_OK, but the intent has no "coupon" extra.
     */
    private void finishWithCoupon(CouponEntity couponEntity) {
        Intent intent = new Intent();
        if (couponEntity != null)
            intent.putExtra("coupon", couponEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        loadView = findViewById(R.id.view_base);
        inputLayout = findViewById(R.id.ll_input);
        couponCodeEdit = findViewById(R.id.et_coupon_code);
        addButton = findViewById(R.id.tv_add_button);
        resultHint = findViewById(R.id.tv_result_hint);
        couponCodeIcon = findViewById(R.id.iv_coupon_code);
        couponCodeIcon.setOnClickListener(this::onCodeIconClick);
        findViewById(R.id.ll_how).setOnClickListener(this::onHowClick);
        clearIcon = findViewById(R.id.iv_coupon_clear);
        clearIcon.setOnClickListener(this::onClearClick);

        couponCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Emptiness is judged on the trimmed field text, so spaces alone count as empty.
            // Clearing the field also hides the last result hint and restores the grey border.
            // Typing new text leaves a previous hint in place until the next submit.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = couponCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    resultHint.setVisibility(View.GONE);
                    inputLayout.setBackground(getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_e2e2e2));
                }
                clearIcon.setVisibility(TextUtils.isEmpty(trim) ? View.GONE : View.VISIBLE);
                addButton.setTextColor(TextUtils.isEmpty(trim) ? getResources().getColor(R.color.store_color_999999) : getResources().getColor(R.color.black));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        couponCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action submits. Returning false leaves the editor's default
                // handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitCouponCode();
                }

                return false;
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCouponCode();
            }
        });

        viewPager = findViewById(R.id.vp_content);
        // A limit of 2 keeps both pages created whichever tab is visible.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // The loading view starts hidden and is shown again only by finishRefresh during a code
        // exchange.
        loadView.setVisibility(View.GONE);
        initTabs();
    }

    private void onCodeIconClick(View view) {
        showCodeDialog();
    }

    private void onHowClick(View view) {
        showCodeDialog();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onClearClick(View view) {
        couponCodeEdit.setText("");
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.tl_tab_parent);
        // setupWithViewPager creates one tab per adapter page, so tabs 0 and 1 exist only because
        // the adapter already holds both fragments. The custom views must be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        setupTab(tabLayout.getTabAt(0), R.string.store_applicable, true);
        setupTab(tabLayout.getTabAt(1), R.string.store_inapplicable, false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                    setTabSelected(textView);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                    setTabUnselected(textView);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * A null tab is skipped. Otherwise the tab gets the common tab layout, is styled, and then
     * gets its title.
     */
    private void setupTab(TabLayout.Tab tab, int footerTitleRes, boolean isSelected) {
        if (tab == null) {
            return;
        }
        tab.setCustomView(R.layout.store_view_common_tab_item);
        TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
        if (isSelected) {
            setTabSelected(textView);
        } else {
            setTabUnselected(textView);
        }
        textView.setText(footerTitleRes);
    }

    /**
     * Selected tabs use dark bold text and unselected ones use grey regular text; the tab listener
     * swaps between the two.
     */
    private void setTabSelected(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.store_color_333333));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void setTabUnselected(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.store_color_999999));
        textView.setTypeface(Typeface.DEFAULT);
    }

    /**
     * A code that is empty after trimming is ignored. Otherwise the keyboard closes, the previous
     * hint and red border are cleared, the loading view is shown, and the trimmed code is sent.
     */
    private void submitCouponCode() {
        String trim = couponCodeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(trim))
            return;

        hideKeyboard(couponCodeEdit);

        resultHint.setVisibility(View.GONE);
        inputLayout.setBackground(getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_e2e2e2));

        finishRefresh();

        present.exchangePromoCode(trim);
    }

    /**
     * 动态隐藏软键盘
     */
    public void hideKeyboard(EditText edit) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * A null or empty hint changes nothing, so a hint that submitCouponCode already hid stays
     * hidden.
     */
    private void showResultHint(String hint, boolean isSuccess) {
        if (hint == null || (TextUtils.isEmpty(hint)))
            return;

        resultHint.setText(hint);
        resultHint.setTextColor(isSuccess ? getResources().getColor(R.color.black) : getResources().getColor(R.color.store_color_fe122f));
        resultHint.setVisibility(View.VISIBLE);
        inputLayout.setBackground(isSuccess ? getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_e2e2e2) : getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_fe122f));
    }

    /**
     * Shows the loading view in its LOADING state; submitCouponCode calls it just before the
     * exchange request.
     */
    @Override
    public void finishRefresh() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String error) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        if (error != null && !TextUtils.isEmpty(error))
            ToastUtils.show(error);
    }

    @Override
    public void showLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    /**
     * A null entity is ignored, and nothing is posted in that case.
     */
    @Override
    public void showData(CouponCodeEntity codeEntity) {
        if (codeEntity == null)
            return;

        // The hint is shown only if codeEntity.hint is non-empty, but the refresh event is posted
        // either way.
        showResultHint(codeEntity.hint, true);
        // 通知优惠券列表刷新
        RxBus2.getInstance().post("store_buy_coupon_need_refresh", codeEntity.prizeCode);
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        // The cast throws ClassCastException if a presenter of any other type is passed in.
        this.present = (CouponsInOrderPresent) presenter;
    }

    @Override
    public void showCouponError(String error) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);

        showResultHint(error, false);
    }
}
