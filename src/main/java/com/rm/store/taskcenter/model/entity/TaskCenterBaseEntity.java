/*
 * Row model for the task center list: adapterType picks the row layout and defaults to 2, and the
 * header payload fields stay null unless filled.
 */
package com.rm.store.taskcenter.model.entity;

import com.rm.store.common.widget.recommend.entity.RecommendEntity;

public class TaskCenterBaseEntity extends RecommendEntity {

    public TaskCenterBaseEntity() {
        this.adapterType = 2;
    }

    public PointMessageEntity pointMessageEntity;

    public DivideDetailEntity divideDetailEntity;

    public WeekTaskMessageEntity weekTaskMessageEntity;

    public String centerBannerImage;
}
