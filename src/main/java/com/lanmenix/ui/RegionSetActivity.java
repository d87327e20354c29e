/*
 * Lets the user pick a service region from LanguageUtil's supported sites, and either returns the
 * choice to the caller or, when opened from settings, sends a changed region through
 * RegionSetPresenter. initData loads the sites, reads the current site and the from-settings flag
 * from the Intent, and picks the initially checked site. Tapping a row checks it and calls back()
 * at once. back() then finishes, asks in a dialog whether to update, or returns the site as a
 * result. A successful update may switch the server and then finishes; a failure shows a toast and
 * keeps the screen open.
 */
package com.lanmenix.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitHttpConstant;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.widgets.adapter.LuAdapter;
import com.lanmenix.link.widgets.adapter.ViewHolder;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.preseneter.RegionSetPresenter;
import com.lanmenix.util.LanguageUtil;
import com.lanmenix.util.Util;

import java.util.List;

public class RegionSetActivity extends BaseActivity<RegionSetPresenter> implements ISiteSetView,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * The checked flag on each entry is the selection the adapter draws.
     */
    private List<SiteBean> mSiteList;

    /**
     * Extra key for a SiteBean, used both for the incoming current site and for the returned
     * result.
     */
    public static final String REGION = "region";
    /**
     * Extra key for a boolean. When true, back() offers to send the change to the server instead
     * of returning a result.
     */
    public static final String IS_FROM_SETTING = "is_from_setting";
    private SiteBean mCurrentSite;
    private LuAdapter<SiteBean> mAdapter;
    private boolean mIsFromSetting;
    /**
     * Region of the initially chosen site. The row with this region is labelled as current, and
     * the value does not change when the selection moves.
     */
    private String mDefaultRegion;


    @BindView(R.id.tvSure)
    TextView mTvSure;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.common_lv)
    ListView mCommonLv;
    @BindView(R.id.checkbox)
    AppCompatCheckBox mCheckBox;
    private CommonDialog mRegionDialog;
    /**
     * Selected site, read by the confirm button, back(), the update dialog and
     * onUpdateSiteSuccess.
     */
    private SiteBean mSiteChecked;

    @Override
    public void initViews() {
        super.initViews();
        mCommonLv.setOnItemClickListener(this);
        mCheckBox.setOnCheckedChangeListener(this);
        setTitle(R.string.choice_site);
        initTipContent();
        // The title bar's back button, tv_next and the system back key all go through back().
        commonTitleBarHelper.setLeftClickListener(view -> {
            back();
        });
        findViewById(R.id.tv_next).setOnClickListener(view->back());
        findViewById(R.id.layout_parent).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        mSiteList = LanguageUtil.getSupportSite();
        mCurrentSite = (SiteBean) getIntent().getSerializableExtra(REGION);
        mIsFromSetting = getIntent().getBooleanExtra(IS_FROM_SETTING, false);
        // Given the current region, or null when no REGION extra came in. The next line
        // dereferences the result, so initDefaultSite must return a site.
        mSiteChecked = LanguageUtil.initDefaultSite(mCurrentSite==null?null:mCurrentSite.getRegion(),mSiteList);
        mDefaultRegion = mSiteChecked.getRegion();
        mAdapter = new LuAdapter<SiteBean>(this, mSiteList, R.layout.item_site_choice) {
            @Override
            public void convert(ViewHolder holder, SiteBean digits) {

                // The comparison ignores case, so a region that differs from mDefaultRegion only
                // in letter case still gets the "current" label.
                if (digits.getRegion().equalsIgnoreCase(mDefaultRegion)) {
                    holder.setString(R.id.left_content, String.format(mActivity.getString(R.string.region_current), digits.getName()));
                } else {
                    holder.setString(R.id.left_content, digits.getName());
                }
                ImageView background = (ImageView) holder.getView(R.id.common_right_icon);
                TextView tvRegion = (TextView) holder.getView(R.id.left_content);

                // The selected or normal icon follows the bean's own checked flag, which
                // onItemClick updates for every site.
                if (digits.isChecked()) {
                    background.setBackgroundResource(R.mipmap.main_selected);
                } else {
                    background.setBackgroundResource(R.mipmap.main_normal);
                }
            }

        };
        mCommonLv.setAdapter(mAdapter);
        // Here, in onItemClick and in onCheckedChanged, the confirm button is enabled only while
        // the checkbox is ticked and a site is selected.
        mTvSure.setEnabled(mCheckBox.isChecked()&&mSiteChecked!=null);
        setCheckBoxStatus(mCheckBox.isChecked());
    }

    /**
     * Both branches build the tint from four colours. Only the first argument differs:
     * theme_disable_color when unchecked, sp_button_color when checked.
     */
    private void setCheckBoxStatus(boolean checked) {
        if(checked) {
            mCheckBox.setSupportButtonTintList(BitmapUtil.createColorStateList(
                    getResources().getColor(R.color.sp_button_color),
                    getResources().getColor(R.color.sp_button_color),
                    getResources().getColor(R.color.sp_button_color),
                    getResources().getColor(R.color.sp_button_color)));
        }else {
            mCheckBox.setSupportButtonTintList(BitmapUtil.createColorStateList(
                    getResources().getColor(R.color.theme_disable_color),
                    getResources().getColor(R.color.sp_button_color),
                    getResources().getColor(R.color.sp_button_color),
                    getResources().getColor(R.color.sp_button_color)));
        }
    }

    private void initTipContent() {
        String content = getString(R.string.tip_choice_site);
        String key0 = getString(R.string.tip_user_agreement);
        String key1 = getString(R.string.tip_privacy_statement);
        // If a phrase is missing from the tip text, its span starts at index 0 and covers as many
        // characters from the start as the phrase has.
        int index0 = content.indexOf(key0) == -1 ? 0 : content.indexOf(key0);
        int index1 = content.indexOf(key1) == -1 ? 0 : content.indexOf(key1);
        // A transparent highlight stops a tapped link from leaving a coloured background.
        mTvTip.setHighlightColor(getResources().getColor(android.R.color.transparent));

        SpannableString spannable = new SpannableString(content);
        // The span over the first phrase opens WebViewActivity with argument 1, and the one over
        // the second phrase with argument 2. Both override the colour and remove the underline.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebViewActivity.class, 1);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#456DF1"));
                ds.setUnderlineText(false);
            }
        }, index0, index0 + key0.length(), 33);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebViewActivity.class, 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#456DF1"));
                ds.setUnderlineText(false);
            }
        }, index1, index1 + key1.length(), 33);
        mTvTip.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        mTvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @OnClick(R.id.tvSure)
    public void onViewClicked() {
        // Confirm sends the selected region whether or not the screen was opened from settings.
        updateRegion(mSiteChecked.getRegion());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_site_set;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every flag is cleared before one is set, so only one site is ever checked.
        for(SiteBean bean:mSiteList){
            bean.setChecked(false);
        }
        mSiteChecked = mSiteList.get(position);
        mSiteChecked.setChecked(true);
        mTvSure.setEnabled(mCheckBox.isChecked()&&mSiteChecked!=null);
        mAdapter.notifyDataSetChanged();
        // Picking a site ends the selection at once, because back() is called here.
        back();
    }

    @Override
    public void onUpdateSiteSuccess() {
        dismissLoadingDialog();

        // With a site selected, choiceServer switches to its region, but only when BusImpl.isMyOas
        // is set. With no selection, the same flag sets API_HEALTH to API_SEA_HEALTH. The screen
        // finishes in every case.
        if (mSiteChecked!=null) {
            if (BusImpl.isMyOas) {
                Util.choiceServer(mSiteChecked.getRegion());
            }
        } else {
            if (BusImpl.isMyOas) {
                AngleFitHttpConstant.API_HEALTH = AngleFitHttpConstant.API_SEA_HEALTH;
            }
        }
        finish();
    }

    @Override
    public void onUpdateSiteFailed(AGException e) {
        // The loading dialog shown by updateRegion is dismissed on both outcomes. On failure the
        // screen stays open so the user can retry.
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mTvSure.setEnabled(isChecked&&mSiteChecked!=null);
        setCheckBoxStatus(isChecked);
    }

    @Override
    public void onClick(View v) {
       back();
    }

    /**
     * Returning from settings with the same region just finishes. A different region, or no
     * selection, shows the update dialog. The settings path reads mCurrentSite, so a settings
     * caller must supply the REGION extra. Otherwise the selected site goes back under REGION with
     * result code 100.
     */
    private void back() {
        if(mIsFromSetting){
            if(mSiteChecked!=null&&mCurrentSite.getRegion().equals(mSiteChecked.getRegion())){
                finish();
            }else {
                showRegionUpdateDialog();
            }
        }else {
            Intent intent = new Intent();
            intent.putExtra(REGION,mSiteChecked);
            setResult(100, intent);
            finish();
        }
    }


    /**
     * "No" finishes without saving. "Yes" sends the site that is selected when the button is
     * tapped, because the lambda reads the field then. The isShowing check keeps the dialog from
     * being shown twice.
     */
    private void showRegionUpdateDialog() {
        // The dialog is built once and reused.
        if (mRegionDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            builder.setTitle(R.string.region_change_explanation)
                    .setMessage(R.string.region_update_tip)
                    .setLeftButton(R.string.no, (dialog, which) -> {
                        finish();
                    })
                    .setRightButton(R.string.yes, (dialog, which) -> {
                        updateRegion(mSiteChecked.getRegion());
                    });
            mRegionDialog = builder.create();
        }

        if (!mRegionDialog.isShowing()) {
            mRegionDialog.show();
        }
    }

    private void updateRegion(String region) {
        // When offline, only a toast appears and nothing is sent. Otherwise the loading dialog
        // stays up until onUpdateSiteSuccess or onUpdateSiteFailed dismisses it.
        if (NetUtils.isConnected()) {
            showLoadingDialog();
            mPersenter.updateSite(region);
        } else {
            showToast(R.string.network_unavailable);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("onBackPressed");
        back();
    }
}
