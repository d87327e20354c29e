/*
 * Contract for a verification-code input: implementers accept the digit count, spacing, colours
 * and bottom line height, and report edits and completion through the nested listener.
 */
package com.lanmenix.link.sport.modules.devicebind.view;

/**
 * 验证码接口
 */
public interface VerificationAction {
    /**
     * 设置验证码的位数
     *
     * @param maximum 位数
     */
    void setFigures(int maximum);


    void setVerCodeMargin(int margin);

    /**
     * 设置选中的边框的背景色
     */
    void setSelectedBackgroundColor(int color);

    /**
     * 设置验证码选中状态的边框色
     */
    void setBottomSelectedColor(int color);

    /**
     * 设置验证码未选中状态的边框色
     */
    void setBottomNormalColor(int color);

    void setBottomLineHeight(int height);

    /**
     * 验证码输入的监听
     */
    interface OnVerificationCodeChangedListener {
        /**
         * Receives the entered code once input is complete.
         */
        void onInputCompleted(CharSequence s);

        void onVerCodeChanged(CharSequence s, int start, int before, int count);
    }

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);
}
