/*
 * Implements GetThirdPartyData with no behaviour of its own: the constructor ignores the activity,
 * the two listener setters and start() do nothing, and isConnected() always returns true.
 */
package com.lanmenix.link.home.health.thirdhealthdata;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.vo.StepDetailVO;
import com.lanmenix.link.location.GetThirdPartyData;

public class GetThirdPartyDataImpl implements GetThirdPartyData {
    public GetThirdPartyDataImpl(Activity act){
    }
    @Override
    public void setStepDetailListener(Consumer<StepDetailVO> consumer){

    }
    @Override
    public void setStatusListener(Consumer<String> consumer) {

    }
    @Override
    public void start() {

    }
    @Override
    public boolean isConnected() {
        return true;
    }
}
