/*
 * Wraps an AppCompat dialog around an AlertController, which owns every part of the content.
 * Setters on the dialog are passed on to the controller, and onCreate asks the controller to build
 * the view, then applies any window gravity. Builder keeps everything in AlertParams until create,
 * which copies the values into a new dialog's controller and sets the dialog's listeners. The
 * content therefore appears only once the dialog is shown, and button lookups before that return
 * null.
 */
package com.heytap.nearx.uikit.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;

/** The kit's alert dialog: title, message or view, up to three buttons, laid out by {@link AlertController}. */
public class AlertDialog extends AppCompatDialog implements DialogInterface {

    protected AlertController mAlert;
    /**
     * -1 leaves the window's gravity as the theme sets it.
     */
    private int mWindowGravity = -1;

    protected AlertDialog(Context context, int themeResId, boolean createThemeContextWrapper, int deleteDialogOption) {
        super(context, themeResId);
        // getContext() is the dialog's themed context, so the built views pick up the dialog
        // theme.
        mAlert = new AlertController(getContext(), this, getWindow(), deleteDialogOption);
    }

    protected AlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, 0);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        // This path has no delete option, so the buttons sit in a row.
        mAlert = new AlertController(getContext(), this, getWindow());
    }

    /** Sets the controller for the delete option; a subclass may set another. */
    protected void createDialog(int deleteDialogOption) {
        // Replaces the controller outright, so it must run before onCreate, which installs content
        // from whatever mAlert is at that moment.
        mAlert = new AlertController(getContext(), this, getWindow(), deleteDialogOption);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created, which Builder.show reaches through dialog.show.
        mAlert.installContent();
        Window window = getWindow();
        if (window != null && mWindowGravity != -1) {
            window.setGravity(mWindowGravity);
        }
    }

    /**
     * Package-private, so only Builder.create sets it; the value is used in onCreate.
     */
    void setWindowGravity(int gravity) {
        mWindowGravity = gravity;
    }

    public Button getButton(int whichButton) {
        // Null until onCreate has built the buttons.
        return mAlert.getButton(whichButton);
    }

    @Override
    public void setTitle(CharSequence title) {
        // super sets the window's title, and the controller shows the same text inside the panel.
        super.setTitle(title);
        mAlert.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }

    public void setView(View view) {
        mAlert.setView(view);
    }

    /** Collects the dialog's parts, then {@link #create()} makes it. */
    public static class Builder {

        /**
         * Stores every part until create, so setter calls on the Builder can come in any order.
         */
        protected final AlertController.AlertParams P;
        protected int mTheme;
        protected int mDeleteDialogOption;
        protected int mWindowGravity = -1;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            P = new AlertController.AlertParams(context);
            mTheme = themeResId;
        }

        public Context getContext() {
            return P.mContext;
        }

        public Builder setTitle(int titleId) {
            // Resolves the resource right away through the builder's context.
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            P.mView = view;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(P.mContext.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setNegativeButton(P.mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, OnClickListener listener) {
            return setNeutralButton(P.mContext.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            P.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            P.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener listener) {
            P.mOnKeyListener = listener;
            return this;
        }

        /** A positive option makes a bottom action sheet with stacked buttons. */
        public Builder setDeleteDialogOption(int option) {
            mDeleteDialogOption = option;
            return this;
        }

        public Builder setWindowGravity(int gravity) {
            mWindowGravity = gravity;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(P.mContext, mTheme, false, mDeleteDialogOption);
            // Content goes in before the listeners. Text and buttons stay stored in the controller
            // until onCreate builds the views.
            P.apply(dialog.mAlert);
            dialog.setCancelable(P.mCancelable);
            dialog.setOnCancelListener(P.mOnCancelListener);
            dialog.setOnDismissListener(P.mOnDismissListener);
            // The key listener is set only when one was given; the cancel and dismiss listeners
            // are passed on even when null.
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener);
            }
            // Stored here and applied in onCreate, once the window's content exists.
            dialog.setWindowGravity(mWindowGravity);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
