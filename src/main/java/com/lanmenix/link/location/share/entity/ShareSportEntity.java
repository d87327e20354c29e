/*
 * Mutable, serializable record for one share-card choice: an item type, poster and data-view
 * resource ids, a preview resource id that picks the cell layout, and a checked flag. The
 * fragments set the flag on whichever cell is currently selected.
 */
package com.lanmenix.link.location.share.entity;

import java.io.Serializable;

public class ShareSportEntity implements Serializable {
    /**
     * The fragments read -101 as the add-photo tile, -100 as the user's own photo and 0 as a stock
     * poster.
     */
    private int itemType;
    private int posterResource;
    private int dataViewResource;
    private int preViewDataViewResource;
    /**
     * Drives only the visibility of the selection mark when a cell is rebound.
     */
    private boolean isChecked;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getPosterResource() {
        return posterResource;
    }

    public void setPosterResource(int posterResource) {
        this.posterResource = posterResource;
    }

    public int getDataViewResource() {
        return dataViewResource;
    }

    public void setDataViewResource(int dataViewResource) {
        this.dataViewResource = dataViewResource;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getPreViewDataViewResource() {
        return preViewDataViewResource;
    }

    public void setPreViewDataViewResource(int preViewDataViewResource) {
        this.preViewDataViewResource = preViewDataViewResource;
    }

    @Override
    public String toString() {
        return "ShareSportEntity{" +
                "itemType=" + itemType +
                ", posterResource=" + posterResource +
                ", dataViewResource=" + dataViewResource +
                ", preViewDataViewResource=" + preViewDataViewResource +
                ", isChecked=" + isChecked +
                '}';
    }
}
