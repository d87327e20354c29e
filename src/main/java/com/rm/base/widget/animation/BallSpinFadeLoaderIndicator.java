package com.rm.base.widget.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Eight balls on a circle; the bright one moves round and the ones behind it fade and shrink.
 */
public class BallSpinFadeLoaderIndicator extends Indicator {
    private static final int COUNT = 8;

    @Override
    public void draw(Canvas canvas, Paint paint, int width, int height, float progress) {
        float radius = Math.min(width, height) / 10f;
        float circle = Math.min(width, height) / 2f - radius;
        int alpha = paint.getAlpha();
        for (int i = 0; i < COUNT; i++) {
            // How far behind the leading ball this one is, from 0 (leading) to 1.
            float lag = ((progress * COUNT - i) % COUNT + COUNT) % COUNT / COUNT;
            float scale = 1f - 0.6f * lag;
            double angle = 2 * Math.PI * i / COUNT;
            paint.setAlpha((int) (alpha * (1f - 0.7f * lag)));
            canvas.drawCircle(width / 2f + (float) (circle * Math.cos(angle)),
                    height / 2f + (float) (circle * Math.sin(angle)), radius * scale, paint);
        }
        paint.setAlpha(alpha);
    }
}
