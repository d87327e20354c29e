/*
 * Lets page script drive the host screen's navigation bar: close the screen, set the title, set a
 * right-hand button, show a menu, and show a toast. Calls from script are parsed here and handed
 * to the delegate through mWebView.post, so the delegate runs on the view's UI thread and not on
 * the WebView's bridge thread. The parsed menu and button are kept in mMenuItems and
 * mBarButtonInfo. When the user taps them, onMenuClick and onRightTextClick read those fields and
 * call the named JavaScript callback. A tap before script has set the callback therefore does
 * nothing.
 */
package com.calrovia.weidong.lswebview.webview.js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calrovia.weidong.lswebview.util.ToastUtil;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSJavascriptInterface;
import com.calrovia.weidong.lswebview.webview.delegate.ITitleJavaScriptInterDelegate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationBarJavaScriptInterface extends BaseLSJavascriptInterface<ITitleJavaScriptInterDelegate> {

    /**
     * Replaced on every showNavigationBarMenu call; onMenuClick reads its callback name.
     */
    private MenuItems mMenuItems;
    /**
     * Replaced on every setNavigationBarButton call; onRightTextClick reads its button id and
     * callback name.
     */
    private BarButtonInfo mBarButtonInfo;

    public NavigationBarJavaScriptInterface(Context context, LSWebView webView) {
        super(context, webView);
    }

    /**
     * 关闭当前的WebViewController
     */
    @JavascriptInterface
    public void popViewController() {
        // finish runs only when the context is an Activity; otherwise nothing happens.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    /**
     * 配置 NavigationBar 上的标题
     *
     * @param data
     */
    @JavascriptInterface
    public void setNavigationBarTitle(String data) {
        // The raw string goes to the delegate unchanged, with no JSON parsing.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (null != mDelegate) {
                    mDelegate.onJsTitleTextChange(data);
                }
            }
        });
    }

    @JavascriptInterface
    public void showNavigationBarMenu(String data) {

        writeLogToFile("webview  showNavigationBarMenu:" + data);
        try {
            // Malformed JSON throws here, before mMenuItems is replaced, so the previous menu
            // stays active.
            JSONObject jsonObject = new JSONObject(data);
            JSONArray menuItems = jsonObject.optJSONArray("menuItems");
            String functionName = jsonObject.optString("callbackFunctionName");
            mMenuItems = new MenuItems();
            List<MenuItem> itemList = new ArrayList<>();
            // A missing "menuItems" array still shows a menu, with an empty item list; a missing
            // title or imageUrl becomes "" through optString.
            if (menuItems != null) {
                for (int index = 0; index < menuItems.length(); index++) {
                    // An entry that is not an object throws here. mMenuItems is then a fresh
                    // holder with no list and no callback name, so onMenuClick does nothing until
                    // the next call.
                    JSONObject itemObj = menuItems.getJSONObject(index);
                    MenuItem item = new MenuItem();
                    item.setTitle(itemObj.optString("title"));
                    item.setImageUrl(itemObj.optString("imageUrl"));
                    itemList.add(item);
                }
            }
            mMenuItems.setMenuItems(itemList);
            mMenuItems.setCallbackFunctionName(functionName);
            if (null != mDelegate) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads the field when it runs, not when it was posted.
                        mDelegate.onJsShowMenuListener(mMenuItems);
                    }
                });
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Set NavigationBar RightButton
     *
     * @param data
     */
    @JavascriptInterface
    public void setNavigationBarButton(String data) {
        writeLogToFile("webview  setNavigationBarButton:" + data);
        try {
            BarButtonInfo barButtonInfo = new BarButtonInfo();
            JSONObject jsonObject = new JSONObject(data);
            barButtonInfo.setButtonId(jsonObject.optString("buttonId"));
            barButtonInfo.setTitle(jsonObject.optString("title"));
            barButtonInfo.setImageUrl(jsonObject.optString("imageUrl"));
            barButtonInfo.setCallbackFunctionName(jsonObject.optString("callbackFunctionName"));
            // The field is set before posting, so a tap on the button uses this callback even if
            // the UI update is still queued.
            mBarButtonInfo = barButtonInfo;
            if (null != mDelegate && null != mBarButtonInfo) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mDelegate && null != mBarButtonInfo) {
                            // A non-empty imageUrl wins and the title is ignored. With imageUrl ""
                            // the title is shown, which itself may be "" if absent.
                            if (!TextUtils.isEmpty(barButtonInfo.getImageUrl())) {
                                mDelegate.onJsRightImageChange(barButtonInfo.getImageUrl());
                            } else {
                                mDelegate.onJsRightTextChange(mBarButtonInfo.getTitle());
                            }
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    @JavascriptInterface
    public void showToast(final String text) {
        // Unlike the other calls, this goes through the base class's runOnUiThread instead of
        // mWebView.post.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showCustomCenterShowToast(mContext, text);
            }
        });
    }

    @Override
    public String getName() {
        return "navigationBarControl";
    }

    /**
     * Call Right Method
     */
    public void onRightTextClick() {
        // Nothing is sent if no button was set or its callback name is empty.
        if (null != mBarButtonInfo && !TextUtils.isEmpty(mBarButtonInfo.getCallbackFunctionName())) {
            List<Object> params = new ArrayList<>();
            // The callback gets the button id as its only argument, or no arguments when the id is
            // empty.
            if (!TextUtils.isEmpty(mBarButtonInfo.getButtonId())) {
                params.add(mBarButtonInfo.getButtonId());
            }
            callJsMethod(mBarButtonInfo.getCallbackFunctionName(), params);
        }
    }

    /**
     * Call Menu Item Method
     *
     * @param index
     */
    public void onMenuClick(int index) {
        // The menu callback receives the tapped position as its single argument, e.g. 0 for the
        // first item.
        if (null != mMenuItems && !TextUtils.isEmpty(mMenuItems.getCallbackFunctionName())) {
            List<Object> params = new ArrayList<>();
            params.add(index);
            callJsMethod(mMenuItems.getCallbackFunctionName(), params);
        }
    }

    /**
     * Holds what showNavigationBarMenu parsed: the item list and the one callback shared by all
     * items.
     */
    public static class MenuItems {
        private String callbackFunctionName;
        private List<MenuItem> mMenuItems;

        public String getCallbackFunctionName() {
            return callbackFunctionName;
        }

        public MenuItems setCallbackFunctionName(String callbackFunctionName) {
            this.callbackFunctionName = callbackFunctionName;
            return this;
        }

        public List<MenuItem> getMenuItems() {
            return mMenuItems;
        }

        public MenuItems setMenuItems(List<MenuItem> menuItems) {
            mMenuItems = menuItems;
            return MenuItems.this;
        }
    }

    public static class MenuItem {
        private String title;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public MenuItem setTitle(String title) {
            this.title = title;
            return MenuItem.this;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public MenuItem setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return MenuItem.this;
        }
    }

    /**
     * Non-static, so each instance keeps a reference to the enclosing interface.
     */
    public class BarButtonInfo {

        private String title;
        private String imageUrl;
        private String buttonId;
        private String callbackFunctionName;

        public String getImageUrl() {
            return imageUrl;
        }

        public BarButtonInfo setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return BarButtonInfo.this;
        }

        public String getTitle() {
            return title;
        }

        public BarButtonInfo setTitle(String title) {
            this.title = title;
            return BarButtonInfo.this;
        }

        public String getButtonId() {
            return buttonId;
        }

        public BarButtonInfo setButtonId(String buttonId) {
            this.buttonId = buttonId;
            return BarButtonInfo.this;
        }

        public String getCallbackFunctionName() {
            return callbackFunctionName;
        }

        public BarButtonInfo setCallbackFunctionName(String callbackFunctionName) {
            this.callbackFunctionName = callbackFunctionName;
            return BarButtonInfo.this;
        }
    }

}
