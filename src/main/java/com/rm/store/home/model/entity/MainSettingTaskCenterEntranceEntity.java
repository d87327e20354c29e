/*
 * Task center entry point: a jump target plus a flag for showing it.
 */
package com.rm.store.home.model.entity;

import com.rm.store.common.entity.RmStoreCommonJumpEntity;

public class MainSettingTaskCenterEntranceEntity extends RmStoreCommonJumpEntity {
    public boolean showEntrance;
}
