/*
 * Renders one question as a vertical block: a bold title above two equal-width options, yes and
 * no, side by side. It keeps a single byte choice: -1 before any answer, 1 for yes, 0 for no. A
 * click highlights the chosen option, resets the other, and notifies the listener only when the
 * choice actually changes. The evaluation dialog reads the result through getChoiceType.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;

public class ProductExchangeEvaluationQuestionView extends LinearLayout {

    private TextView titleView;
    private TextView yesView;
    private TextView noView;

    /**
     * Starts at -1, meaning unanswered. The shown clicks only ever set 1 or 0, so an answered view
     * never returns to -1.
     */
    private byte choiceType = -1;
    private CommonSingleListener<Byte> changeListener;

    public ProductExchangeEvaluationQuestionView(Context context) {
        this(context, null);
    }

    public ProductExchangeEvaluationQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Build order matters: the title is added before the options row, so it sits above it.
     */
    public ProductExchangeEvaluationQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
        createTitle();
        createOptions();
    }

    private void setupLayout() {
        // Padding is left dp_16, top dp_18, right dp_16, bottom dp_6.
        setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16),
                getResources().getDimensionPixelOffset(R.dimen.dp_18),
                getResources().getDimensionPixelOffset(R.dimen.dp_16),
                getResources().getDimensionPixelOffset(R.dimen.dp_6));
        setOrientation(LinearLayout.VERTICAL);
    }

    private void createTitle() {
        titleView = new TextView(getContext());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setTextColor(getResources().getColor(R.color.black));
        titleView.setTextSize(TextSizeConstants.TITLE);
        titleView.getPaint().setFakeBoldText(true);
        addView(titleView);
    }

    private void createOptions() {
        LinearLayout optionsLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams optionsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        optionsLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        optionsLayout.setLayoutParams(optionsLayoutParams);
        addView(optionsLayout);
        // 是
        yesView = new TextView(getContext());
        // Zero width with weight 1 on both options splits the row into equal halves. The dp_6
        // right margin here plus dp_6 left margin on "no" leave a dp_12 gap between them.
        LinearLayout.LayoutParams yesLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_0),
                getResources().getDimensionPixelOffset(R.dimen.dp_32));
        yesLayoutParams.weight = 1;
        yesLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        yesView.setLayoutParams(yesLayoutParams);
        yesView.setBackgroundResource(R.drawable.store_common_radius8_stroke_e2e2e2);
        yesView.setTextColor(getResources().getColor(R.color.black));
        yesView.setTextSize(TextSizeConstants.BODY);
        yesView.setGravity(Gravity.CENTER);
        yesView.setText(getResources().getText(R.string.store_yes));
        yesView.setOnClickListener(this::onYesClick);
        optionsLayout.addView(yesView);
        // 否
        noView = new TextView(getContext());
        LinearLayout.LayoutParams noLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_0),
                getResources().getDimensionPixelOffset(R.dimen.dp_32));
        noLayoutParams.weight = 1;
        noLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        noView.setLayoutParams(noLayoutParams);
        noView.setBackgroundResource(R.drawable.store_common_radius8_stroke_e2e2e2);
        noView.setTextColor(getResources().getColor(R.color.black));
        noView.setTextSize(TextSizeConstants.BODY);
        noView.setGravity(Gravity.CENTER);
        noView.setText(getResources().getText(R.string.store_no));
        noView.setOnClickListener(this::onNoClick);
        optionsLayout.addView(noView);
    }

    private void onYesClick(View view) {
        // A repeated click on the current choice does nothing and does not call the listener.
        if (choiceType == 1) {
            return;
        }
        choiceType = 1;
        // The selected option gets the highlighted drawable, and the other is reset to the plain
        // stroke.
        yesView.setBackgroundResource(R.drawable.store_common_radius8_fff9e7_stroke_ffc915);
        noView.setBackgroundResource(R.drawable.store_common_radius8_stroke_e2e2e2);
        if (changeListener != null) {
            changeListener.change(choiceType);
        }
    }

    private void onNoClick(View view) {
        if (choiceType == 0) {
            return;
        }
        choiceType = 0;
        // Mirrors onYesClick with the backgrounds swapped.
        yesView.setBackgroundResource(R.drawable.store_common_radius8_stroke_e2e2e2);
        noView.setBackgroundResource(R.drawable.store_common_radius8_fff9e7_stroke_ffc915);
        if (changeListener != null) {
            changeListener.change(choiceType);
        }
    }

    public void setChangeListener(CommonSingleListener<Byte> changeListener) {
        this.changeListener = changeListener;
    }

    public void setQuestion(String question) {
        // An empty question leaves the title unchanged, which is blank on a new view.
        if (TextUtils.isEmpty(question)) {
            return;
        }
        titleView.setText(question);
    }

    public byte getChoiceType() {
        return choiceType;
    }
}
