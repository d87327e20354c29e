/*
 * Lets the user enter a code, check it and redeem it. Each edit passes the cleaned text to the
 * presenter, which answers through setUseEnabled (the button's selected state) and showRPassCount
 * (divider colour and error line). A tap on the selected button submits the code. The presenter
 * then drives the loading overlay through clearRPassInput, showUseResult and onRPassUsed, or
 * leaves for a matching product page or product list and finishes this page.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.KeyboardUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.user.contract.RPassUseContract;
import com.rm.store.user.present.RPassUsePresent;

/**
 * rpass使用码
 */
@RsPage(path = "rpass_use")

public class RPassUseActivity extends StoreBaseActivity implements RPassUseContract.View {

    private EditText editUse;
    private View dividerView;
    private ImageView clearButton;
    private TextView errorText;
    private RPassUsePresent presenter;
    private TextView useNowButton;
    private LoadBaseView loadBaseView;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, RPassUseActivity.class));
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_r_pass_use);
    }

    @Override
    public void setPresenter(BasePresent present) {
        presenter = (RPassUsePresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new RPassUsePresent(this));
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onMustUpdateCancel);
        // Any touch on the root clears focus and hides the keyboard, and returning false lets the
        // touch carry on to the touched view.
        findViewById(R.id.fl_all).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editUse.clearFocus();
                KeyboardUtils.hideKeyboard(editUse);
                return false;
            }
        });
        editUse = findViewById(R.id.edit_use);
        editUse.addTextChangedListener(new TextWatcher() {
            private boolean textChanging = false;

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the text and strips every space before handing it to the presenter, so "AB
                // 12" is checked as "AB12".
                String text = s.toString().trim().replace(" ", "");
                textChanging = false;
                presenter.onInputChanged(text);
                // 展示清除按钮
                clearButton.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
                // 输入为空时置灰按钮
                useNowButton.setTextColor(TextUtils.isEmpty(s.toString().trim()) ? getResources().getColor(R.color.store_color_999999) : getResources().getColor(R.color.black));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        dividerView = findViewById(R.id.view_line_edit);
        clearButton = findViewById(R.id.iv_edit_clear);
        // Clearing sets empty text, which runs the watcher with "", and resets the divider and
        // error line through showRPassCount(0).
        clearButton.setOnClickListener(this::onMustUpdateConfirm);

        errorText = findViewById(R.id.tv_error);
        errorText.setVisibility(View.GONE);

        useNowButton = findViewById(R.id.tv_use_now);
        // Taps count only when the presenter has set the button to selected through setUseEnabled.
        useNowButton.setOnClickListener(this::onAppStoreBackClick);

        loadBaseView = findViewById(R.id.view_base);
        // A transparent loading background keeps the form visible behind the spinner.
        loadBaseView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
    }

    private void onMustUpdateCancel(View view) {
        finish();
    }

    private void onMustUpdateConfirm(View view) {
        editUse.setText("");
        showRPassCount(0);
    }

    private void onAppStoreBackClick(View view) {
        if (!useNowButton.isSelected()) {
            return;
        }
        // Only the ends are trimmed here, so inner spaces that the watcher removed before
        // validation are still in the submitted code.
        presenter.submitCode(editUse.getText().toString().trim());
    }

    @Override
    public void setUseEnabled(boolean useful) {
        useNowButton.setSelected(useful);
    }

    @Override
    public void clearRPassInput() {
        // Despite its name, this only shows the loading overlay and leaves the entered text as it
        // is.
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showUseResult(boolean success, String tost) {
        // The overlay is dismissed before the empty-message check, so it goes away even when there
        // is nothing to show.
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(tost)) {
            return;
        }
        // Success is reported with a toast; failure puts the message in the inline error line
        // under the input.
        if (success) {
            ToastUtils.show(tost);
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(tost);
        }
    }

    @Override
    public void showRPassCount(int count) {
        // 0 resets to the neutral divider, 1 uses the darker divider, and 2 turns the divider red
        // and shows the error line; any other value, such as 3, falls back to the neutral style of
        // 0.
        switch (count) {
            case 0:
                dividerView.setBackgroundColor(getResources().getColor(R.color.store_color_eeeeee));
                errorText.setVisibility(View.GONE);
                break;
            case 1:
                dividerView.setBackgroundColor(getResources().getColor(R.color.store_color_666666));
                errorText.setVisibility(View.GONE);
                break;
            case 2:
                dividerView.setBackgroundColor(getResources().getColor(R.color.store_color_fe122f));
                errorText.setVisibility(View.VISIBLE);
                break;
            default:
                dividerView.setBackgroundColor(getResources().getColor(R.color.store_color_eeeeee));
                errorText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRPassUsed() {
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void openMatchedProduct(String productId, String realmeCode) {
        // Opens the single matched product with an empty second argument and "rpass" as the last,
        // then finishes so back does not return here.
        ProductDetailActivity.launch(this, productId, "", realmeCode, "rpass");
        finish();
    }

    @Override
    public void openMatchedProducts(String realmeCode) {
        // Opens the product list for the code, then finishes this page in the same way.
        ProductListActivity.startByRealmeCode(this, realmeCode);
        finish();
    }
}
