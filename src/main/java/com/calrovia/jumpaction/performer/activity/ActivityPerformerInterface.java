package com.calrovia.jumpaction.performer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 *activity 跳转的可传参数.
 */

public interface ActivityPerformerInterface {

    /**
     * 通过Action的方式跳转到某页面
     * @param context
     * @param actionId  为开发者自己写的
     * @param bundle
     * @param flags
     */

    void startActivity(Context context, String actionId, Bundle bundle, int flags);

    /**
     * Like the action-id startActivity, but launched from an Activity so the result comes back
     * through its onActivityResult with requestCode.
     */
    void startActivityForResult(Activity activity, String actionId, Bundle bundle, int flags, int requestCode);


    /**
     * 通过类名的方式跳转到某页面
     * @param context
     * @param activityClass 要跳转页面的类名
     * @param bundle
     * @param flags
     */

    void startActivity(Context context, Class<?> activityClass, Bundle bundle, int flags);

    /**
     *
     * @param activity
     * @param activityClass 要跳转页面的类名
     * @param bundle
     * @param flags
     * @param requestCode
     */

    void startActivityForResult(Activity activity, Class<?> activityClass, Bundle bundle, int flags, int requestCode);



}
