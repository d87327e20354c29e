/*
 * Shows and changes the user's avatar. initData sets up the title bar and asks the presenter for
 * the user. The presenter answers through getUserInfo, which keeps the image URL in url and loads
 * it into mine_header. A long press on the avatar opens a save dialog whose confirm downloads that
 * URL into LogPath.PIC_PATH. Tapping the update view opens PhotoHelper's photo dialog, and its
 * results come back through onActivityResult and onRequestPermissionsResult. The other view
 * callbacks only report outcomes as toasts.
 */
package com.lanmenix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitDHSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.EncryptUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.common.photo.PhotoHelper;
import com.lanmenix.preseneter.MineInfoPresenter;
import com.lanmenix.util.DialogUtil;
import com.lanmenix.util.Util;

import java.io.File;

public  class HeadActivity extends BaseActivity<MineInfoPresenter> implements IUserInfoManagerView,View.OnClickListener{
    /**
     * Set only by getUserInfo when the user has a non-empty image; save downloads from it.
     */
    String url;
    /**
     * Kept in a field so the dialog's own click handler can dismiss it after saving.
     */
    Dialog dialog;
    @BindView(R.id.mine_header)
    ImageView mine_header;
    PhotoHelper photoHelper;

    @Override
    public void initData() {
        commonTitleBarHelper.setLayoutMode(1);
        commonTitleBarHelper.setTitle(R.string.head_set);
        mPersenter.getUserBean();
        // Must exist before onActivityResult or onRequestPermissionsResult runs, since both use it
        // without a null check.
        photoHelper = new PhotoHelper(this);
        mine_header.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog = DialogUtil.showSavePicDaiglog(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });

    }
    public void save(){
        // The file name is the result of EncryptUtil.stringToSHA on the URL with a .png suffix,
        // placed in LogPath.PIC_PATH.
        String fileName= EncryptUtil.stringToSHA(url)+".png";
        File file = new File(LogPath.PIC_PATH, fileName);
        // The outcome is reported only through this callback, as a success or failure toast.
        AngleFitDHSdk.getInstance().fileDown(url, file, new AngleFitCallback<Boolean>() {
            @Override
            public void success(Boolean data) {
                showToast(R.string.save_success);
            }

            @Override
            public void error(AGException e) {
                showToast(R.string.save_faild);
            }
        });
        onEventTrack("updateProfileImage");

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null bitmap leaves the current avatar as it is.
        Bitmap bitmap = photoHelper.onActivityResult(requestCode, resultCode, data);
        if (null != bitmap) {
            mine_header.setImageBitmap(bitmap);
        }
    }
    @Override
    public int getLayoutResID() {
        return R.layout.activity_head;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled, and capture starts only when the first result is
        // granted; a denial or an empty result does nothing.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoHelper.jumpCaptureActivity();
            }
        }
    }

    @Override
    public void getUserInfo(UserVO userVo) {
        userVo.userBean.getGender();
        // An empty image leaves url and the avatar view as they were.
        if (!TextUtils.isEmpty(userVo.userBean.getImage())) {
            url = userVo.userBean.getImage();
            Util.loadHeader(this, userVo.userBean.getImage(), mine_header);
        }
    }


    @Override
    public void saveUserInfo(boolean isSuccess) {
        // The loading animation stops whatever the outcome; on success the screen also closes.
        commonTitleBarHelper.stopLoadingAnimation();
        if (isSuccess) {
            showToast(R.string.set_success);
            finish();
        } else {
            showToast(R.string.set_fail);
        }
    }

    @Override
    public void uploadHeader(String isSuccess) {
        LogUtil.d("isSuccess:"+isSuccess);
        dismissLoadingDialog();
        // Any non-empty string counts as success.
        if(!TextUtils.isEmpty(isSuccess)){
            showToast(R.string.head_set_success);
        }else {
            showToast(R.string.head_set_faild);
        }
    }

    @Override
    public void updateSex(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void updateHeight(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void updateBirthday(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void updateWeight(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void updateUserName(boolean isSuccess) {

    }

    @Override
    public void updateGoal(boolean isSuccess) {

    }

    @OnClick({R.id.photo_take_photos, R.id.photo_select_photos, R.id.photo_cancel, R.id.tvUpdateHead})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both photo choices fall through to no action here.
            case R.id.photo_take_photos:
            case R.id.photo_select_photos:
                break;
            case R.id.photo_cancel:
                finish();
                break;
            case R.id.tvUpdateHead:
                // Opens PhotoHelper's choice dialog; the picture then returns through
                // onActivityResult.
                photoHelper.showPhotosDaiglog(this);
                break;
            default:
                break;
        }
    }

}
