/*
 * Reads step-summary rows and folds several into one by joining their JSON content arrays. It also
 * saves or deletes rows by covering date range. All calls go through one lazily created
 * t_step_summary data source, with results sent back through ObservableUtils.
 */
package com.lanmenix.iot.common.db.data.step;

import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.StepSummaryDomain;
import com.lanmenix.iot.common.rx.ObservableUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.List;

/**
 * 类描述：步数汇总数据源帮助类
 *
 */
public class StepSummarySourceHelper {

    /**
     * Set once by the double-checked lock in getDataSource; volatile so the unlocked read sees a
     * fully built instance.
     */
    private static volatile ILocalDataSource<StepSummaryDomain> dataSource = null;

    private static ILocalDataSource<StepSummaryDomain> getDataSource() {
        if (dataSource == null) {
            synchronized (StepSummarySourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(StepSummarySource.class, "t_step_summary");
                }
            }
        }
        return dataSource;
    }

    public static Observable<StepSummaryDomain> queryMerged() {
        return getDataSource().findAll(null)
                .map((Function<List<StepSummaryDomain>, StepSummaryDomain>) list -> {
                    StepSummaryDomain summaryDomain;
                    if (list != null && list.size() > 0) {
                        // The first row is taken out and used as the accumulator, so it is not
                        // joined with itself; only the in-memory object changes, and nothing here
                        // writes it back.
                        summaryDomain = list.remove(0);
                        for (StepSummaryDomain domain : list) {
                            // Drops the running array's closing bracket and turns the next array's
                            // opening bracket into a comma: "[1,2]" and "[3]" give "[1,2" + ",3]"
                            // = "[1,2,3]".
                            String result = summaryDomain.getContent().replace("]", "") + domain.getContent().replace("[", ",");
                            summaryDomain.setContent(result);
                        }
                     return summaryDomain;
                    }
                    return null;
                }).as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<StepSummaryDomain> queryMergedByRange(String deviceId, long fromDate, long endDate) {
        // Only rows whose stored range covers fromDate to endDate are folded together, the same
        // way as in queryMerged.
        return getDataSource().findAll(Arrays.asList(
                StepSummarySource.whereFromDate(fromDate),
                StepSummarySource.whereEndDate(endDate)
                ))
                .map((Function<List<StepSummaryDomain>, StepSummaryDomain>) list -> {
                    StepSummaryDomain summaryDomain;
                    if (list != null && list.size() > 0) {
                        summaryDomain = list.remove(0);
                        for (StepSummaryDomain domain : list) {
                            String result = summaryDomain.getContent().replace("]", "") + domain.getContent().replace("[", ",");
                            summaryDomain.setContent(result);
                        }
                        return summaryDomain;
                    }
                    return null;
                }).as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<Boolean> save(final StepSummaryDomain stepSummaryDomain) {
        // Uses the covering-range conditions, so a stored row with a wider range spanning the new
        // one's dates is matched, as well as one with the same range.
        return getDataSource().upsert(
                stepSummaryDomain,
                Arrays.asList(
                        StepSummarySource.whereFromDate(stepSummaryDomain.getFromDate()),
                        StepSummarySource.whereEndDate(stepSummaryDomain.getEndDate())),
                i -> i
        ).as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<Boolean> delete(final StepSummaryDomain stepSummaryDomain) {
        // Deletes rows matching the covering-range conditions, so removing 120 to 180 also hits a
        // stored 100 to 200 row.
        return getDataSource().delete(Arrays.asList(
                StepSummarySource.whereFromDate(stepSummaryDomain.getFromDate()),
                StepSummarySource.whereEndDate(stepSummaryDomain.getEndDate())
        ))
                .as(ObservableUtils.ioToMainConverter());
    }

}
