/*
 * Draws a circular progress ring with the value as large centred text, a smaller percent sign
 * beside it and a description line below. XML attributes set the colours, stroke width and text
 * sizes once in the constructor, and initVariable builds the paints from them. onDraw recomputes
 * the geometry from the current size on every pass. setProgress stores the value and schedules a
 * redraw, and progress is drawn against a fixed total of 100.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.log.LogUtil;

public class ArcProgressView extends View {
    private int mRingColor;
    private float mStrokeWidth;
    private float mBgRadius;
    private Paint mRingPaint;
    private RectF oval;
    private int mProgress;
    private int mTotalProgress = 100;
    private float mTxtWidth, mTxtHeight;
    private int mXCenter, mYCenter;
    private Paint mTextPaint, paintDes, paintPersent;
    private int mTextColor;
    private Paint mRingPaintBg;
    private int mRingBgColor;
    private RectF oval1;
    private String num;
    private float centerY;
    /**
     * Offset of the description line below the centre, in dp, converted to pixels at draw time.
     */
    private float textDesYOffest = 46;

    private int arcDesColor;
    private float arcDesSize;
    private float arcPersontSize;
    private float persentWidth;
    private float arcTextSize;
    private String txtDes;
    private float mTxtDesWidth;
    private Paint mCirclePaint;
    private float mTxtNumWidth;

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ArcProgressView, 0, 0);
        // The defaults apply when an attribute is absent. getDimension returns pixels, so
        // fallbacks such as 10 and 50 are raw pixel values.
        mStrokeWidth = typedArray.getDimension(R.styleable.ArcProgressView_arcWidth, 10);
        mRingColor = typedArray.getColor(R.styleable.ArcProgressView_arcRingColor, Color.WHITE);
        mRingBgColor = typedArray.getColor(R.styleable.ArcProgressView_arcRingBgColor,
                Color.parseColor("#ffffff"));
        mTextColor = typedArray.getColor(R.styleable.ArcProgressView_arcTextColor, Color.WHITE);
        arcTextSize = typedArray.getDimension(R.styleable.ArcProgressView_arcTextSize, 50);

        arcDesColor = typedArray.getColor(R.styleable.ArcProgressView_arcDesColor, Color.WHITE);
        arcDesSize = typedArray.getDimension(R.styleable.ArcProgressView_arcDesSize, 30);
        arcPersontSize = typedArray.getDimension(R.styleable.ArcProgressView_arcPersontSize, 30);
        typedArray.recycle();
        // The description text is fixed from resources and cannot be changed after construction.
        txtDes = context.getResources().getString(R.string.cool_dump_energy);


        initVariable(context);
    }

    private void initVariable(Context context) {
        oval1 = new RectF();
        oval = new RectF();
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(Color.TRANSPARENT);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        paintPersent = new Paint();
        paintPersent.setAntiAlias(true);
        paintPersent.setStyle(Paint.Style.FILL);
        paintPersent.setColor(mTextColor);
        paintPersent.setTextSize(arcPersontSize);
        // Loads the bold typeface for the number from the app assets. createFromAsset throws if
        // the asset is missing, so construction fails.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "XType-Bold.otf");
        mTextPaint.setTextSize(arcTextSize);
        mTextPaint.setTypeface(typeface);

        paintDes = new Paint();
        paintDes.setColor(Color.WHITE);
        paintDes.setAlpha(150);
        paintDes.setTextSize(arcDesSize);


        // Height of the number text
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Full text height of the number font, used later to shift the baseline so the digits look
        // vertically centred.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;
        // The radius leaves 3.5 stroke widths of margin from the side edges. For example, width
        // 300 and stroke 10 give a centre of 150 and a radius of 115, so the ring spans x 35 to
        // 265. The height only sets the vertical centre.
        mBgRadius = mXCenter - (3.5f * mStrokeWidth);
        canvas.drawCircle(mXCenter, mYCenter, mBgRadius, mCirclePaint);

        oval1.left = mXCenter - mBgRadius;
        oval1.top = mYCenter - mBgRadius;
        // Right and bottom come out as centre plus radius, which gives a square bound and so a
        // true circle.
        oval1.right = mXCenter - mBgRadius + mBgRadius * 2;
        oval1.bottom = mYCenter - mBgRadius + mBgRadius * 2;
        // Full background ring
        canvas.drawArc(oval1, 0, 360, false, mRingPaintBg);
        // With zero or negative progress, only the background ring is drawn, with no text.
        if (mProgress > 0) {
            oval.left = mXCenter - mBgRadius;
            oval.top = mYCenter - mBgRadius;
            oval.right = mXCenter - mBgRadius + mBgRadius * 2;
            oval.bottom = mYCenter - mBgRadius + mBgRadius * 2;
            // Progress arc starting at the top, drawn counter-clockwise
            canvas.drawArc(oval, -90, -(mProgress / (float) mTotalProgress) * 360, false, mRingPaint);
            String progress = String.valueOf(mProgress);
            num = StringUtil.formatWithUnit(mProgress, "%");
            // The baseline sits a quarter of the text height below the centre. With a text height
            // of 60 pixels, the digits sit on the centre plus 15.
            centerY = mYCenter + mTxtHeight / 4;
            canvas.drawText(progress, mXCenter, centerY, mTextPaint);


            if (TextUtils.isEmpty(num)) {
                return;
            }
            // The branch is chosen by the length of the formatted string, and lengths other than
            // 2, 3 or 4 leave out the percent sign and description. Each branch puts the percent
            // sign 5 pixels right of the number's right edge and centres the description
            // horizontally.
            if (num.length() == 4) {
                // Here the width is measured over the first progress.length() characters of num,
                // not over progress itself.
                mTxtWidth = mTextPaint.measureText(num, 0, progress.length());
                persentWidth = paintPersent.measureText("%", 0, 1);
                canvas.drawText("%", mXCenter + mTxtWidth / 2 + 5, centerY, paintPersent);
                mTxtDesWidth = paintDes.measureText(txtDes, 0, txtDes.length());
                // The description baseline sits 46 dp below the centre, for example 138 pixels at
                // density 3.
                canvas.drawText(txtDes, mXCenter - mTxtDesWidth / 2, mYCenter + dpToPixel(textDesYOffest), paintDes);

            } else if (num.length() == 2) {
                mTxtWidth = mTextPaint.measureText(progress, 0, progress.length());
                persentWidth = paintPersent.measureText("%", 0, 1);
                canvas.drawText("%", mXCenter + mTxtWidth / 2 + 5, centerY, paintPersent);
                mTxtDesWidth = paintDes.measureText(txtDes, 0, txtDes.length());
                canvas.drawText(txtDes, mXCenter - mTxtDesWidth / 2, mYCenter + dpToPixel(textDesYOffest), paintDes);

            } else if (num.length() == 3) {
                LogUtil.d(" debug_log  \u7535\u91cf\u4e3a2\u4f4d\u6570 ----");
                mTxtWidth = mTextPaint.measureText(progress, 0, progress.length());
                persentWidth = paintPersent.measureText("%", 0, 1);
                canvas.drawText("%", mXCenter + mTxtWidth / 2 + 5, centerY, paintPersent);
                mTxtDesWidth = paintDes.measureText(txtDes, 0, txtDes.length());
                canvas.drawText(txtDes, mXCenter - mTxtDesWidth / 2, mYCenter + dpToPixel(textDesYOffest), paintDes);

            }

        }
    }

    /**
     * @param progress 0 - 100
     */
    public void setProgress(int progress) {
        // postInvalidate lets this be called from a background thread. The value is stored without
        // clamping to 0 to 100.
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the default measurement, with no size of its own.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * dp to px
     *
     * @param dp dp
     * @return px
     */
    public static float dpToPixel(float dp) {
        // Uses the system display metrics rather than the view's context, so the result follows
        // the device density.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density;
    }
}
