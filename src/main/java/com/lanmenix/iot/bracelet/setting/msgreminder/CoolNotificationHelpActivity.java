/*
 * Shows the notification help page: two horizontal strips of three screenshots each, chosen for
 * Chinese or other locales, plus a step text whose link starts keep-alive setup through
 * KeepAliveHelper. Tapping a thumbnail loads that image with Glide into bigImageView and hides the
 * scroll view; tapping the big image swaps them back. The arrays given to the adapters are kept in
 * fields, so a clicked position indexes the same image the strip showed.
 */
package com.lanmenix.iot.bracelet.setting.msgreminder;

import android.text.Spannable;
import android.text.SpannableString;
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
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.keepalive.KeepAliveHelper;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.widgets.TitleView;

public class CoolNotificationHelpActivity extends BaseActivity {

    private TitleView titleView;
    private TextView keepAliveStepText;
    private ImageView bigImageView;
    private RecyclerView keepAliveRecycler;
    private RecyclerView whatsAppRecycler;
    private NoticeHelpRecycleviewAdapter keepAliveAdapter;
    private NoticeHelpRecycleviewAdapter whatsAppAdapter;
    private View scrollView;
    /**
     * Each points to one of the static arrays below; the click handlers index them with the
     * adapter position.
     */
    private int[] keepAliveImages;
    private int[] whatsAppImages;

    /**
     * The Chinese and English sets hold three images each in matching order, so either set serves
     * the same positions.
     */
    private static final int[] keepAliveIconsCn = {R.mipmap.notice_cn_1, R.mipmap.notice_cn_2, R.mipmap.notice_cn_3};
    private static final int[] keepAliveIconsEn = {R.mipmap.notice_en_1, R.mipmap.notice_en_2, R.mipmap.notice_en_3};
    private static final int[] whatsAppIconsCn = {R.mipmap.notice_cn_4, R.mipmap.notice_cn_5, R.mipmap.notice_cn_6};
    private static final int[] whatsAppIconsEn = {R.mipmap.notice_en_4, R.mipmap.notice_en_5, R.mipmap.notice_en_6};


    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_cool_notification_help;
    }

    @Override
    public void initViews() {
        scrollView = findViewById(R.id.scrollViewId);
        bigImageView = findViewById(R.id.bigImageView);
        titleView = findViewById(R.id.view_title);
        keepAliveStepText = findViewById(R.id.keep_step_two_tv);

        keepAliveRecycler = findViewById(R.id.recyclerViewNotification);
        keepAliveRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        keepAliveImages = LanguageUtil.isChineseLocale(this) ? keepAliveIconsCn : keepAliveIconsEn;
        // The screen width is passed to both adapters as the item width.
        int itemWidth = ScreenUtil.getScreenWidth(this);
        keepAliveAdapter = new NoticeHelpRecycleviewAdapter(this, keepAliveImages, itemWidth);
        keepAliveRecycler.setAdapter(keepAliveAdapter);

        whatsAppRecycler = findViewById(R.id.recyclerViewWhatsApp);
        whatsAppRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        whatsAppImages = LanguageUtil.isChineseLocale(this) ? whatsAppIconsCn : whatsAppIconsEn;
        whatsAppAdapter = new NoticeHelpRecycleviewAdapter(this, whatsAppImages, itemWidth);
        whatsAppRecycler.setAdapter(whatsAppAdapter);

        bigImageView.setOnClickListener(this::onBigImageClicked);
        keepAliveAdapter.setOnItemClickListener(this::showKeepAliveImage);
        whatsAppAdapter.setOnItemClickListener(this::showWhatsAppImage);
        setupKeepAliveText();
    }

    private void onBigImageClicked(View view) {
        scrollView.setVisibility(View.VISIBLE);
        bigImageView.setVisibility(View.GONE);
    }

    /**
     * Shows the full-size image in place of the scrollable content until onBigImageClicked
     * restores it.
     */
    private void showKeepAliveImage(View view, int position) {
        Glide.with(this).load(keepAliveImages[position]).into(bigImageView);
        bigImageView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    private void showWhatsAppImage(View view, int position) {
        Glide.with(this).load(whatsAppImages[position]).into(bigImageView);
        bigImageView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(this::onTitleBackClicked);
    }

    @Override
    public void initData() {
        titleView.setCenterText(getString(R.string.lx_notification_help_title));
    }

    private void onTitleBackClicked(View view) {
        finish();
    }

    private void setupKeepAliveText() {
        String fullText = getResources().getString(R.string.band_notification_help_step_content);
        String linkText = getResources().getString(R.string.set_protect);
        // The template's placeholder receives linkText. For template "Tap %s now" and "Protect",
        // the text is "Tap Protect now", linkStart is 4 and the span covers 4 to 11.
        String formattedText = String.format(fullText, linkText);

        // If linkText does not appear in the formatted text, indexOf gives -1 and setSpan throws.
        int linkStart = formattedText.indexOf(linkText);
        SpannableString spannableString = new SpannableString(formattedText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                KeepAliveHelper.startKeepAlive(CoolNotificationHelpActivity.this, DeviceType.BAND);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(CoolNotificationHelpActivity.this.getResColor(R.color.watch_color_theme));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(clickableSpan, linkStart, linkStart + linkText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        keepAliveStepText.setText(spannableString);
        // LinkMovementMethod is what routes taps on the span to its onClick.
        keepAliveStepText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
