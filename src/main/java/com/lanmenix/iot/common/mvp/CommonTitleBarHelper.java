/*
 * Builds a title bar inside an activity's layout_left, layout_mid and layout_right containers from
 * views created in code, each identified by a fixed id: 1 the title, 3 the right icon, 5 the back
 * icon, 6 the right text. attach must run first; it stores the activity and applies mode 0, but
 * only if layout_left exists. setLayoutMode fills the left, mid and right view lists for a mode,
 * and populateLayouts moves them into the containers and resets the background to white. The
 * setters then look views up by id, most of them doing nothing when no title bar was found.
 */
package com.lanmenix.iot.common.mvp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏辅助类,设置类方法均返回自身,支持链式调用
 */
public class CommonTitleBarHelper {


    /**
     * Set by attach; the id lookups and the view factories all use it, so attach must come first.
     */
    Activity activity;


    /**
     * Text size the factories use when a caller passes 0; the built-in title and right text pass
     * 16, so it does not apply to them.
     */
    public static int defaultTextSize = 18;


    private static final int cancelIcon = R.mipmap.cancel;
    private static final int confirmIcon = R.mipmap.comfirm;


    /**
     * Views staged by setLayoutMode, which clears them on every mode change; populateLayouts
     * copies them into the containers.
     */
    List<View> leftViews;
    List<View> midViews;
    List<View> rightViews;

    private boolean hasTitleBar = true;
    /**
     * Right padding in pixels applied to the right text.
     */
    private int textPaddingRight = 10;
    private int leftMarginRes = R.dimen.size10dp;
    /**
     * 0, 1 or 2 as described at setLayoutMode; setRightClickListener and getRightTextView branch
     * on it.
     */
    private int layoutMode = 0;

    public CommonTitleBarHelper() {
        midViews = new ArrayList<>();
        rightViews = new ArrayList<>();
        leftViews = new ArrayList<>();
    }

    public void attach(Activity activity) {
        this.activity = activity;
        View leftParent = activity.findViewById(R.id.layout_left);
        // A layout without layout_left is treated as having no title bar, and the guarded setters
        // then do nothing.
        if (leftParent != null) hasTitleBar = true;
        else hasTitleBar = false;
        if (hasTitleBar) {
            applyDefaultLayout();
        }
    }

    private CommonTitleBarHelper applyDefaultLayout() {
        return setLayoutMode(0);
    }

    /**
     * 设置标题栏title
     */
    public CommonTitleBarHelper setTitleRes(int resid) {
        return setTitle(activity.getResources().getString(resid));
    }


    /**
     * 设置标题栏title
     */
    public CommonTitleBarHelper setTitle(String titlee) {
        if (hasTitleBar) {
            // 1 为标题文本的 id
            TextView title = activity.findViewById(1);
            // Needs title view 1, which every known layout mode creates.
            title.setText(titlee);
        }
        return this;
    }


    public CommonTitleBarHelper setTitle(int resid) {
        return setTitleRes(resid);
    }

    /** Title text size in sp (WebViewActivity's page titles). */
    public CommonTitleBarHelper setTitleSize(int size) {
        if (hasTitleBar) {
            TextView title = activity.findViewById(1);
            title.setTextSize(size);
        }
        return this;
    }

    /** Title text colour, an ARGB value. */
    public CommonTitleBarHelper setTitleColor(int color) {
        if (hasTitleBar) {
            TextView title = activity.findViewById(1);
            title.setTextColor(color);
        }
        return this;
    }

    /** The title text (id 1); null without a title bar. */
    public TextView getTitleView(Activity activity) {
        return activity.findViewById(1);
    }

    /** The right text (id 6): mode 2 builds it; in mode 1 it is added beside the right icon on first ask. */
    public TextView getRightTextView(Activity activity) {
        TextView rightTextView = activity.findViewById(6);
        LinearLayout rightLayout = activity.findViewById(R.id.layout_right);
        // Applies to mode 1 only. The text is created once and placed at index 0 so it sits before
        // the icon; later calls find it by id 6. In mode 0 this returns null.
        if (rightTextView == null && layoutMode == 1 && rightLayout != null) {
            rightTextView = createTextView("", 16, R.color.normal_font_color, 6, textPaddingRight);
            rightLayout.addView(rightTextView, 0);
        }
        return rightTextView;
    }

