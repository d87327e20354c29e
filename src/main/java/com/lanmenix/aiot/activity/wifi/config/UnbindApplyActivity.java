/*
 * Screen where the user asks to unbind a device by writing a reason and contact details. Both
 * fields are capped at maxLength, and the reason field drives a live character counter. The save
 * button is enabled only while both fields hold text. Saving shows a loading dialog and passes the
 * device from the launching intent to the presenter. The presenter's success or error callback
 * dismisses the dialog, and success also returns to the app's home screen.
 */
package com.lanmenix.aiot.activity.wifi.config;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;

/**
 * The annotation names the presenter class; submitFeedback reaches that presenter through
 * mPersenter.
 */
@CreatePresenter(presenter = UnbindApplyPresenter.class)
public class UnbindApplyActivity extends BaseActivity<UnbindApplyPresenter> implements IUnbindApplyView {

    TextView saveView;

    TextView countView;

    EditText feedContentEdit;

    EditText contactEdit;

    /**
     * Filled from the launching intent's extra under INTENT_DATA_KEY and passed unchanged to the
     * presenter on submit.
     */
    @IntentData(key = "INTENT_DATA_KEY")
    Device device;


    /**
     * The length filter on both fields, and the divisor shown in the feedback counter.
     */
    private final int maxLength = 300;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_unbind_apply;
    }

    @Override
    public void initViews() {
        super.initViews();
        contactEdit = (EditText) findViewById(R.id.et_contact);
        feedContentEdit = (EditText) findViewById(R.id.et_feed_content);
        saveView = (TextView) findViewById(R.id.tv_save);
        countView = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void initData() {

        setTitle(R.string.link_realme_link_unbind_apply);

        contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        feedContentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // The counter starts at zero; with maxLength 300 it reads (0/300).
        countView.setText(String.format("(%d/%d)", 0, maxLength));

        // Together these four calls let the reason field wrap across lines and fill from the
        // top-left instead of scrolling sideways.
        feedContentEdit.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        feedContentEdit.setGravity(Gravity.START | Gravity.TOP);
        feedContentEdit.setSingleLine(false);
        feedContentEdit.setHorizontallyScrolling(false);
    }

    @Override
    public void initEvents() {
        saveView.setOnClickListener(this::onSaveClick);
        contactEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Contact edits only recompute the button state, because the counter tracks the
                // reason field alone.
                updateSaveButton();
            }
        });

        feedContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshing the counter also recomputes the button, so both follow every reason
                // edit.
                updateCount();
            }
        });
    }

    @Override
    public void showSubmitSuccess() {
        dismissLoadingDialog();
        showToast(R.string.link_success_feedback);
        // setPackage limits the home intent to this app's own package; finish then removes this
        // screen from the back stack.
        final Intent intent = new Intent("com.lanmenix.iot.ACTION_APP_HOME");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }

    @Override
    public void showSubmitError( int code, String message) {
        dismissLoadingDialog();
        // The message shown is the tag string from the presenter's error callback.
        showToast(message);
    }

    private void onSaveClick(View view) {
        submitFeedback();
    }

    public void updateCount() {
        // Counts UTF-16 chars; typing "hello" shows (5/300).
        int len = feedContentEdit.getText() == null ? 0 : feedContentEdit.getText().toString().length();
        countView.setText(String.format("(%d/%d)", len, maxLength));

        updateSaveButton();
    }

    private void updateSaveButton() {
        // Both fields must be non-empty; whitespace-only text counts as content.
        boolean enable = feedContentEdit.getText() == null ? false : feedContentEdit.getText().toString().length() > 0;
        enable &= contactEdit.getText() == null ? false : contactEdit.getText().toString().length() > 0;

        saveView.setBackground(enable ? getDrawable(R.drawable.bg_corner_blue_normal) : getDrawable(R.drawable.bg_corner_gray_normal));
        saveView.setEnabled(enable);
    }

    /**
     * Sends the raw, untrimmed text. The loading dialog stays up until showSubmitSuccess or
     * showSubmitError dismisses it.
     */
    public void submitFeedback() {
        String feedContent = feedContentEdit.getText().toString();
        String contact = contactEdit.getText().toString();

        showLoadingDialog();
        mPersenter.submitUnbindApply(device, feedContent, contact);
    }
}
