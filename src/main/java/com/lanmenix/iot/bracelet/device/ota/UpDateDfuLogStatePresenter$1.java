package com.lanmenix.iot.bracelet.device.ota;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Type token for deserializing a list of strings with Gson
class UpDateDfuLogStatePresenter$1 extends TypeToken<ArrayList<String>> {
    /**
     * Reference to the enclosing presenter. The subclass keeps the generic type ArrayList<String>
     * for Gson despite erasure.
     */
    final UpDateDfuLogStatePresenter presenter;

    UpDateDfuLogStatePresenter$1(UpDateDfuLogStatePresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
