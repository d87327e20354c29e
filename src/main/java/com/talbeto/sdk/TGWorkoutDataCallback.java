package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGWorkoutRecord;

import java.util.List;

/**
 * Progress and result of a workout sync.
 */
public interface TGWorkoutDataCallback {

    void onStart();

    void onProgress(int progress);

    void onError(int code, String msg);

    void onCompleted(List<TGWorkoutRecord> records);
}
