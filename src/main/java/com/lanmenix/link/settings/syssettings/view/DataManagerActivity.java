/*
 * Shows the data management page and routes to the export and delete pages. Its summary text
 * contains a tappable phrase that opens the web view. initData must find summaryView before
 * setupSummary runs, since the span is appended to it.
 */
package com.lanmenix.link.settings.syssettings.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.webview.WebViewActivity;

public class DataManagerActivity extends BaseActivity {
    private TitleView titleView;

    private TextView summaryView;

    @Override
    public void initData() {
        titleView = findViewById(R.id.title);

        summaryView = findViewById(R.id.tv_summary);

        setupSummary();

        findViewById(R.id.item_export_data).setOnClickListener(this::openExportData);
        findViewById(R.id.item_delete_data).setOnClickListener(this::openDeleteData);

        initTitle();
    }

    private void openExportData(View v) {
        startActivity(ExportDataActivity.class);
    }

    private void openDeleteData(View v) {
        startActivity(DeleteDataActivity.class);
    }

    /**
     * setup spannable string
     */
    private void setupSummary() {
        // The keyword is inserted into the summary template with String.format, then located again
        // so the clickable span covers exactly those characters. For example, a keyword of length
        // 6 found at index 12 gives a span from 12 to 18.
        String keyWord = getString(R.string.realme_common_info_protection);
        String text = String.format(getResources().getString(R.string.link_account_data_manage_summary), keyWord);

        int linkIndex = 0;
        SpannableString str = new SpannableString(text);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // The page the web view opens is chosen by the INTENT_DATA_KEY extra passed in
                // this bundle.
                bundle.putInt("INTENT_DATA_KEY", 2);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                // Calling super first applies the default link styling, which these two lines then
                // override: no underline, and the button blue color.
                ds.setUnderlineText(false);

                ds.setColor(mActivity.getResources().getColor(R.color.lib_common_blue_button));
            }
        };

        int start = text.indexOf(keyWord);
        // If the keyword is not found, linkIndex stays 0 and the span covers the first
        // keyWord.length() characters instead.
        if (start != -1) {
            linkIndex = start;
        }
        str.setSpan(clickSpan, linkIndex, linkIndex + keyWord.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        summaryView.append(str);

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        summaryView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /************************************* title part *****************************************/
    private void initTitle() {
        titleView.setCenterText(getString(R.string.link_account_data_manage));
        titleView.setLeftClickListener(this::closePage);
    }

    private void closePage(View v) {
        finish();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_data_manager;
    }
}
