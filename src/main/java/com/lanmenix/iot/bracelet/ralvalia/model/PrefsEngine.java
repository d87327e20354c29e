/*
 * Stores typed settings for the whole app through static calls, after init has captured the
 * application context. When SPUtils reports support, each call goes to an encrypted store, and
 * otherwise to a plain store. While a legacy plain file exists, encrypted-mode writes and removals
 * also clear the key from the plain store. An encrypted read that yields only the default falls
 * back to the plain value and moves it across.
 */
package com.lanmenix.iot.bracelet.ralvalia.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.ISPUtils;
import com.lanmenix.iot.common.utils.sp.SPCryptUtils;
import com.lanmenix.iot.common.utils.sp.SPNonCryptUtils;

import java.io.File;
import java.util.Objects;

public class PrefsEngine
{
	/**
	 * Null until init runs; while it is null, put and remove do nothing and get returns the
	 * default.
	 */
	private static Context appContext;

	private static boolean initialized = false;


	/**
	 * Only the first call has any effect, and later contexts are ignored.
	 */
	public static void init (Context context)
	{
		if (initialized)
		{
			return;
		}
		appContext = context.getApplicationContext ();
		initialized = true;
	}

	public static <T> void put (String key, T value)
	{
		if (appContext == null)
		{
			return;
		}
		if (SPUtils.isSupported ())
		{
			CryptPrefsEngine.getCryptSp ().put (appContext, key, value);
			//兼容旧版本
			if (NonCryptPrefsEngine.checkLegacyFile(appContext) && NonCryptPrefsEngine.getNonCryptSp().contains (appContext, key))
			{
				NonCryptPrefsEngine.getNonCryptSp().remove (appContext, key);
			}
		}
		else
		{
			NonCryptPrefsEngine.getNonCryptSp ().put (appContext, key, value);
		}
	}

	public static <T> T get (String key, T defaultValue)
	{
		if (appContext == null)
		{
			return defaultValue;
		}
		if (SPUtils.isSupported ())
		{
			Object o = CryptPrefsEngine.getCryptSp ().get (appContext, key, defaultValue);
			// A key that really holds the default value in the encrypted store also takes this
			// legacy lookup.
			if (Objects.equals (o, defaultValue)
					//兼容旧版本
					&& NonCryptPrefsEngine.checkLegacyFile(appContext) && NonCryptPrefsEngine.getNonCryptSp ().contains (appContext, key))
			{
				o = NonCryptPrefsEngine.getNonCryptSp ().get (appContext, key, defaultValue);
				//更新过去存储的信息到新文件
				put (key, o);
			}
			// Unchecked cast, so the default passed in must have the stored value's type.
			return (T) o;
		}

		return NonCryptPrefsEngine.getNonCryptSp ().get (appContext, key, defaultValue);
	}

	public static void remove (String key)
	{
		if (appContext == null)
		{
			return;
		}
		if (SPUtils.isSupported ())
		{

			CryptPrefsEngine.getCryptSp ().remove (appContext, key);
			//清除老版本的数据
			if (NonCryptPrefsEngine.checkLegacyFile(appContext))
			{
				NonCryptPrefsEngine.getNonCryptSp().remove (appContext, key);
			}
		}
		else
		{
			NonCryptPrefsEngine.getNonCryptSp ().remove (appContext, key);
		}
	}

	private static class CryptPrefsEngine
	{
		public static ISPUtils getCryptSp ()
		{
			return SPCryptUtils.Companion.getInstance ("com.ralvalia.watch.crypt");
		}

	}

	private static class NonCryptPrefsEngine
	{
		public static ISPUtils getNonCryptSp ()
		{
			return SPNonCryptUtils.Companion.getInstance ("com.ralvalia.watch");
		}

		/**
		 * 兼容旧版本
		 */
		private static volatile Boolean legacyFileExists;
		/**
		 * Tests once per process, using double-checked locking on the volatile field, whether
		 * shared_prefs/com.ralvalia.watch.xml exists in the data dir; files created or deleted
		 * later are not seen.
		 */
		public static boolean checkLegacyFile(Context context){
			if (legacyFileExists == null){
				synchronized (NonCryptPrefsEngine.class){
					if (legacyFileExists == null){
						File file = new File(ContextCompat.getDataDir(context),"shared_prefs/com.ralvalia.watch" + ".xml");
						legacyFileExists = file.exists();
					}
				}
			}
			return legacyFileExists;
		}

	}

}
