/*
 * Maps fourteen page call names onto INavigationBarDelegate methods. registerHandler binds every
 * name in NAMES to this one object. handler parses each call's data by its name, then replies
 * SUCCEED when the delegate returns true, FAILURE with empty text when it returns false, and a
 * parse error when parsing or the delegate throws. In the other direction, clickButton and
 * clickMenuItem call the page handler names that earlier button or menu data carried, and wait for
 * no reply.
 */
package com.calrovia.weidong.lswebview.webview.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;
import com.calrovia.weidong.lswebview.webview.delegate.INavigationBarDelegate;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsButton;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsMenu;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsPushConfig;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsResult;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsTitle;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsTransition;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;

import java.util.List;

/**
 * The page drives the navigation bar of its screen: each call name goes to the delegate method of
 * that name with the page's JSON parsed; the page gets SUCCEED when the delegate took it.
 * Button and menu clicks go back to the page under the callback names that it set.
 */
public class NavigationBarJsHandler extends BaseLSBridgeJs<INavigationBarDelegate> {
    public static final String PUSH_VIEW_CONTROLLER = "pushViewController";
    public static final String POP_VIEW_CONTROLLER = "popViewController";
    public static final String SET_TITLE = "setTitle";
    public static final String SET_NAVIGATION_BAR_COLOR = "setNavigationBarColor";
    public static final String SHOW_NAVIGATION_BAR_MENU = "showNavigationBarMenu";
    public static final String SET_NAVIGATION_BAR_BUTTONS = "setNavigationBarButtons";
    public static final String SET_NAVIGATION_BAR_BUTTONS_ENABLE = "setNavigationBarButtonsEnable";
    public static final String SET_BAR_LINE_HIDDEN = "setBarLineHidden";
    public static final String REGISTER_WEB_VIEW_EVENT = "registerWebViewEvent";
    public static final String SET_SCROLLING_TRANSITION = "setNavigationBarScrollingTransition";
    public static final String NAVIGATION_BAR_CONFIG = "navigationBarConfig";
    public static final String SET_TINT_COLOR_TYPE = "setNavigationBarTintColorType";
    public static final String SET_WEB_VIEW_TOP_PADDING = "setWebViewTopPadding";
    public static final String NAVIGATION_BAR_TITLE_EVENT = "navigationBarTitleEvent";

    /**
     * Every name here needs a case in dispatch; a name registered without one falls to default and
     * gets FAILURE.
     */
    private static final String[] NAMES = {PUSH_VIEW_CONTROLLER, POP_VIEW_CONTROLLER, SET_TITLE,
            SET_NAVIGATION_BAR_COLOR, SHOW_NAVIGATION_BAR_MENU, SET_NAVIGATION_BAR_BUTTONS,
            SET_NAVIGATION_BAR_BUTTONS_ENABLE, SET_BAR_LINE_HIDDEN, REGISTER_WEB_VIEW_EVENT,
            SET_SCROLLING_TRANSITION, NAVIGATION_BAR_CONFIG, SET_TINT_COLOR_TYPE,
            SET_WEB_VIEW_TOP_PADDING, NAVIGATION_BAR_TITLE_EVENT};

    public NavigationBarJsHandler(LSWebView webView, INavigationBarDelegate delegate) {
        super(webView, delegate);
    }

    @Override
    public void registerHandler(LSWebView webView) {
        // Because the same object is registered under every name, LSWebView.destroy sees it many
        // times, and its set copy reduces that to one destroy.
        for (String name : NAMES) {
            webView.registerHandler(name, this);
        }
    }

    @Override
    public void handler(String name, String data, CallBackFunction function) {
        INavigationBarDelegate delegate = getDelegate();
        // No delegate means no reply of any kind.
        if (delegate == null) {
            return;
        }
        boolean handled;
        try {
            // Parsing happens inside dispatch, so a malformed body, a non-numeric padding or a
            // failure thrown by a delegate method all end in the catch.
            handled = dispatch(delegate, name, data);
        } catch (RuntimeException e) {
            callBackParseError(function, data);
            return;
        }
        if (handled) {
            callBackSucceed(function);
        } else {
            callBackFunction(function, FAILURE, "");
        }
    }

