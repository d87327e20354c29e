/*
 * Holds one reminder event that is synced between server, device and local storage, and works out
 * when it next rings. isEffective only ever marks a ONE_TIME event whose date has been reached as
 * spent. getDateTimeMillis turns mDate and mRepeat into the next ring time relative to the current
 * clock, using getDayOfMonth to skip months or years that lack the stored day. compareTo combines
 * both helpers, and isNeedSetGray also uses both. isNeedShowEnd separately checks whether the ring
 * time within the current period has passed. RoleConverter stores Repeat in the greenDAO database
 * as its int code.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.parceler.Parcel;

/**
 *  事件对象
 */
@Parcel
public class EventRemindDomain implements IData ,Cloneable , Comparable<EventRemindDomain> {
	private String userId;
	private String deviceId;
	/**
	 * Nullable, and the parcel writer encodes null with its own marker.
	 */
	private Long mEventId;// 事件的id
	private int mEventIndex;//事件在手表或手环中的索引
	private String mTitle;// 事件标题
	/**
	 * Must be non-null before isNeedShowEnd or getDateTimeMillis runs, because a switch on a null
	 * enum throws NullPointerException.
	 */
	private Repeat mRepeat;// 设置循环
	/**
	 * Epoch milliseconds. For repeating events only part of it is used: the time of day, plus the
	 * weekday, the day of month, or the month and day, depending on mRepeat.
	 */
	private long mDate;// 闹钟时间
	private boolean isSyncToServer;// 是否已同步到服务器，true,是；false,否
	private boolean isSyncToDevice ;//是否已同步到设备，true,是；false,否
	private boolean isDeleted;

	/**
	 * Shallow copy through Object.clone, so the String and Long references are shared with the
	 * original. If clone throws, the same instance is returned instead of a copy.
	 */
	public EventRemindDomain clone() {
		EventRemindDomain o = null;
		try {
			o = (EventRemindDomain) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
			o = this;
		}
		return o;
	}
	public EventRemindDomain() {
		
	}
	public EventRemindDomain(String userId, String deviceId, Long mEventId, int mEventIndex, String mTitle,
			Repeat mRepeat, long mDate, boolean isSyncToServer, boolean isSyncToDevice, boolean isDeleted) {
		this.userId = userId;
		this.deviceId = deviceId;
		this.mEventId = mEventId;
		this.mEventIndex = mEventIndex;
		this.mTitle = mTitle;
		this.mRepeat = mRepeat;
		this.mDate = mDate;
		this.isSyncToServer = isSyncToServer;
		this.isSyncToDevice = isSyncToDevice;
		this.isDeleted = isDeleted;
	}

	/**
	 * Effective events sort before ineffective ones. Among effective events the earlier next ring
	 * time comes first; among ineffective ones the later time comes first. Equal times with equal
	 * effectiveness are reported as 0.
	 */
	@Override
	public int compareTo(EventRemindDomain o) {
		boolean isEffective1= EventRemindDomain.isEffective(this);
		boolean isEffective2= EventRemindDomain.isEffective(o);
		// Both times come from getDateTimeMillis, which reads the current clock, so the same two
		// events can order differently when compared at different moments.
		long time1= getDateTimeMillis(this);
		long time2= getDateTimeMillis(o);

		long compare= time1 -time2;
		if(compare == 0 && isEffective1 == isEffective2){
			return 0;
		}
		if(isEffective1 &&  isEffective2){//两个都有效
			if(compare>=0)//时间靠前的排在前面
				return 1;
			else
				return -1;
		}
		else if(!isEffective1 && !  isEffective2){//两个都无效
			if(compare>=0){//时间靠前的排在后面
				return -1;
			}
			else
				return 1;
		}
		else if(isEffective1){//第一个有效，第二个无效
			return -1;
		}
		else {//第一个无效，第二个有效
			return 1;
		}
	}

