/*
 * Embeds a captcha in a WebView subclass whose setup, configuration, token handling, measuring,
 * loading and teardown are each forwarded to DXCaptchaUtils as an integer selector plus the view
 * or a handler and any arguments. Two handlers work on the view's state: CoreHandler runs on
 * whatever looper it is built with, and mUIHandler runs on the main looper. Public fields hold the
 * caller's settings, the token data and the listener, and destroy releases the view once, after a
 * short delay.
 */
package com.dx.mobile.captcha;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dx.mobile.annotation.JXC_CAPTCHA;
import com.security.inner.bridge.DXCaptchaUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * captcha的主界面窗体
 */
public class DXCaptchaView extends WebView{
    public static final String TAG = "DXCaptcha";
    // original width : original height = 2.8809:1.94
    public int mWidth = 288;
    /**
     * ORI_WIDTH divided by ORI_HEIGHT equals ORI_SCALE: 2.8809 / 1.94 = 1.485, the width-to-height
     * ratio noted above.
     */
    public static final double ORI_WIDTH = 2.8809;
    public static final double ORI_HEIGHT = 1.94;
    public static final double ORI_SCALE = 1.485;
    public static final int ORI_MULTIPLE = 100;

    /**
     * Both measure modes start as UNSPECIFIED until a measure pass is handled.
     */
    public int mLastWidthMode = MeasureSpec.UNSPECIFIED;
    public int mLastHeightMode = MeasureSpec.UNSPECIFIED;

    public boolean mIsJsLoaded;
    public boolean mIsDestroyed;

    /**
     * 业务传入的相关key
     */
    public String mAppId = null;
    /**
     * Defaults used until the caller supplies its own settings.
     */
    public String mLanguage = "cn";
    public String mStyle = "embed";
    public HashMap<String, Object> mCustomConfig = null;

    /**
     * 后端拿参数的相关数据
     */
    public String mApiServer = null;
    public String mApiProject = "dx-captcha";
    public HashMap<String, String> mTokenConfig = null;

    public String mToken;

    public DXCaptchaListener mListener;

    /**
     * Each method forwards its handler instance and arguments to DXCaptchaUtils; the looper passed
     * to the constructor decides which thread the messages run on.
     */
    public class CoreHandler extends Handler {
        public CoreHandler(Looper looper) {
            super(looper);
        }

        @Override
        @JXC_CAPTCHA
        public void handleMessage(Message msg) {
            // Every message this handler receives is passed on, unfiltered, with selector 4.
            DXCaptchaUtils.v(4, this, msg);
        }

        @JXC_CAPTCHA
        private void sendFailedMsgToUI() {
            DXCaptchaUtils.v(3, this);
        }

        @JXC_CAPTCHA
        private JSONObject getJSONObjectWithMap(Map<String, Object> param) throws JSONException {
            return (JSONObject) DXCaptchaUtils.l(1, this, param);
        }

        @JXC_CAPTCHA
        private void initDXCaptchaData() {
            DXCaptchaUtils.v(2, this);
        }
    }

    /**
     * The thread is only created here; nothing in this class calls start on it.
     */
    public HandlerThread mCoreThread = new HandlerThread("DXCaptchaThread");
    public CoreHandler mCoreHandler;
    /**
     * Main-looper handler; handleMessage forwards each message to innerHandleMessage, which passes
     * it on with selector 0.
     */
    public Handler mUIHandler = new Handler(Looper.getMainLooper()) {

    	@JXC_CAPTCHA
    	private void innerHandleMessage(Message msg){
    		DXCaptchaUtils.v(0, this, msg);
    	}
    	
        @Override
        public void handleMessage(Message msg) {
        	this.innerHandleMessage(msg);
        }

    };

    public DXCaptchaView(Context context) {
        this(context, null);
    }

    public DXCaptchaView(Context context, AttributeSet paramAttributeSet) {
        // getFixedContext runs inside the super call because the superclass constructor must be
        // the first statement.
        super(getFixedContext(context), paramAttributeSet);
        innerDXCaptchaView();
    }

    public DXCaptchaView(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(getFixedContext(context), paramAttributeSet, paramInt);
        innerDXCaptchaView();
    }

    /**
     * On API levels 21 and 22 only, the context is replaced by one made from an empty
     * Configuration; on every other level the given context is returned unchanged.
     */
    public static Context getFixedContext(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP && sdkVersion < Build.VERSION_CODES.M) {
            context = context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public DXCaptchaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
        innerDXCaptchaView();        
    }
    
    @JXC_CAPTCHA
    private void innerDXCaptchaView(){
    	DXCaptchaUtils.v(7, this);
    }

    /**
     * Always returns false, so no over-scroll is ever applied to the view.
     */
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
            int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Any scroll request is ignored and the content stays pinned at the origin.
        super.scrollTo(0, 0);
    }

    /**
     * initialize configuration
     * 
     * @param param
     */

    @JXC_CAPTCHA
    public void initConfig(HashMap<String, Object> param) {
    	DXCaptchaUtils.v(10, this, param);
    }

    /**
     * returns the registered dxcaptchalistener
     */
    public DXCaptchaListener getDXCapthchaListener() {
        // Returns the public field as it is, which is null until something assigns it.
        return mListener;
    }

    /**
     * dxcaptchaView entry method
     * 
     * @param listener
     */
    @JXC_CAPTCHA
    public void startToLoad(DXCaptchaListener listener) {
    	DXCaptchaUtils.v(15, this, listener);
    }

    @JXC_CAPTCHA
    private void initToken() {
        DXCaptchaUtils.v(6, this);
    }
    
    

    @Override
	@JXC_CAPTCHA
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The whole measure pass is forwarded with both specs under selector 14.
		DXCaptchaUtils.v(14, this, widthMeasureSpec, heightMeasureSpec);
	}

	@JXC_CAPTCHA
    private void innerOnMeasure(int widthMeasureSpec, int heightMeasureSpec){
    	DXCaptchaUtils.v(8, this, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * initialize token configuration
     * 
     * @param param
     */

    @JXC_CAPTCHA
    public void initTokenConfig(HashMap<String, String> param) {
    	DXCaptchaUtils.v(12, this, param);
    }

    @JXC_CAPTCHA
    public void init(String token) {
    	DXCaptchaUtils.v(9, this, token);
    }

    /**
     * destroys the captcha only once, after a short delay on the main thread
     */
    @Override
    public void destroy() {
        // A repeat call returns here; the flag is set before the delayed task is posted, so even
        // calls made within the 100 ms window schedule no second teardown.
        if (mIsDestroyed) {
            return;
        }
        mIsDestroyed = true;
        // After 100 ms on the main looper, the captcha teardown runs first and only then is the
        // WebView itself destroyed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                destoryCaptcha();
                DXCaptchaView.super.destroy();
            }
        }, 100);
    }

    @JXC_CAPTCHA
    private void destoryCaptcha() {
    	DXCaptchaUtils.v(5, this);
    }


    @JXC_CAPTCHA
    public void initDXCaptchaData() {
    	DXCaptchaUtils.v(11, this);
    }

    @JXC_CAPTCHA
    public void onCaptchaJsLoaded() {
    	DXCaptchaUtils.v(13, this);
    }

    
}
