package com.security.inner.bridge;

import android.view.View;
import android.webkit.WebView;

import com.dx.mobile.captcha.DXCaptchaEvent;
import com.dx.mobile.captcha.DXCaptchaListener;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the captcha SDK's native bridge, which runs the bodies of DXCaptchaView's methods by
 * number. There is no captcha server here, so the captcha never passes: startToLoad (15) reports
 * DXCAPTCHA_LOADFAIL to the listener and no success token is ever given. The view still measures
 * (14, 8) to the size its parent allows, and getJSONObjectWithMap (1) builds its JSON object.
 * Every other number does nothing.
 */
public final class DXCaptchaUtils {
    private DXCaptchaUtils() {
    }

    public static void v(int id, Object... args) {
        switch (id) {
            case 8:
            case 14:
                measure((View) args[0], (Integer) args[1], (Integer) args[2]);
                break;
            case 15:
                if (args.length > 1 && args[1] instanceof DXCaptchaListener) {
                    Map<String, String> params = new HashMap<>();
                    ((DXCaptchaListener) args[1]).handleEvent((WebView) args[0], DXCaptchaEvent.DXCAPTCHA_LOADFAIL, params);
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public static Object l(int id, Object... args) {
        if (id == 1 && args.length > 1 && args[1] instanceof Map) {
            return new JSONObject((Map<String, Object>) args[1]);
        }
        return null;
    }

    private static void measure(View view, int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Method method = View.class.getDeclaredMethod("setMeasuredDimension", int.class, int.class);
            method.setAccessible(true);
            method.invoke(view, View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