	/**
	 * 判断事件在当前周期内的提醒时间是否已过
	 */
	public static boolean isNeedShowEnd(EventRemindDomain dataBean) {
		boolean isNeedShowEnd = true;
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(dataBean.getMDate());

		//设置日历指向闹钟日期
		int myMonth = ca.get(Calendar.MONTH); // 获取月份
		int myDay = ca.get(Calendar.DAY_OF_MONTH); // 获取日期
		int myWeekDay = ca.get(Calendar.DAY_OF_WEEK); // 获取天
		int myHour = ca.get(Calendar.HOUR_OF_DAY);// 获取小时
		int myMinute = ca.get(Calendar.MINUTE); // 获取分钟
		int mySecond = ca.get(Calendar.SECOND);

		//设置日历指向当前时间
		ca.setTimeInMillis(System.currentTimeMillis());
		int cMonth = ca.get(Calendar.MONTH); // 获取月份
		int cDay = ca.get(Calendar.DAY_OF_MONTH); // 获取日期
		int cWeekDay = ca.get(Calendar.DAY_OF_WEEK); // 获取天
		int cHour = ca.get(Calendar.HOUR_OF_DAY);// 获取小时
		int cMinute = ca.get(Calendar.MINUTE); // 获取分钟
		int cSecond = ca.get(Calendar.SECOND);

		LogUtil.d("myMonth="+myMonth+" myDay="+myDay+" myWeekDay="+myWeekDay+" myHour="+myHour+" myMinute="+myMinute+" mySecond="+mySecond,LogPath.syncDir);
		LogUtil.d("cMonth="+cMonth+" cDay="+cDay+" cWeekDay="+cWeekDay+" cHour="+cHour+" cMinute="+cMinute+" cSecond="+cSecond,LogPath.syncDir);
		switch (dataBean.getMRepeat()) {
			case ONE_TIME: // 一次性
				long cTime = System.currentTimeMillis();
				long mTime = dataBean.getMDate();
				// A ONE_TIME event does not count as passed until more than 1000 ms after mDate.
				// For example, now = mDate + 1000 gives false, while mDate + 1001 gives true.
				if((cTime - mTime) <= 1000){
					isNeedShowEnd = false;
				}
				break;
		    case DAILY: // 每天
			    if(cHour > myHour){//闹钟时间早于当前时间
				    isNeedShowEnd = true;
			    }else if(cHour == myHour){
				    if(cMinute == myMinute){//小时数相等再比较分钟且精确到秒
					   if(cSecond>mySecond){//闹钟时间早于当前时间
						   isNeedShowEnd = true;
					   }else{
						   isNeedShowEnd = false;
					   }
				    }else{//小时数相等再比较分钟
				    	if(cMinute>myMinute){//闹钟时间早于当前时间
						    isNeedShowEnd = true;
					    }else{
						    isNeedShowEnd = false;
					    }
				    }
			    }else{
				    isNeedShowEnd = false;
			    }
				break;
			case WEEKLY: // 每周
				// Only the stored weekday can report true. ca still holds today's date, so setting
				// the hour, minute and second yields today's ring time, which is then compared
				// with now.
				if(myWeekDay == cWeekDay){//周一到周日才会有效，所以只处理当前周
					ca.set(Calendar.HOUR_OF_DAY,myHour);
					ca.set(Calendar.MINUTE, myMinute);
					ca.set(Calendar.SECOND, mySecond);
					long diffTime = System.currentTimeMillis() - ca.getTimeInMillis();
					if(diffTime > 0){
						isNeedShowEnd = true;//闹钟时间早于当前时间
					}else {
						isNeedShowEnd = false;
					}
				}else {
					isNeedShowEnd = false;
				}
				break;
			case MONTHLY: // 每月
				// Same check as WEEKLY, but only on the stored day of the month.
				if(myDay == cDay){//每月哪天才有效，所以只处理当前月
					ca.set(Calendar.HOUR_OF_DAY,myHour);
					ca.set(Calendar.MINUTE, myMinute);
					ca.set(Calendar.SECOND, mySecond);
					long diffTime = System.currentTimeMillis() - ca.getTimeInMillis();
					if(diffTime > 0){
						isNeedShowEnd = true;//闹钟时间早于当前时间
					}else {
						isNeedShowEnd = false;
					}
				}else {
					isNeedShowEnd = false;
				}
				break;
			case ANNUALLY: // 每年
				// Requires both the month and the day to match today's before the time is
				// compared.
				if(myMonth == cMonth && myDay == cDay){//每年哪天才有效，所以只处理当前最新一年的当天
					ca.set(Calendar.HOUR_OF_DAY,myHour);
					ca.set(Calendar.MINUTE, myMinute);
					ca.set(Calendar.SECOND, mySecond);
					long diffTime = System.currentTimeMillis() - ca.getTimeInMillis();
					if(diffTime > 0){
						isNeedShowEnd = true;//闹钟时间早于当前时间
					}else {
						isNeedShowEnd = false;
					}
				}else {
					isNeedShowEnd = false;
				}
				break;
			default:
				isNeedShowEnd = false;
				break;
		}
		return isNeedShowEnd;
	}

