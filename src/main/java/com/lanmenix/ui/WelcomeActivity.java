/*
 * Shows the first-launch welcome screen where the user confirms a service region and accepts or
 * declines a terms tip that holds two tappable links. initData works out a country code from the
 * launch intent or the device, picks a default site for it and at once opens RegionSetActivity.
 * The picked site comes back through onActivityResult, which relabels the region, stores its
 * region under "local_region" and moves on to MainActivity. The region label, the agree button and
 * the picker result all read the shared mCurrentSite and mCheckedSite. initViews must run before
 * initData, because initData writes to mTvRegion.
 */
package com.lanmenix.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.LinkApplication;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.util.LanguageUtil;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for RegionSetActivity; onActivityResult only handles results that carry this
     * code.
     */
    public static final int REQUEST_CODE_REGION = 100;
    private TextView mTvRegion;
    private TextView mTvDisagree;
    private TextView mTvAgree;
    private TextView mTvTip;
    /**
     * Default site derived from the country code in initData; used whenever the user has not
     * picked one.
     */
    private SiteBean mCurrentSite;
    /**
     * Site returned by the region picker; it stays null until a result arrives, so every reader
     * falls back to mCurrentSite.
     */
    private SiteBean mCheckedSite;
    private String mCountryCode;
    /**
     * Raw country code from the launch intent, kept so later checks can tell whether a code was
     * supplied or only taken from the device.
     */
    private String mTempCode;

    /**
     * 初始化View
     */
    @Override
    public void initViews() {
        mTvRegion = findViewById(R.id.tv_region);
        mTvDisagree = findViewById(R.id.tv_disagree);
        mTvAgree = findViewById(R.id.tv_agree);
        mTvTip = findViewById(R.id.tv_tip);

        mTvRegion.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);

        initTipContent();
    }

    /**
     * 初始化data
     */
    @Override
    public void initData() {
        mCountryCode = getIntent().getStringExtra("COUNTRY_CODE");
        mTempCode = mCountryCode;
        // With no code in the intent the device country is used instead, and mTempCode stays empty
        // to record that.
        if (TextUtils.isEmpty(mTempCode)) {
            mCountryCode = LanguageUtil.getCountry();
        }
        mCurrentSite = LanguageUtil.initDefaultSite(mCountryCode, null);
        // The "region_acquiescent" wording is shown only when the code came from the device and
        // the default site's region differs from it; a supplied code or a matching region gets
        // "region_current".
        if (TextUtils.isEmpty(mTempCode) && !mCurrentSite.getRegion().equalsIgnoreCase(mCountryCode)) {
            String tip = getString(R.string.region_acquiescent);
            mTvRegion.setText(String.format(tip, mCurrentSite.getName()));
        } else {
            String tip = getString(R.string.region_current);
            mTvRegion.setText(String.format(tip, mCurrentSite.getName()));
        }

        // The picker opens straight away, without waiting for a tap on mTvRegion.
        Intent i = new Intent(WelcomeActivity.this, RegionSetActivity.class);
        i.putExtra("region", mCheckedSite == null ? mCurrentSite : mCheckedSite);
        startActivityForResult(i, REQUEST_CODE_REGION);

    }

    /**
     * Builds the terms tip with two clickable spans, found either by the first and last 《…》 pairs
     * or, failing that, by double quotes. For "读《A》和《B》" the spans are [1,4) and [5,8), each
     * including its brackets.
     */
    private void initTipContent() {
        String content = getString(R.string.realme_link_tip);
        int index1 = 0;
        int index2 = 0;
        int index3 = 0;
        int index4 = 0;
        try {
            if (content.contains("《") && content.contains("》")) {
                index1 = content.indexOf("《");
                index2 = content.indexOf("》") + 1;
                index3 = content.lastIndexOf("《");
                index4 = content.lastIndexOf("》") + 1;
            } else if(content.contains("\"")){
                // first link starts at the third quote, second link at the next quote after it
                index1 = content.indexOf("\"", content.indexOf("\"", content.indexOf("\"") + 1) + 1);
                // With quotes at 0, 5, 10, 20, 30 and 40 this gives spans [10,21) and [30,41); the
                // first quoted pair is skipped.
                index2 = content.indexOf("\"", index1 + 1) + 1;
                index3 = content.indexOf("\"", index2 + 1);
                index4 = content.indexOf("\"", index3 + 1) + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing opening mark makes indexOf return -1; span starts are clamped to 0 so setSpan
        // never gets a negative start.
        if (index1 == -1) {
            index1 = 0;
        }
        if (index3 == -1) {
            index3 = 0;
        }
        // A transparent highlight stops a tapped link from flashing a background colour.
        mTvTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan click_span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The second argument, 1 here and 2 for the second span, is the only thing that
                // tells the two links apart when WebViewActivity opens.
                startActivity(WebViewActivity.class, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the link colour and removes the underline that ClickableSpan draws by
                // default.
                ds.setColor(Color.parseColor("#456DF1"));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(click_span, index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan click_span1 = new ClickableSpan() {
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
        };
        spannableString.setSpan(click_span1, index3, index4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTip.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        mTvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is accepted whatever its resultCode; a picker that returns
        // no Intent leaves the screen unchanged.
        if (requestCode == REQUEST_CODE_REGION && data != null) {
            mCheckedSite = (SiteBean) data.getSerializableExtra("region");
            // Picking a region other than the default shows the bare site name; picking the same
            // region reuses the wording rules from initData.
            if (!mCheckedSite.getRegion().equalsIgnoreCase(mCurrentSite.getRegion())) {
                mTvRegion.setText(mCheckedSite.getName());
            } else if (TextUtils.isEmpty(mTempCode) && !mCheckedSite.getRegion().equalsIgnoreCase(mCountryCode)) {
                String tip = getString(R.string.region_acquiescent);
                mTvRegion.setText(String.format(tip, mCheckedSite.getName()));
            } else {
                String tip = getString(R.string.region_current);
                mTvRegion.setText(String.format(tip, mCheckedSite.getName()));
            }
            // The chosen region is saved before leaving, so a picker result with data completes
            // the welcome flow just as tapping agree does.
            SPUtils.put("local_region", mCheckedSite == null ? mCurrentSite.getRegion() : mCheckedSite.getRegion());
            startActivityAndSelfFinish(MainActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_region:
                Intent i = new Intent(WelcomeActivity.this, RegionSetActivity.class);
                i.putExtra("region", mCheckedSite == null ? mCurrentSite : mCheckedSite);
                startActivityForResult(i, REQUEST_CODE_REGION);
                break;
            case R.id.tv_disagree:
                // Declining closes this screen and then asks the application to exit.
                finish();
                LinkApplication.getApp().exit();
                break;
            case R.id.tv_agree:
                SPUtils.put("local_region", mCheckedSite == null ? mCurrentSite.getRegion() : mCheckedSite.getRegion());
                startActivityAndSelfFinish(MainActivity.class);
                break;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_welcome;
    }
}
