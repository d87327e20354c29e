package com.rm.store.taskcenter.model.entity;

import java.util.List;

/**
 * The task centre data: sign-in and tasks.
 */
public class TaskDataEntity {
    public int awardType;
    public String taskName = "";
    public String integral = "";
    public String flowId = "";
}