	/**
	 * 通过判断当前时间是否晚于设置时间是来决定事件项是否显示灰色背景
	 * @param dataBean 事件列表项对应的数据bean
	 * @return true是，需要设置；false不需要设置
	 */
	public static boolean isNeedSetGray(EventRemindDomain dataBean) {
		// Only a spent ONE_TIME event can be gray, because isEffective returns true for every
		// other repeat. For ONE_TIME the ring time passed to DateUtil.isRecentDate is mDate
		// itself.
		boolean isGray = !isEffective(dataBean) && !DateUtil.isRecentDate(dataBean.getDateTimeMillis(dataBean));
		return isGray;
	}

	/**
	 * 判断该事件是是否有效，是否手表或手环已经开始提醒
	 * @param myEvent 事件对象
	 * @return true 有效，手环或手表每开始提醒
	 */
	public static boolean isEffective(EventRemindDomain myEvent) {
		// Every repeating kind stays effective. A ONE_TIME event stops being effective at the
		// exact millisecond of mDate, with none of the 1000 ms grace used by isNeedShowEnd.
		boolean isEffective = true;
		if(myEvent.getMRepeat() == Repeat.ONE_TIME){
			long currentTime = System.currentTimeMillis();	//获取当前时间戳
			long mDate = myEvent.getMDate();
			if(currentTime >= mDate){	//当前时间戳 >= 设置时间戳
				isEffective = false;
			}
		}
		return isEffective;
	}

