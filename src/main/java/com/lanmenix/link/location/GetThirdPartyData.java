/*
 * Contract for a startable source that pushes step details and status strings to listeners.
 */
package com.lanmenix.link.location;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.vo.StepDetailVO;

public interface GetThirdPartyData {

     void start();
     void setStepDetailListener(Consumer<StepDetailVO> listener);
     void setStatusListener(Consumer<String> statusListener);
    default void stop() {};
    boolean isConnected();
}
