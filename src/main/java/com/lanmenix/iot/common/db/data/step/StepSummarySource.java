/*
 * Supplies the step-summary DAO, a current-user default condition, and range conditions used by
 * StepSummarySourceHelper.
 */
package com.lanmenix.iot.common.db.data.step;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.StepSummaryDomain;
import com.lanmenix.iot.common.domain.StepSummaryDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 类描述：步数汇总 DateSource
 *
 */
public class StepSummarySource extends BaseDBDataSource<StepSummaryDomain> {

    @Override
    public AbstractDao<StepSummaryDomain, ?> getDao() {
        return DongHaDao.getInstance().getSession().getStepSummaryDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(StepSummaryDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId()));
        return conditions;
    }

    public static WhereCondition whereFromDate(long fromDate) {
        // le gives FromDate <= fromDate; paired with EndDate >= endDate it selects rows whose
        // range covers the requested one, so a row for 100 to 200 matches 120 to 180 but not 90 to
        // 180.
        return StepSummaryDomainDao.Properties.FromDate.le(fromDate);
    }

    public static WhereCondition whereEndDate(long endDate) {
        // ge is inclusive, so a row ending exactly at endDate still matches.
        return StepSummaryDomainDao.Properties.EndDate.ge(endDate);
    }


}