	/**
	 * Builds the ring time from today's calendar, moved to the stored time of day, and pushes it
	 * one period forward when that time is already past. Fields that are not set keep the current
	 * milliseconds. DAILY example: stored 07:00, now 09:00, so today 07:00 is past and the day is
	 * increased by one. A lenient Calendar rolls a day past month end into the next month.
	 */
	private  long getDateTimeMillis(EventRemindDomain dataBean ) {
		long dateTimeMillis = 0;
		Calendar cld = Calendar.getInstance();
		int cYear = cld.get(Calendar.YEAR);
		int cMonth = cld.get(Calendar.MONTH); // 获取月份


		Calendar dataCld = Calendar.getInstance();
		dataCld.setTimeInMillis(dataBean.getMDate());
		int  myMonth =  dataCld.get(Calendar.MONTH); // 获取月份
		int  myDay =  dataCld.get(Calendar.DAY_OF_MONTH); // 获取日期
		int myDayOfYear =  dataCld.get(Calendar.DAY_OF_YEAR);

		int  myHour =  dataCld.get(Calendar.HOUR_OF_DAY);// 获取小时
		int  myMinute =  dataCld.get(Calendar.MINUTE); // 获取分钟
		int  mySecond = dataCld.get(Calendar.SECOND);
		LogUtil.d("myMonth="+myMonth+" myDayOfMonth="+myDay+" myDayOfYear="+myDayOfYear+" myHour="+myHour+" myMinute="+myMinute+" mySecond="+mySecond,LogPath.logDir);

		// The five cases cover every Repeat constant, so dateTimeMillis is assigned for any
		// non-null mRepeat.
		switch (dataBean.mRepeat){
			case ONE_TIME:
				dateTimeMillis = dataBean.getMDate();
				break;
			case DAILY:
				Calendar dailyCld = Calendar.getInstance();
				dailyCld.set(Calendar.HOUR_OF_DAY,myHour);
				dailyCld.set(Calendar.MINUTE, myMinute);
				dailyCld.set(Calendar.SECOND, mySecond);
				if(dailyCld.getTimeInMillis() < cld.getTimeInMillis()){
					dailyCld.set(Calendar.DAY_OF_MONTH,cld.get(Calendar.DAY_OF_MONTH)+1);
				}
				dateTimeMillis = dailyCld.getTimeInMillis();
				break;
			case WEEKLY:
				Calendar weeklyCld = Calendar.getInstance();
				int cDayOfWeek = cld.get(Calendar.DAY_OF_WEEK);
				int mDayOfWeek = dataCld.get(Calendar.DAY_OF_WEEK);
				int  diffDay = mDayOfWeek- cDayOfWeek;
				LogUtil.d("cDayOfWeek="+cDayOfWeek+" mDayOfWeek="+mDayOfWeek+" offset="+diffDay,LogPath.logDir);
				weeklyCld.set(Calendar.DAY_OF_YEAR,cld.get(Calendar.DAY_OF_YEAR) + diffDay);
				weeklyCld.set(Calendar.HOUR_OF_DAY,myHour);
				weeklyCld.set(Calendar.MINUTE, myMinute);
				weeklyCld.set(Calendar.SECOND, mySecond);

				LogUtil.d("weeklyCldDAY_OF_YEAR="+weeklyCld.get(Calendar.DAY_OF_YEAR),LogPath.logDir);

				if(weeklyCld.getTimeInMillis() < cld.getTimeInMillis()){
					weeklyCld.set(Calendar.DAY_OF_YEAR,cld.get(Calendar.DAY_OF_YEAR)+7-(cDayOfWeek-mDayOfWeek));
				}
				dateTimeMillis = weeklyCld.getTimeInMillis();
				break;
			case MONTHLY:
				Calendar monthlyCld = Calendar.getInstance();
				//设置默认的月份和日期数，防止传过来的是31日
				if(myDay == 31 || myDay == 30 || myDay == 29){
					while(getDayOfMonth(cYear,cMonth+1)<myDay){
						if(cMonth==11){
							cMonth = 0;
							cYear++;
						}else{
							cMonth++; //月份后推
						}
					}
				}


				monthlyCld.set(Calendar.YEAR,cYear);
				LogUtil.d("MONTHLY:myDayOfMonth="+myDay+" cYear="+cYear+" cMonth="+cMonth,LogPath.logDir);
				monthlyCld.set(Calendar.MONTH,cMonth);
				monthlyCld.set(Calendar.DAY_OF_MONTH,myDay);
				monthlyCld.set(Calendar.HOUR_OF_DAY,myHour);
				monthlyCld.set(Calendar.MINUTE, myMinute);
				monthlyCld.set(Calendar.SECOND, mySecond);
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
				LogUtil.d("MONTHLY:monthlyCld="+sdf2.format(new Date(monthlyCld.getTimeInMillis())),LogPath.logDir);
				LogUtil.d("MONTHLY:ccld="+sdf2.format(new Date(cld.getTimeInMillis())),LogPath.logDir);
				// If that date is already past, move one month on, wrapping December to January of
				// the next year, and repeat the month-length skip.
				if(monthlyCld.getTimeInMillis() < cld.getTimeInMillis()){
					LogUtil.d("MONTHLY:myDayOfMonth2="+myDay+" cYear="+cYear+" cMonth="+cMonth,LogPath.logDir);
					cMonth++;
					if(cMonth > 11){ // 跨年
						cMonth = 0;
						cYear++;
					}
					//设置默认的月份和日期数，防止传过来的是31日
					if(myDay == 31 || myDay == 30 || myDay == 29){
						while(getDayOfMonth(cYear,cMonth+1)<myDay){
							if(cMonth==11){
								cMonth = 0;
								cYear++;
							}else{
								cMonth++; //月份后推
							}
						}
					}
					monthlyCld.set(Calendar.YEAR,cYear);
					monthlyCld.set(Calendar.MONTH,cMonth);
				}
				dateTimeMillis = monthlyCld.getTimeInMillis();
				break;
			case ANNUALLY:
				Calendar annuallyCld = Calendar.getInstance();
				//闰年2.28处理成2.29的问题重置
				if(myMonth == 1 && myDay == 29) {
					while ( getDayOfMonth(cYear, myMonth + 1) != myDay )
					{
						cYear++;
					}
				}
				LogUtil.d("myDayOfMonth="+myDay+" cYear="+cYear,LogPath.logDir);
				annuallyCld.set(Calendar.YEAR,cYear);
				annuallyCld.set(Calendar.MONTH,myMonth);
				annuallyCld.set(Calendar.DAY_OF_MONTH,myDay);
				annuallyCld.set(Calendar.HOUR_OF_DAY,myHour);
				annuallyCld.set(Calendar.MINUTE, myMinute);
				annuallyCld.set(Calendar.SECOND, mySecond);

				// Past for this year, so the next year is used, again moving forward to a leap
				// year for February 29.
				if(annuallyCld.getTimeInMillis() < cld.getTimeInMillis()){

					cYear++;
					//闰年2.28处理成2.29的问题重置
					if(myMonth == 1 && myDay == 29) {
						while ( getDayOfMonth(cYear, myMonth + 1) != myDay )
						{
							cYear++;
						}
					}
					annuallyCld.set(Calendar.YEAR,cYear);
				}
				dateTimeMillis = annuallyCld.getTimeInMillis();
				break;
		}
		Date date2 = new Date(dateTimeMillis);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
		LogUtil.d("事件:"+dataBean.getMTitle()+"  响铃日期="+sdf2.format(date2),LogPath.logDir);
		return dateTimeMillis;
	}

