/*
 * Appends text to rotating log files kept in one directory, each named from a tag and its creation
 * time. wireLogtoFile keeps the file in use in mCurrentLogFile and asks getNewLogFile for another
 * one when none is set, the current one has passed 1 MB, or it belongs to a different tag. That
 * search sorts the directory's log files by modification time, deletes those older than seven
 * days, and reuses the newest same-day file for the tag while it is under 1 MB, otherwise creating
 * a new file.
 */
package com.calrovia.ble.tools;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PLogFileManger {

	private String mLogFileDir;
	private File mCurrentLogFile;
	private static final String FILETAG = "eg";
	private static final int FILE_MAX_SIZE = 1024 * 1024;
	private static final int FILE_MAX_NUM = 15;
	private static final SimpleDateFormat FILE_DATA_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss");


	public PLogFileManger(String logFileDir){
		mLogFileDir = logFileDir;
	}

	/**
	 * Names are matched case-insensitively, so the "Log..." names built by createNewLogFile are
	 * accepted.
	 */
	private FileFilter fileFilter = new FileFilter() {
		@Override
		public boolean accept(File f) {
			String name = f.getName().toLowerCase();
			return name.startsWith("log") && name.endsWith(".txt");
		}
	};

	public void wireLogtoFile(String userTag , String logContent){
		if(TextUtils.isEmpty(userTag)){
			userTag = FILETAG;
		}
		if (mCurrentLogFile == null
				|| mCurrentLogFile.length() > FILE_MAX_SIZE) {
			mCurrentLogFile = getNewLogFile(userTag);
		}else{
			// Tag matching is by substring, so any file whose name contains the tag counts as that
			// tag's file.
			if(mCurrentLogFile.getName().contains(userTag)){
			}else{
				mCurrentLogFile = getNewLogFile(userTag);
			}
		}
		// A null here means no file could be found or created, and the entry is dropped.
		if (mCurrentLogFile == null) {
			return;
		}
		writeToFile(logContent, mCurrentLogFile.getPath());
	}

	private File getNewLogFile(String userTag) {
		// listFiles gives null when the directory does not exist, which leads to creating the
		// first file along with its directory.
		File[] files = new File(mLogFileDir).listFiles(fileFilter);
		if(files==null || files.length==0){
			return createNewLogFile(userTag);
		}
		List<File > listFiles = sortFiles(files);

		// 删除七天前的日志文件
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -7);
		long expiredTime = calendar.getTime().getTime();
		for (int i = listFiles.size() -1; i >= 0; i--) {
			File file = listFiles.get(i);
			if (file.lastModified() < expiredTime) {
				deleteFile(file);
			}
		}
		File targetFile = getLastLogFile(listFiles , userTag );
		if( targetFile == null){
			return createNewLogFile(userTag);
		}
		if (targetFile.length() < FILE_MAX_SIZE) {
			return targetFile;
		} else {
			return createNewLogFile(userTag);
		}
	}
	
	private File getLastLogFile(List<File> listFiles , String userTag ){
		for(int i = listFiles.size()-1 ; i >= 0 ;i--){
			File targetFile = listFiles.get(i);
			if(targetFile.getName().contains(userTag) && onSameDay(targetFile.lastModified())){
				return targetFile;
			}
		}
		return null;
	}

	/**
	 * Times more than a day away are rejected first, then local day numbers are compared; for
	 * example, now at 00:30 and a time of 23:50 the previous evening are 40 minutes apart but fall
	 * on different day numbers, so the result is false.
	 */
	public static boolean onSameDay(long time2) {
		boolean flag = false;
		long time1 = System.currentTimeMillis();
		long intervalMilli = time1 - time2;
		if (intervalMilli < MILLIS_IN_DAY && intervalMilli > (-MILLIS_IN_DAY)) {
			flag = toDay(time1) == toDay(time2);
		}
		return flag;
	}

	private List<File> sortFiles(File[] files) {
		List<File> listFiles = Arrays.asList(files);
		Collections.sort(listFiles, new FileComparator());
		return listFiles;
	}

	private class FileComparator implements Comparator<File> {
		@Override
		public int compare(File lhs, File rhs) {
			if (lhs.lastModified() < rhs.lastModified()) {
				return -1;
			}
			if (lhs.lastModified() == rhs.lastModified()) {
				return 0;
			}
			return 1;
		}

	}

	/**
	 * The file is opened in append mode so earlier entries are kept; any failure is printed and
	 * the entry is lost.
	 */
	private void writeToFile(String logContent, String filePath) {
		FileWriter localFileWriter = null;
		try {
			localFileWriter = new FileWriter(filePath,true);
			localFileWriter.write(logContent);
			localFileWriter.flush();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		finally
		{
			try {
				if(localFileWriter!=null)
				{
					localFileWriter.close(); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Directories are deleted depth-first, stopping at the first child that cannot be deleted; a
	 * null or already missing file counts as success.
	 */
	private synchronized boolean deleteFile(File file) {
		if (file == null) {
			return true;
		}

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (!deleteFile(f)) {
						return false;
					}
				}
			}
		}

		if (file.exists()) {
			return file.delete();
		} else {
			return true;
		}
	}

	private synchronized File createNewLogFile(String userTag) {
		String absolutePath = mLogFileDir + "/Log" + userTag + FILE_DATA_FORMAT.format(new Date()) + ".txt";
		if (TextUtils.isEmpty(absolutePath)) {
			return null;
		}
		File file = new File(absolutePath);
		// An existing file with the same second-resolution name is reused rather than created
		// again.
		if (file.isFile()) {
			return file;
		}

		File parentFile = file.getParentFile();
		if (parentFile == null
				|| (!parentFile.isDirectory() && !parentFile.mkdirs())) {
			return null;
		}

		try {
			if (file.createNewFile()) {
				return file;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 一天的毫秒数
	 */

	public static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

	public static final int SECONDS_IN_DAY = 60 * 60 * 24;

	/**
	 * 绝对时间转成以天为单位的相对时间
	 * 
	 * @param utcTime
	 *            绝对时间
	 * @return 相对时间天数
	 */
	private static long toDay(long utcTime) {
		// The UTC time is shifted by the default zone's offset before dividing, so day numbers
		// change at local midnight; with a +8 hour offset, 0 ms becomes 28,800,000 / 86,400,000 =
		// day 0.
		return (utcTime + TimeZone.getDefault().getOffset(utcTime))
				/ MILLIS_IN_DAY;
	}
}
