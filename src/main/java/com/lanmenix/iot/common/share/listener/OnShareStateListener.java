package com.lanmenix.iot.common.share.listener;

import android.content.Context;

import com.lanmenix.iot.common.share.param.Result;

/** The outcome of a share (started, succeeded, failed, cancelled) as a Result. */
public interface OnShareStateListener {
    void onState(Context context, Result result);
}
