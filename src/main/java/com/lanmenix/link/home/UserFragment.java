/*
 * Drives the "mine" tab: it binds a header, two shortcut tabs and a banner, and sends clicks
 * either to other screens or to the rate helper. initData and onVisiable choose what to show from
 * the login state and ask the presenter for user info, shortcut items and the banner. The
 * presenter answers through showUserInfo, showMineItems and showBanner. mineItemList is the shared
 * state: showMineItems fills it in tab order, and both the click handler and updateDotVisibility
 * read index 0 for tab 1 and index 1 for tab 2. The avatar picker created in initData receives the
 * activity and permission results that follow.
 */
package com.lanmenix.link.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.ui.ToastUtil;
import com.lanmenix.iot.common.utils.BitmapUtils;
import com.lanmenix.iot.common.utils.ImageLoader;
import com.lanmenix.iot.common.utils.ScreenUtils;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.link.bean.MineItemInfo;
import com.lanmenix.link.bean.MineItems;
import com.lanmenix.link.cache.UserCache;
import com.lanmenix.link.feedback.ProblemActivity;
import com.lanmenix.link.helper.AvatarPicker;
import com.lanmenix.link.helper.BadgeHelper;
import com.lanmenix.link.helper.RateHelper;
import com.lanmenix.link.login.LoginActivity;
import com.lanmenix.link.messagecenter.MessageCenterActivity;
import com.lanmenix.link.settings.syssettings.view.SysSettingsActivity;
import com.lanmenix.link.settings.userinfo.HeadActivity;
import com.lanmenix.link.settings.userinfo.MineInfoActivity;
import com.lanmenix.link.settings.userinfo.MineInfoPresenter;
import com.lanmenix.link.settings.userinfo.MineInfoView;
import com.lanmenix.link.settings.userinfo.UserInfoResult;
import com.lanmenix.link.webview.WebViewActivity;
import com.lanmenix.link.widgets.MainAdvertiseView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的模块
 */
