/*
 * Draws a percentage label over a ProgressBar, and the label changes colour where the filled part
 * passes under it. onDraw first lets ProgressBar draw itself. drawProgress then writes the label
 * in the progress colour and composites a second copy through an offscreen bitmap, so the part of
 * the text inside the filled width turns white. updateProgress keeps a private progress value in
 * step with setProgress, and that private value decides both the label and the width of the white
 * region.
 */
package com.rm.store.live.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.rm.base.util.SizeUtils;
import com.rm.store.R;

/**
 * description: 秒杀进度条
 */
public class LiveSecKillProgressBar extends ProgressBar {

    /**
     * One Paint is shared by every draw; drawProgress changes its xfermode and colour partway
     * through and restores them at the end.
     */
    private Paint paint;
    private RectF progressRect;
    private Canvas bufferCanvas;
    private Rect textBounds;

    private int progressColor;
    private String progressText;
    private int textOffsetX;
    private PorterDuffXfermode xfermode;
    private int progress;

    public LiveSecKillProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public LiveSecKillProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LiveSecKillProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(SizeUtils.sp2px(9));
        progressColor = getResources().getColor(R.color.rmbase_color_fe122f);
        paint.setColor(progressColor);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        textBounds = new Rect();
        progressRect = new RectF(0, 0, 0, 0);
        bufferCanvas = new Canvas();
        progressText = getResources().getString(R.string.store_live_sec_kill_progress_text);
        textOffsetX = SizeUtils.dp2px(8f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        // 进度
        String progressText = String.format(this.progressText, progress);
        paint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        // The baseline is the view's vertical centre minus the centre of the text bounds, which
        // centres the glyphs; for example, a height of 20 and a bounds centreY of -4 give a
        // baseline of 14.
        int baseLineY = this.getHeight() / 2 - textBounds.centerY();

        // 画文字
        canvas.drawText(progressText, textOffsetX, baseLineY, paint);

        // 设置buffer
        Bitmap bufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // A new full-size bitmap is attached to the reused buffer canvas on every draw, so the
        // buffer holds only this frame's text.
        bufferCanvas.setBitmap(bufferBitmap);
        // 像buffer中画文字
        bufferCanvas.drawText(progressText, textOffsetX, baseLineY, paint);

        // 画进度条
        paint.setXfermode(xfermode);
        paint.setColor(Color.WHITE);
        // For example, a width of 200 px and a progress of 35 give a white region 70 px wide;
        // progress is taken as 0–100.
        int width = this.getWidth() * progress / 100;
        progressRect.set(0, 0, width, getHeight());
        bufferCanvas.drawRect(progressRect, paint);

        // 还原画布
        canvas.drawBitmap(bufferBitmap, 0, 0, null);
        // The xfermode and colour are reset because the same Paint is used on the next draw, where
        // the first drawText needs the progress colour with no xfermode.
        paint.setXfermode(null);
        paint.setColor(progressColor);

        // The buffer is recycled once it has been drawn onto the view canvas, because each draw
        // creates its own bitmap.
        if (!bufferBitmap.isRecycled()) {
            bufferBitmap.recycle();
        }
    }

    public void updateProgress(int progress) {
        this.progress = progress;
        // setProgress also updates ProgressBar's own state, while the private field drives the
        // label and the white region.
        setProgress(progress);
    }
}
