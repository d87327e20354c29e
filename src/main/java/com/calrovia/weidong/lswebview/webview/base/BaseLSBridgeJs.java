/*
 * Base for handlers that take calls from page JavaScript through the bridge and answer through a
 * CallBackFunction. The constructor stores the web view and a typed delegate, then calls
 * registerHandler so each subclass can bind its own function names. Subclasses check parsed
 * request objects with isInvalidObj or isInvalidArray, which answer the page with a parse error
 * when the check fails. Results go back through callBackFunction, which wraps every reply as a
 * JSON object with code and errMessage fields.
 */
package com.calrovia.weidong.lswebview.webview.base;

import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.delegate.BaseJsDelegate;
import com.calrovia.weidong.lswebview.webview.jsbridge.BridgeHandler;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLSBridgeJs<T extends BaseJsDelegate> implements BridgeHandler {


    /**
     * Values written to the reply's code field, so the page can tell failure from success.
     */
    public static final int FAILURE = 0;
    public static final int SUCCEED = 1;
    public static final String FAILURE_PARSE_MSG = "parse Object error(解析对象异常)";


    /**
     * Names of test functions a subclass may register with the bridge; nothing in this class
     * registers them.
     */
    public static final String FUN_TEST_GET_USERINFO = "getTestUserInfo";
    public static final String FUN_TEST_SHOW_TOAST = "testShowToast";
    public static final String FUN_TEST_LOG = "testLog";

    protected LSWebView mLSWebView;

    private T mDelegate;


    public BaseLSBridgeJs(LSWebView webView, T delegate) {
        mLSWebView = webView;
        mDelegate = delegate;
        // Runs last, after both fields are set, so an override can already use mLSWebView and
        // getDelegate().
        registerHandler(webView);
    }




    public T getDelegate() {
        return mDelegate;
    }


    public abstract void registerHandler(LSWebView webView);


    /**
     * 校验解析的对象是否是无效的
     *
     * @param object
     * @param callBackFunction
     * @return true:解析对象无效；false:对象有效
     */
    protected boolean isInvalidObj(JsEntity object, CallBackFunction callBackFunction) {
        // A null object and one whose isInvalid() returns true both get the parse-error reply, so
        // a caller that sees true should return without replying again.
        boolean isInvalid = false;
        if (object == null) {
            isInvalid = true;
            callBackParseError(callBackFunction);
        } else if (object.isInvalid()) {
            isInvalid = true;
            callBackParseError(callBackFunction);
        }
        return isInvalid;
    }

    protected boolean isInvalidArray(List<? extends JsEntity> array, CallBackFunction callBackFunction) {
        boolean isInvalid = false;
        // Only null is rejected here; an empty list counts as valid and no reply is sent.
        if (array == null) {
            isInvalid = true;
            callBackParseError(callBackFunction);
        }
        return isInvalid;
    }

    /**
     * 回调请求parse对象失败
     *
     * @param callBackFunction
     */
    protected void callBackParseError(CallBackFunction callBackFunction) {
        callBackFunction(callBackFunction, FAILURE, FAILURE_PARSE_MSG);
    }


    /**
     * 回调请求parse对象失败
     *
     * @param callBackFunction
     */
    protected void callBackParseError(CallBackFunction callBackFunction, String data) {
        // The data text is appended straight after the message, so data "{}" gives a message
        // ending in "data:{}".
        callBackFunction(callBackFunction, FAILURE, FAILURE_PARSE_MSG + "data:" + data);
    }

    protected void callBackSucceed(CallBackFunction callBackFunction) {
        callBackFunction(callBackFunction, SUCCEED, "");
    }


    /**
     * 回调请求将自定义 recvMessages 给到js端
     *
     * @param callBackFunction
     * @param code             0表示失败，1表示成功
     * @param errMessage       提示信息
     */
    protected void callBackFunction(CallBackFunction callBackFunction, int code, String errMessage) {
        // With a null callback nothing is built or sent. For code 1 and "" the page receives
        // {"code":1,"errMessage":""}; if put throws, the error is only printed and no reply
        // reaches the page.
        if (callBackFunction != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", code);
                result.put("errMessage", errMessage);
                callBackFunction.onCallBack(result);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy() {

    }
}