	/**
	 * 通过制定月份，获取指定某个月份的天数
	 * @param year 当前年份
	 * @param month 对应的月份（1-12）
	 * @return 该月的天数，月份无效时为0
	 */
	private  int getDayOfMonth(int year,int month){
		int dayOfMonth = 0;
		boolean isLeapYear =  (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
		switch (month){
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				dayOfMonth = 31;
				break;
			case 2:
				dayOfMonth = isLeapYear ? 29 : 28;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				dayOfMonth = 30;
				break;
		}
		return dayOfMonth;
	}

	public int getEventIndex() {
		return mEventIndex;
	}

	public void setEventIndex(int mEventIndex) {
		this.mEventIndex = mEventIndex;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getMEventId() {
		return mEventId;
	}

	public void setMEventId(Long mEventId) {
		this.mEventId = mEventId;
	}

	public String getMTitle() {
		return mTitle;
	}

	public void setMTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public Repeat getMRepeat() {
		return mRepeat;
	}

	public void setMRepeat(Repeat mRepeat) {
		this.mRepeat = mRepeat;
	}

	public long getMDate() {
		return mDate;
	}

	public void setMDate(long mDate) {
		this.mDate = mDate;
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


	/**
	 * Second accessor pair for the same field as isSyncToServer and setSyncToServer. The two pairs
	 * below this one are likewise duplicates for isSyncToDevice and isDeleted.
	 */
	public boolean getIsSyncToServer() {
		return this.isSyncToServer;
	}

	public void setIsSyncToServer(boolean isSyncToServer) {
		this.isSyncToServer = isSyncToServer;
	}

	public boolean getIsSyncToDevice() {
		return this.isSyncToDevice;
	}

	public void setIsSyncToDevice(boolean isSyncToDevice) {
		this.isSyncToDevice = isSyncToDevice;
	}


	public boolean getIsDeleted() {
		return this.isDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public enum Repeat {
		/**
		 * These codes, not the ordinals, are what RoleConverter stores, so constants can be
		 * reordered as long as each keeps its code.
		 */
		ONE_TIME(0), DAILY(1), WEEKLY(2),MONTHLY(3),ANNUALLY(4);

		int repeat;

		Repeat(int repeat) {
			this.repeat = repeat;
		}

		public int toInt() {
			return repeat;
		}
	}
	public static class RoleConverter implements PropertyConverter<Repeat, Integer> {

		@Override
		public Repeat convertToEntityProperty(Integer databaseValue) {
			if (databaseValue == null) {
				return null;
			}
			for (Repeat role : Repeat.values()) {
				if (role.repeat == databaseValue) {
					return role;
				}
			}
			return Repeat.ONE_TIME;
		}

		@Override
		public Integer convertToDatabaseValue(Repeat entityProperty) {
			return entityProperty == null ? null : entityProperty.repeat;
		}

	}

	@Override
	public String toString() {
		return "EventRemindDomain{" +
				"userId='" + userId + '\'' +
				", deviceId='" + deviceId + '\'' +
				", mEventId=" + mEventId +
				", mEventIndex=" + mEventIndex +
				", mTitle='" + mTitle + '\'' +
				", mRepeat=" + mRepeat +
				", mDate=" + mDate +
				", isSyncToServer=" + isSyncToServer +
				", isSyncToDevice=" + isSyncToDevice +
				", isDeleted=" + isDeleted +
				'}';
	}
	/**
	 * Same field as getEventIndex and setEventIndex.
	 */
	public int getMEventIndex() {
		return this.mEventIndex;
	}

	public void setMEventIndex(int mEventIndex) {
		this.mEventIndex = mEventIndex;
	}
}
