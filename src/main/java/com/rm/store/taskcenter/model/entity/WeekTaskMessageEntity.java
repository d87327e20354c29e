/*
 * Groups task-centre tasks in four lists by kind (day, week, once, repeat) with base data and
 * totals; the lists start as null, while the count and total strings start empty.
 */
package com.rm.store.taskcenter.model.entity;

import java.util.List;

/**
 * A weekly task message of the task centre.
 */
public class WeekTaskMessageEntity {
    public List<TaskMessageEntity> dayTask;
    public List<TaskMessageEntity> weekTasks;
    public List<TaskMessageEntity> onceTasks;
    public List<TaskMessageEntity> repeatTasks;
    public List<TaskCenterBaseDataEntity> baseData;
    public String completedNum = "";
    public String totalTaskNum = "";
    public String integralTotal = "";
    public String growthTotal = "";
}
