/*
 * Empty-state layout for LoadSir, shown by TimerTaskActivity.onTasksEmpty, which attaches the
 * click handler to its add button.
 */
package com.lanmenix.aiot.activity.timer;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.kingja.loadsir.callback.Callback;
import com.lanmenix.aiot.R;

public class WithoutTimerCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_empty_timer;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        Button addButton = view.findViewById(R.id.btn_add_timer);
    }
}
