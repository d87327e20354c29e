/*
 * A guide screen that walks through the steps for keeping the app running in the background. It
 * shows locale-specific screenshots and turns a "go setting" phrase inside three of the step texts
 * into a tappable link. addClickableLink reads the step strings and goSettingText that initData
 * loads, so initData has to run before initEvents. The link in step one opens a settings activity
 * that is looked up by class name. The links in steps two and three open this app's system details
 * page.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.LanguageUtil;

public class CoolKeepAliveActivity extends BaseActivity {
    TitleView titleView;
    private ImageView stepOneImg;
    private ImageView stepTwoImg;
    private ImageView stepThreeImg;
    private ImageView stepFourImg;
    private TextView stepOneTv;
    private TextView stepTwoTv;
    private TextView stepThreeTv;

    private String stepOneText;
    private String stepTwoText;
    private String stepThreeText;
    private String goSettingText;
    @Override
    public void initViews() {
        titleView = findViewById(R.id.view_title);
        stepOneImg = findViewById(R.id.keep_step_one_img);
        stepTwoImg = findViewById(R.id.keep_step_two_img);
        stepThreeImg = findViewById(R.id.keep_step_three_img);
        stepFourImg = findViewById(R.id.keep_step_four_img);
        stepOneTv = findViewById(R.id.keep_step_one_tv);
        stepTwoTv = findViewById(R.id.keep_step_two_tv);
        stepThreeTv = findViewById(R.id.keep_step_three_tv);
    }

    @Override
    public void initData() {
        titleView.setCenterText(getString(R.string.band_keep_alive));
        stepOneText = getResources().getString(R.string.band_keep_alive_step_one);
        stepTwoText = getResources().getString(R.string.band_keep_alive_step_two);
        stepThreeText = getResources().getString(R.string.band_keep_alive_step_three);
        goSettingText = getResources().getString(R.string.band_keep_alive_go_setting);
        // Chinese locales get the zn screenshot set; every other locale gets the en set.
        if (LanguageUtil.isChineseLocale(this)) {
            stepOneImg.setImageDrawable(getResources().getDrawable(R.mipmap.band_keep_alive_zn1));
            stepTwoImg.setImageDrawable(getResources().getDrawable(R.mipmap.band_keep_alive_zn2));
            stepThreeImg.setImageDrawable(getResources().getDrawable(R.mipmap.band_keep_alive_zn3));
            stepFourImg.setImageDrawable(getResources().getDrawable(R.mipmap.band_keep_alive_zn4));
        } else {
            stepOneImg.setImageDrawable(getResources().getDrawable(R.mipmap.band_keep_alive_en1));
            stepTwoImg.setImageDrawable(getResources().getDrawable(R.mipmap.band_keep_alive_en2));
            stepThreeImg.setImageDrawable(getResources().getDrawable(R.mipmap.band_keep_alive_en3));
            stepFourImg.setImageDrawable(getResources().getDrawable(R.mipmap.band_keep_alive_en4));

        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_cool_keep_alive;
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(this::onBackClicked);

        addClickableLink(stepOneText, 1, stepOneTv);
        addClickableLink(stepThreeText, 3, stepThreeTv);
        addClickableLink(stepTwoText, 2, stepTwoTv);
    }

    private void addClickableLink(String content, int num, TextView textView) {
        SpannableString spanStr = new SpannableString(content);
        // The phrase is found without regard to case. If it is missing, start falls back to 0, so
        // the first goSettingText.length() characters become the link.
        int start = content.toLowerCase().indexOf(goSettingText.toLowerCase());
        if (start == -1) {
            start = 0;
        }

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // num tells which step the link belongs to: 1 opens the named settings screen, and
                // 2 and 3 share the app-details page.
                switch (num) {
                    case 1:
                        try {
                            // The activity class is found by name at runtime; if it is not
                            // present, ClassNotFoundException is printed and nothing opens.
                            Class settingsClass = Class.forName("com.lanmenix.ui.SysSettingsActivity");
                            Intent settingsIntent = new Intent(getBaseContext(), settingsClass);
                            startActivity(settingsIntent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 2:
                    case 3:
                        try {
                            Intent localIntent = new Intent();
                            // The standard application-details settings action, with a package:
                            // URI that points at this app.
                            localIntent.setAction(
                                    "android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(
                                    Uri.parse("package:" + getPackageName()));
                            startActivity(localIntent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the theme color and without an underline.
                ds.setColor(getResColor(R.color.watch_color_theme));
                ds.setUnderlineText(false);
            }
        };

        spanStr.setSpan(clickableSpan, start, goSettingText.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanStr);
        // Without LinkMovementMethod, the ClickableSpan would never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
