/*
 * Maps three JavaScript API names to executor classes in the shared JsApiRegister, so web pages
 * can call those executors by name. UserInfoInject calls register() from its constructor.
 */
package com.dormefen.usercenter.account.userinfo.login.UserCenter_base_info;

import com.heytap.webview.extension.jsapi.JsApiRegister;
import com.platform.usercenter.webview.executor.CallFeedbackExecutor;
import com.platform.usercenter.webview.executor.CallMethodExecutor;
import com.platform.usercenter.webview.executor.GetCountryCallingCodeExecutor;

public final class GeneratedRegister {

    public static final void register() {
        // Here the registered name reuses the executor's simple class name, while the other two
        // use an action-style name.
        JsApiRegister.INSTANCE.registerJsApiExecutor("account.CallMethodExecutor", CallMethodExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("account.openFeedback", CallFeedbackExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("account.getCountryCallingCode", GetCountryCallingCodeExecutor.class);
    }
}
