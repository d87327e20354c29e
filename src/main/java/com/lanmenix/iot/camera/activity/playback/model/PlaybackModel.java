/*
 * Bridges the presenter and the playback data manager for the calendar. Month queries are
 * forwarded to the data manager, and month results return through a registered listener to
 * presenter.showCalendar unless callbacks are ignored or the model is released.
 */
package com.lanmenix.iot.camera.activity.playback.model;

import com.lanmenix.iot.camera.activity.playback.presenter.IPlaybackPresenter;

import java.util.List;

public class PlaybackModel implements IPlaybackModel{

    private IPlaybackPresenter presenter;

    /**
     * Kept in a field so release removes the same instance that was registered.
     */
    private PlaybackDataManager.Consumer3<Integer, Integer, List<Integer>> dayListener;

    private boolean ignoreCallbacks;

    private IPlaybackDataManager dataManager;

    /**
     * PlaybackModel 构造函数，Presenter与业务相关，Model与数据相关
     *
     * @param presenter          播放功能的业务逻辑处理者
     * @param dataManager        播放数据管理类
     */
    public PlaybackModel(IPlaybackPresenter presenter, IPlaybackDataManager dataManager) {
        this.presenter = presenter;
        this.dataManager = dataManager;

        registerDataListener();
    }

    /**
     * 注册数据监听
     */
    private void registerDataListener() {
        dayListener = this::onMonthRecordsChanged;
        dataManager.addMonthListener(dayListener);
    }

    /**
     * 月录像信息变动回调
     */
    private void onMonthRecordsChanged(Integer year, Integer month, List<Integer> days) {
        // Results still arrive while ignored; they are simply not shown.
        if (ignoreCallbacks) {
            return;
        }

        if (presenter != null) {
            presenter.showCalendar(year, month, days);
        }
    }

    @Override
    public void queryMonthRecords(int year, int month) {
        // 查询对应年份月份的录像信息
        dataManager.queryMonthRecords(year, month);
    }

    @Override
    public void setIgnoreCallbacks(boolean ignore) {
        ignoreCallbacks = ignore;
    }

    @Override
    public void release() {
        dataManager.removeMonthListener(dayListener);

        // Nulling the presenter stops a month callback already in flight from reaching it.
        this.presenter = null;
    }
}
