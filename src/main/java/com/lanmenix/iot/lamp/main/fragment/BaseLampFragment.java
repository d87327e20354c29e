/*
 * Abstract base for the lamp screens: onCreate caches the host activity as a LampMainActivity, and
 * each concrete subclass must show or hide its views when the switch state changes.
 */
package com.lanmenix.iot.lamp.main.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanmenix.iot.lamp.main.LampMainActivity;

public abstract class BaseLampFragment extends Fragment {
    protected LampMainActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if the fragment is hosted by any other activity, and activity stays null
        // until this runs.
        activity = (LampMainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract void setSwitchViewsState(boolean isOpen);

}
