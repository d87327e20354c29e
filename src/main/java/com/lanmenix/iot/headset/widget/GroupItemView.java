/*
 * Builds one card that stacks a row for each sub-item of a GroupItemInfo inside the LinearLayout
 * inflated from the group layout. bindData walks the sub-items in order and switches on each
 * item's type code. Most codes own one field holding a single lazily created row, settings items
 * and titles get rows cached by a derived key, and other jump or switch items get rows cached by
 * their type code. A row is created and appended the first time its code or key appears and is
 * only rebound after that, so rows keep first-seen order across binds and nothing here removes
 * one. Listeners from the three setters are captured when a row is created, and each click handler
 * looks up the latest item for its row in boundItems or settingItems before forwarding it to the
 * shared BaseViewHolder.OnClickListener.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.adapter.viewholder.BaseViewHolder;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.ClickableTitleItemInfo;
import com.lanmenix.iot.headset.model.GroupItemInfo;
import com.lanmenix.iot.headset.model.JumpTwoTextItemInfo;
import com.lanmenix.iot.headset.model.OptionItemInfo;
import com.lanmenix.iot.headset.model.RadioGroupItemInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoText3SeekbarInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoTextItemInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoTextSeekbarInfo;
import com.lanmenix.iot.headset.model.TitleItemInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表性质的View
 */
public class GroupItemView extends BaseItemView<GroupItemInfo> {
    /**
     * Parent of every row. Rows are appended with addView, so their on-screen order is the order
     * in which their codes or keys were first bound, not the order of the switch cases.
     */
    private LinearLayout container;
    /**
     * Separate view from the inflated layout whose visibility setVisibility keeps in step with
     * this view's own.
     */
    private View cardView;
    /**
     * Title rows for types 70 and 80, keyed by titleId and created lazily by getTitleView. Two
     * title items with the same titleId share one row, and the later bind overwrites the earlier
     * text.
     */
    private Map<Integer, TitleItemView> titleViewCache;
    /**
     * Each single-row field holds the row for one fixed type code and stays null until an item of
     * that code is first bound. The digits in a name match the case that fills it.
     * radioGroupGridView serves code 38 and clickableTitleView serves code 20.
     */
    private TitleItemView titleView30;
    private RadioGroupItemView radioGroupView31;
    private SwitcherTwoTextView switcherView32;
    private SwitcherTwoTextView switcherView33;
    private SwitcherTwoTextView switcherView34;
    private JumpTwoTextView jumpView35;
    /**
     * Rows for type 72, keyed by setting type and setting key. getSettingView creates the map on
     * first use.
     */
    private Map<String, JumpTwoTextView> settingViewCache;
    /**
     * Latest item bound for each setting key, read by the click lambda of that key's row. Unlike
     * settingViewCache, it is created with the view.
     */
    private Map<String, BaseItemInfo> settingItems = new HashMap<>();
    private JumpTwoTextView jumpView36;
    private JumpTwoTextView jumpView37;
    private RadioGroupGridItemView radioGroupGridView;
    private SwitcherTwoTextView switcherView39;
    /**
     * Rows for type codes with no case of their own, keyed by type code. A value is a
     * JumpTwoTextView or a SwitcherTwoTextView, depending on the item class that first created it.
     */
    private Map<Integer, BaseItemView> dynamicViewCache = new HashMap<>();
    private TitleItemView titleView40;
    private SwitcherTwoTextView switcherView41;
    private JumpTwoTextView jumpView42;
    private SwitcherTwoTextView switcherView51;
    private SwitcherTwoTextView switcherView52;
    private SwitcherTwoTextView switcherView53;
    private JumpTwoTextView jumpView54;
    private SwitcherTwoTextView switcherView55;
    private JumpTwoTextView jumpView56;
    private JumpTwoTextView jumpView57;
    private JumpTwoTextView jumpView58;
    private JumpTwoTextView jumpView59;
    private JumpTwoTextView jumpView71;
    private TitleItemView titleView50;
    private ClickableTitleItemView clickableTitleView;
    /**
     * Keyed by getItemInfoType(). Holds the sub-item most recently bound for each type, which the
     * click listeners report.
     */
    private Map<Integer, BaseItemInfo> boundItems = new HashMap<>();
    /**
     * The fields from here to switcherView504 follow the same one-row-per-code scheme for codes 21
     * to 27, 81, 310 to 316 and 504. optionView serves code 23.
     */
    private RadioGroupItemView radioGroupView21;
    private JumpTwoTextView jumpView22;
    private JumpTwoTextView jumpView26;
    private OptionItemView optionView;
    private SwitcherTwoTextView switcherView24;
    private SwitcherTwoTextView switcherView25;
    private SwitcherTwoTextView switcherView27;
    private SwitcherTwoTextView switcherView81;
    private JumpTwoTextView jumpView310;
    private SwitcherTwoTextSeekbarView switcherSeekbarView311;
    private JumpTwoTextView jumpView312;
    private JumpTwoTextView jumpView313;
    private SwitcherTwoText3SeekbarView switcher3SeekbarView316;
    private SwitcherTwoTextView switcherView504;
    /**
     * Shared receiver for every click. When it is null at the moment a row is created, that row
     * gets no click lambdas, and the row keeps that state for the rest of its life.
     */
    private BaseViewHolder.OnClickListener clickListener;
    /**
     * Passed unchanged to row 311 when that row is created. It is independent of clickListener.
     */
    private SwitcherTwoTextSeekbarView.OnSeekBarChangeListener seekBarListener;
    /**
     * Passed unchanged to row 316 when that row is created, in the same way as seekBarListener.
     */
    private SwitcherTwoText3SeekbarView.OnSeekBarChangeListener seekBar3Listener;


