/*
 * Shows the signed-in user's coupons in three tabbed pages (valid, used, expired) and lets the
 * user redeem a coupon code typed into an input row. initData builds the three MyCouponsFragment
 * pages and their adapter, then initView wires the input row, the pager and the tabs around that
 * adapter. A redeem request goes through exitApp to the presenter, and the presenter's answer
 * comes back through showData, showCouponCode or showError, which hide the load view and show the
 * outcome under the input. The first page reports its coupon count through a callback that
 * rewrites the first tab's title.
 */
package com.rm.store.user.view;

import android.app.Activity;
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
import com.rm.store.buy.view.widget.CouponCodeDialog;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.user.contract.MyCouponContract;
import com.rm.store.user.model.entity.CouponCodeEntity;
import com.rm.store.user.present.MyCouponPresent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
@RsPage(path = "my_coupons")
public class MyCouponsActivity extends StoreBaseActivity implements MyCouponContract.View {
    /**
     * 页面跳转入口
     *
     * @param activity
     */
    public static void start(Activity activity) {
        // A null activity cannot start anything, so the call is silently ignored.
        if (activity == null) {
            return;
        }
        // Logged-out users are sent to login instead of opening this page.
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, MyCouponsActivity.class);
            activity.startActivity(intent);
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    private ViewPager viewPager;
    private TabLayout tabLayout;
    //ViewPager适配器
    private VpAdapter pagerAdapter;
    //全局缺省页
    private LoadBaseView loadView;
    //我的优惠券
    private MyCouponPresent presenter;
    /**
     * Holds exactly three pages after initFragments; the pager and tabs rely on this order
     * matching valid, used and expired.
     */
    private List<StoreBaseFragment> fragments = new ArrayList<>();
    private LinearLayout inputLayout;
    private ImageView clearIcon;
    //优惠券兑换码提示
    private TextView resultHint;
    private EditText codeInput;
    private TextView addButton;
    //如何使用优惠码，点击后弹窗
    private ImageView codeIcon;
    //优惠券弹窗
    private CouponCodeDialog couponCodeDialog;

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_coupons);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter field itself is assigned only in setPresenter, and exitApp needs it to be
        // set.
        getLifecycle().addObserver(new MyCouponPresent(this));
        String pushId = getIntent().getStringExtra("push_id");
        String pushSourceType = getIntent().getStringExtra("push_source_type");
        // Reports the push extras, which may be absent, so a push that opened this page can be
        // tracked.
        MessageStateCenter.getInstance().updatePushToken(pushId, pushSourceType);

        initFragments();
        // initView hands this adapter to the pager, so initData must run before initView.
        pagerAdapter = new VpAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initView() {
        // Binds the views used by the redeem row; each listener below reads them, so they must be
        // found before any text or click event arrives.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
        loadView = findViewById(R.id.view_base);
        inputLayout = (LinearLayout) findViewById(R.id.ll_input);
        codeInput = findViewById(R.id.et_coupon_code);
        addButton = findViewById(R.id.tv_add_button);
        resultHint = findViewById(R.id.tv_result_hint);
        codeIcon = findViewById(R.id.iv_coupon_code);
        codeIcon.setOnClickListener(v -> onMustUpdateCancel(v));
        findViewById(R.id.ll_how).setOnClickListener(v -> onMustUpdateConfirm(v));
        clearIcon = findViewById(R.id.iv_coupon_clear);
        clearIcon.setOnClickListener(v -> onAppStoreBackClick(v));
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed part, so whitespace-only input
                // such as "  " trims to empty and counts as no code.
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    resultHint.setVisibility(View.GONE);
                    // The hint and border are reset only on empty input; a result hint stays shown
                    // while the user edits a non-empty code.
                    inputLayout.setBackground(getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_e2e2e2));
                }
                // The clear icon and the black button colour both signal that a code can be
                // submitted.
                clearIcon.setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
                addButton.setTextColor(TextUtils.isEmpty(code) ? getResources().getColor(R.color.store_color_999999) : getResources().getColor(R.color.black));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //键盘格式回车
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                              @Override
                              public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                  // The keyboard's send action submits the same way as the add
                                  // button; returning false leaves the event unconsumed in both
                                  // branches.
                                  if (actionId == EditorInfo.IME_ACTION_SEND) {
                                      exitApp();
                                      return false;
                                  }
                                  return false;
                              }
                          });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });
        viewPager = findViewById(R.id.vp_content);
        // 最多保留的页面个数
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        loadView.setVisibility(View.GONE);
        // Page 0 matches the tab that setupTab marks bold in showAppStoreBack.
        viewPager.setCurrentItem(0);
        // Must follow setAdapter, because the tabs are built from the pager's adapter pages.
        showAppStoreBack();
    }

    /**
     * 标题栏返回
     *
     * @param view
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 优惠券码提示
     *
     * @param view
     */
    private void onMustUpdateCancel(View view) {
        showCouponCodeDialog();
    }

    /**
     * 如何使用优惠码
     *
     * @param view
     */
    private void onMustUpdateConfirm(View view) {
        showCouponCodeDialog();
    }

    /**
     * 清除输入的码
     *
     * @param view
     */
    private void onAppStoreBackClick(View view) {
        codeInput.setText("");
    }

    private void showAppStoreBack() {
        tabLayout = findViewById(R.id.tl_tab_parent);
        // Creates one tab per adapter page; the three setupTab calls below then replace their
        // views with the shared tab layout.
        tabLayout.setupWithViewPager(viewPager);
        setupTab(tabLayout.getTabAt(0), R.string.store_valid, true);
        setupTab(tabLayout.getTabAt(1), R.string.store_used, false);
        setupTab(tabLayout.getTabAt(2), R.string.store_expired, false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped, so only tabs set up by setupTab change
                // style.
                if (tab != null) {
                    if (tab.getCustomView() != null) {
                        TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                        setTabSelected(textView);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    if (tab.getCustomView() != null) {
                        TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                        setTabUnselected(textView);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupTab(TabLayout.Tab tab, int resId, boolean isSelect) {
        // getTabAt returns null when the adapter has fewer pages than the index, so a missing tab
        // is ignored.
        if (tab == null) {
            return;
        }
        // The title view inside this layout is also looked up by the selection listener and by the
        // count callback.
        tab.setCustomView(R.layout.store_view_common_tab_item);
        TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
        if (isSelect) {
            setTabSelected(textView);
        } else {
            setTabUnselected(textView);
        }
        textView.setText(resId);
    }

    private void setTabSelected(TextView view) {
        view.setTextColor(getResources().getColor(R.color.store_color_333333));
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void setTabUnselected(TextView view) {
        view.setTextColor(getResources().getColor(R.color.store_color_999999));
        view.setTypeface(Typeface.DEFAULT);
    }

    /**
     * 兑换优惠券码
     */
    private void exitApp() {
        // Empty or whitespace-only codes return before any request or UI change.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        hideKeyboard(codeInput);
        resultHint.setVisibility(View.GONE);
        // Clears any earlier result so the new answer from showHint or showError is not mixed with
        // an old one.
        inputLayout.setBackground(getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_e2e2e2));
        // Shows the load view in its LOADING state; showData, showCouponCode, showError and
        // hideLoading later hide it again.
        finishRefresh();
        presenter.exchangeCoupon(code);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the input's window token so the keyboard opened for that field is closed.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 显示优惠码的弹窗
     */
    private void showCouponCodeDialog() {
        // Created once and reused on every later tap of the icon or the help row.
        if (couponCodeDialog == null) {
            couponCodeDialog = new CouponCodeDialog(this);
        }
        couponCodeDialog.show();
    }

    /**
     * 显示结果提示
     *
     * @param hint    提示内容
     * @param success 是否成功
     */
    private void showHint(String hint, boolean success) {
        // A null or empty hint leaves the previous hint and border unchanged.
        if (hint == null || TextUtils.isEmpty(hint)) {
            return;
        }
        resultHint.setText(hint);
        // Success shows black text with the grey border; failure shows the store_color_fe122f text
        // with the matching red border.
        resultHint.setTextColor(success ? getResources().getColor(R.color.black) : getResources().getColor(R.color.store_color_fe122f));
        resultHint.setVisibility(View.VISIBLE);
        inputLayout.setBackground(success ? getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_e2e2e2) : getResources().getDrawable(R.drawable.store_common_radius3_white_stroke_fe122f));
    }

    private void initFragments() {
        MyCouponsFragment fragment;
        // Page i gets coupon_type i, so page 0, 1 and 2 line up with the valid, used and expired
        // tabs.
        for (int i = 0; i < 3; i++) {
            fragment = new MyCouponsFragment();
            Bundle bundle = new Bundle();
            switch (i) {
                case 0:
                    bundle.putInt("coupon_type", 0);
                    break;
                case 1:
                    bundle.putInt("coupon_type", 1);
                    break;
                case 2:
                    bundle.putInt("coupon_type", 2);
                    break;
                default:
                    bundle.putInt("coupon_type", 0);
                    break;
            }
            fragment.setArguments(bundle);
            // The callback reads tabLayout, which is assigned only in showAppStoreBack, so it must
            // not fire before initView has run.
            fragment.setCouponNumCallBack(new MyCouponsFragment.CouponNumCallBack() {
                @Override
                public void onNumChanged(int index, int count) {
                    TabLayout.Tab tab = tabLayout.getTabAt(index);
                    if (tab == null) return;
                    if (tab.getCustomView() == null) return;
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                    // Only the first tab shows a count; for index 0 and count 5 the title becomes
                    // store_valid_title formatted with "5", and a count of 0 restores the plain
                    // store_valid text.
                    if (index == 0) {
                        if (count > 0) {
                            textView.setText(String.format(getResources().getString(R.string.store_valid_title), String.valueOf(count)));
                        } else {
                            textView.setText(R.string.store_valid);
                        }
                    }
                }
            });
            fragments.add(fragment);
        }
    }

    @Override
    public void finishRefresh() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String message) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        // The toast is skipped for null or empty messages, but the load view is hidden either way.
        if (message != null && !TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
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

    @Override
    public void showData(CouponCodeEntity couponCodeEntity) {
        if (couponCodeEntity == null) {
            return;
        }
        // The server's hint is shown as a success even when the entity carries no hint, in which
        // case showHint leaves the row as it is.
        showHint(couponCodeEntity.hint, true);
        // Posts "0" under this key so subscribers can reload the coupon lists after a redeem.
        RxBus2.getInstance().post("store_user_coupon_need_refresh", String.valueOf(0));
    }

    @Override
    public void setPresenter(BasePresent basePresent) {
        // The cast assumes the presenter given here is a MyCouponPresent; any other type throws
        // ClassCastException.
        this.presenter = (MyCouponPresent) basePresent;
    }

    @Override
    public void showCouponCode(String hint) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        // Failure path for a redeem: the hint is shown in red with the red border.
        showHint(hint, false);
    }
}
