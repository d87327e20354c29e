/*
 * Exchanges an SDK login token for store cookies, saves them as the signed-in user, and then loads
 * the user profile. login sends "token=<token>" through the data source and rejects invalid, 409
 * and failed replies. It then merges the Set-Cookie headers with the token cookie and drops RMID,
 * keeping the result in loginCookies and domainCookie. fetchUserInfo needs those two fields to be
 * set; it saves the user again with the profile's points, number and name. onLoginFailed logs out
 * and sends the view to login, and checkUnpaidOrders separately sets the login control from the
 * signed-in user's order totals.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.contract.SdkLoginContract;
import com.rm.store.user.model.data.SdkLoginDataSource;
import com.rm.store.user.model.entity.SdkUserEntity;

import java.util.List;

import retrofit2.Response;

/**
 * 商城SDK登录
 * <p>
 */
public class SdkLoginPresent extends SdkLoginContract.Present {
    /**
     * 用户身份信息
     */
    private String loginCookies;
    /**
     * 用于身份的域名
     */
    private String domainCookie;

    public SdkLoginPresent(SdkLoginContract.View view) {
        super(view);
    }

    @Override
    protected void createDataSource() {
        super.createDataSource();
        // The data source is replaced after the base setup, so requestSdkToken and loadSdkUser
        // below run on SdkLoginDataSource.
        dataSource = new SdkLoginDataSource();
    }

    public void login(String loginToken) {
        if (view == null) {
            return;
        }
        // finishRefresh is called before the token check, so it runs even when the token is empty.
        this.view.finishRefresh();
        if (TextUtils.isEmpty(loginToken)) {
            onLoginFailed("unknown error ");
            return;
        }
        // This cookie goes into the request and is also appended to the merged cookie string on
        // success.
        String loginCookie = "token=" + loginToken;
        dataSource.requestSdkToken(loginCookie, new StoreCommonCallback<Response<String>>() {

            @Override
            public void onSuccess(Response<String> s) {
                if (view == null) {
                    return;
                }
                // A null response or empty body is treated as a message failure, which ends in
                // onLoginFailed.
                if (s == null || TextUtils.isEmpty(s.body())) {
                    onFailMessage("unknown error ");
                    return;
                }

                StoreResponseEntity entity = JsonConvert.fromJson(s.body(), StoreResponseEntity.class);
                if (entity == null) {
                    onFailMessage("unknown error ");
                    return;
                }
                // Token-invalid replies and code 409 log the user out before the failure is
                // reported. Other failures are reported without a logout.
                if (entity.isTokenInvalid()) {
                    RmStoreUser.getInstance().logout();
                    onFailCode(entity.msg, entity.code);
                    return;
                }

                if (entity.code == 409) {
                    RmStoreUser.getInstance().logout();
                    onFailCode(entity.msg, entity.code);
                    return;
                }

                if (entity.isFail()) {
                    // 有错误信息
                    onFailCode(entity.msg, entity.code);
                    return;
                }
                StringBuilder cookies = new StringBuilder("");
                // Each Set-Cookie header is appended whole, followed by ";", so attributes such as
                // Domain stay in the string. Headers "a=1; Domain=x.com" plus the token give "a=1;
                // Domain=x.com;token=t;".
                List<String> headerCookies = s.headers().values("Set-Cookie");

                if (headerCookies != null && headerCookies.size() > 0) {
                    for (String url : headerCookies) {
                        cookies.append(url);
                        cookies.append(";");
                    }
                }
                if (!TextUtils.isEmpty(loginCookie)) {
                    cookies.append(loginCookie);
                    cookies.append(";");
                }

                // 构建loginCookie
                StringBuilder loginCookieBuilder = new StringBuilder("");
                String allCookie = cookies.toString();
                // Segments without "=", such as " HttpOnly", are skipped, and RMID is dropped.
                // Everything else is kept with its leading space. For example, "a=1; Domain=x.com;
                // Path=/;token=t;" becomes "a=1; Domain=x.com; Path=/;token=t;".
                String[] cookieStr = allCookie.split(";");
                for (String cookie : cookieStr) {
                    int index = cookie.indexOf("=");
                    if (index == -1) {
                        continue;
                    }
                    // 跳过RMID
                    if ("RMID".equals(cookie.substring(0, index).trim())) {
                        continue;
                    }
                    loginCookieBuilder.append(cookie);
                    loginCookieBuilder.append(";");
                }
                loginCookies = loginCookieBuilder.toString();
                // The domain is read from the merged string, so it comes from the first Domain
                // attribute found among the headers.
                domainCookie = extractDomain(loginCookies);
                // At this point the cookies are saved with zero points and empty strings.
                // fetchUserInfo overwrites them with profile values on success.
                RmStoreUser.getInstance().saveUser(loginCookies, domainCookie, 0, "", "");

                // 根据cookies获取用户信息
                fetchUserInfo();
            }

            @Override
            public void onFailMessage(String errorMsg) {
                if (view == null) {
                    return;
                }
                onLoginFailed(errorMsg);
            }
        });
    }