    private boolean dispatch(INavigationBarDelegate delegate, String name, String data) {
        switch (name) {
            case PUSH_VIEW_CONTROLLER:
                return delegate.handlerPushViewControllerDelegate(JSON.parseObject(data, JsPushConfig.class));
            case POP_VIEW_CONTROLLER:
                // Pop data is not parsed; the raw string is wrapped in a JsResult as it is.
                JsResult result = new JsResult();
                result.setData(data);
                return delegate.handlerPopViewController(result);
            case SET_TITLE:
                return delegate.handlerSetTitle(JSON.parseObject(data, JsTitle.class));
            case SET_NAVIGATION_BAR_COLOR:
                // The body parses to a JsTransition.JsColor, and toColor converts it before the
                // delegate sees it.
                return delegate.handlerSetNavigationBarColor(JSON.parseObject(data, JsTransition.JsColor.class).toColor());
            case SHOW_NAVIGATION_BAR_MENU:
                return delegate.handlerShowNavigationBarMenu(JSON.parseObject(data, JsMenu.class));
            case SET_NAVIGATION_BAR_BUTTONS:
                return delegate.handlerSetNavigationBarButtons(buttons(data));
            case SET_NAVIGATION_BAR_BUTTONS_ENABLE:
                // The enable call and the event registration pass the raw string unparsed.
                return delegate.handlerSetNavigationBarButtonsEnable(data);
            case SET_BAR_LINE_HIDDEN:
                // Boolean.parseBoolean never throws: only "true" in any letter case gives true, so
                // "1", empty or null data gives false.
                return delegate.handlerSetBarLineHidden(Boolean.parseBoolean(data));
            case REGISTER_WEB_VIEW_EVENT:
                return delegate.handlerRegisterWebViewEventDelegate(data);
            case SET_SCROLLING_TRANSITION:
                return delegate.handlerSetNavigationBarScrollingTransition(JSON.parseObject(data, JsTransition.class));
            case NAVIGATION_BAR_CONFIG:
                return delegate.handlerNavigationBarConfig(Boolean.parseBoolean(data));
            case SET_TINT_COLOR_TYPE:
                return delegate.handlerSetNavigationBarTintColorType(Boolean.parseBoolean(data));
            case SET_WEB_VIEW_TOP_PADDING:
                // Float.parseFloat throws on null or non-numeric data, which becomes a parse
                // error; "12.5" gives 12.5f.
                return delegate.handlerSetWebViewTopPadding(Float.parseFloat(data));
            case NAVIGATION_BAR_TITLE_EVENT:
                return delegate.handlerNavigationBarTitleEvent(buttons(data));
            default:
                return false;
        }
    }

    private static List<JsButton> buttons(String data) {
        // Parses a JSON array of buttons, so [{"title":"Save","callbackHandlerName":"onSave"}]
        // gives one JsButton. The buttons call and the title-event call both use it.
        return JSON.parseArray(data, JsButton.class);
    }

    /** A click on a bar button: the page's handler of the button is called. */
    public void clickButton(JsButton button) {
        if (button != null && !TextUtils.isEmpty(button.getCallbackHandlerName())) {
            // The handler name becomes a call name to the page, with empty data and no reply
            // expected.
            mLSWebView.callHandler(button.getCallbackHandlerName(), "", null);
        }
    }

    /** A click on a menu row: the menu's handler is called with the row's index. */
    public void clickMenuItem(JsMenu menu, int index) {
        if (menu != null && !TextUtils.isEmpty(menu.getCallbackHandlerName())) {
            // The index goes as a Number, so toJson sends its digits: index 2 sends "2".
            mLSWebView.callHandler(menu.getCallbackHandlerName(), index, null);
        }
    }
}
