/*
 * Turns home-screen navigation requests into UrlRouter calls built against the Activity given at
 * construction, so each target opens from that Activity. The speech entry also records two
 * statistics events, one before routing and one after it. The second event carries a home source
 * tag.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.homepage.utils.StatUtil;

import java.util.HashMap;
import java.util.Map;

public class RouterPresenter implements IRouterPresenter {

    private static final String TAG = "RouterPresenter";

    private static final String URL_ROUTER_TO_NET_CHECK = "netdiagnosis_home";

    private Activity mActivity;

    public RouterPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void gotoSpeech() {
        StatUtil.setStatEvent("44roGFQqs6YEKgldNr01u");
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "speech"));
        Map<String, String> map = new HashMap<>(1);
        map.put("source", "home");
        StatUtil.setStatEvent("ty_tfhq3wcwtbj4yqqbd1lxemvv9wlz0k4r", map);
    }

    @Override
    public void gotoNetCheck() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, URL_ROUTER_TO_NET_CHECK));
    }

    @Override
    public void gotoEmptyFamily(boolean isfamilyRemove) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("whenFamilyRemove", isfamilyRemove);
        // The removal flag travels in the Bundle, while the action string is added to the same
        // builder separately.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "familyAction").putExtras(bundle).putString("action", "no_family"));
    }

    @Override
    public void gotoPersonalInfo() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "personal_info"));
    }
}
