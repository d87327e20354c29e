/*
 * Shows a dismissable card that takes the user through a device connection in timed stages.
 * setTipsType(0) shows a first row with animated dots and queues a message on a Handler. After 30s
 * the row's text changes to a first guide. After another 60s the dots stop, the row is hidden, and
 * a second guide text appears with its link made clickable. The Handler holds only a weak
 * reference to the card and stops once the card is gone or the type is 1. Tapping the cancel icon
 * notifies the listener and hides the card.
 */
package com.lanmenix.iot.common.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.UserHelper;
import com.lanmenix.iot.common.devices.DeviceType;

import java.lang.ref.WeakReference;

public class DeviceTipsCardView extends LinearLayout implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener {
    /**
     * The type before any setTipsType call, when no stage messages have been queued.
     */
    private static final int TYPE_INVISIABLE = -1;

    private LinearLayout oneLayout;
    private ImageView tipIcon;
    private TextView connectingTips;
    private TextView guideTips;
    private TextView animatedDots;
    ValueAnimator tipsAnimator;
    private MyTimeHandler timeHandler;
    private OnTipsCancelListener cancelListener;
    /**
     * Volatile because the Handler reads it when each message arrives; a value of 1 halts the
     * remaining stages.
     */
    private volatile int tipsType = TYPE_INVISIABLE;

    public interface  OnTipsCancelListener{
        void onCancel();
    }

    public void setTipsCancelListener(OnTipsCancelListener listener){
        cancelListener = listener;
    }


    public DeviceTipsCardView(Context context) {
        this(context, null);
    }

    public DeviceTipsCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceTipsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Sets default params so the card spans its parent's width even when created in code; the
        // inflate that follows adds the layout's children to this view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        LayoutInflater.from(context).inflate(R.layout.device_tips_layout, this);
        ImageView cancelView = findViewById(R.id.iv_cancel_notice);
        cancelView.setOnClickListener(this);
        connectingTips = findViewById(R.id.tv_tips_desc);
        guideTips = findViewById(R.id.tv_tips_desc_two);
        animatedDots = findViewById(R.id.tv_tips_desc_ani);
        oneLayout = findViewById(R.id.ll_one);
        tipIcon = findViewById(R.id.iv_tip);
        connectingTips.setText(getResources().getString(R.string.device_connecting_tips));
        timeHandler = new MyTimeHandler(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_cancel_notice) {
            if (cancelListener != null){
                cancelListener.onCancel();
            }
            // The listener runs before hiding, and the card stays GONE until a caller makes it
            // visible again.
            this.setVisibility(GONE);
        }
    }

    public void setTipsType(int type) {
        tipsType = type;
        if (type == 0) {
            // Drops stage messages from an earlier call, so starting type 0 again restarts the 30s
            // countdown.
            timeHandler.removeCallbacksAndMessages(null);
            animatedDots.setVisibility(VISIBLE);
            oneLayout.setVisibility(VISIBLE);
            guideTips.setVisibility(GONE);
            //进行动画计算
            startDotAnimation();
            Message message = new Message();
            message.what = 3;
            // Message 3, delivered after 30 seconds, starts the first guide stage in
            // MyTimeHandler.
            timeHandler.sendMessageDelayed(message, 30000);
            tipIcon.setImageResource(R.drawable.ic_lx_ic_deivce_gay);
        }

    }

    private void startDotAnimation() {

        if (tipsAnimator == null) {
            // Values 0 to 3 over 800ms, repeating, drive the dot count through onAnimationUpdate.
            tipsAnimator = ValueAnimator.ofInt(0, 1, 2, 3);
            tipsAnimator.setDuration(800);
            tipsAnimator.setInterpolator(new LinearInterpolator());
            tipsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        tipsAnimator.addUpdateListener(this);
        tipsAnimator.start();
    }

    private void stopDotAnimation() {
        animatedDots.clearAnimation();
        animatedDots.setVisibility(GONE);
        // Cancelling and nulling the animator lets the next start create a new one.
        if (tipsAnimator != null) {
            tipsAnimator.cancel();
            tipsAnimator.removeAllUpdateListeners();
            tipsAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless dot animator once the card leaves the window.
        stopDotAnimation();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int num = (int) animation.getAnimatedValue();
        switch (num) {
            // Value 3, like any other value, falls to default and shows one dot, so the cycle
            // reads one, two, three, then one dot again.
            default:
            case 0:
                animatedDots.setText(".");
                break;
            case 1:
                animatedDots.setText("..");
                break;
            case 2:
                animatedDots.setText("...");
                break;
        }

    }

    /**
     * Static, with a WeakReference, so delayed messages in the queue do not keep the card alive;
     * each branch reads the reference again.
     */
    private static class MyTimeHandler extends Handler {
        private WeakReference<DeviceTipsCardView> viewRef;
        public MyTimeHandler(DeviceTipsCardView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cleared reference or type 1 drops the message and ends the sequence without
            // scheduling the next stage.
            if (viewRef.get() == null || viewRef.get().tipsType == 1) {
                return;
            }
            Message message = new Message();
            switch (msg.what) {
                case 3:
                    viewRef.get().connectingTips.setText(viewRef.get().getResources().getString(R.string.realme_common_connecting_tips_guide1));
                    // 1min 后显示第三行代码
                    message.what = 4;
                    this.sendMessageDelayed(message, 60000);
                    break;
                case 4:
                    //停止动画计算
                    viewRef.get().stopDotAnimation();
                    viewRef.get().oneLayout.setVisibility(GONE);
                    viewRef.get().guideTips.setVisibility(VISIBLE);
                    addGuideLink();
                    break;
                // Any other message code restores the initial connecting text and makes it
                // visible.
                default:
                    viewRef.get().connectingTips.setVisibility(VISIBLE);
                    viewRef.get().connectingTips.setText(viewRef.get().getResources().getString(R.string.device_connecting_tips));
                    break;
            }
        }

        private void addGuideLink() {
            // Takes the link from the first URLSpan already in guideTips' text; with no span, the
            // text is left unchanged.
            URLSpan[] urls = viewRef.get().guideTips.getUrls();
            if (urls != null && urls.length > 0) {
                String link = urls[0].getURL();
                String message = viewRef.get().getResources().getString(R.string.realme_common_connecting_tips_guide);
                SpannableString spannableString = new SpannableString(message);
                // If that URL string does not occur in the guide string resource, no span is added
                // and the text is not replaced.
                int start = message.indexOf(link);
                if (start >-1){
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLUE);
                        }
                        @Override
                        public void onClick(View widget) {
                            // Tapping the blue link opens the device guide for the band device
                            // type.
                            UserHelper.openDeviceGuide(viewRef.get().getContext(),DeviceType.BAND);
                        }
                    }, start, start+link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewRef.get().guideTips.setText(spannableString);
                    //url有这个话：tap onClick 事件消失，必须添加以下语句
                    viewRef.get().guideTips.setMovementMethod(LinkMovementMethod.getInstance());
                }


            }
        }
    }
}
