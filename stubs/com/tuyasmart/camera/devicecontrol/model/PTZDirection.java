// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuyasmart.camera.devicecontrol.model;

/** Pan-tilt directions and the value written to the camera's direction data point. */
public enum PTZDirection {
    LEFT("1"), UP("2"), RIGHT("3"), DOWN("4");

    private final String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
