/*
 * Builds a centred confirm dialog whose layout depends on the content type: IMG_TEXT gets the
 * image layout, while TEXT and TITLE_TEXT get the title layout. Each constructor sets the content
 * view first, then looks up views, copies stored strings into them and attaches click handlers.
 * That order matters because each later step uses the views found first. Callers then fill in
 * text, image, progress and buttons through setters, and most of these ignore the call when the
 * chosen layout lacks the view. Button clicks only forward to the registered listeners; the dialog
 * does not dismiss itself.
 */
package com.lanmenix.link.sport.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.link.sport.R;

public class CommonDialog extends Dialog {
    private String messageStr, yesStr, noStr, titleStr;
    private TextView messageTv, yesTV, noTV, titleTv, lineTv, progressTv;
    private ImageView ivImage;
    private LinearLayout llYesNoLayout;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private onCheckBoxIgnoreListener onCheckBoxIgnoreListener;
    private Context context;
    /**
     * Defaults to IMG_TEXT, which the one-argument constructor relies on when it loads the image
     * layout.
     */
    private TYPE contentType = TYPE.IMG_TEXT;
    /**
     * Touching outside does not cancel by default; setCancelTouchOutside changes this.
     */
    private boolean isCancelOutside = false;
    private CheckBox ignoreCB;
    private int progress;

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.ls_dialog_custom_common);
        setCanceledOnTouchOutside(isCancelOutside);
        initView();
        initData();
        initEvent();
    }

    public CommonDialog(Context context, TYPE contentType) {
        super(context, R.style.dialog);
        this.context = context;
        getWindow().setGravity(Gravity.CENTER);
        this.contentType = contentType;
        // Any type other than IMG_TEXT, including TEXT, loads the text-title layout.
        if (this.contentType == TYPE.IMG_TEXT) {
            setContentView(R.layout.ls_dialog_custom_common);
        } else {
            setContentView(R.layout.ls_dialog_custom_text_title_common);
        }
        setCanceledOnTouchOutside(isCancelOutside);
        initView();
        initData();
        initEvent();
    }

    public void setYesTV(String yesTV) {
        if (this.yesTV != null) {
            this.yesTV.setText(yesTV);
        }
    }

    /**
     * Has no null check, so it relies on the layout providing the message view.
     */
    public String getMessage() {
        return messageTv.getText().toString();
    }

    public void setMessageGravity(int gravity) {
        if (messageTv != null) {
            messageTv.setGravity(gravity);
        }
    }

    /**
     * 设置取消按钮
     *
     * @param str
     * @param onNoOnclickListener
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // A null label hides this button and also the divider between the buttons. The listener is
        // stored either way.
        if (str != null) {
            this.noStr = str;
            noTV.setText(this.noStr);
            noTV.setVisibility(View.VISIBLE);
        } else {
            noTV.setVisibility(View.GONE);
            lineTv.setVisibility(View.GONE);
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * 设置确定按钮
     *
     * @param str
     * @param onYesOnclickListener
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        // Mirrors the cancel setter: a null label hides the confirm button and the divider, and
        // the listener is still stored.
        if (str != null) {
            this.yesStr = str;
            yesTV.setText(this.yesStr);
            yesTV.setVisibility(View.VISIBLE);
        } else {
            yesTV.setVisibility(View.GONE);
            lineTv.setVisibility(View.GONE);
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public void setCancelTouchOutside(boolean isCancelTouchOutside) {
        this.isCancelOutside = isCancelTouchOutside;
        setCanceledOnTouchOutside(isCancelOutside);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onCheckBoxIgnoreListener {
        void onCheckState(boolean isCheck);
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yesTV.setOnClickListener(view -> {
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesClick();
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        noTV.setOnClickListener(view -> {
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }
        });
        if (ignoreCB != null) {
            ignoreCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (onCheckBoxIgnoreListener != null) {
                    onCheckBoxIgnoreListener.onCheckState(isChecked);
                }
            });
        }
    }

    /**
     * 初始化界面显示的文字
     */
    private void initData() {
        // Only non-null strings are applied; otherwise the layout keeps its own text.
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yesTV.setText(yesStr);
        }
        if (noStr != null) {
            noTV.setText(noStr);
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        yesTV = findViewById(R.id.yes);
        noTV = findViewById(R.id.no);
        // Only the view matching the type is looked up. For TEXT that means neither the image nor
        // the title is found, so setImage and setTitleStr then do nothing.
        if (contentType == TYPE.IMG_TEXT) {
            ivImage = findViewById(R.id.iv_imge);
        } else if (contentType == TYPE.TITLE_TEXT) {
            titleTv = findViewById(R.id.titleTv);
        }
        lineTv = findViewById(R.id.line);
        messageTv = findViewById(R.id.message);
        progressTv = findViewById(R.id.progress_tv);
        llYesNoLayout = findViewById(R.id.ll_bottom_yesno);
    }

    public void setYesBtnEnable(boolean enable) {
        if (yesTV != null) {
            yesTV.setEnabled(enable);
        }
    }

    public void setImage(int resId) {
        if (ivImage != null) {
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(resId);
        }
    }

    public void setTitleStr(String title) {
        // The title is stored even when the layout has no title view.
        this.titleStr = title;
        if (titleTv != null) {
            titleTv.setText(titleStr);
        }
    }

    public void setMessage(String message) {
        this.messageStr = message;
        // Unlike most setters here, this one has no null guard on the view.
        messageTv.setText(messageStr);
    }

    public void setProgressTvVisiable(boolean isVisiable) {
        if (progressTv != null) {
            progressTv.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    public void setYesVisiable(boolean isVisiable) {
        if (yesTV != null) {
            yesTV.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    public void setNoVisiable(boolean isVisiable) {
        if (noTV != null) {
            noTV.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    public void setYesNoLayoutVisiable(boolean isVisiable) {
        if (llYesNoLayout != null) {
            llYesNoLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressTv != null) {
            // Shows the value as a percentage, so 42 becomes "42%". No range check is made.
            progressTv.setText(this.progress + "%");
        }
    }

    public void setProgressTv(String str) {
        if (progressTv != null) {
            progressTv.setText(str);
        }
    }

    public void setYesBtnStyle(int type) {
        // Style 0 gives a plain button with red text. Any other value gives the drawable
        // background with white text.
        if (type == 0) {
            yesTV.setBackground(null);
            yesTV.setTextColor(context.getResources().getColor(R.color.color_fe4747));
        } else {
            yesTV.setBackground(context.getResources().getDrawable(R.drawable.bt_bg_slector_192));
            yesTV.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    public void setIgnoreCBVisible(boolean isVisible) {
        if (ignoreCB != null) {
            ignoreCB.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean getCheckBoxIgnore() {
        // Reports unchecked when there is no checkbox.
        if (ignoreCB != null) {
            return ignoreCB.isChecked();
        }
        return false;
    }

    public void setOnCheckBoxIgnoreListener(onCheckBoxIgnoreListener onCheckBoxIgnoreListener) {
        // Fires only through the change handler attached in initEvent, which is added only when
        // the checkbox existed at that moment.
        CommonDialog.this.onCheckBoxIgnoreListener = onCheckBoxIgnoreListener;
    }

    public enum TYPE {
        TEXT, IMG_TEXT, TITLE_TEXT
    }
}
