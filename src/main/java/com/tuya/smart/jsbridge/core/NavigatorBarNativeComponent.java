/*
 * Drives the container's title bar from hybrid actions: title text, toolbar visibility, right-side
 * option menu, background color and close icon. It remembers the last title set explicitly or
 * taken from the start URL, so a later page title replaces the title only when none was set. Each
 * action casts data to the type its helper expects, and every path returns null.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NavigatorBarNativeComponent implements INativeComponent {

    /**
     * Last title from setTitle or from the start URL's _ty_navTitle parameter; null means the
     * page's own title may be applied.
     */
    private String mSetTitle;

    @Override
    public Object doAction(HybridContext hybridContext, int action, Object data) {

        if (action == R.id.navigator_set_title_action) {
            setTitle(hybridContext, (String) data);
        } else if (action == R.id.navigator_show_toolbar_action) {
            showToolbar(hybridContext);
        } else if (action == R.id.navigator_hide_toolbar_action) {
            hideToolbar(hybridContext);
        } else if (action == R.id.navigator_rest_title_by_page_action) {
            resetTitleByPage(hybridContext, (String) data);
        } else if (action == R.id.navigator_close_icon_display_action) {
            showOrHideCloseIcon(hybridContext, (Boolean) data);
        } else if (action == R.id.navigator_set_righturl_clickurl_action) {
            // data is {title, click listener}, and the red-dot flag is fixed to false; wrong
            // shapes or types are swallowed.
            try {
                Object[] params = (Object[]) data;
                if (params != null && params.length == 2) {
                    setRightTitleWitchClickUrl(hybridContext, (String) params[0], false,
                            (View.OnClickListener) params[1]);
                }
            } catch (Exception e) {
            }
        } else if (action == R.id.navigator_set_righturl_notification_clickurl_action) {
            try {
                Object[] params = (Object[]) data;
                // data is {title, Boolean showDot, click listener}.
                if (params != null && params.length == 3) {
                    setRightTitleWitchClickUrl(hybridContext, (String) params[0], (Boolean) params[1],
                            (View.OnClickListener) params[2]);
                }
            } catch (Exception e) {
            }
        } else if (action == R.id.navigator_set_toolbar_bg_color_action) {
            setToolBarBgColor(hybridContext, (String) data);
        } else if (action == R.id.navigator_start_title_page_action) {
            startTitleByPage(hybridContext, (String) data);
        }

        return null;
    }

    @Override
    public int getId() {
        return R.id.navigator_component;
    }


    private void setTitle(HybridContext hybridContext, String title) {
        if (hybridContext != null) {
            mSetTitle = title;
            hybridContext.getContainerInstance().setTitle(title);
        }
    }

    /**
     * Reads _ty_navTitle from the start URL's query; e.g. ...?_ty_navTitle=Home sets the title to
     * Home. mSetTitle is overwritten even when the parameter is missing, which sets it to null and
     * lets resetTitleByPage apply the page title.
     */
    private void startTitleByPage(HybridContext hybridContext, String url) {
        if (hybridContext != null) {
            Uri startUri = Uri.parse(url);
            if (startUri != null && !TextUtils.isEmpty(startUri.getQuery())) {
                String title = startUri.getQueryParameter("_ty_navTitle");
                mSetTitle = title;
                if (title != null) {
                    hybridContext.getContainerInstance().setTitle(title);
                }
            }
        }
    }

    /**
     * Applies the page title only when no explicit or start-URL title is stored, so a title set by
     * script is not overwritten.
     */
    private void resetTitleByPage(HybridContext hybridContext, String title) {
        if (hybridContext != null) {
            if (mSetTitle == null) {
                hybridContext.getContainerInstance().setTitle(title);
            }
        }
    }

    private void showToolbar(HybridContext hybridContext) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().showToolbar();
        }
    }

    private void hideToolbar(HybridContext hybridContext) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().hideToolbar();
        }
    }

    private void setRightTitleWitchClickUrl(HybridContext hybridContext, String title,
                                            boolean showDot, View.OnClickListener listener) {
        if (hybridContext != null) {
            // A null or empty title hides the option menu and passes "" instead of null.
            boolean isShow = !TextUtils.isEmpty(title);
            if (!isShow) {
                title = "";
            }
            hybridContext.getContainerInstance().updateOptionMenu(isShow, title, showDot, listener);
        }
    }

    private void setToolBarBgColor(HybridContext hybridContext, String colour) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().setTitleBgColor(colour);
        }
    }

    private void showOrHideCloseIcon(HybridContext hybridContext, boolean isShow) {

        if (hybridContext != null) {

            int leftMenuId = hybridContext.getContainerInstance().getLeftMenuId();

            // When the container has a left menu (id other than -1), the close icon is always
            // hidden, whatever isShow says.
            if (leftMenuId != -1) {
                hybridContext.getContainerInstance().getCloseIcon().setVisibility(View.GONE);
                return;
            }

            int visible = isShow ? View.VISIBLE : View.GONE;
            hybridContext.getContainerInstance().getCloseIcon().setVisibility(visible);
        }
    }
}
