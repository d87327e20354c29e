/*
 * Draws a square, circular progress gauge: a ring track, a progress arc that starts at 12 o'clock,
 * and a disc filled with a scrolling two-tone water wave whose level follows the progress. The
 * wave is drawn into a bitmap once per size, and a BitmapShader tiles that bitmap. Each frame,
 * onDraw only rewrites the shader's local matrix from the wave shift, amplitude and water level.
 * Animators drive those values by property name through setWaveShiftRatio and setWaterLevelRatio:
 * a looping shift held in mAnimatorSet, and one-shot level changes started by setProgressValue.
 * The BleState passed with each update picks the centre content, either percentage text or an
 * init, success or fail bitmap.
 */
package com.lanmenix.air.headset.util;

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
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.air.headset.R;
import com.lanmenix.air.headset.activity.DeviceUpdateActivity;

/**
 * Custom View whose measured size is forced square; init reads the styled attributes for colours,
 * border width, amplitude, initial progress and text.
 */
public class AirHeadsetWaveLoadingView extends View {
    /**
     * Copies of the three mipmap icons, drawn centred inside the disc according to bleState.
     */
    Bitmap mBitmapSuccess = null;
    Bitmap mBitmapFail = null;
    Bitmap mBitmapInit = null;

    //默认边框宽度
    private static final float DEFAULT_BORDER_WIDTH = 0;
    //顶部的字体大小
    private static final float DEFAULT_TITLE_TOP_SIZE = 18;

    //初始化时 水波图波纹线的颜色
    private static final int DEFAULT_WAVE_COLOR = Color.parseColor("#4d4047");

    //背景颜色
    private static final int DEFAULT_WAVE_BACKGROUND_COLOR = Color.parseColor("#242327");

    /**
     * Amplitude the wave bitmap is rendered with (10% of its height), and also the upper cap for
     * mAmplitudeRatio; onDraw scales vertically by mAmplitudeRatio divided by this, so 0.05 gives
     * a scale of 0.5.
     */
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.1f;
    /**
     * Attribute default in thousandths: 50 becomes 0.05 after the division in init.
     */
    private static final float DEFAULT_AMPLITUDE_VALUE = 50;

    //进度值大小范围100
    private float mTotalProgress = 100;
    /**
     * Fill fraction from 0 to 1, set by the "waterLevelRatio" animators; progress 40 targets 0.4.
     */
    private float mWaterLevelRatio = 0;
    private static final int DEFAULT_WAVE_PROGRESS_VALUE = 0;

    /**
     * A shift of 1 moves the wave tile by one full view width.
     */
    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0;
    /**
     * With ratio 1, one sine period spans exactly the bitmap width.
     */
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1;

    //顶部的字体颜色
    private static final int DEFAULT_TITLE_COLOR = Color.parseColor("#212121");

    private int mWaveBgColor;
    private int mWaveColor;
    /**
     * Amplitude attribute after dividing by 1000, before the cap is applied.
     */
    private float amplitudeRatioAttr;
    /**
     * Integer percent used for the arc sweep and the centre text; setProgressValue treats 100
     * specially.
     */
    private int mProgressValue = DEFAULT_WAVE_PROGRESS_VALUE;

    private Context mContext;
    private Paint mWavePaint;
    private Paint mBorderPaint;
    private Paint mWaveBgPaint;

    /**
     * Reused every frame; its scale and translation are recomputed from scratch in onDraw.
     */
    private Matrix mShaderMatrix;
    /**
     * Null until a layout with positive size builds it; onDraw draws nothing while it is null.
     */
    private BitmapShader mWaveShader;

    /**
     * Holds only the looping waveShiftAnim, so start, pause and cancel on this set control the
     * horizontal scroll alone.
     */
    private AnimatorSet mAnimatorSet;
    private ObjectAnimator waveShiftAnim;
    /**
     * Latest level animation from setProgressValue, cancelled before the next one is built.
     */
    private ObjectAnimator waterLevelAnim;

