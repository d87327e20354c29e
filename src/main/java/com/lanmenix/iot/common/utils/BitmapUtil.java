/*
 * Decodes image files, content URIs and drawables into bitmaps, and makes new bitmaps from them by
 * scaling, rotating, rounding, compositing and re-encoding. The sampled decoders make two passes.
 * A bounds-only pass fills outWidth and outHeight, then a real decode uses an inSampleSize
 * computed from those sizes. decodeSampledFileWithRotation reads the EXIF angle through
 * getExifRotation and rotates the decoded result, and loadBitmapFromUri passes its decode on to
 * compressBitmap. All methods are static and share no state, and most return null or print the
 * error instead of throwing when decoding or I/O fails.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 图片工具类
 *
 */
public class BitmapUtil {

  /**
   * No sample size or other option is set between the bounds pass and the real decode, so the
   * result is full resolution; it is null when the file cannot be decoded.
   */
  public static Bitmap loadBitmap(String path) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, opts);

    opts.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(path, opts);
  }


  /**
   * Creates missing parent directories, then writes the bitmap as PNG. PNG is lossless, so the
   * quality value 90 has no effect. Errors are only printed, so a caller cannot tell whether the
   * file was written.
   */
  public static void saveBitmap(Bitmap bm, String picName) {
    File file = new File(picName);
    File parentFile = file.getParentFile();
    long l = System.currentTimeMillis();
    FileOutputStream out = null;
    try {
      if (parentFile != null && !parentFile.exists()) {
        parentFile.mkdirs();
      }
      out = new FileOutputStream(picName);

      bm.compress(Bitmap.CompressFormat.PNG, 90, out);
      out.flush();
      out.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IOUtil.closeQuietly(out);
    }
  }


  /**
   * Decodes the file at a reduced size; null when it cannot be decoded.
   */
  public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    int h = options.outHeight;
    int w = options.outWidth;
    int inSampleSize = 1;
    // When either side exceeds the request, the shorter side is divided by its requested length
    // and rounded. Example: a 4000x3000 file with request 800x600 gives round(3000/600)=5.
    // BitmapFactory treats values of 1 or less as 1 and may round larger ones down to a power of
    // two.
    if (h > reqHeight || w > reqWidth) {
      if (w > h) {
        inSampleSize = Math.round((float) h / (float) reqHeight);
      } else {
        inSampleSize = Math.round((float) w / (float) reqWidth);
      }
    }
    options.inJustDecodeBounds = false;
    options.inSampleSize = inSampleSize;
    return BitmapFactory.decodeFile(path, options);
  }


  /**
   * Uses the same sampling as decodeSampledFile, read through one file descriptor, then rotates
   * the bitmap by its EXIF angle. Any exception, including a null decode result reaching the
   * rotation step, makes it return null. The stream is closed in every case.
   */
  public static Bitmap decodeSampledFileWithRotation(String path, int reqWidth, int reqHeight) {
    Bitmap bitmap = null;
    FileInputStream fis = null;

    try {
      fis = new FileInputStream(path);
      FileDescriptor fd = fis.getFD();

      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;

      BitmapFactory.decodeFileDescriptor(fd, null, options);

      int h = options.outHeight;
      int w = options.outWidth;
      int inSampleSize = 1;
      if (h > reqHeight || w > reqWidth) {
        if (w > h) {
          inSampleSize = Math.round((float) h / (float) reqHeight);
        } else {
          inSampleSize = Math.round((float) w / (float) reqWidth);
        }
      }
      options.inJustDecodeBounds = false;
      options.inSampleSize = inSampleSize;

      // The angle is read from the path by a separate ExifInterface, not from the open descriptor.
      int exifRotation = getExifRotation(path);
      Bitmap inputBitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);

      if (exifRotation != 0) {
        Matrix matrix = new Matrix();
        // For 90 or 270 degrees the result has width and height swapped, e.g. 400x300 becomes
        // 300x400.
        matrix.postRotate(exifRotation);
        bitmap = Bitmap.createBitmap(inputBitmap, 0, 0,
            inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, true);
      } else {
        bitmap = inputBitmap;
      }
    } catch (Exception e) {
    } finally {
      IOUtil.closeQuietly(fis);
    }
    return bitmap;
  }

  /**
   * 获取图片的rgb字节值
   *
   * @param bitmap
   * @param isSwitch
   */
  public static byte[] toBytes(Bitmap bitmap, boolean isSwitch) {
    // The buffer is sized to the bitmap's byte count and receives the raw pixels in the bitmap's
    // own config layout, so the bytes per pixel and their order depend on that config.
    ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
    bitmap.copyPixelsToBuffer(buffer);
    byte[] bytes = buffer.array();
    if (isSwitch) {
      // With isSwitch each adjacent byte pair is swapped, e.g. bytes a,b,c,d become b,a,d,c.
      return swapBytePairs(bytes);
    }
    return bytes;
  }

  /**
   * 每个字节两两交换
   *
   * @param src 需要交换的字节数组
   * @return 交换后的字节数组
   */
  public static byte[] swapBytePairs(byte[] src) {
    // Expects an even length: for each even i the loop also reads and writes index i+1.
    byte[] dst = new byte[src.length];
    int i;
    for (i = 0; i < src.length; i += 2) {
      dst[i] = src[i + 1];
      dst[i + 1] = src[i];
    }
    return dst;
  }


  /**
   * Decodes the image behind a content URI, downsampled toward the given size, then passes it
   * through compressBitmap. Returns null when the bounds pass reports -1 sizes or when any
   * exception occurs.
   */
  public static Bitmap loadBitmapFromUri(Context context, Uri pictureUri, float realWidth,
      float realHeight) {
    InputStream is = null;
    try {
       LogUtil.debugAndSave("根据URI 获取图片：url:" + pictureUri
           + ",Width:" + realWidth + ",height:" + realHeight, LogPath.LOG_DIR);
      Bitmap bmp = null;
      is = context.getContentResolver().openInputStream(pictureUri);
      BitmapFactory.Options opt = new BitmapFactory.Options();
      opt.inJustDecodeBounds = true;
      opt.inDither = true;
      // The bounds pass uses up the stream, so it is closed here and a new one is opened for the
      // real decode.
      BitmapFactory.decodeStream(is, null, opt);
      if (null != is) {
        is.close();
      }
      int originalWidth = opt.outWidth;
      int originalHeight = opt.outHeight;
      if (originalWidth == -1 || originalHeight == -1) {
         LogUtil.debugAndSave(
            "getBitmapFormUri originalWidth or originalHeight = -1 return ", LogPath.LOG_DIR);
        return null;
      }
      int sampleSize = 1;
      int widthRatio = 0;
      int heightRatio = 0;
      boolean widthLargeThenReal = (originalWidth > realWidth);
      boolean heightLargeThenReal = (originalHeight > realHeight);
      if (widthLargeThenReal || heightLargeThenReal) {
        widthRatio = (int) (originalWidth / realWidth);
        heightRatio = (int) (originalHeight / realHeight);
        int temp = Math.min(widthRatio, heightRatio);
        // The sample size is the smaller whole ratio plus one. Example: 4000x3000 into 1000x1000
        // gives ratios 4 and 3, minimum 3, sample 4, which decodes about 1000x750.
        sampleSize = temp + 1;
      }
      BitmapFactory.Options option = new BitmapFactory.Options();
      option.inSampleSize = sampleSize;
      option.inDither = true;
      is = context.getContentResolver().openInputStream(pictureUri);
      bmp = BitmapFactory.decodeStream(is, null, option);
      if (null != is) {
        is.close();
      }
      return compressBitmap(bmp);
    } catch (Exception e) {
      e.printStackTrace();
       LogUtil.debugAndSave("getBitmapFormUri Exception :" + e.getMessage(),
          LogPath.LOG_DIR);
    } finally {
      IOUtil.closeQuietly(is);
    }

    return null;
  }

  /**
   * Re-encodes the bitmap as JPEG at quality 100 and decodes it again, so the result has no alpha
   * channel and carries JPEG loss. Null input returns null, and an OutOfMemoryError returns null
   * instead of propagating.
   */
  public static Bitmap compressBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    ByteArrayOutputStream baos = null;
    ByteArrayInputStream isBm = null;
    try {
      baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      byte[] content = baos.toByteArray();
      isBm = new ByteArrayInputStream(content);
      return BitmapFactory.decodeStream(isBm);
    } catch (OutOfMemoryError error) {
    } finally {
      IOUtil.closeQuietly(baos);
      IOUtil.closeQuietly(isBm);
    }
    return null;
  }

  /**
   * 按比例缩放图片
   *
   * @param origin 原图
   * @param ratio  比例
   * @return 新的bitmap
   */
  public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
    Matrix matrix = new Matrix();
    matrix.postScale(ratio, ratio);
    // Applies the same ratio on both axes with filtering; a 200x100 bitmap with ratio 0.5 becomes
    // 100x50.
    return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
  }


  /**
   * Maps the EXIF orientation tag to clockwise degrees of 90, 180 or 270. A missing tag, mirrored
   * orientations, an empty path or a read error all give 0.
   */
  public static int getExifRotation(String path) {
    if (TextUtils.isEmpty(path)) {
      return 0;
    }
    int degree = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(path);
      int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
        default:
          degree = 0;
          break;
      }
    } catch (Exception e) {
    }
    return degree;
  }

  /**
   * The bitmap takes the drawable's intrinsic size, so a drawable that reports no positive
   * intrinsic size makes createBitmap throw. The config is ARGB_8888 when getOpacity returns
   * anything but -1, otherwise RGB_565. setBounds is needed because draw paints only inside the
   * bounds.
   */
  public static Bitmap drawableToBitmap(final Drawable drawable) {
    Bitmap bitmap = Bitmap.createBitmap(
        drawable.getIntrinsicWidth(),
        drawable.getIntrinsicHeight(),
        drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * ColorStateList picks the first state set the view's state matches, so order sets priority.
   * Pressed and enabled gets pressColor. Enabled and focused, or focused alone, gets focusedColor.
   * Enabled alone gets norColor, window-focused gets disableColor, and the empty set catches the
   * rest with norColor. A pressed but disabled view in a focused window therefore gets
   * disableColor.
   */
  public static ColorStateList createColorStateList(int norColor, int pressColor,
      int focusedColor, int disableColor) {
    int[] colors = new int[]{pressColor, focusedColor, norColor, focusedColor,
        disableColor, norColor};
    int[][] states = new int[6][];
    states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
    states[2] = new int[]{android.R.attr.state_enabled};
    states[3] = new int[]{android.R.attr.state_focused};
    states[4] = new int[]{android.R.attr.state_window_focused};
    states[5] = new int[]{};
    return new ColorStateList(states, colors);
  }

  /**
   * 将Bitmp 和 底座Bitmap合并成 LayerDrawable
   *
   * @param context 上下文
   * @return LayerDrawable
   */
  public static LayerDrawable createLayerDrawable(Context context, Bitmap drawable, Bitmap bg,
      int fLag, int start) {

    Drawable[] listd = new Drawable[2];
    listd[0] = new BitmapDrawable(context.getResources(), drawable);
    listd[1] = new BitmapDrawable(context.getResources(), bg);

    // Layer 0, the bitmap passed as drawable, fills the whole bounds. Layer 1, bg, is drawn over
    // it inside insets given in pixels. fLag 0 places it toward the top, and any other value swaps
    // the top and bottom insets to place it toward the bottom.
    LayerDrawable layerDrawable = new LayerDrawable(listd);
    layerDrawable.setLayerInset(0, 0, 0, 0, 0);

    if (fLag == 0) {
      if (start == 1) {
        // getDimension returns pixels as a float, and the cast truncates it.
        int left = (int) context.getResources().getDimension(R.dimen.sw_dp_37);
        int right = (int) context.getResources().getDimension(R.dimen.sw_dp_37);
        int top = (int) context.getResources().getDimension(R.dimen.sw_dp_23);
        int bom = (int) context.getResources().getDimension(R.dimen.sw_dp_106);
        LogUtil.verbose("sui",
            "left = " + left + " , top = " + top + ", right = " + right + ", bom = " + bom);
        layerDrawable.setLayerInset(1, left, top, right, bom);
      } else if (start == 2) {
        // Fixed pixel insets, independent of screen density and of either bitmap's size.
        layerDrawable.setLayerInset(1, 225, 135, 225, 555);
      } else if (start == 3) {
        // Centers bg horizontally so that it ends at two fifths of the height. Example: drawable
        // 1000x1000 and bg 200x100 give left and right insets of 400, top 300 and bottom 600,
        // leaving a 200x100 slot.
        layerDrawable
            .setLayerInset(1, (int) (drawable.getWidth() - bg.getWidth()) / 2,
                (int) drawable.getHeight() * 2 / 5 - bg.getHeight(),
                (int) (drawable.getWidth() - bg.getWidth()) / 2, (int) drawable.getHeight() * 3 / 5);
      } else {
        layerDrawable.setLayerInset(1, 400, 120, 50, 540);
      }
    } else {
      if (start == 1) {
        int left = (int) context.getResources().getDimension(R.dimen.sw_dp_37);
        int right = (int) context.getResources().getDimension(R.dimen.sw_dp_37);
        int top = (int) context.getResources().getDimension(R.dimen.sw_dp_106);
        int bom = (int) context.getResources().getDimension(R.dimen.sw_dp_23);
        LogUtil.verbose("sui",
            "left = " + left + " , top = " + top + ", right = " + right + ", bom = " + bom);
        layerDrawable.setLayerInset(1, left, top, right, bom);
      } else if (start == 2) {
        layerDrawable.setLayerInset(1, 225, 605, 225, 85);
      } else if (start == 3) {
        // Mirror of the fLag 0 case: with the same sizes, top is 600 and bottom 300, so bg starts
        // at three fifths of the height.
        layerDrawable
            .setLayerInset(1, (int) (drawable.getWidth() - bg.getWidth()) / 2,
                (int) drawable.getHeight() * 3 / 5, (int) (drawable.getWidth() - bg.getWidth()) / 2,
                (int) drawable.getHeight() * 2 / 5 - bg.getHeight());
      } else {
        layerDrawable.setLayerInset(1, 400, 590, 50, 70);
      }
    }

    return layerDrawable;
  }

  /**
   * 转正a圆形bitmap
   *
   * @param size 大小
   */
  public static Bitmap toCircleBitmap(Bitmap bitmap, int size, int alapha) {
    // The source is stretched to size x size, ignoring its aspect ratio.
    Bitmap srcBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
    // RGB_565 has no alpha, so the area outside the circle keeps the color painted by drawColor
    // and does not become transparent; alapha is used as that full color int.
    Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
    final Canvas canvas = new Canvas(output);
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    canvas.drawColor(alapha);
    BitmapShader bitmapShader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    paint.setShader(bitmapShader);
    // Integer halves are used: size 101 gives a center and radius of 50.
    canvas.drawCircle(size / 2, size / 2, size / 2, paint);
    return output;
  }

  /**
   * Only the alpha of color matters. SRC_IN draws the bitmap only where the rounded rectangle was
   * painted, scaled by that rectangle's alpha. pixels is the corner radius on both axes.
   */
  public static Bitmap toRoundedBitmap(Bitmap bmp, float pixels, int color) {
    Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();
    Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
    RectF rectF = new RectF(rect);

    paint.setAntiAlias(true);
    // Clearing to transparent leaves the corners with zero alpha, which SRC_IN then keeps empty.
    canvas.drawARGB(0, 0, 0, 0);

    paint.setColor(color);
    canvas.drawRoundRect(rectF, pixels, pixels, paint);

    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bmp, rect, rect, paint);

    return output;
  }


  /**
   * Paints the whole area with color, then draws bmp over it, so transparent pixels of bmp show
   * the color.
   */
  public static Bitmap fillBackground(Bitmap bmp, int color) {
    Paint paint = new Paint();
    paint.setColor(color);
    Bitmap copyOfBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
    Canvas c = new Canvas(copyOfBitmap);
    c.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), paint);
    // The same paint is reused, so an alpha below 255 in color also fades the bitmap itself.
    c.drawBitmap(bmp, 0, 0, paint);
    return copyOfBitmap;
  }


  /**
   * @param src
   * @param dst
   * @param mode：实现不同的效果应创建不同的Xfermode，常用的Xfermode在PorterDuff.Mode类指定。
   */
  public static Bitmap composeWithXfermode(Bitmap src, Bitmap dst, Xfermode mode) {
    //create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
    Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    // The output has src's size whatever the size of dst.
    Canvas canvas = new Canvas(output);

    Paint paint = new Paint();
    Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());

    // dst is drawn first without a mode and becomes the destination, and src is then combined with
    // it through mode, so swapping the order changes the result. The rect uses src's size for both
    // bitmaps, so a larger dst is cropped to its top-left area.
    canvas.drawBitmap(dst, rect, rect, paint);
    paint.setXfermode(mode);
    canvas.drawBitmap(src, rect, rect, paint);

    return output;
  }
}
