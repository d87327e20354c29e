/*
 * Contract for third-party voice and authority APIs. The authority methods have defaults, so
 * implementers only need the voice toggle and the voice state query.
 */
package com.lanmenix.aiot.contract.common;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.model.voice.RlAuthorityBean;

import io.reactivex.Observable;

import java.util.List;

public interface IThirdApiManager {
    /**
     * The default does nothing, so requests are silently ignored unless an implementation
     * overrides it.
     */
    default void applyAuthority(Context context, RlAuthorityBean bean, int requestCode) {

    }

    /**
     * These defaults return null rather than an empty Observable. Callers must check for null
     * before subscribing, or they get a NullPointerException.
     */
    default Observable<Boolean> requestAuthorization(Activity activity) {
        return null;
    }

    default Observable<Boolean> verifyAuthorization(Activity activity) {
        return null;
    }

    default Observable<List<RlAuthorityBean>> getAuthorityList() {
        return null;
    }


    /**
     * Abstract, so every implementation must provide the voice toggle and report its result
     * through the consumer.
     */
    void setVoiceEnabled(boolean isEnable, Consumer<Boolean> callback);

    void queryVoiceState(Consumer<Boolean> callback);

}
