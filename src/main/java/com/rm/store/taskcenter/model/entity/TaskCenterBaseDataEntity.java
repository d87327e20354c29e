/*
 * Holds shared task progress: an id, completed and expected points stored as numeric strings, and
 * an award type.
 */
package com.rm.store.taskcenter.model.entity;

public class TaskCenterBaseDataEntity {
    // 任务id（weekTaskId、integralDivideId）
    public String id = "";
    //  任务已完成积分
    public String taskNums = "0";
    //  任务预计完成的积分数
    public String taskIntegral = "0";

    // 0有礼品，1抽奖
    public int awardType;


}
