/*
 * Hosts a three-tab coupon center page that can only be opened by a logged-in user, optionally
 * starting on a tab index passed as the "startType" extra. initData reads that index, builds one
 * CouponsCenterFragment per tab with its pageType and an isDefault flag, and hands the list to the
 * pager adapter. initView then wires the toolbar, retry view and pager; setupViewPager needs the
 * pagerAdapter and startType that initData sets, so initData has to run first. Scrolling the
 * collapsing header fades the title bar from transparent to white, and a tab listener keeps the
 * tab text styles in step with the selection.
 */
package com.rm.store.coupons.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.VpAdapter;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.user.view.MyCouponsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券中心页面
 */
@RsPage(path = "coupons_center")
public class CouponsCenterActivity extends StoreBaseActivity {

    /**
     * 通用标题
     */
    private CommonBackBar backBar;

    /**
     * 状态栏下划线
     */
    private View statusBarLine;

    /**
     * 加载错误
     */
    private LoadBaseView loadView;

    /**
     * 适配器
     */
    private VpAdapter pagerAdapter;

    /**
     * 视图控制器
     */
    private ViewPager viewPager;

    /**
     * 预设显示类型
     */
    private int startType;

    /**
     * 页面
     */
    private List<StoreBaseFragment> fragments = new ArrayList<>();