    /**
     * 画画面区域使用
     **/
    private Paint mCirclePaint;
    /**
     * Returned by measureWidth and measureHeight when the spec is UNSPECIFIED.
     */
    private int mCanvasWidth; //获取控件宽度
    private int mCanvasHeight; //获取控件高度
    /**
     * Bounds of the full-circle track; oval holds the progress arc bounds, and both are reused to
     * avoid allocating per frame.
     */
    private RectF oval1;
    private RectF oval;
    private Paint mRingPaintBg;
    /**
     * Stroke of the ring and arc in px; it also shrinks waveRadius and adds height to the wave
     * bitmap.
     */
    private float mStrokeWidth;
    /**
     * Set in onMeasure to half the width minus half the stroke, so the stroke's outer edge meets
     * the view edge.
     */
    private float mRingRadius;
    private int mCircleColor;
    private int mRingBgColor;
    private Paint mTopTitlePaint;
    /**
     * Rounded-up line height of the title paint; onDraw lowers the baseline by a quarter of it to
     * roughly centre the digits.
     */
    private float                               mTxtHeight;

    /** 波形画笔的半径 **/
    private float waveRadius;

    /**
     * Source rects cover a whole icon; destination rects keep the icon's own size centred on the
     * view, rebuilt on every measure.
     */
    private Rect mSrcRectInit;
    private Rect mDestRectInit;
    private Rect mSrcRectSuccess;
    private Rect mDestRectSuccess;
    private Rect mSrcRectFail;
    private Rect mDestRectFail;

    /**
     * Y of the wave's resting line inside the bitmap, and the pivot for the amplitude scale in
     * onDraw.
     */
    private float mDefaultWaterLevel;
    private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;
    private float mAmplitudeRatio;

    /**
     * Backing bitmap of mWaveShader, kept to compare its size against the measured size.
     */
    private Bitmap bitmapBuffer;
    /**
     * State from the last setProgressValue; it picks the centre content and, for
     * BLE_CONNECT_BREAK, makes setWaterLevelRatio stop the shift loop.
     */
    private DeviceUpdateActivity.BleState bleState;
    /**
     * Latest drain animation from waveQuitAnim, cancelled by the next setProgressValue.
     */
    private AnimatorSet animatorSetProgress;

    public AirHeadsetWaveLoadingView(Context context) {
        this(context, null);
    }

    public AirHeadsetWaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; init calls setProgressValue, so the shift loop is already
     * started during construction.
     */
    public AirHeadsetWaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Only three states recolour the arc; any other state keeps the previous colour. No invalidate
     * here, so the colour appears at the next redraw.
     */
    public void setBorderPaintColor(DeviceUpdateActivity.BleState bleState){
        switch (bleState){
            case BLE_CONNECT_INIT://默认没连接上
                mBorderPaint.setColor(Color.parseColor("#357CFF"));
                break ;
            case BLE_CONNECT_SUCCESS://连接成功
                mBorderPaint.setColor(Color.parseColor("#7DD221"));
                break ;
            case BLE_CONNECT_BREAK://升级失败
                mBorderPaint.setColor(Color.parseColor("#EE5065"));
                break ;
        }
    }

