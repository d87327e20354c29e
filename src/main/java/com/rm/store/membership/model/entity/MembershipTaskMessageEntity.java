/*
 * Groups task-centre entries by recurrence into four lists filled from JSON. The emptiness check
 * looks only at the daily and repeat lists.
 */
package com.rm.store.membership.model.entity;

import com.rm.store.taskcenter.model.entity.TaskMessageEntity;

import java.util.List;

public class MembershipTaskMessageEntity {

    // 以下为任务中心列表
    public List<TaskMessageEntity> onceTasks; // 一次性任务
    public List<TaskMessageEntity> dayTask; // 每日任务
    public List<TaskMessageEntity> weekTasks; // 每周任务
    public List<TaskMessageEntity> repeatTasks; // 重复任务

    /**
     * True when dayTask or repeatTasks has at least one entry; onceTasks and weekTasks do not
     * affect the result.
     */
    public boolean isNotEmpty() {
        return checkNotEmpty(dayTask) || checkNotEmpty(repeatTasks);
    }

    /**
     * Treats a null list the same as an empty one.
     */
    private boolean checkNotEmpty(List<TaskMessageEntity> list) {
        boolean isNotEmpty = false;
        if (list != null && !list.isEmpty()) {
            isNotEmpty = true;
        }
        return isNotEmpty;
    }
}
