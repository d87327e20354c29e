/*
 * Extends j into a text field whose constructor reads styled attributes, always builds a top hint
 * helper, and builds at most one of a max-words counter, a quick-delete button or an operate
 * button, in that order of priority. Touch, key, hover and compound-drawable calls are routed to
 * the quick-delete or operate-button helper when one is active. The superX methods bypass these
 * overrides and reach the base handling directly. Drawing and layout layer the hint and max-words
 * helpers over the base view, and a tint helper tracks hint and enabled state.
 */
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.j;

import com.heytap.nearx.uikit.R;
import com.heytap.nearx.uikit.internal.helper.edittext.MaxWordsHelper;
import com.heytap.nearx.uikit.internal.helper.edittext.OperateButtonHelper;
import com.heytap.nearx.uikit.internal.helper.edittext.QuickDeleteHelper;
import com.heytap.nearx.uikit.internal.helper.edittext.TopHintHelper;
import com.heytap.nearx.uikit.internal.widget.EditTextTintHelper;
import com.heytap.nearx.uikit.internal.widget.TintProvider;
import com.heytap.nearx.uikit.utils.DrawableUtils;
import com.heytap.nearx.uikit.utils.ThemeUtils;
import com.heytap.nearx.uikit.utils.ViewUtils;

public class NearEditText extends j {
    private QuickDeleteHelper quickDeleteHelper;
    private TopHintHelper hintHelper;
    private OperateButtonHelper operateButtonHelper;
    private MaxWordsHelper maxWordsHelper;
    /**
     * Set only by markTemporarilyDetached and never reset in this class; it gates the extra
     * onStartTemporaryDetach call in dispatchStartTemporaryDetach.
     */
    private boolean temporarilyDetached;
    /**
     * Comes only from the nxQuickDelete attribute; the setters that add a quick-delete helper
     * later leave it unchanged, and getQuickDeleteDrawable returns null while it is false.
     */
    private boolean quickDeletable;
    private Drawable quickDeleteDrawable;
    /**
     * When true, drawableStateChanged reports the current focus to the quick-delete helper.
     */
    private boolean deletableOnFocus;

    private EditTextTintHelper tintHelper;
    /**
     * Gates both startActionMode overloads; true by default.
     */
    private boolean actionModeEnabled;

    /**
     * The tint helper must be assigned before initAttributes, which reads its hint style when
     * building the top hint helper.
     */
    public NearEditText(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.deletableOnFocus = false;
        this.temporarilyDetached = false;
        this.tintHelper = (EditTextTintHelper) TintProvider.getEditTextTintHelper();
        this.actionModeEnabled = true;
        this.initAttributes(context, attr, defStyle);
    }

    public NearEditText(Context context, AttributeSet attr) {
        // Uses NearEditTextLineStyle as the default style attribute for XML inflation.
        this(context, attr, R.attr.NearEditTextLineStyle);
    }

    /**
     * 设置是否启用长按点击弹出编辑框
     */
    public void setActionModeEnable(Boolean enable) {
        actionModeEnabled = enable;
    }

    /**
     * Returning null starts no action mode, so the selection toolbar does not appear while this is
     * disabled.
     */
    public ActionMode startActionMode(ActionMode.Callback callback) {
        if (actionModeEnabled) {
            return super.startActionMode(callback);
        }
        return null;
    }

