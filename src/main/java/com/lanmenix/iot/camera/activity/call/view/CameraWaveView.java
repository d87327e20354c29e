/*
 * Draws an animated voice print: a horizontal line across the middle with up to three mirrored
 * wave bumps whose heights rise and fall. startAnim posts message 1 after 100 ms; its handler
 * rebuilds three waves, each driven by its own ValueAnimator, marks them active, and onDraw then
 * redraws itself every 20 ms while animating. setVolume maps the volume to the waves' amplitude
 * and horizontal scale, and stopAnim deactivates all waves and cancels the animators. Each wave
 * picks a random height range, horizontal span, duration and color when created and again whenever
 * its animator ends while it is active.
 */
package com.lanmenix.iot.camera.activity.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CameraWaveView extends View {

    private static final String TAG = CameraWaveView.class.getSimpleName();
    /**
     * Updated by onSizeChanged, onMeasure and each Wave constructor.
     */
    private int width, height;
    /**
     * Three quarters of the view height, the base for every wave's height range; for height 200 it
     * is 150.
     */
    private int maxWaveHeight;

    private Paint paint;
    /**
     * Scales every wave's peak through attenuation.
     */
    private float amplitude = 0.3f;
    private List<Wave> waves = new ArrayList<>();
    /**
     * Multiplies each wave's horizontal half-span.
     */
    private float waveScale = 1.0f;
    private Random random;
    /**
     * Only 10 or 0 is ever assigned; setWaveCount clamps it to the wave count, so 10 activates all
     * three waves and 0 none.
     */
    private int waveCount = 10;
    private boolean animating;

    /**
     * Wave max count
     **/
    private final int maxWaves = 3;

    /**
     * Three colors; each wave picks one at random on every reset.
     */
    private static final int[] waveColors = new int[]{
            R.color.realme_camera_fragment_call_voice_print, R.color.realme_camera_fragment_call_voice_print_99,
            R.color.realme_camera_fragment_call_voice_print_33,
    };

    /**
     * One animator per wave slot, reused until cancelAnimators clears the slots.
     */
    private ValueAnimator[] animators = new ValueAnimator[maxWaves];

    public CameraWaveView(Context context) {
        super(context);
        initPaint();
    }

    public CameraWaveView(Context context, AttributeSet attr) {
        super(context, attr);
        initPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        maxWaveHeight = height * 3 / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
    }

    public void startAnim() {
        LogUtil.debug(TAG, "startAnim -> ");
        // While already animating, nothing is posted, so repeated calls do not rebuild the waves.
        if (!animating) {
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * Example: count 10 with three waves activates all of them; count 0 deactivates all, which
     * stops their animators from restarting.
     */
    private void setWaveCount(int count) {
        int allWaveCount = waves.size();
        if (count > allWaveCount) {
            count = allWaveCount;
        }
        for (int i = 0; i < allWaveCount; i++) {
            Wave wave = waves.get(i);
            wave.active = i < count;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                animating = true;
                waveCount = 10;
                // New waves start inactive and are activated right after; their animators end at
                // least 500 ms later, by which time the waves are already active.
                createWaves();
                setWaveCount(waveCount);
                // Triggers the first onDraw, which then keeps scheduling itself.
                postInvalidate();
            }
        }
    };

    /**
     * Example: volume 2 gives amplitude 0.5 and scale 1.2; 5 gives 0.7 and 1.0; 15 sets amplitude
     * 0.9 and keeps the scale. Exactly 10 or 20 match no branch, leaving every value unchanged.
     */
    public void setVolume(float volume) {
        LogUtil.debug(TAG, "setVolume -> " + volume);
        if (volume <= 3) {
            amplitude = 0.5f;
            waveCount = 10;
            waveScale = 1.2f;
        } else if (volume > 3 && volume < 10) {
            amplitude = 0.7f;
            waveCount = 10;
            waveScale = 1.0f;
        } else if (volume > 10 && volume < 20) {
            amplitude = 0.9f;
        } else if (volume > 20) {
            waveCount = 10;
            amplitude = 1.2f;
        }
        setWaveCount(waveCount);
    }

    /**
     * Removes a pending start so a quick start-stop never begins animating.
     */
    public void stopAnim() {
        LogUtil.debug(TAG, "stopAnim -> ");
        handler.removeMessages(1);
        animating = false;
        waveCount = 0;
        setWaveCount(waveCount);
        // Listeners are removed before cancelling, so the end callback cannot restart any wave.
        cancelAnimators();
    }

    private void initPaint() {
        paint = new Paint();
        random = new Random();
        paint.setAntiAlias(true);
    }

    private void createWaves() {
        if (waves == null) {
            waves = new ArrayList<>();
        }
        waves.clear();
        // Creates exactly maxWaves waves, each bound to the animator slot of the same index.
        for (int i = 0; i < maxWaves; i++) {
            Wave wave = new Wave();
            startWaveAnimator(wave, i);
            waves.add(wave);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning without posting another invalidate ends the 20 ms redraw loop.
        if (!animating) {
            return;
        }
        drawCenterLine(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        // Example: width 400 draws the line from x 10 to x 390 at half height.
        canvas.drawLine(width / 40f, height / 2f, width * 39f / 40f, height / 2f, paint);
        for (Wave wave : waves) {
            if (wave.active) {
                wave.draw(canvas, paint);
            }
        }
        postInvalidateDelayed(20);
    }

    private void startWaveAnimator(final Wave wave, final int index) {
        ValueAnimator animator = animators[index];
        // An animator is built only for an empty slot; otherwise the stored one is restarted.
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, wave.maxRange);
            animator.setDuration(wave.duration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(animation -> updateWaveHeight(wave, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Inactive waves let their animator stop instead of looping.
                    if (wave.active) {
                        wave.reset();
                        startWaveAnimator(wave, index);
                    }
                }
            });
            animators[index] = animator;
        }
        animator.start();
    }

    private static void updateWaveHeight(Wave wave, ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        if (animatedValue != null) {
            wave.currentHeight = (int) animatedValue;
            // Folds the rising value into a rise and fall: with maxRange 100, value 30 gives 30
            // and value 80 gives 20, peaking at 50.
            if (wave.currentHeight > wave.maxRange / 2) {
                wave.currentHeight = wave.maxRange - wave.currentHeight;
            }
        }
    }

    private void drawCenterLine(Canvas canvas) {
        canvas.save();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawLine(width / 40f, height / 2f, width * 39f / 40f, height / 2f, paint);
        paint.setXfermode(null);
        paint.setShader(null);
        paint.clearShadowLayer();
        canvas.restore();
    }

    class Wave {
        boolean active = false;
        double frequency;
        int currentHeight;
        int duration;
        /**
         * Random value in [0, 1) that selects the height band and shifts the wave horizontally.
         */
        double phase;
        /**
         * Animated height range
         **/
        int maxRange;
        /**
         * Horizontal half-span of the wave
         **/
        int centerX;
        float weight = 0.3f;
        /**
         * Color resource id
         **/
        int colorRes;

        Paint paint;

        public Wave() {
            // Refreshes the view's size from its measured values so reset uses current dimensions.
            height = getMeasuredHeight();
            width = getMeasuredWidth();
            reset();
        }

        public void reset() {
            phase = Math.random();
            int rng = randomInt(width / 16);
            // Example: width 440 gives 120 plus a random 0 to 26.
            centerX = width * 3 / 11 + rng;
            // Phase up to 0.2 or above 0.8 gives the shortest range, between 0.2 and 0.3 or 0.7
            // and 0.8 a middle one, and 0.3 to 0.7 the tallest; with maxWaveHeight 150 the tallest
            // is 120 plus up to 74.
            if (phase <= 0.2) {
                maxRange = randomInt(maxWaveHeight / 6) + maxWaveHeight / 5;
                frequency = 2;
            } else if (phase <= 0.3 && phase > 0.2) {
                maxRange = randomInt(maxWaveHeight / 3) + 2 * maxWaveHeight / 5;
                frequency = 3;
            } else if (phase > 0.3 && phase <= 0.7) {
                maxRange = randomInt(maxWaveHeight / 2) + 4 * maxWaveHeight / 5;
                frequency = 3;
            } else if (phase > 0.7 && phase <= 0.8) {
                maxRange = randomInt(maxWaveHeight / 3) + 2 * maxWaveHeight / 5;
                frequency = 3;
            } else if (phase > 0.8) {
                maxRange = randomInt(maxWaveHeight / 6) + maxWaveHeight / 5;
                frequency = 2;
            }
            // Between 500 and 999 ms.
            duration = randomInt(500) + 500;
            colorRes = waveColors[randomInt(3)];
        }

        private int randomInt(int seed) {
            // Random.nextInt rejects a non-positive bound, so before layout, when sizes are 0, the
            // bound becomes 1 and the result 0.
            if (seed <= 0) {
                seed = 1;
            }
            return random.nextInt(seed);
        }

        double attenuation(double x) {
            double absX = Math.abs(x);
            // Gives minus amplitude divided by (1 + (frequency times |x|) squared) squared: at x 0
            // it is minus amplitude; with frequency 2 and x 0.5 it is a quarter of that. Being
            // negative, it places points above the centre line.
            return amplitude * -1 * Math.pow(1 / (Math.pow(frequency * absX, 2) + 1), 2);
        }

        private void draw(Canvas canvas, Paint paint) {
            this.paint = paint;
            drawWave(canvas);
        }

        private void drawWave(Canvas canvas) {
            Path thinPath = new Path();
            Path wavePath = new Path();

            thinPath.moveTo(width / 4f, height / 2f);
            wavePath.moveTo(width / 4f, height / 2f);
            // Shifts the wave's centre by up to width/6 either way; width 600 with phase 0.5 gives
            // no shift, centring at x 300.
            double realPhase = -width / 6.0 + phase * (width / 3.0);
            double i = width / 2.0 + realPhase;
            double j = height / 2f;
            double wavePrex = 0;
            // Samples about 200 points from the left end (-1) to the right end (1) of the wave.
            for (double x = -1.0; x <= 1.0; x += 0.01) {//x，-1表示X为最左侧

                // centerX times waveScale sets how far the wave reaches on each side of its
                // centre.
                double a = i + centerX * x * waveScale;//波形X轴
                double y = j + currentHeight * attenuation(x);//波形Y轴

                if (wavePrex > 0 || a > 0) {
                    wavePrex = width / 4.0;
                }
                // Points at or above the top edge are dropped; the second path mirrors each kept
                // point below the centre line.
                if (y > 0.1) {
                    thinPath.lineTo((float) a, (float) y);
                    wavePath.lineTo((float) a, (float) (j - currentHeight * attenuation(x)));
                }

            }
            // The shared paint's color is replaced for each wave; stroke style and width come from
            // onDraw.
            paint.setColor(getResources().getColor(this.colorRes));
            canvas.drawPath(thinPath, paint);
            canvas.drawPath(wavePath, paint);

        }

    }

    /**
     * Nulling each slot makes the next createWaves build fresh animators bound to the new waves.
     */
    private void cancelAnimators() {
        for (int i = 0; i < animators.length; i++) {
            ValueAnimator animator = animators[i];
            if (animator != null) {
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
                animator.cancel();
                animators[i] = null;
            }
        }
    }

}
