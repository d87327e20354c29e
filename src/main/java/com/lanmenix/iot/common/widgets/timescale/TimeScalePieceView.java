/*
 * Draws coloured horizontal bars for time intervals as an overlay on a time scale. setPieces
 * stores the list and requests a redraw, and onRangeChanged records the visible time range and the
 * pixels-per-time scale. onDrawOverlay turns each piece into an x span with (time - rangeStart) *
 * scale, so the last range received sets where every piece lands.
 */
package com.lanmenix.iot.common.widgets.timescale;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间刻度尺上下的piece装饰view
 */

public class TimeScalePieceView implements TimeScaleView.IOverDrawDelegate {
    private View view;
    private float pieceY;
    private float strokeWidth;

    private long rangeStart;
    private long rangeEnd;
    private float scale;

    /**
     * May be replaced by null through setPieces, which onDrawOverlay tolerates by drawing nothing.
     */
    private List<? extends TimePieceInfo> pieces = new ArrayList<>();
    private Paint paint;

    public TimeScalePieceView(View view) {
        this.view = view;
        paint = new Paint();
    }

    public TimeScalePieceView setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        return this;
    }

    public TimeScalePieceView setPieceY(float pieceY) {
        this.pieceY = pieceY;
        return this;
    }

    public void setPieces(List<? extends TimePieceInfo> pieces) {
        this.pieces = pieces;
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        view.postInvalidate();
    }

    @Override
    public void onRangeChanged(long rangeStart, long rangeEnd, float scale, boolean onInitParam) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        // Nothing is redrawn here; the new range only takes effect on the next draw.
        this.scale = scale;
    }

    @Override
    public void onDrawOverlay(Canvas canvas) {
        if (pieces != null) {
            for (TimePieceInfo piece : pieces) {
                drawPiece(canvas, piece);
            }
        }
    }

    private void drawPiece(Canvas canvas, TimePieceInfo piece) {
        // Only pieces lying wholly outside the range are skipped; a partly visible piece keeps its
        // full span, so its x values can fall below 0 or past the view width.
        if (piece.getEnd() < rangeStart || piece.getStart() > rangeEnd) {
            return;
        }
        paint.setColor(piece.getColor());
        // Example: rangeStart 1000, scale 0.5, piece 1200 to 1400 gives x from 100 to 200; y is
        // offset by half the stroke so the stroke's top edge sits at pieceY.
        canvas.drawLine((piece.getStart() - rangeStart) * scale, pieceY + strokeWidth / 2,
                (piece.getEnd() - rangeStart) * scale, pieceY + strokeWidth / 2, paint);
    }

    public static class TimePieceInfo {
        private long start;
        private long end;
        private int color;

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
