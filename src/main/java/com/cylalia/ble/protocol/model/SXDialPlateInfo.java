/*
 * Holds the watch's dial list as reported: total and internal counts, the fixed count, the running
 * dial id and the ordered dial ids.
 */
package com.cylalia.ble.protocol.model;

import java.util.List;

public class SXDialPlateInfo
{
    public int all_num;//所有表盘数
    public int used_num;//内部应用数（当内部应用数>0时，正常的表盘数=所有表盘数-内部应用数，在列表显示时需要把后面的几个内部应用减去）
    public int fix_watch_num;//固定表盘数
    public int run_id;//手表正在运行的id，请根据这个id在watch_id中查出在列表中的位置
    /**
     * Null until assigned, since the constructor sets nothing; with all_num 10 and used_num 2,
     * only the first 8 ids are normal dials.
     */
    public List<Integer> watch_id;//列表中表盘的id

    public SXDialPlateInfo()
    {
    }

    @Override
    public String toString()
    {
        return "SXDialPlateInfo{" +
                "all_num=" + all_num +
                ", used_num=" + used_num +
                ", fix_watch_num=" + fix_watch_num +
                ", run_id=" + run_id +
                ", watch_id=" + watch_id +
                '}';
    }
}