    /**
     * Returns the first Domain attribute's value with a leading dot added when it is missing: "
     * Domain=x.com" gives ".x.com", and "Domain=.x.com" stays as it is. The name is trimmed but
     * not lower-cased, so "domain=" is not matched. Returns "" for empty input or when no Domain
     * segment exists.
     */
    private String extractDomain(String loginCookies) {
        if (TextUtils.isEmpty(loginCookies)) {
            return "";
        }
        String[] cookieStr = loginCookies.split(";");
        for (String cookie : cookieStr) {
            int index = cookie.indexOf("=");
            if (index == -1) {
                continue;
            }
            String name = cookie.substring(0, index);
            String value = cookie.substring(index+1);
            if (!"Domain".equals(name.trim())) {
                continue;
            }
            // 判断cookie值中是否已经包含了.
            if (value.startsWith(".")) {
                return value;
            }
            return "." + value;
        }
        return "";
    }

    /**
     * Depends on loginCookies having been set by a successful login. Without it, the method fails
     * straight away through onLoginFailed.
     */
    public void fetchUserInfo() {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(loginCookies)) {
            onLoginFailed("unknown error ");
            return;
        }
        dataSource.loadSdkUser(new StoreCommonCallback<SdkUserEntity>() {
            @Override
            public void onSuccess(SdkUserEntity entity) {
                if (view == null) {
                    return;
                }
                // A null profile is handled the same way as an empty reply.
                if (entity == null) {
                    onEmpty();
                } else {
                    view.hideLoading();
                    if (TextUtils.isEmpty(loginCookies)) {
                        onLoginFailed("unknown error ");
                    } else {
                        // The same cookies are saved again, this time with the profile's points,
                        // number and name, before the view is sent to goToLogin.
                        RmStoreUser.getInstance().saveUser(loginCookies, domainCookie, entity.availableIntegral, entity.uniqueNo, entity.userName);
                        view.goToLogin();
                    }
                }
            }

            @Override
            public void onEmpty() {
                // The empty path keeps the cookies with blank profile values and makes no further
                // view call.
                super.onEmpty();
                if (view == null) {
                    return;
                }
                if (TextUtils.isEmpty(loginCookies)) {
                    onLoginFailed("unknown error ");
                } else {
                    RmStoreUser.getInstance().saveUser(loginCookies, domainCookie, 0, "", "");
                }
            }

            @Override
            public void onFailMessage(String errorMsg) {
                if (view == null) {
                    return;
                }
                onLoginFailed(errorMsg);
            }
        });
    }

    /**
     * The order is logout, then the error message, then goToLogin, so the user is already logged
     * out when the view reacts.
     */
    public void onLoginFailed(String errorMsg) {
        if (view == null) {
            return;
        }
        RmStoreUser.getInstance().logout();
        view.showError(errorMsg);
        view.goToLogin();
    }

    public void checkUnpaidOrders() {
        if (view == null) {
            return;
        }
        // A user who is not logged in gets the login control disabled without any request.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            view.setLoginEnabled(false);
            return;
        }
        dataSource.loadSdkUser(new StoreCommonCallback<SdkUserEntity>() {
            @Override
            public void onSuccess(SdkUserEntity entity) {
                if (view == null) {
                    return;
                }
                if (entity == null) {
                    onEmpty();
                } else {
                    // The totals are summed: unpaidTotal 0 with shippingTotal 2 gives 2 > 0, which
                    // enables the control, and both at 0 disable it.
                    boolean hasUnpaidOrders = (entity.unpaidTotal + entity.shippingTotal) > 0;
                    view.setLoginEnabled(hasUnpaidOrders);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // An empty reply and a failure both disable the control, so only a profile with a
                // positive total enables it.
                view.setLoginEnabled(false);
            }

            @Override
            public void onFailMessage(String errorMsg) {
                if (view == null) {
                    return;
                }
                view.setLoginEnabled(false);
            }
        });
    }
}