    /**
     * A null activity is ignored, and a logged-out user is sent to the login flow instead of this
     * page. No extra is set, so the page opens on tab 0.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, CouponsCenterActivity.class);
            activity.startActivity(intent);
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    /**
     * The type is the tab index, 0 to 2. A value outside that range matches no tab in setupTab and
     * no fragment's isDefault flag, so no tab starts with the selected style.
     */
    public static void startWithType(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, CouponsCenterActivity.class);
            intent.putExtra("startType", type);
            activity.startActivity(intent);
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_coupons_center);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to the first tab when the extra is absent.
        startType = getIntent().getIntExtra("startType", 0);
        // The fragment list is filled before it is given to the adapter below.
        initFragments();
        pagerAdapter = new VpAdapter<>(getSupportFragmentManager(), fragments);
        // 推送，需要处理push_id和push_source_type回传信息
        String pushId = getIntent().getStringExtra("push_id");
        String pushType = getIntent().getStringExtra("push_source_type");
        // Both values are null when the page was not opened with these extras, and they are passed
        // on as they are.
        MessageStateCenter.getInstance().updatePushToken(pushId, pushType);
    }

    @Override
    public void initView() {
        initToolbar();
        loadView = findViewById(R.id.view_base);
        // Retry reruns the inherited loadData.
        loadView.getErrorTryView().setOnClickListener(this::onErrorTryClick);
        findViewById(R.id.tv_to_my_coupons_title).setOnClickListener(this::onMyCouponsClick);
        // Only the China region swaps the header image; other regions keep the one set in the
        // layout.
        if (RegionHelper.get().isChina()) {
            ImageView ivHeadBackgroundImg = findViewById(R.id.iv_head_background_img);
            ivHeadBackgroundImg.setImageResource(R.drawable.store_coupon_center_header_bg_cn);
        }
        // Runs last because it uses the adapter built in initData and the title bar set up above.
        setupViewPager();
    }

    private void onErrorTryClick(View view) {
        loadData();
    }

    /**
     * 打开我的优惠券列表
     */
    private void onMyCouponsClick(View v) {
        MyCouponsActivity.start(this);
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        // With a translucent status bar, content draws beneath it, which is why the status bar
        // line below is sized to the status bar height.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        backBar = findViewById(R.id.view_bar);
        // 返回
        backBar.setOnBackListener(view -> onBackClick(view));
        backBar.setTitleText(R.string.store_coupon_center_title);
        backBar.setBackIvResource(R.drawable.store_back_black);
        backBar.setTitleTextColor(Color.BLACK);
        // 分享
        backBar.showShareIv(true);
        backBar.setOnShareListener(view -> onShareClick(view));
        backBar.setShareIvResource(R.drawable.store_share_black);

        // 适配沉浸
        statusBarLine = findViewById(R.id.view_status_bar_line);
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
        // Assumes the line sits in a RelativeLayout; if it has no params yet, full-width params of
        // the status bar height are created.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarLine.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        } else {
            layoutParams.height = statusBarHeight;
        }
        statusBarLine.setLayoutParams(layoutParams);

        // 顶部区域高度
        int toolbarHeight = statusBarHeight + getResources().getDimensionPixelOffset(R.dimen.dp_48);
        // The header stops collapsing at the status bar plus a 48dp bar, so the title bar stays
        // visible; for example, 72px plus 144px gives 216px.
        CollapsingToolbarLayout ctlToolbarLayout = findViewById(R.id.collapsing_toolbar_layout_product_details);
        ctlToolbarLayout.setMinimumHeight(toolbarHeight);
        AppBarLayout ablContent = findViewById(R.id.abl_content);
        // toolbarHeight is captured once here and reused on every offset change.
        ablContent.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onOffsetChanged(toolbarHeight, appBarLayout, verticalOffset));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * 分享
     */
    private void onShareClick(View v) {
        // The title and image arguments are empty strings, and the shared link is the
        // redeem-coupon URL; nothing is shown if no dialog is returned.
        Dialog shareDialog = RmStoreShareHelper.getInstance()
                .createShareDialog(this, "", getString(R.string.store_coupon_center_share_content), RmStoreEnvHelper.getInstance().getRedeemCouponUrl(), "");
        if (shareDialog != null) {
            shareDialog.setCancelable(true);
            shareDialog.show();
        }
    }

    /**
     * 响应滚动
     */
    private void onOffsetChanged(int toolbarHeight, AppBarLayout appBarLayout, int verticalOffset) {
        // 滚动的距离
        int scrollHeight = findViewById(R.id.iv_head_background_img).getHeight() - toolbarHeight;
        // verticalOffset is zero or negative while collapsing, so its absolute value is used and
        // capped at the distance the header can scroll, which is the header image height minus the
        // toolbar height.
        int verticalOffsetAbs = Math.abs(verticalOffset) >= scrollHeight ? scrollHeight : Math.abs(verticalOffset);
        // scale runs from 0 when expanded to 1 when collapsed; for example, a 600px header with a
        // 216px toolbar gives 384px, and an offset of -192 gives 0.5.
        float scale = (float) verticalOffsetAbs * 1.0f / scrollHeight;
        // Past halfway the title turns black on the whitening bar, otherwise it is white; both
        // branches set the same icons.
        if (scale > 0.5) {
            backBar.setBackIvResource(R.drawable.store_back_black);
            backBar.setShareIvResource(R.drawable.store_share_black);
            backBar.setTitleTextColor(Color.BLACK);
        } else {
            backBar.setBackIvResource(R.drawable.store_back_black);
            backBar.setShareIvResource(R.drawable.store_share_black);
            backBar.setTitleTextColor(Color.WHITE);
        }
        backBar.setTitleTextAlpha(scale);
        // For example, a scale of 0.5 gives 127.
        int alpha = (int) (255 * scale);
        // Puts the alpha in the top byte over white, so 127 becomes 0x7FFFFFFF, a half-transparent
        // white.
        int newColor = (alpha << 24) | 0x00ffffff;
        backBar.setBackgroundColor(newColor);
        // The status bar strip gets the same color, so both fade together.
        statusBarLine.setBackgroundColor(newColor);
    }

    /**
     * 初始化视图控制器
     */
    private void setupViewPager() {
        viewPager = findViewById(R.id.vp_content);
        // With three pages, a limit of 3 keeps every other page alive while one is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // Jumps straight to the preset tab without a scroll animation.
        viewPager.setCurrentItem(startType, false);

        TabLayout tabLayout = findViewById(R.id.tl_tab_parent);
        // This creates the tabs from the adapter, so the tabs only exist after this call; getTabAt
        // returns null for a missing index, and setupTab skips it.
        tabLayout.setupWithViewPager(viewPager);
        // 默认选中的标签
        setupTab(tabLayout.getTabAt(0), R.string.store_coupon_center_tab1_title, 0);
        setupTab(tabLayout.getTabAt(1), R.string.store_coupon_center_tab2_title, 1);
        setupTab(tabLayout.getTabAt(2), R.string.store_coupon_center_tab3_title, 2);

        // The initial styles are already set by setupTab; this listener only restyles tabs on
        // later selection changes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView text = tab.getCustomView().findViewById(R.id.tv_title);
                    setTabSelectedStyle(text);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView text = tab.getCustomView().findViewById(R.id.tv_title);
                    setTabUnselectedStyle(text);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 设置选项卡样式
     */
    private void setupTab(TabLayout.Tab tab, int tabNameRes, int tabIndex) {
        if (tab == null) {
            return;
        }
        // The custom view replaces the default tab view, and its tv_title holds the label that the
        // style methods change.
        tab.setCustomView(R.layout.store_view_common_tab_item);
        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
        // The first styling follows startType rather than the pager's current item.
        if (tabIndex == startType) {
            setTabSelectedStyle(tvTitle);
        } else {
            setTabUnselectedStyle(tvTitle);
        }
        tvTitle.setText(tabNameRes);
    }

    /**
     * 选中后样式
     */
    private void setTabSelectedStyle(TextView text) {
        text.setTextColor(getResources().getColor(R.color.black));
        text.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 非选中样式
     */
    private void setTabUnselectedStyle(TextView text) {
        text.setTextColor(getResources().getColor(R.color.store_color_666666));
        text.setTypeface(Typeface.DEFAULT);
    }

    /**
     * 初始化页面
     */
    private void initFragments() {
        // One page per tab, in tab order. Every case creates the same fragment type and differs
        // only in pageType; the default case cannot run while i stays between 0 and 2.
        for (int i = 0; i < 3; i++) {
            StoreBaseFragment fragment;
            Bundle bundle = new Bundle();
            switch (i) {
                case 0:
                    fragment = new CouponsCenterFragment();
                    bundle.putInt("pageType", 0);
                    break;
                case 1:
                    fragment = new CouponsCenterFragment();
                    bundle.putInt("pageType", 1);
                    break;
                case 2:
                    fragment = new CouponsCenterFragment();
                    bundle.putInt("pageType", 2);
                    break;
                default:
                    fragment = new CouponsCenterFragment();
                    bundle.putInt("pageType", 0);
                    break;
            }
            // Tells only the page at the preset index that it is the one shown first.
            bundle.putBoolean("isDefault", startType == i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }
}
