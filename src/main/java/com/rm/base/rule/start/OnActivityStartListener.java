/*
 * Callbacks around the activity and context lifecycle: prepared, resumed, paused and destroyed,
 * with flag variants for prepared and resumed, plus context attachment with an optional class
 * name. The listener also supplies a start intent and answers whether an activity may start from a
 * given context.
 */
package com.rm.base.rule.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/*
Activity有关的处理HELPER
 */
public interface OnActivityStartListener {
    void onActivityPrepared(Activity activity);

    void onActivityPreparedWithFlag(Activity activity, boolean flag);

    void onContextAttached(Context context);

    void onContextAttachedWithName(Context context, String className);

    Intent createStartIntent(Context context);

    void onActivityResumed(Activity activity);

    void onActivityResumedWithFlag(Activity activity, boolean flag);

    void onActivityPaused(Activity activity);

    boolean canStartActivity(Context context);

    void onActivityDestroyed(Activity activity);
}
