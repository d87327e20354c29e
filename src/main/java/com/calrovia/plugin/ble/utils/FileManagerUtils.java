/*
 * Static helpers that place app files on disk. createPortraitUrl uses external storage when it is
 * mounted and the app's private files directory otherwise, then makes a named subfolder there. The
 * other methods write or read one Java-serialized object, write raw bytes, create empty files and
 * delete files by name suffix. They share no state, and each reports failure by printing or
 * logging and returning null, -1 or an empty string instead of throwing.
 */
package com.calrovia.plugin.ble.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件读写工具类
 */
public class FileManagerUtils {

	/**
	 * 获取path为头像路径、并在该路径下创建子文件夹
	 * 
	 * @param dir
	 *            子文件夹名称
	 */
	public static String createPortraitUrl(Context context, String dir) {
		// Returned only when an exception is caught below.
		String path = "";
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			StringBuffer sb = new StringBuffer();
			if (sdCardExist) { // SD卡可用时储存至SD卡，否则储存至手机目錄
				String separat = File.separator;
				sb.append(Environment.getExternalStorageDirectory().getPath() + separat);
			} else {
				sb.append(context.getFilesDir().getAbsolutePath() + File.separator);
			}
			// The result always ends with a separator, e.g. dir "calrovia/json" gives "<storage
			// root>/calrovia/json/", so a file name can be appended directly.
			sb.append(dir + File.separator);
			File file = new File(sb.toString());
			if (!file.exists()) {
				// mkdirs creates every missing level, so dir may hold nested names such as
				// "calrovia/json". Its result is not checked.
				file.mkdirs();
				System.err.println("sky-test,create file path >>" + sb.toString());
			}
			return sb.toString();
		} catch (Exception ex) {

		}
		return path;
	}

	/**
	 * 序列化对象，保存至指定文件
	 * 
	 * @param file
	 *            　保存的文件
	 * @param object
	 *            　保存的对象
	 */
	public static void saveSerializesObjectInFile(File file, Object object) {
		// Null input is ignored silently and no file is created.
		if (object == null || file == null) {
			return;
		}

		try {

			if (!file.exists()) {
				file.createNewFile();
			}

			// FileOutputStream truncates any existing content. An object that is not Serializable
			// makes writeObject throw NotSerializableException, an IOException, which is printed
			// and leaves the file truncated.
			FileOutputStream fo = new FileOutputStream(file);
			try {
				ObjectOutputStream os = new ObjectOutputStream(fo);
				os.writeObject(object);
				// Closing the ObjectOutputStream also closes fo; the close in finally covers the
				// case where writeObject throws before this line.
				os.close();
			} finally {
				fo.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从序列化文件中读取数据
	 */
	public static Object readSerializesObjectFromFile(File file) {
		Object result = null;
		// Directories and missing paths return null without opening anything, the same value a
		// failed read gives.
		if (file == null || !file.isFile() || !file.exists()) {
			return result;
		}
		try {

			FileInputStream fo = new FileInputStream(file);
			try {
				ObjectInputStream so = new ObjectInputStream(fo);
				// Reads exactly one object, the one saveSerializesObjectInFile writes; the caller
				// must cast it.
				result = so.readObject();
				so.close();
			} finally {
				fo.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将bytes字节码数据保存为文件
	 */
	public static File saveBytes2File(byte[] bfile, String path, String fileName) {
		BufferedOutputStream bos = null;
		File file = null;
		FileOutputStream fos = null;
		try {
			// path is created with all missing parents before the file is opened.
			File dirFile = new File(path);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			// file is assigned before the stream opens, so if opening or writing throws, this File
			// is still returned.
			file = new File(path + "/" + fileName);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bfile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	public static File saveBytes(byte[] bfile, File file) {
		// Unlike saveBytes2File, the target must already exist as a regular file, and empty data
		// also returns null.
		if (bfile == null || bfile.length <= 0 || file == null || !file.exists() || !file.isFile()) {
			return null;
		}

		try {
			OutputStream fo = new FileOutputStream(file);
			try {
				fo.write(bfile);
				fo.flush();
			} finally {
				fo.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * 创建文件
	 */
	public static File createFile(String path, String fileName) {
		if (path == null || fileName == null) {
			return null;
		}
		try {
			// FileWriter creates the file or truncates an existing one to zero length; a missing
			// parent directory makes it throw, which returns null.
			File file = new File(path + File.separator + fileName);
			FileWriter fileWriter = new FileWriter(file);
			fileWriter.write("");
			fileWriter.flush();
			fileWriter.close();
			return file;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static int clearFiles(String dir, String fileNameFilter) {
		if (dir == null) {
			return -1;
		}
		try {
			File fads = new File(dir);
			// A file matches when its name ends with fileNameFilter, e.g. ".json" matches
			// "a-1.json"; a null filter makes endsWith throw, which reaches the catch and returns
			// -1.
			File[] files = new File(dir).listFiles(new FileFilter() {

				@Override
				public boolean accept(File file) {
					if (file == null || file.getName() == null) {
						return false;
					}
					return file.getName().endsWith(fileNameFilter);
				}
			});
			if (files != null && files.length > 0) {
				for (File file : files) {
					file.delete();
				}
			}
			// The count is of matched files, not of successful deletions, because delete results
			// are ignored. A missing dir makes listFiles return null, so this line throws and the
			// catch returns -1, while a dir with no matches gives 0.
			return files.length;
		} catch (Exception ex) {
			Log.e("LS-BLE", "failed to clear files,path=" + dir);
			ex.printStackTrace();
			return -1;
		}
	}

	private static boolean matchesOldFileName(String fileName) {
		String regex = String.format(".json");
		Pattern pattern = Pattern.compile(regex);
		Matcher mather = pattern.matcher(fileName);
		return mather.matches();
	}
}
