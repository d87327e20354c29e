package com.rm.base.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a JavaScript bridge: the page's window.WebViewJavascriptBridge sends messages to
 * the handlers registered here by name (or to the default handler), and each handler answers the
 * page's callback.
 * <p>
 * Protocol: the page queues its messages and loads "yy://__QUEUE_MESSAGE__/"; the bridge then
 * calls _fetchQueue(), and the page hands the queue back as
 * "yy://return/_fetchQueue/" + the URL-encoded JSON array of messages. Answers go to the page
 * through _handleMessageFromNative(json).
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    static final String SCHEME = "yy://";
    static final String QUEUE_MESSAGE = SCHEME + "__QUEUE_MESSAGE__/";
    static final String RETURN_FETCH_QUEUE = SCHEME + "return/_fetchQueue/";

    /**
     * Page side of the bridge, loaded once each page has finished loading.
     */
    static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],handlers={},callbacks={},uid=0,frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "function send(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
            + "queue.push(m);frame.src='" + QUEUE_MESSAGE + "';}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){send(name,data,cb);},"
            + "send:function(data,cb){send(null,data,cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];"
            + "frame.src='" + RETURN_FETCH_QUEUE + "'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(cb){cb(m.responseData);}return;}"
            + "var h=handlers[m.handlerName];if(h){h(m.data,function(r){if(m.callbackId){"
            + "queue.push({responseId:m.callbackId,responseData:r});frame.src='" + QUEUE_MESSAGE + "';}});}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Asks the page for its queued messages.
     */
    void flushMessageQueue() {
        loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
    }

    /**
     * Handles the queue that the page returned in url: runs each message's handler, and hands the
     * handler's answer back to the page when the message asked for one.
     */
    void handleReturnedQueue(String url) {
        String json;
        try {
            json = URLDecoder.decode(url.substring(RETURN_FETCH_QUEUE.length()), "UTF-8");
        } catch (Exception e) {
            return;
        }
        List<Message> messages = Message.parseMessages(json);
        for (Message message : messages) {
            if (!TextUtils.isEmpty(message.getResponseId())) {
                // An answer of the page to a call from here; nothing here waits for one.
                continue;
            }
            final String callbackId = message.getCallbackId();
            CallBackFunction callback = TextUtils.isEmpty(callbackId) ? data -> { } : data -> {
                Message response = new Message();
                response.setResponseId(callbackId);
                response.setResponseData(data);
                dispatchMessage(response);
            };
            BridgeHandler handler = TextUtils.isEmpty(message.getHandlerName())
                    ? defaultHandler : messageHandlers.get(message.getHandlerName());
            if (handler != null) {
                handler.handler(message.getData(), callback);
            }
        }
    }

    private void dispatchMessage(Message message) {
        String json = message.toJson();
        if (json == null) {
            return;
        }
        String escaped = json.replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25");
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + escaped + "');");
    }
}
