/*
 * Extends ActivityAction, built from either an action string or an activity class, with the
 * integer request code to use when the activity is started for a result.
 */
package com.calrovia.jumpaction.action;

import androidx.appcompat.app.AppCompatActivity;

//调用 startActivityForResult 需用 ActivityActionForResult
public class ActivityActionForResult extends ActivityAction {

    private int mRequestCode;


    public ActivityActionForResult(String activityAction, AppCompatActivity activity, int requestCode) {
        super(activityAction, activity);
        mRequestCode = requestCode;
    }

    public ActivityActionForResult(Class<?> activityCls, AppCompatActivity activity, int requestCode) {
        super(activityCls,activity);
        mRequestCode = requestCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    /**
     * Returns this so the code can be changed in a chained call after construction.
     */
    public ActivityActionForResult setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }


}
