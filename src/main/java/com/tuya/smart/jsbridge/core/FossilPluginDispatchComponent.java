package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.util.Pair;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.FossilJSComponent;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FossilPluginDispatchComponent implements INativeComponent {

    private static final Pattern pattern = Pattern.compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*?))?");

    @Override
    public Object doAction(HybridContext hybridContext, int action, Object data) {
        if (action == R.id.plugin_dispatch_exe_action) {
            Object[] params = (Object[]) data;
            if (params.length == 3) {
                String url = (String) params[0];
                String scriptUrl = (String) params[1];
                String scriptTitle = (String) params[2];

                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
                Boolean verifyPass = pair.first && pair.second && "https".equals(uri.getScheme());

                if (!verifyPass) {
                    return false;
                }
                //验证是否有效则执行
                if (!"ty_hybrid:".equals(scriptTitle)) {
                    // The title must be exactly "ty_hybrid:"; any other title is rejected with
                    // false.
                    return false;
                }

                Matcher matcher = pattern.matcher(scriptUrl);
                if (matcher.matches()) {
                    // 子组件名,方法,参数
                    String component = "";
                    String method = "";
                    String query = "";
                    // groupCount() is fixed by the pattern at 5, so both branches below always
                    // run.
                    int groups = matcher.groupCount();
                    if (groups >= 5) {
                        query = matcher.group(5);
                    }

                    if (groups >= 3) {
                        component = matcher.group(1);
                        method = matcher.group(3);

                    }
                    Map<String, JSComponent> lib = hybridContext.getJSComponentManager().getAllComponent();
                    JSComponent jsComponent = lib.get(component);
                    // A missing or non-fossil component still returns true, so the URL counts as
                    // handled and nothing is executed.
                    if (jsComponent == null) {
                        return true;
                    } else if (!jsComponent.isFossil()) {
                        return true;
                    }
                    FossilJSComponent jsNativeComponent = (FossilJSComponent) jsComponent;
                    jsNativeComponent.execute(method, query);
                }

                return true;
            }
            return false;
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.plugin_dispatch_component;
    }
}
