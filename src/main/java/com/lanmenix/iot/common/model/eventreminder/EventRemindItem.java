/*
 * Holds one event reminder (an id, a title, a long date and a repeat mode) and moves it between
 * Android components as a Parcelable. writeToParcel writes the four fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * must change together. compareTo ranks reminders by date alone, so sorting puts the earliest date
 * first.
 */
package com.lanmenix.iot.common.model.eventreminder;

import android.os.Parcel;
import android.os.Parcelable;

public class EventRemindItem implements Parcelable,Comparable<EventRemindItem>{
    private int mEentId;
    private String mTitle;
    private long mDate;
    private Repeat mRepeat;

    /**
     * Orders by mDate, earliest first. Equal dates give 0.
     */
    @Override
    public int compareTo(EventRemindItem o) {
       int rel=0;
       if(mDate>o.getmDate()){
           rel=1;
       }else if(mDate<o.getmDate()){
           rel=-1;
       }
       return rel;
    }

    /**
     * Each constant's int value equals its ordinal (ONE_TIME is 0, ANNUALLY is 4), but parceling
     * uses ordinal(), so reordering constants changes how parceled values decode.
     */
    public static enum Repeat {
        ONE_TIME(0), DAILY(1), WEEKLY(2), MONTHLY(3), ANNUALLY(4);
        Repeat(int repeat) {
            this.repeat = repeat;
        }

        public int toInt() {
            return repeat;
        }

        int repeat;
    }

    public EventRemindItem() {

    }

    /**
     * Unlike the no-arg constructor, which leaves mRepeat null, this sets ONE_TIME so the item can
     * be parceled at once.
     */
    public  static  EventRemindItem getDefault(){
        EventRemindItem eventRemindItem= new EventRemindItem();
        eventRemindItem.setmRepeat(Repeat.ONE_TIME);
        return eventRemindItem;
    }
    protected EventRemindItem(Parcel in) {
        mEentId = in.readInt();
        mTitle = in.readString();
        mDate = in.readLong();
        // The int is an ordinal, so 2 maps to WEEKLY; a value outside 0..4 throws
        // ArrayIndexOutOfBoundsException.
        mRepeat=Repeat.values()[in.readInt()];
    }

    public static final Creator<EventRemindItem> CREATOR = new Creator<EventRemindItem>() {
        @Override
        public EventRemindItem createFromParcel(Parcel in) {
            return new EventRemindItem(in);
        }

        @Override
        public EventRemindItem[] newArray(int size) {
            return new EventRemindItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEentId);
        dest.writeString(mTitle);
        dest.writeLong(mDate);
        // mRepeat must be non-null here, or ordinal() throws NullPointerException.
        dest.writeInt(mRepeat.ordinal());
    }

    public int getmEentId() {
        return mEentId;
    }

    public void setmEentId(int mEentId) {
        this.mEentId = mEentId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public Repeat getmRepeat() {
        return mRepeat;
    }

    public void setmRepeat(Repeat mRepeat) {
        this.mRepeat = mRepeat;
    }

    public long getmDate() {
        return mDate;
    }

    public void setmDate(long mDate) {
        this.mDate = mDate;
    }
}
