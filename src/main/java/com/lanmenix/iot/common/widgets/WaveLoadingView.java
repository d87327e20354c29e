/*
 * Draws a square view whose look depends on a state. While updating, it shows a sideways-scrolling
 * two-layer sine wave inside a circle, with a percentage label and an icon; the wave's height
 * follows progress. Every other state shows only an icon. onMeasure squares the view and sizes the
 * circle and icon rectangles, onSizeChanged builds the wave bitmap and shader, and onDraw places
 * that shader on every frame from waveShiftRatio and waterLevelRatio. ObjectAnimators drive those
 * two ratios through their setters by property name, so the setter names must stay as they are.
 * updateState is the entry point: it records progress, percentage and state, then starts, drains
 * or stops the animations.
 */
package com.lanmenix.iot.common.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lanmenix.iot.common.R;

public class WaveLoadingView extends View {

    // default values
    private static final int defaultWaveColor = Color.parseColor("#4d4047");
    private static final int defaultWaveBackgroundColor = Color.parseColor("#242327");
    Bitmap successBitmap = null;
    Bitmap updatingBitmap = null;
    Bitmap failedBitmap = null;
    Bitmap initBitmap = null;
    Bitmap pauseBitmap = null;
    private static final int defaultTitleTopColor = Color.parseColor("#212121");
    /**
     * Holds the attribute value divided by 1000, capped at 0.1. onDraw turns it into a vertical
     * shader scale of waveAmplitude / 0.1, so 0.1 draws the wave at the height the bitmap was
     * built with.
     */
    private float waveAmplitude; // 波动幅度
    private RectF circleBounds;      // 圆形区域  绘制圆形
    private RectF progressBounds;   //圆形圈区域
    private float circleRadius;
    private float textHeight;
    /**
     * updateImageRects rebuilds every source/destination pair on each measure pass. The source is
     * the whole bitmap and the destination centres it in the square view.
     */
    private Rect initSourceRect;
    private Rect initDestRect;           //绘制图片偏移
    private Rect successSourceRect;
    private Rect successDestRect;
    private Rect failedSourceRect;
    private Rect failedDestRect;
    private Rect pauseSourceRect;
    private Rect pauseDestRect;
    private Rect updatingSourceRect;
    private Rect updatingDestRect;
    private int waveColor; // 波动颜色
    private int waveBackgroundColor;
    private int ringBackgroundColor;
    private int circleColor;
    private float borderWidth;
    private Matrix shaderMatrix;
    private Paint textPaint;
    private Paint wavePaint;         //画波浪范围
    private Paint backgroundPaint;   //波浪背景
    private Paint borderPaint;       //根据环境画边框
    private Paint ringPaint;
    private Paint circlePaint;       //画圆形
    private BitmapShader waveShader;
    private Context context;
    // 波浪资源
    private Bitmap waveBitmap;
    // shift【移动；转移】
    private ObjectAnimator waveShiftAnimator;
    private ObjectAnimator waterLevelAnimator;
    /**
     * Baseline of the sine inside the wave bitmap, set by createWaveShader; onDraw also uses it as
     * the pivot of the vertical scale.
     */
    private float waveOriginY;
    private float rawWaveAmplitude;
    // 进度 值
    private float maxProgressValue = 100;                // 进度最大值
    /**
     * Moved by animators through setWaterLevelRatio. At 0.5 the wave stays where the bitmap drew
     * it; see the translation in onDraw.
     */
    private float waterLevelRatio = 0;            // 进度占总进度的 百分比
    /**
     * Horizontal phase, multiplied by the view width in onDraw. It holds 0.3 until the shift
     * animator first writes it.
     */
    private float waveShiftRatio = 0.3f;
    private int progressValue = 0;                       // 当前进度
    /**
     * Text of the label; updateState sets it separately from progressValue.
     */
    private int percentValue = 0;                       // 当前百分比
    private BleState bleState;
    private int defaultWidth;
    private int defaultHeight;
    private float radius;
    /**
     * Holds only drain animations and is cancelled at the start of every updateState.
     */
    private AnimatorSet waterLevelAnimatorSet;
    /**
     * Wraps the endless shift animator. It is built once in initAnimators and afterwards only
     * started and cancelled.
     */
    private AnimatorSet waveAnimatorSet;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs once per instance.
     */
    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Sets borderPaint's colour for three states; any other state keeps the current colour.
     * borderPaint is the paint passed to every drawBitmap in onDraw. This method does not call
     * invalidate.
     */
    public void setBorderPaintColor(BleState bleState) {
        switch (bleState) {
            case BLE_CONNECT_INIT: {
                borderPaint.setColor(Color.parseColor("#357CFF"));
            }
            break;
            case BLE_CONNECT_SUCCESS: {
                borderPaint.setColor(Color.parseColor("#7DD221"));
            }
            break;
            case BLE_CONNECT_BREAK: {
                borderPaint.setColor(Color.parseColor("#EE5065"));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Order matters here. All five state bitmaps must be loaded before the first measure pass,
     * because onMeasure, scaleToWidth and updateImageRects read their sizes.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        bleState = BleState.BLE_CONNECT_INIT;
        shaderMatrix = new Matrix();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        // 设置波浪动画属性
        initAnimators();
        int borderColor;
        int titleTopColor;
        // 属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveLoadingView, defStyleAttr, 0);
        float titleTopSize;
        try {
            waveColor = a.getColor(R.styleable.WaveLoadingView_wlv_waveColor, defaultWaveColor);
            waveBackgroundColor = a.getColor(R.styleable.WaveLoadingView_wlv_wave_background_Color, defaultWaveBackgroundColor);
            backgroundPaint.setColor(waveBackgroundColor);
            // The attribute is in thousandths: the default 50 gives 0.05, while 200 would give
            // 0.2, which the next line caps to 0.1.
            rawWaveAmplitude = a.getFloat(R.styleable.WaveLoadingView_wlv_waveAmplitude, 50f) / 1000;
            waveAmplitude = rawWaveAmplitude > 0.1F ? 0.1F : rawWaveAmplitude;
            progressValue = a.getInteger(R.styleable.WaveLoadingView_wlv_progressValue, 0);
            // The default is dpToPx(0), i.e. 0 px, so with no attribute the radius is not inset
            // and the strokes have zero width.
            borderWidth = (float) a.getDimension(R.styleable.WaveLoadingView_wlv_borderWidth, dpToPx(0f));
            circleColor = a.getColor(R.styleable.WaveLoadingView_wlv_circleColor, -1);
            ringBackgroundColor = a.getColor(R.styleable.WaveLoadingView_wlv_ringBgColor, -1);
            borderColor = a.getColor(R.styleable.WaveLoadingView_wlv_borderColor, defaultWaveColor);
            titleTopColor = a.getColor(R.styleable.WaveLoadingView_wlv_titleTopColor, defaultTitleTopColor);
            titleTopSize = a.getDimension(R.styleable.WaveLoadingView_wlv_titleTopSize, spToPx(18));
        } finally {
            a.recycle();
        }
        circleBounds = new RectF();
        progressBounds = new RectF();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringBackgroundColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(borderWidth);
        ringPaint.setColor(ringBackgroundColor);
        //设置边框画笔参数
        borderPaint = new Paint();
        //设置画笔的锯齿效果,去除毛边等效果
        borderPaint.setAntiAlias(true);
        //设置画笔效果为空心(即只有边框)
        borderPaint.setStyle(Paint.Style.STROKE);
        //设置边框宽度
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        // 边框颜色
        borderPaint.setColor(borderColor);
        textPaint = new TextPaint();
        //文字 进度
        textPaint.setColor(titleTopColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(titleTopSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Line height from the font's ascent and descent, rounded up. onDraw measures the actual
        // label instead, using measureTextHeight.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Each state icon is read from a drawable resource cast to BitmapDrawable, then passed
        // through Bitmap.createBitmap with an identity matrix.
        Bitmap originalSrc = ((BitmapDrawable) getResources().getDrawable(R.mipmap.iv_head_set_upgrade)).
                getBitmap();
        Matrix matrixSrc = new Matrix();
        initBitmap = Bitmap.createBitmap(originalSrc, 0, 0, originalSrc.getWidth(),
                originalSrc.getHeight(), matrixSrc, true);
        originalSrc = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ota_updating)).
                getBitmap();
        matrixSrc = new Matrix();
        updatingBitmap = Bitmap.createBitmap(originalSrc, 0, 0, originalSrc.getWidth(),
                originalSrc.getHeight(), matrixSrc, true);
        originalSrc = ((BitmapDrawable) getResources().getDrawable(R.mipmap.iv_head_set_upgrade_success)).
                getBitmap();
        matrixSrc = new Matrix();
        successBitmap = Bitmap.createBitmap(originalSrc, 0, 0, originalSrc.getWidth(),
                originalSrc.getHeight(), matrixSrc, true);
        originalSrc = ((BitmapDrawable) getResources().getDrawable(R.mipmap.headset_upgrad_failed_img)).
                getBitmap();
        matrixSrc = new Matrix();
        failedBitmap = Bitmap.createBitmap(originalSrc, 0, 0, originalSrc.getWidth(),
                originalSrc.getHeight(), matrixSrc, true);
        originalSrc = ((BitmapDrawable) getResources().getDrawable(R.mipmap.realme_common_ic_upgreade_pause)).
                getBitmap();
        matrixSrc = new Matrix();
        pauseBitmap = Bitmap.createBitmap(originalSrc, 0, 0, originalSrc.getWidth(),
                originalSrc.getHeight(), matrixSrc, true);
    }

    /**
     * Converts a length on a 1080-wide design grid into pixels of the updating icon. With a 540 px
     * wide icon the factor is 0.5, so 420 becomes 210.
     */
    private float scaleToWidth(float measurement) {
        return measurement * (updatingBitmap.getWidth() * 1.0f / 1080);
    }

    // 指定按设计标记测量为竖直居中
    private float centeredY(float measurement) {
        // This is the icon's top edge when it is centred in the square view; the scaled design
        // offset is then added to it. Example: view width 600 and icon height 400 give top 100,
        // and with the 0.5 factor centeredY(272) is 100 + 136 = 236.
        float top = (getMeasuredWidth() * 1.0f) / 2 - (updatingBitmap.getHeight() * 1.0f) / 2;
        return top + scaleToWidth(measurement);
    }

    /**
     * Nothing is drawn, not even the state icons, until createWaveShader has produced waveShader,
     * which needs a non-zero size. Each frame rebuilds the shader matrix from scratch: first a
     * vertical scale about waveOriginY, then a translation from the two animated ratios.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!isHardwareAccelerated()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (waveShader != null) {
            if (wavePaint.getShader() == null) {
                wavePaint.setShader(waveShader);
            }
            // Scales by waveAmplitude / 0.1 around the wave baseline. The default 0.05 halves the
            // wave height without moving the baseline.
            shaderMatrix.setScale(1, waveAmplitude / 0.1f, 0, waveOriginY);
            // x shifts by waveShiftRatio times the width, so one 0 to 1 pass moves exactly one
            // bitmap width, i.e. one sine period, and REPEAT tiling loops without a seam. For y,
            // with scaleToWidth(420) = 210: ratio 0.5 gives 0, ratio 1 gives -105 (water raised),
            // ratio 0 gives +105.
            shaderMatrix.postTranslate(waveShiftRatio * getWidth(),
                    (0.5f - waterLevelRatio) * scaleToWidth(420.0F));
            waveShader.setLocalMatrix(shaderMatrix);

            // 波浪圆形背景，波浪色
            circleBounds.left = getWidth() / 2 - radius;
            circleBounds.top = getWidth() / 2 - radius;
            circleBounds.right = radius * 2 + (getWidth() / 2 - radius);
            circleBounds.bottom = radius * 2 + (getWidth() / 2 - radius);
            if (progressValue > 0) {
                progressBounds.left = getWidth() / 2 - radius;
                progressBounds.top = getWidth() / 2 - radius;
                progressBounds.right = radius * 2 + (getWidth() / 2 - radius);
                progressBounds.bottom = radius * 2 + (getWidth() / 2 - radius);
            }

            // 升级中或默认状态：绘制水波与百分比
            if (bleState == BleState.BLE_CONNECT_UPDATEING || bleState == BleState.BLE_CONNECT_DEFULT) {
                canvas.drawCircle(getWidth() / 2.0F, this.centeredY(272.0F),
                        this.circleRadius, this.wavePaint);
                String text = this.percentValue + "%";

                textPaint.measureText(text, 0, text.length());
                // Uses the ink bounds of this exact string, so adding half of them to the centre
                // roughly centres the digits vertically on the circle.
                float textHeight = measureTextHeight(textPaint, text);
                canvas.drawText(text, getWidth() / 2, (centeredY(272.0F)) + textHeight / 2, textPaint);
                // The updating icon is drawn last, on top of the wave and the label.
                canvas.drawBitmap(updatingBitmap, updatingSourceRect, updatingDestRect, borderPaint);
            } else if (bleState == BleState.BLE_CONNECT_BREAK) {
                canvas.drawBitmap(failedBitmap, failedSourceRect, failedDestRect, borderPaint);
            } else if (bleState == BleState.BLE_CONNECT_SUCCESS) {
                canvas.drawBitmap(successBitmap, successSourceRect, successDestRect, borderPaint);
            } else if (bleState == BleState.BLE_CONNECT_INIT) {
                canvas.drawBitmap(initBitmap, initSourceRect, initDestRect, borderPaint);
            } else if (bleState == BleState.BLE_CONNECT_PAUSE) {
                canvas.drawBitmap(pauseBitmap, pauseSourceRect, pauseDestRect, borderPaint);
            }
        } else {
            wavePaint.setShader(null);
        }
    }

    /**
     * Returns the height of the glyph ink bounds, not the font line height. A string without
     * descenders therefore gives less than textHeight.
     */
    public static float measureTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * createWaveShader skips the rebuild when the existing bitmap already matches the measured
     * size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createWaveShader();
    }

    // 创建波浪背景
    private void createWaveShader() {
        // Rebuilds only when no bitmap exists yet or the measured size no longer matches it.
        if (waveBitmap != null && !isSizeChanged()) {
            return;
        }
        int defaultItemWidth = getMeasuredWidth();
        // Height is padded by borderWidth; with the default 0 border it equals the measured
        // height.
        int defaultItemHeight = (int) (getMeasuredHeight() + borderWidth);
        // A zero or negative size leaves waveShader null, and onDraw then draws nothing.
        if (defaultItemWidth <= 0 || defaultItemHeight <= 0) {
            return;
        }
        // Recycled only once a new one replaces it, since the current shader still draws it.
        if (waveBitmap != null) {
            waveBitmap.recycle();
        }
        // One full sine period spans the bitmap width, so tiles join seamlessly. Worked case for
        // 400 x 400 with border 0: amplitude 40, water level 200, waveOriginY 203.
        double defaultAngularFrequency = 2.0f * Math.PI / defaultItemWidth;
        float defaultAmplitude = defaultItemHeight * 0.1f;
        float mDefaultWaterLevel = defaultItemHeight * 0.5f - this.borderWidth * 2;
        waveOriginY = mDefaultWaterLevel + borderWidth + 3.0f;
        // Holds the bitmap width. wave2Shift below is a quarter of it, i.e. a quarter period (100
        // for a 400 px bitmap).
        float defaultWaterLevel = defaultItemWidth;
        Bitmap bitmap = Bitmap.createBitmap(defaultItemWidth, defaultItemHeight, Bitmap.Config.ARGB_8888);
        waveBitmap = bitmap;
        Canvas wavaBitmapCanvas = new Canvas(bitmap);
        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);
        // waveY has width + 1 entries, so indexes taken modulo width + 1 always stay in range.
        int waveLength = defaultItemWidth + 1;
        int top = defaultItemHeight + 1;
        float[] waveY = new float[wavaBitmapCanvas.getWidth() + 1];
        wavePaint.setColor(withAlpha(waveColor, 0.3f));
        // Back layer: a vertical line from each sine point down to the bottom, at 30% of the
        // colour's alpha (alpha 255 becomes 77 via withAlpha).
        for (int beginX = 0; beginX < wavaBitmapCanvas.getWidth() + 1; beginX++) {
            float wx = beginX;
            float wy = (float) (waveOriginY + defaultAmplitude * Math.sin(defaultAngularFrequency * beginX));
            wavaBitmapCanvas.drawLine(wx, wy, wx, top, wavePaint);
            waveY[beginX] = wy;
        }
        wavePaint.setColor(waveColor);
        int wave2Shift = (int) (defaultWaterLevel / 4);
        // Front layer, in full colour, reuses the stored heights shifted by a quarter period, so a
        // second phase-shifted wave covers the first.
        for (int beginX = 0; beginX < wavaBitmapCanvas.getWidth() + 1; beginX++) {
            wavaBitmapCanvas.drawLine(beginX, waveY[(wave2Shift + beginX) %
                    waveLength], beginX, top, wavePaint);
        }
        // Use the bitmap to create the shader
        this.waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.CLAMP);
        this.wavePaint.setShader(waveShader);
    }

    private boolean isSizeChanged() {
        // Compares the measured size with the current wave bitmap; waveBitmap must be non-null,
        // which the caller checks first.
        return getMeasuredWidth() != waveBitmap.getWidth() || getMeasuredHeight() != waveBitmap.getHeight();
    }

    /**
     * Takes the smaller of the measured width and height and makes the view square. defaultHeight
     * is set to the width before the height is measured, so an UNSPECIFIED height falls back to
     * width + 2. Example: AT_MOST 500 wide and AT_MOST 800 tall give 500 and 802, so the view is
     * 500 x 500.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量值
        int width = measureWidth(widthMeasureSpec);
        defaultHeight = width;
        int height = measureHeight(heightMeasureSpec);
        int imageSize = width < height ? width : height; //获取view的最小边
        // 正方形
        setMeasuredDimension(imageSize, imageSize);
        // Insets the outer edge by half the stroke, so a stroke of borderWidth stays inside the
        // view.
        radius = getMeasuredWidth() / 2.0F - ((float) this.borderWidth / 2);
        // The wave circle's radius depends only on the updating icon's width, not on the view
        // size.
        this.circleRadius = this.scaleToWidth(210.0F);
        // Icons are centred at (cX, cX), which holds because the view is square.
        updateImageRects(getMeasuredWidth() / 2);
    }

    /**
     * Integer halves lose a pixel on odd sizes. A 101 px wide icon gets a destination from cX - 50
     * to cX + 50, which is 100 px, so it is drawn one pixel narrower.
     */
    private void updateImageRects(int cX) {
        int initWidth = initBitmap.getWidth();
        int initHeight = initBitmap.getHeight();
        int left = cX - initWidth / 2;
        int right = cX + initWidth / 2;
        int top = cX - initHeight / 2;
        int bottom = cX + initHeight / 2;
        this.initSourceRect = new Rect(0, 0, initWidth, initHeight);
        this.initDestRect = new Rect(left, top, right, bottom);
        int successWidth = successBitmap.getWidth();
        int successHeight = successBitmap.getHeight();
        left = cX - successWidth / 2;
        right = cX + successWidth / 2;
        top = cX - successHeight / 2;
        bottom = cX + successHeight / 2;
        this.successSourceRect = new Rect(0, 0, successWidth, successHeight);
        this.successDestRect = new Rect(left, top, right, bottom);
        int failedWidth = failedBitmap.getWidth();
        int failedHeight = failedBitmap.getHeight();
        left = cX - failedWidth / 2;
        right = cX + failedWidth / 2;
        top = cX - failedHeight / 2;
        bottom = cX + failedHeight / 2;
        this.failedSourceRect = new Rect(0, 0, failedWidth, failedHeight);
        this.failedDestRect = new Rect(left, top, right, bottom);
        int pauseWidth = pauseBitmap.getWidth();
        int pauseHeight = pauseBitmap.getHeight();
        left = cX - pauseWidth / 2;
        right = cX + pauseWidth / 2;
        top = cX - pauseHeight / 2;
        bottom = cX + pauseHeight / 2;
        this.pauseSourceRect = new Rect(0, 0, pauseWidth, pauseHeight);
        this.pauseDestRect = new Rect(left, top, right, bottom);
        int updatingWidth = updatingBitmap.getWidth();
        int updatingHeight = updatingBitmap.getHeight();
        left = cX - updatingWidth / 2;
        right = cX + updatingWidth / 2;
        top = cX - updatingHeight / 2;
        bottom = cX + updatingHeight / 2;
        this.updatingSourceRect = new Rect(0, 0, updatingWidth, updatingHeight);
        this.updatingDestRect = new Rect(left, top, right, bottom);
    }

    // 测量宽度
    private int measureWidth(int measureSpec) {
        // EXACTLY and AT_MOST both take the full spec size, so wrap_content fills the space
        // available; only UNSPECIFIED uses defaultWidth.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = defaultWidth;
        }
        return result;
    }

    //测量高度
    private int measureHeight(int measureSpec) {
        // Same rule as measureWidth but using defaultHeight, and 2 px is added in every mode.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = defaultHeight;
        }
        return result + 2;
    }

    /**
     * Shorthand where the label percentage equals the progress value.
     */
    public void setProgress(int progress, BleState ble) {
        updateState(progress, progress, ble);
    }

    // 更新进度
    public void updateState(int progress, int percentage, final BleState ble) {
        // Makes sure the endless shift is running before any state is handled; the SUCCESS-at-100
        // branch below cancels it again.
        startWaveAnimation();
        // Cancels any running level or drain animation, so the new target starts from the current
        // waterLevelRatio.
        if (waterLevelAnimator != null) {
            waterLevelAnimator.cancel();
        }
        if (waterLevelAnimatorSet != null) {
            waterLevelAnimatorSet.cancel();
        }
        this.bleState = ble;
        this.progressValue = progress;
        this.percentValue = percentage;
        if (ble == BleState.BLE_CONNECT_BREAK) {
            drainWater();
            // If the level is already 0, the drain changes nothing and setWaterLevelRatio returns
            // without invalidating, so the view is redrawn here instead.
            if (waterLevelRatio == 0) {
                invalidate();
            }
            return;
        } else if (ble == BleState.BLE_CONNECT_DEFULT) {
            invalidate();
            return;
        }
        // At exactly 100 the level is not animated: UPDATEING only redraws, and SUCCESS drains to
        // 0 and stops the wave. Any other value falls through to the animation below.
        if (progressValue == 100) {
            if (ble == BleState.BLE_CONNECT_UPDATEING) {
                invalidate();
            } else if (ble == BleState.BLE_CONNECT_SUCCESS) {
                invalidate();
                drainWater();
                stopWaveAnimation();
            }
            return;
        }
        // Animates through setWaterLevelRatio by property name, with the animator's default
        // duration. Example: current 0.2 and progress 40 move to 0.4. Progress above
        // maxProgressValue gives a ratio above 1.
        waterLevelAnimator = ObjectAnimator.ofFloat(this, "waterLevelRatio", waterLevelRatio, progressValue / maxProgressValue);
        waterLevelAnimator.setInterpolator(new DecelerateInterpolator());
        AnimatorSet animatorSetProgress = new AnimatorSet();
        animatorSetProgress.play(waterLevelAnimator);
        animatorSetProgress.start();
    }

    /**
     * Animates the level to 0 over one second. It goes in waterLevelAnimatorSet, which the next
     * updateState cancels.
     */
    private void drainWater() {
        ObjectAnimator waterLevelAnimatorDrain = ObjectAnimator.ofFloat(this, "waterLevelRatio",
                waterLevelRatio, 0);
        waterLevelAnimatorDrain.setDuration(1000L);
        waterLevelAnimatorDrain.setInterpolator(new DecelerateInterpolator());
        waterLevelAnimatorSet = new AnimatorSet();
        waterLevelAnimatorSet.play(waterLevelAnimatorDrain);
        waterLevelAnimatorSet.start();
    }

    public int getProgressValue() {
        return progressValue;
    }

    /**
     * The shift animator calls this on every frame; the view redraws only when the value actually
     * changes.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    /**
     * In BREAK state, every animator frame also cancels the wave shift, so the wave freezes while
     * it drains. Changes smaller than 1e-6 are ignored and cause no redraw.
     */
    public void setWaterLevelRatio(float waterLevelRatio) {
        if (bleState == BleState.BLE_CONNECT_BREAK) {
            stopWaveAnimation();
        }
        if (Math.abs(this.waterLevelRatio - waterLevelRatio) < 0.000001) return;
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void startWaveAnimation() {
        // An infinite animation stays started until it is cancelled, so repeated calls do not
        // restart it.
        if (waveAnimatorSet != null && !waveAnimatorSet.isStarted()) {
            waveAnimatorSet.start();
        }
    }

    public void stopWaveAnimation() {
        if (waveAnimatorSet != null) {
            waveAnimatorSet.cancel();
        }
    }

    /**
     * Sets the time of one full 0 to 1 shift pass, i.e. one wave period of scrolling; the default
     * is 1000 ms.
     */
    public void setAnimDuration(long animDuration) {
        waveShiftAnimator.setDuration(animDuration);
    }

    private void initAnimators() {
        // Linear and endlessly repeating, so the wave scrolls one width per pass at constant
        // speed.
        waveShiftAnimator = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, 1f);
        waveShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnimator.setDuration(1000);
        waveShiftAnimator.setInterpolator(new LinearInterpolator());
        waveAnimatorSet = new AnimatorSet();
        waveAnimatorSet.play(waveShiftAnimator);
    }


    @Override
    protected void onAttachedToWindow() {
        // Resumes scrolling on attach; onDetachedFromWindow cancels the same set.
        startWaveAnimation();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWaveAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Scales only the alpha channel and rounds the result: alpha 255 with 0.3 gives 77, and red,
     * green and blue are kept.
     */
    private int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color),
                Color.blue(color));
    }

    /**
     * Adds 0.5 before truncating, so the result rounds to nearest: 18 sp at scaledDensity 2.75
     * gives 49.5 + 0.5, which becomes 50.
     */
    private int spToPx(float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * UPDATEING and DEFULT draw the wave, the percentage and the updating icon; each other
     * constant draws its own icon in onDraw.
     */
    public enum BleState {
        BLE_CONNECT_BREAK,
        BLE_CONNECT_SUCCESS,
        BLE_CONNECT_UPDATEING,
        BLE_CONNECT_DEFULT,
        BLE_CONNECT_INIT,
        BLE_CONNECT_PAUSE
    }
}
