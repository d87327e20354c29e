/*
 * Draws a square preview of a geofence: a translucent filled circle with a solid outline, a dot on
 * the right edge, a position icon at the centre, a dashed line from the centre to the right edge,
 * and a label with the radius in metres. Nothing is drawn until `setGeofenceDomin` receives a
 * non-null domain, and each `onDraw` recomputes all sizes from the current width. The domain's
 * radius also picks the colours: red outside 100 to 1000 metres, orange inside. Every draw step
 * shares one `Paint` and resets it first, so no style carries over from the step before.
 */
package com.lanmenix.link.location.gofence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.link.location.R;

public class GeofenceView extends View {

    private Context context;
    private GeofenceInfoDomain geofenceDomain;
    private int viewWidth;
    private int centerPoint;
    private Path path;
    private PathEffect pathEffect;
    private Paint paint;
    private int fillColor;
    private int strokeColor;
    private String text = "";
    private int circleRadius;
    private int radiusMeters = 0;
    private int centerImageRes;

    public GeofenceView(Context context) {
        this(context, null);
    }

    public GeofenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeofenceView(
        Context context,
        AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        path = new Path();
        // Dashes 8 px long with 8 px gaps, offset by 1 px.
        pathEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        // The low alpha, 0x16, keeps the fill faint. The stroke uses the same hue fully opaque.
        fillColor = Color.argb(0x16, 0xFF, 0x99, 0x00);
        strokeColor = Color.argb(0xFF, 0xFF, 0x99, 0x00);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square view: height follows the width spec
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (geofenceDomain == null) {
            return;
        }
        viewWidth = getWidth();
        centerPoint = viewWidth / 2;
        // The radius is shrunk by half the edge dot's size so that the circle's rightmost point
        // lands on the dot's centre. For example, width 400 and `sw_dp_10` of 20 px give centre
        // 200 and radius 190, and the dot is drawn at x = 390.
        circleRadius = centerPoint - getResources().getDimensionPixelSize(R.dimen.sw_dp_10) / 2;
        // The cast truncates, so a radius of 150.7 is shown as "150m".
        radiusMeters = (int) geofenceDomain.getRadius();
        // Order sets the layering: the circles go at the bottom, the icon on top of them, and the
        // dashed line and label last so they are not hidden.
        drawRadiusCircle(canvas);
        drawEdgeDot(canvas);
        drawPositionIcon(canvas);
        drawDashedLine(canvas);
        drawRadiusText(canvas);
    }

    private void drawRadiusCircle(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerPoint, centerPoint, circleRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(6);
        canvas.drawCircle(centerPoint, centerPoint, circleRadius, paint);
    }

    private void drawEdgeDot(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.sw_dp_10);
        int dotRadius = dimensionPixelSize / 2;
        paint.setStyle(Paint.Style.FILL);
        // The dot sits flush against the right edge, on the horizontal centre line.
        canvas.drawCircle(viewWidth - dotRadius, centerPoint, dotRadius, paint);
    }

    private void drawDashedLine(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        paint.setPathEffect(pathEffect);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        path.reset();
        path.moveTo(centerPoint, centerPoint);
        // Runs to the full view width, across the edge dot.
        path.lineTo(viewWidth, centerPoint);
        canvas.drawPath(path, paint);
    }

    private void drawRadiusText(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        paint.setTextSize(32);
        paint.setStyle(Paint.Style.FILL);
        String rText = radiusMeters + "m";
        float measureText = paint.measureText(rText);
        // Centres the text on the three-quarter point, the middle of the dashed line, with its
        // baseline 10 px above the line. At width 400 it is centred at x = 300.
        canvas.drawText(rText, (float) (viewWidth * 0.75) - measureText / 2, centerPoint - 10,
                        paint);
    }

    private void drawPositionIcon(Canvas canvas) {
        Drawable drawable = context.getDrawable(R.mipmap.ic_position);
        Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
        // Centred horizontally, with the bitmap's bottom edge on the view centre, so the icon
        // stands above the centre point.
        canvas.drawBitmap(bitmap, centerPoint - bitmap.getWidth() / 2,
                          centerPoint - bitmap.getHeight(), paint);
        bitmap.recycle();
    }

    public void setGeofenceDomin(GeofenceInfoDomain geofenceDomin) {
        if (geofenceDomin == null) {
            return;
        }
        this.geofenceDomain = geofenceDomin;
        // The bounds themselves are in range: 100 and 1000 stay orange, while 99 or 1001 turn red.
        if (geofenceDomin.getRadius() < 100 || geofenceDomin.getRadius() > 1000) {
            fillColor = Color.argb(0x16, 0xFF, 0x00, 0x00);
            strokeColor = Color.argb(0xFF, 0xFF, 0x00, 0x00);
        } else {
            fillColor = Color.argb(0x16, 0xFF, 0x99, 0x00);
            strokeColor = Color.argb(0xFF, 0xFF, 0x99, 0x00);
        }

        // Requests a redraw, so the new domain and colours appear on the next frame.
        invalidate();
    }

    public void setCenterImage(int resId) {
        // Setting the same id again does not trigger a redraw.
        if (centerImageRes == resId) {
            return;
        }
        centerImageRes = resId;
        invalidate();
    }
}
