/*
 * Adds sort-screen callbacks to IBaseDialView, all with empty defaults: enabling sorting, showing
 * the list, and save success or failure.
 */
package com.lanmenix.iot.bracelet.dial.views;

import com.lanmenix.iot.common.model.dials.ServerFaceListBean;

import java.util.List;

public interface IDialSortListView extends IBaseDialView {
    default void setSortEnabled(boolean enabled) {

    }

    default void showSortList(List<ServerFaceListBean> dataSource) {

    }
    default void onSortSaved() {

    }
    default void onSortFailed(){

    }
}
