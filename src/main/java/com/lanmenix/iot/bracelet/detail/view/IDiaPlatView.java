package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.widgets.draglist.DragListModelData;

import java.util.List;

/**
 * Only progress display is mandatory; the list, visibility, selection and nap-section callbacks
 * default to no-ops.
 */
public interface IDiaPlatView extends IBaseView {
    void showProgress();

    void hideProgress();

    default void showDragList(List<DragListModelData> list){

    }

    default void setVisible(boolean visible){

    }


    default void setSelected(boolean selected){

    }

    default void setNapSettingVisible(boolean visible){

    }
}
