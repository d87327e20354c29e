/*
 * Gives deprecated static access to the signed-in account. Every call goes to one
 * IAccountCoreProvider, which ARouter looks up by the "/account_core/account_base_main" path when
 * the class is first loaded. getAccountEntity parses the provider's default-account JSON into a
 * UcAccountEntity and then fills its authToken with the secondary token from the same provider.
 */
package com.calrario.usercenter.webview.account;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider;
import com.platform.usercenter.tools.json.JsonUtil;

/**
 * 统一登录状态和账号数据获取
 *
 * @deprecated please use {@link com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider}
 */
@Deprecated
public class UcAccountApiProvider {

    public static final IAccountCoreProvider ACCOUNT_BASE_PROVIDER;

    public static final String HALF_LOGIN = "PATH_HALF_LOGIN";
    public static final String LOGIN = "PATH_ACCOUNT_PD_LOGIN";
    public static final String HOME = "/user_info/home";
    public static final String USER_VERIFICATION_DIALOG = "/account_support/account_mode_menu";
    public static final String NEW_USER_REGISTER = "PATH_ACCOUNT_NEW_USER_REGISTER";

    static {
        // Runs once, at class initialization, so every static method here shares this single
        // provider instance.
        ACCOUNT_BASE_PROVIDER = (IAccountCoreProvider) ARouter.getInstance()
                .build("/account_core/account_base_main").navigation();
    }

    public static IAccountCoreProvider getAccountBaseProvider() {
        return ACCOUNT_BASE_PROVIDER;
    }

    public static UcAccountEntity getAccountEntity() {
        String account = getAccountBaseProvider().getDefaultAccount();
        if (!TextUtils.isEmpty(account)) {
            UcAccountEntity accountEntity =
                    JsonUtil.stringToClass(account, UcAccountEntity.class);
            // Any token parsed from the JSON is overwritten by the secondary token, which is read
            // with the app-wide context rather than a caller's context.
            accountEntity.authToken = getSecondaryToken(BaseApp.mContext);
            return accountEntity;
        }
        // Reached when the provider's default account is null or an empty string.
        return null;
    }

    public static String getSecondaryToken(Context context) {
        return ACCOUNT_BASE_PROVIDER.getSecondaryToken(context);
    }

    public static boolean checkHasAccount() {
        return ACCOUNT_BASE_PROVIDER.checkHasAccount();
    }
}
