/*
 * Bitmap helpers for dial images: scaling to an exact size with PNG encoding, stacking two
 * bitmaps, compositing a picture under a mask from assets, centering two bitmaps on a canvas of a
 * given size, and filling transparent pixels with a color, plus two small formatters. Several
 * methods recycle their input bitmaps, so the caller must not use those bitmaps after the call.
 */
package com.lanmenix.iot.bracelet.ralvalia.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class DialUtil
{

	/**
	 * Decodes the file, scales it to width by height and returns the PNG bytes; PNG is lossless,
	 * so the quality value of 100 has no effect.
	 */
	public static byte[] scaledPngFromPath (String thumb, float width, float height)
	{
		Bitmap bitmap = BitmapFactory.decodeFile (thumb);
		Bitmap image = scaleBitmap (bitmap, width, height);
		ByteArrayOutputStream baos = new ByteArrayOutputStream ();
		image.compress (Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray ();

	}

	/**
	 * Like scaledPngFromPath but starts from a bitmap in memory, which is not recycled.
	 */
	public static byte[] scaledPngBytes (Bitmap bitmap, float width, float height)
	{
		Bitmap image = scaleBitmap (bitmap, width, height);
		ByteArrayOutputStream baos = new ByteArrayOutputStream ();
		image.compress (Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray ();
	}

	/**
	 * Each axis is scaled by target over source, so a 200 by 100 bitmap asked to be 100 by 100
	 * gets factors 0.5 and 1.0; filtering smooths the resampling.
	 */
	public static Bitmap scaleBitmap (Bitmap bitmap, float width, float height)
	{
		int w = bitmap.getWidth ();
		int h = bitmap.getHeight ();
		Matrix m = new Matrix ();
		m.postScale (width / w, height / h);
		return Bitmap.createBitmap (bitmap, 0, 0, w, h, m, true);
	}

	/**
	 * Both layers have zero insets, so each fills the drawable's bounds and the top bitmap is
	 * drawn over the bottom one.
	 */
	public static Bitmap layerBitmaps (Context context, Bitmap bottomBitmap, Bitmap topBitmap)
	{
		Drawable[] drawables = new Drawable[2];
		drawables[0] = new BitmapDrawable (context.getResources (), bottomBitmap);
		drawables[1] = new BitmapDrawable (context.getResources (), topBitmap);
		LayerDrawable layerDrawable = new LayerDrawable (drawables);
		layerDrawable.setLayerInset (0, 0, 0, 0, 0);
		layerDrawable.setLayerInset (1, 0, 0, 0, 0);
		return BitmapUtil.drawableToBitmap (layerDrawable);
	}

	/**
	 * 使用asset下的资源去切割图片
	 *
	 * @param context     上下文
	 * @param bitmap      图片bitmap
	 * @param defMaskPath asset下资源的路径
	 * @return 切割后的bitmap
	 */
	public static Bitmap maskBitmapWithAsset (Context context, Bitmap bitmap, String defMaskPath)
	{
		try
		{
			AssetManager assets = context.getResources ().getAssets ();
			if (assets == null)
			{
				return null;
			}
			InputStream mask = assets.open (defMaskPath);
			Bitmap whiteBmp = BitmapFactory.decodeStream (mask);
			IOUtil.closeQuietly ((Closeable) mask);
			// The result takes the mask's size; CLAMP stretches the picture's edge pixels wherever
			// it is smaller than the mask.
			Bitmap maskBitmap = Bitmap.createBitmap (whiteBmp.getWidth (), whiteBmp.getHeight (), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas (maskBitmap);
			Paint paint = new Paint ();
			paint.setAntiAlias (true);
			BitmapShader shaderWhite = new BitmapShader (whiteBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			BitmapShader shaderMaster = new BitmapShader (bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// ComposeShader treats the first shader as the destination, so DST_OVER draws the mask
			// over the picture, which shows only where the mask is fully or partly transparent.
			paint.setShader (new ComposeShader (shaderWhite, shaderMaster, PorterDuff.Mode.DST_OVER));
			canvas.drawPaint (paint);
			// The mask and the caller's bitmap are both recycled; missing assets or an IOException
			// gives null.
			whiteBmp.recycle ();
			bitmap.recycle ();
			return maskBitmap;
		}
		catch (IOException e)
		{
			e.printStackTrace ();
		}
		return null;
	}

	/**
	 * Draws backBitmap, then frontBitmap, each centered on a new width by height canvas: at width
	 * 240, a back bitmap 200 wide gets left 20 and a front bitmap 100 wide gets left 70. A larger
	 * bitmap gets negative offsets and is cropped evenly. Both inputs are recycled, while a null
	 * input returns null and recycles neither.
	 */
	public static Bitmap overlayCentered (Bitmap backBitmap, Bitmap frontBitmap, int width, int height)
	{
		if (backBitmap == null || frontBitmap == null)
		{
			return null;
		}
		int backW = backBitmap.getWidth ();
		int backH = backBitmap.getHeight ();
		int frontW = frontBitmap.getWidth ();
		int frontH = frontBitmap.getHeight ();
		Bitmap bitmap = Bitmap.createBitmap (width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas (bitmap);
		float top = (height - backH) / 2.0f;
		float left = (width - backW) / 2.0f;
		canvas.drawBitmap (backBitmap, left, top, null);
		top = (height - frontH) / 2.0f;
		left = (width - frontW) / 2.0f;
		canvas.drawBitmap (frontBitmap, left, top, null);
		canvas.save ();
		canvas.restore ();
		backBitmap.recycle ();
		frontBitmap.recycle ();
		return bitmap;
	}

	/**
	 * Fills a new canvas of the same size with the color and draws the bitmap over it, so
	 * transparent pixels show the color; the input is recycled.
	 */
	public static Bitmap fillBackground (Bitmap bitmap, int color)
	{
		if (bitmap == null)
		{
			return null;
		}
		Bitmap bg = Bitmap.createBitmap (bitmap.getWidth (), bitmap.getHeight (), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas (bg);
		canvas.drawColor (color);
		canvas.drawBitmap (bitmap, 0, 0, null);
		canvas.save ();
		canvas.restore ();
		bitmap.recycle ();
		return bg;
	}

	/**
	 * Drops the alpha byte and formats RGB as uppercase hex, so 0x80ABCDEF gives "#ABCDEF".
	 */
	public static String colorToHex (int argb)
	{
		int red = (argb & 0xff0000) >> 16;
		int green = (argb & 0x00ff00) >> 8;
		int blue = (argb & 0x0000ff);
		String s = String.format ("#%02x%02x%02x", red, green, blue);
		return s.toUpperCase ();
	}

	/**
	 * 0 to 5 map to the same digit, and any other value gives "0".
	 */
	public static String toDigitString (int value)
	{
		String s = "0";
		switch (value)
		{
			case 0:
				s = "0";
				break;
			case 1:
				s = "1";
				break;
			case 2:
				s = "2";
				break;
			case 3:
				s = "3";
				break;
			case 4:
				s = "4";
				break;
			case 5:
				s = "5";
				break;
		}

		return s;
	}
}