    /**
     * Same gate for the overload that takes an action mode type.
     */
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        if (actionModeEnabled) {
            return super.startActionMode(callback, type);
        }
        return null;
    }

    /**
     * Only one right-side helper is created: a positive nxLimitedWords wins, then nxQuickDelete,
     * then nxOperateButton. For example, nxLimitedWords 20 with nxQuickDelete true builds only the
     * max-words helper, so quickDeleteHelper stays null and touch and key events go to the base
     * class. The default of -1 means no word limit.
     */
    private void initAttributes(Context context, AttributeSet attr, int defStyle) {
        ViewUtils.setViewOption(this, false);
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.NearEditText, 0, 0);
        boolean enableTopHint = typedArray.getBoolean(R.styleable.NearEditText_nxEnableTopHint, true);
        int maxLength = typedArray.getInteger(R.styleable.NearEditText_nxLimitedWords, -1);
        int maxLengthTextColor = typedArray.getColor(R.styleable.NearEditText_nxLimitedWordsTextColor, Color.parseColor("#4b000000"));
        String operateText = typedArray.getString(R.styleable.NearEditText_nxOperateButtonText);
        int operateTextColor = typedArray.getColor(R.styleable.NearEditText_nxOperateButtonTextColor, Color.WHITE);
        // The default operate text size is 14sp converted to pixels with the current display
        // metrics.
        int operateTextSize = typedArray.getDimensionPixelSize(R.styleable.NearEditText_nxOperateButtonTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        int operateBgColor = typedArray.getColor(R.styleable.NearEditText_nxOperateButtonBackground, ThemeUtils.getAttrColor(context, R.attr.nxTintControlNormal, 0));
        boolean operable = typedArray.getBoolean(R.styleable.NearEditText_nxOperateButton, false);
        boolean operateBold = typedArray.getBoolean(R.styleable.NearEditText_nxOperateButtonBold, false);
        this.quickDeletable = typedArray.getBoolean(R.styleable.NearEditText_nxQuickDelete, false);
        this.quickDeleteDrawable = DrawableUtils.getDrawableFromArray(context, typedArray, R.styleable.NearEditText_nxQuickDeleteDrawable);
        // All values are copied out before recycling; the helpers below read the raw AttributeSet
        // themselves.
        typedArray.recycle();
        // Always created, which is why onDraw and setErrorState use hintHelper without a null
        // check.
        this.hintHelper = new TopHintHelper(this, attr, defStyle, enableTopHint, tintHelper.getHintStyle(this.getContext()));
        if (maxLength > 0) {
            this.maxWordsHelper = new MaxWordsHelper(this, attr, maxLength, maxLengthTextColor);
        } else if (this.quickDeletable) {
            this.quickDeleteHelper = new QuickDeleteHelper(this, this.quickDeletable);
        } else if (operable) {
            this.operateButtonHelper = new OperateButtonHelper(this, attr, operable);
            if (operateText != null) {
                operateButtonHelper.setText(operateText);
            }

            operateButtonHelper.setTextColor(operateTextColor);
            operateButtonHelper.setBold(operateBold);
            operateButtonHelper.setTextSize(operateTextSize);
            operateButtonHelper.setBackgroundColor(operateBgColor);
        }

        // Tint is initialised and applied last, after any helper has been built.
        tintHelper.initAttrs(this, attr, 0);
        tintHelper.applyTint();
    }

    /**
     * Creates a quick-delete helper if none exists and turns any operate button off; an existing
     * helper just gets the drawable and is made fast-deletable again. This also works when a
     * max-words helper was chosen at construction.
     */
    public void setQuickDeleteDrawable(Drawable drawable) {
        quickDeleteDrawable = drawable;
        if (quickDeleteHelper == null) {
            quickDeleteHelper = new QuickDeleteHelper(this, true);
            quickDeleteHelper.setDeleteDrawable(drawable);
            if (operateButtonHelper != null) {
                operateButtonHelper.setOperable(false);
            }
        } else {
            quickDeleteHelper.setDeleteDrawable(drawable);
            quickDeleteHelper.setFastDeletable(true);
        }
    }

    public void setQuickDeleteDrawable(int id) {
        setQuickDeleteDrawable(DrawableUtils.getDrawable(getContext(), id));
    }

    /**
     * 获取删除按钮的Drawable，未启用快速删除时返回null
     */
    public Drawable getQuickDeleteDrawable() {
        // Returns null when quick delete is off, the custom drawable when one was set, and
        // otherwise the default delete icon resource.
        return this.quickDeletable ? (this.quickDeleteDrawable == null ? DrawableUtils.getDrawable(getContext(), R.drawable.nx_color_edit_text_delete_icon_normal) : this.quickDeleteDrawable) : null;
    }
    /**
     * Flag 1 adds a quick-delete helper and disables any operate button; flag 2 adds an operate
     * button and turns off fast deletion; other values do nothing. Each branch runs only when its
     * helper is missing, so flag 2 with an existing operate helper leaves quick delete as it was.
     */
    public void setRightButton(int flag) {
        if (flag == 1 && this.quickDeleteHelper == null) {
            this.quickDeleteHelper = new QuickDeleteHelper(this, true);
            if (this.operateButtonHelper != null) {
                this.operateButtonHelper.setOperable(false);
            }
        }

        if (flag == 2 && this.operateButtonHelper == null) {
            this.operateButtonHelper = new OperateButtonHelper(this, null, true);
            if (this.quickDeleteHelper != null) {
                this.quickDeleteHelper.setFastDeletable(false);
            }
        }
    }

    public void setFastDeletable(boolean deletable) {
        if (this.quickDeleteHelper != null) {
            this.quickDeleteHelper.setFastDeletable(deletable);
        }

    }

    /**
     * Listeners are dropped when there is no quick-delete helper, so enable quick delete first
     * through the attribute, setRightButton(1) or setQuickDeleteDrawable.
     */
    public void setOnTextDeletedListener(OnTextDeletedListener listener) {
        if (this.quickDeleteHelper != null) {
            this.quickDeleteHelper.setOnTextDeletedListener(listener);
        }

    }

    public void setTextDeletedListener(TextDeletedListener listener) {
        if (this.quickDeleteHelper != null) {
            this.quickDeleteHelper.setTextDeletedListener(listener);
        }

    }

    /**
     * Like the other operate-button setters, this does nothing until an operate helper exists.
     */
    public void setOperateButtonText(String text) {
        if (operateButtonHelper != null) {
            operateButtonHelper.setText(text);
        }
    }

    public void setOperateButtonTextColor(int color) {
        if (this.operateButtonHelper != null) {
            this.operateButtonHelper.setTextColor(color);
        }

    }

    public void setOperateButtonTextSize(int size) {
        if (this.operateButtonHelper != null) {
            this.operateButtonHelper.setTextSize(size);
        }

    }

    public void setOperateButtonBackgroundColor(int color) {
        if (this.operateButtonHelper != null) {
            this.operateButtonHelper.setBackgroundColor(color);
        }

    }

    public void setOperateButtonClickListener(View.OnClickListener listener) {
        if (this.operateButtonHelper != null) {
            this.operateButtonHelper.setClickListener(listener);
        }

    }

    /**
     * A fast-deletable quick-delete helper takes the event first, then an operable operate button,
     * else the base class; whichever helper is chosen fully decides the return value.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.quickDeleteHelper != null && this.quickDeleteHelper.isFastDeletable()) {
            return this.quickDeleteHelper.onTouchEvent(ev);
        } else {
            return this.operateButtonHelper != null && this.operateButtonHelper.isOperable() ? this.operateButtonHelper.onTouchEvent(ev) : super.onTouchEvent(ev);
        }
    }

    /**
     * Calls the base handler directly, skipping the routing in onTouchEvent.
     */
    public boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Without a quick delete helper the drawables are passed straight to the superclass.
        if (this.quickDeleteHelper != null) {
            this.quickDeleteHelper.setCompoundDrawables(left, top, right, bottom);
        } else {
            super.setCompoundDrawables(left, top, right, bottom);
        }
    }

    /**
     * Unlike onTouchEvent, keys go to the quick-delete helper whenever it exists, even if fast
     * deletion is off.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.quickDeleteHelper != null ? this.quickDeleteHelper.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }

    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Places the cursor after the new text, so setting "abc" leaves the selection at index 3.
     */
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        Selection.setSelection(this.getText(), this.length());
    }

    public void markTemporarilyDetached() {
        this.temporarilyDetached = true;
    }

    /**
     * The extra onStartTemporaryDetach call runs after the base dispatch, and only once
     * markTemporarilyDetached has been called.
     */
    public void dispatchStartTemporaryDetach() {
        super.dispatchStartTemporaryDetach();
        if (this.temporarilyDetached) {
            this.onStartTemporaryDetach();
        }

    }

    /**
     * Hover events follow the same rule as keys: any quick-delete helper receives them.
     */
    public boolean dispatchHoverEvent(MotionEvent event) {
        return this.quickDeleteHelper != null ? this.quickDeleteHelper.dispatchHoverEvent(event) : super.dispatchHoverEvent(event);
    }

    public boolean superDispatchHoverEvent(MotionEvent event) {
        return super.dispatchHoverEvent(event);
    }

    public void setJumpStateChanged(boolean change) {
        if (this.hintHelper != null) {
            this.hintHelper.setJumpStateChanged(change);
        }

    }

    /**
     * Hint-backed getters return 0 or null when no hint helper exists.
     */
    public int getBoxStrokeColor() {
        return this.hintHelper != null ? this.hintHelper.getBoxStrokeColor() : 0;
    }

    public TopHintHelper getUiAndHintUtil() {
        return this.hintHelper;
    }

    public void setBoxBackgroundMode(int mode) {
        if (this.hintHelper != null) {
            this.hintHelper.setBoxBackgroundMode(mode);
        }

    }

    public void setFocusedStrokeColor(int color) {
        if (this.hintHelper != null) {
            this.hintHelper.setFocusedStrokeColor(color);
        }

    }

    public void setDefaultStrokeColor(int color) {
        if (this.hintHelper != null) {
            this.hintHelper.setDefaultStrokeColor(color);
        }

    }

    public void setCollapsedHintColor(ColorStateList color) {
        if (this.hintHelper != null) {
            this.hintHelper.setCollapsedHintColor(color);
        }

    }

    public void setExpandedHintColor(ColorStateList color) {
        if (this.hintHelper != null) {
            this.hintHelper.setExpandedHintColor(color);
        }

    }

    public void setTopHint(CharSequence hint) {
        if (this.hintHelper != null) {
            this.hintHelper.setTopHint(hint);
        }

    }

    public CharSequence getTopHint() {
        return this.hintHelper != null ? this.hintHelper.getTopHint() : null;
    }

    /**
     * The tint helper is updated even if the hint helper is absent.
     */
    public void setHintEnabled(boolean enabled) {
        if (this.hintHelper != null) {
            this.hintHelper.setHintEnabled(enabled);
        }

        this.tintHelper.setHintEnabled(enabled);
    }

    public void setHintTextColorState(int type, ColorStateList color) {
        if (this.hintHelper != null) {
            this.hintHelper.setHintTextColor(type, color);
        }

    }

    public int getLabelMarginTop() {
        return this.hintHelper != null ? this.hintHelper.getLabelMarginTop() : 0;
    }

    public Rect getBackgroundRect() {
        return this.hintHelper != null ? this.hintHelper.getBackgroundRect() : null;
    }

    public void setmHintAnimationEnabled(boolean enabled) {
        if (this.hintHelper != null) {
            this.hintHelper.setHintAnimationEnabled(enabled);
        }

    }

    /**
     * The hint and then the max-words counter are painted after the base draw, so they sit on top
     * of it.
     */
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.hintHelper != null) {
            this.hintHelper.draw(canvas);
        }

        if (this.maxWordsHelper != null) {
            this.maxWordsHelper.draw(canvas);
        }

    }

    /**
     * Draws hint content inside the base onDraw pass, separate from the overlay painted in draw.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.hintHelper.onDraw(canvas);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.hintHelper != null) {
            this.hintHelper.onLayout(changed, left, top, right, bottom);
        }

    }

    public void setDeletableDependOnFocus(boolean enabled) {
        this.deletableOnFocus = enabled;
    }

    /**
     * Focus is forwarded on every drawable state change, not only on focus changes, but only after
     * setDeletableDependOnFocus(true).
     */
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.hintHelper != null) {
            this.hintHelper.drawableStateChanged();
        }

        if (this.quickDeleteHelper != null && this.deletableOnFocus) {
            this.quickDeleteHelper.onFocusChanged(this.isFocused());
        }
    }

    public void superDrawableStateChanged() {
        super.drawableStateChanged();
    }

    /**
     * With no word limit this reports Integer.MAX_VALUE, so callers can compare lengths against it
     * directly.
     */
    public int getMaxWords() {
        return this.maxWordsHelper != null ? this.maxWordsHelper.getMaxWords() : 2147483647;
    }

    public void setTextCursorDrawable(int drawable) {
        super.setTextCursorDrawable(drawable);
    }

    /**
     * Relies on the hint helper that is always created; its error state helper decides how the
     * error appears.
     */
    public void setErrorState(boolean enabled) {
        this.hintHelper.getErrorStateHelper().setErrorState(enabled);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.tintHelper != null) {
            this.tintHelper.setEnabled(enabled);
        }

    }

    public interface TextDeletedListener {
        boolean onTextDeleted();
    }

    public interface OnTextDeletedListener {
        boolean onOperateClicked();
    }

    public interface ChangeListener {
        void onVisibilityChanged(boolean visible);

        void onFocusChanged(boolean focused);
    }
}
