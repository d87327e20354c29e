/*
 * Builds a full-page statement layout in code: a centred title, the statement text in a scroll
 * view that takes all spare height, a full-width agree button and a centred exit text below it.
 * Both buttons forward taps to one listener, which may be set at any time because the click
 * handlers read the field when tapped. All texts come in through setters.
 */
package com.heytap.nearx.uikit.widget.statement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** A statement page: title, scrolling statement text, an agree button and an exit button. */
public class NearFullPageStatement extends LinearLayout {

    /** Told which button was tapped. */
    public interface OnButtonClickListener {
        void onBottomButtonClick();

        void onExitButtonClick();
    }

    private final TextView titleText;
    private final TextView appStatement;
    private final Button bottomButton;
    private final TextView exitButton;
    private OnButtonClickListener buttonListener;

    public NearFullPageStatement(Context context) {
        this(context, null);
    }

    public NearFullPageStatement(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearFullPageStatement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // 24dp of padding, truncated to pixels; at density 2.0 this is 48px, and the exit text
        // gets half of that, 24px, above and below.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleText = new TextView(context);
        titleText.setTextSize(20);
        titleText.setGravity(Gravity.CENTER);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        appStatement = new TextView(context);
        scroll.addView(appStatement);
        // Zero height with weight 1 lets the scroll view fill whatever space the title and buttons
        // leave, keeping the buttons at the bottom however long the statement is.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        bottomButton = new Button(context);
        bottomButton.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onBottomButtonClick();
            }
        });
        addView(bottomButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The exit control is a tappable TextView rather than a Button, so it shows as plain text.
        exitButton = new TextView(context);
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setPadding(0, padding / 2, 0, padding / 2);
        exitButton.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onExitButtonClick();
            }
        });
        addView(exitButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleText(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * Returns the statement view itself so callers can change it beyond setting its text.
     */
    public TextView getAppStatement() {
        return appStatement;
    }

    public void setAppStatement(CharSequence statement) {
        appStatement.setText(statement);
    }

    public void setButtonText(CharSequence text) {
        bottomButton.setText(text);
    }

    public void setExitButtonText(CharSequence text) {
        exitButton.setText(text);
    }

    public void setButtonListener(OnButtonClickListener listener) {
        buttonListener = listener;
    }
}
