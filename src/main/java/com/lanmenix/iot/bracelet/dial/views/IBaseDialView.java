/*
 * Callback contract for a dial screen view. Every method has a default body, so an implementer
 * overrides only the events it handles: list loading, server faces arriving, index changes, and
 * save or delete results. The defaults do nothing, and getDialId returns -1 unless it is
 * overridden.
 */
package com.lanmenix.iot.bracelet.dial.views;

import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface IBaseDialView extends IBaseView {
    /**
     * @return 当前表盘是已安装表盘 服务器表盘【Integer】
     */
    default Integer getDialId() {
        return -1;
    }

    /**
     * 服务器表盘列表加载完毕回调
     */
    default void onServerFacesLoaded(List<ServerFaceBean> dataSource) {

    }

    /**
     * 当前显示表盘 索引变化
     */
    default void onDialIndexChanged(int index) {

    }

    /**
     * 加载表盘列表
     */
    default void onLoadStart() {
    }

    default void onLoadComplete() {
    }

    /**
     * 表盘保存成功
     */
    default void onSaveSuccess() {

    }

    /**
     * 表盘保存 失败
     */
    default void onSaveFailed() {

    }

    /**
     * 表盘删除成功
     */
    default void onDeleteSuccess() {
    }
}
