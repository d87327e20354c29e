/*
 * Circular lamp colour picker: an ImageView shows the white or colour palette image, and an inner
 * CircleView draws the selector marker at currentPoint. A touch moves the marker, clamped to a
 * circle of radius around the centre, then samples the scaled palette bitmap at the marker and
 * turns the result into a float array. While the finger is down, samples are throttled to one per
 * 300 ms into a per-mode queue, which LampHandler drains one entry per message through onHold. On
 * release the queue is cleared, the loop stops and onRelease gets the final array. updateState and
 * refreshPosition place the marker from a stored angle and ratio, using the centre and radius set
 * during onMeasure.
 */
package com.lanmenix.iot.lamp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanmenix.aiot.contract.lamp.bean.LampFunctionInfoConfig;
import com.lanmenix.aiot.vendor.tuya.lamp.utils.NumberCommonUtil;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.config.LampConfigManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 台灯自定义调色盘
 * 包括：白光调色盘，彩光调色盘
 * 调色盘图片作为底部ImageView的背景，选择圆点由CircleView绘制。
 * <p>
 */

public class LampColorPalette extends RelativeLayout {

    private static final String TAG = "LampColorPalette";
    /**
     * Message code shared by the self-reposting dispatch loop in LampHandler and by
     * cancelPendingMessage; removing it is what stops the loop.
     */
    private static final int MESSAGE_DISPATCH_TOUCH = 17;

    private Context context;
    private Paint basePaint;
    private Paint selectorPaint;
    private Paint imagePaint;
    private Bitmap selectorBitmap;

    private ImageView imageView;
    private WhiteLightClickListener whiteListener;
    private ColorLightClickListener colorListener;

    /**
     * Marker centre in view pixels; (0,0), or any coordinate not above 0, hides the marker because
     * both draw methods skip drawing unless x and y are positive.
     */
    private PointF currentPoint;
    /**
     * Stays 0 until initLayout runs in onMeasure; updateState skips repositioning while it is 0.
     */
    private float radius = 0;
    //圆点位置对应RGB
    private int currentColor;
    private float centerX;
    private float centerY;
    //两个圆之间的距离
    private float selectorOffset;
    //判断是否为白光模式
    private boolean isWhite;

    /**
     * 0 means the palette image's shorter side sets the view size; otherwise onMeasure uses the
     * smaller of this value and that side.
     */
    private int bitmapSize;

    /**
     * Degrees, set by updateState; with ratio (a fraction of radius) it gives the marker's polar
     * position.
     */
    private double angle;
    private double ratio;
    private int selectedColor;
    private LampHandler handler;
    /**
     * Throttled samples for the white and colour modes, consumed one at a time by dispatchQueued
     * and cleared on release.
     */
    private LinkedBlockingQueue<float[]> whiteQueue;
    private LinkedBlockingQueue<float[]> colorQueue;

    /**
     * Set on ACTION_UP; it switches handleTouch to the release path and makes updateSelectorCircle
     * save the white point.
     */
    private boolean touchReleased;
    /**
     * Ensures only one dispatch loop is started per gesture; reset on up, cancel and detach.
     */
    private boolean handlerScheduled;
    /**
     * Time of the last queued sample, shared by both modes for the 300 ms throttle.
     */
    private long lastEventTime;
    private Bitmap colorTempBitmap;
    private Bitmap whiteTempBitmap;
    //取色时的偏移量
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Copied from updateState's result flag; while true, a white-mode release does not save the
     * marker coordinates.
     */
    private boolean restored;
    /**
     * Rebuilt on every measure pass so calculateColor can sample them with view coordinates.
     */
    private Bitmap scaledColorBitmap;
    private Bitmap scaledWhiteBitmap;
    private CircleView circleView;
    /**
     * Fetched in onMeasure; its MAC is part of the keys under which the white marker position is
     * saved and read.
     */
    private Device device;

    public LampColorPalette(Context context) {
        this(context, null);
    }

