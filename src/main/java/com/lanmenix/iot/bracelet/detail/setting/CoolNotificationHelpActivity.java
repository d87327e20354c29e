/*
 * Shows help for enabling bracelet notifications: two horizontal strips of screenshots, a
 * full-size image view, and step text with a tappable phrase. initViews picks the image arrays
 * once by locale and hands them to the adapters, so a tapped position indexes the array on screen.
 * Tapping a screenshot swaps the scroll view for the full-size image, and tapping that image swaps
 * back. The tappable phrase opens the protection guide for band devices.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.adapter.NoticeHelpRecycleviewAdapter;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.guide.ProtectGuideHelper;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.widgets.TitleView;

public class CoolNotificationHelpActivity extends BaseActivity {
    TitleView titleView;

    TextView stepTwoText;

    ImageView bigImageView;

    RecyclerView notificationRecycler;
    RecyclerView whatsAppRecycler;


    NoticeHelpRecycleviewAdapter notificationAdapter;
    NoticeHelpRecycleviewAdapter whatsAppAdapter;
    /**
     * Screenshots for the notification strip in a Chinese locale; other locales use the English
     * set below.
     */
    int[] cnNoticeImages = {R.mipmap.notice_cn_1, R.mipmap.notice_cn_2, R.mipmap.notice_cn_3};
    int[] enNoticeImages = {R.mipmap.notice_en_1, R.mipmap.notice_en_2, R.mipmap.notice_en_3};
    /**
     * Only Chinese locales have WhatsApp screenshots; other locales get emptyImages, so that strip
     * stays empty.
     */
    int[] cnWhatsAppImages = {R.mipmap.notice_cn_4, R.mipmap.notice_cn_5, R.mipmap.notice_cn_6};

    /**
     * The arrays actually given to the adapters; the click handlers index these, so a position
     * always matches a shown image.
     */
    int[] currentNoticeImages;
    int[] currentWhatsAppImages;

    View scrollView;

    int[] emptyImages = {};

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_cool_notification_help;
    }

    @Override
    public void initViews() {
        scrollView = findViewById(R.id.scrollViewId);
        bigImageView = findViewById(R.id.bigImageView);
        titleView = findViewById(R.id.view_title);
        stepTwoText = findViewById(R.id.keep_step_two_tv);
        notificationRecycler = findViewById(R.id.recyclerViewNotification);
        notificationRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        currentNoticeImages = LanguageUtil.isChineseLocale(this) ? cnNoticeImages : enNoticeImages;
        notificationAdapter = new NoticeHelpRecycleviewAdapter(this, currentNoticeImages);
        notificationRecycler.setAdapter(notificationAdapter);

        whatsAppRecycler = findViewById(R.id.recyclerViewWhatsApp);
        whatsAppRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        currentWhatsAppImages = LanguageUtil.isChineseLocale(this) ? cnWhatsAppImages : emptyImages;
        whatsAppAdapter = new NoticeHelpRecycleviewAdapter(this, currentWhatsAppImages);
        whatsAppRecycler.setAdapter(whatsAppAdapter);

        bigImageView.setOnClickListener(this::hideBigImage);
        notificationAdapter.setOnItemClickListener(this::showBigNoticeImage);
        whatsAppAdapter.setOnItemClickListener(this::showBigWhatsAppImage);
        setupStepText();
    }

    private void hideBigImage(View v) {
        scrollView.setVisibility(View.VISIBLE);
        bigImageView.setVisibility(View.GONE);
    }

    private void showBigNoticeImage(View v, int position) {
        // Glide loads the image at the tapped position into the full-size view, which then
        // replaces the scroll view.
        Glide.with(this).load(currentNoticeImages[position]).into(bigImageView);
        bigImageView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    private void showBigWhatsAppImage(View v, int position) {
        Glide.with(this).load(currentWhatsAppImages[position]).into(bigImageView);
        bigImageView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        titleView.setCenterText(getString(R.string.lx_notification_help_title));
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(this::onBackClick);
    }

    private void setupStepText() {
        String mFullString = getResources().getString(R.string.band_notification_help_step_content);
        String mPartString = getResources().getString(R.string.set_protect);
        // The phrase is put into the step text's placeholder, then found with indexOf to mark the
        // link range. If the formatted text lacked it, mIndex would be -1 and setSpan would reject
        // the range.
        mFullString = String.format(mFullString, mPartString);
        int mIndex = mFullString.indexOf(mPartString);
        SpannableString mSpannableString = new SpannableString(mFullString);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its ends.
        mSpannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                ProtectGuideHelper.show(CoolNotificationHelpActivity.this, DeviceType.BAND);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The theme colour with no underline makes the link read as coloured text.
                ds.setColor(getResColor(R.color.watch_color_theme));
                ds.setUnderlineText(false);
            }
        }, mIndex, mIndex + mPartString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepTwoText.setText(mSpannableString);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the phrase would not
        // respond.
        stepTwoText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
