/*
 * Redirects navigation aimed at the outdoor sport page while a sport is under way, judged by the
 * SPORT_STATUS extra on the shared SportDetailPresenterCard. A status of 0, 1 or 2 starts
 * /lbs/MOVE_SPORT with the same extras and a bottom-enter transition, then interrupts the original
 * request. Any other outdoor request continues as a green-channel postcard, and every other path
 * continues unchanged.
 */
package com.lanmenix.link.location.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.sport.presenter.SportDetailPresenterCard;

public class SportRouterInterceptor implements IInterceptor {
    Context context;

    /*运动进行中时，室外运动页面改为跳转到运动中页面*/
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("/lbs/OUTDOOR_SPORT".equals(postcard.getPath()) && !postcard.isGreenChannel()) {
            Integer sportStatus = (Integer)SportDetailPresenterCard.getInstance().getExtra("SPORT_STATUS");
            if (sportStatus != null && sportStatus < 3 && sportStatus > -1) {
                ARouter.getInstance().build("/lbs/MOVE_SPORT").with(postcard.getExtras()).withTransition(R.anim.lx_activity_bottom_enter, R.anim.lx_activity_keep).navigation();
                callback.onInterrupt(new RuntimeException("Redirected to /lbs/MOVE_SPORT"));
            } else {
                // greenChannel() marks the postcard so interceptors pass it by, which the
                // isGreenChannel check above also honours.
                callback.onContinue(postcard.greenChannel());
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