    public LampColorPalette(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LampColorPalette(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new LampHandler(this);

        radius = 0;
        selectorOffset = 0;
        currentPoint = new PointF();
        touchReleased = false;
        handlerScheduled = false;
        lastEventTime = 0;

        whiteQueue = new LinkedBlockingQueue<>();
        colorQueue = new LinkedBlockingQueue<>();

        this.context = context;
        //填充布局
        View view = View.inflate(context, R.layout.lamp_color_palette_layout, this);
        imageView = view.findViewById(R.id.circle_image);
        // Added after the inflated layout, so it is drawn above the palette image.
        circleView = new CircleView(context, attrs, defStyleAttr);
        addView(circleView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lampColorPalette);
        // Falls back to white mode when the attribute is absent.
        isWhite = typedArray.getBoolean(R.styleable.lampColorPalette_isWhite,
                true);

        basePaint = new Paint();

        selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setAntiAlias(true);
        // Decoded here, recycled in onDetachedFromWindow and decoded again in onAttachedToWindow.
        selectorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.little_circle_img);
        typedArray.recycle();
    }

    public void setBitmapLayoutSize(final int bitmapSize) {
        this.bitmapSize = bitmapSize;
    }

    /**
     * 设置白光点击回调
     *
     * @param listener
     */
    public void setWhiteLightClickListener(WhiteLightClickListener listener) {
        whiteListener = listener;
    }

    /**
     * 设置彩光点击回调
     *
     * @param listener
     */
    public void setColorLightClickListener(ColorLightClickListener listener) {
        colorListener = listener;
    }

