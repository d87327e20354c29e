/*
 * Runs the first-launch screen where the user confirms a region and accepts or declines the terms
 * shown in a tip text. initData resolves a country code from the "COUNTRY_CODE" extra or, failing
 * that, from LanguageUtil, and looks up defaultSite; it writes to regionView, so initViews must
 * run first. Tapping the region opens RegionSetActivity with request code 100, and
 * onActivityResult stores the returned site in selectedSite and relabels the view. Agree saves the
 * region code of selectedSite, or defaultSite when none was picked, then opens MainActivity;
 * disagree closes every activity.
 */
package com.lanmenix.link.welcome;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.settings.userinfo.RegionSetActivity;
import com.lanmenix.link.util.LanguageUtil;
import com.lanmenix.link.webview.WebViewActivity;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Country used for label decisions: the intent value when present, otherwise the one
     * LanguageUtil reports for this context.
     */
    private String countryCode;
    private TextView tipView;
    private TextView regionView;
    private TextView disagreeView;
    private TextView agreeView;
    /**
     * Raw intent value, kept apart from countryCode so the labels can tell whether the caller
     * supplied the country; empty when the extra is absent.
     */
    private String intentCountryCode;
    private SiteBean defaultSite;
    /**
     * Null until the region picker returns a site; onClick falls back to defaultSite while it is
     * null.
     */
    private SiteBean selectedSite;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code used when onClick launches RegionSetActivity.
        if (requestCode == 100 && data != null) {
            selectedSite = (SiteBean) data.getSerializableExtra("region");
            // A site other than the default shows its bare name; picking the default again reuses
            // the rule from initData, so the region_current wording appears only when the caller
            // gave a country or the site matches countryCode.
            if (!selectedSite.getRegionCode().equalsIgnoreCase(defaultSite.getRegionCode())) {
                regionView.setText(selectedSite.getRegionName());
            } else {
                if (TextUtils.isEmpty(intentCountryCode)
                        && !selectedSite.getRegionCode().equalsIgnoreCase(countryCode)) {
                    regionView.setText(
                            String.format(getString(R.string.link_region_acquiescent), selectedSite.getRegionName()));
                } else {
                    regionView.setText(String.format(getString(R.string.region_current), selectedSite.getRegionName()));
                }
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initViews() {
        regionView = findViewById(R.id.tv_region);
        disagreeView = findViewById(R.id.tv_disagree);
        agreeView = findViewById(R.id.tv_agree);
        tipView = findViewById(R.id.tv_tip);

        regionView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);

        initTipSpans();
    }

    @Override
    public void initData() {
        // Chained assignment keeps both copies; only countryCode is replaced by the locale
        // fallback.
        countryCode = intentCountryCode = IntentUtils.getStringExtra(getIntent(), "COUNTRY_CODE");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = LanguageUtil.getCountry(this);
        }
        defaultSite = LanguageUtil.findSite(this, countryCode, null);
        // Example: no intent extra and a country code that findSite does not match, so the
        // returned site has a different region code and the link_region_acquiescent format is
        // used.
        if (!TextUtils.isEmpty(intentCountryCode) || defaultSite.getRegionCode().equalsIgnoreCase(countryCode)) {
            regionView.setText(String.format(getString(R.string.region_current), defaultSite.getRegionName()));
        } else {
            regionView.setText(
                    String.format(getString(R.string.link_region_acquiescent), defaultSite.getRegionName()));
        }
    }

    //兼容各国语言
    private void initTipSpans() {
        String string2 = getString(R.string.link_realme_link_tip);
        String tag1 = "《";
        String tag2 = "》";
        int start1 = 0, end1 = 0, start2 = 0, end2 = 0;
        try {
            // With corner brackets the first link runs from the first 《 through the first 》, and
            // the second from the last 《 through the last 》; for "a《b》c《d》" the ranges are [1,4)
            // and [5,8).
            if (string2.contains(tag1) && string2.contains(tag2)) {
                start1 = string2.indexOf(tag1);
                end1 = string2.indexOf(tag2) + 1;
                start2 = string2.lastIndexOf(tag1);
                end2 = string2.lastIndexOf(tag2) + 1;
            } else if (string2.contains("\"")) {
                // 第一对引号之后的两对引号为链接
                start1 = string2.indexOf('"', string2.indexOf('"', string2.indexOf('"') + 1) + 1);
                // The end indexes add 1 so the closing quote falls inside the span.
                end1 = string2.indexOf('"', start1 + 1) + 1;
                start2 = string2.indexOf('"', end1 + 1);
                end2 = string2.indexOf('"', start2 + 1) + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // indexOf returns -1 when a quote is not found; these checks set such a start to 0.
        if (start1 == -1) start1 = 0;
        if (start2 == -1) start2 = 0;
        // A transparent highlight stops the tapped link from being drawn with a selection
        // background.
        tipView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        SpannableString builder = new SpannableString(string2);
        // Both spans are drawn in the same fixed colour without underline; the first passes 1 to
        // WebViewActivity and the second passes 2.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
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
        };
        builder.setSpan(clickableSpan1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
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

        builder.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(builder);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_region:
                Intent intent = new Intent(this, RegionSetActivity.class);
                // Sends the site currently shown, so the picker receives the last choice rather
                // than the default once one was made.
                if (selectedSite == null) {
                    intent.putExtra("region", defaultSite);
                } else {
                    intent.putExtra("region", selectedSite);
                }
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_agree:
                // Stores false under IS_FIRST_PERMISSION_KEY before leaving, alongside the chosen
                // region code.
                SPUtils.put("IS_FIRST_PERMISSION_KEY", false);
                SPUtils.put("local_region", selectedSite == null ? defaultSite.getRegionCode() : selectedSite.getRegionCode());
                startActivityAndSelfFinish(MainActivity.class);
                break;
            case R.id.tv_disagree:
                finish();
                // After finishing this screen, the application clears every activity it tracks,
                // which closes the app.
                LinkApplication.getInstance().clearActivities();
                break;
        }
    }
}
