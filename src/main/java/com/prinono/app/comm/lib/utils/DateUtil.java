/*
 * Static helpers that read the device clock through Calendar and Date, convert dates between
 * several encodings and answer calendar questions such as week ends, month lengths and day counts.
 * Dates move between three forms: text such as yyyy-MM-dd or yyyy-MM-dd HH:mm:ss, packed decimal
 * longs such as 20120530 or 20130613173400, and Date or Calendar objects. Many methods chain these
 * forms; for example, judgeInWeek turns both the input text and two Calendar dates into packed
 * longs before comparing them. The class has no mutable static fields, and formatters and
 * calendars are created inside each call, so no call depends on another. Most parsing methods
 * print the stack trace on failure and return a fallback such as an empty string, 0, null, the
 * current time or the unchanged input instead of throwing.
 */
package com.prinono.app.comm.lib.utils;

import com.lanmenix.iot.common.log.LogUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/**
	 * Pattern strings shared by the formatters below; SimpleDateFormat reads MM as month and mm as
	 * minute, and HH as the 0-23 hour.
	 */
	public static final String DATE_FORMAT_YMD = "yyyy-MM-dd";
	public static final String DATE_FORMAT_HM = "HH:mm";
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_YYMMDD = "yyyyMMdd";
	
	/**
	 * 获取当前日期
	 * yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getCurDate(){
		// The locale is fixed rather than taken from the device, so these numeric patterns give
		// the same output on every device.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_ALL, Locale.CHINA);
		return sdf.format(new Date());
	}
	
	public static int[] todayYearMonthDay(){
		Calendar cal = Calendar.getInstance(); // 当地时区
		// Calendar.MONTH is zero-based, so the +1 turns it into 1-12; May is read as 4 and
		// returned as 5.
		return new int[] { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE)};
	}
	
	public static String getCurrentDate(){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YYMMDD, Locale.CHINA);
		return sdf.format(new Date());
	}
	
	public static String getCurrentFormtDate(){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		return sdf.format(new Date());
	}
	
	public static String getCurrentFormtDate(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		return sdf.format(date);
	}
	
	/**
	 * 获取未来 days 天的日期
	 * @param days
	 * @return
	 */
	public static String getFetureDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so a day number past the year's end carries into the
        // next year; day 365 of a 365-day year plus 3 gives 368, which resolves to 3 January of
        // the following year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR ) +
                days);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
        return format.format(date);
	}
	
	public static String datePlus(Date date,int days){
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		// add() carries into the month and year, so 2012-05-30 plus 5 days gives 2012-06-04, and a
		// negative count goes back.
		cal.add(Calendar.DAY_OF_MONTH, days);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);	
		Date newDate=cal.getTime();
		return sdf.format(newDate);
	}
	
	public static String getPlusData(String date,int days){
		// getDate returns null when the text does not match yyyy-MM-dd, so this path needs
		// well-formed input.
		Date d=getDate(date);
		return datePlus(d, days);
	}
	

	/**
	 * Expects an eight-digit yyyyMMdd string: "20120530" splits into 2012, 5 and 30 and comes back
	 * as "2012-05-30"; the helpers use Long.parseLong, so non-digit text throws
	 * NumberFormatException to the caller.
	 */
	public static String getFormatData(String date){
		Integer year = Integer.valueOf(getYearofDate(date));
		Integer month = Integer.valueOf(getMonrhofDate(date));
		Integer day = Integer.valueOf(getDayofDate(date));
		return formatToDate(year,month,day);
	}
	
	/**
	 * 获取当前时间
	 * 2012-05-30 12:24:59
	 * @return
	 */
	public static String getCurrentTime(){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_ALL, Locale.CHINA);
		return sdf.format(Calendar.getInstance().getTime());
	}
	
	/**
	 * 获取开始运动时间
	 * @return
	 */
	public static long getSportStartTime(int year, int month, int day){
		
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		String date = sdf.format(new Date(System.currentTimeMillis()));
		date = date + String.format("%02d", year)+ String.format("%02d", month) ;
		sb.append(date);
		sb.append(String.format("%02d", day));
		return Long.parseLong(sb.toString());
	}
	
	/**
	 * Packs the fields into a yyyyMMddHHmmss number; 2013, 6, 13, 17, 34, 0 gives 20130613173400.
	 * The year is not padded, so it must have four digits to keep the later fields in place.
	 */
	public static long getSportStartTime(int year, int month, int day, int hour, int minute, int second){
		
		StringBuffer sb = new StringBuffer();

		sb.append(year + "") ;
		sb.append(String.format("%02d", month));
		sb.append(String.format("%02d", day));
		sb.append(String.format("%02d", hour));
		sb.append(String.format("%02d", minute));
		sb.append(String.format("%02d", second));
		
		return Long.parseLong(sb.toString());
	}
	
	/**
	 * The month and day are padded to two digits: 2012, 5, 3 gives "2012-05-03".
	 */
	public static String getSportDataStartTime(int year, int month, int day){
		
		StringBuffer sb = new StringBuffer();

		sb.append(year + "-") ;
		sb.append(String.format("%02d", month) + "-");
		sb.append(String.format("%02d", day));
		
		return sb.toString();
	}
	
	//添加闹钟时，判断是否过期
	public static boolean isAlarmOutmoded(int year, int month, int day, int hour, int minute){
		// Builds the yyyy-MM-dd HH:mm text that isOutDateTime parses with DATE_FORMAT.
		String dataTime = formatToDate(year, month, day, hour, minute);
		return isOutDateTime(dataTime);
	}
	
	/**
	 * 获当前年月日时间：如2012-07-26 13:25:25
	 * @return
	 */
	public static String getDate(){
		String date = getDay() + " " + getTime();
		return date;
	}

    /**
     * long转换成"yyyy-MM-dd"格式的值
     * @param date
     * @return
     */
    public static String formatLongToStr(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
        return formatLongToStr(date, sdf);
    }

    public static String formatLongToStrFull(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_ALL, Locale.CHINA);
        return formatLongToStr(date, sdf);
    }

    /**
     * The input long must be a packed yyyyMMddHHmmss value such as 20130613173400, which is parsed
     * and then reformatted with the caller's pattern; any failure leaves the empty string as the
     * result.
     */
    private static String formatLongToStr(long date, SimpleDateFormat sdf) {
        String dateStr = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

        try {
            Date d = format.parse(date + "");
            dateStr = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }
	
	/**
	 * 获取当前系统的年、月、日：如2012-07-26
	 * @return
	 */
	public static String getDay(){
		Calendar calendar = Calendar.getInstance();
		StringBuffer sbDate = new StringBuffer();
		int year = calendar.get(Calendar.YEAR);
		// Each field is padded to two digits by prefixing "0"; the year branch pads only
		// single-digit years, so a normal four-digit year passes through unchanged.
		if (year < 10) {
			sbDate.append("0" + year);
		}else{
			sbDate.append(String.valueOf(year));
		}
		sbDate.append("-");
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10) {
			sbDate.append("0" + month);
		}else{
			sbDate.append(String.valueOf(month));
		}
		sbDate.append("-");
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			sbDate.append("0" + day);
		}else{
			sbDate.append(String.valueOf(day));
		}
		
		return new String(sbDate);
	}
	
	/**
	 * 获取当前系统时间,时分秒：如 13:25:30
	 * @return
	 */
	public static String getTime(){
		StringBuffer result = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY is the 0-23 hour, so 1 pm appears as 13, not 01.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour < 10) {
			result.append("0" + hour);
		}else{
			result.append(String.valueOf(hour));
		}
		result.append(":");
		int min = calendar.get(Calendar.MINUTE);
		if (min < 10) {
			result.append("0" + min);
		}else{
			result.append(String.valueOf(min));
		}
		result.append(":");
		
		int second = calendar.get(Calendar.SECOND);
		if (second < 10) {
			result.append("0" + second);
		}else{
			result.append(String.valueOf(second));
		}
		
		return new String(result);
	}
	
	/**
	 * 获取当前系统时间,时分：如 13:25
	 * @return
	 */
	public static String getTimeHourAndMin(){
		StringBuffer result = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour < 10) {
			result.append("0" + hour);
		}else{
			result.append(String.valueOf(hour));
		}
		result.append(":");
		int min = calendar.get(Calendar.MINUTE);
		if (min < 10) {
			result.append("0" + min);
		}else{
			result.append(String.valueOf(min));
		}
		
		return new String(result);
	}
	
	/**
	 * 获取当前系统时间-小时
	 * @return 23
	 */
	public static int getCurrentHour(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	
	/**
	 * 获取当前系统时间-分钟
	 * @return 21
	 */
	public static int getCurrentMinute(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MINUTE);
	}
	
	/**
	 * 分钟转换成字符串显示
	 * @param s
	 * @return
	 */
	public static String minToStr(int s) {
		StringBuffer sb = new StringBuffer();

		// Shows minutes as decimal hours: 90 becomes hour 1 with 30 minutes left, 30/60 = 0.5
		// formats as ".50", and the trailing zero is cut to give "1.5".
		int hour = s / 60;
		int min = s % 60;
		sb.append(hour);
		if (min != 0) {
			DecimalFormat df = new DecimalFormat(".00");
			// The ".00" pattern rounds to two places with no integer digit: 65 minutes leaves 5,
			// 5/60 = 0.083 gives ".08", and the result is "1.08".
			String strMin = df.format((float) min / 60);
			// Only one trailing zero is removed; because min is not zero here, the fraction is
			// never ".00".
			if (strMin.endsWith("0")) {
				strMin = strMin.substring(0, strMin.length() - 1);
			}
			sb.append(strMin);
		}
		return sb.toString();
	}
	
	/**
	 * 分钟转成小时、分钟显示：如  2时5分
	 * @param s
	 * @return
	 */
	public static String minToHourMin(int s) {
		StringBuffer sb = new StringBuffer();

		// Integer division and remainder split the minutes: 125 gives 2 and 5, shown as "2时5分".
		int hour = s / 60;
		int min = s % 60;
		sb.append(hour + "时").append(min + "分");
		return sb.toString();
	}
	
	/**
	 * Reads the clock three times and packs the fields as yyyyMMdd, e.g. 20120530.
	 */
	public static long getCurrentYearMonthDay() {
		int year = DateUtil.getCurrentYear();
		int month = DateUtil.getCurrentMonth();
		int day = DateUtil.getCurrentDay();
		
		return DateUtil.formatDateToLong(year, month, day);
	}
	
	/**
	 * 获取当前系统年份
	 * @return 2012
	 */
	public static int getCurrentYear(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * 获取当前系统月份
	 * @return 3
	 */
	public static int getCurrentMonth(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MONTH) + 1;
	}
	
	/**
	 * 获取当前系统天数
	 * @return 12
	 */
	public static int getCurrentDay(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DATE);
	}
	
	
	/**
	 * 获取日期(转换为long型)：如20120530
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static long formatDateToLong(int year , int month, int day) {
		// The year is appended unpadded and the month and day are padded, so 2012, 5, 30 gives
		// 20120530; with four-digit years these packed values sort in date order.
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		sb.append(String.format("%02d", month));
		sb.append(String.format("%02d", day));
		return Long.parseLong(sb.toString());
	}
	
	public static long formatDateToLong(String date) {
		long longDate = 0;
		try {
			// Removes every hyphen, so "2012-05-30" gives 20120530; text that is still not a
			// number, or null, is caught and yields 0.
			date = date.replaceAll("-", "");
			longDate = Long.parseLong(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return longDate;
	}
	
	/**
	 * 字符串时间格式转换为long型
	 * 如：yyyy-MM-dd HH:mm:ss --> yyyyMMddHHmmss
	 * @param date
	 * @return
	 */
    public static long formatDateStrToLong(String date) {
    	LogUtil.d("转换前.......date:" + date);
        long longDate = 0;

        try {
            // The text is parsed with the full pattern and rewritten without separators:
            // "2013-06-13 17:34:00" gives 20130613173400, and any failure leaves 0.
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_ALL, Locale.CHINA);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            Date d = format.parse(date);
            longDate = Long.parseLong(format2.format(d));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("转换后............:" + longDate);
        return longDate;
    }

	public static long formatDateStrToMilliseconds(String date){
		long time = 0 ;
		try{
			// Parses the date as local midnight and returns epoch milliseconds; unparseable text
			// gives 0.
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_YMD,Locale.CHINA);
			Date d = format.parse(date);
			time = d.getTime();
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return time;
		
	}
	
	public static  String formatDateToStr(String date){
		String dateStr = "";  
		try {
			// "2012-05-30" becomes "20120530"; a null input is caught and leaves the empty string.
			dateStr = date.replaceAll("-", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	public static long formatDateToLong(Date date) {
		long longDate = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			longDate = Long.parseLong(sdf.format(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return longDate;
	}
	
	public static String formatDateToStr(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD,Locale.CHINA);
		return sdf.format(date);
	}
	
	/**
	 * 获取日期：如2012-05-30
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String formatToDate(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		sb.append(year).append("-");
		sb.append(String.format("%02d", month)).append("-");
		sb.append(String.format("%02d", day));
		return sb.toString();
	}
	
	/**
	 * 获取年月日时分：如2013-05-29 17:53
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param min
	 * @return
	 */
	public static String formatToDate(int year, int month, int day, int hour, int min) {
		StringBuffer sb = new StringBuffer();
		sb.append(year).append("-");
		sb.append(String.format("%02d", month)).append("-");
		sb.append(String.format("%02d", day)).append(" ");
		sb.append(String.format("%02d", hour)).append(":");
		sb.append(String.format("%02d", min));
		return sb.toString();
	}
	
	/**
	 * 把long型转化成yyyy-MM-dd
	 * @param date
	 * @return
	 */
	public static String formatToDateStr(long date) {
		StringBuffer sb = new StringBuffer();
		// Unpacks a yyyyMMdd number: 20120530 / 10000 = 2012, 20120530 % 10000 / 100 = 5 and
		// 20120530 % 100 = 30, giving "2012-05-30".
		sb.append(date/10000).append("-");
		sb.append(String.format("%02d", date%10000/100)).append("-");
		sb.append(String.format("%02d", date%100));
		return sb.toString();
	}
	
	/**
	 * 秒转换为时间：01:35:12
	 * @param second
	 * @return
	 */
	public static String formatSecondToTimeStr(int second) {
		StringBuffer sb = new StringBuffer();
		// Splits seconds into hours, minutes and seconds: 5712 gives 1, 35 and 12, shown as
		// "01:35:12"; hours are not wrapped at 24, so 90000 gives "25:00:00".
		sb.append(String.format("%02d", second/3600)).append(":");
		sb.append(String.format("%02d", second%3600/60)).append(":");
		sb.append(String.format("%02d", second%60));
		return sb.toString();
	}
	
	/**
	 * 获取8位日期的天数
	 * @return
	 */
	public static String getDayofDate(String date) {
		long dLong = Long.parseLong(date);
		StringBuffer sb = new StringBuffer();
		// The last two digits are the day; "20120530" gives "30", and a day such as 3 comes back
		// as "3" without padding.
		long day = dLong % 100;
		sb.append(day);
		return String.valueOf(sb);
	}
	
	/**
	 * 获取8位日期的2位月份
	 * @return
	 */
	public static String getMonrhofDate(String date){
		long dLong = Long.parseLong(date);
		// The month comes back unpadded: "20120530" gives "5".
		long month = dLong % 10000 / 100;
		StringBuffer sb = new StringBuffer();
		sb.append(month);
		return String.valueOf(sb);
	}
	
	/**
	 * 获取8位日的4位年份
	 * @return
	 */
	public static String getYearofDate(String date){
		long dLong = Long.parseLong(date);
		long year = dLong / 10000;
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		return String.valueOf(sb);
	}
	
	/**
	 * 获取日期的完整年份
	 * 如yyyy-MM-dd --> yyyy
	 * @param
	 * @return
	 */
	public static String getYearFromDate(String date) {
		// Parses through getDate, so the text must be yyyy-MM-dd; the year is then read from a
		// Calendar set to that date.
		Date mdate = getDate(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mdate);
		return String.valueOf(calendar.get(Calendar.YEAR));
	}
	
	/**
	 * 获取日期的月份
	 * 如yyyy-MM-dd --> MM
	 * @param date
	 * @return
	 */
	public static String getMonthFromDate(String date) {
		Date mdate = getDate(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mdate);
		return String.valueOf(calendar.get(Calendar.MONTH) + 1);
	}
	
	/**
	 * 从时间获取天信息
	 * yyyy-MM-dd --> dd
	 * @param date
	 * @return
	 */
	public static String getDayFromDate(String date) {
		Date mdate = getDate(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mdate);
		return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * 把日期划分成：年、月、日
	 * @param date
	 * @return
	 */
	public static String[] splitDate(String date) {
		String[] arrDate = new String[3]; 
		
		Date mdate = getDate(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mdate);
		// Unlike the single-field getters, the month and day are padded: "2012-05-30" gives
		// {"2012", "05", "30"}.
		arrDate[0] = String.valueOf(calendar.get(Calendar.YEAR));
		arrDate[1] = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
		arrDate[2] = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
		
		return arrDate;
	}
	
	/**
	 * 把日期划分成：年、月、日(Date类型)
	 * @param mdate
	 * @return
	 */
	public static String[] splitDate(Date mdate) {
		String[] arrDate = new String[3]; 
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mdate);
		arrDate[0] = String.valueOf(calendar.get(Calendar.YEAR));
		arrDate[1] = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
		arrDate[2] = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
		return arrDate;
	}
	
	public static Date getDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		
		Date mdate = null;
		try {
			// DateFormat.parse(String) may stop before the end of the text, so "2012-05-30 12:00"
			// still parses to 2012-05-30; text that does not match returns null.
			mdate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return mdate;
	}
	
	/**
	 * 获取日期的完整年份
	 * 如yyyyMMdd --> yyyy
	 * @param date
	 * @return
	 */
	public static int getYearFromDate(long date) {
		// The three long getters unpack a yyyyMMdd number by division and remainder: 20120530
		// gives year 2012, month 5 and day 30.
		return (int)(date / 10000);
	}
	
	/**
	 * 获取日期的月份：如yyyyMMdd --> MM
	 * @param date
	 * @return
	 */
	public static int getMonthFromDate(long date) {
		return (int) ((date % 10000) / 100);
	}
	
	/**
	 * 获取日期的天数
	 * 如yyyyMMdd --> dd
	 * @return
	 */
	public static int getDayFromDate(long date) {
		return (int)(date % 100);
	}
	

	/**
	 * 获取指定日期所在周的第一天(周日)
	 * @return
	 */
	public static long getStartdayThisWeek(int year, int month, int day) {
		// calendar.set keeps the current time of day but replaces the date; month is taken as 1-12
		// and converted to Calendar's zero-based month.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month-1, day);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so moving back DAY_OF_WEEK - 1 days
		// always lands on Sunday; a Wednesday (4) moves back 3 days, crossing into the previous
		// month when needed.
		calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_WEEK) + 1);
		return formatDateToLong(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * 获取当前周往后num周的周末日期，并用tsdf格式化
	 * @return
	 */
	public static String getEnddayThisWeek(SimpleDateFormat tsdf, int num, int num7) {
		return tsdf.format(getEnddayThisWeek(num, num7));
	}
	
	/**
	 * 获取指定日期所在周的最后一天(周六)
	 * @return
	 */
	public static long getEnddayThisWeek(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month-1, day);
		int dw = calendar.get(Calendar.DAY_OF_WEEK);
		int index = 0;
		// For dw from 1 to 7, 7 - dw is the distance to Saturday and lies between 0 and 6: a
		// Sunday (1) moves ahead 6 days, a Wednesday (4) 3 days, and a Saturday stays.
		index = 7 - (dw - 0);
		if (index < 0) {
			index = 6;
		}
		calendar.add(Calendar.DAY_OF_MONTH, index >= 7 ? 0 : index);
		return formatDateToLong(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	public static long getEnddayThisWeek(int num, int num7) {
		Calendar calendar = Calendar.getInstance();
		int dw = 0;
		// num7 shifts today's DAY_OF_WEEK before the distance is taken: on a Wednesday (4), num7 0
		// gives dw 5, num7 1 gives 4 and num7 2 gives 3; other values act like 1.
		switch (num7) {
		case 0://从星期天开始
			dw = calendar.get(Calendar.DAY_OF_WEEK) + 1;
			break;
		case 1://从星期一开始
			dw = calendar.get(Calendar.DAY_OF_WEEK);
			break;
		case 2://从星期二开始
			dw = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			break;
		default:
			dw = calendar.get(Calendar.DAY_OF_WEEK);
			break;
		}
		// The clamps handle the shifted ends: dw 8 (Saturday with num7 0) gives -1, which becomes
		// 6, and dw 0 (Sunday with num7 2) gives 7, which becomes 0.
		int index = 7 - dw;
		if (index < 0) {
			index = 6;
		}
		if (index >= 7) {
			index = 0;
		}
		System.out.println("getEnddayThisWeek 往后推:" + dw + ",offDay:" + index);
		// num adds whole weeks: on a Wednesday with num7 1 and num 1 the date moves 3 + 7 = 10
		// days ahead, to the following week's Saturday.
		calendar.add(Calendar.DATE, index + num * 7);
		return formatDateToLong(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	public static String formatTime(Date date) {
        // This formatter uses the default locale, unlike most in this class.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_ALL);
           return format.format(date);
    }

	/**
	 * 格式化日期 
	 * @param dateLong
	 * @param format 
	 * 日期时间格式 格式为：yyyy-MM-dd hh:mm:ss 
	 * @return
	 */
	public static String formatDate(long dateLong, String format){
        try {
        	// dateLong here is epoch milliseconds, not a packed yyyyMMdd value, and the pattern
        	// comes from the caller.
        	Date date = new Date(dateLong);
        	SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
	}
	
	/**
	 * 获取指定月份的天数
	 * @param year
	 * @param month
	 * @return
	 */
	public static int dayOfMonth(int year, int month) {
		// month is a zero-based index (0 = January, 11 = December), so dayOfMonth(2012, 1) returns
		// 29.
		int[] arr = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; 1900 is not a
		// leap year and 2000 is.
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			arr[1]++;
		}
		return arr[month];
	}
	
	/**
	 * 获取指定月份第一天的日期
	 * @param offset
	 * @return
	 */
	public static String getStartDayOfMonth(int offset) {
		int year = 0;
		int month = 0;
		Calendar calendar = Calendar.getInstance();
		// Both fields are set before any is read back, so they resolve together; a month past
		// either end of the year carries into the neighbouring year, and offset -1 in January
		// gives December of the previous year.
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + offset);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		
		StringBuffer sb = new StringBuffer();
		sb.append(year).append("-");
		sb.append(String.format("%02d", month)).append("-");
		sb.append("01");
		
		return sb.toString();
	}
	
	/**
	 * 获取指定月份最后一天的日期
	 * @param offset
	 * @return
	 */
	public static String getEndDayOfMonth(int offset) {
		int year = 0;
		int month = 0;
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before the month moves, so a current day such as the 31st cannot
		// spill into the following month when the target month is shorter.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + offset);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		// dayOfMonth wants a zero-based month, hence month - 1; an offset of 1 from 2012-01-15
		// gives February 2012, size 29, and "2012-02-29".
		int size = dayOfMonth(calendar.get(Calendar.YEAR), month-1);
		
		calendar.set(Calendar.DAY_OF_MONTH, size);
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		return sdf.format(calendar.getTime());
	}
	
	/**
	 * 获取指定日期是星期几
	 * 参数为String类型
	 * @param sdate
	 * @return
	 */
	public static int getWeekOfDay(String sdate) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		try {
			// On a parse failure date stays null and goes on to calendar.setTime.
			date = sdf.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.get(Calendar.WEEK_OF_MONTH);
		// Subtracting 1 maps Calendar's 1-7 to 0 for Sunday through 6 for Saturday; "2012-05-30"
		// is a Wednesday and gives 3.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
	
	/**
	 * 获得指定时间的当周周六
	 * @param time
	 * @return
	 */
	public static String getWeekEndTime(Date time) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		Calendar cal=Calendar.getInstance();
		cal.setTime(time);
		// Setting DAY_OF_WEEK stays within the Calendar's current week, and the first day of that
		// week comes from the default locale.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);//设置为周六
		return sdf.format(cal.getTime());//当周周六
		
	}
	
	/**
     * 判断时间是否在时间段内
     * 
     * @param nowTime 当前时间
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    public static boolean isInDate(Date nowTime, String beginTime,String endTime) {
    	
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String sDate = df.format(nowTime);
        
    	// Only the time of day is compared, as HHmmss integers: 13:25:30 becomes 132530. Dates are
    	// ignored.
    	int now = Integer.parseInt(sDate.substring(11, 13) + sDate.substring(14, 16) + sDate.substring(17, 19));
		int begin = Integer.parseInt(beginTime.substring(0, 2)+ beginTime.substring(3, 5) + beginTime.substring(6, 8));
		// beginTime and endTime must be HH:mm:ss, with the digits at fixed positions 0-1, 3-4 and
		// 6-7.
		int end = Integer.parseInt(endTime.substring(0, 2)+ endTime.substring(3, 5) + endTime.substring(6, 8));
		
		boolean flag = false;
		// Both ends are inclusive; when begin is later than end, as in a range that crosses
		// midnight, no time can match.
		if(now>=begin&&now<=end){
			flag = true;
		}
		return flag;
    }

    public static boolean isValidDate(Date lastVisit,String currentTime){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String sDate = df.format(lastVisit);

        // Same HHmmss conversion as isInDate; true when lastVisit's time of day is at or before
        // currentTime, regardless of date.
        int lastVisitInt = Integer.parseInt(sDate.substring(11, 13) + sDate.substring(14, 16) + sDate.substring(17, 19));
        int currentVisit = Integer.parseInt(currentTime.substring(0, 2)+ currentTime.substring(3, 5) + currentTime.substring(6, 8));

        boolean flag = false;
        if(lastVisitInt<=currentVisit){
            flag = true;
        }
        return flag;
    }
	
	/**
	 * 判断两个时间间隔n天
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int differentDaysByMillisecond(Date date1, Date date2)
	{
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		// Works from day-of-year numbers, so the time of day does not affect the result.
		int day1 = cal1.get(Calendar.DAY_OF_YEAR);
		int day2 = cal2.get(Calendar.DAY_OF_YEAR);
		
		int year1 = cal1.get(Calendar.YEAR);
		int year2 = cal2.get(Calendar.YEAR);
		if(year1 != year2)   //不同年
		{
			int timeDistance = 0 ;
			// Adds 366 or 365 for each year from year1 up to year2 - 1, then corrects by the
			// day-of-year difference: 2011-12-31 (day 365) to 2012-01-01 (day 1) gives 365 + (1 -
			// 365) = 1.
			for(int i = year1 ; i < year2 ; i ++)
			{
				if(i%4==0 && i%100!=0 || i%400==0)    //闰年            
				{
					timeDistance += 366;
				}
				else    //不是闰年
				{
					timeDistance += 365;
				}
			}
 			return timeDistance + (day2-day1) ;
		}
		else    //同一年
		{
			System.out.println("判断day2 - day1 : " + (day2-day1));
			return day2-day1;
		}
	}
	
	/**
	 * 字符串转日期函数
	 */
	public static Date string2Date(String s,String style){
		// Starts from the current time, so a parse failure returns now rather than null; the
		// pattern uses the default locale.
		Date d = new Date();
		SimpleDateFormat f = new SimpleDateFormat(style);
		try {
			d = f.parse(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}
	
	/**
	 * 设置格式化图表的日期
	 * @param format : 格式化数据的格式
	 * @param newstyle : 目标数据的格式
	 * @return
	 */
	public static String formatStr(String dateString, String format, String newstyle) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		LogUtil.d("dateString:" + dateString);
		LogUtil.d("style:" + format);
		LogUtil.d("newStyle:" + newstyle);
		String style = "dd";
		// "dd" in the target pattern selects a day-level fallback pattern "MM-dd"; otherwise the
		// month-level fallback "yyyy-MM" is used.
		boolean bDay = newstyle.contains(style);
		String style2 = bDay ? "MM-dd" : "yyyy-MM";
		SimpleDateFormat sdf2 = null;
		//目标格式无法直接使用时，需要单独处理
		boolean bToday = false;
		String strToday = null;
		String strYear=null;
		try {
			// SimpleDateFormat throws IllegalArgumentException for a pattern containing unquoted
			// letters it does not recognise; only then does the catch build the fallback pattern
			// and its pieces.
			sdf2 = new SimpleDateFormat(newstyle, Locale.CHINA);
		} catch (Exception e) {
			e.printStackTrace();
			sdf2 = new SimpleDateFormat(style2, Locale.CHINA);
			bToday = true;
			int index = newstyle.indexOf(bDay ? style : "MM");
			// For the month-level case the text between position 4 and "MM" becomes the separator,
			// and whatever follows "MM" becomes a suffix.
			strToday = newstyle.substring(4, index);
			strYear = newstyle.substring(index + 2);
			if (bDay) {
				// For the day-level case the separator is the text between position 2 and "dd",
				// and the suffix is whatever follows "dd".
				strToday = newstyle.substring(2, index);
				strYear = newstyle.substring(index + 2);
			}
		}
		try {
			// The input is parsed with the source pattern and formatted with either the target or
			// the fallback pattern.
			String str = sdf2.format(sdf.parse(dateString));
			//判断是否需要单独处理
			if (bToday) {
				if(bDay){
					// In the fallback case the "-" from "MM-dd" or "yyyy-MM" is swapped for the
					// separator cut from the target pattern, and the suffix is appended.
					str = str.replace("-", strToday) +  strYear;
				}else{
					str = str.replace("-", strToday) + strYear;
				}
				
			}
			LogUtil.d("str:" + str);
			return str;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		// When the input cannot be parsed, it is returned unchanged.
		LogUtil.d("str:" + dateString);
		return dateString;
	}
	
	/**
	 * 判断时间是否相等
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isEqualDate(Date date1, Date date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Comparing the yyyyMMdd text ignores the time of day, so two instants on the same local
		// calendar day count as equal.
		return sdf.format(date1).equals(sdf.format(date2));
	}
	
	/**
	 * 比较当前日期与dateStr的天数大小 dateStr：yyyy-MM-dd
	 * @param dateStr 
	 * @return 当前天数大于dateStr的天数返回true，其他返回false
	 */
	public static boolean Comparedate(String dateStr) {
		int dDate = DateUtil.getCurrentDay();
		// Only the day-of-month numbers are compared; with today the 12th and "2012-03-10" the
		// result is 12 > 10, true, whatever the year and month.
		int date = Integer.valueOf(DateUtil.getDayFromDate(dateStr));
		if (dDate > date) {
			return true;
		}
		return false;
	}
	
	/**
	  * 获取某年某月的天数
	  * @return
	  */
	public static int getDaysByYearMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DATE, 1);
		// roll changes DATE without carrying into MONTH, so stepping back from the 1st wraps to
		// that month's last day; February 2012 gives 29.
		c.roll(Calendar.DATE, -1);
		int maxDate = c.get(Calendar.DATE);
		return maxDate;
	}
	
	/**
	 * 判断指定的日期是否在本周内
	 * @param date 2012-01-02
	 * @return
	 */
	public static boolean judgeInWeek(String date) {
		// 获取日历实例
		Calendar calendar = Calendar.getInstance();
		// 设为本周的星期天
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		Date startDate = calendar.getTime();
		// getActualMaximum(DAY_OF_WEEK) is 7, Saturday, so the range runs Sunday to Saturday of
		// the current week; which week that is follows the default locale's first day of week.
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMaximum(Calendar.DAY_OF_WEEK));
		Date endDate = calendar.getTime();
		// The input is compared as a packed yyyyMMdd number, so the time parts of startDate and
		// endDate do not matter; unparseable text gives 0, which falls below the range and returns
		// false.
		long todayDate = formatDateToLong(date);
		if (todayDate >= formatDateToLong(startDate) && todayDate <= formatDateToLong(endDate)) {
			return true;
		}
		return false;
	}
	
	public static boolean compareYmdhmmDate(String begin, String end){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_ALL, Locale.CHINA);
		try {
			// True only when begin is strictly later than end; a parse failure returns false.
			Date beginDate = sdf.parse(begin);
			Date endDate = sdf.parse(end);
			if (beginDate.getTime() > endDate.getTime()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean compareDate(String begin, String end) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		try {
			Date beginDate = sdf.parse(begin);
			Date endDate = sdf.parse(end);
			// Unlike compareTwoDate, equal dates also return true here.
			if (beginDate.getTime() >= endDate.getTime()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 判断两个日期的大小
	 * @param begin 开始日期
	 * @param end 结束日期
	 * @return begin>end  true  begin<=end false
	 */
	public static boolean compareTwoDate(String begin, String end) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		try {
			Date beginDate = sdf.parse(begin);
			Date endDate = sdf.parse(end);
			// Equal dates return false here.
			if (beginDate.getTime() > endDate.getTime()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取指定日期所在周的周六
	 * @param dateStr
	 * @return
	 */
	public static String getWeekEndDay(String dateStr){
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		Date date = null;
		Calendar calendar = Calendar.getInstance();
		try {
			date = format.parse(dateStr);
			
			// On a parse failure the calendar keeps the current time, so the result is the
			// Saturday of the current week.
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The week is the Calendar's current week, and its first day comes from the default
		// locale.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		return format.format(calendar.getTime());
	}

	/**
	 * 获取指定日期所在周的周日
	 * @param date
	 * @return
	 */
	public static String getWeekStartDay(Date date){
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Making Sunday the first day of the week keeps the week Sunday-to-Saturday regardless of
		// locale, so the result is the Sunday on or before the given date.
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return format.format(calendar.getTime());
	}
	
	public static String getMonthEndDay(){
		String monthEndDay = getEndDayOfMonth(0);
		// compareDate is true when the month end is on or after this week's Saturday, so the later
		// of the two is returned; on Wednesday 2012-05-30 with a Sunday-first locale, the Saturday
		// 2012-06-02 is later than 2012-05-31 and is returned.
		if(!compareDate(monthEndDay, DateUtil.getWeekEndDay(DateUtil.getCurrentFormtDate()))){
			return DateUtil.getWeekEndDay(DateUtil.getCurrentFormtDate());
		}
		return monthEndDay;
	}
	
	public static String getNextMonthEndDay(){
		String monthEndDay = getEndDayOfMonth(1);
		// Same choice as getMonthEndDay, but the month end is next month's, still compared against
		// this week's Saturday.
		if(!compareDate(monthEndDay, DateUtil.getWeekEndDay(DateUtil.getCurrentFormtDate()))){
			return DateUtil.getWeekEndDay(DateUtil.getCurrentFormtDate());
		}
		return monthEndDay;
	}
	
	
	public static String getFirstDayOfGivenMonth(String dateStr){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		try {
			Date date = sdf.parse(dateStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Moving to day 1 keeps the month and year; unparseable text returns null.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.MONTH, 0);
			return sdf.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String getEndDayOfGivenMonth(String dateStr){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		try {
			Date date = sdf.parse(dateStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// getActualMaximum gives the real length of that month: "2012-02-10" becomes
			// "2012-02-29". Unparseable text returns null.
			cal.set(Calendar.DAY_OF_MONTH,
					cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			return sdf.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 获取指定日期所在年份的最后一天日期
	 * @return
	 */
	public static Date getLastDayOfYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The year's actual last day number is 366 in a leap year, so the result is always 31
		// December of the date's year.
		cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
		return cal.getTime();
	}
	
	/**
	 * 获取某日期在一年中的位置(第几天)
	 * @param date
	 * @return
	 */
	public static int getDayPositionOfYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_YEAR);
	}
	
	/**
	 * 获取两个日期之间的个数
	 * @param data1
	 * @param data2
	 * @return
	 */
	public static int getItemByDate(Date data1, Date data2) {
		int list_size = 0;
		int year1 = getYearFromDate(formatDateToLong(data1));
		int year2 = getYearFromDate(formatDateToLong(data2));
		int difyear = year2 - year1;
		// Counts days from data1 through data2 inclusive: 2012-05-01 (day 122) to 2012-05-03 (day
		// 124) gives 124 - 122 + 1 = 3.
		if (difyear == 0) {
			list_size = getDayPositionOfYear(data2) - getDayPositionOfYear(data1) + 1;
		} else if (difyear == 1) {
			// Across one year boundary the days left in data1's year, counting data1, are added to
			// data2's day number: 2011-12-31 to 2012-01-02 gives 1 + 2 = 3.
			list_size = (getDayPositionOfYear(getLastDayOfYear(data1)) 
						- getDayPositionOfYear(data1) + 1) 
						+ getDayPositionOfYear(data2);
		} else if (difyear > 1) {
			// For larger gaps the whole years in between are added through getDayNumByYear; when
			// data2 is in an earlier year, no branch runs and 0 is returned.
			int subNum = getDayPositionOfYear(getLastDayOfYear(data1)) - getDayPositionOfYear(data1) + 1;
			int sumNum = 0;
			// 累加中间各整年的天数
			for (int i = 1; i < difyear; i ++) {
				sumNum += getDayNumByYear(year1 + i);
			}
			list_size = subNum + sumNum + getDayPositionOfYear(data2);
		}
		return list_size;
	}
	
	/**
	 * 根据年份判断该年份的天数
	 * @param year
	 * @return
	 */
	public static int getDayNumByYear(int year) {
		if (isLeapYear(year)) {
			return 366;
		}
		return 365;
	}
	
	/**
	 * 判断一年是否是闰年
	 * @param year
	 * @return
	 */
	public static boolean isLeapYear(int year) {
		// Same Gregorian leap rule as dayOfMonth: 2012 and 2000 are leap years, 1900 is not.
		return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
	}
	
	/**
	 * 根据日期间隔获取日期
	 * @param dateMonthSpace
	 * @return
	 */
	public static String getDate(int dateMonthSpace) {
		Calendar calendar = Calendar.getInstance();
		Date da=new Date();
		calendar.setTime(da);
		// Going back 30 days and then ahead dateMonthSpace + 1 gives a net offset of
		// dateMonthSpace - 29, so 29 gives today and 0 gives 29 days ago, as MM/dd.
		calendar.add(Calendar.DATE, -30);
		calendar.setTime(calendar.getTime());
		calendar.add(Calendar.DATE, dateMonthSpace+1);

		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
		
		return mSimpleDateFormat.format(calendar.getTime());

	}
	
	/**
	 * 获取offset天后的日期
	 * 时间格式为yyyy-MM-dd
	 * @param offset
	 * @return
	 */
	public static String getYyMmDdate(int offset) {
		Calendar calendar = Calendar.getInstance();
		Date da=new Date();
		calendar.setTime(da);
		// A negative offset goes back in time; -1 gives yesterday as yyyy-MM-dd.
		calendar.add(Calendar.DATE, offset);

		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(DATE_FORMAT_YMD,Locale.CHINA);
		
		return mSimpleDateFormat.format(calendar.getTime());

	}

	/**
	 * 根据日期间隔获取日期
	 * @param position
	 * @return String
	 */
	public static String getDateByPosition(int position) {
		Calendar calendar = Calendar.getInstance();
		Date da=new Date();
		calendar.setTime(da);
		calendar.add(Calendar.DATE, -30);
		calendar.setTime(calendar.getTime());
		// Same net offset as getDate(int), position - 29 days, but formatted as yyyy-MM-dd;
		// position 0 gives the same day as getStartDay.
		calendar.add(Calendar.DATE, position+1);

		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(DATE_FORMAT_YMD,Locale.CHINA);
		
		return mSimpleDateFormat.format(calendar.getTime());
	}
	
	/**
	 * 获取当前的时分：如13:54
	 * @return
	 */
	public static String getHhMm() {
		Date date = new Date();
		// HH:mm uses the 0-23 hour, e.g. 13:54.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_HM, Locale.CHINA);
		return sdf.format(date);
	}
	
	/**
	 * 获取计算的开始日期
	 * @return
	 */
	public static String getStartDay() {
		Calendar calendar = Calendar.getInstance();
		Date da = new Date();
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.CHINA);
		calendar.setTime(da);
		// The start of a 30-day window that ends today: today minus 29 days.
		calendar.add(Calendar.DATE, -29);
		return mSimpleDateFormat.format(calendar.getTime());
	}

	/**
	 * 以系统时间为当前时间，根据闹钟时间判断闹钟是否过期
	 * @param string
	 * @return
	 */
	public static boolean isOutDateTime(String string) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
		Calendar cal = Calendar.getInstance();
		try {
			// The text must match yyyy-MM-dd HH:mm; a parse failure returns false, so that alarm
			// is treated as not expired.
			cal.setTime(sdf.parse(string));
			// Fields are compared from largest to smallest: year, then month, then day, then hour,
			// then minute; the first one that differs decides.
			if(cal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))   //同一年
			{
				if (cal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
					int subDay = cal.get(Calendar.DATE) - calendar.get(Calendar.DATE);
					if (subDay == 0)
					{
						// At the same hour, an alarm minute equal to the current minute is not
						// expired, and seconds are never looked at.
						int subHour = cal.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY);
						int subMin = cal.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE);
						if (subHour == 0) {
							// 相同小时，比较分钟
							return subMin >= 0 ? false : true;
						} else if (subHour > 0) {
							return false;
						} else {
							return subHour >= 0 ? false : true;
						}
					} else if (subDay > 0) {
						return false;
					} else {
						return subDay >= 0 ? false : true;
					}
				} else if (cal.get(Calendar.MONTH) > calendar.get(Calendar.MONTH)) {
					return false;
				} else {
					return cal.get(Calendar.MONTH) >= calendar.get(Calendar.MONTH) ? false : true;
				}
			} else if (cal.get(Calendar.YEAR) > calendar.get(Calendar.YEAR)) {   //闹钟年大于当前年
				return false;
			} else {
				return cal.get(Calendar.YEAR) >= calendar.get(Calendar.YEAR) ? false : true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 在Calendar上添加具体的时间：秒
	 * @param date ：yyyyMMddHHmmss（20130613173400）
	 * @param second : 秒：如10 or 120
	 * @return
	 */
	public static Calendar addSecondToCalendar(long date, int second) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		
		try {
			// The long must be yyyyMMddHHmmss; 20130613173400 plus 120 seconds gives 17:36:00. On
			// a parse failure the calendar keeps the current time and no seconds are added.
			Date dates = format.parse(date+"");
			calendar.setTime(dates);
			// add carries over into minutes, hours and days, so 23:59:50 plus 20 seconds moves to
			// the next day.
			calendar.add(Calendar.SECOND, second);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return calendar;
	}
	
	/**
	 * 根据星期（周一~周日： 1-7）判断当前星期的状态
	 * 返回值：weekState与dii是否相等（dii为0时按7即星期天处理）
	 * @param weekState
	 * @param dii
	 * @return
	 */
	public static boolean getWeekState(int weekState, int dii) {
		// A day value of 0 is treated as Sunday, coded 7 in the 1-7 Monday-based scheme, so
		// getWeekState(7, 0) is true.
		dii = (dii == 0) ? 7 : dii;
		 
		return weekState == dii;	 
	}

	/**
	 * @描述 对日期的判断
	 */
	public static boolean isValidDate(int year, int month, int day) {
		// Only range checks are made: years 2001 to 3000, months 1 to 12, days 1 to 31 for any
		// month, so 2012, 2, 31 passes.
		if (year <= 2000 || year > 3000)
			return false;
		if (month <= 0 || month > 12)
			return false;
		if (day <= 0 || day > 31)
			return false;
		return true;
	}
	
	
}