    /**
     * Order matters: initAnimation must run before setProgressValue, because setProgressValue
     * starts mAnimatorSet.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;

        mShaderMatrix = new Matrix();
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);

        mWaveBgPaint = new Paint();
        mWaveBgPaint.setAntiAlias(true);

        initAnimation();
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.AirHeadsetWaveLoadingView, defStyleAttr, 0);
        mWaveColor = a.getColor(R.styleable.AirHeadsetWaveLoadingView_wlv_waveColor, DEFAULT_WAVE_COLOR);

        mWaveBgColor = a.getColor(R.styleable.AirHeadsetWaveLoadingView_wlv_wave_background_Color, DEFAULT_WAVE_BACKGROUND_COLOR);
        mWaveBgPaint.setColor(mWaveBgColor);

        // Attribute read in thousandths and capped at 0.1: 50 gives 0.05, while 300 gives 0.3,
        // which is capped to 0.1.
        amplitudeRatioAttr = a.getFloat(R.styleable.AirHeadsetWaveLoadingView_wlv_waveAmplitude, DEFAULT_AMPLITUDE_VALUE) / 1000;
        mAmplitudeRatio = amplitudeRatioAttr > DEFAULT_AMPLITUDE_RATIO ? DEFAULT_AMPLITUDE_RATIO : amplitudeRatioAttr;

        mProgressValue = a.getInteger(R.styleable.AirHeadsetWaveLoadingView_wlv_progressValue, DEFAULT_WAVE_PROGRESS_VALUE);
        // For a value below 100 this animates the level from 0 to value/100 over 1.5 s; with the
        // default of 0, both ends are 0.
        setProgressValue(mProgressValue, DeviceUpdateActivity.BleState.BLE_CONNECT_INIT);

        // The default of 0 dp gives 0 px, in which case onDraw skips the filled inner circle.
        mStrokeWidth = a.getDimension(R.styleable.AirHeadsetWaveLoadingView_wlv_borderWidth, dp2px(DEFAULT_BORDER_WIDTH));
        mCircleColor = a.getColor(R.styleable.AirHeadsetWaveLoadingView_wlv_circleColor, Color.WHITE);
        mRingBgColor = a.getColor(R.styleable.AirHeadsetWaveLoadingView_wlv_ringBgColor, Color.WHITE);
        oval1 = new RectF();
        oval = new RectF();

        // 绘制顶部圆形
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);//背景色
        mCirclePaint.setStyle(Paint.Style.FILL);

        // 绘制白色的圆圈
        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);
        mRingPaintBg.setColor(mRingBgColor);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mStrokeWidth);
        mBorderPaint.setStrokeCap(Paint.Cap.ROUND); //设置画笔笔帽的样式
        mBorderPaint.setColor(a.getColor(R.styleable.AirHeadsetWaveLoadingView_wlv_borderColor, DEFAULT_WAVE_COLOR));


        //顶部的字体画笔
        mTopTitlePaint = new Paint();
        mTopTitlePaint.setColor(a.getColor(R.styleable.AirHeadsetWaveLoadingView_wlv_titleTopColor, DEFAULT_TITLE_COLOR));
        mTopTitlePaint.setStyle(Paint.Style.FILL);
        mTopTitlePaint.setAntiAlias(true);
        mTopTitlePaint.setTextSize(a.getDimension(R.styleable.AirHeadsetWaveLoadingView_wlv_titleTopSize, sp2px(DEFAULT_TITLE_TOP_SIZE)));
        Paint.FontMetrics fm = mTopTitlePaint.getFontMetrics(); //获得基线到字脚的距离 descent, 基线到字顶距离 ascent,//中心到基线的为0,向上为负数
        // For example, ascent -40 and descent 10 give a height of 50.
        mTxtHeight   = (int) Math.ceil(fm.descent - fm.ascent);

        Drawable drawable = getResources().getDrawable(R.mipmap.iv_head_set_upgrade);
        // The cast requires the mipmap to be a BitmapDrawable, or a ClassCastException is thrown;
        // the same holds for the two icons below.
        Bitmap wBitmap = ((BitmapDrawable) drawable).getBitmap();

        Matrix matrix = new Matrix();
        // createBitmap with an identity matrix copies the full icon unchanged in size.
        mBitmapInit = Bitmap.createBitmap(wBitmap, 0, 0, wBitmap.getWidth(), wBitmap.getHeight(), matrix, true);

        Drawable drawableSuccess = getResources().getDrawable(R.mipmap.iv_head_set_upgrade_success);
        Bitmap successBitmap = ((BitmapDrawable) drawableSuccess).getBitmap();
        matrix = new Matrix();
        mBitmapSuccess = Bitmap.createBitmap(successBitmap, 0, 0, successBitmap.getWidth(), successBitmap.getHeight(), matrix, true);

        Drawable drawableFail = getResources().getDrawable(R.mipmap.headset_upgrad_failed_img);
        Bitmap failBitmap = ((BitmapDrawable) drawableFail).getBitmap();
        matrix = new Matrix();
        mBitmapFail = Bitmap.createBitmap(failBitmap, 0, 0, failBitmap.getWidth(), failBitmap.getHeight(), matrix, true);

        // Released only after the last attribute has been read, including the border and title
        // values above.
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until updateWaveShader has produced a shader for a positive size.
        if (mWaveShader != null) {
            //first call after mShader, so that shader point to the property at this time
            if (mWavePaint.getShader() == null) {
                mWavePaint.setShader(mWaveShader);
            }

            // 按振幅缩放波形，再按波纹偏移和水位平移
            mShaderMatrix.setScale(1, mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO, 0, mDefaultWaterLevel);
            // Worked example for a 400 px view: a shift of 0.25 moves the tile 100 px right, and
            // REPEAT tiling fills the gap. A level of 0.8 gives (0.5-0.8)*400 = -120, raising the
            // water 120 px above the resting line; a level of 0.5 leaves it at rest.
            mShaderMatrix.postTranslate(mWaveShiftRatio * getWidth(), (0.5f - mWaterLevelRatio) * getHeight());
            mWaveShader.setLocalMatrix(mShaderMatrix);

            // The filled circle is inset by the full stroke, so it sits inside the ring.
            if (mStrokeWidth > 0) { //绘制内部背景
                // 绘制顶部圆形
                canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - mStrokeWidth, mCirclePaint);
            }
            // Inset by half the stroke so the stroked ring stays inside the view.
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - mStrokeWidth / 2, mRingPaintBg);

            // The view is square, so the width centre serves for both axes; the division is
            // integer.
            float center = getWidth() / 2; //获取圆心的x坐标
            float ringRadius = mRingRadius; //圆环的半径
            oval1.left = center - ringRadius;
            oval1.top = center - ringRadius;
            oval1.right = center - ringRadius + ringRadius * 2;
            oval1.bottom = center - ringRadius + ringRadius * 2;
            canvas.drawArc(oval1, 0, 360, false, mRingPaintBg);  //绘制白色圆圈，即进度条背景

            // Sweep example: progress 25 gives 25/100*360 = 90 degrees, clockwise from -90 (top).
            if (mProgressValue > 0){
                oval.left = center - ringRadius;
                oval.top = center - ringRadius;
                oval.right = center - ringRadius + ringRadius * 2;
                oval.bottom = center - ringRadius + ringRadius * 2;
                canvas.drawArc(oval, -90, mProgressValue / mTotalProgress * 360, false, mBorderPaint);  //根据进度画圆弧
            }

            // The opaque background disc goes first, so transparent parts of the wave tile show it
            // rather than the ring area.
            canvas.drawCircle(getWidth()/2.0f, getHeight()/2.0f, waveRadius, mWaveBgPaint);
            canvas.drawCircle(getWidth()/2.0f, getHeight()/2.0f, waveRadius, mWavePaint);

            // Text is shown for UPDATEING and DEFULT, icons for the other three named states, and
            // nothing for any other state.
            if (bleState == DeviceUpdateActivity.BleState.BLE_CONNECT_UPDATEING || bleState == DeviceUpdateActivity.BleState.BLE_CONNECT_DEFULT) {
                //文字在圆的中间 画进度文字
                String initText = mProgressValue + "%";
                int len = initText.length();
                float mTxtWidth = mTopTitlePaint.measureText(initText, 0, len);
                // X centres the measured text; Y is the centre plus a quarter of the line height.
                canvas.drawText(initText, (getWidth() / 2 - mTxtWidth / 2), (getWidth() / 2 + mTxtHeight / 4), mTopTitlePaint);

            } else if (bleState == DeviceUpdateActivity.BleState.BLE_CONNECT_BREAK) { //失败
                LogUtil.d(" onDraw BLE_CONNECT_BREAK-------------");
                canvas.drawBitmap(mBitmapFail, mSrcRectFail, mDestRectFail, mBorderPaint);

            } else if (bleState == DeviceUpdateActivity.BleState.BLE_CONNECT_SUCCESS) { //成功
                canvas.drawBitmap(mBitmapSuccess, mSrcRectSuccess, mDestRectSuccess, mBorderPaint);

            } else if (bleState == DeviceUpdateActivity.BleState.BLE_CONNECT_INIT) {
                canvas.drawBitmap(mBitmapInit, mSrcRectInit, mDestRectInit, mBorderPaint);
            }

        } else {
            // Keeps the paint free of any shader until one is built.
            mWavePaint.setShader(null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the wave bitmap whenever the layout size changes.
        updateWaveShader();
    }

    private void updateWaveShader() {
        // The null check short-circuits first, because haveBoundsChanged reads bitmapBuffer's
        // size.
        if (bitmapBuffer == null || haveBoundsChanged()) {
            int width = getMeasuredWidth();
            // The bitmap is taller than the view by the stroke width.
            int height = (int) (getMeasuredHeight() + mStrokeWidth);
            // Returns early before the first measure, leaving mWaveShader null.
            if (width <= 0 || height <= 0) {
                return;
            }
            // Recycled only once a new one replaces it, since the current shader still draws it.
            if (bitmapBuffer != null) {
                bitmapBuffer.recycle();
            }
            // One period spans the width: at 400 px this is 2π/400 ≈ 0.0157 radians per pixel.
            double defaultAngularFrequency = 2.0f * Math.PI / DEFAULT_WAVE_LENGTH_RATIO / width;
            float defaultAmplitude = height * DEFAULT_AMPLITUDE_RATIO;
            // Example with height 404 and stroke 4: 202 - 8 + 4 + 3 = 201 px from the top.
            mDefaultWaterLevel = height * DEFAULT_WATER_LEVEL_RATIO - 2 * mStrokeWidth + mStrokeWidth + 3.0f;

            Bitmap waveBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapBuffer = waveBitmap;
            Canvas canvasBuffer = new Canvas(waveBitmap);
            Paint wavePaint = new Paint();
            wavePaint.setStrokeWidth(2);
            wavePaint.setAntiAlias(true);

            // draw background wave
            int endX = width + 1;
            int endY = height + 1;
            float[] waveYPositions = new float[endX];
            // Back wave: the colour at 30% of its alpha, with each column drawn from the sine
            // point down to the bottom.
            wavePaint.setColor(adjustAlpha(mWaveColor, 0.3f));
            for (int beginX = 0; beginX < endX; beginX++) {
                double wx = beginX * defaultAngularFrequency;
                float beginY = (float) (mDefaultWaterLevel + defaultAmplitude * Math.sin(wx));
                canvasBuffer.drawLine(beginX, beginY, beginX, endY, wavePaint);
                waveYPositions[beginX] = beginY;
            }

            wavePaint.setColor(mWaveColor);
            // The front wave reuses the samples shifted by a quarter width, a quarter period out
            // of phase; the modulo wraps the indices past endX back to the start.
            final int wave2Shift = width / 4;
            // draw water wave
            for (int beginX = 0; beginX < endX; beginX++) {
                canvasBuffer.drawLine(beginX, waveYPositions[(beginX + wave2Shift) % endX], beginX, endY, wavePaint);
            }

            // REPEAT lets the horizontal shift scroll seamlessly. CLAMP repeats the edge rows, so
            // raising the tile extends the filled water below and lowering it extends the empty
            // top.
            mWaveShader = new BitmapShader(waveBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            mWavePaint.setShader(mWaveShader);
        }
    }

    private boolean haveBoundsChanged() {
        // Requires bitmapBuffer to be non-null; its only caller checks that first.
        return getMeasuredWidth() != bitmapBuffer.getWidth() || getMeasuredHeight() != bitmapBuffer.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions become the smaller one: a 500x402 result becomes 402x402.
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        if (width >= height) {
            width = height; //保证宽高一样
        }
        setMeasuredDimension(width, width);

        // The radii are derived here, so onDraw always uses the values from the last measure.
        mRingRadius = getMeasuredWidth() / 2.0f - mStrokeWidth / 2;
        waveRadius = getMeasuredWidth()/2.0f - mStrokeWidth*2.2f;

        // Centres the icons on the square's centre.
        initBitmapRect(getMeasuredWidth()/2);

    }

    /**
     * xCenter serves for both axes because the view is square. Odd icon sizes lose a pixel through
     * integer halving: width 45 gives 22 on each side, a 44 px destination.
     */
    private void initBitmapRect(int xCenter) {
        int logoWidth = mBitmapInit.getWidth();
        int logoHeight = mBitmapInit.getHeight();
        mSrcRectInit = new Rect(0, 0, logoWidth, logoHeight);
        mDestRectInit = new Rect(xCenter-logoWidth/2, xCenter-logoHeight/2, xCenter+logoWidth/2, xCenter+logoHeight/2);

        logoWidth = mBitmapSuccess.getWidth();
        logoHeight = mBitmapSuccess.getHeight();
        mSrcRectSuccess = new Rect(0, 0, logoWidth, logoHeight);
        mDestRectSuccess = new Rect(xCenter-logoWidth/2, xCenter-logoHeight/2, xCenter+logoWidth/2, xCenter+logoHeight/2);

        logoWidth = mBitmapFail.getWidth();
        logoHeight = mBitmapFail.getHeight();
        mSrcRectFail = new Rect(0, 0, logoWidth, logoHeight);
        mDestRectFail = new Rect(xCenter-logoWidth/2, xCenter-logoHeight/2, xCenter+logoWidth/2, xCenter+logoHeight/2);
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);

