/*
 * Blanks personal and device-identifying entries in a device log file and rewrites the file in
 * place. filterLogFile reads it as UTF-8 line by line, passes each line to filterLine, and writes
 * the joined text back to the same path. filterLine tests the line against patterns for the log
 * format "[digits-digits digits:digits:digits.digits] [word] text" and returns an empty string for
 * entries to drop, so line count and order are kept. The static inUsrProfile flag carries state
 * from line to line so that a version line is dropped only inside a user profile block.
 */
package com.lanmenix.iot.bracelet.ralvalia.utils;

import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.IOUtil;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ExceptionUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * 设备日志过滤处理类
 */
public class DeviceLogFilterUtil
{
	/**
	 * Set by a "Usr Profile" header line and held until a line that is neither blank nor a version
	 * line.
	 */
	private static boolean inUsrProfile = false;

	/**
	 * 过滤日志文件
	 */
	public static void filterLogFile (File file)
	{
		FileInputStream fileInputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		try
		{
			fileInputStream = new FileInputStream (file);
			inputStreamReader = new InputStreamReader (fileInputStream, StandardCharsets.UTF_8);
			bufferedReader = new BufferedReader (inputStreamReader);
			String lineStr;
			StringBuilder builder = new StringBuilder ();
			// Reset so a flag left over from an earlier file cannot blank this file's first
			// version line.
			inUsrProfile = false;
			while ((lineStr = bufferedReader.readLine ()) != null)
			{
				// A dropped line still gets a newline, so each input line gives one output line,
				// and the last line also ends with "\n".
				builder.append (filterLine (lineStr, ""));
				builder.append ("\n");
			}
			// Reached only after the whole file has been read, so an error while reading leaves
			// the file as it was.
			FileUtil.writeStringToFile (file.getAbsolutePath (), builder.toString ());
		}
		catch (IOException e)
		{
			BleLogger.e ("DeviceLogFilterUtil", ExceptionUtils.getStackMessage (e));
		}
		finally
		{
			IOUtil.closeQuietly ((Closeable) fileInputStream);
			IOUtil.closeQuietly (inputStreamReader);
			IOUtil.closeQuietly (bufferedReader);
		}
	}

	/**
	 * 过滤日志行
	 */
	private static String filterLine (String lineStr, String s)
	{
		// app_filter lines are dropped and leave the flag unchanged.
		if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] app_filter\\[.*]", lineStr))
		{
			return s;
		}
		else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] =*Usr Profile=*", lineStr))
		{
			inUsrProfile = true;
			return s;
		}
		else if (Pattern.matches ("^\\s*", lineStr))
		{
			return lineStr;
		}
		else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] version: \\d*", lineStr))
		{
			if (inUsrProfile)
			{
				return s;
			}
			else
			{
				return lineStr;
			}
		}
		else
		{
			// Any other line closes the profile block first; the tests below then drop profile
			// fields, identifiers and some step, sleep and heart-rate records whatever the flag
			// was.
			inUsrProfile = false;
			if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] gender: \\d*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] id: .*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] nickname: .*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] birthday: .*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] age: \\d*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] height: \\d*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] weight: \\d*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] wear_hand: \\d*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*] \\[\\w*] \\[h_log]m:\\d*, step:\\d*, hm:\\[\\d*, \\d*, \\d*, \\d*, \\d*], wrist:\\d*, cal:\\d*, dist:\\d*, a:\\[\\d*, \\d*, \\d*, \\d*, \\d*]", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] =*General Profile=*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] model: .*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] did: .*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] mac: .*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] sn: .*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] product id: \\d*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] \\[slp] sleep_enable:\\d*, mode:\\d*, sleep_now:\\d*, sleep_last:\\d*, sstd:\\d*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] \\[sleep_wake_up\\] from no weared, mode:\\d*, sleep_now:\\d*, sleep_last:\\d*, sstd:\\d*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] \\[sleep_summary] start:.*, end:.*, total:\\d*, awake:\\d*, light:\\d*, deep:\\d*, rem:\\d*, cnt:\\d*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] \\[hrm_save]\\d*, auto:\\d*, weared:\\d*, bpm:\\d*, level:\\d*, output:\\d*, state:\\d*, interval:\\d*, utc:\\d*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] \\[hrm_curve]\\[.*], \\d*, bpm:\\d*, max:\\d*, min:\\d*", lineStr))
			{
				return s;
			}
			else if (Pattern.matches ("^\\[\\d*-\\d* \\d*:\\d*:\\d*(\\.|\\s)\\d*\\] \\[\\w*\\] \\[.*]did = \\d*", lineStr))
			{
				return s;
			}
			else
			{
				return lineStr;
			}
		}
	}
}
