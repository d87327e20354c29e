/*
 * Carries point data: the task list, a string-keyed map for tomorrow's tasks, available points,
 * growth, and the deductible amounts as floats.
 */
package com.rm.store.taskcenter.model.entity;

import java.util.HashMap;
import java.util.List;

/**
 * A points message of the task centre.
 */
public class PointMessageEntity {
    public List<TaskDataEntity> taskData;
    public HashMap<String,String> tomorrowTaskMap;
    public long availablePoints;
    public float remainDeductibleAmount;
    public float deductibleAmount;
    public int conversionDisplay;
    public long growth;
}
