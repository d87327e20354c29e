/*
 * Builds an explanation screen entirely from intent extras: an optional title resource, a score
 * drawn large in a given colour, up to three heading and detail string-resource pairs, and a
 * reference source. initViews applies each part in turn, and a part whose extra is absent leaves
 * its views as the layout defines them.
 */
package com.lanmenix.iot.bracelet.feature.sleep.view;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;

public class AboutSleepExplainActivity extends BaseActivity {

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        applyTitle();

        showScore();

        showDetailContent();

        showReferenceFrom();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_about_sleep_explain;
    }

    private void applyTitle() {
        int titleId = getIntent().getIntExtra("KEY_TITLE", 0);
        // 0 means no title extra was given, so the activity keeps its default title.
        if (titleId != 0) {
            setTitle(titleId);
        }
    }

    private void showScore() {
        Intent intent = getIntent();

        if (!intent.hasExtra("KEY_SCORE")) {
            return;
        }

        int score = IntentUtils.getIntExtra(intent, "KEY_SCORE", 0);
        // The colour defaults to opaque black when the extra is absent.
        int scoreColor = IntentUtils.getIntExtra(intent, "KEY_SCORE_COLOR", 0xFF000000);

        String scoreText = String.valueOf(score);
        String text = getString(R.string.band_n_score, scoreText);

        SpannableString ss1 = new SpannableString(text);

        // The spans treat the first scoreText.length() characters as the number, so band_n_score
        // must begin with it. For example, score 85 gets the coloured 48sp span on characters 0 to
        // 2, and the rest gets black 12sp.
        ss1.setSpan(new ForegroundColorSpan(scoreColor), 0, scoreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_48)), 0, scoreText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(0xFF000000), scoreText.length(), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_12)), scoreText.length(), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvScore = (TextView) findViewById(R.id.tv_score);
        tvScore.setVisibility(View.VISIBLE);
        tvScore.setText(ss1);

        findViewById(R.id.ll_sleep_score_scope).setVisibility(View.VISIBLE);
    }

    private void showDetailContent() {
        Intent intent = getIntent();

        if (!intent.hasExtra("KEY_DETAIL_CONTENT")) {
            return;
        }

        int[] detailContent = intent.getIntArrayExtra("KEY_DETAIL_CONTENT");

        if (detailContent == null) {
            return;
        }

        // Entries are read in heading and detail pairs. An odd trailing entry and anything past
        // six are ignored; for example, a length of 5 fills only pairs 1 and 2.
        int index = 0;
        if (detailContent.length >= 2) {
            fillStubText(R.id.tv_about_stub_1, detailContent[index++]);
            fillStubText(R.id.tv_about_stub_1_detail, detailContent[index++]);
        }

        if (detailContent.length >= 4) {
            fillStubText(R.id.tv_about_stub_2, detailContent[index++]);
            fillStubText(R.id.tv_about_stub_2_detail, detailContent[index++]);
        }

        if (detailContent.length >= 6) {
            fillStubText(R.id.tv_about_stub_3, detailContent[index++]);
            fillStubText(R.id.tv_about_stub_3_detail, detailContent[index]);
        }
    }

    /**
     * stringId must be a string resource id; the view is made visible before its text is set.
     */
    private void fillStubText(int resId, int stringId) {
        TextView tv = (TextView) findViewById(resId);
        tv.setVisibility(View.VISIBLE);
        tv.setText(stringId);
    }

    private void showReferenceFrom() {
        Intent intent = getIntent();

        if (!intent.hasExtra("KEY_REFERENCE_FROM")) {
            return;
        }

        findViewById(R.id.tv_sleep_data_only_reference).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_reference_from).setVisibility(View.VISIBLE);

        TextView tv = (TextView) findViewById(R.id.tv_reference_from_detail);
        tv.setVisibility(View.VISIBLE);
        // The extra holds a string resource id, not the text itself.
        tv.setText(intent.getIntExtra("KEY_REFERENCE_FROM", 0));
    }
}
