/*
 * Turns an LSAction into an Android activity launch. performerAction checks that the action is an
 * ActivityAction, picks the target by its type (an action string or a class) and by whether it is
 * the for-result variant, then calls one of four public launchers. Each launcher builds an Intent,
 * passes it through fillIntent for extras and flags, and hands it to a private helper that starts
 * it and only prints ActivityNotFoundException. No state is kept between calls, and getActionType
 * supplies the key under which this performer is looked up.
 */
package com.calrovia.jumpaction.performer.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrovia.jumpaction.action.ActivityAction;
import com.calrovia.jumpaction.action.ActivityActionForResult;
import com.calrovia.jumpaction.action.LSAction;
import com.calrovia.jumpaction.performer.LSActionPerformerInterface;

/**
 * Activity跳转执行器
 */


public class ActivityPerformer implements LSActionPerformerInterface, ActivityPerformerInterface {


    @Override
    public void startActivity(Context context, String actionId, Bundle bundle, int flags) {
        Intent intent = new Intent();
        intent.setAction(actionId);
        // Setting the package limits the implicit action to activities in the caller's own app, so
        // another app declaring the same action string is not matched.
        intent.setPackage(context.getPackageName());
        intent = fillIntent(intent, flags, bundle);
        startActivity(context, intent);
    }

    /**
     * startActivity，找不到页面时只打印异常
     */
  private  void startActivity(Context context, Intent intent) {

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException  e) {
            e.printStackTrace();
        }

    }

    /**
     * startActivityForResult，找不到页面时只打印异常
     */
   private  void startActivityForResult(Activity activity, Intent intent, int requestCode) {

        try {
            activity.startActivityForResult(intent,requestCode);

        } catch (ActivityNotFoundException  e) {
            e.printStackTrace();
        }

    }



    private Intent fillIntent(Intent intent, int flags, Bundle bundle) {
        // A null bundle adds no extras and flags of 0 add none, so callers can pass those to mean
        // nothing extra; the same Intent object is returned.
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (flags != 0) {
            intent.addFlags(flags);
        }
        return intent;
    }

    @Override
    public void startActivityForResult(Activity activity, String actionId, Bundle bundle, int flags, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(actionId);
        intent.setPackage(activity.getPackageName());
        intent = fillIntent(intent, flags, bundle);

        startActivityForResult(activity, intent, requestCode);
    }

    @Override
    public void startActivity(Context context, Class<?> activityClass, Bundle bundle, int flags) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        intent.setPackage(context.getPackageName());
        intent = fillIntent(intent, flags, bundle);
        startActivity(context, intent);
    }

    @Override
    public void startActivityForResult(Activity activity, Class<?> activityClass, Bundle bundle, int flags, int requestCode) {
        Intent intent = new Intent();
        // setClass already fixes the component inside the activity's package, so the target is
        // explicit without setPackage.
        intent.setClass(activity, activityClass);
        intent = fillIntent(intent, flags, bundle);
        startActivityForResult(activity, intent, requestCode);
    }



    /**
     * The key is the fully qualified class name, so it changes if the class is renamed or moved to
     * another package.
     */
    @Override
    public String getActionType() {
        //返回固定标示
        return ActivityPerformer.class.getName();
    }

    @Override
    public void performerAction(LSAction hostAction) {
        // Any other LSAction is ignored silently.
        if (!(hostAction instanceof ActivityAction)) {
            return;
        }
        // Type selects the target: TYPE_ACTION_ID uses getActionId, TYPE_CLASS uses
        // getActivityClass; any other type value launches nothing.
        if (((ActivityAction) hostAction).getType() == ActivityAction.TYPE_ACTION_ID) {
            if (hostAction instanceof ActivityActionForResult) {
                ActivityActionForResult activityActionForResult = (ActivityActionForResult) hostAction;
                // The context is cast to Activity because only an Activity can receive a result; a
                // for-result action carrying a plain Context such as an application context throws
                // ClassCastException here.
                startActivityForResult(
                        (Activity) activityActionForResult.getContext(),
                        activityActionForResult.getActionId(),
                        activityActionForResult.getBundle(),
                        activityActionForResult.getFlags(),
                        activityActionForResult.getRequestCode());
            } else {
                ActivityAction activityAction = (ActivityAction) hostAction;
                startActivity(
                        activityAction.getContext(),
                        activityAction.getActionId(),
                        activityAction.getBundle(),
                        activityAction.getFlags());
            }
        } else if (((ActivityAction) hostAction).getType() == ActivityAction.TYPE_CLASS) {
            if (hostAction instanceof ActivityActionForResult) {
                ActivityActionForResult activityActionForResult = (ActivityActionForResult) hostAction;
                startActivityForResult(
                        (Activity) activityActionForResult.getContext(),
                        activityActionForResult.getActivityClass(),
                        activityActionForResult.getBundle(),
                        activityActionForResult.getFlags(),
                        activityActionForResult.getRequestCode());
            } else {
                ActivityAction activityAction = (ActivityAction) hostAction;
                startActivity(
                        activityAction.getContext(),
                        activityAction.getActivityClass(),
                        activityAction.getBundle(),
                        activityAction.getFlags());
            }
        }

    }
}
