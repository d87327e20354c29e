/*
 * Receives statistics events as an id and a label, optionally with a map of string parameters.
 */
package com.rm.base.rule.statistics;

import java.util.Map;

public interface OnStatisticsEventListener {

    public void onEvent(String id, String label);


    public void onEventWithParams(String id, String label, Map<String, String> params);

}
