/*
 * A Serializable bean for one drag-list row: a name string resource, a checked flag, unselected
 * and selected icon resources, a ModelType and a sort index. ModelType is an interface, so callers
 * define their own kinds. The adapter uses its deletable() to decide whether to show the delete
 * icon.
 */
package com.lanmenix.iot.common.widgets.draglist;

import java.io.Serializable;

/**
 * 拖拽列表中单项数据结构的基类，以及基本类型的定义
 */
public class DragListModelData implements Serializable {

    /** 文字描述 */
    private int nameRes;

    /** 单项状态 */
    private boolean isChecked;

    /** 未选中状态图标 */
    private int unselImageId;

    /** 选中状态图标 */
    private int selImageId;

    /** 单项类型：允许扩展 */
    public interface ModelType {
        public int getType();
        /**
         * When false, the adapter hides the delete icon in display mode 0.
         */
        public boolean deletable();
    }

    /** 单项类型：当前model的类型 */
    private ModelType modelType;

    /** 排序权 */
    private int sortIntex;

    public ModelType getModelType() {
        return modelType;
    }

    /**
     * Must be set before the row is bound in display mode 0, because the adapter calls deletable()
     * on it. ModelType does not extend Serializable, so serializing this object also needs a
     * serializable implementation.
     */
    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getUnselImageId() {
        return unselImageId;
    }

    public void setUnselImageId(int unselImageId) {
        this.unselImageId = unselImageId;
    }

    public int getSelImageId() {
        return selImageId;
    }

    public void setSelImageId(int selImageId) {
        this.selImageId = selImageId;
    }

    public int getSortIntex() {
        return sortIntex;
    }

    public void setSortIntex(int sortIntex) {
        this.sortIntex = sortIntex;
    }

}
