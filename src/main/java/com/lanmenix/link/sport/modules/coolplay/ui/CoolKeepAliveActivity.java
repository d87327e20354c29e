/*
 * Shows four step images and three step texts, with the image set (Chinese or English) picked by
 * LanguageUtil.isZh, and turns the settings phrase inside the step texts into tappable links.
 * initData loads the step strings, the link phrase and the images. initEvent then builds the links
 * from those strings, so it relies on initData having run first. Each link opens a different
 * settings screen, chosen by the step number captured in its ClickableSpan.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.odmframework.util.WhiteListHelper;
import com.lanmenix.link.sport.util.LanguageUtil;

public class CoolKeepAliveActivity extends BaseActivity {
    TitleView mTitleView;
    private ImageView mImageView1, mImageView2, mImageView3, mImageView4;
    private TextView mTextView1, mTextView2, mTextView3;
    /**
     * These hold the step texts and the phrase to make clickable. They are filled in initData,
     * read by initEvent and setSpannableString, and stay null until initData runs.
     */
    private String mTemp1, mTemp2, mTemp3, mToSettingString;

    @Override
    public int setContent() {
        return R.layout.activity_cool_keep_alive;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.view_title);
        mImageView1 = findViewById(R.id.keep_step_one_img);
        mImageView2 = findViewById(R.id.keep_step_two_img);
        mImageView3 = findViewById(R.id.keep_step_three_img);
        mImageView4 = findViewById(R.id.keep_step_four_img);
        mTextView1 = findViewById(R.id.keep_step_one_tv);
        mTextView2 = findViewById(R.id.keep_step_two_tv);
        mTextView3 = findViewById(R.id.keep_step_three_tv);
    }

    @Override
    public void initData() {
        mTitleView.setCenterText(getString(R.string.band_keep_alive));
        mTemp1 = getResources().getString(R.string.band_keep_alive_step_one);
        mTemp2 = getResources().getString(R.string.band_keep_alive_step_two);
        mTemp3 = getResources().getString(R.string.band_keep_alive_step_three);
        mToSettingString = getResources().getString(R.string.band_keep_alive_go_setting);
        if (LanguageUtil.isZh()) {
            mImageView1.setImageDrawable(getResDrawable(R.mipmap.band_keep_alive_zn1));
            mImageView2.setImageDrawable(getResDrawable(R.mipmap.band_keep_alive_zn2));
            mImageView3.setImageDrawable(getResDrawable(R.mipmap.band_keep_alive_zn3));
            mImageView4.setImageDrawable(getResDrawable(R.mipmap.band_keep_alive_zn4));
        } else {
            mImageView1.setImageDrawable(getResDrawable(R.mipmap.band_keep_alive_en1));
            mImageView2.setImageDrawable(getResDrawable(R.mipmap.band_keep_alive_en2));
            mImageView3.setImageDrawable(getResDrawable(R.mipmap.band_keep_alive_en3));
            mImageView4.setImageDrawable(getResDrawable(R.mipmap.band_keep_alive_en4));
        }
    }

    @Override
    public void initEvent() {
        mTitleView.setLeftClickListener(v -> {
            finish();
        });
        setSpannableString(mTemp1, 1, mTextView1);
        setSpannableString(mTemp3, 3, mTextView3);
        // The result of startWhiteList decides step two. When it returns false, the step gets no
        // link and the text from its first comma onward is removed, so only the part before the
        // comma is shown. When it returns true, step two gets a link whose click calls
        // startWhiteList again.
        boolean open = WhiteListHelper.getInstance().startWhiteList(this);
        if (!open) {
            String s = mTemp2.substring(mTemp2.indexOf(","));
            mTextView2.setText(mTemp2.replace(s, ""));
        } else {
            setSpannableString(mTemp2, 2, mTextView2);
        }
    }

    /**
     * Finds mToSettingString in content, ignoring case, and turns that range into a link whose
     * click action depends on step. For example, a 12-character phrase found at index 30 gives a
     * span over indices 30 to 42. If the phrase is not found, the span starts at index 0 and still
     * covers as many characters as the phrase has.
     */
    private void setSpannableString(String content, int step, TextView textView) {
        SpannableString spannableString = new SpannableString(content);
        int startIndex = content.toLowerCase().indexOf(mToSettingString.toLowerCase());
        if (startIndex == -1) {
            startIndex = 0;
        }
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                switch (step) {
                    case 1:
                        try {
                            // The activity is looked up by class name, so it opens only if that
                            // class exists in the app. If it does not, the exception is printed
                            // and the click does nothing.
                            Class bootReceiverClazz = Class.forName("com.lanmenix.ui.SysSettingsActivity");
                            Intent intent = new Intent(getBaseContext(), bootReceiverClazz);
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        WhiteListHelper.getInstance().startWhiteList(getBaseContext());
                        break;
                    case 3:
                        // Opens the system details page for this app, addressed by a package: URI
                        // built from getPackageName.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#456DF1"));
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + mToSettingString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod is what passes taps on to the ClickableSpan. Without it, the text is
        // drawn coloured but clicks never reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        // Returns false when the power service is unavailable, so false means either no exemption
        // or no service.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    /**
     * Asks the system to exempt this app from battery optimizations.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
