/*
 * Generic detail-page view contract for showing one data item of type T with its date, the page
 * count and selection, and goal completion. showDataModel has an empty default, so implementers
 * can ignore the chart model.
 */
package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.vo.GoalCompleVo;

import java.util.List;

public interface IDetailView<T> extends IBaseView {
    void showDataItem(int index, T dataVo, String healthDate);

    void showPageCount(int pageCount);

    void showSelectedPage(int selectPageIndex);

    void showGoalCompletion(List<GoalCompleVo> goalCompleVoList);

    default void showDataModel(T dataVo, String healthDate, DataModel model) {

    }
}
