/*
 * ARouter service contract that JavaScript bridge code uses for VIP features. Through it callers
 * read VIP status, config, URL and title, sync or fetch VIP info, store the VIP token, clear the
 * VIP cache and open the VIP page. The callback methods deliver results through a JsCallback
 * instead of a return value.
 */
package com.torlevex.usercenter.api.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.platform.usercenter.jsbridge.JsCallback;

import java.util.Map;

import org.json.JSONObject;

public interface IVipJsProvider extends IProvider {
    int getVipStatus(Context context);

    Map<String, String> getVipConfig();

    void syncVipInfo(Context context, JSONObject jsonObject);

    void syncVipInfoWithCallback(Context context, JSONObject jsonObject, JsCallback javaCallJsonCallBack);


    /**
     * 获取vip信息
     */
    void fetchVipInfo(JsCallback jsCallback);

    /**
     * 存储secondTokenPayload中的authToken
     */
    void saveVipToken(String secondTokenPayload);

    /**
     * 清除vip所有缓存
     */
    void clearVipCache();

    /**
     * 查询vip的状态
     */
     void queryVipStatus(JsCallback jsCallback);

    /**
     * 打开vip页
     */
     void openVipPage();

    String getVipUrl();

    String getVipTitle();
}
