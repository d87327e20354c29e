/*
 * Shows the profile tab header (avatar, name, hidden ID) and the rows that open other screens.
 * initData paints from cached user info, preferring a local header image file over the remote
 * image URL. onVisiable asks the presenter for fresh data when logged in, and getUserInfo repeats
 * the same image choice on the returned user; when logged out it resets the name and avatar.
 * Profile-related taps open the login screen for logged-out users, and each handled tap records a
 * tracking event. A photo returned through onActivityResult is shown and the cached header path is
 * uploaded; the permission result for request code 100 opens photo capture.
 */
package com.lanmenix.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.CacheHelper;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.common.photo.PhotoHelper;
import com.lanmenix.preseneter.MineInfoPresenter;
import com.lanmenix.util.GlideHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class UserFragment extends BaseFragment<MineInfoPresenter> implements IGetUserInfoView {


    @BindView(R.id.mine_header)
    CircleImageView mine_header;
    @BindView(R.id.stvEdit)
    TextView stvEdit;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.rlThree)
    RelativeLayout rlThree;
    @BindView(R.id.layout_header)
    LinearLayout mLayoutHeader;

    

    private PhotoHelper photoHelper;
    /**
     * Last remote image URL handed to Glide; stays empty when the avatar came from the local file
     * or from the default.
     */
    String imageUrl = "";
    
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_user2;
    }

    @Override
    protected void initView() {
        super.initView();

        // Pushes the header below the status bar; a 24 px status bar gives a 24 px top margin. The
        // cast requires the header's parent to be a RelativeLayout.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getResources());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutHeader.getLayoutParams();
        params.topMargin = statusBarHeight;
        mLayoutHeader.setLayoutParams(params);
    }

    @Override
    public void initData() {
        photoHelper = new PhotoHelper(getActivity());

        // Logged out, the avatar is left untouched here and onVisiable sets the default image.
        UserInfoDomain userInfoDomain = CacheHelper.getUserInfoOrCreate();
        String header = CacheHelper.getInstance().getUserHeader();
        File file = new File(header);
        boolean login = CacheHelper.isLogin();
        if (login) {
            // The local header file wins; the remote URL is used only when no file exists and the
            // URL is non-empty, otherwise the avatar keeps its layout image.
            if (file.exists()) {
                Bitmap bitmap = BitmapUtil.readBitmapFromFile(file.getAbsolutePath());
                mine_header.setImageBitmap(bitmap);
            } else if (!TextUtils.isEmpty(userInfoDomain.getImage())) {
                imageUrl = userInfoDomain.getImage();
                GlideHelper.load(mActivity, R.mipmap.default_header, imageUrl, mine_header);
            }
        }
        tvNumber.setText("ID:" + userInfoDomain.getUserId());
        // The ID text is set but hidden, and the rlThree row is hidden as well.
        tvNumber.setVisibility(View.GONE);
        tvUserName.setText(userInfoDomain.getShowName());
        rlThree.setVisibility(View.GONE);

        // Resets the stored preference under this key to an empty string each time data is
        // initialised.
        SPUtils.put("NO_REMIDER_MAC_KEY", "");
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
        
        // Runs each time the tab becomes visible, so login state changes made on other screens
        // show up here.
        boolean isLogin = CacheHelper.isLogin();
        if (isLogin) {
            mPersenter.getOppoUserInfo();
        } else {
            tvUserName.setText(R.string.login_or_register);
            mine_header.setImageResource(R.mipmap.default_header);
        }
    }

    @OnClick({R.id.mine_header, R.id.stvEdit, R.id.rlThree, R.id.tvUserName, R.id.rlProblems, R.id.rlMoreSet, R.id.rlPrivate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_header:
                // Profile taps need a session, so logged-out users go to the login screen instead.
                if (CacheHelper.isLogin()) {
                    startActivity(HeadActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }

                // The event is recorded whether or not the user is logged in.
                onEventTrack("clickProfileImage");
                
                break;
            case R.id.stvEdit:
            case R.id.tvUserName:
                if (CacheHelper.isLogin()) {
                    startActivity(MineInfoActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }

                onEventTrack("clickPersonalProfile");
                break;
            case R.id.rlProblems:
                startActivity(CommonProblemActivity.class);

                onEventTrack("clickHelpAndFeedback");
                break;
            case R.id.rlMoreSet:
                startActivity(SysSettingsActivity.class);

                onEventTrack("clickSettings");
                break;
            case R.id.rlPrivate:
                startActivity(AccoutPrivateActivity.class);

                onEventTrack("clickPrivacyAgreement");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null bitmap updates the avatar and starts the upload, which sends the file at
        // the cached header path rather than the bitmap itself.
        Bitmap bitmap = photoHelper.onActivityResult(requestCode, resultCode, data);
        if (bitmap != null) {
            mine_header.setImageBitmap(bitmap);
            mPersenter.uploadHeader(CacheHelper.getInstance().getUserHeader());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Android delivers empty result arrays when the request is interrupted, hence the
            // length check before reading the first grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoHelper.jumpCaptureActivity();
            }
        }
    }

    @Override
    public void getUserInfo(UserVO userVO) {
        UserInfoDomain bean = userVO.userBean;
        String header = CacheHelper.getInstance().getUserHeader();
        File file = new File(header);
        // Same local-file-first choice as initData, but without a login check, because onVisiable
        // requests this data only when logged in.
        if (file.exists()) {
            Bitmap bitmap = BitmapUtil.readBitmapFromFile(file.getAbsolutePath());
            mine_header.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(bean.getImage())) {
            imageUrl = bean.getImage();
            GlideHelper.load(mActivity, R.mipmap.default_header, imageUrl, mine_header);
        }
        tvNumber.setText("ID:" + bean.getUserId());
        tvUserName.setText(bean.getShowName());
    }
   
}
