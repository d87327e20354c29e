/*
 * Helpers for wall-clock time: log and date strings, the default zone's offset as text or
 * milliseconds, elapsed-time strings, current calendar fields, a four-byte count of seconds since
 * 2010 and a one-byte timezone code. The four public formatters are shared static instances built
 * with the default time zone and locale.
 */
package com.calrovia.ble.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtils {

	public static final SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat dayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat hourDateFormat = new SimpleDateFormat("HH:mm:ss:SSS");
	public static final SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd");
	
	public static String getLogTimeStr(long tiemstamp){
		// A new formatter is built per call; the month abbreviation follows the default locale.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS");  
        String date = formatter.format(new Date(tiemstamp));  
        return date;
	}
	
	public static String getCurrentTimezoneOffset() {

	    TimeZone tz = TimeZone.getDefault();  
	   //GMT+01:00   
	    int gmt=tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());
	    int value=gmt/(60*60*1000);
	    int value_mm = (gmt/(60*1000))%60;
	    String offset = String.format("%02d:%02d", Math.abs(value), Math.abs(value_mm));
	    return "GMT"+(gmt >= 0 ? "+" : "-") + offset;   
	}
	
	public static int getCurrentTimezoneOffsetInMillis() {

	    TimeZone tz = TimeZone.getDefault();  
	    int gmt=tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());
	    return gmt;   
	}
	
	

	
	public static String utc2DateString(long utc){
		// Non-positive input returns the text "null", and a formatting failure returns the text
		// "exception".
		if(utc<=0){
			return "null";
		}
		try {
		return defaultDateFormat.format(new Date(utc));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "exception";
	}
	
	
	 /**
	 * <p>Description:获取时间差  </p>
	 * <p>@param utc 代表传入的时间距离现在的时间差</p>
	 * <p>@return 直接返回格式化之后的字符串
	 */
    public static String  getTimeOffset(long utc){
    	StringBuffer sb = new StringBuffer();
    	// Elapsed seconds since utc in milliseconds. A zero hour or minute part is omitted, e.g.
    	// 3605 s gives "1 h 5 s".
    	int totalTime = (int) ((System.currentTimeMillis() - utc) / 1000);
    	int h = totalTime / 3600;
    	int m = totalTime / 60 % 60;
    	int s = totalTime % 60;
    	if (h > 0)
    	{
    	sb.append(h).append(" h ");
    	}
    	if (m > 0)
    	{
    	sb.append(m).append(" m ");
    	}
    	sb.append(s).append(" s");
    	return sb.toString();
        }
    
    
	public static int getCurrentYear(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	
	public static int getCurrentMonth(){
		// Calendar months are zero-based, hence the +1.
		return Calendar.getInstance().get(Calendar.MONTH)+1;
	}
	
	public static int getCurrentDay(){
		return Calendar.getInstance().get(Calendar.DATE);
	}
	
	public static int getCurrentHour(){
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	
	public static int getCurrentMin(){
		return Calendar.getInstance().get(Calendar.MINUTE);
	}
	
	public static int getCurrentSecond(){
		return Calendar.getInstance().get(Calendar.SECOND);
	}
	
	/**
	 * 当前时间距2010-01-01 00:00:00的秒数格式化成byte[]
	 * @return
	 */
	public static byte[] getUTCbytes(){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
		// Local wall-clock fields are rebuilt as text and parsed in Asia/Shanghai, the same zone
		// as the 2010-01-01 reference, so the count runs from the reference to the local wall
		// time. If parsing fails, both dates stay near now and the result is about zero.
		String currentDateStr = year+"-"+month+"-"+day+" "+hour+":"+min+":"+sec;
		SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		Date date = new Date();
		 Date referenceTime = new Date();
		try {
			date = dateFormat.parse(currentDateStr);
			referenceTime = dateFormat.parse("2010-01-01 00:00:00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return DataUtils.long2FourBytes((date.getTime()-referenceTime.getTime())/1000);
	}

	public static String getTimezoneCode(String modificationDate){
		String offset  = null;
		if (modificationDate == null || modificationDate.length() == 0) {
			return offset;

		}
		try {
			boolean flag = modificationDate.contains("-");
			// Expects the getCurrentTimezoneOffset format, e.g. "GMT+08:00": the hour comes from
			// characters 4-5 and the minute from character 7 on. The offset in quarter hours is
			// added to 0x30, so +08:00 gives 480/15+48 = 80, hex "50", and -05:30 gives -22+48 =
			// 26, hex "1a". A code below zero or any parse exception gives null.
			int hour = Integer.parseInt(modificationDate.substring(4, 6));
			int minute = Integer.parseInt(modificationDate.substring(7));
			if (flag) {
				hour = -hour;
				minute = -minute;
			}

			int code = ((minute + (hour * 60)) / 15) + 0x30;

			if (code < 0) {
				return offset;
			}
			offset = Integer.toHexString(code);
			// Pads single hex digits, e.g. -12:00 gives code 0 and "00".
			if (offset.length() < 2) {
				offset = '0' + offset;
			}
			return offset;
		} catch (Exception e) {
		}
		return offset;
	}
}
