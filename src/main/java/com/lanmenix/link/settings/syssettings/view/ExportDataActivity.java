/*
 * Runs the export of the user's data and shows the resulting link with a copy button. On open, a
 * stored export URL switches the page to the copy state. If the last request time is more than
 * seven days old, the page returns to the export state so a new export can start. Tapping export
 * starts ExportService. A type 128 message then supplies the link, which replaces the note and
 * swaps the buttons.
 */
package com.lanmenix.link.settings.syssettings.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.service.ExportService;

import java.util.Date;

public class ExportDataActivity extends BaseActivity {
    private TitleView titleView;

    private TextView exportBtn;
    private TextView copyLinkBtn;
    private TextView noteView;

    private Intent exportIntent;

    @Override
    public void initData() {
        titleView = findViewById(R.id.title);

        exportBtn = findViewById(R.id.btn_export);
        copyLinkBtn = findViewById(R.id.btn_copy_link);
        noteView = findViewById(R.id.tv_export_data_note);

        initTitle();

        // An empty stored value means no export link exists yet, so the layout's default export
        // state is kept.
        String exportUrl = SPUtils.get(mActivity, "export_data_url", "");
        if (!TextUtils.isEmpty(exportUrl)) {
            exportBtn.setVisibility(View.GONE);
            copyLinkBtn.setVisibility(View.VISIBLE);
            noteView.setText(exportUrl);
        }
        long lastRequestTime = SPUtils.get(mActivity, "export_data_time", -1L);
        // 超过7天可重新导出
        if (lastRequestTime != -1 && Math.abs(new Date().getTime() - lastRequestTime) > 604800000L) {
            exportBtn.setVisibility(View.VISIBLE);
            copyLinkBtn.setVisibility(View.GONE);
            noteView.setText(getString(R.string.link_account_export_data_note));
        }

        exportBtn.setOnClickListener(this::onExportClicked);
        copyLinkBtn.setOnClickListener(this::onCopyClicked);
    }

    private void onExportClicked(View v) {
        // The button text acts as the state. Once it reads the exporting label, further taps do
        // nothing, so the service is not started twice from this page.
        if (exportBtn.getText().toString().equals(getString(R.string.link_account_export))) {
            exportIntent = new Intent(mActivity, ExportService.class);
            startService(exportIntent);

            exportBtn.setText(getString(R.string.link_account_exporting));
            exportBtn.setBackgroundResource(R.drawable.shape_e6e6e6_btn_select);
        }
    }

    private void onCopyClicked(View v) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever noteView currently shows, which is the export link once the copy state
        // is set.
        ClipData clipData = ClipData.newPlainText("Label", noteView.getText().toString());
        cmb.setPrimaryClip(clipData);
        ToastUtil.showCustomToast(mActivity, getResources().getString(R.string.link_copied));
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        if (message.getType() == 128) {
            noteView.setText(String.valueOf(message.getData()));
            exportBtn.setVisibility(View.GONE);
            copyLinkBtn.setVisibility(View.VISIBLE);
        }
    }

    /************************************* title part *****************************************/
    private void initTitle() {
        titleView.setCenterText(getString(R.string.link_account_export_data));
        titleView.setLeftClickListener(this::closePage);
    }

    private void closePage(View v) {
        finish();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_export_data;
    }
}
