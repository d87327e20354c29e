/*
 * A settings row with a title, an optional description, a left icon, a bottom divider and a
 * SwitchButton, inflated from sp_item_toggle_item. It reads the same ItemCommonLayout attribute
 * set, but only when an AttributeSet is given. initView configures the child views, then wires the
 * switch. Checked changes are forwarded to an OnToggleListener. Permission to toggle comes from an
 * optional Supplier, which the switch reaches through canToggle.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.util.Supplier;

import com.lanmenix.iot.common.R;

/**
 * 标准ItemLayout
 **/
public class ItemCommonToggleLayout extends RelativeLayout {

    protected String title = "";
    protected String des = "";
    /**
     * These hold the initial checked state and clickability, from is_open (default false) and
     * toggleable (default true). A row built without attributes leaves both false.
     */
    private boolean isOpen;
    private boolean toggleable;

    private SwitchButton switchButton;

    protected TextView titleView;
    private TextView desView;

    @ColorInt
    protected int labelColor;
    protected int labelTextSize = 16;

    @ColorInt
    protected int bottomLineColor;
    protected Drawable leftDrawable;
    protected ImageView leftDrawableView;

    protected int desTextSize = 12;


    protected boolean hasBottomLine = true;         //每行默认都有底部线
    protected float bottomLineWidth = 1;

    protected View bottomLineView;  //底部Line
    /**
     * -1 means the inner layout keeps its own minimum height.
     */
    protected int minHeight = -1;

    @ColorInt
    protected int desColor;
    /**
     * Class name of an Activity to launch on click. When it is null, no click listener is set.
     */
    protected String targetActivity;

    private LinearLayout itemLayout;

    private int endPadding;
    private int startPadding;
    /**
     * Null until setOnToggleListener is called; switch changes before then reach no one.
     */
    private OnToggleListener toggleListener;
    private LinearLayout layout;
    /**
     * When null, every toggle is allowed.
     */
    private Supplier<Boolean> enableController;

    /**
     * Without attributes the row gets no title, colours or description from XML, and its paddings
     * keep the dimen defaults set at the start of initView.
     */
    public ItemCommonToggleLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ItemCommonToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // These defaults are set before the attribute branch so the code-only constructor also
        // gets them. The attribute branch overwrites them with the same fallbacks.
        this.endPadding = (int) this.getResources().getDimension(R.dimen.sw_dp_20);
        this.startPadding = (int) this.getResources().getDimension(R.dimen.sw_dp_18);
        LayoutInflater.from(context)
                .inflate(R.layout.sp_item_toggle_item, this, true);
        if (attrs != null) {
            // Uses ItemCommonLayout's styleable, so both row types accept the same XML attributes,
            // with is_open and toggleable used only here.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemCommonLayout);
            try {
                isOpen = typedArray.getBoolean(R.styleable.ItemCommonLayout_is_open, false);
                toggleable = typedArray.getBoolean(R.styleable.ItemCommonLayout_toggleable, true);
                // getString returns null when lable_text is absent. The isEmpty check below treats
                // null and empty the same.
                title = typedArray.getString(R.styleable.ItemCommonLayout_lable_text);
                labelColor = typedArray.getColor(R.styleable.ItemCommonLayout_lable_color,
                        context.getResources().getColor(R.color.sp_device_item_title_color));
                labelTextSize = typedArray.getInteger(
                        R.styleable.ItemCommonLayout_lable_text_size, 14);

                des = typedArray.getString(R.styleable.ItemCommonLayout_des_text);
                desColor = typedArray.getColor(R.styleable.ItemCommonLayout_des_color,
                        context.getResources().getColor(R.color.sp_device_item_value_color));
                desTextSize = typedArray.getInteger(
                        R.styleable.ItemCommonLayout_des_text_size, 12);

                leftDrawable = typedArray.getDrawable(R.styleable.ItemCommonLayout_left_drawable);

                hasBottomLine = typedArray.getBoolean(R.styleable.ItemCommonLayout_has_bottom_line, true);
                bottomLineColor = typedArray.getColor(R.styleable.ItemCommonLayout_bottom_line_color,
                        context.getResources().getColor(R.color.divider_color));
                bottomLineWidth = typedArray.getDimension(R.styleable.ItemCommonLayout_bottom_line_width, 1);

                minHeight = (int) typedArray.getDimension(R.styleable.ItemCommonLayout_item_min_height, -1);

                targetActivity = typedArray.getString(R.styleable.ItemCommonLayout_target_activty);
                endPadding = (int) typedArray.getDimension(R.styleable.ItemCommonLayout_layout_padding_end, context.getResources().getDimension(R.dimen.sw_dp_20));
                startPadding = (int) typedArray.getDimension(R.styleable.ItemCommonLayout_layout_padding_start, context.getResources().getDimension(R.dimen.sw_dp_18));
            } finally {
                typedArray.recycle();
            }
        }

        leftDrawableView = findViewById(R.id.left_drawable);
        titleView = findViewById(R.id.tv_tile);
        desView = findViewById(R.id.desTv);
        bottomLineView = findViewById(R.id.view_line);
        itemLayout = findViewById(R.id.itemLayout);
        layout = findViewById(R.id.layout);

