/*
 * Default accessors let a view supply its own Context and LifecycleOwner. An Activity is its own
 * context, a Fragment returns its host activity, which is null while detached, and anything else
 * yields null.
 */
package com.lanmenix.iot.common.mvp;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

public interface IBaseView {

    default Context getContext() {
        if (this instanceof Activity) {
            return (Activity) this;
        } else if (this instanceof Fragment) {
            return ((Fragment) this).getActivity();
        }
        return null;
    }

    default LifecycleOwner getLifecycleOwner() {
        if (this instanceof LifecycleOwner) {
            return (LifecycleOwner) this;
        }
        return null;
    }
}
