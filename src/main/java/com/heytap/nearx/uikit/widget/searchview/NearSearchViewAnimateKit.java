/*
 * Builds a search bar that switches between a collapsed hint row and an expanded row holding the
 * text field, a back icon, a cancel button and a divider. The state lives in searchState, 0 for
 * collapsed and 1 for expanded. A hint click expands the bar and a back-icon click collapses it;
 * both go through the lazily built AnimatorHelper, which fades the views over animatorDuration.
 * The helper also runs start and end runnables that move focus, open or close the soft keyboard,
 * and notify the OnAnimationListener and the OnStateChangeListeners. changeStateWithoutAnimation
 * sets the same end state directly and runs those runnables back to back. A second expand/collapse
 * pair adds this view to a NearToolbar when the toolbar field is non-null, fades the toolbar's
 * other children, and uses the animating flag to ignore overlapping calls.
 */
package com.heytap.nearx.uikit.widget.searchview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.CollapsibleActionView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;

import com.heytap.nearx.uikit.R;
import com.heytap.nearx.uikit.utils.NearChangeTextUtil;
import com.heytap.nearx.uikit.utils.NearTextViewCompatUtil;
import com.heytap.nearx.uikit.widget.NearToolbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NearSearchViewAnimateKit extends LinearLayout implements CollapsibleActionView {
    /**
     * Gates the verbose Log calls; the same-state messages in changeStateWithoutAnimation and
     * runStateChange are logged whether or not it is set.
     */
    private static boolean debug;
    private RelativeLayout searchViewContent;
    public SearchBackListener searchBackListener;
    public SearchIconButtonListener searchIconButtonListener;
    private LinearLayout hintLayout;
    private LinearLayout hintLayoutInner;
    ImageView searchIcon;
    private TextView hintView;
    private NearSearchView searchView;
    private ImageView closeButton;
    private SearchView.SearchAutoComplete searchAutoComplete;
    private SearchCancelButton cancelButton;
    private ImageView cancelDivider;
    /**
     * Built on first use by getAnimatorHelper with double-checked locking; volatile so another
     * thread sees a fully built helper.
     */
    private volatile NearSearchViewAnimateKit.AnimatorHelper animatorHelper;
    /**
     * Stays null until the first addOnStateChangeListener call; notifyStateChanged treats null as
     * having no listeners.
     */
    private List<OnStateChangeListener> stateChangeListeners;
    private OnAnimationListener animationListener;
    private MenuItem menuItem;
    /**
     * Set while the toolbar-fade expand or collapse runs, so a second call during that time
     * returns at once. It is separate from AnimatorHelper.running.
     */
    private boolean animating;
    private int styleAttr;
    /**
     * Fade length in milliseconds. AnimatorHelper copies it once when the helper is created.
     */
    private long animatorDuration;
    private NearToolbar toolbar;
    /**
     * Set to true by the first attachToToolbar call and never cleared in this class, so the view
     * is added to a toolbar at most once.
     */
    private boolean attachedToToolbar;
    private int toolbarGravity;
    /**
     * When 1, expand and collapse also fade this whole view in or out. The constructor sets it to
     * 0.
     */
    private int addToolBarWay;
    /**
     * Read by expandStartRunnable to decide whether to drop focus and reopen the keyboard; it is
     * reset to true after each use.
     */
    private boolean needShowInput;
    private boolean inputMethodAnimationEnabled;
    private ImageView searchBackIcon;
    private ImageView searchIconKit;
    private ImageView searchIconNext;
    private ImageView msgNextButton;
    private Runnable toolbarMenuWidthUpdater;
    private ImageView searchVoice;
    public VoiceButtonListener voiceButtonListener;
    private ImageView hintSearchVoice;
    /**
     * True only when the style supplies a voice icon, so onQueryTextChanged never shows the
     * input-row voice icon without a drawable.
     */
    private boolean voiceIconSet;
    private ImageView msgButton;
    public MsgButtonListener msgButtonListener;
    public MsgNextButtonListener msgNextButtonListener;
    private List<OnCancelButtonClickListener> cancelButtonClickListeners;
    private NearSearchViewAnimateKit.OnStateChangeListener stateChangeListener;
    private int gravity;
    private OnClickListener clickListener;
    private TextWatcher textWatcher;
    /**
     * Holds EXPANDED or COLLAPSED. An animated change writes it when the change starts, not when
     * it ends.
     */
    private AtomicInteger searchState;
    private static final int EXPANDED = 1;
    private static final int COLLAPSED = 0;

    public NearSearchViewAnimateKit(Context context) {
        this(context, (AttributeSet)null);
    }

    public NearSearchViewAnimateKit(final Context context, AttributeSet attrs) {
        // Uses the theme attribute nxSearchViewAnimateKitStyle as the default style.
        this(context, attrs, R.attr.nxSearchViewAnimateKitStyle);
    }

    /**
     * The listener and watcher fields are assigned before initViews because initViews attaches
     * them to the inflated children. applyAttributes then needs those children, and
     * updateCancelButton disables the cancel button while the field is empty.
     */
    public NearSearchViewAnimateKit(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts at 0, which is COLLAPSED.
        this.searchState = new AtomicInteger(0);
        this.animatorDuration = 150L;
        // Used as the layout gravity when this view is added to the toolbar.
        this.toolbarGravity = Gravity.TOP;
        this.addToolBarWay = 0;
        this.needShowInput = true;
        this.inputMethodAnimationEnabled = true;
        // Makes room beside the hint for the toolbar's action menu. It finds the first
        // ActionMenuView child and adds the item spacing to its width. It then sets the sum as the
        // hint's right margin, or its left margin in RTL. For example, a 96 px menu with 8 px
        // spacing gives a 104 px margin.
        this.toolbarMenuWidthUpdater = new Runnable() {
            public void run() {
                if (NearSearchViewAnimateKit.this.toolbar != null) {
                    // -1 remains when no ActionMenuView child exists, so the check below skips the
                    // margin update; a menu not yet laid out reports width 0 and is skipped too.
                    int menuWidth = -1;
                    int childCount = NearSearchViewAnimateKit.this.toolbar.getChildCount();
                    if (childCount > 0) {
                        for(int i = 0; i < childCount; ++i) {
                            View child = NearSearchViewAnimateKit.this.toolbar.getChildAt(i);
                            if (child instanceof ActionMenuView) {
                                menuWidth = ((ActionMenuView)child).getWidth();
                                break;
                            }
                        }
                    }

                    if (menuWidth > 0) {
                        Resources res = NearSearchViewAnimateKit.this.getContext().getResources();
                        int gap = res.getDimensionPixelSize(R.dimen.nx_actionbar_menuitemview_item_spacing);
                        menuWidth += gap;
                        ViewGroup.LayoutParams params = NearSearchViewAnimateKit.this.hintView.getLayoutParams();
                        if (params != null && params instanceof MarginLayoutParams) {
                            MarginLayoutParams mlp = (MarginLayoutParams)params;
                            if (NearSearchViewAnimateKit.this.isRtl()) {
                                mlp.leftMargin = menuWidth;
                            } else {
                                mlp.rightMargin = menuWidth;
                            }
                        }

                        // Setting the params again triggers a relayout so the new margin takes
                        // effect.
                        NearSearchViewAnimateKit.this.hintView.setLayoutParams(params);
                    }
                }

            }
        };
        // Maps newState 1 to expand() and 0 to collapse(); any other value is ignored.
        this.stateChangeListener = new OnStateChangeListener() {
            public void onStateChanged(int oldState, int newState) {
                if (newState == 1) {
                    NearSearchViewAnimateKit.this.expand();
                } else if (newState == 0) {
                    NearSearchViewAnimateKit.this.collapse();
                }

            }
        };
        // The same as the default in applyAttributes.
        this.gravity = Gravity.CENTER_VERTICAL;
        // One listener is shared by every clickable child and dispatches by comparing view ids, so
        // each child needs a distinct id and the first matching branch wins. A hint click expands
        // and a back click collapses; the icon, voice and message buttons only forward to their
        // listener when one is set.
        this.clickListener = new OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == NearSearchViewAnimateKit.this.hintLayout.getId()) {
                    if (NearSearchViewAnimateKit.debug) {
                        Log.d("NearSearchViewAnimate", "onClick: hint");
                    }

                    NearSearchViewAnimateKit.this.onHintClicked();
                } else if (v.getId() == NearSearchViewAnimateKit.this.cancelButton.getId()) {
                    if (NearSearchViewAnimateKit.debug) {
                        Log.d("NearSearchViewAnimate", "onClick: submit button");
                    }
                    String query = NearSearchViewAnimateKit.this.searchAutoComplete.getText().toString();
                    // Calls setQuery with the field's own text and the submit flag true, so this
                    // button submits the typed query instead of clearing it.
                    NearSearchViewAnimateKit.this.searchView.setQuery(query, true);
                } else if (v.getId() == NearSearchViewAnimateKit.this.searchBackIcon.getId()) {
                    if (NearSearchViewAnimateKit.debug) {
                        Log.d("NearSearchViewAnimate", "onClick: back button");
                    }

                    NearSearchViewAnimateKit.this.onBackClicked();
                }else if (v.getId() == NearSearchViewAnimateKit.this.searchIconKit.getId()) {
                    if (NearSearchViewAnimateKit.debug) {
                        Log.d("NearSearchViewAnimate", "onClick: searchIcon button");
                    }
                    if (NearSearchViewAnimateKit.this.searchIconButtonListener != null) {
                        NearSearchViewAnimateKit.this.searchIconButtonListener.onSearchIconClicked();
                    }

                } else if (v.getId() == NearSearchViewAnimateKit.this.searchVoice.getId() || v.getId() == NearSearchViewAnimateKit.this.hintSearchVoice.getId()) {
                    if (NearSearchViewAnimateKit.debug) {
                        Log.d("NearSearchViewAnimate", "onClick: voice button");
                    }
                    if (NearSearchViewAnimateKit.this.voiceButtonListener != null) {
                        NearSearchViewAnimateKit.this.voiceButtonListener.onVoiceClicked();
                    }

                } else if (v.getId() == NearSearchViewAnimateKit.this.msgButton.getId()) {
                    if (NearSearchViewAnimateKit.debug) {
                        Log.d("NearSearchViewAnimate", "onClick: msg button");
                    }
                    if (NearSearchViewAnimateKit.this.msgButtonListener != null) {
                        NearSearchViewAnimateKit.this.msgButtonListener.onMsgClicked();
                    }

                } else if (v.getId() == NearSearchViewAnimateKit.this.msgNextButton.getId()) {
                    if (NearSearchViewAnimateKit.debug) {
                        Log.d("NearSearchViewAnimate", "onClick: msg button");
                    }
                    if (NearSearchViewAnimateKit.this.msgNextButtonListener != null) {
                        NearSearchViewAnimateKit.this.msgNextButtonListener.onNextClicked();
                    }

                }
            }
        };
        // Only onTextChanged does work: each edit updates the voice icon's visibility and the
        // cancel button's enabled state.
        this.textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                NearSearchViewAnimateKit.this.onQueryTextChanged(s);
            }

            public void afterTextChanged(Editable s) {
            }
        };
        this.initViews(context, attrs);
        this.applyAttributes(context, attrs, defStyle, 0);
        this.updateCancelButton();

        // Lets children draw past this view's padding and past their own bounds.
        this.setClipToPadding(false);
        this.setClipChildren(false);
    }

    /**
     * Enables the button only when the field holds text; TextUtils.isEmpty treats both null and ""
     * as empty.
     */
    private void updateCancelButton() {
        boolean hasText = !TextUtils.isEmpty(this.searchAutoComplete.getText());
        this.cancelButton.setEnabled(hasText);
    }

    /**
     * Inflates the layout into this view and caches each child. The hint row, cancel, back,
     * search-icon, voice and message views all share clickListener. The search icon starts
     * unclickable until setSearchIconButtonListener is called.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.nx_search_view_animate_layout_kit, this);
        searchIcon = (ImageView)this.findViewById(R.id.animated_search_icon);
        hintView = (TextView)this.findViewById(R.id.animated_hint);
        searchView = (NearSearchView)this.findViewById(R.id.animated_search_view);
        cancelButton = (SearchCancelButton)this.findViewById(R.id.animated_cancel_button);
        cancelDivider = (ImageView)this.findViewById(R.id.cancel_divider);
        hintLayout = (LinearLayout)this.findViewById(R.id.animated_hint_layout);
        this.hintLayout.setClickable(true);
        this.hintLayout.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
        searchBackIcon = (ImageView)this.findViewById(R.id.search_back_icon);
        searchViewContent = (RelativeLayout)this.findViewById(R.id.search_view_content);
        searchIconKit = (ImageView)this.findViewById(R.id.search_icon_kit);
        searchIconNext = (ImageView)this.findViewById(R.id.animated_search_icon_next);
        hintLayoutInner = (LinearLayout) this.findViewById(R.id.animated_hint_layout_inner);
        // The text field and the input-row voice icon are looked up inside the search view, not in
        // this layout.
        this.searchAutoComplete = (SearchView.SearchAutoComplete)this.searchView.findViewById(R.id.search_src_text);
        this.searchAutoComplete.addTextChangedListener(this.textWatcher);
        searchVoice = (ImageView)this.searchView.findViewById(R.id.search_voice);
        hintSearchVoice = (ImageView)this.findViewById(R.id.animated_hint_layout_search_voice);
        msgButton = (ImageView)this.findViewById(R.id.nx_search_view_msg);
        msgNextButton = (ImageView)this.findViewById(R.id.nx_search_view_msg_next);
        searchBackIcon.setOnClickListener(this.clickListener);
        searchIconKit.setOnClickListener(this.clickListener);
        searchIconKit.setClickable(false);
        searchVoice.setOnClickListener(this.clickListener);
        hintSearchVoice.setOnClickListener(this.clickListener);
        msgButton.setOnClickListener(this.clickListener);
        msgNextButton.setOnClickListener(this.clickListener);
    }

    /**
     * Reads the NearSearchViewAnimate attributes, falling back through defStyleAttr and
     * defStyleRes, and pushes each value into the child views. Each optional icon is shown when
     * its attribute is present and set to GONE otherwise. The hint and cancel text sizes are
     * passed through NearChangeTextUtil.adjustTextSize with the current font scale.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            // A style set on the tag wins. getStyleAttribute returns 0 when there is none, and the
            // default style attribute is used instead.
            this.styleAttr = attrs.getStyleAttribute();
            if (this.styleAttr == 0) {
                this.styleAttr = defStyleAttr;
            }
        } else {
            this.styleAttr = defStyleAttr;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearSearchViewAnimate, defStyleAttr, defStyleRes);
        float fontScale = context.getResources().getConfiguration().fontScale;

        //输入字号
        int defaultInputTextSize = this.getResources().getDimensionPixelSize(R.dimen.nx_search_view_input_text_size);
        int inputTextSize = a.getDimensionPixelSize(R.styleable.NearSearchViewAnimate_inputTextSize, defaultInputTextSize);
        // The size is set in pixels, taken from the attribute or, if absent, from the library
        // dimension.
        this.searchView.getSearchAutoComplete().setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);

        final AutoCompleteTextView autoText = this.searchView.getSearchAutoComplete();

        // From API 16 the padding is set as relative end padding, so it follows the layout
        // direction. Below that, the side is picked from isRtl.
        if(Build.VERSION.SDK_INT >= 16){
            int autoCompletePadding = this.getResources().getDimensionPixelSize(R.dimen.nx_search_view_auto_complete_padding_end);
            autoText.setPaddingRelative(0,0,autoCompletePadding,0);
        }else{
            if (!this.isRtl()) {
                int autoCompletePadding = this.getResources().getDimensionPixelSize(R.dimen.nx_search_view_auto_complete_padding_end);
                autoText.setPadding(0,0,autoCompletePadding,0);
            }else{
                int autoCompletePadding = this.getResources().getDimensionPixelSize(R.dimen.nx_search_view_auto_complete_padding_end);
                autoText.setPadding(autoCompletePadding,0,0,0);
            }
        }

        // A missing color attribute yields 0, which is fully transparent.
        autoText.setTextColor(a.getColor(R.styleable.NearSearchViewAnimate_inputTextColor, 0));
        autoText.setHintTextColor(a.getColor(R.styleable.NearSearchViewAnimate_inputHintTextColor, 0));
        // The same drawable goes to the hint-row icon and to searchIconKit, and the two share one
        // visibility.
        if (a.hasValue(R.styleable.NearSearchViewAnimate_nxSearchIcon)) {
            Drawable searchIconDrawable = a.getDrawable(R.styleable.NearSearchViewAnimate_nxSearchIcon);
            this.searchIcon.setImageDrawable(searchIconDrawable);
            this.searchIconKit.setImageDrawable(searchIconDrawable);
            this.searchIcon.setVisibility(View.VISIBLE);
            this.searchIconKit.setVisibility(View.VISIBLE);
        } else {
            this.searchIcon.setVisibility(View.GONE);
            this.searchIconKit.setVisibility(View.GONE);

        }

        if (a.hasValue(R.styleable.NearSearchViewAnimate_nxSearchBackIconPaddingStart)) {
            int marginStart = a.getDimensionPixelSize(R.styleable.NearSearchViewAnimate_nxSearchBackIconPaddingStart,0);
            // The cast requires the back icon's parent to be a RelativeLayout. The margin is
            // changed on the existing params object and shows at the next layout pass.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.searchBackIcon.getLayoutParams();
            p.setMarginStart(marginStart);
        }

        if (a.hasValue(R.styleable.NearSearchViewAnimate_nxSearchIconNext)) {
            Drawable searchIconNextDrawable = a.getDrawable(R.styleable.NearSearchViewAnimate_nxSearchIconNext);
            this.searchIconNext.setImageDrawable(searchIconNextDrawable);
            this.searchIconNext.setVisibility(View.VISIBLE);
        } else {
            this.searchIconNext.setVisibility(View.GONE);
        }

        if (a.hasValue(R.styleable.NearSearchViewAnimate_nxSearchVoiceIcon)) {
            Drawable searchVoiceDrawable = a.getDrawable(R.styleable.NearSearchViewAnimate_nxSearchVoiceIcon);
            this.searchVoice.setImageDrawable(searchVoiceDrawable);
            this.hintSearchVoice.setImageDrawable(searchVoiceDrawable);
            // Recorded so onQueryTextChanged may show the input-row voice icon later.
            this.voiceIconSet = true;
            this.searchVoice.setVisibility(View.VISIBLE);
            this.hintSearchVoice.setVisibility(View.VISIBLE);
        } else {
            this.searchVoice.setVisibility(View.GONE);
            this.hintSearchVoice.setVisibility(View.GONE);
        }

        if (a.hasValue(R.styleable.NearSearchViewAnimate_nxSearchViewMsg)) {
            Drawable msgDrawable = a.getDrawable(R.styleable.NearSearchViewAnimate_nxSearchViewMsg);
            this.msgButton.setImageDrawable(msgDrawable);
            this.msgButton.setVisibility(View.VISIBLE);
        } else {
            this.msgButton.setVisibility(View.GONE);
        }

        if (a.hasValue(R.styleable.NearSearchViewAnimate_nxSearchViewMsgNext)) {
            Drawable msgNextDrawable = a.getDrawable(R.styleable.NearSearchViewAnimate_nxSearchViewMsgNext);
            this.msgNextButton.setImageDrawable(msgNextDrawable);
            this.msgNextButton.setVisibility(View.VISIBLE);
        } else {
            this.msgNextButton.setVisibility(View.GONE);
        }

        ColorStateList hintColors;
        // One color list serves both the hint's text color and its hint color.
        if (a.hasValue(R.styleable.NearSearchViewAnimate_normalHintColor)) {
            hintColors = a.getColorStateList(R.styleable.NearSearchViewAnimate_normalHintColor);
        } else {
            hintColors = this.getResources().getColorStateList(R.color.nx_search_view_hint_color_selector);
        }

        this.hintView.setHintTextColor(hintColors);
        this.hintView.setTextColor(hintColors);

        float autoChangeHintTextSize = NearChangeTextUtil.adjustTextSize(this.hintView.getTextSize(), fontScale, 2);
        this.hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoChangeHintTextSize);

        // The same background resource goes to the inner hint row and to the expanded content. On
        // API 29 and later, force-dark is also turned off for the expanded content.
        if (a.hasValue(R.styleable.NearSearchViewAnimate_normalBackground)) {
            int normalHintBackgroundResId = a.getResourceId(R.styleable.NearSearchViewAnimate_normalBackground, R.drawable.nx_searchview_corner_rect_bg_kit);
            this.hintLayoutInner.setBackgroundResource(normalHintBackgroundResId);
            this.searchViewContent.setBackgroundResource(normalHintBackgroundResId);
            if (Build.VERSION.SDK_INT >= 29) {
                this.searchViewContent.setForceDarkAllowed(false);
            }
        }

        if (a.hasValue(R.styleable.NearSearchViewAnimate_searchHint)) {
            String searchHint = a.getString(R.styleable.NearSearchViewAnimate_searchHint);
            // setQueryHint writes to both the collapsed hint view and the search view.
            this.setQueryHint(searchHint);
        }
        ColorStateList colorStateList;
        if (a.hasValue(R.styleable.NearSearchViewAnimate_cancelTextColor)) {
            colorStateList = a.getColorStateList(R.styleable.NearSearchViewAnimate_cancelTextColor);
            this.cancelButton.setTextColor(colorStateList);
        }

        if (a.hasValue(R.styleable.NearSearchViewAnimate_cancelText)) {
            this.cancelButton.setText(a.getString(R.styleable.NearSearchViewAnimate_cancelText));
        } else {
            // Falls back to a library string when no cancel text attribute is given.
            this.cancelButton.setText(R.string.support_abc_searchview_description_search);
        }

        //设置cancelButton字号
        float temp = NearChangeTextUtil.adjustTextSize(this.cancelButton.getTextSize(), fontScale, 2);
        this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp);
        NearTextViewCompatUtil.applyCompatStyle(this.cancelButton);

        if (a.hasValue(R.styleable.NearSearchViewAnimate_cancelDivider)) {
            Drawable dividerDrawable = a.getDrawable(R.styleable.NearSearchViewAnimate_cancelDivider);
            // A null drawable leaves the divider's image from the layout.
            if (dividerDrawable != null) {
                this.cancelDivider.setImageDrawable(dividerDrawable);
            }
        }

        // A missing attribute gives 0, a transparent background.
        int bgColor = a.getColor(R.styleable.NearSearchViewAnimate_searchBackground, 0);
        this.searchView.setBackgroundColor(bgColor);
        // The close button comes from inside the search view and may be null; the image is set
        // only when it is found.
        this.closeButton = (ImageView)this.searchView.findViewById(R.id.search_close_btn);
        int closeBtnSrcResId = a.getResourceId(R.styleable.NearSearchViewAnimate_nxSearchClearSelector, 0);
        if (this.closeButton != null) {
            this.closeButton.setImageResource(closeBtnSrcResId);
        }

        // Falls back to Gravity.CENTER_VERTICAL.
        int inputGravity = a.getInt(R.styleable.NearSearchViewAnimate_android_gravity, Gravity.CENTER_VERTICAL);
        if (debug) {
            Log.i("NearSearchViewAnimate", "gravity " + inputGravity);
        }

        this.setGravity(inputGravity);
        // Releases the TypedArray after the last read; no attribute can be read from it
        // afterwards.
        a.recycle();
    }

    /**
     * Below API 17 this always reports LTR.
     */
    private boolean isRtl() {
        return Build.VERSION.SDK_INT >= 17 && this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Fills in any missing axis before storing. For example Gravity.TOP becomes
     * Gravity.TOP | Gravity.START. The comparison is
     * against the stored, filled-in value, so a raw value that needs filling is applied again on
     * each call.
     */
    public void setGravity(int gravity) {
        int tempGravity = gravity;
        // Does not call super, so only the hint row's RelativeLayout rule changes; this
        // LinearLayout's own gravity is untouched. When no gravity attribute is given,
        // applyAttributes passes Gravity.CENTER_VERTICAL, which equals the initial field, so this
        // call does nothing. onMeasure applies the stored value on every measure anyway.
        if (this.gravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                tempGravity = gravity | Gravity.START;
            }

            if ((tempGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                tempGravity |= Gravity.CENTER_VERTICAL;
            }

            this.gravity = tempGravity;
            this.applyGravityToView(this.hintLayout, tempGravity);
        }
    }

    /**
     * Sets exactly one vertical rule on a view inside a RelativeLayout: Gravity.CENTER_VERTICAL
     * gives CENTER_VERTICAL, TOP ALIGN_PARENT_TOP and BOTTOM ALIGN_PARENT_BOTTOM. Any other
     * vertical value keeps CENTER_VERTICAL. The horizontal bits are ignored, and views with other params are left alone.
     */
    private void applyGravityToView(View view, int tempGravity) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)params;
                int[] rules = lp.getRules();
                // Clears every existing rule, including horizontal and sibling-relative ones,
                // before the single vertical rule is added.
                Arrays.fill(rules, 0);
                // If an anchor view is GONE, RelativeLayout aligns to the parent instead.
                lp.alignWithParent = true;
                int ruleToSet = RelativeLayout.CENTER_VERTICAL;
                switch(tempGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.CENTER_VERTICAL:
                        ruleToSet = RelativeLayout.CENTER_VERTICAL;
                        break;
                    case Gravity.TOP:
                        ruleToSet = RelativeLayout.ALIGN_PARENT_TOP;
                        break;
                    case Gravity.BOTTOM:
                        ruleToSet = RelativeLayout.ALIGN_PARENT_BOTTOM;
                }

                lp.addRule(ruleToSet);
                view.requestLayout();
            }
        }

    }

    public int getGravity() {
        return this.gravity;
    }

    public void addView(View child) {
        super.addView(child);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * A single slot; a new listener replaces the previous one.
     */
    public void setOnAnimationListener(OnAnimationListener listener) {
        this.animationListener = listener;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        // Listeners are kept in the order added and duplicates are allowed, so a listener added
        // twice is called twice.
        this.stateChangeListeners = this.ensureList(this.stateChangeListeners);
        this.stateChangeListeners.add(listener);
    }

    public void addOnCancelButtonClickListener(OnCancelButtonClickListener listener) {
        this.cancelButtonClickListeners = this.ensureList(this.cancelButtonClickListeners);
        this.cancelButtonClickListeners.add(listener);
    }

    /**
     * Returns the given list when it is non-null, otherwise a new empty ArrayList that the caller
     * must store.
     */
    private List ensureList(List list) {
        if (list == null) {
            list = new ArrayList();
        }

        return list;
    }

    public long getAnimatorDuration() {
        return this.animatorDuration;
    }

    public NearSearchView getSearchView() {
        return this.searchView;
    }

    /**
     * Passes the flag on to the icon, hint, hint row, search view and cancel button; the back,
     * voice and message icons keep their own state. onQueryTextChanged later resets the cancel
     * button from the field's text alone.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.searchIcon != null) {
            this.searchIcon.setEnabled(enabled);
        }

        if (this.hintView != null) {
            this.hintView.setEnabled(enabled);
        }

        if (this.hintLayout != null) {
            this.hintLayout.setEnabled(enabled);
        }

        if (this.searchView != null) {
            this.searchView.setEnabled(enabled);
        }

        if (this.cancelButton != null) {
            this.cancelButton.setEnabled(enabled);
        }

    }

    //状态获取
    public int getSearchState() {
        // Returns 0 for collapsed or 1 for expanded.
        return this.searchState.get();
    }

    //toolbar状态相关
    private void setToolBarChildVisibility(int visibility) {
        // Applies to every toolbar child except this view, so the search bar stays while the other
        // children hide or show.
        if (this.toolbar != null) {
            int childCount = this.toolbar.getChildCount();

            for(int i = 0; i < childCount; ++i) {
                View child = this.toolbar.getChildAt(i);
                if (child != this) {
                    child.setVisibility(visibility);
                }
            }
        }

    }

    /**
     * Like the visibility walk, this skips this view, so only the other toolbar children fade.
     */
    private void setToolBarAlpha(float alpha) {
        if (this.toolbar != null) {
            int childCount = this.toolbar.getChildCount();

            for(int i = 0; i < childCount; ++i) {
                View child = this.toolbar.getChildAt(i);
                if (child != this) {
                    child.setAlpha(alpha);
                }
            }
        }

    }

    private void setMenuItem(MenuItem item) {
        // Stores the item; if this view is its action view, the item's action view is cleared.
        this.menuItem = item;
        if (item != null && item.getActionView() == this) {
            this.menuItem.setActionView(null);
        }
    }

    //软键盘相关
    public void toggleSoftInput(boolean open) {
        // Does nothing when the search view or its text field is missing. Opening first focuses
        // the field, because showSoftInput acts on a focused view. Closing runs only while the
        // input method is active, and hides the keyboard by the field's window token.
        if (this.searchView != null && this.searchView.getSearchAutoComplete() != null) {
            InputMethodManager imm = (InputMethodManager)this.getContext().getSystemService("input_method");
            if (debug) {
                Log.d("NearSearchViewAnimate", "openSoftInput: " + open);
            }

            if (open) {
                this.requestSearchFocus();
                if (imm != null) {
                    imm.showSoftInput(this.searchView.getSearchAutoComplete(), 0);
                }
            } else {
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(this.searchView.getSearchAutoComplete().getWindowToken(), 0);
                }
            }

        }
    }

    public void onActionViewExpanded() {
    }

    public void onActionViewCollapsed() {
    }

    /**
     * Expands at toolbar level: attaches to the toolbar, hides the other toolbar children at once,
     * then fades their alpha from 1 to 0. clearSearchFocus makes the field unfocusable;
     * toggleSoftInput(true) then refocuses it and opens the keyboard, but only when
     * inputMethodAnimationEnabled is set. The fade's end listener clears animating and requests
     * focus in every case.
     */
    public void expand() {
        if (!this.animating) {
            this.animating = true;
            this.attachToToolbar();
            // With addToolBarWay 1, this view fades in from alpha 0 with the cancel button and
            // divider shown.
            if (this.addToolBarWay == 1) {
                this.setVisibility(View.VISIBLE);
                this.setAlpha(0.0F);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.cancelDivider.setVisibility(View.VISIBLE);
                // A null listener clears the GONE-on-end listener that collapse may have left on
                // this view's ViewPropertyAnimator, which keeps its listener between animations.
                this.animate().alpha(1.0F).setDuration(this.animatorDuration).setListener((Animator.AnimatorListener)null).start();
            }

            // The children are GONE before the fade starts, and only collapse's end listener makes
            // them VISIBLE again.
            this.setToolBarChildVisibility(View.GONE);
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
            alphaAnimator.setDuration(this.animatorDuration);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    NearSearchViewAnimateKit.this.setToolBarAlpha((Float)animation.getAnimatedValue());
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    NearSearchViewAnimateKit.this.animating = false;
                    NearSearchViewAnimateKit.this.requestSearchFocus();
                }
            });
            alphaAnimator.start();
            this.clearSearchFocus();
            if (this.inputMethodAnimationEnabled) {
                this.toggleSoftInput(true);
            }

        }
    }

    /**
     * Reports the toolbar-fade flag used by expand and collapse, not AnimatorHelper.running.
     */
    public boolean getCancelIconAnimating() {
        return this.animating;
    }

    /**
     * Reverses expand: the cancel button and divider hide at once, and the toolbar children fade
     * from 0 to 1 while still GONE. They become VISIBLE and focus is cleared only when the fade
     * ends. The keyboard is hidden right away if inputMethodAnimationEnabled is set.
     */
    public void collapse() {
        if (!this.animating) {
            this.animating = true;
            this.cancelButton.setVisibility(View.INVISIBLE);
            this.cancelDivider.setVisibility(View.INVISIBLE);
            this.attachToToolbar();
            if (this.addToolBarWay == 1) {
                this.animate().alpha(0.0F).setDuration(this.animatorDuration).setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        NearSearchViewAnimateKit.this.setVisibility(View.GONE);
                    }
                }).start();
            }

            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            alphaAnimator.setDuration(this.animatorDuration);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    NearSearchViewAnimateKit.this.setToolBarAlpha((Float)animation.getAnimatedValue());
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    NearSearchViewAnimateKit.this.animating = false;
                    NearSearchViewAnimateKit.this.setToolBarChildVisibility(View.VISIBLE);
                    NearSearchViewAnimateKit.this.clearSearchFocus();
                }
            });
            alphaAnimator.start();
            if (this.inputMethodAnimationEnabled) {
                this.toggleSoftInput(false);
            }

        }
    }

    //toolbar属性设置
    private void attachToToolbar() {
        if (!this.attachedToToolbar) {
            this.attachedToToolbar = true;
            if (this.toolbar != null) {
                this.detachFromToolbar();
                NearToolbar.LayoutParams lp = new NearToolbar.LayoutParams(-1, this.toolbar.getHeight() - this.toolbar.getPaddingTop());
                lp.gravity = this.toolbarGravity;
                this.toolbar.addChildView(this, lp);
            }
        }

    }

    /**
     * Removes only the first child whose class is this view's runtime class or a subclass of it,
     * as isInstance checks. Needs a non-null toolbar, which attachToToolbar checks first.
     */
    private void detachFromToolbar() {
        int childCount = this.toolbar.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = this.toolbar.getChildAt(i);
            if (this.getClass().isInstance(child)) {
                this.toolbar.removeViewAt(i);
                break;
            }
        }

    }

    public void setInputMethodAnimationEnabled(boolean enabled) {
        // Controls only the keyboard toggling in expand and collapse; the AnimatorHelper runnables
        // toggle the keyboard whatever this flag is.
        this.inputMethodAnimationEnabled = enabled;
    }

    public boolean getInputMethodAnimationEnabled() {
        return this.inputMethodAnimationEnabled;
    }

    public void setQueryHint(CharSequence hint) {
        // The hint view shows the text while collapsed and the search view uses it while expanded;
        // a null view is skipped.
        if (this.hintView != null) {
            this.hintView.setText(hint);
        }

        if (this.searchView != null) {
            this.searchView.setQueryHint(hint);
        }

    }

    //无动画的切换
    void changeStateWithoutAnimation(int targetState) {
        // A request for the current state only logs. Otherwise visibilities and alphas are set
        // directly, and the matching start and end runnables run back to back. Listeners still get
        // onAnimationStart2, onAnimationEnd2 and onStateChanged without any animator.
        if (this.searchState.get() == targetState) {
            Log.d("NearSearchViewAnimate", "changeStateWithOutAnimation: same state , return. targetState = " + targetState);
        } else {
            // The state is written first so that listeners called from the runnables already read
            // the new value.
            this.searchState.set(targetState);
            if (debug) {
                Log.d("NearSearchViewAnimate", "changeStateWithOutAnimation: " + targetState);
            }

            if (targetState == 1) {
                this.searchView.setAlpha(1.0F);
                this.cancelButton.setAlpha(1.0F);
                this.cancelDivider.setAlpha(1.0F);
                this.searchView.setVisibility(View.VISIBLE);
                this.searchViewContent.setVisibility(View.VISIBLE);
                this.searchBackIcon.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.cancelDivider.setVisibility(View.VISIBLE);
                this.hintLayout.setVisibility(View.GONE);
                this.searchIcon.setVisibility(View.GONE);
                // Start runs before end, so focus, keyboard and callbacks keep the order of an
                // animated change; the end runnable also clears AnimatorHelper.running.
                this.getAnimatorHelper().expandStartRunnable.run();
                this.getAnimatorHelper().expandEndRunnable.run();
            } else {
                this.searchIcon.setAlpha(1.0F);
                // Resets any Y rotation left on the icon, so it shows unflipped.
                this.searchIcon.setRotationY(0.0F);
                this.hintLayout.setAlpha(1.0F);
                // Clears the text with the submit flag false, so no query is submitted.
                this.searchView.setQuery("", false);
                this.searchView.setVisibility(View.GONE);
                this.searchViewContent.setVisibility(View.GONE);
                this.searchBackIcon.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.GONE);
                this.cancelDivider.setVisibility(View.GONE);
                this.hintLayout.setVisibility(View.VISIBLE);
                this.searchIcon.setVisibility(View.VISIBLE);
                this.getAnimatorHelper().collapseStartRunnable.run();
                this.getAnimatorHelper().collapseEndRunnable.run();
            }

        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reapplies the stored gravity to the hint row on every measure, which covers the case
        // where setGravity skipped an unchanged value.
        super.onMeasure(this.getMeasureWidthSpec(widthMeasureSpec), heightMeasureSpec);
        this.applyGravityToView(this.hintLayout, this.gravity);
    }

    public void setInputTextColor(int inputTextColor) {
        this.searchView.getSearchAutoComplete().setTextColor(inputTextColor);
    }

    public void setInputHintTextColor(int inputHintTextColor) {
        this.searchView.getSearchAutoComplete().setHintTextColor(inputHintTextColor);
    }

    public void setSearchViewIcon(Drawable SearchViewIcon) {
        // Changes only the hint-row icon; searchIconKit keeps the drawable it got from the style.
        this.searchIcon.setImageDrawable(SearchViewIcon);
    }

    public void setHintTextViewHintTextColor(int hintTextViewHintTextColor) {
        this.hintView.setHintTextColor(hintTextViewHintTextColor);
    }

    public void setHintTextViewTextColor(int hintTextViewTextColor) {
        this.hintView.setTextColor(hintTextViewTextColor);
    }

    public void setSearchViewBackgroundColor(int searchViewBackgroundColor) {
        this.searchView.setBackgroundColor(searchViewBackgroundColor);
    }

    public void setHintViewBackground(Drawable hintViewBackground) {
        this.hintLayoutInner.setBackground(hintViewBackground);
    }

    public void setCloseBtnImageDrawable(Drawable closeBtnImageDrawable) {
        this.closeButton.setImageDrawable(closeBtnImageDrawable);
    }

    public void setCloseBtnBackground(Drawable closeBtnBackground) {
        this.closeButton.setBackground(closeBtnBackground);
    }

    public void setCancelDividerImageDrawable(Drawable cancelDividerImageDrawable) {
        this.cancelDivider.setImageDrawable(cancelDividerImageDrawable);
    }

    public void setCancelButtonBackground(Drawable cancelButtonBackground) {
        this.cancelButton.setBackground(cancelButtonBackground);
    }

    public void setSearchIconNextVisibility(int searchIconNextVisibility) {
        this.searchIconNext.setVisibility(searchIconNextVisibility);
    }

    public void setSearchVoiceVisibility(int searchVoiceVisibility) {
        // Affects only the hint-row voice icon; onQueryTextChanged drives the input-row one.
        this.hintSearchVoice.setVisibility(searchVoiceVisibility);
    }

    public void setSearchViewMsgVisibility(int searchViewMsgVisibility) {
        this.msgButton.setVisibility(searchViewMsgVisibility);
    }

    public void setSearchViewMsgNextVisibility(int searchViewMsgNextVisibility) {
        this.msgNextButton.setVisibility(searchViewMsgNextVisibility);
    }

    /**
     * Reads the input field rather than the argument. The voice icon shows (0) only when the field
     * is empty and the style sets a voice icon, and is GONE (8) otherwise, and the cancel button is
     * enabled only with text.
     */
    void onQueryTextChanged(CharSequence newText) {
        boolean hasText = !TextUtils.isEmpty(this.searchAutoComplete.getText());
        this.searchVoice.setVisibility(!hasText && this.voiceIconSet ? View.VISIBLE : View.GONE);

        this.cancelButton.setEnabled(hasText);
    }

    public void setSearchBackListener(SearchBackListener listener) {
        this.searchBackListener = listener;
    }

    public  void setSearchIconButtonListener(SearchIconButtonListener listener) {
        // Makes searchIconKit clickable, which initViews turned off. A null listener still leaves
        // it clickable, and its clicks are then ignored.
        this.searchIconButtonListener = listener;
        this.searchIconKit.setClickable(true);
    }

    public  void setVoiceButtonListener(VoiceButtonListener listener) {
        this.voiceButtonListener = listener;
    }

    public  void setMsgButtonListener(MsgButtonListener listener) {
        this.msgButtonListener = listener;
    }

    public  void setMsgButtonListener(MsgNextButtonListener listener) {
        // Java picks this overload by the argument's type; it stores the next-button listener.
        this.msgNextButtonListener = listener;
    }

    // Width spec is passed on unchanged.
    private int getMeasureWidthSpec(int widthMeasureSpec) {
        return widthMeasureSpec;
    }

    private void onBackClicked() {
        // Cancel-click listeners get first say: if any returns true, the click is consumed and
        // nothing else happens. Otherwise the back listener receives 0 and the animated collapse
        // starts.
        if (!this.handleCancelClick()) {
            if (this.searchBackListener != null) {
                this.searchBackListener.onBack(0);
            }
            this.getAnimatorHelper().runStateChange(COLLAPSED);
        }
    }

    private boolean handleCancelClick() {
        // Every non-null listener is called even after one returns true, because |= does not
        // short-circuit. The result is true if any listener returned true, and false when none are
        // registered.
        boolean handleClick = false;
        if (this.cancelButtonClickListeners != null) {
            Iterator iterator = this.cancelButtonClickListeners.iterator();

            while(iterator.hasNext()) {
                NearSearchViewAnimateKit.OnCancelButtonClickListener listener = (NearSearchViewAnimateKit.OnCancelButtonClickListener)iterator.next();
                if (listener != null) {
                    handleClick |= listener.onCancelClick();
                }
            }
        }

        return handleClick;
    }

    private void notifyStateChanged(int oldState, int newState) {
        // Calls the listeners in the order they were added and skips null entries.
        if (this.stateChangeListeners != null) {
            Iterator iterator = this.stateChangeListeners.iterator();

            while(iterator.hasNext()) {
                NearSearchViewAnimateKit.OnStateChangeListener listener = (NearSearchViewAnimateKit.OnStateChangeListener) iterator.next();
                if (listener != null) {
                    listener.onStateChanged(oldState, newState);
                }
            }
        }

    }

    private void onHintClicked() {
        // The back listener receives 1 before the expansion starts, even when the bar is already
        // expanded and runStateChange only logs.
        if (this.searchBackListener != null) {
            this.searchBackListener.onBack(1);
        }
        this.getAnimatorHelper().runStateChange(EXPANDED);
    }
    //下面就是动画相关代码
    private AnimatorHelper getAnimatorHelper() {
        // The helper copies animatorDuration once, when it is created here.
        if (this.animatorHelper == null) {
            synchronized(this) {
                if (this.animatorHelper == null) {
                    this.animatorHelper = new AnimatorHelper();
                }
            }
        }

        return this.animatorHelper;
    }

    private void requestSearchFocus() {
        // Makes the field focusable again first, because clearSearchFocus turns that off and an
        // unfocusable view cannot take focus.
        if (this.searchView != null) {
            AutoCompleteTextView autoCompleteTextView = this.searchView.getSearchAutoComplete();
            if (autoCompleteTextView != null) {
                autoCompleteTextView.setFocusable(true);
                autoCompleteTextView.setFocusableInTouchMode(true);
                autoCompleteTextView.requestFocus();
            }
        }

    }

    private void clearSearchFocus() {
        // Drops focus and makes both the search view and its field unfocusable, so nothing takes
        // focus until requestSearchFocus runs. onWindowFocusChanged(false) tells the search view
        // that its window lost focus.
        if (this.searchView != null) {
            this.searchView.clearFocus();
            this.searchView.setFocusable(false);
            this.searchView.onWindowFocusChanged(false);
            AutoCompleteTextView autoCompleteTextView = this.searchView.getSearchAutoComplete();
            if (autoCompleteTextView != null) {
                autoCompleteTextView.setFocusable(false);
            }
        }

    }

    /**
     * Runs the animated state change: fades the hint row, the search view and the cancel button
     * together over duration. The cancel fade carries four runnables that bracket each expand and
     * collapse. The running flag admits one animated change at a time, until an end runnable
     * clears it.
     */
    class AnimatorHelper {
        // Owning view, reachable from listener classes in this package
        final NearSearchViewAnimateKit kit = NearSearchViewAnimateKit.this;
        /**
         * Copied once at construction, so it never changes for this helper.
         */
        private long duration = animatorDuration;
        /**
         * True from the start of expandAnimation or collapseAnimation until an end runnable clears
         * it; a request that arrives meanwhile is dropped, not queued.
         */
        private volatile AtomicBoolean running = new AtomicBoolean(false);
        /**
         * Runs when the cancel fade-in starts. Unless needShowInput is false, it drops focus and
         * then opens the keyboard, which refocuses the field. needShowInput returns to true so a
         * skip lasts one expansion. Listeners then hear start with 1 and onStateChanged with (0,
         * 1).
         */
        private Runnable expandStartRunnable = new Runnable() {
            public void run() {
                if (NearSearchViewAnimateKit.this.needShowInput) {
                    NearSearchViewAnimateKit.this.clearSearchFocus();
                    NearSearchViewAnimateKit.this.toggleSoftInput(true);
                }

                NearSearchViewAnimateKit.this.needShowInput = true;
                if (NearSearchViewAnimateKit.this.animationListener != null) {
                    NearSearchViewAnimateKit.this.animationListener.onAnimationStart2(1);
                }
                NearSearchViewAnimateKit.this.notifyStateChanged(COLLAPSED, EXPANDED);
            }
        };
        /**
         * Runs when the fade-in ends: focuses the field, releases running so the next change may
         * start, then reports end with 1.
         */
        private Runnable expandEndRunnable = new Runnable() {
            public void run() {
                NearSearchViewAnimateKit.this.requestSearchFocus();
                AnimatorHelper.this.running.set(false);
                if (NearSearchViewAnimateKit.this.animationListener != null) {
                    NearSearchViewAnimateKit.this.animationListener.onAnimationEnd2(1);
                }

            }
        };
        /**
         * Runs when the cancel fade-out starts: focuses the field, hides the keyboard, then
         * reports start with 0 and onStateChanged with (1, 0).
         */
        private Runnable collapseStartRunnable = new Runnable() {
            public void run() {
                NearSearchViewAnimateKit.this.requestSearchFocus();
                NearSearchViewAnimateKit.this.toggleSoftInput(false);
                if (NearSearchViewAnimateKit.this.animationListener != null) {
                    NearSearchViewAnimateKit.this.animationListener.onAnimationStart2(COLLAPSED);
                }

                NearSearchViewAnimateKit.this.notifyStateChanged(EXPANDED,COLLAPSED);
            }
        };
        /**
         * Runs when the fade-out ends. The text is cleared only here, without submitting, so it
         * stays visible during the fade; running is released before the end callback.
         */
        private Runnable collapseEndRunnable = new Runnable() {
            public void run() {
                NearSearchViewAnimateKit.this.clearSearchFocus();
                AnimatorHelper.this.running.set(false);
                NearSearchViewAnimateKit.this.searchView.setQuery("", false);
                if (NearSearchViewAnimateKit.this.animationListener != null) {
                    NearSearchViewAnimateKit.this.animationListener.onAnimationEnd2(COLLAPSED);
                }

            }
        };

        public void runStateChange(int targetState) {
            // Values other than 0 and 1 pass this check and do nothing. searchState is already set
            // by a change in progress, so a collapse during an expand passes here and is then
            // dropped by the running flag.
            if (NearSearchViewAnimateKit.this.searchState.get() == targetState) {
                Log.d("NearSearchViewAnimate", "runStateChangeAnimation: same state , return. targetState = " + targetState);
            } else {
                if (targetState == EXPANDED) {
                    this.expandAnimation();
                } else if (targetState == COLLAPSED) {
                    this.collapseAnimation();
                }

            }
        }

        void expandAnimation() {
            synchronized(this) {
                // Only one caller can switch running from false to true; any other returns without
                // changing state.
                if (!this.running.compareAndSet(false, true)) {
                    return;
                }
            }

            // Set before any animation, so getSearchState reports the target at once.
            NearSearchViewAnimateKit.this.searchState.set(EXPANDED);

            this.hideHintAnimation();
            this.showSearchViewAnimation();

            // This fade carries the start and end runnables, so its timing decides when listeners
            // and focus handling run.
            this.showCancelButtonAnimation();
        }

        void collapseAnimation() {
            synchronized(this) {
                if (!this.running.compareAndSet(false, true)) {
                    return;
                }
            }

            NearSearchViewAnimateKit.this.searchState.set(COLLAPSED);
            // Hidden at once; hideCancelButtonAnimation below shows them again for the fade-out,
            // unless the cancel button recorded a performClick.
            NearSearchViewAnimateKit.this.cancelButton.setVisibility(View.INVISIBLE);
            NearSearchViewAnimateKit.this.cancelDivider.setVisibility(View.INVISIBLE);
            this.showHintAnimation();
            this.hideSearchViewAnimation();
            this.hideCancelButtonAnimation();
        }

        void hideHintAnimation() {
            if (NearSearchViewAnimateKit.this.hintLayout != null) {
                // Fades to 0 and then sets GONE; this listener stays on the hint row's animator
                // until showHintAnimation replaces it.
                NearSearchViewAnimateKit.this.hintLayout.animate().alpha(0.0F).setDuration(this.duration).setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        NearSearchViewAnimateKit.this.hintLayout.setVisibility(View.GONE);
                    }
                }).start();
            }
        }

        void showHintAnimation() {
            if (NearSearchViewAnimateKit.this.hintLayout != null) {
                // Shown at alpha 0 and then faded in. The null listener removes the GONE-on-end
                // listener from hideHintAnimation, which would otherwise hide the row again.
                NearSearchViewAnimateKit.this.hintLayout.setVisibility(View.VISIBLE);
                NearSearchViewAnimateKit.this.hintLayout.setAlpha(0.0F);
                NearSearchViewAnimateKit.this.hintLayout.animate().alpha(1.0F).setDuration(this.duration).setListener((Animator.AnimatorListener)null).start();
            }
        }

        void showSearchViewAnimation() {
            if (NearSearchViewAnimateKit.this.searchView != null) {
                NearSearchViewAnimateKit.this.searchView.setAlpha(0.0F);
                NearSearchViewAnimateKit.this.searchView.setVisibility(View.VISIBLE);
                NearSearchViewAnimateKit.this.searchView.animate().alpha(1.0F).setDuration(this.duration).setListener((Animator.AnimatorListener)null).start();
            }

            // The container and the back icon appear at once, without a fade.
            NearSearchViewAnimateKit.this.searchViewContent.setVisibility(View.VISIBLE);
            NearSearchViewAnimateKit.this.searchBackIcon.setVisibility(View.VISIBLE);
        }

        void hideSearchViewAnimation() {
            if (NearSearchViewAnimateKit.this.searchView != null) {
                // Starts the fade-out from full alpha; the search view becomes GONE only when the
                // fade ends.
                NearSearchViewAnimateKit.this.searchView.setAlpha(1.0F);
                NearSearchViewAnimateKit.this.searchView.animate().alpha(0.0F).setDuration(this.duration).setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        NearSearchViewAnimateKit.this.searchView.setVisibility(View.GONE);
                    }
                }).start();
            }
            // The container and the back icon go GONE at once, not after the fade.
            NearSearchViewAnimateKit.this.searchViewContent.setVisibility(View.GONE);
            NearSearchViewAnimateKit.this.searchBackIcon.setVisibility(View.GONE);
        }

        void showCancelButtonAnimation() {
            if (NearSearchViewAnimateKit.this.cancelButton != null) {
                // Both start transparent and visible, so the fade-in below is what the user sees.
                NearSearchViewAnimateKit.this.cancelButton.setAlpha(0.0F);
                NearSearchViewAnimateKit.this.cancelDivider.setAlpha(0.0F);
                NearSearchViewAnimateKit.this.cancelButton.setVisibility(View.VISIBLE);
                NearSearchViewAnimateKit.this.cancelDivider.setVisibility(View.VISIBLE);
                this.animateCancelIn();
            }
        }

        void hideCancelButtonAnimation() {
            if (NearSearchViewAnimateKit.this.cancelButton != null) {
                NearSearchViewAnimateKit.this.cancelButton.setAlpha(1.0F);
                NearSearchViewAnimateKit.this.cancelDivider.setAlpha(1.0F);
                // A recorded performClick is used up here: the flag is reset and both views stay
                // INVISIBLE as collapseAnimation left them. Otherwise both are shown so the
                // fade-out can be seen.
                if (!NearSearchViewAnimateKit.this.cancelButton.isPerformClicked()) {
                    NearSearchViewAnimateKit.this.cancelButton.setVisibility(View.VISIBLE);
                    NearSearchViewAnimateKit.this.cancelDivider.setVisibility(View.VISIBLE);
                } else {
                    NearSearchViewAnimateKit.this.cancelButton.setPerformClicked(false);
                }
                this.animateCancelOut();
            }
        }

        /**
         * Fades the cancel button and divider from 1 to 0, passing each frame to
         * onAnimationUpdate2 with 0. Start runs collapseStartRunnable; end sets both GONE and runs
         * collapseEndRunnable, which releases running. So the collapse callbacks span exactly this
         * animator's duration.
         */
        private void animateCancelOut() {
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
            alphaAnimator.setDuration(this.duration);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    NearSearchViewAnimateKit.this.cancelButton.setAlpha((Float)animation.getAnimatedValue());
                    NearSearchViewAnimateKit.this.cancelDivider.setAlpha(((Float)animation.getAnimatedValue()).floatValue());
                    if (NearSearchViewAnimateKit.this.animationListener != null) {
                        NearSearchViewAnimateKit.this.animationListener.onAnimationUpdate2(COLLAPSED, animation);
                    }

                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    NearSearchViewAnimateKit.this.cancelButton.setVisibility(View.GONE);
                    NearSearchViewAnimateKit.this.cancelDivider.setVisibility(View.GONE);
                    AnimatorHelper.this.collapseEndRunnable.run();
                }

                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    AnimatorHelper.this.collapseStartRunnable.run();
                }
            });
            alphaAnimator.start();
        }

        /**
         * Fades the cancel button and divider from 0 to 1, passing each frame to
         * onAnimationUpdate2 with 1. Start runs expandStartRunnable and end runs
         * expandEndRunnable, which releases running.
         */
        private void animateCancelIn() {
            NearSearchViewAnimateKit.this.cancelButton.setAlpha(0.0F);
            NearSearchViewAnimateKit.this.cancelButton.setVisibility(View.VISIBLE);
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            alphaAnimator.setDuration(this.duration);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    NearSearchViewAnimateKit.this.cancelButton.setAlpha((Float)animation.getAnimatedValue());
                    NearSearchViewAnimateKit.this.cancelDivider.setAlpha(((Float)animation.getAnimatedValue()).floatValue());
                    if (NearSearchViewAnimateKit.this.animationListener != null) {
                        NearSearchViewAnimateKit.this.animationListener.onAnimationUpdate2(1, animation);
                    }

                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    AnimatorHelper.this.expandEndRunnable.run();
                }

                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    AnimatorHelper.this.expandStartRunnable.run();
                }
            });
            alphaAnimator.start();
        }
    }

    /**
     * A button that records whether performClick ran, but only while a PerformClickCallback is
     * set; hideCancelButtonAnimation reads the flag and resets it.
     */
    public static class SearchCancelButton extends AppCompatButton {
        SearchCancelButton.PerformClickCallback performClickCallback = null;
        /**
         * Written by performClick and cleared by the collapse animation; volatile so the value
         * written is seen on other threads.
         */
        volatile boolean performClicked = false;

        public SearchCancelButton(Context context) {
            super(context);
        }

        public SearchCancelButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SearchCancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setPerformClickCallback(SearchCancelButton.PerformClickCallback callback) {
            this.performClickCallback = callback;
        }

        /**
         * The callback runs before the normal click handling in super.performClick, and the flag
         * is set before both.
         */
        public boolean performClick() {
            if (this.performClickCallback != null) {
                this.performClicked = true;
                this.performClickCallback.onPerformClick();
            }

            return super.performClick();
        }

        public boolean isPerformClicked() {
            return this.performClicked;
        }

        public void setPerformClicked(boolean performClicked) {
            this.performClicked = performClicked;
        }

        interface PerformClickCallback {
            void onPerformClick();
        }
    }

    /**
     * Receives 0 from a back-icon click once the cancel listeners decline it, and 1 from a hint
     * click.
     */
    public interface SearchBackListener {
         void onBack(int state);
    }

    public interface SearchIconButtonListener {
        void onSearchIconClicked();
    }

    public interface VoiceButtonListener {
        void onVoiceClicked();
    }

    public interface MsgButtonListener {
        void onMsgClicked();
    }

    public interface MsgNextButtonListener {
        void onNextClicked();
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SearchViewState {
    }

    /**
     * Returning true consumes a back-icon click so no collapse happens; every registered listener
     * is still called.
     */
    public interface OnCancelButtonClickListener {
        boolean onCancelClick();
    }

    /**
     * state is 1 for expand and 0 for collapse. The update method is called on each frame of the
     * cancel fade, and the animator's value is the current alpha.
     */
    public interface OnAnimationListener {
        void onAnimationStart2(int state);

        void onAnimationUpdate2(int state, ValueAnimator animator);

        void onAnimationEnd2(int state);
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface AddToolBarWay {
    }

    /**
     * Called with (0, 1) when an expansion starts and (1, 0) when a collapse starts, whether
     * animated or not.
     */
    public interface OnStateChangeListener {
        void onStateChanged(int oldState, int newState);
    }
}
