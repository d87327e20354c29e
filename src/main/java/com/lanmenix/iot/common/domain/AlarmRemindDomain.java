/*
 * Holds one alarm reminder for a user and device: an optional id, an index, a title, a repeat-days
 * value, one timestamp and four flags. It maps these fields onto the AlarmItem methods. The year,
 * month, day, hour and minute of mDate are read and set through AlarmRemindUtils, and the
 * week-repeat array through DaysOfWeek, so every date or time setter rewrites the single mDate
 * value. The @Parcel annotation pairs the class with AlarmRemindDomain$$Parcelable, which creates
 * instances with the no-argument constructor and sets the fields by name. compareTo orders alarms
 * by time of day only.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.model.alarmreminder.AlarmRemindUtils;
import com.lanmenix.iot.common.model.alarmreminder.DaysOfWeek;

import java.util.Calendar;

import org.parceler.Parcel;

@Parcel
public class AlarmRemindDomain extends AlarmItem implements Cloneable {
    private String userId;
    private String deviceId;
    /**
     * Nullable. getAlarmId maps null to 0, and setAlarmId always stores a non-null value.
     */
    private Long mAlarmId;
    private int mAlarmIndex;
    private String mTitle;
    /**
     * Passed to DaysOfWeek to produce the week-repeat array; setWeekRepeat replaces it with the
     * value DaysOfWeek returns.
     */
    private int mDays;
    /**
     * Timestamp in milliseconds. compareTo and the AlarmRemindUtils date and time accessors take
     * their hour, minute and date values from it.
     */
    private long mDate;
    private boolean isOn;
    private boolean isSyncToServer;
    private boolean isSyncToDevice;
    private boolean isDeleted;

    @Override
    public AlarmRemindDomain clone() {
        AlarmRemindDomain o = null;
        try {
            // Object.clone copies the fields shallowly. If cloning throws, the stack trace is
            // printed and this same instance is returned.
            o = (AlarmRemindDomain) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            o = this;
        }
        return o;
    }

    public AlarmRemindDomain(String userId, String deviceId, Long mAlarmId, int mAlarmIndex, String mTitle, int mDays, long mDate, boolean isOn, boolean isSyncToServer, boolean isSyncToDevice, boolean isDeleted) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.mAlarmId = mAlarmId;
        this.mAlarmIndex = mAlarmIndex;
        this.mTitle = mTitle;
        this.mDays = mDays;
        this.mDate = mDate;
        this.isOn = isOn;
        this.isSyncToServer = isSyncToServer;
        this.isSyncToDevice = isSyncToDevice;
        this.isDeleted = isDeleted;
    }

    /**
     * Needed by the parcel wrapper's read, which creates an empty instance and then sets each
     * field.
     */
    public AlarmRemindDomain() {
    }

    @Override
    public int compareTo(AlarmItem o) {
        // Compares hour and minute in the default time zone, ignoring date and seconds. Against an
        // 8:00 alarm, 7:45 gives -1, 8:15 gives 1 and 8:00 gives 0. Any other AlarmItem type also
        // gives -1.
        if (o instanceof AlarmRemindDomain) {
            AlarmRemindDomain alarmRemindDomain = (AlarmRemindDomain) o;
            Calendar cloneCalendar = Calendar.getInstance();
            cloneCalendar.setTimeInMillis(mDate);

            int alarmHour = cloneCalendar.get(Calendar.HOUR_OF_DAY);
            int alarmMinute = cloneCalendar.get(Calendar.MINUTE);

            cloneCalendar.setTimeInMillis(alarmRemindDomain.getMDate());
            int another_alarmHour = cloneCalendar.get(Calendar.HOUR_OF_DAY);
            int another_alarmMinute = cloneCalendar.get(Calendar.MINUTE);
            int compareResult = alarmHour - another_alarmHour;
            if (compareResult > 0) {
                return 1;
            } else if (compareResult == 0) {
                return Integer.compare(alarmMinute - another_alarmMinute, 0);
            }
        }

        return -1;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public boolean isSyncToServer() {
        return isSyncToServer;
    }

    public void setSyncToServer(boolean syncToServer) {
        isSyncToServer = syncToServer;
    }

    public boolean isSyncToDevice() {
        return isSyncToDevice;
    }

    public void setSyncToDevice(boolean syncToDevice) {
        isSyncToDevice = syncToDevice;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public Long getMAlarmId() {
        return mAlarmId;
    }

    public void setMAlarmId(Long mAlarmId) {
        this.mAlarmId = mAlarmId;
    }

    public String getMTitle() {
        return mTitle;
    }

    public void setMTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getMDays() {
        return mDays;
    }

    public void setMDays(int mDays) {
        this.mDays = mDays;
    }

    public long getMDate() {
        return mDate;
    }

    public void setMDate(long mDate) {
        this.mDate = mDate;
    }


    @Override
    public boolean[] getWeekRepeat() {
        return new DaysOfWeek(this.mDays).getBooleanArray();
    }

    @Override
    public void setWeekRepeat(boolean[] weekRepeat) {
        // The current mDays seeds DaysOfWeek, and the result of setBooleanArray replaces mDays.
        this.mDays = new DaysOfWeek(this.mDays).setBooleanArray(weekRepeat);
    }

    @Override
    public int getAlarmId() {
        // intValue keeps only the low 32 bits, so an id outside the int range comes back changed.
        if (mAlarmId != null) {
            return mAlarmId.intValue();
        }
        return 0;
    }

    @Override
    public int getAlarmType() {
        return 0;
    }

    @Override
    public void setAlarmId(int alarmId) {
        this.mAlarmId = (long) alarmId;
    }

    @Override
    public int getAlarmSnoozeDuration() {
        return 0;
    }

    @Override
    public void setAlarmSnoozeDuration(int snoozeDuration) {

    }

    @Override
    public int getAlarmStatus() {
        return 0;
    }

    @Override
    public void setAlarmType(int alarmType) {

    }

    @Override
    public void setAlarmStatus(int status) {

    }

    @Override
    public int getAlarmHour() {
        return AlarmRemindUtils.getHour(this);
    }

    @Override
    public void setAlarmHour(int hour) {
        // AlarmRemindUtils computes a new timestamp from this alarm and the given hour. Storing it
        // in mDate applies the change, and the other date setters work the same way.
        this.setMDate(AlarmRemindUtils.setHour(this, hour));
    }

    @Override
    public int getAlarmMinute() {
        return AlarmRemindUtils.getMinute(this);
    }

    @Override
    public void setAlarmMinute(int minute) {
        this.setMDate(AlarmRemindUtils.setMinute(this, minute));
    }

    /**
     * Same isOn flag as isOn() and getIsOn(), under the AlarmItem name.
     */
    @Override
    public boolean getOn_off() {
        return isOn();
    }

    @Override
    public void setOn_off(boolean on_off) {
        this.setOn(on_off);
    }

    @Override
    public boolean isSyn() {
        // Maps to the device sync flag, not to isSyncToServer.
        return this.isSyncToDevice();
    }

    @Override
    public void setSyn(boolean syn) {
        this.setSyncToDevice(syn);
    }

    @Override
    public int getYear() {
        return AlarmRemindUtils.getYear(this);
    }

    @Override
    public void setYear(int year) {
        this.setMDate(AlarmRemindUtils.setYear(this, year));
    }

    @Override
    public int getMonth() {
        return AlarmRemindUtils.getMonth(this);
    }

    @Override
    public void setMonth(int month) {
        this.setMDate(AlarmRemindUtils.setMonth(this, month));
    }

    @Override
    public int getDay() {
        return AlarmRemindUtils.getDay(this);
    }

    @Override
    public void setDay(int day) {
        this.setMDate(AlarmRemindUtils.setDay(this, day));
    }

    @Override
    public boolean isDelete() {
        // Same isDeleted flag that isDeleted() and getIsDeleted() return.
        return isDeleted;
    }

    @Override
    public void setDelete(boolean delete) {
        isDeleted = delete;
    }

    @Override
    public int getAlarmIndex() {
        return mAlarmIndex;
    }

    @Override
    public void setAlarmIndex(int alarmIndex) {
        this.mAlarmIndex = alarmIndex;
    }

    /**
     * The getIs and setIs pairs below reach the same fields as the is and set methods above, so
     * either name changes the same state.
     */
    public boolean getIsOn() {
        return isOn;
    }

    public void setIsOn(boolean on) {
        isOn = on;
    }

    public boolean getIsSyncToServer() {
        return isSyncToServer;
    }

    public void setIsSyncToServer(boolean syncToServer) {
        isSyncToServer = syncToServer;
    }

    public boolean getIsSyncToDevice() {
        return isSyncToDevice;
    }

    public void setIsSyncToDevice(boolean syncToDevice) {
        isSyncToDevice = syncToDevice;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    @Override
    public String toString() {
        return "AlarmRemindDomain{" +
                "userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", mAlarmId=" + mAlarmId +
                ", mAlarmIndex=" + mAlarmIndex +
                ", mTitle='" + mTitle + '\'' +
                ", mDays=" + mDays +
                ", mDate=" + mDate +
                ", isOn=" + isOn +
                ", isSyncToServer=" + isSyncToServer +
                ", isSyncToDevice=" + isSyncToDevice +
                ", isDeleted=" + isDeleted +
                '}';
    }

    /**
     * Same field as getAlarmIndex and setAlarmIndex.
     */
    public int getMAlarmIndex() {
        return mAlarmIndex;
    }

    public void setMAlarmIndex(int mAlarmIndex) {
        this.mAlarmIndex = mAlarmIndex;
    }
}
