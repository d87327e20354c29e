/*
 * Screen contract for sport history. A caller sets the loading and refresh state and shows an
 * empty view, a title, a date and a page. It also fills in yearly and all-time summaries, dated
 * history items and text messages.
 */
package com.lanmenix.link.location.sport.view;

import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.link.location.sport.model.SportReportAllSummaryBean;
import com.lanmenix.link.location.sport.model.SportReportYearSummaryBean;

public interface ISportHistoryView extends IBaseView {

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void showEmptyView();

    void showTitle(String title);

    void showDate(String month);

    void showPage(int position);


    void showYearSummary(int type, SportReportYearSummaryBean summaryBean); // 年份的总数据

    void showHistoryItem(int type, String dateString);

    void showAllSummary(SportReportAllSummaryBean allSummaryBean); // 全部的总数据
    void showMessage(String text);


}