        int result;
        // EXACTLY and AT_MOST both take the spec size, so wrap_content fills the available space.
        switch (mode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                result = val;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = mCanvasWidth;
                break;
        }

        return result;
    }

    private int measureHeight(int measureSpecHeight) {
        int mode = MeasureSpec.getMode(measureSpecHeight);
        int val = MeasureSpec.getSize(measureSpecHeight);

        int result;
        switch (mode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                result = val;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = mCanvasHeight;
                break;
        }

        // Two pixels are added in every mode: an exact height of 300 returns 302, and onMeasure
        // then keeps the smaller width of 300.
        return result + 2; //外加边框的大小

    }

    /**
     * @param progressValue 进度值
     * @param bleState 当前状态
     */
    public void setProgressValue(int progressValue, DeviceUpdateActivity.BleState bleState) {
        startAnimation();
        if (this.waterLevelAnim != null) {
            this.waterLevelAnim.cancel();
        }
        if (animatorSetProgress != null) {
            animatorSetProgress.cancel();
        }
        this.bleState = bleState;
        this.mProgressValue = progressValue;
        if (bleState == DeviceUpdateActivity.BleState.BLE_CONNECT_BREAK){  //置空
            waveQuitAnim();
            // When the level is already 0, the drain animation sets an unchanged value, and
            // setWaterLevelRatio returns without invalidating; this redraw shows the fail icon.
            if (mWaterLevelRatio == 0) {
                invalidate();
            }
            return;
        }

        // At 100 there is no level animation. UPDATEING only redraws; SUCCESS redraws, drains the
        // level to 0 and stops the shift loop; other states only store the value.
        if (this.mProgressValue == 100) {
            if (bleState == DeviceUpdateActivity.BleState.BLE_CONNECT_UPDATEING) {
                invalidate();
            } else if (bleState == DeviceUpdateActivity.BleState.BLE_CONNECT_SUCCESS){
                invalidate();  //连接成功时不需要动画,防止循环绘制
                waveQuitAnim();//进入完成界面
                cancelAnimation();
            }
            return;
        }
        // 水位
        this.waterLevelAnim = ObjectAnimator.ofFloat(this, "waterLevelRatio", mWaterLevelRatio, this.mProgressValue / mTotalProgress);
        this.waterLevelAnim.setDuration(1500);
        this.waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(this.waterLevelAnim);
        animatorSet.start();
    }

    /**
     * 水波退出，水位降到0
     */
    private void waveQuitAnim() {
        // 水位
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(this, "waterLevelRatio", mWaterLevelRatio, 0);
        waterLevelAnim.setDuration(1000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animatorSetProgress = new AnimatorSet();
        animatorSetProgress.play(waterLevelAnim);
        animatorSetProgress.start();
    }


    public int getProgressValue() {
        return mProgressValue;
    }

    /**
     * Called on every frame of the shift loop; the view redraws only when the value changes.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        // During a drain in the break state, each frame cancels the shift loop, which freezes the
        // wave while it sinks.
        if (bleState == DeviceUpdateActivity.BleState.BLE_CONNECT_BREAK){
            cancelAnimation();  //防止添置空的时候有闪动
        }
        // Changes smaller than 1e-6 are ignored, which avoids redraws when an animation sets the
        // same level again.
        if (Math.abs(mWaterLevelRatio - waterLevelRatio) < 0.000001) {
            return;
        }
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    /**
     * isStarted guards against restarting a running loop; after a cancel, the loop can start
     * again.
     */
    public void startAnimation() {
        if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

    public void endAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
    }

    public void cancelAnimation() {
        if (mAnimatorSet != null) {
            // Stops the shift loop where it is; mWaveShiftRatio keeps its last value, so the wave
            // stays put.
            mAnimatorSet.cancel();
        }
    }

    public void pauseAnimation() {
        // Pausing and resuming work only on API 19 and above; on older versions these calls do
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mAnimatorSet != null) {
                mAnimatorSet.pause();
            }
        }
    }

    public void resumeAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mAnimatorSet != null) {
                mAnimatorSet.resume();
            }
        }
    }

    /**
     * Sets the time for one full-width scroll of the wave.
     */
    public void setAnimDuration(long duration) {
        waveShiftAnim.setDuration(duration);
    }

    private void initAnimation() {
        // Linear 0 to 1 on infinite repeat at 1000 ms, so the wave scrolls one view width per
        // second.
        waveShiftAnim = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(waveShiftAnim);
    }

    @Override
    protected void onAttachedToWindow() {
        // Attaching restarts the loop; detaching cancels it, so the animator does not keep
        // updating a detached view.
        startAnimation();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Scales only the alpha: 255 * 0.3 = 76.5 rounds to 77, while the RGB values are kept.
     */
    private int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue （DisplayMetrics类中属性scaledDensity）
     * @return 像素值
     */
    private int sp2px(float spValue) {
        final float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds positive values: 18 sp at scaledDensity 3 gives 54
        // px.
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 将dp值转换为px值
     *
     * @param dpValue dp值
     * @return 像素值
     */
    private int dp2px(float dpValue) {
        // Same rounding with density: 2.5 dp at density 3 gives 7.5 + 0.5 = 8 px.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据边长求三角形三点坐标并生成路径
     *
     * @param point       原点坐标
     * @param a           第一条边长
     * @param b           第二条边长
     * @param orientation 方向，取值0~3
     * @return 三角形路径
     */
    private Path getEquilateralTriangle(Point point, int a, int b, int orientation) {
        Point right = null;
        Point bottom = null;
        if (orientation == 0) {
            right = new Point(point.x + a, point.y);
            bottom = new Point(point.x + a / 2, (int) (b - Math.sqrt(3) / 2 * b));
        } else if (orientation == 1) {
            right = new Point(point.x, point.y - b);
            bottom = new Point(point.x + a, point.y - b);

            point.x = point.x + a / 2;
            point.y = (int) (Math.sqrt(3) / 2 * b);
        } else if (orientation == 2) {
            right = new Point(point.x, point.y - b);
            bottom = new Point((int) (Math.sqrt(3) / 2 * a), point.y / 2);
        } else if (orientation == 3) {
            right = new Point(point.x + a, point.y - b);
            bottom = new Point(point.x + a, point.y);

            point.x = (int) (a - Math.sqrt(3) / 2 * a);
            point.y = point.y / 2;
        }

        Path trianglePath = new Path();
        trianglePath.moveTo(point.x, point.y);
        trianglePath.lineTo(right.x, right.y);
        trianglePath.lineTo(bottom.x, bottom.y);

        return trianglePath;
    }


    /**
     * Puts the resting line at half the bitmap height; as a static field, it is available to
     * updateWaveShader despite being declared last.
     */
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;//水的波纹线的位置
}
