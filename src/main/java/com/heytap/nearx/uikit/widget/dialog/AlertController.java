/*
 * Turns the title, message, custom view and buttons stored by its setters into the dialog's
 * content when installContent runs. AlertParams.apply hands a Builder's values to these setters
 * before the dialog is created. A setter called before installContent only stores its value, while
 * a title or message set afterwards also updates the view that is already showing. The three
 * buttons share a slot index across the text, listener and Button arrays. A button is built only
 * when its text is not null, and a click runs its listener and then dismisses the dialog.
 */
package com.heytap.nearx.uikit.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Lays out an {@link AlertDialog}: title, message or custom view, then its buttons. A subclass may
 * name a layout of its own through {@link #resolveLayoutId()}; otherwise the panel is built in code.
 * A positive delete option stacks the buttons, the neutral one first, as a bottom action sheet.
 */
public class AlertController {

    protected Context mContext;
    protected AppCompatDialog mDialog;
    protected Window mWindow;
    protected int mLayoutId;
    protected int mDeleteDialogOption;

    private CharSequence mTitle;
    private CharSequence mMessage;
    private View mView;
    /**
     * A null text in a slot means that button is left out of the panel.
     */
    private final CharSequence[] mButtonText = new CharSequence[3];
    private final DialogInterface.OnClickListener[] mButtonListener = new DialogInterface.OnClickListener[3];
    /**
     * Filled only by buildPanel, so getButton returns null before installContent and for any
     * button with no text.
     */
    private final Button[] mButtons = new Button[3];
    private TextView mTitleView;
    private TextView mMessageView;

    public AlertController(Context context, AppCompatDialog dialog, Window window) {
        this(context, dialog, window, 0);
    }

    public AlertController(Context context, AppCompatDialog dialog, Window window, int deleteDialogOption) {
        mContext = context;
        mDialog = dialog;
        mWindow = window;
        mDeleteDialogOption = deleteDialogOption;
    }

    /** The layout to inflate, or 0 to build the panel in code. */
    protected int resolveLayoutId() {
        return mLayoutId;
    }

    /**
     * AlertDialog.onCreate calls this. Setters called earlier only record values for it to use.
     */
    public void installContent() {
        int layoutId = resolveLayoutId();
        if (layoutId != 0) {
            mDialog.setContentView(layoutId);
        } else {
            mDialog.setContentView(buildPanel());
        }
        setupContent();
    }

    /** Fills the panel's views from what was set. */
    protected void setupContent() {
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
            // GONE rather than empty text, so a missing title or message takes up no space.
            mTitleView.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        }
        if (mMessageView != null) {
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(mMessage == null ? View.GONE : View.VISIBLE);
        }
    }

    private int dp(int value) {
        // Scales dp to pixels and truncates. For example, 24 at a density of 2.75 gives 66.
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    private View buildPanel() {
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(24), dp(20), dp(24), dp(12));
        mTitleView = new TextView(mContext);
        mTitleView.setTextSize(18);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setGravity(Gravity.CENTER);
        panel.addView(mTitleView);
        ScrollView scroll = new ScrollView(mContext);
        mMessageView = new TextView(mContext);
        mMessageView.setPadding(0, dp(8), 0, dp(8));
        scroll.addView(mMessageView);
        panel.addView(scroll);
        if (mView != null) {
            // addView throws if the view already has a parent, so the view is first detached, for
            // example when the panel is built a second time with the same view.
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            panel.addView(mView);
        }
        LinearLayout buttons = new LinearLayout(mContext);
        // Any positive delete option stacks the buttons; 0 or a negative value lays them out in a
        // row.
        boolean stacked = mDeleteDialogOption > 0;
        buttons.setOrientation(stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // Slot order, with 0 positive, 1 negative and 2 neutral. Stacked, from top to bottom:
        // neutral, positive, negative. In a row, from left to right: negative, neutral, positive.
        int[] order = stacked ? new int[]{2, 0, 1} : new int[]{1, 2, 0};
        for (int index : order) {
            if (mButtonText[index] == null) {
                continue;
            }
            Button button = new Button(mContext);
            button.setText(mButtonText[index]);
            final int which = whichOf(index);
            final DialogInterface.OnClickListener listener = mButtonListener[index];
            // The listener runs first, and the dialog is dismissed after every button tap, with or
            // without a listener.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(mDialog, which);
                }
                mDialog.dismiss();
            });
            mButtons[index] = button;
            // A width of 0 with weight 1 gives every button in a row an equal share of the width.
            buttons.addView(button, stacked
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        panel.addView(buttons);
        return panel;
    }

    /** Index 0 positive, 1 negative, 2 neutral. */
    private static int indexOf(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                return 0;
            case DialogInterface.BUTTON_NEGATIVE:
                return 1;
            case DialogInterface.BUTTON_NEUTRAL:
                return 2;
            default:
                // setButton and getButton both pass their argument here, so any value other than
                // the three button constants throws.
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    private static int whichOf(int index) {
        return index == 0 ? DialogInterface.BUTTON_POSITIVE
                : index == 1 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        // Before the panel exists, the title is only stored and setupContent applies it later.
        if (mTitleView != null) {
            setupContent();
        }
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
            setupContent();
        }
    }

    public void setView(View view) {
        // Read only in buildPanel, so it has no effect once the panel has been built.
        mView = view;
    }

    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        int index = indexOf(which);
        mButtonText[index] = text;
        mButtonListener[index] = listener;
    }

    public Button getButton(int which) {
        return mButtons[indexOf(which)];
    }

    /** What a {@link AlertDialog.Builder} collects before it makes the dialog. */
    public static class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public View mView;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public boolean mCancelable = true;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnKeyListener mOnKeyListener;

        public AlertParams(Context context) {
            mContext = context;
        }

        /**
         * Only fields that are not null are passed on; a field left unset keeps whatever the
         * controller already holds.
         */
        public void apply(AlertController dialog) {
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mView != null) {
                dialog.setView(mView);
            }
            if (mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
            }
            if (mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
            }
            if (mNeutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener);
            }
        }
    }
}
