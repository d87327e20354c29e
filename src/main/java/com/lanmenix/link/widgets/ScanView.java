/*
 * Draws a square radar-style scan display: a center dot, an inner and an outer ring, a sweep line
 * turned by the rotation field, and one icon per entry in devices, with its name and MAC shown
 * below it. onMeasure must run before drawing or touch handling, because it sets viewSize and the
 * ring radii. Each device is placed by its left and top fields, which are offsets from the view
 * center. When a finger lifts over a device icon, that device is reported through the registered
 * click listener.
 */
package com.lanmenix.link.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanmenix.R;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.utils.ViewUtil;
import com.lanmenix.link.bean.ScanBLEDevice;

import java.util.ArrayList;
import java.util.List;

public class ScanView extends View {
    int viewSize;
    Paint paint;
    /**
     * Radius of the center dot as a fraction of viewSize.
     */
    float centerRatio = 0.02f;


    /**
     * Stroke width for the rings and the sweep line is viewSize divided by 300.
     */
    float strokeRatio = 1 / 300.0f;
    TextPaint textPaint;
    float textGap;
    /**
     * Inner and outer ring radii are fractions of viewSize, applied once in onMeasure.
     */
    float innerRatio = 0.18f;
    float outerRatio = 0.30f;
    /**
     * The measured box is enlarged by this factor, so a 500-pixel box yields a 550-pixel square
     * view.
     */
    float scaleFactor = 1.1f;
    int innerDotCount;
    int outerDotCount;
    int initialCount = 5;
    Bitmap iconBitmap;
    List<ScanBLEDevice> allDevices = new ArrayList<>();
    List<ScanBLEDevice> filteredDevices = new ArrayList<>();
    /**
     * Entries that are drawn and hit-tested; their left and top are offsets from the view center.
     */
    List<ScanBLEDevice> devices = new ArrayList<>();
    List<RectF> deviceRects = new ArrayList<>();
    float innerRadius;
    float outerRadius;
    private Handler handler = new Handler();
    private boolean isScanning = false;
    /**
     * Sweep line angle in degrees, applied through canvas.rotate in onDraw.
     */
    int rotation;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_333333));
        textPaint.setTextSize(getResources().getDimension(R.dimen.sw_dp_10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_device_icon);
        textGap = getResources().getDimension(R.dimen.sw_dp_5);
    }

    List<Integer> innerAngles = new ArrayList<>();
    List<Integer> outerAngles = new ArrayList<>();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewSize = (int) (Math.min(getMeasuredHeight(), getMeasuredWidth()) * scaleFactor);
        setMeasuredDimension(viewSize, viewSize);
        // The guard builds the radii and angle lists only once; without it, a later measure pass
        // would append the angles a second time.
        if (outerRadius == 0) {
            outerRadius = outerRatio * viewSize;
            innerRadius = innerRatio * viewSize;
            // Example: a viewSize of 1000 and a 60-pixel icon give an outerRadius of 300, so
            // 300/60*6.5 = 32.5, which truncates to 32 outer slots.
            outerDotCount = (int) (outerRadius / iconBitmap.getWidth() * 6.5);
            // Here the ratio is truncated before multiplying: an innerRadius of 180 with a
            // 60-pixel icon gives 3*6 = 18 inner slots.
            innerDotCount = (int) (innerRadius / iconBitmap.getWidth()) * 6;
            Logger.log("..maxInner:" + innerDotCount + ",maxOut:" + outerDotCount);
            for (int i = 1; i <= innerDotCount; i++) {
                // Integer division spaces the angles evenly, so 18 slots give 20, 40, ... up to
                // 360 degrees.
                innerAngles.add(360 / innerDotCount * i);
            }

            for (int i = 1; i <= outerDotCount; i++) {
                outerAngles.add(360 / outerDotCount * i);
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < devices.size(); i++) {
                ScanBLEDevice mode = devices.get(i);
                RectF rectF = new RectF(mode.left, mode.top, mode.left + iconBitmap.getWidth(), mode.top + iconBitmap.getHeight());
                // Touch coordinates are shifted by half the view size to match the center-relative
                // device positions, and the first icon hit ends the search.
                if (rectF.contains(event.getX() - viewSize / 2, event.getY() - viewSize / 2)) {
                    if (clickListener != null) {
                        clickListener.onDeviceClick(mode.getBleDevice());
                    }
                    break;
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the gesture coming to this view so
        // that ACTION_UP arrives.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.frequency_setting_text_color));
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize * centerRatio, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(viewSize * strokeRatio);
        canvas.drawCircle(viewSize / 2, viewSize / 2, innerRadius, paint);
        canvas.drawCircle(viewSize / 2, viewSize / 2, outerRadius, paint);
        // Saving and restoring keeps the rotation from affecting the device drawing that follows.
        canvas.save();

        canvas.translate(viewSize / 2, viewSize / 2);
        canvas.rotate(rotation);
        // The line runs from the center to the view edge along the rotated axis.
        canvas.drawLine(0, 0, 0, viewSize / 2, paint);

        canvas.restore();


        canvas.save();
        canvas.translate(viewSize / 2, viewSize / 2);
        deviceRects.clear();
        float textHeight = ViewUtil.getTextHeight(textPaint);

        for (ScanBLEDevice device : devices) {

            canvas.drawBitmap(iconBitmap, device.left, device.top, null);
            float textX = device.left + iconBitmap.getWidth() / 2;
            // The name baseline sits half a text height plus textGap below the icon, and the MAC
            // line is one more such step lower.
            float textMax = device.top + iconBitmap.getHeight() + textHeight / 2f + textGap;
            canvas.drawText(device.getBleDevice().getBluetoothName(), textX, textMax, textPaint);
            canvas.drawText(device.getBleDevice().getMac(), textX, textMax + textHeight / 2f + textGap, textPaint);
        }
        canvas.restore();

    }

    private OnDeviceClickListener clickListener;

    public interface OnDeviceClickListener {
        void onDeviceClick(BleDevice device);
    }

    public void setClickListener(OnDeviceClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