@CreatePresenter(presenter = MineInfoPresenter.class)
public class UserFragment extends BaseFragment<MineInfoPresenter> implements MineInfoView {
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.me_h_tab1_dot)
    TextView meHTabDot1;
    @BindView(R.id.me_h_tab2_dot)
    TextView meHTabDot2;
    @BindView(R.id.stvEdit)
    TextView stvEdit;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.mine_header)
    CircleImageView mine_header;
    @BindView(R.id.mine_header_empty)
    ImageView mine_header_empty;
    @BindView(R.id.rlThree)
    View rlThree;
    @BindView(R.id.me_AdvertiseView)

    MainAdvertiseView meAdvertiseView;
    @BindView(R.id.rlFeedBack)
    TextView rlFeedBack;
    @BindView(R.id.me_h_tab1_layout)
    LinearLayout meHTabLayout1;
    @BindView(R.id.me_h_tab2_layout)
    LinearLayout meHTabLayout2;
    @BindView(R.id.me_head_layout)
    RelativeLayout meHeadLayout;
    @BindView(R.id.me_h_tab1_img)
    ImageView meHTabImg1;
    @BindView(R.id.me_h_tab2_img)
    ImageView meHTabImg2;
    @BindView(R.id.me_h_tab1_tv)
    TextView meHTabTv1;
    @BindView(R.id.me_h_tab2_tv)
    TextView meHTabTv2;
    @BindView(R.id.layout_header)
    LinearLayout mLayoutHeader;

    /**
     * Created in initData. onActivityResult and onRequestPermissionsResult pass their results to
     * it, so both expect initData to have run first.
     */
    private AvatarPicker avatarPicker;
    /**
     * Holds at most two items, sorted by weight. Index 0 backs tab 1 and index 1 backs tab 2. It
     * is rebuilt by showMineItems and emptied by message type 107.
     */
    private List<MineItemInfo> mineItemList = new ArrayList<>();
    /**
     * Link URL value that, on an ORIGINLINK item, opens the message center and marks the tab whose
     * badge dot updateDotVisibility manages.
     */
    private static String ORIGIN_LINK_CODE = "1001";
    /**
     * Six header backgrounds. onVisiable picks one by the stored background_index, clamped to the
     * range 0 to 5.
     */
    int[] headerBackgrounds = new int[] {R.mipmap.me_header_bg1, R.mipmap.me_header_bg2, R.mipmap.me_header_bg3,
            R.mipmap.me_header_bg4, R.mipmap.me_header_bg5, R.mipmap.me_header_bg6};

    /**
     * Butter Knife sends every listed view here. Both avatar views share a case, and so do both
     * name views. Each of these opens its profile screen when logged in and the login screen
     * otherwise.
     */
    @OnClick({R.id.mine_header, R.id.rlIntro, R.id.tvUserName, R.id.stvEdit, R.id.rlProblems,
            R.id.rlFeedBack, R.id.rlPrivate, R.id.rlMoreSet, R.id.me_h_tab1_layout, R.id.me_h_tab2_layout,
            R.id.mine_header_empty})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_header_empty:
            case R.id.mine_header:
                if (UserCache.isLogin()) {
                    startActivity(HeadActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                this.onEventTrack("clickProfileImage");
                break;
            case R.id.tvUserName:
            case R.id.stvEdit:
                if (UserCache.isLogin()) {
                    startActivity(MineInfoActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                this.onEventTrack("clickPersonalProfile");
                break;
            case R.id.me_h_tab1_layout:
                // Index 0 is the highest-weight item that showMineItems placed behind tab 1.
                handleItemLink(mineItemList.get(0));
                this.onEventTrack("clickPrivacyAgreement");
                break;
            case R.id.me_h_tab2_layout:
                // Index 1 is the second item by weight, which showMineItems adds only when the
                // presenter returned two or more items.
                handleItemLink(mineItemList.get(1));
                break;
            case R.id.rlProblems:
                this.startActivity(ProblemActivity.class);
                break;
            case R.id.rlFeedBack:
                RateHelper.openRate(this.getActivity());
                this.onEventTrack("clickRateFeedBack");
                break;
            case R.id.rlPrivate:
                // Reads the policy string resource and shows it as a toast rather than opening a
                // screen.
                String url = this.getString(R.string.comm_service_agreement_privacy_policy);
                ToastUtil.showInAppContext(url);
                this.onEventTrack("clickPrivacyAgreement");
                break;
            case R.id.rlMoreSet:
                this.startActivity(SysSettingsActivity.class);
                this.onEventTrack("clickSettings");
                break;
            default:
                break;
        }
    }

    /**
     * A MALLLINK item opens its URL in the web view, with 21 under INTENT_DATA_KEY. An ORIGINLINK
     * item opens the message center only when its URL equals ORIGIN_LINK_CODE, ignoring case. Any
     * other link type or code does nothing. Both type tests ignore case.
     */
    private void handleItemLink(MineItemInfo mineItemInfo) {
        if ("MALLLINK".equalsIgnoreCase(mineItemInfo.getLinkType())) {
            Intent intent = new Intent(this.getActivity(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, mineItemInfo.getLinkUrl());
            intent.putExtra("INTENT_DATA_KEY", 21);
            this.startActivity(intent);
        } else if ("ORIGINLINK".equalsIgnoreCase(mineItemInfo.getLinkType())) {
            if (ORIGIN_LINK_CODE.equalsIgnoreCase(mineItemInfo.getLinkUrl())) {
                this.startActivity(MessageCenterActivity.class);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the picker returns a bitmap, it is shown at once and the presenter uploads the file
        // at the cached header path. A null result leaves the avatar unchanged and sends no
        // upload.
        Bitmap newAvatar = avatarPicker.handleActivityResult(requestCode, resultCode, data);
        if (newAvatar != null) {
            mine_header.setImageBitmap(newAvatar);
            mPersenter.uploadHeader(UserCache.getInstance().getHeaderPath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. The picker continues only if the first permission was
        // granted. An empty result array, as Android gives when the request is interrupted, counts
        // as not granted.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                avatarPicker.onPermissionGranted();
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Moves the header below the status bar by setting its top margin to the bar height. The
        // cast requires the header's parent to be a RelativeLayout.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getResources());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutHeader.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mLayoutHeader.setLayoutParams(layoutParams);

        // Sets the banner container height to the sw_dp_100 dimension. The cast requires that
        // container to sit inside a LinearLayout.
        ViewGroup bannerLayout = meAdvertiseView.getMainBannerLayout();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        params.height = (int) getResources().getDimension(R.dimen.sw_dp_100);
        bannerLayout.setLayoutParams(params);
    }

    @Override
    public void initData() {
        FragmentActivity activity = getActivity();
        avatarPicker = new AvatarPicker(activity);
        UserInfoDomain userInfo = UserCache.getUserInfo();
        //先读取本地头像
        String path = UserCache.getInstance().getHeaderPath();
        // A local file at the cached header path takes priority over the network image. If neither
        // is available, a placeholder is shown: female for gender 1, male for any other value.
        File headerPicFile = new File(path);
        // The avatar and shortcut items load only for a logged-in user. The name and ID below are
        // set in either case from the cached user info.
        if (UserCache.isLogin()) {
            if (headerPicFile.exists()) {
                mine_header.setVisibility(View.VISIBLE);
                mine_header_empty.setVisibility(View.GONE);
                mine_header.setImageBitmap(BitmapUtils.decodeFile(headerPicFile.getAbsolutePath()));
            } else {
                // 加载网络头像
                if (!TextUtils.isEmpty(userInfo.getImage())) {
                    mine_header.setVisibility(View.VISIBLE);
                    mine_header_empty.setVisibility(View.GONE);
                    headerImageUrl = userInfo.getImage();
                    ImageLoader.load(mActivity, R.mipmap.default_header, headerImageUrl, mine_header);
                } else {
                    mine_header.setVisibility(View.GONE);
                    mine_header_empty.setVisibility(View.VISIBLE);
                    if (userInfo.getGender() == 1) {
                        mine_header_empty.setImageResource(R.mipmap.default_header_female);
                    } else {
                        mine_header_empty.setImageResource(R.mipmap.default_header_man);
                    }
                }
            }
            // Answered through showMineItems, which fills the tabs and mineItemList.
            mPersenter.loadMineItems();
        }
        tvNumber.setText("ID:" + userInfo.getUserId());
        // The ID text is filled but kept hidden.
        tvNumber.setVisibility(View.GONE);
        tvUserName.setText(userInfo.getShowName());
        Logger.e("---initData , tvUserName.setText " + userInfo.getShowName(), LogTag.TAG);

        rlThree.setVisibility(View.GONE);
        // Stores an empty string under NO_REMIDER_MAC_KEY every time initData runs.
        SpUtil.put("NO_REMIDER_MAC_KEY", (Object) "");

        rlFeedBack.setVisibility(View.GONE);
        // The banner is requested whether or not the user is logged in, and the reply arrives in
        // showBanner.
        mPersenter.loadBanner();
    }

    /**
     * Changes at most one dot per call. Tab 1 is checked first, and tab 2 only when tab 1 is
     * hidden or does not link to ORIGIN_LINK_CODE. A VIP gets the badge shown on the matching tab,
     * and others get it hidden. For example, with both tabs visible and URLs "x" and "1001", tab 1
     * fails the code test, so a VIP sees tab 2's dot.
     */
    private void updateDotVisibility() {
            if (UserCache.getInstance().isVip()) {
                if (meHTabLayout1.getVisibility() == View.VISIBLE && ORIGIN_LINK_CODE.equalsIgnoreCase(mineItemList.get(0).getLinkUrl())) {
                    BadgeHelper.getInstance(getContext()).show(meHTabDot1);
                } else if (meHTabLayout2.getVisibility() == View.VISIBLE && ORIGIN_LINK_CODE.equalsIgnoreCase(mineItemList.get(1).getLinkUrl())) {
                    BadgeHelper.getInstance(getContext()).show(meHTabDot2);
                }
            } else {
                if (meHTabLayout1.getVisibility() == View.VISIBLE && ORIGIN_LINK_CODE.equalsIgnoreCase(mineItemList.get(0).getLinkUrl())) {
                    BadgeHelper.hide(meHTabDot1);
                } else if (meHTabLayout2.getVisibility() == View.VISIBLE && ORIGIN_LINK_CODE.equalsIgnoreCase(mineItemList.get(1).getLinkUrl())) {
                    BadgeHelper.hide(meHTabDot2);
                }
            }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_user2;
    }

    @Override
    public void onNameUpdated(String newName) {

    }

    @Override
    public void onVipStateChanged(boolean isVip) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRefreshStateChanged(boolean refreshing) {

    }

    @Override
    public void onNetworkStateChanged(boolean connected) {

    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
        // Reads the stored index, with 0 when nothing is stored, and clamps it to the array. A
        // stored 9 becomes min(5, 9) = 5, the last image, and -2 becomes max(0, -2) = 0.
        int bgIndex = (Integer) SpUtil.get("background_index", 0);
        meHeadLayout.setBackgroundResource(headerBackgrounds[Math.max(0, Math.min(headerBackgrounds.length - 1, bgIndex))]);
        // A logged-in user gets fresh data through showUserInfo. A logged-out user sees the login
        // prompt, the male placeholder and no shortcut tabs.
        if (UserCache.isLogin()) {
            mPersenter.loadUserInfo();
        } else {
            tvUserName.setText(R.string.login_or_register);
            mine_header.setVisibility(View.GONE);
            mine_header_empty.setVisibility(View.VISIBLE);
            mine_header_empty.setImageResource(R.mipmap.default_header_man);
            meHTabLayout1.setVisibility(View.GONE);
            meHTabLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        // Type 107 clears the VIP flag, hides both tabs and empties mineItemList. Types 200 and
        // 10010 reload the items. Type 505 only re-evaluates the badge dots. Any other type gets
        // only the base class handling above.
        switch (message.getType()) {
            case 107:
                UserCache.getInstance().setVip(false);
                meHTabLayout1.setVisibility(View.GONE);
                meHTabLayout2.setVisibility(View.GONE);
                mineItemList.clear();
                break;
            case 200:
                mPresenter.loadMineItems();
                break;
            case 505:
                updateDotVisibility();
                break;
            case 10010:
                mPersenter.loadMineItems();
                break;
        }
    }

    @Override
    public void onSelectionChanged(boolean selected) {

    }

    @Override
    public void onEditModeChanged(boolean isEditing) {

    }

    /**
     * Last network avatar URL passed to the image loader, set in initData and showUserInfo.
     */
    String headerImageUrl = "";

    @Override
    public void showUserInfo(UserInfoResult userInfoResult) {
        // Uses the same avatar order as initData: local file, then network image, then a
        // placeholder by gender. Unlike initData, it leaves the ID's visibility and the shortcut
        // items alone.
        UserInfoDomain userInfo = userInfoResult.userInfo;
        String path = UserCache.getInstance().getHeaderPath();
        File headerPicFile = new File(path);
        if (headerPicFile.exists()) {
            mine_header.setVisibility(View.VISIBLE);
            mine_header_empty.setVisibility(View.GONE);
            mine_header.setImageBitmap(BitmapUtils.decodeFile(headerPicFile.getAbsolutePath()));
        } else {
            // 加载网络头像
            if (!TextUtils.isEmpty(userInfo.getImage())) {
                mine_header.setVisibility(View.VISIBLE);
                mine_header_empty.setVisibility(View.GONE);
                headerImageUrl = userInfo.getImage();
                ImageLoader.load(mActivity, R.mipmap.default_header, headerImageUrl, mine_header);
            } else {
                mine_header.setVisibility(View.GONE);
                mine_header_empty.setVisibility(View.VISIBLE);
                if (userInfo.getGender() == 1) {
                    mine_header_empty.setImageResource(R.mipmap.default_header_female);
                } else {
                    mine_header_empty.setImageResource(R.mipmap.default_header_man);
                }
            }
        }
        tvNumber.setText("ID:" + userInfo.getUserId());
        tvUserName.setText(userInfo.getShowName());
        Logger.e("---getUserInfo , tvUserName.setText " + userInfo.getShowName(), LogTag.TAG);
    }

    @Override
    public void showBanner(MainBannerBean bannerBean) {
        // A null bean or a null id list hides the whole banner view. An empty but non-null list
        // still shows it and passes the empty list to setData.
        if (bannerBean == null || bannerBean.getIds() == null) {
            meAdvertiseView.setVisibility(View.GONE);
            return;
        }
        meAdvertiseView.setVisibility(View.VISIBLE);
        meAdvertiseView.setBannerVisible(true);
        meAdvertiseView.setData(bannerBean.getIds());
    }

    @Override
    public void showMineItems(MineItems mineItems) {
        // Only direction0 items are used. A null list returns early and leaves the tabs and
        // mineItemList unchanged.
        List<MineItemInfo> direction0List = mineItems.getDirection0();
        if (direction0List == null) {
            return;
        }
        // Sorts the presenter's list in place, highest weight first, so the two heaviest items
        // land in the tabs.
        Collections.sort(direction0List, new WeightComparator());//按权重排序
        mineItemList.clear();
        // One item fills tab 1 and hides tab 2. Two or more fill both tabs with the first two and
        // ignore the rest. An empty list hides both tabs and leaves mineItemList empty. Each icon
        // shows me_message until its image loads.
        if (direction0List.size() == 1) {
            MineItemInfo itemInfo = direction0List.get(0);
            meHTabLayout1.setVisibility(View.VISIBLE);
            meHTabLayout2.setVisibility(View.GONE);
            meHTabTv1.setText(itemInfo.getTitle());
            ImageLoader.load(mActivity, R.mipmap.me_message, itemInfo.getImageUrl(), meHTabImg1);
            mineItemList.add(itemInfo);
        } else if (direction0List.size() >= 2) {
            meHTabLayout1.setVisibility(View.VISIBLE);
            meHTabLayout2.setVisibility(View.VISIBLE);
            MineItemInfo itemInfo1 = direction0List.get(0);
            MineItemInfo itemInfo2 = direction0List.get(1);
            meHTabTv1.setText(itemInfo1.getTitle());
            ImageLoader.load(mActivity, R.mipmap.me_message, itemInfo1.getImageUrl(), meHTabImg1);
            meHTabTv2.setText(itemInfo2.getTitle());
            ImageLoader.load(mActivity, R.mipmap.me_message, itemInfo2.getImageUrl(), meHTabImg2);
            mineItemList.add(itemInfo1);
            mineItemList.add(itemInfo2);
        } else {
            meHTabLayout1.setVisibility(View.GONE);
            meHTabLayout2.setVisibility(View.GONE);
        }
        // Runs after the list is rebuilt because updateDotVisibility reads it by index and checks
        // the tab visibility set above.
        updateDotVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the items each time the fragment is shown again. No reload happens when it is
        // hidden.
        if (!hidden) {
            mPresenter.loadMineItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the dots on every resume, so they follow the current VIP flag in UserCache.
        updateDotVisibility();
    }

    /**
     * Orders items by weight, highest first. Weights 5 and 3 give 3 - 5 = -2, so the 5 sorts
     * first. Equal weights return 0 and keep their incoming order, because Collections.sort is
     * stable.
     */
    private static class WeightComparator implements Comparator<MineItemInfo> {
        @Override
        public int compare(MineItemInfo a, MineItemInfo b) {
            return b.getWeights() - a.getWeights();//降序
        }
    }
}
