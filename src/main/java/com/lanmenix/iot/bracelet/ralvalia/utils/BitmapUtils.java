/*
 * Writes a bitmap to a file as a PNG and reports success as a boolean.
 */
package com.lanmenix.iot.bracelet.ralvalia.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils
{
	/**
	 * Returns false for a null bitmap or if opening, compressing or flushing throws; a failed
	 * close is only printed, and the result is still true.
	 */
	public static boolean saveBitmap (Bitmap bm, File fileName)
	{
		if (bm == null)
		{
			return false;
		}
		FileOutputStream fileOutputStream = null;
		try
		{
			fileOutputStream = new FileOutputStream (fileName);
			bm.compress (Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush ();
		}
		catch (Exception e)
		{
			e.printStackTrace ();
			return false;
		}
		finally
		{
			if (fileOutputStream != null)
			{
				try
				{
					fileOutputStream.close ();
				}
				catch (IOException e)
				{
					e.printStackTrace ();
				}
			}
		}
		return true;
	}
}
