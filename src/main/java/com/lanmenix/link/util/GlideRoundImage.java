/*
 * Glide transformation that center-crops an image to the requested size and then redraws it with
 * rounded corners, with the radius given in dp.
 */
package com.lanmenix.link.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

//图片圆角
public class GlideRoundImage extends BitmapTransformation {

  private float radius;

  /**
   * 构建glide圆角
   *
   * @param radius 　圆角大小d
   */
  public GlideRoundImage(Context context, int radius) {
    // dp are turned into pixels with the system display density; radius 8 at density 2.0 gives 16
    // px.
    this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                             int outHeight) {
    // Cropping first means the corners are rounded on the final output size, not on the source
    // bitmap.
    return roundCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
  }

  /**
   * 绘制圆角
   */
  private Bitmap roundCorners(BitmapPool pool, Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    // A pooled bitmap of the same size is reused when available, else a new ARGB_8888 one is made;
    // ARGB_8888 keeps alpha, so the cut corners stay transparent.
    Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    // With the bitmap as shader, drawRoundRect paints source pixels only inside the rounded
    // rectangle.
    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
    canvas.drawRoundRect(rectF, radius, radius, paint);
    return result;
  }
}
