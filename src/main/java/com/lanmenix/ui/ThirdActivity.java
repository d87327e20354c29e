/*
 * Controls a Google Fit toggle whose state is kept in SPUtils under "GOOGLEFITKEY" as 1 for on and
 * 0 for off. Switching on first checks for Google Play services and, if they are missing, shows a
 * dialog and switches the toggle back. If the body sensor permission is already granted, the flag
 * is stored and an upload event is posted; otherwise permission is requested, and a granted result
 * stores the flag and connects to Google, while a refused one switches the toggle off. Activity
 * results go to GoogleFitPresenter for sign-in handling.
 */
package com.lanmenix.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.R;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.common.thirddataplatform.GoogleFitPresenter;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.Constants;

public class ThirdActivity extends BaseActivity {

    /**
     * Request code matched in both permission callbacks to tell this request apart.
     */
    private static final int REQUEST_PERMISSION_BODY_SENSORS = 100;
    ItemCommonToggleLayout itlGoogleFit;

    TitleView mTitleView;
    /**
     * Created at the end of initData; the toggle listener reads it only when the user flips the
     * switch.
     */
    Dialog dialog;

    @Override
    public int setContent() {
        return R.layout.activity_third;
    }

    @Override
    public void initView() {
        itlGoogleFit = findViewById(R.id.itlGoogleFit);
        mTitleView = findViewById(R.id.titleView);
        mTitleView.setCenterText(getString(R.string.peronal_three));
    }

    @Override
    public void initData() {
        // A missing key reads the default 0, so the toggle starts off until 1 is stored.
        itlGoogleFit.setOpen((int)SPUtils.get("GOOGLEFITKEY",0)==1);
        itlGoogleFit.setOnToggleListener((view, on) -> {
            if (on) {
                int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                if (status != ConnectionResult.SUCCESS) {
                    // The guard prevents a second show when the user toggles again while the
                    // dialog is open.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    // The toggle is switched back because Fit cannot be used without Play
                    // services; the stored flag is left unchanged.
                    itlGoogleFit.setOpen(false);
                } else {
                    if (PermissionUtil.checkSelfPermission(Manifest.permission.BODY_SENSORS)) {
                        SPUtils.put("GOOGLEFITKEY",1);
                        EventBusHelper.post(Constants.EVENT_BUS_TYPE_UPLOAD_GOOGLE_FIT_DATA);
                    } else {
                        // The flag is not written here; requestPermissionsSuccess writes it once
                        // permission is granted.
                        requestPermissions(REQUEST_PERMISSION_BODY_SENSORS, new String[]{Manifest.permission.BODY_SENSORS});
                    }

                }

            } else {
                // Switching off only clears the flag.
                SPUtils.put("GOOGLEFITKEY",0);
            }
        });
        CommonDialog.Builder build = new CommonDialog.Builder(this);
        build.setMessage(R.string.no_google_service).setRightButton(R.string.dialog_ok, (dialog, which) -> {

        });
        dialog = build.create();
    }

    @Override
    public void initEvent() {
        mTitleView.setLeftClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the presenter decides by request code.
        GoogleFitPresenter.getInstance().handleSignInResult(requestCode, data);
    }


    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        if (requestCode == REQUEST_PERMISSION_BODY_SENSORS) {
            SPUtils.put("GOOGLEFITKEY",1);
            // After a granted request this connects to Google, while the already-granted path
            // posts the upload event instead.
            GoogleFitPresenter.getInstance().connectGoogle(this);
        }
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        if (requestCode == REQUEST_PERMISSION_BODY_SENSORS) {
            // The toggle is switched back and the flag is not written.
            itlGoogleFit.setOpen(false);
            return;
        }
    }
}
