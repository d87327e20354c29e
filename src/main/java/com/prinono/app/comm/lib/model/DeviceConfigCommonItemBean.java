/*
 * Holds one device configuration as plain values: int switches on the outer object plus ten inner
 * holder classes for notices, do-not-disturb, units, heart-rate interval, heart-rate mode,
 * long-sit, sport setting, up-hand gesture, alarms and sport type display. Callers fill it through
 * grouped all-in-one setters or single-field setters and read it back through getters. Every
 * holder getter except getAlarm builds a default instance on its first call and keeps it, so
 * chains like getUnits().setTemp(...) work on a new object without null checks. The alarm list
 * stays null until setAlarm is called. The inner classes are non-static, so each instance is bound
 * to an enclosing outer object.
 */
package com.prinono.app.comm.lib.model;

import java.util.List;

/**
 * Top-level container whose int fields start at their initializer values: 1 for isNewFormat,
 * displayMode, weatherOnOff and watchDial, and 0 for the rest. They keep those values until a
 * setter overwrites them, so a freshly built object is already a complete default configuration.
 */
public class DeviceConfigCommonItemBean {

    private int isNewFormat = 1;
    /**
     * Not covered by setBaseOnOff, so it changes only through setSosCall.
     */
    private int sosCall = 0;
    private int displayMode=1;
    private int findPhoneOnOff=0;
    private int antilostInfo=0;
    private int musicOnOff=0;
    private int weatherOnOff=1;
    private int watchDial=1;

    /**
     * Overwrites six of the eight top-level ints in one positional call; isNewFormat and sosCall
     * are left untouched. A caller rebuilding the full state must also call setIsNewFormat and
     * setSosCall. All arguments are plain ints, so passing them out of order compiles without
     * warning.
     */
    public void setBaseOnOff(int displayMode, int findPhoneOnOff, int antilostInfo, int musicOnOff, int weatherOnOff, int watchDial) {
        this.displayMode = displayMode;
        this.findPhoneOnOff = findPhoneOnOff;
        this.antilostInfo = antilostInfo;
        this.musicOnOff = musicOnOff;
        this.weatherOnOff = weatherOnOff;
        this.watchDial = watchDial;
    }

    public int getSosCall() {
        return sosCall;
    }

    public void setSosCall(int sosCall) {
        this.sosCall = sosCall;
    }

