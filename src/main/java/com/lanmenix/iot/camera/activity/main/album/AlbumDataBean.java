/*
 * Holds album entries: AlbumBean describes one photo or video file, and AlbumDataBean groups
 * several of them under a title and a time. Both classes order themselves newest first by their
 * time value, so sorting a list of groups or of items puts later ones at the head. A group reads
 * and writes its items' selection flags directly through isAllSelected and setAllSelected.
 */
package com.lanmenix.iot.camera.activity.main.album;

import java.util.Collections;
import java.util.List;

public class AlbumDataBean implements Comparable{
    private String title;
    private List<AlbumBean> items;
    /**
     * This group-level flag starts true and is separate from the per-item flags that isAllSelected
     * reads.
     */
    private boolean isSelected = true;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AlbumBean> getItems() {
        return items;
    }

    public void setItems(List<AlbumBean> items) {
        // The list is sorted in place, so it must not be null, and items added later are not kept
        // in order and need sorting again.
        this.items = items;
        Collections.sort(items);
    }

    /**
     * Returns true only if every item is selected, and also returns true for an empty list.
     */
    public boolean isAllSelected() {
        boolean ret = true;
        for(AlbumBean bean:items){
            ret &= bean.isSelected;
        }
        return ret;
    }

    public void setAllSelected(boolean selected) {
        for(AlbumBean bean:items){
            bean.isSelected = selected;
        }
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    /**
     * This is the ordering key used by compareTo.
     */
    private long mTime;

    /**
     * The arguments are swapped so that a larger time comes first: with this at 100 and the other
     * at 200, Long.compare(200, 100) is positive, so this sorts after the other. Null or another
     * type gives -1.
     */
    @Override
    public int compareTo(Object o) {
        if(o == null){
            return -1;
        }
        if(o instanceof  AlbumDataBean){
            return Long.compare(((AlbumDataBean)o).mTime, mTime);
        }
        return -1;
    }

    public static class AlbumBean implements Comparable{
        private boolean isSelected;
        private String fileName;
        private long time;
        private boolean isVideo;
        private String filePath;
        private long duration;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public boolean isVideo() {
            return isVideo;
        }

        public void setVideo(boolean video) {
            isVideo = video;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * Uses the same newest-first ordering as the group, keyed on time.
         */
        @Override
        public int compareTo(Object o) {
            if(o == null){
                return -1;
            }
            if(o instanceof  AlbumBean){
                return Long.compare(((AlbumBean)o).time, time);
            }
            return -1;
        }
    }
}