    /**
     * 设置功能图标(id 为 3 的图标)的背景
     */
    public CommonTitleBarHelper setLeftIconRes(int resId) {
        // Not guarded by hasTitleBar. Id 3 is only created by addRightIcon in mode 1; in other
        // modes findViewById returns null and nothing is set.
        ImageView fImageView = activity.findViewById(3);
        if (fImageView != null) fImageView.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置右侧文本
     */
    public CommonTitleBarHelper setRightTextRes(int resId) {
        if (hasTitleBar) {
            // 6 为右侧文本的 id
            TextView rightTextView = activity.findViewById(6);
            // Needs view 6 to exist, that is mode 2 or an earlier getRightTextView call in mode 1;
            // the colour and size setters below have the same need.
            rightTextView.setText(resId);
        }
        return this;
    }

    public CommonTitleBarHelper setRightText(int resId) {
        return setRightTextRes(resId);
    }

    public CommonTitleBarHelper setRightText(String text) {
        TextView rightTextView = activity.findViewById(6);
        // Null outside mode 2 (SearchDeviceActivity clears it in mode 1).
        if (hasTitleBar && rightTextView != null) {
            rightTextView.setText(text);
        }
        return this;
    }

    /**
     * 设置右侧文本颜色
     */
    public CommonTitleBarHelper setRightTextColor(int color) {
        if (hasTitleBar) {
            TextView rightTextView = activity.findViewById(6);
            rightTextView.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置右侧文本大小
     */
    public CommonTitleBarHelper setRightTextSize(int size) {
        if (hasTitleBar) {
            TextView rightTextView = activity.findViewById(6);
            rightTextView.setTextSize(size);
        }
        return this;
    }


    /**
     * 设置右侧点击事件
     */
    public CommonTitleBarHelper setRightClickListener(View.OnClickListener clickListener) {
        if (!hasTitleBar) return this;
        // In mode 0 the listener is dropped. In modes 1 and 2 the whole right container becomes
        // clickable, icon and text alike.
        if (layoutMode != 0) {
            getRightLayout(activity).setOnClickListener(clickListener);
        }
        return this;
    }

    /**
     * 设置左边点击事件
     */
    public CommonTitleBarHelper setLeftClickListener(View.OnClickListener clickListener) {
        if (hasTitleBar) {
            // Replaces the finish-on-click listener that addBackButton put on the same container.
            getLeftLayout(activity).setOnClickListener(clickListener);
        }
        return this;
    }

    /**
     * 设置布局模式
     * 0: 返回 + 标题; 1: 返回 + 标题 + 右侧图标; 2: 返回 + 标题 + 右侧文本
     */
    public CommonTitleBarHelper setLayoutMode(int mode) {
        // Clearing first lets a mode change rebuild from scratch. A mode other than 0, 1 or 2
        // leaves all three lists empty, so setLayoutMode(3) empties the bar.
        rightViews.clear();
        leftViews.clear();
        midViews.clear();
        layoutMode = mode;
        switch (mode) {
            case 0:
                addBackButton();
                addMidText();
                break;
            case 1:
                addBackButton();
                addMidText();
                addRightIcon();
                break;
            case 2:
                addBackButton();
                addMidText();
                addRightText();
                break;
        }
        // populateLayouts needs all three containers to be present, so this must only run on an
        // activity that has the title bar.
        populateLayouts();
        return this;
    }

    /**
     * 获取左边布局
     */
    public LinearLayout getLeftLayout(Activity activity) {
        return findLayout(activity, R.id.layout_left);
    }

    private LinearLayout findLayout(Activity activity, int layout_left) {
        LinearLayout ll = activity.findViewById(layout_left);
        // Every getter makes its container visible as a side effect, even when the caller only
        // reads it.
        if (ll != null) ll.setVisibility(View.VISIBLE);
        return ll;
    }

    /**
     * 获取中间标题布局
     */
    public LinearLayout getMidLayout(Activity activity) {
        return findLayout(activity, R.id.layout_mid);
    }

    /**
     * 获取右侧布局
     */
    public LinearLayout getRightLayout(Activity activity) {
        return findLayout(activity, R.id.layout_right);
    }

    /**
     * 获取整个布局
     */
    public LinearLayout getParentLayout(Activity activity) {
        return findLayout(activity, R.id.layout_parent);
    }


    /**
     * 从leftViews,midViews,rightViews中初始化布局view
     */
    private void populateLayouts() {
        LinearLayout leftLayout = getLeftLayout(activity);
        LinearLayout midLayout = getMidLayout(activity);
        LinearLayout rightLayout = getRightLayout(activity);
        // Removing the old children first stops a mode change from stacking the new views beside
        // the old ones.
        leftLayout.removeAllViews();
        midLayout.removeAllViews();
        rightLayout.removeAllViews();
        if (leftViews != null) {
            for (View view : leftViews) {
                leftLayout.addView(view);
            }
        }
        if (midViews != null) {
            for (View view : midViews) {
                midLayout.addView(view);
            }
        }
        if (rightViews != null) {
            for (View view : rightViews) {
                rightLayout.addView(view);
            }
        }
        // Every rebuild resets the background to the default white, so a custom colour must be set
        // after setLayoutMode.
        setBackgroundColor(-1);
    }

    /**
     * The last id-3 view looked up by startLoadingAnimation or stopLoadingAnimation;
     * AnimatingClickListener reuses it.
     */
    ImageView loadingIcon;

    /**
     * 以动画的方式开始加载
     */
    public void startLoadingAnimation() {
        // Looked up again on each call because setLayoutMode replaces view 3. With no view 3
        // (modes 0 and 2) nothing is animated.
        loadingIcon =  activity.findViewById(3);
        if (loadingIcon == null) return;
        Animation animation =
                AnimationUtils.loadAnimation(activity, R.anim.progress_drawable);
        loadingIcon.startAnimation(animation);
    }

    public boolean animationEnabled = true;

    boolean isAnimationAllowed(boolean animate) {
        // Both the per-listener flag and the helper-wide animationEnabled switch must be true.
        return animate && animationEnabled;
    }

    /**
     * 停止加载
     */
    public void stopLoadingAnimation() {
        loadingIcon = activity.findViewById(3);
        if (loadingIcon != null)
            loadingIcon.clearAnimation();
    }

    // -1 表示使用默认的白色背景
    public CommonTitleBarHelper setBackgroundColor(int colr) {
        // -1 is also the ARGB int 0xFFFFFFFF, so that exact colour is never applied as given; the
        // white resource is used instead.
        if (colr == -1) colr = activity.getResources().getColor(R.color.white);
        LinearLayout parentLayout = findLayout(activity, R.id.layout_parent);
        if (parentLayout != null) parentLayout.setBackgroundColor(colr);
        return this;
    }


    private ImageView createIconView(Activity activity, int id, int bkgResId, int defauldIcon) {
        return createIconView(activity, id, bkgResId, defauldIcon, 0, 0, 0, 0);
    }

    private ImageView createIconView(Activity activity, int id, int bkgResId, int defauldIcon, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView leftImage = new ImageView(activity);
        leftImage.setLayoutParams(imageViewParams);
        leftImage.setId(id);
        leftImage.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // A zero background resource falls back to defauldIcon; the title-bar callers pass the
        // same id for both.
        if (bkgResId == 0) {
            leftImage.setBackgroundResource(defauldIcon);
        } else {
            leftImage.setBackgroundResource(bkgResId);
        }
        return leftImage;
    }

    private RegularTextView createRegularTextView(String textValue, int size, int color, int id, int paddingRight) {
        LinearLayout.LayoutParams midTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the title factory adds the leftMarginRes margin; createTextView sets no margin.
        midTextParams.leftMargin = activity.getResources().getDimensionPixelOffset(leftMarginRes);
        RegularTextView midText = new RegularTextView(activity);
        midText.setText(textValue);
        midText.setId(id);
        midText.setSingleLine(true);
        midText.setPadding(0, 0, paddingRight, 0);
        midText.setEllipsize(TextUtils.TruncateAt.END);
        midText.setLayoutParams(midTextParams);
        if (size == 0) {
            midText.setTextSize(defaultTextSize);
        } else {
            midText.setTextSize(size);
        }
        // color is a colour resource id, not an ARGB value, and 0 selects normal_font_color; for
        // example, addMidText passes R.color.black.
        if (color == 0) {
            midText.setTextColor(activity.getResources().getColor(R.color.normal_font_color));
        } else {
            midText.setTextColor(activity.getResources().getColor(color));
        }
        return midText;
    }

    private TextView createTextView(String textValue, int size, int color, int id, int paddingRight) {
        LinearLayout.LayoutParams midTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView rightText = new TextView(activity);
        rightText.setText(textValue);
        rightText.setId(id);
        rightText.setSingleLine(true);
        rightText.setPadding(0, 0, paddingRight, 0);
        rightText.setEllipsize(TextUtils.TruncateAt.END);
        rightText.setLayoutParams(midTextParams);
        if (size == 0) {
            rightText.setTextSize(defaultTextSize);
        } else {
            rightText.setTextSize(size);
        }
        if (color == 0) {
            rightText.setTextColor(activity.getResources().getColor(R.color.normal_font_color));
        } else {
            rightText.setTextColor(activity.getResources().getColor(color));
        }
        return rightText;
    }


    private void addBackButton() {
        // 5 为返回按钮的 id
        ImageView leftImage = createIconView(activity, 5, cancelIcon, cancelIcon);
        // The click goes on the left container rather than on the icon, so the whole left area
        // finishes the activity.
        getLeftLayout(activity).setOnClickListener(new ClickFinished(activity));
        leftViews.add(leftImage);
    }

    private void addRightIcon() {
        // Id 3 is the view that setLeftIconRes and the loading animation look up.
        ImageView image = createIconView(activity, 3, confirmIcon, confirmIcon, 10, 10, 10, 10);
        rightViews.add(image);
    }

    private void addMidText() {
        RegularTextView textView = createRegularTextView("", 16, R.color.black, 1, 0);
        midViews.add(textView);
    }

    private void addRightText() {
        TextView text = createTextView("", 16, R.color.normal_font_color, 6, textPaddingRight);
        rightViews.add(text);
    }

    static class ClickFinished implements View.OnClickListener {
        private Activity activity;

        public ClickFinished(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Finishes the activity given at construction, whichever view was clicked.
            activity.finish();
        }

    }
}
