/*
 * Detects the phone's ROM and brand from system properties and Build fields. Above API 25, isMiui
 * reads properties through reflection on android.os.SystemProperties; on older releases it reads
 * /system/build.prop through BuildProperties. The other checks read one property or the Build
 * strings.
 */
package com.lanmenix.iot.common.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * OSUtil 判断当前手机操作系统，比如是小米miui、ColorOS，还是一加手机 帮助类
 */
public class OSUtil {

	/**
	 * Returns true if we're running on MIUI.
	 */
	public static boolean isMiui() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
			String codeStr = getSystemProperty("ro.miui.ui.version.code", "");
			String nameStr = getSystemProperty("ro.miui.ui.version.name", "");
			String storageStr = getSystemProperty("ro.miui.internal.storage", "");
			return !TextUtils.isEmpty(codeStr) || !TextUtils.isEmpty(nameStr) || !TextUtils.isEmpty(storageStr);
		} else {
			return hasAnyBuildProperty("ro.miui.ui.version.code", "ro.miui.ui.version.name", "ro.miui.internal.storage");
		}
	}

	// Get system property.
	private static String getSystemProperty(String propName, String defaultValue) {
		// Calls the static SystemProperties.get by reflection; any failure returns defaultValue.
		try {
			Class<?> spClz = Class.forName("android.os.SystemProperties");
			Method method = spClz.getMethod("get", new Class<?>[]{String.class, String.class});
			String value = (String) method.invoke(spClz, propName, defaultValue);
			return value;
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static boolean isOppoRom() {
		// Eg: "ro.build.version.opporom": "V3.0.1"
		String property = getSystemProperty("ro.build.version.opporom", null);
		boolean ColorOSPhones = false;
		if (TextUtils.isEmpty(property) == false) {
			String work = property.replaceAll("[vV]","");
			if(work.length()>0){
				int versionNumber = Integer.parseInt(work.substring(0, 1));
				if (versionNumber >= 3) {
					ColorOSPhones = true;
				}
			}
		}
		return ColorOSPhones;
	}

	private static final class BuildProperties {
		private final Properties properties;
		private BuildProperties() throws IOException {
			properties = new Properties();
			// A missing file makes the constructor throw, which hasAnyBuildProperty turns into
			// false; a failed load is swallowed and leaves the properties empty.
			FileInputStream fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
			try {
				properties.load(fileInputStream);
			} catch (IOException e) {
			} finally {
				IOUtil.closeQuietly((Closeable) fileInputStream);
			}
		}

		public String getProperty(String name) {
			return properties.getProperty(name);
		}

		/**
		 * Each call reads build.prop afresh; nothing is cached.
		 */
		public static BuildProperties getInstance() throws IOException {
			return new BuildProperties();
		}
	}

	private static boolean hasAnyBuildProperty(String... properties) {
		if (properties == null || properties.length == 0) {
			return false;
		} else {
			BuildProperties buildProperties;
			try {
				buildProperties = BuildProperties.getInstance();
			} catch (IOException e) {
				return false;
			}

			for (int i = 0; i < properties.length; ++i) {
				String property = properties[i];
				// A key counts if it is present at all, even with an empty value.
				if (buildProperties.getProperty(property) != null) {
					return true;
				}
			}

			return false;
		}
	}

	public static String getAndroidVersion(){
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel(){
		return Build.MODEL;
	}

	/**
	 * 当前手机是否为 OnePlus 手机
	 *
	 * @return true 为 OnePlus 手机
	 */
	public static boolean isOnePlus() {
		boolean b = false;
		try {
			// Upper-casing brand, model and manufacturer makes the match ignore case.
			b = Build.BRAND.toUpperCase().contains("ONEPLUS") || Build.MODEL.toUpperCase().contains("ONEPLUS") || Build.MANUFACTURER.toUpperCase().contains("ONEPLUS");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
}