    public void setIsNewFormat(int isNewFormat) {
        this.isNewFormat = isNewFormat;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setFindPhoneOnOff(int findPhoneOnOff) {
        this.findPhoneOnOff = findPhoneOnOff;
    }

    public void setAntilostInfo(int antilostInfo) {
        this.antilostInfo = antilostInfo;
    }

    public void setMusicOnOff(int musicOnOff) {
        this.musicOnOff = musicOnOff;
    }

    public void setWeatherOnOff(int weatherOnOff) {
        this.weatherOnOff = weatherOnOff;
    }

    public void setWatchDial(int watchDial) {
        this.watchDial = watchDial;
    }

    /**
     * Replaces the held units object. Passing null clears it, and the next getUnits call then
     * builds a fresh default instance instead of returning null; the other holder setters below
     * behave the same way, except setAlarm.
     */
    public void setUnits(UnitSubBean units) {
        this.units = units;
    }

    public void setDoNotDisturb(NotDisturbSubBean doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public void setHeartRateInterval(HeartRateInterSubBean heartRateInterval) {
        this.heartRateInterval = heartRateInterval;
    }

    public void setHeartRateMode(HeartRateModeSubBean heartRateMode) {
        this.heartRateMode = heartRateMode;
    }

    public void setLongSit(LongSitSubBean longSit) {
        this.longSit = longSit;
    }

    public void setUpHandGestrue(UpHandGestrueSubBean upHandGestrue) {
        this.upHandGestrue = upHandGestrue;
    }

    public void setSportSetting(SportSettingSubBean sportSetting) {
        this.sportSetting = sportSetting;
    }

    public void setNoticeOnOff(NoticeOnOffSubBean noticeOnOff) {
        this.noticeOnOff = noticeOnOff;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through getAlarm. Passing null brings back the unset state, which getAlarm reports as
     * null because it has no lazy fallback.
     */
    public void setAlarm(List<AlarmSubBean> alarm) {
        this.alarm = alarm;
    }

    public void setSportTypeShow(SportTypeShowSubBean sportTypeShow) {
        this.sportTypeShow = sportTypeShow;
    }

    public int getIsNewFormat() {
        return isNewFormat;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getFindPhoneOnOff() {
        return findPhoneOnOff;
    }

    public int getAntilostInfo() {
        return antilostInfo;
    }

    public int getMusicOnOff() {
        return musicOnOff;
    }

    public int getWeatherOnOff() {
        return weatherOnOff;
    }

    public int getWatchDial() {
        return watchDial;
    }

    /**
     * Starts null and is filled lazily by getNoticeOnOff or replaced by setNoticeOnOff.
     */
    private NoticeOnOffSubBean noticeOnOff;
    /**
     * Per-channel notice switches, one int per entry, all 0 on a new instance. The fields are
     * public and also have getters and setters, and both paths read and write the same field. The
     * three group setters split the channels into blocks of six, seven and nine. None of them
     * touches isOpen, which changes only through setIsOpen or direct field access.
     */
    public  class NoticeOnOffSubBean{

        public int isOpen;
        public int callIsOpen;
        /**
         * Capitalised field names such as Sms and QQ are the names every accessor pair below reads
         * and writes, so renaming one means updating its getter, its setter and the group setter
         * that covers it.
         */
        public int Sms;
        public int Email;
        public int Wechat;
        public int QQ;
        public int Weibo;
        public int Facebook;
        public int Twitter;
        public int Whatsapp;
        public int Messenger;
        public int Instagram;
        public int LinkedIn;
        public int Calendar;
        public int Pokeman;
        public int VKontakte;
        public int Line;
        public int Viber;
        public int KakaoTalk;
        public int Skype;
        public int Gmail;
        public int Outlook;
        public int Snapchat;

        /**
         * Sets the call switch and five channels positionally. For example, setNoticeGeneral(1, 0,
         * 1, 0, 0, 0) turns on callIsOpen and Email and clears the other four.
         */
        public void setNoticeGeneral(int callIsOpen, int sms, int email, int wechat, int qq, int weibo) {
            this.callIsOpen = callIsOpen;
            Sms = sms;
            Email = email;
            Wechat = wechat;
            QQ = qq;
            Weibo = weibo;
        }

        /**
         * Covers the second block of seven channels. Each argument maps to the field of the same
         * name in the order shown.
         */
        public void setNoticeOne(int facebook, int twitter, int whatsapp, int messenger, int instagram, int linkedIn, int calendar) {
            Facebook = facebook;
            Twitter = twitter;
            Whatsapp = whatsapp;
            Messenger = messenger;
            Instagram = instagram;
            LinkedIn = linkedIn;
            Calendar = calendar;
        }

        /**
         * Covers the last block of nine channels. Together with the two setters above it, every
         * channel field is written, but isOpen is not.
         */
        public void setNoticeTwo(int pokeman, int vKontakte, int line, int viber, int kakaoTalk, int skype, int gmail, int outlook, int snapchat) {
            Pokeman = pokeman;
            VKontakte = vKontakte;
            Line = line;
            Viber = viber;
            KakaoTalk = kakaoTalk;
            Skype = skype;
            Gmail = gmail;
            Outlook = outlook;
            Snapchat = snapchat;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getCallIsOpen() {
            return callIsOpen;
        }

        public void setCallIsOpen(int callIsOpen) {
            this.callIsOpen = callIsOpen;
        }

        public int getSms() {
            return Sms;
        }

        public void setSms(int sms) {
            Sms = sms;
        }

        public int getEmail() {
            return Email;
        }

        public void setEmail(int email) {
            Email = email;
        }

        public int getWechat() {
            return Wechat;
        }

        public void setWechat(int wechat) {
            Wechat = wechat;
        }

        public int getQQ() {
            return QQ;
        }

        public void setQQ(int QQ) {
            this.QQ = QQ;
        }

        public int getWeibo() {
            return Weibo;
        }

        public void setWeibo(int weibo) {
            Weibo = weibo;
        }

        public int getFacebook() {
            return Facebook;
        }

        public void setFacebook(int facebook) {
            Facebook = facebook;
        }

        public int getTwitter() {
            return Twitter;
        }

        public void setTwitter(int twitter) {
            Twitter = twitter;
        }

        public int getWhatsapp() {
            return Whatsapp;
        }

        public void setWhatsapp(int whatsapp) {
            Whatsapp = whatsapp;
        }

        public int getMessenger() {
            return Messenger;
        }

        public void setMessenger(int messenger) {
            Messenger = messenger;
        }

        public int getInstagram() {
            return Instagram;
        }

        public void setInstagram(int instagram) {
            Instagram = instagram;
        }

        public int getLinkedIn() {
            return LinkedIn;
        }

        public void setLinkedIn(int linkedIn) {
            LinkedIn = linkedIn;
        }

        public int getCalendar() {
            return Calendar;
        }

        public void setCalendar(int calendar) {
            Calendar = calendar;
        }

        public int getPokeman() {
            return Pokeman;
        }

        public void setPokeman(int pokeman) {
            Pokeman = pokeman;
        }

        public int getVKontakte() {
            return VKontakte;
        }

        public void setVKontakte(int VKontakte) {
            this.VKontakte = VKontakte;
        }

        public int getLine() {
            return Line;
        }

        public void setLine(int line) {
            Line = line;
        }

        public int getViber() {
            return Viber;
        }

        public void setViber(int viber) {
            Viber = viber;
        }

        public int getKakaoTalk() {
            return KakaoTalk;
        }

        public void setKakaoTalk(int kakaoTalk) {
            KakaoTalk = kakaoTalk;
        }

        public int getSkype() {
            return Skype;
        }

        public void setSkype(int skype) {
            Skype = skype;
        }

        public int getGmail() {
            return Gmail;
        }

        public void setGmail(int gmail) {
            Gmail = gmail;
        }

        public int getOutlook() {
            return Outlook;
        }

        public void setOutlook(int outlook) {
            Outlook = outlook;
        }

        public int getSnapchat() {
            return Snapchat;
        }

        public void setSnapchat(int snapchat) {
            Snapchat = snapchat;
        }
    }

    /**
     * Starts null until getDoNotDisturb builds it or setDoNotDisturb replaces it.
     */
    private NotDisturbSubBean doNotDisturb;
    /**
     * Quiet-period window plus its switch. The fields are private, so, unlike the notice holder,
     * they can only be reached through the accessors. All five start at 0.
     */
    public class NotDisturbSubBean{

        private int isOpen;
        private int startHour;
        private int endHour;
        private int startMinute;
        private int endMinute;

        /**
         * Takes both hours first and then both minutes, which differs from the heart-rate mode and
         * long-sit setters that take start hour, start minute, end hour and end minute. For
         * example, setNotDisturbAll(1, 22, 7, 0, 30) stores start 22:00 and end 7:30. No range or
         * ordering check is made on any value.
         */
        public void setNotDisturbAll(int isOpen, int startHour, int endHour, int startMinute, int endMinute) {
            this.isOpen = isOpen;
            this.startHour = startHour;
            this.endHour = endHour;
            this.startMinute = startMinute;
            this.endMinute = endMinute;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getStartHour() {
            return startHour;
        }

        public void setStartHour(int startHour) {
            this.startHour = startHour;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(int startMinute) {
            this.startMinute = startMinute;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public void setEndMinute(int endMinute) {
            this.endMinute = endMinute;
        }
    }

    private UnitSubBean units;
    /**
     * Unit and format choices as public ints, all 0 on a new instance. They can be written either
     * directly or through the setters.
     */
    public class UnitSubBean{

        public int weight;
        public int distance;
        public int temp;
        public int stride;
        public int language;
        public int timeMode;
        /**
         * Written only by setStrideRun or direct access, never by setBaseUnits, so it stays 0
         * unless set on its own.
         */
        public int strideRun;

        /**
         * Sets six of the seven unit fields positionally; strideRun is left as it was.
         */
        public void setBaseUnits(int weight, int distance, int temp, int stride, int language, int timeMode) {
            this.weight = weight;
            this.distance = distance;
            this.temp = temp;
            this.stride = stride;
            this.language = language;
            this.timeMode = timeMode;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getTemp() {
            return temp;
        }

        public void setTemp(int temp) {
            this.temp = temp;
        }

        public int getStride() {
            return stride;
        }

        public void setStride(int stride) {
            this.stride = stride;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }

        public int getTimeMode() {
            return timeMode;
        }

        public void setTimeMode(int timeMode) {
            this.timeMode = timeMode;
        }

        public int getStrideRun() {
            return strideRun;
        }

        public void setStrideRun(int strideRun) {
            this.strideRun = strideRun;
        }
    }

    private HeartRateInterSubBean heartRateInterval;
    /**
     * Six private heart-rate interval values, all 0 on a new instance. Nothing here checks that
     * the thresholds rise in any order or stay under maxHeartRate.
     */
    public class HeartRateInterSubBean{

        private int warmUpThreshold;
        private int anaerobicThreshold;
        private int burnfatThreshold;
        private int aerobicThreshold;
        private int limitThreshold;
        private int maxHeartRate;


        /**
         * The parameter order differs from the field declaration order above: it runs warm-up,
         * burn-fat, aerobic, anaerobic, limit, max. For example, setHrInterAll(100, 110, 120, 140,
         * 160, 180) stores anaerobicThreshold = 140 and aerobicThreshold = 120.
         */
        public void setHrInterAll(int warmUpThreshold, int burnfatThreshold, int aerobicThreshold, int anaerobicThreshold, int limitThreshold, int maxHeartRate) {
            this.warmUpThreshold = warmUpThreshold;
            this.burnfatThreshold = burnfatThreshold;
            this.aerobicThreshold = aerobicThreshold;
            this.anaerobicThreshold = anaerobicThreshold;
            this.limitThreshold = limitThreshold;
            this.maxHeartRate = maxHeartRate;
        }

        public int getWarmUpThreshold() {
            return warmUpThreshold;
        }

        public void setWarmUpThreshold(int warmUpThreshold) {
            this.warmUpThreshold = warmUpThreshold;
        }

        public int getAnaerobicThreshold() {
            return anaerobicThreshold;
        }

        public void setAnaerobicThreshold(int anaerobicThreshold) {
            this.anaerobicThreshold = anaerobicThreshold;
        }

        public int getBurnfatThreshold() {
            return burnfatThreshold;
        }

        public void setBurnfatThreshold(int burnfatThreshold) {
            this.burnfatThreshold = burnfatThreshold;
        }

        public int getAerobicThreshold() {
            return aerobicThreshold;
        }

        public void setAerobicThreshold(int aerobicThreshold) {
            this.aerobicThreshold = aerobicThreshold;
        }

        public int getLimitThreshold() {
            return limitThreshold;
        }

        public void setLimitThreshold(int limitThreshold) {
            this.limitThreshold = limitThreshold;
        }

        public int getMaxHeartRate() {
            return maxHeartRate;
        }

        public void setMaxHeartRate(int maxHeartRate) {
            this.maxHeartRate = maxHeartRate;
        }
    }

    private HeartRateModeSubBean heartRateMode;
    /**
     * Public fields with initializers give a new instance isOpen = 1, hasTimeRange = 1 and a
     * window from 0:00 to 23:59. A lazily created heart-rate mode is therefore switched on for the
     * whole day until changed.
     */
    public class HeartRateModeSubBean{

        public int isOpen=1;
        public int startHour;
        public int startMinute;
        public int endHour=23;
        public int endMinute=59;
        public int hasTimeRange=1;

        /**
         * Takes start hour, start minute, end hour, end minute and then hasTimeRange last. Every
         * field is overwritten, including the non-zero defaults.
         */
        public void setHrModeAll(int isOpen, int startHour, int startMinute, int endHour, int endMinute, int hasTimeRange) {
            this.isOpen = isOpen;
            this.startHour = startHour;
            this.startMinute = startMinute;
            this.endHour = endHour;
            this.endMinute = endMinute;
            this.hasTimeRange = hasTimeRange;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getStartHour() {
            return startHour;
        }

        public void setStartHour(int startHour) {
            this.startHour = startHour;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(int startMinute) {
            this.startMinute = startMinute;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public void setEndMinute(int endMinute) {
            this.endMinute = endMinute;
        }

        public int getHasTimeRange() {
            return hasTimeRange;
        }

        public void setHasTimeRange(int hasTimeRange) {
            this.hasTimeRange = hasTimeRange;
        }
    }

    private LongSitSubBean longSit;
    /**
     * Long-sit reminder window, interval and weekday string, with private fields. The ints start
     * at 0, so a lazily created instance is off with a 0:00 to 0:00 window.
     */
    public class LongSitSubBean{

        private int isOpen;
        private int startHour;
        private int startMinute;
        private int endHour;
        private int endMinute;
        private int interval;
        /**
         * Defaults to seven hyphen-joined zeros. Every setter here stores the string unchecked, so
         * a null or differently shaped value replaces the default as is.
         */
        private String weekDays="0-0-0-0-0-0-0";

        /**
         * Positional setter for all seven fields in start-then-end order. It overwrites weekDays
         * too, so a caller that wants to keep the current string must pass getWeekDays() back in.
         */
        public void setLongSitAll(int isOpen, int startHour, int startMinute, int endHour, int endMinute, int interval, String weekDays) {
            this.isOpen = isOpen;
            this.startHour = startHour;
            this.startMinute = startMinute;
            this.endHour = endHour;
            this.endMinute = endMinute;
            this.interval = interval;
            this.weekDays = weekDays;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getStartHour() {
            return startHour;
        }

        public void setStartHour(int startHour) {
            this.startHour = startHour;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(int startMinute) {
            this.startMinute = startMinute;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public void setEndMinute(int endMinute) {
            this.endMinute = endMinute;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public String getWeekDays() {
            return weekDays;
        }

        public void setWeekDays(String weekDays) {
            this.weekDays = weekDays;
        }
    }

    private SportSettingSubBean sportSetting;
    /**
     * Four private sport setting ints, all 0 by default. setSportSetAll covers every one, so no
     * field is left stale after it.
     */
    public class SportSettingSubBean{

        private int isOpen;
        private int voiceFrequency;
        private int voiceFrequencyUnit;
        private int voiceType;

        public void setSportSetAll(int isOpen, int voiceFrequency, int voiceFrequencyUnit, int voiceType) {
            this.isOpen = isOpen;
            this.voiceFrequency = voiceFrequency;
            this.voiceFrequencyUnit = voiceFrequencyUnit;
            this.voiceType = voiceType;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getVoiceFrequency() {
            return voiceFrequency;
        }

        public void setVoiceFrequency(int voiceFrequency) {
            this.voiceFrequency = voiceFrequency;
        }

        public int getVoiceFrequencyUnit() {
            return voiceFrequencyUnit;
        }

        public void setVoiceFrequencyUnit(int voiceFrequencyUnit) {
            this.voiceFrequencyUnit = voiceFrequencyUnit;
        }

        public int getVoiceType() {
            return voiceType;
        }

        public void setVoiceType(int voiceType) {
            this.voiceType = voiceType;
        }
    }

    private UpHandGestrueSubBean upHandGestrue;
    /**
     * Public fields whose initializers give a new instance isOpen = 1, showTime = 5, hasTimeRange
     * = 1 and a window from 0:00 to 23:59.
     */
    public class UpHandGestrueSubBean{

        public int isOpen=1;
        public int showTime=5;
        public int hasTimeRange=1;
        public int startHour=0;
        public int startMinute=0;
        public int endHour=23;
        public int endMinute=59;

        /**
         * The order is switch, showTime, hasTimeRange and then the window; this differs from
         * setHrModeAll, which puts hasTimeRange last.
         */
        public void setUpHandAll(int isOpen, int showTime, int hasTimeRange, int startHour, int startMinute, int endHour, int endMinute) {
            this.isOpen = isOpen;
            this.showTime = showTime;
            this.hasTimeRange = hasTimeRange;
            this.startHour = startHour;
            this.startMinute = startMinute;
            this.endHour = endHour;
            this.endMinute = endMinute;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getShowTime() {
            return showTime;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        public int getHasTimeRange() {
            return hasTimeRange;
        }

        public void setHasTimeRange(int hasTimeRange) {
            this.hasTimeRange = hasTimeRange;
        }

        public int getStartHour() {
            return startHour;
        }

        public void setStartHour(int startHour) {
            this.startHour = startHour;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(int startMinute) {
            this.startMinute = startMinute;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public void setEndMinute(int endMinute) {
            this.endMinute = endMinute;
        }
    }

    /**
     * The only holder reference with no lazy default: getAlarm returns it as is, so callers must
     * handle null before iterating.
     */
    private List<AlarmSubBean> alarm;
    /**
     * One alarm entry. Because the class is non-static and the outer class never creates it, code
     * outside must build entries with an outer instance, as in bean.new AlarmSubBean(), before
     * putting them in the list passed to setAlarm.
     */
    public class AlarmSubBean{

        private int isOpen;
        private int alarmId;
        private int isSync;
        private int alarmType;
        private int alarmHour;
        private int alarmMinute;
        /**
         * Written by neither group setter, so it changes only through setLazyTime and otherwise
         * stays 0.
         */
        private int lazyTime;
        /**
         * Both string fields start null and stay null until setAlarmData or their own setters run.
         */
        private String weekDays;
        private String setupDate;

        /**
         * Sets the identity and state part of an entry; setAlarmData sets the schedule part, and
         * both are needed to fill everything but lazyTime.
         */
        public void setBaseAlarm(int isOpen, int alarmId, int isSync) {
            this.isOpen = isOpen;
            this.alarmId = alarmId;
            this.isSync = isSync;
        }

        /**
         * Takes setupDate before weekDays. Both are Strings, so swapping them compiles silently
         * and stores each in the other's field.
         */
        public void setAlarmData(int alarmType, int alarmHour, int alarmMinute, String setupDate, String weekDays) {
            this.alarmType = alarmType;
            this.alarmHour = alarmHour;
            this.alarmMinute = alarmMinute;
            this.setupDate = setupDate;
            this.weekDays = weekDays;
        }

        public String getSetupDate() {
            return setupDate;
        }

        public void setSetupDate(String setupDate) {
            this.setupDate = setupDate;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getAlarmId() {
            return alarmId;
        }

        public void setAlarmId(int alarmId) {
            this.alarmId = alarmId;
        }

        public int getIsSync() {
            return isSync;
        }

        public void setIsSync(int isSync) {
            this.isSync = isSync;
        }

        public int getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(int alarmType) {
            this.alarmType = alarmType;
        }

        public int getAlarmHour() {
            return alarmHour;
        }

        public void setAlarmHour(int alarmHour) {
            this.alarmHour = alarmHour;
        }

        public int getAlarmMinute() {
            return alarmMinute;
        }

        public void setAlarmMinute(int alarmMinute) {
            this.alarmMinute = alarmMinute;
        }

        public int getLazyTime() {
            return lazyTime;
        }

        public void setLazyTime(int lazyTime) {
            this.lazyTime = lazyTime;
        }

        public String getWeekDays() {
            return weekDays;
        }

        public void setWeekDays(String weekDays) {
            this.weekDays = weekDays;
        }
    }

    private SportTypeShowSubBean sportTypeShow;
    /**
     * Fourteen private per-sport ints, all 0 on a new instance.
     */
    public class SportTypeShowSubBean{

        private int run;
        private int bike;
        private int walk;
        private int fitness;
        private int treadmill;
        private int climb;
        private int hike;
        private int spinning;
        private int football;
        private int basketball;
        private int tennis;
        private int badmition;
        private int dance;
        private int yoga;

        /**
         * Positional setter whose parameters match the field declaration order one to one. For
         * example, setting only run and yoga needs 1 as the first and last arguments and 0 for the
         * twelve between.
         */
        public void setSportTypeAll(int run, int bike, int walk, int fitness, int treadmill, int climb, int hike, int spinning, int football, int basketball, int tennis, int badmition, int dance, int yoga) {
            this.run = run;
            this.bike = bike;
            this.walk = walk;
            this.fitness = fitness;
            this.treadmill = treadmill;
            this.climb = climb;
            this.hike = hike;
            this.spinning = spinning;
            this.football = football;
            this.basketball = basketball;
            this.tennis = tennis;
            this.badmition = badmition;
            this.dance = dance;
            this.yoga = yoga;
        }

        public int getRun() {
            return run;
        }

        public void setRun(int run) {
            this.run = run;
        }

        public int getBike() {
            return bike;
        }

        public void setBike(int bike) {
            this.bike = bike;
        }

        public int getWalk() {
            return walk;
        }

        public void setWalk(int walk) {
            this.walk = walk;
        }

        public int getFitness() {
            return fitness;
        }

        public void setFitness(int fitness) {
            this.fitness = fitness;
        }

        public int getTreadmill() {
            return treadmill;
        }

        public void setTreadmill(int treadmill) {
            this.treadmill = treadmill;
        }

        public int getClimb() {
            return climb;
        }

        public void setClimb(int climb) {
            this.climb = climb;
        }

        public int getHike() {
            return hike;
        }

        public void setHike(int hike) {
            this.hike = hike;
        }

        public int getSpinning() {
            return spinning;
        }

        public void setSpinning(int spinning) {
            this.spinning = spinning;
        }

        public int getFootball() {
            return football;
        }

        public void setFootball(int football) {
            this.football = football;
        }

        public int getBasketball() {
            return basketball;
        }

        public void setBasketball(int basketball) {
            this.basketball = basketball;
        }

        public int getTennis() {
            return tennis;
        }

        public void setTennis(int tennis) {
            this.tennis = tennis;
        }

        public int getBadmition() {
            return badmition;
        }

        public void setBadmition(int badmition) {
            this.badmition = badmition;
        }

        public int getDance() {
            return dance;
        }

        public void setDance(int dance) {
            this.dance = dance;
        }

        public int getYoga() {
            return yoga;
        }

        public void setYoga(int yoga) {
            this.yoga = yoga;
        }
    }


    /**
     * Builds the holder on first use with this object as its enclosing instance and all fields at
     * 0, then stores it. Later calls return that same instance, so changes made through it persist
     * in this bean.
     */
    public NotDisturbSubBean getDoNotDisturb() {
        if(doNotDisturb==null){
            doNotDisturb=new NotDisturbSubBean();
        }
        return doNotDisturb;
    }

    /**
     * The lazy default has all six thresholds at 0.
     */
    public HeartRateInterSubBean getHeartRateInterval() {
        if(heartRateInterval==null){
            heartRateInterval=new HeartRateInterSubBean();
        }
        return heartRateInterval;
    }

    /**
     * The lazy default takes its field initializers, so a first call returns a holder that is
     * already open with a 0:00 to 23:59 window.
     */
    public HeartRateModeSubBean getHeartRateMode() {
        if(heartRateMode==null){
            heartRateMode=new HeartRateModeSubBean();
        }
        return heartRateMode;
    }

    /**
     * The lazy default carries the seven-zero weekday string and zeroed times.
     */
    public LongSitSubBean getLongSit() {
        if(longSit==null){
            longSit=new LongSitSubBean();
        }
        return longSit;
    }

    /**
     * The lazy default is open, with showTime 5 and a full-day window, from its field
     * initializers.
     */
    public UpHandGestrueSubBean getUpHandGestrue() {
        if(upHandGestrue==null){
            upHandGestrue=new UpHandGestrueSubBean();
        }
        return upHandGestrue;
    }

    /**
     * The lazy default has all four sport settings at 0.
     */
    public SportSettingSubBean getSportSetting() {
        if(sportSetting==null){
            sportSetting=new SportSettingSubBean();
        }
        return sportSetting;
    }

    /**
     * The lazy default has all seven unit values at 0, including strideRun.
     */
    public UnitSubBean getUnits() {
        if(units==null){
            units=new UnitSubBean();
        }
        return units;
    }

    /**
     * The lazy default has every channel switch and isOpen at 0.
     */
    public NoticeOnOffSubBean getNoticeOnOff() {
        if(noticeOnOff==null){
            noticeOnOff=new NoticeOnOffSubBean();
        }
        return noticeOnOff;
    }

    /**
     * No lazy creation here: it returns null if setAlarm was never called or was last given null,
     * and otherwise the exact list it was given.
     */
    public List<AlarmSubBean> getAlarm() {
        return alarm;
    }

    /**
     * The lazy default has all fourteen sport entries at 0, and it is stored so later calls return
     * the same instance.
     */
    public SportTypeShowSubBean getSportTypeShow() {
        if(sportTypeShow==null){
            sportTypeShow=new SportTypeShowSubBean();
        }
        return sportTypeShow;
    }
}
