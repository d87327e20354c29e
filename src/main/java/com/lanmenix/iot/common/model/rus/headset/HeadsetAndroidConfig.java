/*
 * Holds the Android-side headset settings and turns its string-encoded flags into booleans. Flags
 * are stored as the TrueFalse strings, and both predicates treat only "1" as true, so null or any
 * other text reads as false. The constructors chain down to the two-argument one, so the
 * no-argument form yields sdkVendor VENDOR_TL and an empty, non-null sppUUIDType.
 */
package com.lanmenix.iot.common.model.rus.headset;

public class HeadsetAndroidConfig {


    /**
     * android 环境 spp 连接是否需要延时获取，需要延时传 1
     * @see TrueFalse
     */
    public String delaySppConnect = TrueFalse.FALSE;

    /**
     * sdk 厂商
     * @see HeadsetAndroidConfig.SdkVendor
     */
    public String sdkVendor;

    public String modelId;
    /**
     * 是否支持 “我的设备”, 支持 1
     * @see TrueFalse
     */
    public String supportMyDevice = TrueFalse.FALSE;

    /**
     * 配置版本号，用于比较服务器配置和本地配置
     */
    public String version;

    public String sppUUIDType;

    public int sppCmdInterval = -1;

    /**
     * Fields of an annotation type are implicitly public static final, so these nested types serve
     * only as named sets of allowed string values.
     */
    public @interface SdkVendor {
        String VENDOR_TL = "VENDOR_TL";
        String VENDOR_LD = "VENDOR_LD";
        String VENDOR_WM = "VENDOR_WM";
    }

    public @interface TrueFalse {
        String TRUE = "1";
        String FALSE = "0";
    }

    public @interface SppUuidType {
        String TYPE_DEFAULT = "TYPE_DEFAULT";
        String TYPE_SELF_PROTOCOL = "TYPE_SELF_PROTOCOL";
    }

    public HeadsetAndroidConfig() {
        this(SdkVendor.VENDOR_TL);
    }

    public HeadsetAndroidConfig(@HeadsetAndroidConfig.SdkVendor String sdkVendor) {
        this(sdkVendor, "");
    }

    public HeadsetAndroidConfig(String sdkVendor, String sppUUIDType) {
        this.sdkVendor = sdkVendor;
        this.sppUUIDType = sppUUIDType;
    }

    public boolean isSupportMyDevice() {
        return TrueFalse.TRUE.equals(supportMyDevice);
    }

    public boolean needDelaySppConnect() {
        return TrueFalse.TRUE.equals(delaySppConnect);
    }

    @Override
    public String toString() {
        return "HeadsetAndroidConfig{" +
                "sdkVendor='" + sdkVendor + '\'' +
                ", sppUUIDType='" + sppUUIDType + '\'' +
                '}';
    }


}