        if (minHeight != -1) {
            itemLayout.setMinimumHeight(minHeight);
        }
        // Unlike ItemCommonLayout, a missing left_drawable explicitly hides the icon.
        if (leftDrawable != null) {
            leftDrawableView.setImageDrawable(leftDrawable);
            leftDrawableView.setVisibility(View.VISIBLE);
        } else {
            leftDrawableView.setVisibility(View.GONE);
        }

        // A missing or empty title hides the title view. Colour and size from the attributes are
        // applied even without text, so a later setTitle shows them.
        if (attrs != null) {
            titleView.setTextColor(labelColor);
            titleView.setTextSize(labelTextSize);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);


        } else {
            titleView.setVisibility(View.GONE);
        }

        if (hasBottomLine) {
            bottomLineView.setVisibility(View.VISIBLE);
            bottomLineView.setBackgroundColor(bottomLineColor);
            // This cast requires the divider's parent in sp_item_toggle_item to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLineView.getLayoutParams();
            layoutParams.height = (int) bottomLineWidth;
            bottomLineView.setLayoutParams(layoutParams);
        } else {
            bottomLineView.setVisibility(View.GONE);
        }

        // setClassName resolves the name within the context's package, and the view's context
        // starts the Activity.
        if (targetActivity != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(getContext(), targetActivity);
                    getContext().startActivity(intent);
                }
            });
        }

        switchButton = findViewById(R.id.alarm_switch);
        // toggleListener is read when each change fires, so a listener set after construction
        // still receives changes.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (toggleListener != null) {
                    toggleListener.onToggle(view, isChecked);
                }
            }
        });
        // Passes a lambda rather than the current controller, so a Supplier given to
        // setEnableController later takes effect without rewiring the switch.
        this.switchButton.setEnableController(() -> canToggle());
        // This runs during construction, while toggleListener is still null, so the initial state
        // reaches no OnToggleListener.
        switchButton.setChecked(isOpen);
        switchButton.setClickable(toggleable);
        // Applies the description together with its colour; a null or empty value hides it.
        setDes(des);
        layout.setPadding(
                endPadding,
                layout.getPaddingTop(),
                startPadding,
                layout.getPaddingBottom()
        );
    }

    /**
     * Returns true when no controller is set, otherwise the controller's current answer. The
     * Supplier must not return null, because the result is unboxed.
     */
    private Boolean canToggle() {
        return this.enableController == null || this.enableController.get();
    }


    /**
     * Takes a colour resource id, not a colour value, and paints the inner layout rather than this
     * view. It overloads View.setBackground(Drawable) and does not replace it.
     */
    public void setBackground(int layout_default_backgroud) {
        layout.setBackgroundColor(getResources().getColor(layout_default_backgroud));
    }

    /**
     * Reads the switch directly, so the result reflects user taps as well as setOpen.
     */
    public boolean isChecked() {
        return switchButton.isChecked();
    }

    public void setOpen(boolean open) {
        switchButton.setChecked(open);
    }

    public SwitchButton getSwitchButton() {
        return this.switchButton;
    }

    /**
     * The colour is reapplied on every non-empty call. A null or empty value only hides the view
     * and leaves its old text in place.
     */
    public void setDes(String desText) {
        this.des = desText;
        if (TextUtils.isEmpty(desText)) {
            desView.setVisibility(View.GONE);
        } else {
            desView.setText(this.des);
            desView.setTextColor(desColor);
            desView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a null title to an empty string.
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    /**
     * A non-empty title makes the view visible again, undoing the GONE that initView sets when
     * there is no lable_text.
     */
    public void setTitle(String title) {
        this.title = title;
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(this.title);
            titleView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Colours the title view only; the labelColor field keeps its old value.
     */
    public void setLableColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftDrawable(@DrawableRes int resId) {
        leftDrawableView.setImageResource(resId);
        leftDrawableView.setVisibility(View.VISIBLE);
    }

    /**
     * Forces the icon visible and sizes it to a square of sw_dp_30 pixels. The cast assumes the
     * icon's parent is a LinearLayout.
     */
    public void setLeftDrawableDefaultSize() {
        leftDrawableView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftDrawableView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.sw_dp_30);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.sw_dp_30);
        leftDrawableView.setLayoutParams(layoutParams);
    }

    public void setLeftDrawable(Drawable drawable) {
        leftDrawableView.setImageDrawable(drawable);
        leftDrawableView.setVisibility(View.VISIBLE);
    }

    /**
     * Changes visibility only. If has_bottom_line was false, initView never applied the colour or
     * height, so showing the divider later gives it the layout's own look.
     */
    public void setVisibleBottomLine(boolean visible) {
        bottomLineView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnToggleListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    /**
     * Receives the switch and its new checked state.
     */
    public interface OnToggleListener {

        void onToggle(SwitchButton view, boolean open);
    }

    /**
     * 设置 Item 是否允许操作
     */
    public void setEnableController(Supplier<Boolean> controller) {
        // The controller is stored and read only when canToggle runs. Passing null restores the
        // allow-all default.
        this.enableController = controller;
    }

    /**
     * 修改item 最小高度
     */
    public void setItemMinHeight(int minHeight) {
        // The value is in pixels and applies to the inner item layout, the same target as
        // item_min_height.
        itemLayout.setMinimumHeight(minHeight);
    }
}
