/*
 * Converts Android bitmaps into byte payloads: two 16-bit RGB565 encodings (one rounding, one
 * truncating), an RGB565-plus-alpha variant, and a 1-bit monochrome image that is packed and
 * compressed into an ATImage. text2Bitmap renders text as black on white at a size bounded by
 * ATImageSize, the kind of input convert2Grey thresholds. The RGB encoders put a 4-byte
 * little-endian header before the pixels: bits 10-20 hold the width, bits 21-31 the height, and
 * the low bits a constant that differs per method. The methods keep no state and return null on
 * failure.
 */
package com.calrovia.plugin.ble.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.calrovia.plugin.ble.data.tracker.ATImage;
import com.calrovia.plugin.ble.data.tracker.ATImageSize;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ImageUtils {

	/**
	 * Rounds a channel to the nearest multiple of 2^(8-remain); the shift binds after the
	 * subtraction, so remain 5 gives step 8 and remain 6 gives step 4. Example: pixel 12, remain
	 * 5: 12/8 = 1.5 rounds half-down to 1, giving 8; pixel 255 gives 31.875, then 32, then 256,
	 * which callers clamp.
	 */
	public static int formatPixel(int pixel, int remain) {
		// 截取的高度
		int hh = 1 << 8 - remain;
		// 舍入去除不需要的部分
		return new BigDecimal((float) pixel / hh).setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue() * hh;
	}

	public static byte[] imageToRGB565(Bitmap bitmap) {
		try {
			int h = bitmap.getHeight();
			int w = bitmap.getWidth();
			// Two bytes per pixel, filled row by row starting at the top-left pixel.
			ByteBuffer buf = ByteBuffer.allocate(w * h * 2).order(ByteOrder.LITTLE_ENDIAN);
			/* R-5 G-6 B-5 */
			final int r_mask = 0xFF << 16;
			final int g_mask = 0xFF << 8;
			final int b_mask = 0xFF;

			for (int i = 0; i < bitmap.getHeight(); i++) {
				for (int j = 0; j < bitmap.getWidth(); j++) {
					// Alpha is dropped; only the 24 RGB bits are used.
					int pix = bitmap.getPixel(j, i) & 0x00FFFFFF;
					int r = formatPixel((pix & r_mask) >> 16, 5);
					int g = formatPixel((pix & g_mask) >> 8, 6);
					int b = formatPixel((pix & b_mask) >> 0, 5);
					// Clamping keeps rounded values inside the 5- and 6-bit ranges: 248 is 31
					// steps of 8 and 252 is 63 steps of 4.
					if (r > 248) {
						r = 248;
					}
					if (g > 252) {
						g = 252;
					}
					if (b > 248) {
						b = 248;
					}

					// r's five kept bits land in bits 11-15, g's six in bits 5-10 and b's five in
					// bits 0-4, e.g. (248, 252, 248) gives 0xF800 | 0x7E0 | 0x1F = 0xFFFF.
					pix = (r << 8) | (g << 3) | (b >> 3);

					// Each pixel is written high byte first even though the buffer is
					// little-endian, because single-byte puts ignore byte order.
					buf.put((byte) ((pix >> 8) & 0xFF));
					buf.put((byte) ((pix >> 0) & 0xFF));
				}
			}

			byte[] data = Arrays.copyOf(buf.array(), buf.position());

			ByteBuffer _buf = ByteBuffer.allocate(data.length + 4).order(ByteOrder.LITTLE_ENDIAN);

			// Example: w = 16, h = 8 gives 4 + 16384 + 16777216 = 0x01004004, written as bytes 04
			// 40 00 01; width and height must each stay below 2048 to fit their 11-bit fields.
			int info = 4;
			info += w << 10;
			info += h << 21;
			_buf.putInt(info);
			_buf.put(data, 0, data.length);
			return Arrays.copyOf(_buf.array(), _buf.position());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 转换为RGB565格式
	 * 
	 * @param bitmap
	 */
	public static byte[] image2RGBBmp(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		try {
			// Output is 4 header bytes plus 2 bytes per pixel, with each channel truncated rather
			// than rounded.
			ByteBuffer buf = ByteBuffer.allocate(bitmap.getWidth() * 2 * bitmap.getHeight() + 4).order(ByteOrder.BIG_ENDIAN);// 网络字节流。大尾端格式
			ByteBuffer clrBuf = ByteBuffer.allocate(bitmap.getWidth() * 2 * bitmap.getHeight()).order(ByteOrder.LITTLE_ENDIAN);// 像素字节流。小尾端格式
			final int r_mask = 0xFF << 16;
			final int g_mask = 0xFF << 8;
			final int b_mask = 0xFF;
			int rgb565 = 0;
			// An even width makes the pixel area a multiple of 4 bytes, which the getInt loop
			// below needs so that it reads every byte.
			if (bitmap.getWidth() % 2 != 0) {
				return null;// 宽度必须是2的倍数
			}
			int info = 0;
			info += (bitmap.getWidth() << 10);// 宽度，占11个bit
			info += (bitmap.getHeight() << 21);// 高度，占11个bit
			// Same header layout as imageToRGB565, but with 0 in the low bits, written byte by
			// byte least significant first.
			buf.put((byte) (info & 0xFF));
			buf.put((byte) ((info >> 8) & 0xFF));
			buf.put((byte) ((info >> 16) & 0xFF));
			buf.put((byte) ((info >> 24) & 0xFF));
			for (int i = 0; i < bitmap.getHeight(); i++) {
				for (int j = 0; j < bitmap.getWidth(); j++) {
					int pix = bitmap.getPixel(j, i);
					int r = (pix & r_mask) >> 16;
					int g = (pix & g_mask) >> 8;
					int b = (pix & b_mask) >> 0;
					// Keeps only the top bits of each channel, e.g. r 255 becomes 31 and g 255
					// becomes 63.
					rgb565 = (r >> 3) << 11 | (g >> 2) << 5 | (b >> 3);
					clrBuf.put((byte) ((rgb565 >> 8) & 0xFF));
					clrBuf.put((byte) ((rgb565) & 0xFF));
				}
			}
			clrBuf.position(0);
			while (clrBuf.position() < clrBuf.capacity()) {
				// clrBuf reads little-endian and buf writes big-endian, so each 4-byte group is
				// reversed: pixels A (a1 a0) and B (b1 b0), stored as a1 a0 b1 b0, come out as b0
				// b1 a0 a1. Each pixel pair is swapped and each pixel's low byte comes first.
				buf.putInt(clrBuf.getInt());// 将每4个字节转成一个int，然后变相倒序写入
			}
			return Arrays.copyOf(buf.array(), buf.position());
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 文本转化为Bitmap
	 * 
	 * @param text
	 */
	public static Bitmap text2Bitmap(String text, ATImageSize imageSize) {
		if (imageSize == null || TextUtils.isEmpty(text)) {
			return null;
		}
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(imageSize.textSize);
		// With anti-aliasing and filtering off, drawn pixels stay pure black or white, which suits
		// the red < 255 test in convert2Grey.
		textPaint.setAntiAlias(false);
		textPaint.setFilterBitmap(false);
		textPaint.setColor(Color.BLACK);
		// Width is the single-line text width clipped to imageSize.width; longer text wraps inside
		// StaticLayout.
		int textWidth = (int) Math.ceil(textPaint.measureText(text));
		int minWidth = Math.min(imageSize.width, textWidth);
		// 绘制区域，超补区域
		StaticLayout staticLayout = new StaticLayout(text, textPaint, minWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
		int width = minWidth;
		int h = staticLayout.getHeight();
		// Adds 3 pixels below the laid-out lines, then caps the height at imageSize.height, which
		// cuts off lines that do not fit.
		h = h + 3;
		h = Math.min(h, imageSize.height);
		Bitmap result = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		staticLayout.draw(canvas);
		return result;
	}

	public static ATImage convert2Grey(Bitmap bitMap) {
		// 取得图片的像素
		if (bitMap == null) {
			return null;
		}
		int trueWidth = bitMap.getWidth();
		int trueHeight = bitMap.getHeight();

		// 添加对齐
		int width = ((trueWidth + 31) / 32) * 4 * 8;
		int height = trueHeight;

		// 一个字节8个bit
		byte[] pixels = new byte[width * height];
		byte[] pixels2 = new byte[width * height / 8];
		// 以取模 位的组合分配方式
		int k = 0;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < trueWidth; j++) {
				int color = bitMap.getPixel(j, i);
				int red = Color.red(color);
				int green = Color.green(color);
				int blue = Color.blue(color);
				// Only the red channel decides: any red below 255 becomes 1, so white and fully
				// red colours both become 0.
				if (red < 255) {// 灰点
					pixels[k] = 1;
					sb.append("●");
				} else {
					pixels[k] = 0;
					sb.append(" ");
				}
				k++;
			}

			// 补齐位数
			if (width > trueWidth) {
				for (int s = trueWidth; s < width; s++) {
					pixels[k] = 0;
					sb.append(" ");
					k++;
				}
			}
			sb.append("\n");
		}

		k = 0;
		// Packs 8 pixels per byte with the leftmost pixel in the most significant bit, e.g.
		// 1,0,0,0,0,0,0,1 gives 0x81.
		for (int i = 0; i < width * height; i = i + 8) {
			byte j = 0;
			for (int b = 0; b < 8; b++) {
				j <<= 1;
				int cc = pixels[i + b] & 0x01;
				j |= (cc);
			}
			pixels2[k++] = j;
		}

		// 数据压缩
		byte[] data = QuickLZ.compress(pixels2, 3);
		// ATImage receives the padded width, not the bitmap's own width.
		return new ATImage(width, height, data);
	}

	public static byte[] imageToRGBA(Bitmap bitmap) {
		try {
			int h = bitmap.getHeight();
			int w = bitmap.getWidth();
			// Three bytes per pixel: the rounded RGB565 value high byte first, then alpha.
			ByteBuffer buf = ByteBuffer.allocate(w * h * 3).order(ByteOrder.LITTLE_ENDIAN);
			/* R-5 G-6 B-5 */
			int r_mask = 0xFF << 16;
			int g_mask = 0xFF << 8;
			int b_mask = 0xFF;
			for (int i = 0; i < bitmap.getHeight(); i++) {
				for (int j = 0; j < bitmap.getWidth(); j++) {
					int pix2 = bitmap.getPixel(j, i);
					int pix = pix2 & (r_mask | g_mask | b_mask);
					int alpha = Color.alpha(pix2);

					int r = formatPixel((pix & r_mask) >> 16, 5);
					int g = formatPixel((pix & g_mask) >> 8, 6);
					int b = formatPixel((pix & b_mask) >> 0, 5);
					if (r > 248) {
						r = 248;
					}
					if (g > 252) {
						g = 252;
					}
					if (b > 248) {
						b = 248;
					}
					pix = (r << 8) | (g << 3) | (b >> 3);
					buf.put((byte) ((pix >> 8) & 0xFF));
					buf.put((byte) ((pix >> 0) & 0xFF));
					buf.put((byte) alpha);
				}
			}
			byte[] data = Arrays.copyOf(buf.array(), buf.position());

			ByteBuffer _buf = ByteBuffer.allocate(data.length + 4).order(ByteOrder.LITTLE_ENDIAN);

			// Same header as imageToRGB565, but with 5 in the low bits.
			int info = 5;
			info += w << 10;
			info += h << 21;
			_buf.putInt(info);
			_buf.put(data, 0, data.length);
			return Arrays.copyOf(_buf.array(), _buf.position());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
