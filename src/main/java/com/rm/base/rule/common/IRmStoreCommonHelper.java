/*
 * Contract for a helper that is handed two listeners through setters, one for statistics events
 * and one for activity start events.
 */
package com.rm.base.rule.common;

import com.rm.base.rule.start.OnActivityStartListener;
import com.rm.base.rule.statistics.OnStatisticsEventListener;

public interface IRmStoreCommonHelper {

    void setOnStatisticsEventListener(OnStatisticsEventListener onStatisticsEventListener);

    void setOnActivityStartListener(OnActivityStartListener onActivityStartListener);

}
