/*
 * Builds the bar entirely in code: a horizontal row of four padded groups (left, title, second
 * right, right) inside a FrameLayout, plus a one-pixel line at the bottom. Every image and text
 * slot starts hidden. Each setter goes through show, which picks visibility and content from the
 * value's type, so an empty value hides its slot instead of leaving a gap. Listeners attach to
 * whole groups where a slot has both text and image.
 */
package com.calrovia.weidong.lswebview.webview.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The navigation bar above a web page: a left button, a title (with subtitle and an image on each
 * side), two right buttons that show text or an image, and a line under it. The page sets them
 * through NavigationBarJsHandler. Built in code, one row under the status bar.
 */
public class WebViewToolbar extends FrameLayout {
    /**
     * Holds all the groups; setStatusBarHeight pads only its top, so the buttons sit below the
     * status bar while the bar itself still covers that area.
     */
    private final LinearLayout row;
    private final ImageView leftImage;
    private final TextView leftText;
    private final ImageView titleLeftImage;
    private final TextView titleText;
    private final TextView subTitleText;
    private final ImageView titleRightImage;
    private final LinearLayout titleGroup;
    private final TextView rightText;
    private final ImageView rightImage;
    private final TextView right2Text;
    private final ImageView right2Image;
    private final LinearLayout rightGroup;
    private final LinearLayout right2Group;
    private final View barLine;

    public WebViewToolbar(Context context) {
        this(context, null);
    }

