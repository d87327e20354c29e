package com.lanmenix.link.sport.odmframework;

import android.content.Context;

import com.lanmenix.link.sport.odmframework.presenter.PresenterCard;

import java.util.Map;

/**
 * Shared bus that holds the application context and the id-to-card map handed over by
 * MainBoard.start().
 */
public interface MainBus extends ODMCard {
     public Context getContext();
     public void setContext(Context context);

    /**
     * 打印日志
     *
     * @param message 输出日志
     */
    public void log(String message);
    /**
     * 打印日志
     * @param tag 日志标签
     * @param message 输出日志
     */
    void log(String tag, String message);

    /**
     *
     * 初始化模块
     *
     * @param mPresenters 模块ID与模块的映射
     */
     void initCards(Map<String, ODMCard> mPresenters);

    /**
     * 通过模块ID获取实例
     * @param id 模块id
     * @return 模块实例
     */
     public PresenterCard getPresenterById(String id);
}
