/*
 * Callback payload carrying usage time records, given at construction and replaceable through the
 * setter.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.UseTime;

import java.util.List;

public class UseTimeData extends BaseCallbackData {

    private List<UseTime> useTimeList;

    public UseTimeData(List<UseTime> useTimeList) {
        this.useTimeList = useTimeList;
    }

    public List<UseTime> getUseTimeList() {
        return useTimeList;
    }

    public void setUseTimeList(List<UseTime> useTimeList) {
        this.useTimeList = useTimeList;
    }
}
