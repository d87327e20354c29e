/*
 * Contract with one method, which takes a listener for statistics events.
 */
package com.rm.base.rule.pay;

import com.rm.base.rule.statistics.OnStatisticsEventListener;

public interface HeyTapPayHelperParent {

    public void setStatisticsEventListener(OnStatisticsEventListener onStatisticsEventListener);

}
