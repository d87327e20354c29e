/*
 * Resolves a per-account directory path, creating it when absent, and reads back a single
 * Java-serialized object from a file; the two helpers share no state.
 */
package com.calrovia.ble.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class FileManagerUtils {

	/**
	 * Returns the account directory path with a trailing separator, rooted at external storage
	 * when it is mounted and at the app's private files directory otherwise; any exception leaves
	 * the empty string as the result.
	 */
	public static String createPortraitUrl(Context mContext, String accountID){

		String portraitUrl = "";

		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
			StringBuffer fileBuff = new StringBuffer();
			if (sdCardExist) {
				fileBuff.append(Environment.getExternalStorageDirectory()
						.getPath()+ File.separator);

			} else {
				fileBuff.append(mContext.getFilesDir().getAbsolutePath()+ File.separator);
			}
			fileBuff.append(accountID+ File.separator);
			File localFile = new File(fileBuff.toString());
			if (!localFile.exists()) {
				localFile.mkdirs();
				System.err.println("sky-test,create file path >>"+ fileBuff.toString());
			}
			portraitUrl = fileBuff.toString();
		} catch (Exception e) {

		}
		return portraitUrl;
	}

	/**
	 * 从文件中读取序列化对象
	 */
	public static Object readSerializesObjectFromFile(File file) {
		Object object = null;
		// A missing path or a directory yields null without opening a stream, and read or
		// class-resolution failures also end in null.
		if(file==null||!file.isFile()||!file.exists())
		{
			return object;		
		}	
		FileInputStream fis = null;
		ObjectInputStream oin = null;
		try {
			fis = new FileInputStream(file);
			oin = new ObjectInputStream(fis);
			object = oin.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if(fis!=null)
				{
					fis.close();
				}
				if(oin!=null)
				{
					oin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return object;
	}
}
