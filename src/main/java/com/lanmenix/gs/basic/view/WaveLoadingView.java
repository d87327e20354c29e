/*
 * A circular progress view: an outer ring with a progress arc, an inner disc filled by a moving
 * two-layer wave whose height follows the progress, and a centre that shows a percentage or a
 * state icon. The constructor reads XML attributes and builds the paints and icon bitmaps.
 * onMeasure fixes a square size and the icon rectangles. onSizeChanged draws one wave period into
 * a bitmap used as a shader, and onDraw places that shader using waveShiftRatio and
 * waterLevelRatio. ObjectAnimators change those two ratios through their setters, which they find
 * by property name, and each setter calls invalidate. setProgress is the entry point: it records
 * state and progress, then animates the level toward the target or drains it to zero.
 */
package com.lanmenix.gs.basic.view;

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
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lanmenix.gs.R;

public class WaveLoadingView extends View {
    /**
     * Fallback colours, used when the matching XML attributes are absent.
     */
    public static final int DEFAULT_WAVE_COLOR = Color.parseColor("#4d4047");
    public static final int DEFAULT_WAVE_BACKGROUND_COLOR = Color.parseColor("#242327");
    public static final int DEFAULT_TITLE_COLOR = Color.parseColor("#212121");

    public Context context;

    /***************  wave fields  **********************/
    public Bitmap waveBitmap;
    /**
     * Repeats waveBitmap horizontally and clamps it vertically; onDraw rebuilds its local matrix
     * on every frame.
     */
    public BitmapShader waveShader;
    /**
     * onDraw reuses this matrix every frame, and setScale replaces whatever the previous frame
     * left in it.
     */
    public Matrix shaderMatrix;
    public Paint wavePaint;
    public Paint backgroundPaint;
    /**
     * Animates waveShiftRatio from 0 to 1 over and over, so each cycle scrolls the wave by one
     * view width.
     */
    public ObjectAnimator waveShiftAnimator;
    /**
     * Animation played when the water level changes
     */
    public ObjectAnimator levelAnimator;
    /**
     * Wraps waveShiftAnimator; startWaveAnimation and stopWaveAnimation act only through this set.
     */
    public AnimatorSet waveAnimatorSet;
    /**
     * Holds the latest drain-to-zero animation so that the next setProgress can cancel it.
     */
    public AnimatorSet resetAnimatorSet;
    /**
     * 波形颜色
     */
    public int waveColor;
    /**
     * 内圈波形背景颜色
     */
    public int waveBackgroundColor;
    /**
     * 原始振幅
     */
    public float rawAmplitude;
    /**
     * 振幅，计算得来。振幅区间范围（0 - 0.1）
     */
    public float waveAmplitude;
    /**
     * 波浪基线
     */
    public float waveBaseline;
    /*********************************************/
    public int defaultWidth;
    /**
     * onMeasure sets this to the resolved width, and uses it as the height when the height spec is
     * UNSPECIFIED.
     */
    public int defaultHeight;
    //文字高度
    public float titleTextHeight;
    //圆环颜色
    public int mRingBgColor;
    /**
     * titlePaint draws the percentage text, circlePaint fills under the ring, ringPaint strokes
     * the full ring, and progressPaint strokes the progress arc and is also passed when drawing
     * the icons.
     */
    public Paint titlePaint;
    public Paint circlePaint;
    public Paint ringPaint;
    public Paint progressPaint;


    /**
     * 外圆环宽
     */
    public float borderWidth;
    public int circleColor;

    /**
     * Kept as fields and refilled in onDraw, so drawing allocates no rectangles.
     */
    public RectF ringRect;

    public RectF progressRect;
    /**
     * Radius of the wave disc, set in onMeasure as half the width minus 2.2 border widths; width
     * 200 with border 10 gives 100 - 22 = 78, which leaves a gap inside the ring.
     */
    public float innerRadius;
    /**
     * Radius to the centre line of the ring stroke: width 200 with border 10 gives 100 - 5 = 95,
     * so the outer edge of the stroke reaches the view edge.
     */
    public float arcInset;

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    /**
     * Chooses the centre content in onDraw and decides which branch setProgress takes.
     */
    public ConnectState currentState;
    /**
     * Copies of the mipmap icons, drawn centred through the rectangles that onMeasure computes.
     */
    public Bitmap finishedBitmap = null;
    public Bitmap errorBitmap = null;
    public Bitmap beginBitmap = null;
    public Rect beginSrcRect;
    public Rect finishedSrcRect;
    public Rect errorSrcRect;
    public Rect beginDstRect;
    public Rect finishedDstRect;
    public Rect errorDstRect;
    // 最大进度
    public float maxProgress = 100;

