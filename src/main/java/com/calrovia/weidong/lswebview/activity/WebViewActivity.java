package com.calrovia.weidong.lswebview.activity;

import android.text.TextUtils;
import android.view.View;

import com.calrovia.weidong.lswebview.base.BaseWebViewActivity;
import com.calrovia.weidong.lswebview.jump.JumpActionManage;
import com.calrovia.weidong.lswebview.webview.LSWebViewManager;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;

import java.util.ArrayList;
import java.util.List;

/**
 * The scale's web page screen that JumpActionManage opens: the page of the "url" extra under the
 * "title" extra, without the bar when "bar" (no title bar) is set. The JS bridges that others
 * registered with LSWebViewManager are built for it beside the base ones, and destroyed with it.
 */
public class WebViewActivity extends BaseWebViewActivity {
    private final List<BaseLSBridgeJs> extraBridges = new ArrayList<>();

    @Override
    protected void addBridgeJs() {
        super.addBridgeJs();
        for (LSWebViewManager.JSBridgeFactory factory : LSWebViewManager.getInstance().getExtraJSBridgeFactoryList()) {
            extraBridges.add(factory.onCreate(this));
        }
    }

    @Override
    protected void onDestroy() {
        for (BaseLSBridgeJs bridge : extraBridges) {
            bridge.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        String title = getIntent().getStringExtra(JumpActionManage.TITLE);
        if (!TextUtils.isEmpty(title)) {
            setHeaderTitle(title);
        }
        if (getIntent().getBooleanExtra(JumpActionManage.BAR, false)) {
            mWebViewToolbar.setVisibility(View.GONE);
        }
        String url = getIntent().getStringExtra(JumpActionManage.URL);
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }
}
