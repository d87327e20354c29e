/*
 * Holds the menu parsed from showNavigationBarMenu data. A click on a row goes back through
 * NavigationBarJsHandler.clickMenuItem to callbackHandlerName, with the row's index.
 */
package com.calrovia.weidong.lswebview.webview.handler.entity;

import com.calrovia.weidong.lswebview.webview.base.JsEntity;
import java.util.List;

/** The navigation bar menu of the page, shown under the right button. */
public class JsMenu extends JsEntity {
    private List<MenuItem> menuItems;
    private int trailingPadding;
    private String callbackHandlerName;

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public int getTrailingPadding() {
        return trailingPadding;
    }

    public void setTrailingPadding(int trailingPadding) {
        this.trailingPadding = trailingPadding;
    }

    public String getCallbackHandlerName() {
        return callbackHandlerName;
    }

    public void setCallbackHandlerName(String callbackHandlerName) {
        this.callbackHandlerName = callbackHandlerName;
    }

    @Override
    public boolean isInvalid() {
        // Only a missing item list makes it invalid; an empty list passes.
        return menuItems == null;
    }
}
