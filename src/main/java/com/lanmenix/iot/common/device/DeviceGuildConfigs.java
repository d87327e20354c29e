/*
 * Plain holder for a device's guide image URL, guide message and activation success message,
 * exposed both as public fields and through getters and setters.
 */
package com.lanmenix.iot.common.device;

public class DeviceGuildConfigs {
    /**
     * A value ending in ".zip" makes DeviceGuideUtil download and unpack a package; any other
     * value is preloaded as a single image.
     */
    public String guideImageUrl;
    public String guideMessage;
    public String activeSuccessMessage;

    public String getGuideImageUrl() {
        return guideImageUrl;
    }

    public void setGuideImageUrl(String guideImageUrl) {
        this.guideImageUrl = guideImageUrl;
    }

    public String getGuideMessage() {
        return guideMessage;
    }

    public void setGuideMessage(String guideMessage) {
        this.guideMessage = guideMessage;
    }

    public String getActiveSuccessMessage() {
        return activeSuccessMessage;
    }

    public void setActiveSuccessMessage(String activeSuccessMessage) {
        this.activeSuccessMessage = activeSuccessMessage;
    }
}
