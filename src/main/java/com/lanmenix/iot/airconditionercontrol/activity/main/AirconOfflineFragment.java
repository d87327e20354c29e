/*
 * Offline screen for the air conditioner with no presenter and no data to load. Tapping the help
 * text opens a CommonDialog whose title and message come from the common offline help strings. Its
 * one acknowledge button closes it.
 */
package com.lanmenix.iot.airconditionercontrol.activity.main;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.mvp.BaseFragment;

public class AirconOfflineFragment extends BaseFragment {
    private TextView helpText;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_fragment_offline;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        super.initViews();
        // initEvents attaches the click listener to helpText, so it must be assigned here first.
        helpText = (TextView) mRootView.findViewById(R.id.tv_offline_help);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        helpText.setOnClickListener(this::onHelpClick);
    }

    private void onHelpClick(View view) {
        showHelpDialog();
    }

    private void showHelpDialog() {
        // The builder needs the fragment's Context, so the dialog can only be built while the
        // fragment is attached.
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setTitle(com.lanmenix.iot.common.R.string.realme_lamp_offline_help)
                .setMessage(com.lanmenix.iot.common.R.string.realme_lamp_offline_help_desc)
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_lamp_iknow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // A new dialog is created on every tap; the positive button's listener dismisses it.
        builder.create().show();
    }
}
