package com.lanmenix.link.settings.userinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.util.LanguageUtil;
import com.lanmenix.link.util.WhileListUtil;
import com.lanmenix.link.webview.WebViewActivity;
import com.lanmenix.link.widgets.adapter.LuAdapter;
import com.lanmenix.link.widgets.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking a server region. Opened from settings, a confirmed change is submitted
 * through the presenter. Opened from anywhere else, the pick goes back to the caller under
 * EXTRA_REGION with result code RESULT_CODE_REGION.
 */
@CreatePresenter(presenter = RegionSetPresenter.class)
public class RegionSetActivity extends BaseActivity<RegionSetPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, ISiteSetView {
    
    // Constants
    private static final String EXTRA_REGION = "region";
    private static final String EXTRA_IS_FROM_SETTING = "is_from_setting";
    private static final int RESULT_CODE_REGION = 100;
    private static final int AGREEMENT_TYPE_USER = 1;
    private static final int AGREEMENT_TYPE_PRIVACY = 2;
    
    // Views
    @BindView(R.id.tvSure)
    TextView mTvSure;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.common_lv)
    ListView mCommonLv;
    @BindView(R.id.checkbox)
    AppCompatCheckBox mCheckBox;
    
    // Data
    private List<SiteBean> siteList = new ArrayList<>();
    private LuAdapter<SiteBean> siteAdapter;
    private SiteBean selectedSite;  // Currently selected region
    private SiteBean initialSite;   // Initially selected region (before user interacts)
    private CommonDialog regionDialog;
    private String currentRegionCode;  // The region that is currently set in the system
    private boolean isFromSetting;

    // Lifecycle methods
    @Override
    public void initViews() {
        super.initViews();
        mCommonLv.setOnItemClickListener(this);
        mCheckBox.setOnCheckedChangeListener(this);
        setTitle(R.string.choice_site);
        setupAgreementText();

        // Title-bar back, the system back key and onClick all go through confirmSelection. Every
        // way out therefore either returns a result or asks about the change.
        commonTitleBarHelper.setLeftClickListener(view -> confirmSelection());
    }

    @Override
    public void initData() {
        // When the caller passed no region, this falls back to LanguageUtil.findSite with no code
        // and no list. This site is what the selection is compared against in confirmSelection.
        initialSite = (SiteBean) IntentUtils.getSerializableExtra(getIntent(), EXTRA_REGION);
        if (initialSite == null) {
            initialSite = LanguageUtil.findSite(this, null, null);
        }
        // The list arrives later in showSiteList. Until then siteList is empty and selectedSite is
        // null, so the confirm button set up below starts disabled.
        mPersenter.loadSites(LanguageUtil.getLanguage(this), this);
        isFromSetting = IntentUtils.getBooleanExtra(getIntent(), EXTRA_IS_FROM_SETTING, false);

        siteAdapter = new LuAdapter<SiteBean>(this, siteList, R.layout.item_site_choice) {
            @Override
            public void convert(ViewHolder holder, final SiteBean data) {
                // equalsIgnoreCase returns false for a null currentRegionCode, so no row carries
                // the "current" label until showSiteList has run.
                if (data.getRegionCode().equalsIgnoreCase(currentRegionCode)) {
                    holder.setText(R.id.left_content, String.format(RegionSetActivity.this.mActivity.getString(R.string.region_current), data.getRegionName()));
                } else {
                    holder.setText(R.id.left_content, data.getRegionName());
                }

                ImageView rightIcon = (ImageView) holder.findView(R.id.common_right_icon);
                // Icon and text share the bean's checked flag, so the selected row looks selected
                // in both.
                rightIcon.setSelected(data.isChecked());
                TextView contentTxt = (TextView) holder.findView(R.id.left_content);
                contentTxt.setSelected(data.isChecked());
            }

        };
        mCommonLv.setAdapter(siteAdapter);

        // Enable/disable confirm button based on agreement check
        mTvSure.setEnabled(mCheckBox.isChecked() && null != selectedSite);
        
        // Update checkbox button tint
        updateCheckBoxTint(mCheckBox.isChecked());
    }
    
    /**
     * Updates the checkbox button tint based on its checked state
     * @param isChecked Whether the checkbox is checked
     */
    private void updateCheckBoxTint(boolean isChecked) {
        // Only the first color differs between the two branches; the other three states use
        // sp_button_color either way.
        if (isChecked) {
            mCheckBox.setSupportButtonTintList(BitmapUtil.createColorStateList(
                    getResources().getColor(R.color.sp_button_color),
                    getResources().getColor(R.color.sp_button_color),
                    getResources().getColor(R.color.sp_button_color),
                    getResources().getColor(R.color.sp_button_color)));
        } else {
            mCheckBox.setSupportButtonTintList(BitmapUtil.createColorStateList(
                    getResources().getColor(R.color.theme_disable_color),
                    getResources().getColor(R.color.sp_button_color),
                    getResources().getColor(R.color.sp_button_color),
                    getResources().getColor(R.color.sp_button_color)));
        }
    }
    
    private void setupAgreementText() {
        String tipText = getString(R.string.link_tip_choice_site);
        String userAgreement = getString(R.string.tip_user_agreement);
        String privacyStatement = getString(R.string.tip_privacy_statement);
        
        // If the phrase is not found in the tip, the span starts at 0 and covers as many leading
        // characters as the phrase has. Example: a phrase of length 14 at index 10 spans 10 to 24.
        int userAgreementIndex = tipText.indexOf(userAgreement);
        if (userAgreementIndex == -1) {
            userAgreementIndex = 0;
        }
        
        int privacyStatementIndex = tipText.indexOf(privacyStatement);
        if (privacyStatementIndex == -1) {
            privacyStatementIndex = 0;
        }
        
        // A transparent highlight keeps a tapped link from flashing a background color.
        mTvTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spannableString = new SpannableString(tipText);
        
        // Set user agreement click listener
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(WebViewActivity.class, AGREEMENT_TYPE_USER);
            }
            
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor("#456DF1"));
                textPaint.setUnderlineText(false);
            }
        }, userAgreementIndex, userAgreementIndex + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // Set privacy statement click listener
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(WebViewActivity.class, AGREEMENT_TYPE_PRIVACY);
            }
            
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor("#456DF1"));
                textPaint.setUnderlineText(false);
            }
        }, privacyStatementIndex, privacyStatementIndex + privacyStatement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        mTvTip.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive clicks.
        mTvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The button is only enabled while the agreement is ticked and selectedSite is non-null, which
     * is what lets selectedSite be dereferenced here.
     */
    @OnClick(R.id.tvSure)
    public void onViewClicked() {
        submitRegion(selectedSite.getRegionCode());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_site_set;
    }

    // Event handlers
    /**
     * Handles click events for list items in the region selection list.
     *
     * @param parent   The AdapterView where the click occurred
     * @param view     The view that was clicked
     * @param position The position of the view in the adapter
     * @param id       The row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reset all regions to unchecked state
        for (SiteBean siteBean : siteList) {
            // Clearing every flag first keeps at most one row checked.
            siteBean.setChecked(false);
        }

        // Get and select the clicked region
        final SiteBean siteBean = siteList.get(position);
        // A tap both selects the row and, through confirmSelection, confirms it at once.
        selectedSite = siteBean;
        if (siteBean != null) {
            siteBean.setChecked(true);
        }

        // Enable/disable confirm button based on agreement check and selected region
        mTvSure.setEnabled(mCheckBox.isChecked() && selectedSite != null);

        // Notify adapter of data change
        siteAdapter.notifyDataSetChanged();

        // Show region update dialog if from settings and region changed, otherwise return result and finish
        confirmSelection();
    }

    @Override
    public void onSiteSetFinished() {
        dismissLoadingDialog();
        WhileListUtil.startDeviceManager();
        this.finish();
    }

    @Override
    public void showSiteSetError(AGException exception) {
        dismissLoadingDialog();
        showToast(R.string.set_fail);
    }

    @Override
    public void showSiteList(List<SiteBean> sites) {
        siteList.clear();
        siteList.addAll(sites);

        // An empty list leaves selectedSite and currentRegionCode as they were. Otherwise the site
        // matching initialSite's code becomes the selection and is also marked as the current
        // region.
        if (!sites.isEmpty()) {
            // Set current region code if we have a valid site list
            selectedSite = LanguageUtil.findSite(this, initialSite == null ? null : initialSite.getRegionCode(), siteList);
            currentRegionCode = selectedSite.getRegionCode();
        }

        siteAdapter.setItems(siteList);
    }

    /**
     * The confirm button needs both the ticked agreement and a selected region. The same rule is
     * applied in initData and onItemClick.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Enable/disable confirm button based on agreement check and selected region
        mTvSure.setEnabled(b && null != selectedSite);
        
        // Update checkbox button tint
        updateCheckBoxTint(b);
    }

    @Override
    public void onClick(View view) {
        confirmSelection();
    }
    
    /**
     * Confirms the region selection and either returns the result or updates the region.
     */
    private void confirmSelection() {
        // Show region update dialog if from settings and region changed
        if (isFromSetting) {
            // Only a different region code brings up the prompt. Picking the initial region again
            // just closes the screen without a request.
            if (selectedSite != null && !initialSite.getRegionCode().equals(selectedSite.getRegionCode())) {
                showRegionUpdateDialog();
            } else {
                finish();
            }
        } else {
            // Return result and finish
            Intent intent = new Intent();
            // This is sent whether or not the region changed, with selectedSite as it stands.
            intent.putExtra(EXTRA_REGION, selectedSite);
            setResult(RESULT_CODE_REGION, intent);
            finish();
        }
    }
    
    /**
     * Shows a dialog to confirm region change
     */
    private void showRegionUpdateDialog() {
        LogUtil.d("showRegionUpdateDialog", LogPath.bugDir);
        // The dialog is built once and reused on later calls.
        if (regionDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            builder.setTitle(R.string.link_region_change_explanation).setMessage(R.string.link_region_update_tip).setNegativeButton(R.string.link_no, (dialog, which) -> {
                // User cancelled region change
                onCancelRegionChange(dialog, which);
            }).setPositiveButton(R.string.link_yes, (dialog, which) -> {
                // User confirmed region change
                onConfirmRegionChange(selectedSite.getRegionCode(), dialog, which);
            });

            regionDialog = builder.create();
        }

        // Skipping show while the dialog is visible keeps repeated back presses from stacking
        // dialogs.
        if (!regionDialog.isShowing()) {
            LogUtil.d("mRegionDialog.show()", LogPath.bugDir);
            regionDialog.show();
        }
    }

    /**
     * Handles the cancel button click in the region change dialog
     * @param dialog The dialog interface
     * @param which Which button was clicked
     */
    private void onCancelRegionChange(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Handles the confirm button click in the region change dialog
     * @param regionCode The new region code
     * @param dialog The dialog interface
     * @param which Which button was clicked
     */
    private void onConfirmRegionChange(String regionCode, DialogInterface dialog, int which) {
        submitRegion(regionCode);
    }

    /**
     * Submits the region selection after user confirmation
     * Shows loading dialog and handles network errors
     * @param regionCode The selected region code
     */
    private void submitRegion(String regionCode) {
        // Without a network no request is sent and the screen stays open.
        if (NetUtils.isNetworkAvailable()) {
            // The loading dialog is dismissed after 3000 ms even if the request is still pending.
            // onSiteSetFinished and showSiteSetError dismiss it as well.
            showLoadingDialog();
            // Hide loading dialog after 3 seconds (timeout)
            ThreadUtil.runOnMainThreadDelayed(this::dismissLoadingDialog, 3000);
            mPersenter.submitRegion(regionCode);
        } else {
            showToast(R.string.realme_common_network_error);
        }
    }
    
    @Override
    public void onBackPressed() {
        LogUtil.log("onBackPressed");
        confirmSelection();
    }

}
