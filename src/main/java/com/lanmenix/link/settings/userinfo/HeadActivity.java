/*
 * Screen that shows the user's avatar and lets them change it or save it to the device. It is
 * backed by MineInfoPresenter. initData asks it to publishUserInfo, and the answer comes back in
 * showUserInfo, which loads the remote image or a gender default and remembers imageUrl. A long
 * press on the avatar, allowed only when imageUrl is set, offers a save dialog; confirming
 * downloads the image into LogPath.picDir. The change flow runs through PhotoHelper's dialog,
 * activity results and the permission callbacks. Results of profile edits are reported with
 * toasts.
 */
package com.lanmenix.link.settings.userinfo;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.lanmenix.R;
import com.lanmenix.databinding.ActivityHeadBinding;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.EncryptUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.link.util.DialogUtil;
import com.lanmenix.link.util.PhotoHelper;
import com.lanmenix.link.util.Util;

import io.reactivex.internal.functions.Functions;

import java.io.File;

@CreatePresenter(presenter = MineInfoPresenter.class)
public class HeadActivity extends BaseActivity<MineInfoPresenter> implements
        View.OnClickListener, IUserInfoManagerView {

    private ActivityHeadBinding binding;
    /**
     * Buttons of the photo chooser, looked up by id in initContentView rather than through the
     * binding.
     */
    private RegularTextView takePhotosView, selectPhotosView, cancelView;

    /**
     * Created in initData and used by the click, activity-result and permission callbacks.
     */
    PhotoHelper photoHelper;
    /**
     * Kept so onUploadConfirmed can dismiss the dialog it showed.
     */
    private Dialog dialog;
    /**
     * Set only when the profile carries a nonempty image; it gates the long-press save.
     */
    String imageUrl;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_head;
    }

    @Override
    public void initData() {
        commonTitleBarHelper.setLayoutMode(1);
        commonTitleBarHelper.setTitle(R.string.link_head_set);
        // Asynchronous; the profile arrives in showUserInfo.
        mPersenter.publishUserInfo();
        photoHelper = new PhotoHelper(this);
        binding.mineHeader.setOnLongClickListener(this::onAvatarLongClick);
    }

    private boolean onAvatarLongClick(View view) {
        // Returning false leaves the long press unconsumed when there is no remote image to save.
        if(TextUtils.isEmpty(imageUrl)){
            return false;
        }

        dialog = DialogUtil.showSaveDialog(mActivity, this::onUploadConfirmed);
        dialog.show();

        return true;
    }

    private void onUploadConfirmed(View v) {

        uploadAvatar();
        dialog.dismiss();
    }

    /**
     * Downloads imageUrl into picDir. The file name is the hash of the URL plus ".png", so the
     * same URL always maps to the same file. Items emitted are ignored, an error shows the failure
     * toast and completion the success toast. The event is tracked as soon as the download is
     * subscribed, before its outcome is known.
     */
    public void uploadAvatar(){
        String name = EncryptUtil.hash(imageUrl)+".png";
        File file = new File(LogPath.picDir, name);
        FileApiHelper.instance.download(imageUrl,LogPath.picDir, file.getName())
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(Functions.emptyConsumer(),this::onUploadError,this::onUploadSuccess);
        onEventTrack("updateProfileImage");
    }

    private void onUploadError(Throwable throwable) throws Exception {
        showToast(R.string.save_faild);
    }

    private void onUploadSuccess() throws Exception {
        showToast(R.string.save_success);
    }



    @Override
    protected void initContentView() {
        // The binding must be inflated and set as content before the findViewById lookups below
        // can find the chooser views.
        binding = ActivityHeadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        takePhotosView = (RegularTextView)findViewById(R.id.photo_take_photos);
        selectPhotosView = (RegularTextView)findViewById(R.id.photo_select_photos);
        cancelView = (RegularTextView)findViewById(R.id.photo_cancel);
        binding.updateHeadText.setOnClickListener(this);

        takePhotosView.setOnClickListener(this);
        selectPhotosView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PhotoHelper decides whether the request is its own; a null bitmap leaves the current
        // avatar untouched.
        Bitmap bitmap = photoHelper.onActivityResult(requestCode, resultCode, data);
        if (bitmap != null) {
            binding.mineHeader.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 checks only the first grant result before retrying capture. Code 200 re-checks
        // every storage permission through PermissionUtil instead of trusting grantResults.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoHelper.captureImage();
            }
        } else if (requestCode == 200) {
            if (PermissionUtil.allPermissionsGranted(PermissionConstant.storagePermissions())) {
                photoHelper.pickImage();
            }
        }
    }

    @Override
    public void showUserInfo(UserVO vo) {
        vo.userInfo.getGender();
        // With no image URL, gender 1 shows the female default and every other value, including -1
        // and 0, shows the male one.
        if (!TextUtils.isEmpty(vo.userInfo.getImage())) {
            imageUrl = vo.userInfo.getImage();
            Util.loadAvatar(this, vo.userInfo.getImage(), binding.mineHeader);
        } else {
            if (vo.userInfo.getGender() == 1) {
                binding.mineHeader.setImageResource(R.mipmap.default_header_female);
            } else {
                binding.mineHeader.setImageResource(R.mipmap.default_header_man);
            }
        }
    }

    @Override
    public void showHeadSetResult(String uploadedImage) {
        // An empty uploaded-image string counts as failure.
        LogUtil.saveVerbose("isSuccess:" + uploadedImage);
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(uploadedImage)) {
            showToast(R.string.head_set_success);
        } else {
            showToast(R.string.head_set_faild);
        }

    }

    @Override
    public void showNameSetResult(boolean result) {
        showToast(result ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void showGenderSetResult(boolean result) {
        showToast(result ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void showHeightSetResult(boolean result) {
        showToast(result ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void showWeightSetResult(boolean result) {
        showToast(result ? R.string.set_success : R.string.set_fail);

    }

    /**
     * Unit and target results give no feedback on this screen.
     */
    @Override
    public void showUnitSetResult(boolean result) {

    }

    @Override
    public void showTargetSetResult(boolean result) {

    }

    @Override
    public void onClick(View v) {
        // Cancel closes the whole screen; the update-head view opens PhotoHelper's chooser.
        int id = v.getId();
        if (id == R.id.photo_cancel) {
            finish();
        } else if (id == R.id.tvUpdateHead) {
            photoHelper.showPhotoDialog(this);
        }
    }

}
