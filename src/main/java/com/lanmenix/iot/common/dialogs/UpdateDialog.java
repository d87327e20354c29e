/*
 * Provides a centered update dialog whose panel, title, version line, scrollable message and two
 * buttons are configured through setters after construction. Both constructors build the views at
 * once and hide the icon, the version line and both buttons. setVersionText reveals the version,
 * and each button appears only when it is given a non-null click listener. Each setter returns the
 * view it changed, so callers can adjust it further.
 */
package com.lanmenix.iot.common.dialogs;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.R;

public class UpdateDialog extends WrapWinowHeightDialog {

    private RelativeLayout panel;
    private ImageView   iconView;
    private TextView    titleView;
    private TextView    versionView;
    private TextView    messageView;
    private TextView    updateButton;
    private TextView    exitButton;
    private Context activity;

    public UpdateDialog(Context context) {
        this(context, R.style.lib_dialog);
        // The context must be an Activity, because the cast throws ClassCastException otherwise.
        // The two-argument constructor skips the cast and leaves this field null.
        activity = (Activity)context;
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        Window theDialogWindow = getWindow();
        theDialogWindow.setGravity(Gravity.CENTER);

        // 设置Dialog内容视图
        setContentView(R.layout.lib_device_down_dialog_layout);

        panel = findViewById(R.id.ota_update_panel);

        // 设置Dialog里面内容视图的属性
        iconView = findViewById(R.id.ota_update_icon);
        iconView.setVisibility(View.GONE);

        titleView = findViewById(R.id.ota_update_title);

        versionView = findViewById(R.id.ota_update_version);
        versionView.setVisibility(View.GONE);

        messageView = findViewById(R.id.ota_update_msg);
        // Lets a message longer than the view's height scroll inside it.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        updateButton = findViewById(R.id.ota_update_btn_update);
        updateButton.setVisibility(View.GONE);

        exitButton = findViewById(R.id.ota_update_btn_exit);
        exitButton.setVisibility(View.GONE);
    }

    /**
     * 设置面板的布局参数
     *
     * @param layoutParams 布局参数，为 null 时不修改
     * @return 返回修改布局后的面板
     */
    public RelativeLayout setPanelLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (layoutParams != null)
            panel.setLayoutParams(layoutParams);
        return panel;
    }

    /**
     * 设置标题
     *
     * @param title 设置内容
     * @param gravity 方向
     * @return 返回标题视图
     */
    public TextView setTitleText(String title, int gravity) {
        // findViewById returns null only if the layout lacks this id, which is the only case the
        // null check covers.
        if (titleView != null) {
            titleView.setText(title);
            titleView.setGravity(gravity);
        }
        return titleView;
    }

    /**
     * 设置版本号
     *
     * @param version 新版本号
     * @param gravity 方向
     * @return 返回版本号视图
     */
    public TextView setVersionText(String version, int gravity) {
        // Calling this is what makes the version line visible, since initViews hides it.
        if (versionView != null) {
            versionView.setVisibility(View.VISIBLE);
            versionView.setText(version);
            versionView.setGravity(gravity);
        }
        return versionView;
    }

    /**
     * 设置消息说明
     *
     * @param message 说明内容
     * @param gravity 方向
     * @return 返回消息视图
     */
    public TextView setMessageText(String message, int gravity) {
        if (messageView != null) {
            messageView.setText(message);
            messageView.setGravity(gravity);
        }
        return messageView;
    }

    /**
     * 设置取消属性
     *
     * @param cancel 设置点击空白处是否消失
     * @param cancelable 设置返回键时是否消失
     */
    public void configureDismissal(boolean cancel, boolean cancelable) {
        setCanceledOnTouchOutside(cancel);
        setCancelable(cancelable);
    }

    /**
     * 设置升级按钮
     *
     * @param message 按钮文字
     * @param listener 监听器
     * @return 返回升级按钮
     */
    public TextView setUpdateButton(String message, final Consumer<View> listener) {
        // A null listener leaves the button hidden and without a new click handler, though its
        // text is still set. A non-null listener shows the button and receives the clicked view.
        if (listener != null) {
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setOnClickListener(v -> listener.accept(v));
        }
        updateButton.setText(message);
        return updateButton;
    }

    /**
     * 设置退出按钮
     *
     * @param message 按钮文字
     * @param listener 监听器
     * @return 返回退出按钮
     */
    public TextView setExitButton(String message, final Consumer<View> listener) {
        // Same rule as the update button: only a non-null listener makes this button visible.
        if (listener != null) {
            exitButton.setVisibility(View.VISIBLE);
            exitButton.setOnClickListener(v -> listener.accept(v));
        }
        exitButton.setText(message);
        return exitButton;
    }

}