    public GroupItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Full width and wrap-content height let the card grow by one row height per appended row.
        // Zero padding leaves spacing to the inflated layout.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, 0, 0, 0);

        // Passing this as the root attaches the inflated layout to this view, and inflate then
        // returns this. The findViewById calls below therefore search the freshly attached
        // children.
        final View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.headset_item_group, this);
        // The cast requires ll_container in the layout to be a LinearLayout, or it throws
        // ClassCastException.
        container = (LinearLayout) viewRoot.findViewById(R.id.ll_container);
        cardView = viewRoot.findViewById(R.id.layout_card_view);
    }

    @Override
    public void setVisibility(int visibility) {
        // cardView is assigned in initViews, so this override must not run before initViews has
        // inflated the layout, or cardView is still null.
        super.setVisibility(visibility);
        cardView.setVisibility(visibility);
    }

    @Override
    public void bindData(GroupItemInfo itemInfo) {
        // With no sub-item list, the method returns before touching anything: existing rows and
        // boundItems keep their earlier state. An empty list passes this check and the loop simply
        // does nothing.
        if (itemInfo.getSubItems() == null) {
            return;
        }
        LogUtil.saveVerbose("bindData : " + itemInfo.getItemInfoType());

        for (BaseItemInfo baseItemInfo : itemInfo.getSubItems()) {
            LogUtil.saveVerbose("bindData : " + baseItemInfo.getItemInfoType());
            // The put comes before the switch so that a lambda created in this same iteration
            // already finds this item. Every code is recorded, including title codes that have no
            // click handler. If two sub-items in one list share a code, the later one wins here,
            // and the single row for that code is bound twice and ends on the later item's data.
            boundItems.put(baseItemInfo.getItemInfoType(), baseItemInfo);
            // Each case casts the item to the info class its row expects. An item whose code and
            // class disagree throws ClassCastException, except in cases 70, 80 and default, which
            // test the class first.
            switch (baseItemInfo.getItemInfoType()) {
                case 20:
                    if (clickableTitleView == null) {
                        clickableTitleView = new ClickableTitleItemView(getContext());
                        // Click listeners are attached only when a view is first created, so
                        // setOnItemClickListener must be called before the first bindData. A
                        // listener set afterwards never reaches views already built. The lambda
                        // reports the item from the most recent bind of this view.
                        if (clickListener != null) {
                            clickableTitleView.setOnTitleClickListener(v -> onTitle20Click(boundItems.get(20), v));
                        }
                        container.addView(clickableTitleView);
                    }
                    // Type 20 must carry a ClickableTitleItemInfo for this cast to succeed.
                    clickableTitleView.bind((ClickableTitleItemInfo) baseItemInfo);
                    break;
                case 21:
                    if (radioGroupView21 == null) {
                        radioGroupView21 = new RadioGroupItemView(getContext());
                        if (clickListener != null) {
                            // Radio group rows report through setOnGroupButtonClickListener rather
                            // than a plain View click. The reported item is still looked up by
                            // code 21 at click time.
                            radioGroupView21.setOnGroupButtonClickListener(v -> onRadio21Click(boundItems.get(21), v));
                        }
                        container.addView(radioGroupView21);
                    }
                    radioGroupView21.bind((RadioGroupItemInfo) baseItemInfo);
                    break;
                case 22:
                    if (jumpView22 == null) {
                        jumpView22 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView22.setOnClickListener(v -> onJump22Click(boundItems.get(22), v));
                        }
                        container.addView(jumpView22);
                    }
                    jumpView22.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 26:
                    if (jumpView26 == null) {
                        jumpView26 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView26.setOnClickListener(v -> onJump26Click(boundItems.get(26), v));
                        }
                        container.addView(jumpView26);
                    }
                    jumpView26.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 24:
                    if (switcherView24 == null) {
                        switcherView24 = new SwitcherTwoTextView(getContext());
                        if (clickListener != null) {
                            switcherView24.setOnSwitchClickListener(v -> onSwitch24Click(boundItems.get(24), v));
                        }
                        container.addView(switcherView24);
                    }
                    switcherView24.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 27:
                    if (switcherView27 == null) {
                        switcherView27 = new SwitcherTwoTextView(getContext());
                        if (clickListener != null) {
                            switcherView27.setOnSwitchClickListener(v -> onSwitch27Click(boundItems.get(27), v));
                        }
                        container.addView(switcherView27);
                    }
                    switcherView27.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 25:
                    if (switcherView25 == null) {
                        switcherView25 = new SwitcherTwoTextView(getContext());
                        if (clickListener != null) {
                            switcherView25.setOnSwitchClickListener(v -> onSwitch25Click(boundItems.get(25), v));
                        }
                        container.addView(switcherView25);
                    }
                    switcherView25.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 23:
                    if (optionView == null) {
                        optionView = new OptionItemView(getContext());
                        if (clickListener != null) {
                            // The option row exposes setSwitchClickListener instead of
                            // setOnSwitchClickListener. Its handler reads the item under code 23.
                            optionView.setSwitchClickListener(v -> onOptionClick(boundItems.get(23), v));
                        }
                        container.addView(optionView);
                    }
                    optionView.bind((OptionItemInfo) baseItemInfo);
                    break;
                case 81:
                    if (switcherView81 == null) {
                        switcherView81 = new SwitcherTwoTextView(getContext());
                        // Here addView runs before the listeners are attached. Both orders give
                        // the same result because the lambdas only read boundItems when a click
                        // happens.
                        container.addView(switcherView81);
                        if (clickListener != null) {
                            switcherView81.setOnSwitchClickListener(v -> onSwitch81Click(boundItems.get(81), v));
                            // Row 81 has two click sources, the switch and an information target.
                            // Both report the same latest type-81 item, so the receiver can tell
                            // them apart only through the View passed.
                            switcherView81.setInformationClickListener(v -> onSwitch81InfoClick(boundItems.get(81), v));
                        }
                    }
                    switcherView81.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 71:
                    if (jumpView71 == null) {
                        jumpView71 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView71.setOnClickListener(v -> onJump71Click(boundItems.get(71), v));
                        }
                        container.addView(jumpView71);
                    }
                    jumpView71.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;

                case 72:
                    // Unlike the fixed cases, type 72 can produce many rows, one per distinct
                    // setting type and key pair. boundItems keeps only the last type-72 item, so
                    // the setting rows read their items from settingItems instead.
                    getSettingView(baseItemInfo).bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 42:
                    if (jumpView42 == null) {
                        jumpView42 = new JumpTwoTextView(getContext());
                        container.addView(jumpView42);
                        if (clickListener != null) {
                            jumpView42.setOnClickListener(v -> onJump42Click(boundItems.get(42), v));
                        }
                    }
                    jumpView42.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 70:
                case 80:
                    // 标题按 titleId 复用
                    if (baseItemInfo instanceof TitleItemInfo) {
                        TitleItemInfo titleItemInfo = (TitleItemInfo) baseItemInfo;
                        getTitleView(titleItemInfo).bind(titleItemInfo);
                    }
                    break;
                case 39:
                    if (switcherView39 == null) {
                        switcherView39 = new SwitcherTwoTextView(getContext());
                        container.addView(switcherView39);
                        if (clickListener != null) {
                            switcherView39.setOnSwitchClickListener(v -> onSwitch39Click(boundItems.get(39), v));
                        }
                    }
                    switcherView39.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 31:
                    if (radioGroupView31 == null) {
                        radioGroupView31 = new RadioGroupItemView(getContext());
                        if (clickListener != null) {
                            radioGroupView31.setOnGroupButtonClickListener(v -> onRadio31Click(boundItems.get(31), v));
                        }
                        container.addView(radioGroupView31);
                    }
                    radioGroupView31.bind((RadioGroupItemInfo) baseItemInfo);
                    break;
                case 38:
                    if (radioGroupGridView == null) {
                        radioGroupGridView = new RadioGroupGridItemView(getContext());
                        if (clickListener != null) {
                            // The grid variant uses the same RadioGroupItemInfo as rows 21 and 31
                            // and differs only in the view class that draws it.
                            radioGroupGridView.setOnGroupButtonClickListener(v -> onRadioGrid38Click(boundItems.get(38), v));
                        }
                        container.addView(radioGroupGridView);
                    }
                    radioGroupGridView.bind((RadioGroupItemInfo) baseItemInfo);
                    break;
                case 32:
                    if (switcherView32 == null) {
                        switcherView32 = new SwitcherTwoTextView(getContext());
                        if (clickListener != null) {
                            switcherView32.setOnSwitchClickListener(v -> onSwitch32Click(boundItems.get(32), v));
                        }
                        container.addView(switcherView32);
                    }
                    switcherView32.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 33:
                    if (switcherView33 == null) {
                        switcherView33 = new SwitcherTwoTextView(getContext());
                        container.addView(switcherView33);
                        if (clickListener != null) {
                            switcherView33.setOnSwitchClickListener(v -> onSwitch33Click(boundItems.get(33), v));
                        }
                    }
                    switcherView33.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 34:
                    if (switcherView34 == null) {
                        switcherView34 = new SwitcherTwoTextView(getContext());
                        if (clickListener != null) {
                            switcherView34.setOnSwitchClickListener(v -> onSwitch34Click(boundItems.get(34), v));
                            // Row 34 reports both the switch and its content area with the same
                            // item. As with row 81, only the View passed distinguishes the two.
                            switcherView34.setSwitchContentListener(v -> onSwitch34ContentClick(boundItems.get(34), v));
                        }
                        container.addView(switcherView34);
                    }
                    switcherView34.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 35:
                    if (jumpView35 == null) {
                        jumpView35 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView35.setOnClickListener(v -> onJump35Click(boundItems.get(35), v));
                        }
                        container.addView(jumpView35);
                    }
                    jumpView35.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 36:
                    if (jumpView36 == null) {
                        jumpView36 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView36.setOnClickListener(v -> onJump36Click(boundItems.get(36), v));
                        }
                        container.addView(jumpView36);
                    }
                    jumpView36.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 37:
                    if (jumpView37 == null) {
                        jumpView37 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView37.setOnClickListener(v -> onJump37Click(boundItems.get(37), v));
                        }
                        container.addView(jumpView37);
                    }
                    jumpView37.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 30:
                    // Title rows 30, 40 and 50 register no listener, so clicks on them never reach
                    // clickListener.
                    if (titleView30 == null) {
                        titleView30 = new TitleItemView(getContext());
                        container.addView(titleView30);
                    }
                    titleView30.bind((TitleItemInfo) baseItemInfo);
                    break;
                case 40:
                    if (titleView40 == null) {
                        titleView40 = new TitleItemView(getContext());
                        container.addView(titleView40);
                    }
                    titleView40.bind((TitleItemInfo) baseItemInfo);
                    break;
                case 41:
                    if (switcherView41 == null) {
                        switcherView41 = new SwitcherTwoTextView(getContext());
                        container.addView(switcherView41);
                        if (clickListener != null) {
                            switcherView41.setOnSwitchClickListener(v -> onSwitch41Click(boundItems.get(41), v));
                        }
                    }
                    switcherView41.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 310:
                    if (jumpView310 == null) {
                        jumpView310 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView310.setOnClickListener(v -> onJump310Click(boundItems.get(310), v));
                        }
                        container.addView(jumpView310);
                    }
                    jumpView310.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 311:
                    if (switcherSeekbarView311 == null) {
                        switcherSeekbarView311 = new SwitcherTwoTextSeekbarView(getContext());
                        if (clickListener != null) {
                            switcherSeekbarView311.setOnSwitchClickListener(v -> onSwitch311Click(boundItems.get(311), v));
                        }
                        // The seekbar listener is attached as-is, not through a per-row lambda, so
                        // its callbacks do not pass through boundItems. It is attached even when
                        // clickListener is null.
                        if (seekBarListener != null) {
                            switcherSeekbarView311.setSeekBarChangeListener(seekBarListener);
                        }
                        container.addView(switcherSeekbarView311);
                    }
                    switcherSeekbarView311.bind((SwitcherTwoTextSeekbarInfo) baseItemInfo);
                    break;
                case 312:
                    if (jumpView312 == null) {
                        jumpView312 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView312.setOnClickListener(v -> onJump312Click(boundItems.get(312), v));
                        }
                        container.addView(jumpView312);
                    }
                    jumpView312.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 316:
                    // Row 316 mirrors row 311, but it uses the three-seekbar view and its own
                    // listener type, taken from seekBar3Listener.
                    if (switcher3SeekbarView316 == null) {
                        switcher3SeekbarView316 = new SwitcherTwoText3SeekbarView(getContext());
                        if (clickListener != null) {
                            switcher3SeekbarView316.setOnSwitchClickListener(v -> onSwitch316Click(boundItems.get(316), v));
                        }
                        if (seekBar3Listener != null) {
                            switcher3SeekbarView316.setSeekBarChangeListener(seekBar3Listener);
                        }
                        container.addView(switcher3SeekbarView316);
                    }
                    switcher3SeekbarView316.bind((SwitcherTwoText3SeekbarInfo) baseItemInfo);
                    break;
                case 313:
                    if (jumpView313 == null) {
                        jumpView313 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView313.setOnClickListener(v -> onJump313Click(boundItems.get(313), v));
                        }
                        container.addView(jumpView313);
                    }
                    jumpView313.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 50:
                    if (titleView50 == null) {
                        titleView50 = new TitleItemView(getContext());
                        container.addView(titleView50);
                    }
                    titleView50.bind((TitleItemInfo) baseItemInfo);
                    break;
                case 51:
                    if (switcherView51 == null) {
                        switcherView51 = new SwitcherTwoTextView(getContext());
                        if (clickListener != null) {
                            switcherView51.setOnSwitchClickListener(v -> onSwitch51Click(boundItems.get(51), v));
                        }
                        container.addView(switcherView51);
                    }
                    switcherView51.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 52:
                    if (switcherView52 == null) {
                        switcherView52 = new SwitcherTwoTextView(getContext());
                        if (clickListener != null) {
                            switcherView52.setOnSwitchClickListener(v -> onSwitch52Click(boundItems.get(52), v));
                        }
                        container.addView(switcherView52);
                    }
                    switcherView52.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 53:
                    if (switcherView53 == null) {
                        switcherView53 = new SwitcherTwoTextView(getContext());
                        if (clickListener != null) {
                            switcherView53.setOnSwitchClickListener(v -> onSwitch53Click(boundItems.get(53), v));
                            // Row 53 also forwards clicks on its hint text with the same type-53
                            // item.
                            switcherView53.setHintTextClickListener(v -> onSwitch53HintClick(boundItems.get(53), v));
                        }
                        container.addView(switcherView53);
                    }
                    switcherView53.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 54:
                    if (jumpView54 == null) {
                        jumpView54 = new JumpTwoTextView(getContext());
                        container.addView(jumpView54);
                        if (clickListener != null) {
                            jumpView54.setOnClickListener(v -> onJump54Click(boundItems.get(54), v));
                        }
                    }
                    jumpView54.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 55:
                    if (switcherView55 == null) {
                        switcherView55 = new SwitcherTwoTextView(getContext());
                        if (clickListener != null) {
                            switcherView55.setOnSwitchClickListener(v -> onSwitch55Click(boundItems.get(55), v));
                        }
                        container.addView(switcherView55);
                    }
                    switcherView55.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                case 56:
                    if (jumpView56 == null) {
                        jumpView56 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView56.setOnClickListener(v -> onJump56Click(boundItems.get(56), v));
                        }
                        container.addView(jumpView56);
                    }
                    jumpView56.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 57:
                    if (jumpView57 == null) {
                        jumpView57 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView57.setOnClickListener(v -> onJump57Click(boundItems.get(57), v));
                        }
                        container.addView(jumpView57);
                    }
                    jumpView57.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 58:
                    if (jumpView58 == null) {
                        jumpView58 = new JumpTwoTextView(getContext());
                        if (clickListener != null) {
                            jumpView58.setOnClickListener(v -> onJump58Click(boundItems.get(58), v));
                        }
                        container.addView(jumpView58);
                    }
                    jumpView58.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 59:
                    if (jumpView59 == null) {
                        jumpView59 = new JumpTwoTextView(getContext());
                        container.addView(jumpView59);
                        if (clickListener != null) {
                            jumpView59.setOnClickListener(v -> onJump59Click(boundItems.get(59), v));
                        }
                    }
                    jumpView59.bind((JumpTwoTextItemInfo) baseItemInfo);
                    break;
                case 504:
                    if (switcherView504 == null) {
                        switcherView504 = new SwitcherTwoTextView(getContext());
                        if (clickListener != null) {
                            switcherView504.setOnSwitchClickListener(v -> onSwitch504Click(boundItems.get(504), v));
                        }
                        container.addView(switcherView504);
                    }
                    switcherView504.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    break;
                // Codes without a case land here. A JumpTwoTextItemInfo gets a JumpTwoTextView,
                // any other SwitcherTwoTextItemInfo gets a SwitcherTwoTextView, and an item of
                // neither class gets no row. Both kinds of row are cached per type code in
                // dynamicViewCache. The log line after the if-chain runs for every code that
                // reaches this branch, including ones that did get a row.
                default:
                    if (baseItemInfo instanceof JumpTwoTextItemInfo) {
                        // The cached value is cast back to the class used when it was created, so
                        // a code must keep the same item class across binds for this cast to hold.
                        JumpTwoTextView jumpTwoTextView = (JumpTwoTextView) dynamicViewCache.get(baseItemInfo.getItemInfoType());
                        if (jumpTwoTextView == null) {
                            jumpTwoTextView = new JumpTwoTextView(getContext());
                            dynamicViewCache.put(baseItemInfo.getItemInfoType(), jumpTwoTextView);
                            container.addView(jumpTwoTextView);
                            if (clickListener != null) {
                                // The lambda captures this first item only to read its type code
                                // when clicked, then looks up the latest item for that code. For
                                // example, rebinding type 90 with new text makes the click report
                                // the new item.
                                jumpTwoTextView.setOnClickListener(v -> onGenericJumpClick(boundItems.get(baseItemInfo.getItemInfoType()), v));
                            }
                        }
                        jumpTwoTextView.bind((JumpTwoTextItemInfo) baseItemInfo);
                    } else if (baseItemInfo instanceof SwitcherTwoTextItemInfo) {
                        SwitcherTwoTextView switcherTwoTextView = (SwitcherTwoTextView) dynamicViewCache.get(baseItemInfo.getItemInfoType());
                        if (switcherTwoTextView == null) {
                            switcherTwoTextView = new SwitcherTwoTextView(getContext());
                            dynamicViewCache.put(baseItemInfo.getItemInfoType(), switcherTwoTextView);
                            container.addView(switcherTwoTextView);
                            if (clickListener != null) {
                                // Dynamic switch rows follow the same lookup as dynamic jump rows,
                                // using the switch handler.
                                switcherTwoTextView.setOnSwitchClickListener(v -> onGenericSwitchClick(boundItems.get(baseItemInfo.getItemInfoType()), v));
                            }
                        }
                        switcherTwoTextView.bind((SwitcherTwoTextItemInfo) baseItemInfo);
                    }
                    LogUtil.saveVerbose("GroupView: unknown type: " + baseItemInfo.getItemInfoType());
                    break;
            }
        }
    }

    /**
     * Each click handler below forwards the clicked View and the item most recently bound for its
     * type unchanged. They are registered only when clickListener was non-null at creation, so the
     * receiver distinguishes rows by the item and View, not by which handler ran.
     */
    private void onJump42Click(BaseItemInfo item, View sender) {
        // item is non-null here in practice, because bindData stores the item under its code
        // before the row and its lambda exist, and nothing shown removes entries from boundItems.
        clickListener.onClick(sender, item);
    }

    private void onTitle20Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onRadio21Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump22Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump26Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch51Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch53Click(BaseItemInfo item, View sender) {
        clickListener.onClick(sender, item);
    }

    private void onSwitch504Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch52Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch33Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    /**
     * Shares row 53 and its item with onSwitch53Click, so the receiver can tell hint and switch
     * clicks apart only by v.
     */
    private void onSwitch53HintClick(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump71Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onRadio31Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onRadioGrid38Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch39Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch32Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump59Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump312Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    /**
     * Fired by the content listener of row 34. It sends the same item as onSwitch34Click and
     * differs only in v.
     */
    private void onSwitch34ContentClick(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump313Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump57Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    /**
     * Fired by the information target of row 81 alongside onSwitch81Click, with the same item.
     */
    private void onSwitch81InfoClick(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch81Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump54Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump58Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump56Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch55Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump37Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump35Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump36Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    /**
     * Covers only the switch of row 311. Seekbar changes bypass this class and go straight to
     * seekBarListener.
     */
    private void onSwitch311Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch34Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    /**
     * Covers only the switch of row 316. Its seekbars report to seekBar3Listener directly.
     */
    private void onSwitch316Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onJump310Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch41Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch24Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch27Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onSwitch25Click(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    private void onOptionClick(BaseItemInfo item, View v) {
        clickListener.onClick(v, item);
    }

    /**
     * 通用的跳转点击处理。
     */
    private void onGenericJumpClick(BaseItemInfo item, View v) {
        // A single handler serves every dynamic jump row, because each lambda passes the item
        // looked up under its own row's code.
        clickListener.onClick(v, item);
    }

    /**
     * 通用的开关点击处理。
     */
    private void onGenericSwitchClick(BaseItemInfo item, View v) {
        // This is the switch counterpart of onGenericJumpClick, used for dynamic switch rows keyed
        // by code in dynamicViewCache.
        clickListener.onClick(v, item);
    }

    /**
     * Returns the view for one settings item and creates it on first use. New views are appended
     * to the end of the container, and the map is built lazily. The key is the setting type text
     * followed by the setting key text, joined by an underscore; for example, type 3 and key 7
     * give "3_7".
     */
    private JumpTwoTextView getSettingView(BaseItemInfo baseItemInfo) {
        // The map is created on the first type-72 item. Groups without settings rows never
        // allocate it.
        if (settingViewCache == null) {
            settingViewCache = new HashMap<>();
        }
        // Both values go into the key, so items that share a setting type but differ in key get
        // separate rows, and items with the same pair reuse one row.
        String key = String.valueOf(baseItemInfo.getSettingType()) + "_" + String.valueOf(baseItemInfo.getSettingKey());
        // The item is recorded before the cache lookup, so a reused row's existing lambda reports
        // the item from this bind, not the one that created the row.
        settingItems.put(key, baseItemInfo);
        JumpTwoTextView result = settingViewCache.get(key);
        if (result != null) {
            return result;
        }
        result = new JumpTwoTextView(getContext());
        // Reports the item most recently bound with this key.
        if (clickListener != null) {
            // The lambda captures only the key string and reads settingItems at click time. This
            // is why the put above is enough to update a reused row.
            result.setOnClickListener(v -> onSettingClick(settingItems.get(key), v));
        }
        // New setting rows are appended after every row created so far, wherever type 72 items
        // fall in the sub-item list.
        container.addView(result);
        settingViewCache.put(key, result);

        return result;
    }

    /**
     * Forwards the latest item recorded for the row's key together with the clicked View.
     */
    private void onSettingClick(BaseItemInfo baseItemInfo, View v) {
        clickListener.onClick(v, baseItemInfo);
    }

    /**
     * Works like getSettingView but keys on the int titleId, boxed as the map key, and attaches no
     * click listener, so these title rows are display-only.
     */
    private TitleItemView getTitleView(TitleItemInfo titleItemInfo) {
        if (titleViewCache == null) {
            titleViewCache = new HashMap<>();
        }
        int titleId = titleItemInfo.getTitleId();
        // A hit returns the existing row, so a repeated titleId adds no new row to the container.
        TitleItemView result = titleViewCache.get(titleId);
        if (result != null) {
            return result;
        }
        result = new TitleItemView(getContext());
        // Appended in first-seen order and cached under titleId, so a later bind with the same
        // titleId finds this row.
        container.addView(result);
        titleViewCache.put(titleId, result);
        return result;
    }

    /**
     * This is read only when a child view is created. It affects views built by later bindData
     * calls and leaves views that already exist unchanged.
     */
    public void setOnItemClickListener(BaseViewHolder.OnClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    /**
     * Like the click listener, this is read only when row 311 is created, so it must be set before
     * the first bind containing code 311 to have any effect.
     */
    public void setOnSeekBarChangeListener(SwitcherTwoTextSeekbarView.OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarListener = seekBarChangeListener;
    }

    /**
     * Read only when row 316 is created, so the same before-first-bind timing applies to the
     * three-seekbar listener.
     */
    public void setOn3SeekBarChangeListener(SwitcherTwoText3SeekbarView.OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBar3Listener = seekBarChangeListener;
    }


}