    public WebViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout leftGroup = group(context);
        leftImage = image(context, leftGroup);
        leftText = text(context, leftGroup);
        // Image comes before text, so a back icon shows left of its label.
        row.addView(leftGroup, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        titleGroup = group(context);
        titleGroup.setGravity(Gravity.CENTER);
        titleLeftImage = image(context, titleGroup);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(Gravity.CENTER);
        titleText = text(context, titles);
        titleText.setTextSize(17);
        subTitleText = text(context, titles);
        subTitleText.setTextSize(12);
        titleGroup.addView(titles);
        titleRightImage = image(context, titleGroup);
        // Zero width with weight 1 gives the title group all the width that the wrap-content side
        // groups leave, and keeps it between them.
        row.addView(titleGroup, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        // right2Group is added before rightGroup, so the second right button sits left of the
        // first; in both groups, text comes before image.
        right2Group = group(context);
        right2Text = text(context, right2Group);
        right2Image = image(context, right2Group);
        row.addView(right2Group, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightGroup = group(context);
        rightText = text(context, rightGroup);
        rightImage = image(context, rightGroup);
        row.addView(rightGroup, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        barLine = new View(context);
        // Black at alpha 0x1F of 0xFF, about 12% opacity, for a faint divider.
        barLine.setBackgroundColor(0x1F000000);
        // One pixel high, not one dp, pinned to the bottom over the row.
        addView(barLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        // Runs last because it touches every slot, and all of them must exist first.
        setDefaultConfig();
    }

    private static LinearLayout group(Context context) {
        LinearLayout group = new LinearLayout(context);
        group.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp turned into pixels and truncated: density 2.75 gives 33 px on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        group.setPadding(pad, 0, pad, 0);
        return group;
    }

    private static ImageView image(Context context, LinearLayout parent) {
        ImageView view = new ImageView(context);
        view.setVisibility(GONE);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        parent.addView(view, new LinearLayout.LayoutParams(size, size));
        return view;
    }

    private static TextView text(Context context, LinearLayout parent) {
        TextView view = new TextView(context);
        view.setVisibility(GONE);
        view.setSingleLine(true);
        // Long text cannot wrap and grow the bar; it is cut at its end instead.
        view.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(view);
        return view;
    }

    /** Shows a text, an image URL or an image resource in one slot of the bar; null, "" or 0 hides it. */
    private void show(View view, Object content) {
        // Integer 0 counts as empty because no resource has id 0; such an Integer still takes the
        // setImageResource branch below, not the null branch, which only null and "" reach.
        boolean empty = content == null || "".equals(content) || Integer.valueOf(0).equals(content);
        view.setVisibility(empty ? GONE : VISIBLE);
        // Text slots are cast to CharSequence, so they must get a String or null; every text
        // setter here passes a String.
        if (view instanceof TextView) {
            ((TextView) view).setText((CharSequence) content);
        } else if (content instanceof Integer) {
            ((ImageView) view).setImageResource((Integer) content);
        } else if (empty) {
            ((ImageView) view).setImageDrawable(null);
        } else {
            // Any remaining non-empty content is a URL that Glide loads into the view, and the
            // image appears only once that load finishes.
            Glide.with(getContext()).load(content).into((ImageView) view);
        }
    }

    /** Dark text and the line on a light bar; only the back button and title. */
    public void setDefaultConfig() {
        // Leaves the left button and the title text as they are; it resets only the colours, the
        // line, both right buttons, the subtitle and the title images.
        setStyle(true);
        setBarLineHidden(false);
        setRightNull();
        setRight2Null();
        setSubTitleTv(null);
        setTitleLeftImage(null);
        setTitleRightImage(null);
    }

    /** Dark text for a light bar, or white text for a dark one. */
    public void setStyle(boolean isDark) {
        // Only text colours change; images and the bar's background keep theirs.
        int color = isDark ? Color.BLACK : Color.WHITE;
        for (TextView view : new TextView[]{leftText, titleText, subTitleText, rightText, right2Text}) {
            view.setTextColor(color);
        }
    }

    public void setStatusBarHeight(int height) {
        // Sets the whole padding, so it replaces any earlier height and keeps zero on the other
        // sides.
        row.setPadding(0, height, 0, 0);
    }

    public void setBarLineHidden(boolean hidden) {
        barLine.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * leftImage's parent is the left group, so a tap on the icon, the label or the padding around
     * them fires the listener.
     */
    public void setLeftListener(OnClickListener listener) {
        ((View) leftImage.getParent()).setOnClickListener(listener);
    }

    public void setRightListener(OnClickListener listener) { rightGroup.setOnClickListener(listener); }
    public void setRight2Listener(OnClickListener listener) { right2Group.setOnClickListener(listener); }
    /**
     * Only the title text reacts, not the subtitle or the rest of the title group.
     */
    public void setTitleClickListener(OnClickListener listener) { titleText.setOnClickListener(listener); }
    public void setTitleLeftImageClickListener(OnClickListener listener) { titleLeftImage.setOnClickListener(listener); }
    public void setTitleRightImageClickListener(OnClickListener listener) { titleRightImage.setOnClickListener(listener); }

    // One slot each; show() does the work.
    public void setLeftImageView(int resId) { show(leftImage, resId); }
    public void setLeftTextView(String text) { show(leftText, text); }
    public void setTitleTv(String title) { show(titleText, title); }
    public void setSubTitleTv(String subTitle) { show(subTitleText, subTitle); }
    public void setTitleLeftImage(String url) { show(titleLeftImage, url); }
    public void setTitleRightImage(String url) { show(titleRightImage, url); }
    public void setRightTextView(String text) { show(rightText, text); }
    public void setRightImageView(String url) { show(rightImage, url); }
    public void setRightImageView(int resId) { show(rightImage, resId); }
    public void setRight2TextView(String text) { show(right2Text, text); }
    public void setRight2ImageView(String url) { show(right2Image, url); }

    public void setRightTextViewVisibility(int visibility) {
        // Changes visibility only and bypasses show; the text stays, and a later setter recomputes
        // the visibility.
        rightText.setVisibility(visibility);
    }

    /** No right button. */
    public void setRightNull() {
        // null hides the text, and 0 hides the image and clears its drawable.
        show(rightText, null);
        show(rightImage, 0);
    }

    public void setRight2Null() {
        show(right2Text, null);
        show(right2Image, 0);
    }

    /** Where the page's menu drops down from. */
    public View getRightMenuView() {
        // Returns the whole right group, so a menu anchored to it lines up with whichever text or
        // image is shown there.
        return rightGroup;
    }
}