    // 水平百分比（0-1）
    public float waterLevelRatio = 0f;

    // 水波位移百分比（0-1）
    public float waveShiftRatio = 0f;

    /**
     * 进度条（外层一圈）
     */
    public int progressValue = 0;


    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLoadingView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        //init wave
        shaderMatrix = new Matrix();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        //init wave shift animator
        waveShiftAnimator = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, 1f);
        // Repeats with no end; the default period of 1000 ms can be changed with setAnimDuration.
        waveShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnimator.setDuration(1000);
        waveShiftAnimator.setInterpolator(new LinearInterpolator());

        //init wave animator set
        waveAnimatorSet = new AnimatorSet();
        waveAnimatorSet.play(waveShiftAnimator);

        //init attr
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveLoadingView, defStyleAttr, 0);
        waveColor = a.getColor(R.styleable.WaveLoadingView_wlv_waveColor, DEFAULT_WAVE_COLOR);
        waveBackgroundColor = a.getColor(R.styleable.WaveLoadingView_wlv_wave_background_Color, DEFAULT_WAVE_BACKGROUND_COLOR);
        backgroundPaint.setColor(waveBackgroundColor);

        // The attribute is in thousandths: the default 50 becomes 0.05, and 150 becomes 0.15,
        // which is clamped to 0.1.
        rawAmplitude = a.getFloat(R.styleable.WaveLoadingView_wlv_waveAmplitude, 50f);
        rawAmplitude = rawAmplitude / 1000;
        waveAmplitude = rawAmplitude > 0.1f ? 0.1f : rawAmplitude;
        progressValue = a.getInteger(R.styleable.WaveLoadingView_wlv_progressValue, 0);
        // Runs before the paints below exist, which works because setProgress only touches
        // animators and fields. At progress 0 with INIT it animates the level from 0 to 0.
        setProgress(progressValue, ConnectState.BLE_CONNECT_INIT);

        //total circle width
        borderWidth = a.getDimension(R.styleable.WaveLoadingView_wlv_borderWidth, (int) (0 * context.getResources().getDisplayMetrics().density + 0.5f));
        //bg circle color
        circleColor = a.getColor(R.styleable.WaveLoadingView_wlv_circleColor, 0xffffffff);
        mRingBgColor = a.getColor(R.styleable.WaveLoadingView_wlv_ringBgColor, 0xffffffff);

        ringRect = new RectF();
        progressRect = new RectF();

        //bg circle paint
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        //bg circle ring paint
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(mRingBgColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(borderWidth);
        ringPaint.setColor(mRingBgColor);

        //bg circle ring progress paint
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(borderWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The progress arc colour comes from the borderColor attribute.
        progressPaint.setColor(a.getColor(R.styleable.WaveLoadingView_wlv_borderColor, DEFAULT_WAVE_COLOR));

        titlePaint = new Paint();
        titlePaint.setColor(a.getColor(R.styleable.WaveLoadingView_wlv_titleTopColor, DEFAULT_TITLE_COLOR));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setAntiAlias(true);

        // The fallback is 18 sp, converted to pixels and rounded.
        titlePaint.setTextSize(a.getDimension(R.styleable.WaveLoadingView_wlv_titleTopSize, (int) (18 * context.getResources().getDisplayMetrics()
                .scaledDensity + 0.5f)));


        Paint.FontMetrics fm = titlePaint.getFontMetrics();
        // Full font height, rounded up; onDraw moves the text baseline down by a quarter of it so
        // the text sits near the centre.
        titleTextHeight = (int) Math.ceil(fm.descent - fm.ascent);

        // Each cast requires the mipmap to load as a BitmapDrawable.
        Bitmap beginTempBitmap = ((BitmapDrawable) getResources()
                .getDrawable(R.mipmap.icon_ota_begin)).getBitmap();
        Matrix matrix = new Matrix();
        beginBitmap = Bitmap.createBitmap(beginTempBitmap, 0, 0,
                beginTempBitmap.getWidth(), beginTempBitmap.getHeight(),
                matrix, true);

        Bitmap mTempBitmap = ((BitmapDrawable) getResources()
                .getDrawable(R.mipmap.icon_ota_finished)).getBitmap();
        Matrix mMatrix = new Matrix();
        finishedBitmap = Bitmap.createBitmap(mTempBitmap, 0, 0,
                mTempBitmap.getWidth(), mTempBitmap.getHeight(),
                mMatrix, true);

        Bitmap errorTempBitmap = ((BitmapDrawable) getResources()
                .getDrawable(R.mipmap.icon_ota_error)).getBitmap();
        Matrix errorMatrix = new Matrix();
        errorBitmap = Bitmap.createBitmap(errorTempBitmap, 0, 0,
                errorTempBitmap.getWidth(), errorTempBitmap.getHeight(),
                errorMatrix, true);

        a.recycle();
    }

    /**
     * onDraw shows text for UPDATEING and DEFULT, and an icon for BREAK, SUCCESS and INIT.
     */
    public enum ConnectState {
        BLE_CONNECT_BREAK, BLE_CONNECT_SUCCESS, BLE_CONNECT_UPDATEING, BLE_CONNECT_DEFULT, BLE_CONNECT_INIT
    }

    /****************************
     * wave methods
     ****************************/
    public void startWaveAnimation() {
        // The isStarted check keeps repeated setProgress calls from restarting the set, which
        // would make waveShiftRatio jump back to 0.
        if (waveAnimatorSet != null && !waveAnimatorSet.isStarted()) {
            waveAnimatorSet.start();
        }
    }

    /**
     * Cancelling leaves waveShiftRatio where it stopped, so the wave freezes in place.
     */
    public void stopWaveAnimation() {
        if (waveAnimatorSet != null) {
            waveAnimatorSet.cancel();
        }
    }

    /**
     * Cancels any level animation still running, so only one animator writes waterLevelRatio at a
     * time. Example: at level 0.2, setProgress(40, UPDATEING) animates 0.2 to 0.4 over 1500 ms.
     * BREAK drains the level to zero instead. At progress 100, UPDATEING only redraws; SUCCESS
     * redraws, drains the level and stops the wave; any other state returns without touching the
     * level.
     */
    public void setProgress(int progress, ConnectState current) {
        startWaveAnimation();
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
        if (resetAnimatorSet != null) {
            resetAnimatorSet.cancel();
        }
        currentState = current;
        progressValue = progress;
        if (current == ConnectState.BLE_CONNECT_BREAK) {
            startResetAnimation();
            // A drain from 0 to 0 produces no redraw, because setWaterLevelRatio ignores unchanged
            // values, so the switch to the error icon needs an explicit invalidate.
            if (waterLevelRatio == 0) {
                this.invalidate();
            }
            return;
        }

        if (progressValue == 100) {
            if (current == ConnectState.BLE_CONNECT_UPDATEING) {
                this.invalidate();
            } else if (current == ConnectState.BLE_CONNECT_SUCCESS) {
                this.invalidate();
                startResetAnimation();
                stopWaveAnimation();
            }

            return;
        }

        // The start value is the current level, possibly partway through a cancelled animation, so
        // the water never jumps.
        levelAnimator = ObjectAnimator.ofFloat(this, "waterLevelRatio", waterLevelRatio,
                (progressValue) / maxProgress);
        levelAnimator.setDuration(1500);
        levelAnimator.setInterpolator(new DecelerateInterpolator());
        AnimatorSet animatorSetProgress = new AnimatorSet();
        animatorSetProgress.play(levelAnimator);
        animatorSetProgress.start();
    }

    /**
     * Drains the level from wherever it is now to 0 over 1 s. The set is stored in
     * resetAnimatorSet so that setProgress can cancel it.
     */
    public final void startResetAnimation() {
        ObjectAnimator resetAnimator = ObjectAnimator.ofFloat(this, "waterLevelRatio", waterLevelRatio, 0f);
        resetAnimator.setDuration(1000);
        resetAnimator.setInterpolator(new DecelerateInterpolator());
        resetAnimatorSet = new AnimatorSet();
        resetAnimatorSet.play(resetAnimator);
        resetAnimatorSet.start();
    }


    public int getProgressValue() {
        return progressValue;
    }

    @Override
    public void onAttachedToWindow() {
        // Restarts the wave, because onDetachedFromWindow cancelled it.
        startWaveAnimation();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        stopWaveAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is min(width, height + 2). With width 300 EXACTLY and height 200 AT_MOST, that
        // gives 202 x 202; with height 400 it gives 300 x 300.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) ? widthSize : defaultWidth;
        defaultHeight = width;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int targetHeight;
        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            targetHeight = heightSize;
        } else {
            targetHeight = defaultHeight;
        }
        int minHeight = targetHeight + 2;
        int minEdge = width >= minHeight ? minHeight : width;
        setMeasuredDimension(minEdge, minEdge);

        // Both radii are set here, so onDraw depends on a measure pass having run first.
        arcInset = getMeasuredWidth() / 2f - borderWidth / 2f;
        innerRadius = getMeasuredWidth() / 2f - borderWidth * 2.2f;

        // Each icon is centred on (defSize, defSize). The integer halves drop one pixel from odd
        // sizes: a 25 px icon spans 12 on each side.
        int defSize = getMeasuredWidth() / 2;
        int beginBmpWidth = beginBitmap.getWidth();
        int beginBmpHeight = beginBitmap.getHeight();
        beginSrcRect = new Rect(0, 0, beginBmpWidth, beginBmpHeight);
        beginDstRect = new Rect(defSize - beginBmpWidth / 2, defSize
                - beginBmpHeight / 2, defSize + beginBmpWidth / 2, defSize
                + beginBmpHeight / 2);

        int finishedBmpWidth = finishedBitmap.getWidth();
        int finishedBmpHeight = finishedBitmap.getHeight();
        finishedSrcRect = new Rect(0, 0, finishedBmpWidth, finishedBmpHeight);
        finishedDstRect = new Rect(defSize - finishedBmpWidth / 2, defSize
                - finishedBmpHeight / 2, defSize + finishedBmpWidth / 2,
                defSize + finishedBmpHeight / 2);

        int errorBmpWidth = errorBitmap.getWidth();
        int errorBmpHeight = errorBitmap.getHeight();
        errorSrcRect = new Rect(0, 0, errorBmpWidth, errorBmpHeight);
        errorDstRect = new Rect(defSize - errorBmpWidth / 2, defSize
                - errorBmpHeight / 2, defSize + errorBmpWidth / 2,
                defSize + errorBmpHeight / 2);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilds the wave bitmap only when there is none yet or the measured size no longer
        // matches it.
        if (waveBitmap == null || getMeasuredWidth() != waveBitmap.getWidth() || getMeasuredHeight() != waveBitmap.getHeight()) {
            int width = getMeasuredWidth();
            // The bitmap is borderWidth taller than the view.
            int height = (int) (getMeasuredHeight() + borderWidth);
            if (width <= 0 || height <= 0) {
                return;
            }
            // Recycled only once a new one replaces it, since the current shader still draws it.
            if (waveBitmap != null) {
                waveBitmap.recycle();
            }

            // Gives one full sine period across the width: at column i = width the angle reaches
            // 2π.
            double scale = 2 * Math.PI / width;
            // 波浪振幅
            float amplitude = 0.1f * height;
            // 波浪基线
            waveBaseline = 0.5f * height - 2 * borderWidth + borderWidth + 3;

            float x;
            float[] waves = new float[width + 1];

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            waveBitmap = bitmap;
            Canvas tempCanvas = new Canvas(bitmap);
            Paint tempPaint = new Paint();
            tempPaint.setStrokeWidth(2);
            tempPaint.setAntiAlias(true);

            // wave1
            float y;
            // The back wave uses 30% of the colour's alpha. Each column is a vertical line from
            // the curve to the bottom, which fills the area under the wave.
            tempPaint.setColor(Color.argb(Math.round(0.3f * Color.alpha(waveColor)), Color.red(waveColor), Color.green(waveColor), Color.blue(waveColor)));
            for (int i = 0; i < width + 1; i++) {
                x = i;
                y = (float) (amplitude * Math.sin(scale * i) + waveBaseline);
                tempCanvas.drawLine(x, y, x, height + 1, tempPaint);
                //cache y
                waves[i] = y;
            }

            // wave2
            tempPaint.setColor(waveColor);
            // The front wave reuses the cached curve, shifted by a quarter width with wraparound:
            // at width 200 the shift is 50, so column 180 reads waves[230 % 201] = waves[29].
            int wave2Shift = (int) (width / 4.0f);
            for (int i = 0; i < width + 1; i++) {
                x = i;
                y = waves[(i + wave2Shift) % (width + 1)];
                tempCanvas.drawLine(x, y, x, height + 1, tempPaint);
            }

            // One period matches the width exactly, so REPEAT lets the horizontal translation
            // scroll with no seam, while CLAMP stretches the edge rows vertically.
            waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            wavePaint.setShader(waveShader);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (waveShader != null) {
            // modify paint shader according to scale and bounds
            if (wavePaint.getShader() == null) {
                wavePaint.setShader(waveShader);
            }
            // Scaling around the baseline keeps the baseline fixed and shrinks only the crests.
            // The translation moves the wave up by half the height at level 1 and down by half at
            // level 0.
            shaderMatrix.setScale(1, waveAmplitude / 0.1f, 0, waveBaseline);
            shaderMatrix.postTranslate(waveShiftRatio * getWidth(), (0.5f - waterLevelRatio) * getHeight());
            waveShader.setLocalMatrix(shaderMatrix);

            // Drawing order: fill, ring, progress arc, background disc, wave disc, then the centre
            // content on top.
            if (borderWidth > 0) {
                canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - borderWidth, circlePaint);
            }
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - borderWidth / 2, ringPaint);

            ringRect.left = getWidth() / 2 - arcInset;
            ringRect.top = getWidth() / 2 - arcInset;
            ringRect.right = getWidth() / 2 - arcInset + arcInset * 2;
            ringRect.bottom = getWidth() / 2 - arcInset + arcInset * 2;
            canvas.drawArc(ringRect, 0, 360, false, ringPaint);

            if (progressValue > 0) {
                progressRect.left = getWidth() / 2 - arcInset;
                progressRect.top = getWidth() / 2 - arcInset;
                progressRect.right = getWidth() / 2 - arcInset + arcInset * 2;
                progressRect.bottom = getWidth() / 2 - arcInset + arcInset * 2;

                // The arc starts at 12 o'clock and sweeps clockwise: progress 25 sweeps 90°.
                canvas.drawArc(progressRect, -90, progressValue / maxProgress * 360, false, progressPaint);
            }

            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, innerRadius, backgroundPaint);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, innerRadius, wavePaint);


            if (currentState == ConnectState.BLE_CONNECT_UPDATEING || currentState == ConnectState.BLE_CONNECT_DEFULT) {
                // For example, progress 40 shows "40%", centred horizontally by its measured
                // width.
                String centerStr = progressValue + "%";
                float text_Length = titlePaint.measureText(centerStr, 0, centerStr.length());
                float mStartX_Title = getWidth() / 2 - text_Length / 2;
                canvas.drawText(centerStr, mStartX_Title, getWidth() / 2 + titleTextHeight / 4, titlePaint);
            } else {
                if (currentState == ConnectState.BLE_CONNECT_BREAK) {
                    canvas.drawBitmap(errorBitmap, errorSrcRect, errorDstRect, progressPaint);
                } else if (currentState == ConnectState.BLE_CONNECT_SUCCESS) {
                    canvas.drawBitmap(finishedBitmap, finishedSrcRect,
                            finishedDstRect, progressPaint);
                } else if (currentState == ConnectState.BLE_CONNECT_INIT) {
                    canvas.drawBitmap(beginBitmap, beginSrcRect, beginDstRect,
                            progressPaint);
                }
            }
        } else {
            // Before onSizeChanged has built a shader, nothing is drawn and the paint stays
            // without a shader.
            wavePaint.setShader(null);
        }
    }


    /**
     * @param duration The expected milliseconds for waves to travel a particular distance
     */
    public void setAnimDuration(long duration) {
        // One cycle always covers one view width, so a shorter duration scrolls the wave faster.
        waveShiftAnimator.setDuration(duration);
    }


    public void setBorderColor(int color) {
        // Takes a colour resource id and resolves it, while setmRingBgColor takes a colour value
        // directly.
        progressPaint.setColor(getResources().getColor(color));
        invalidate();
    }

    /********************************
     * 进度条setter & getter
     ********************************/
    public void setWaterLevelRatio(float waterLevelRatio) {
        // In the BREAK state every step of the drain also stops the wave; changes smaller than
        // 0.000001 return early with no redraw.
        if (currentState == ConnectState.BLE_CONNECT_BREAK) {
            stopWaveAnimation();
        }
        if (Math.abs(this.waterLevelRatio - waterLevelRatio) < 0.000001) {
            return;
        }
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        // Redraws only when the value actually changes.
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    /**
     * 设置进度中间画圆环的颜色
     */
    public void setmRingBgColor(int mRingBgColor) {
        // No invalidate here, so the new colour appears on the next redraw, such as the next frame
        // of the wave shift.
        this.mRingBgColor = mRingBgColor;
        ringPaint.setColor(mRingBgColor);
    }
}