    /**
     * 更新状态
     *
     * @param isWhite
     * @param result
     * @param isAngle
     * @param angle
     * @param ratio
     * @param indicatorColor
     */
    public void updateState(boolean isWhite, boolean result, boolean isAngle, double angle, double ratio, int indicatorColor) {
        // When isAngle is true the marker is not moved here; the other values are still stored for
        // initLayout and refreshPosition.
        this.isWhite = isWhite;
        restored = result;
        this.angle = angle;
        this.selectedColor = indicatorColor;
        this.ratio = ratio;
        //根据模式不同加载不同的背景图片
        if (!isWhite) {
            imageView.setImageResource(R.mipmap.colorful_pattelet_choose_img);
        } else {
            imageView.setImageResource(R.mipmap.white_color_img);
        }
        // Both source bitmaps must exist before onMeasure, which reads their sizes and scales
        // them.
        if (colorTempBitmap == null) {
            colorTempBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.colorful_pattelet_choose_img);
        }
        if (whiteTempBitmap == null) {
            whiteTempBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.white_color_img);
        }
        LogUtil.debug(TAG, TAG + " radius: " + radius);
        // Before the first measure, radius is 0, so placement is left to initLayout.
        if (radius > 0) {
            if (!isAngle) {
                // Polar to screen: y is subtracted because screen y grows downward. Example:
                // centre (300,300), radius 225, ratio 1, angle 90 gives (300, 75).
                currentPoint.x = (float) (centerX + radius * ratio * Math.cos(this.angle * Math.PI / 180));
                currentPoint.y = (float) (centerY - radius * ratio * Math.sin(this.angle * Math.PI / 180));
                circleView.invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写一个回调，这个方法用来监听该view的布局参数，我们可以在这方法改变该view布局。
        LogUtil.debug(TAG, TAG + " onMeasure(): ");
        LogUtil.debug(TAG, TAG + " onMeasure() bitmapLayoutSize: " + bitmapSize);
        device = LampConfigManager.getInstance().getDevice();
        float minWH;
        float tempWidth;
        float tempHeight;
        //根据彩光状态设定大小
        if (!isWhite) {
            tempWidth = colorTempBitmap.getWidth();
            tempHeight = colorTempBitmap.getHeight();
            LogUtil.debug(TAG, TAG + " onMeasure() 彩光 colorTempBitmap: " + tempWidth + ", maxHeight: " + tempHeight);

        } else {
            tempWidth = whiteTempBitmap.getWidth();
            tempHeight = whiteTempBitmap.getHeight();
            LogUtil.debug(TAG, TAG + " onMeasure() 白光 whiteTempBitmap: " + tempWidth + ", maxHeight: " + tempHeight);
        }

        //根据设置的位图布局大小确定控件尺寸
        if (bitmapSize != 0) {

            //获取图片最长长度
            float maxWH = Math.max(tempHeight, tempWidth);
            //获取图片最短长度
            float minWidthHeight = Math.min(tempHeight, tempWidth);
            if (bitmapSize >= maxWH) {
                minWH = Math.min(tempWidth, tempHeight);
            } else if (bitmapSize <= minWidthHeight) {
                minWH = bitmapSize;
            } else {
                minWH = Math.min(tempWidth, tempHeight);
            }
        } else {
            minWH = Math.min(tempWidth, tempHeight);
        }

        //设置新图片的宽和高
        int newWidth = (int) minWH;
        int newHeight = (int) minWH;
        //计算缩放比例
        float scaleWidth = minWH / tempWidth;
        float scaleHeight = minWH / tempHeight;
        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        //得到新的图片
        scaledColorBitmap = Bitmap.createBitmap(colorTempBitmap, 0, 0, colorTempBitmap.getWidth(), colorTempBitmap.getHeight(), matrix, true);
        scaledWhiteBitmap = Bitmap.createBitmap(whiteTempBitmap, 0, 0, whiteTempBitmap.getWidth(), whiteTempBitmap.getHeight(), matrix, true);


        //初始化圆心、半径和圆点位置
        initLayout(minWH);
        /***
         * 1,MeasureSpec.AT_MOST 指定当前大小不能大于父视图的尺寸，子视图尺寸可变，wrap_content时使用
         * 2,MeasureSpec.EXACTLY    指定当前大小为固定的大小    match_parent或者固定尺寸
         * 3,MeasureSpec.UNSPECIFIED   不指定视图大小，子视图想多大就多大
         * 4,MeasureSpec.makeMeasureSpec()   生成当前值的测量规范大小
         */
        super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newHeight,
                MeasureSpec.EXACTLY));
    }

    private void initLayout(float minWH) {
        // The radius is shrunk by 25 dp so the marker stays inside the image. Example: minWH 600
        // at density 3 gives selectorOffset 75 and radius 300 - 75 = 225.
        radius = minWH * 0.5f;
        centerX = minWH * 0.5f;
        centerY = minWH * 0.5f;
        LogUtil.debug(TAG, TAG + " centerX: " + centerX + ", centerY: " + centerY);
        selectorOffset = dpToPx(context, 25);
        //默认一个固定值
        int statusBarHeight = dpToPx(context, 0);
        radius = radius - selectorOffset - statusBarHeight;
        // Only applies until the first ACTION_UP clears the flag.
        if (LampFunctionInfoConfig.needRestorePoint) {
            //获取当前模式
            String temp = LampConfigManager.getInstance().getDpValue("21");
            if ((isWhite && "colour".equals(temp))
                    || (!isWhite && "white".equals(temp))
                    || (isWhite && "scene".equals(temp))
                    || (!isWhite && "scene".equals(temp))) {
                currentPoint.x = 0;
                currentPoint.y = 0;
            } else if (isWhite) {
                // Angle 45 places the marker by polar maths, and angle 30 reads the saved
                // coordinates; any other white-mode angle leaves currentPoint unchanged.
                if (this.angle == 45.0) {
                    currentPoint.x = (float) (centerX + radius * ratio * Math.cos(this.angle * Math.PI / 180));
                    currentPoint.y = (float) (centerY - radius * ratio * Math.sin(this.angle * Math.PI / 180));
                } else if (this.angle == 30.0) {
                    // The keys, including their capitalisation, must match the ones written in
                    // updateSelectorCircle.
                    String x = LampConfigManager.getInstance().getTempValue("pointCoordinateX" + device.getMac());
                    String y = LampConfigManager.getInstance().getTempValue("PointCoordinateY" + device.getMac());
                    currentPoint.x = Float.parseFloat(x);
                    currentPoint.y = Float.parseFloat(y);
                }
            } else {
                currentPoint.x = (float) (centerX + radius * ratio * Math.cos(this.angle * Math.PI / 180));
                currentPoint.y = (float) (centerY - radius * ratio * Math.sin(this.angle * Math.PI / 180));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.debug(TAG, TAG + " onDraw: ");
        //重新收到更新状态后调用，完成对点的位置刷新以及小圆圈的颜色更新
        selectorPaint.setColor(selectedColor);
        float tempDp = context.getResources().getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_12);
        float selectorSpace = context.getResources().getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_14);
        if (currentPoint.x > 0 && currentPoint.y > 0) {
            canvas.drawCircle(currentPoint.x, currentPoint.y, tempDp, selectorPaint);
            canvas.drawCircle(currentPoint.x, currentPoint.y, selectorSpace, imagePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int function = event.getActionMasked();
        switch (function) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move share one path: the marker follows the finger and the dispatch
                // loop is started if needed.
                touchReleased = false;
                scheduleTouchUpdate(event);
                break;
            case MotionEvent.ACTION_UP:
                touchReleased = true;
                handlerScheduled = false;
                // After the first lift, later measures no longer restore the marker from stored
                // state.
                LampFunctionInfoConfig.needRestorePoint = false;
                // The release sample goes straight to onRelease rather than through the queue.
                handleTouch(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel stops the loop without calling onRelease.
                handlerScheduled = false;
                cancelPendingMessage();
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }

        // Consuming the event keeps the later move and up events coming to this view.
        return true;
    }

    private void scheduleTouchUpdate(MotionEvent event) {
        if (!handlerScheduled) {
            handlerScheduled = true;
            // Starts a loop that reposts itself from LampHandler until cancelPendingMessage
            // removes it.
            handler.sendEmptyMessage(MESSAGE_DISPATCH_TOUCH);
        }

        // Every event moves the marker, even those the throttle later drops.
        handleTouch(event);
    }

    /**
     * The marker is updated first because calculateColor samples at currentPoint using the offsets
     * set there.
     */
    public void handleTouch(MotionEvent motionEvent) {
        //获取触摸点X坐标
        float x = motionEvent.getX();
        //获取触摸点Y坐标
        float y = motionEvent.getY();
        //此方法是重新设置中心圆的位置，对于大圆来说，中心圆的位置是固定的，
        // 对于中心小圆来说，他的位置是根据上次点击的点来确定的
        updateSelectorCircle(x, y);
        //根据触摸的位置计算出对应的颜色值
        float[] hsvValue = calculateColor(x, y, isWhite);
        //设置画笔的颜色
        selectorPaint.setColor(currentColor);
        if (isWhite) {
            //收到手指放开的消息
            if (touchReleased) {
                //清空队列里的数据
                whiteQueue.clear();
                // Removing the pending message ends the loop, because it is only reposted from
                // handleMessage.
                cancelPendingMessage();
                if (whiteListener != null) {
                    whiteListener.onRelease(hsvValue);
                }
            } else {
                final long time;
                time = System.currentTimeMillis();
                // Throttle: with events at 1000, 1100 and 1350 ms, only the first and third are
                // queued. Since lastEventTime starts at 0, the first event always passes.
                if ((time - lastEventTime) < 300) {
                    return;
                }
                lastEventTime = time;
                whiteQueue.add(hsvValue);
            }

        } else {
            //收到了手指放开的消息
            if (touchReleased) {
                //清空队列中的数据
                colorQueue.clear();
                cancelPendingMessage();
                if (colorListener != null) {
                    colorListener.onRelease(hsvValue);
                }
            } else {
                final long time = System.currentTimeMillis();
                if ((time - lastEventTime) < 300) {
                    return;
                }

                lastEventTime = time;
                colorQueue.add(hsvValue);
            }
        }
    }

    private void updateSelectorCircle(float mCurrentTouchX, float mCurrentTouchY) {
        //当前触摸点坐标减去中心点坐标 dx
        float dx = mCurrentTouchX - centerX;
        //当前触摸点坐标减去中心点坐标
        float dy = mCurrentTouchY - centerY;
        //开平方，得到触摸点到中心点的距离
        double r = Math.sqrt((dx * dx) + (dy * dy));
        LogUtil.debug(TAG, "updateSelectorCircle radius:  " + radius + ",  r: " + r);
        //若触摸位置与中心距离不小于radius时，距离比例为radius除以移动的距离
        double distanceX = 0;
        double distanceY = 0;

        boolean useDistance = false;
        // Outside the circle, dx and dy are scaled by radius / r to put the marker on the rim.
        // Example: centre (300,300), radius 225, touch (600,700) gives r 500, factor 0.45 and a
        // marker at (435, 480).
        if (r >= radius) {
            //距离比例
            double distance = radius / r;
            //x坐标=当前触摸点坐标减去中心点坐标 dx
            distanceX = dx * distance;
            //y坐标=当前触摸点坐标减去中心点坐标
            distanceY = dy * distance;
            useDistance = true;
            LogUtil.debug(TAG, TAG + " distance: " + selectorOffset);
        }

        //重置偏移量
        offsetY = 0;
        offsetX = 0;
        //计算小圆的偏移量
        if (useDistance) {
            // The offsets point outward, so subtracting them in calculateColor samples 3 px inside
            // the rim. A clamped touch exactly on the horizontal or vertical axis matches no
            // branch and keeps the previous currentPoint.
            if (dx > 0 && dy > 0) {
                offsetY = 3;
                offsetX = 3;
                currentPoint.x = (centerX + Math.abs((float) distanceX));
                currentPoint.y = (centerY + Math.abs((float) distanceY));

            } else if (dx > 0 && dy < 0) {
                offsetX = 3;
                offsetY = -3;
                currentPoint.x = (centerX + Math.abs((float) distanceX));
                currentPoint.y = (centerY - Math.abs((float) distanceY));
            } else if (dx < 0 && dy > 0) {
                offsetX = -3;
                offsetY = 3;
                currentPoint.x = (centerX - Math.abs((float) distanceX));
                currentPoint.y = (centerY + Math.abs((float) distanceY));
            } else if (dx < 0 && dy < 0) {
                offsetY = -3;
                offsetX = -3;
                currentPoint.x = (centerX - Math.abs((float) distanceX));
                currentPoint.y = (centerY - Math.abs((float) distanceY));
            }
        } else {
            currentPoint.x = mCurrentTouchX;
            currentPoint.y = mCurrentTouchY;
        }

        // The point saved on a white-mode release is what initLayout reads back when the angle is
        // 30.
        if (touchReleased) {
            if (isWhite && !restored) {
                //记录手指放开时小圆圈在坐标系位置
                LampConfigManager.getInstance().putTempValue("pointCoordinateX" + device.getMac(), String.valueOf(currentPoint.x));
                LampConfigManager.getInstance().putTempValue("PointCoordinateY" + device.getMac(), String.valueOf(currentPoint.y));
            }
        }


        LogUtil.debug("WhiteColor", "updateSelectorCircle 原始 currentPointF.x:  " + currentPoint.x + ",  currentPointF.y: " + currentPoint.y);
        // currentColor still holds the previous sample here, because handleTouch calls
        // calculateColor after this method.
        selectedColor = currentColor;
        circleView.invalidate();
    }

    /**
     * Distance uses the raw touch point, while the pixel is read at the clamped marker position.
     */
    private float[] calculateColor(float eventX, float eventY, boolean whiteMode) {
        float dx = eventX - centerX;
        float dy = eventY - centerY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        int x;
        int y;
        //减去偏移量得到取色坐标
        x = (int) currentPoint.x - offsetX;
        y = (int) (currentPoint.y - offsetY);

        /**
         * 防止越界
         */
        if (y < 0) {
            y = 0;
        }

        float[] hsv;
        //根据模式计算颜色
        if (whiteMode) {
            float saturation;
            int value;

            // At or beyond the rim the result is fixed at saturation 0 and value 50.
            if (distance >= radius) {
                //更加接近白色
                saturation = 0;
                value = 50;
            } else {
                // Inside the circle, saturation falls linearly from 1 at the centre to 0 at the
                // rim, and value falls from 1000 to 50. Example: distance = radius / 2 gives 0.5
                // and 525.
                saturation = 1 - Math.min(1, (float) (distance / radius));
                //获取缩放比例
                double scale = distance / radius;
                value = (int) (1000 - (scale * 950));

            }
            // In white mode the pixel only sets currentColor, the marker colour; hsv1 is only
            // logged.
            int pixel = scaledWhiteBitmap.getPixel(x, y);
            LogUtil.debug("WhiteColor", "updateSelectorCircle 减去偏移 currentPointF.x:  " + currentPoint.x + ",  currentPointF.y: " + currentPoint.y + ", pixel: " + pixel);
            //获取小圆所在像素的红色值、蓝色值、绿色值
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            LogUtil.debug("WhiteColor", "白光 updateSelectorCircle red:  " + red + ",  green: " + green + ", blue: " + blue);
            //将三者拼接为颜色值
            String colorStr = "#" + NumberCommonUtil.toHex2(red)
                    + NumberCommonUtil.toHex2(green)
                    + NumberCommonUtil.toHex2(blue);
            currentColor = Color.parseColor(colorStr);
            LogUtil.debug("WhiteColor", "白光 updateSelectorCircle colorStr:  " + colorStr);
            float[] hsv1 = new float[]{0, 0, 0};
            //解析R、G、B值
            Color.colorToHSV(currentColor, hsv1);
            LogUtil.debug("WhiteColor", "白光 updateSelectorCircle hsv1[0]:  " + hsv1[0] + ", hsv[1]: " + hsv1[1] + ", hsv[2]: " + hsv1[2]);
            // The white result is {saturation, 1, value}.
            hsv = new float[]{0, 1, 0};
            //第一位为饱和度
            hsv[0] = saturation;
            //第三位为亮度值
            hsv[2] = value;
        } else {

            // The colour result is {hue 0–360, saturation 0–1, 1}: it is taken from the pixel and
            // then value is forced to 1.
            hsv = new float[]{0, 0, 1};
            int pixel = scaledColorBitmap.getPixel(x, y);
            LogUtil.debug("WhiteColor", "updateSelectorCircle 减去偏移 currentPointF.x:  " + currentPoint.x + ",  currentPointF.y: " + currentPoint.y + ", pixel: " + pixel);
            LogUtil.debug("WhiteColor", "updateSelectorCircle 位图宽:  " + scaledColorBitmap.getWidth() + ",  位图高: " + scaledColorBitmap.getHeight());
            LogUtil.debug("WhiteColor", "updateSelectorCircle 控件宽:  " + getWidth() + ",  控件高: " + getHeight());
            LogUtil.debug("WhiteColor", "updateSelectorCircle 触摸坐标 eventX:  " + eventX + ",  触摸坐标 eventY: " + eventY);
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            LogUtil.debug("WhiteColor", "updateSelectorCircle red:  " + red + ",  green: " + green + ", blue: " + blue);
            String colorStr = "#" + NumberCommonUtil.toHex2(red)
                    + NumberCommonUtil.toHex2(green)
                    + NumberCommonUtil.toHex2(blue);

            LogUtil.debug("WhiteColor", "updateSelectorCircle colorStr:  " + colorStr);

            currentColor = Color.parseColor(colorStr);
            Color.colorToHSV(currentColor, hsv);
            hsv[2] = 1;
            LogUtil.debug("WhiteColor", "updateSelectorCircle hsv[0]:  " + hsv[0] + ", hsv[1]: " + hsv[1] + ", hsv[2]: " + hsv[2]);

        }
        return hsv;
    }

    //整合回调的方法，将发送的队列里的数据进行处理并发送
    private void dispatchQueued() {
        // Sends at most one entry per call from the queue of the current mode; if no listener is
        // set, that queue is not drained.
        if (isWhite) {
            if (whiteListener != null) {
                // poll does not block and returns null on an empty queue, in which case nothing is
                // sent.
                float[] data = whiteQueue.poll();
                if (data != null) {
                    whiteListener.onHold(data);
                }
            }
        } else {
            if (colorListener != null) {
                float[] data = colorQueue.poll();
                if (data != null) {
                    colorListener.onHold(data);
                }
            }
        }
    }

    private void cancelPendingMessage() {
        handler.removeMessages(MESSAGE_DISPATCH_TOUCH);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the bitmaps that onDetachedFromWindow recycled, so a reattached view can be
        // measured again.
        if (selectorBitmap == null) {
            selectorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.little_circle_img);
        }
        if (colorTempBitmap == null) {
            colorTempBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.colorful_pattelet_choose_img);
        }
        if (whiteTempBitmap == null) {
            whiteTempBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.white_color_img);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loop is stopped before the bitmaps are recycled.
        cancelPendingMessage();
        handlerScheduled = false;
        if (selectorBitmap != null && !selectorBitmap.isRecycled()) {

            selectorBitmap.recycle();

        }
        // Set to null so onAttachedToWindow decodes the bitmap again.
        selectorBitmap = null;
        if (colorTempBitmap != null && !colorTempBitmap.isRecycled()) {
            colorTempBitmap.recycle();

        }
        colorTempBitmap = null;

        if (whiteTempBitmap != null && !whiteTempBitmap.isRecycled()) {
            whiteTempBitmap.recycle();

        }
        whiteTempBitmap = null;
    }

    /**
     * Converts dp to px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 25 dp at density 2.75 gives 68.75 + 0.5, truncated to 69.
        return (int) (dp * scale + 0.5f);
    }

    public void refreshPosition() {
        currentPoint.x = 0;
        currentPoint.y = 0;

        // Uses the stored angle and ratio with the current centre and radius, so it only makes
        // sense after a measure pass.
        currentPoint.x = (float) (centerX + radius * ratio * Math.cos(angle * Math.PI / 180));
        currentPoint.y = (float) (centerY - radius * ratio * Math.sin(angle * Math.PI / 180));
        circleView.invalidate();
    }

    /**
     * 白光模式点击监听
     */
    public interface WhiteLightClickListener {

        /**
         * 抬起时触发
         */
        void onRelease(float[] floats);


        /**
         * 移动时触发
         */
        void onHold(float[] floats);
    }

    /**
     * 彩光模式点击监听
     */
    public interface ColorLightClickListener {

        /**
         * Called once on lift with {hue, saturation, 1}.
         */
        void onRelease(float[] floats);

        /**
         * Called from the dispatch loop with throttled arrays while the finger is down.
         */
        void onHold(float[] floats);

    }

    /**
     * 这是一个内部类主要用来动态渲染选择圆点
     */
    private class CircleView extends View {


        public CircleView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            super.onDraw(canvas);
            // The colour comes from selectedColor on each draw.
            selectorPaint.setColor(selectedColor);

            LogUtil.debug(TAG, "CircieView onDraw: ");
            LogUtil.debug(TAG, TAG + " imageView getWidth(): " + imageView.getWidth() + ", getHeight(): " + imageView.getHeight());
            LogUtil.debug(TAG, TAG + " imageView getMeasuredWidth(): " + imageView.getMeasuredWidth() + ", getMeasuredHeight(): " + imageView.getMeasuredHeight());

            // Radius of the coloured dot, truncated to whole pixels.
            int tempDp = (int) (context.getResources().getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_13));
            if (currentPoint.x > 0 && currentPoint.y > 0) {
                Rect rect = new Rect();
                //取得小圆图片的宽和高
                int pickerIconWidth = selectorBitmap.getWidth();
                int pickerIconHeight = selectorBitmap.getHeight();
                //设定图片显示区域
                rect.set((int) (currentPoint.x - pickerIconWidth / 2), (int) (currentPoint.y - pickerIconHeight / 2),
                        (int) (currentPoint.x + pickerIconWidth / 2), (int) (currentPoint.y + pickerIconHeight / 2));
                canvas.drawBitmap(selectorBitmap, null, rect, imagePaint);
                // The coloured dot is drawn over the marker image.
                canvas.drawCircle(currentPoint.x, currentPoint.y, tempDp, selectorPaint);
            }
        }
    }

    /**
     * 使用弱引用防止内存泄露
     */
    private static class LampHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the view alive.
         */
        WeakReference<LampColorPalette> paletteRef;

        LampHandler(LampColorPalette pendingUpdatePalette) {
            paletteRef = new WeakReference<>(pendingUpdatePalette);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            LampColorPalette pendingUpdate = paletteRef.get();

            // Once the view is collected, the method returns without reposting, which ends the
            // loop.
            if (pendingUpdate == null) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_DISPATCH_TOUCH:
                    pendingUpdate.dispatchQueued();
                    // The message is reposted with no delay, so the queue is drained once per
                    // looper pass until the message is removed.
                    sendEmptyMessage(MESSAGE_DISPATCH_TOUCH);
                    break;
                default:

            }
        }

    }

}
