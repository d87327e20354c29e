/*
 * Describes a headset's product attributes as loose strings and answers yes/no questions about
 * them. Each predicate calls equals on one constant from a nested annotation type, passing the
 * field as the argument, so a null or unrecognised field simply yields false. The three protocol
 * fields default to PROTOCOL_FREE_STYLE, so the standard-protocol checks stay false unless the
 * loaded configuration sets PROTOCOL_STANDARD.
 */
package com.lanmenix.iot.common.model.rus.headset;

@SuppressWarnings({"MemberCanBePrivate", "unused"})
public class HeadsetAttr {

    public @interface HeadsetDeviceType {
        String TYPE_NECK = "TYPE_NECK";
        String TYPE_TWS = "TYPE_TWS";
        String TYPE_SPEAKER = "TYPE_SPEAKER";
    }
    /**
     * 是否支持 LDAC 格式等
     * @see AudioCodecFormat
     */
    public String audioCodecFormat;
    /**
     * 如：TYPE_TWS、TYPE_NECK、TYPE_SPEAKER
     * @see HeadsetDeviceType
     */
    public String deviceType;

    public @interface AudioCodecFormat {
        String FORMAT_LDAC = "LDAC";
    }

    public @interface SingleHeadsetBasic {
        /**
         * 只显示电池
         */
        String BASIC_BATTERY = "BATTERY";
    }

    public @interface NoiseControlCondition {
        /**
         * 值为两个耳机都入耳时才启用调节模式
         */
        String CONDITION_BOTH_IN_EAR = "CONDITION_BOTH_IN_EAR";
    }

    public @interface ProtocolUsage {
        /**
         * 遵循协议
         */
        String PROTOCOL_STANDARD = "PROTOCOL_STANDARD";
        /**
         * 有自己协议，开发者自定义
         */
        String PROTOCOL_FREE_STYLE = "PROTOCOL_FREE_STYLE";
    }

    /**
     * 降噪模式的启用条件<br>
     * <p>
     * {@link NoiseControlCondition#CONDITION_BOTH_IN_EAR} ：两只耳机都入耳<br>
     */
    public String noiseControlCondition;

    /**
     * 单耳模式 <br>
     * eg. {@link SingleHeadsetBasic#BASIC_BATTERY}
     * @see SingleHeadsetBasic
     */
    public String singleHeadsetBasic;

    /**
     * 降噪模式协议
     * @see ProtocolUsage
     */
    public String noiseControlProtocol = ProtocolUsage.PROTOCOL_FREE_STYLE;

    /**
     * 是否一次性全部注册通知，默认为 PROTOCOL_FREE_STYLE
     * @see ProtocolUsage
     */
    public String registerAllNotifyAtOnce = ProtocolUsage.PROTOCOL_FREE_STYLE;

    /**
     * 拉环开合盖协议
     * @see ProtocolUsage#PROTOCOL_STANDARD
     */
    public String pullSwitchProtocol = ProtocolUsage.PROTOCOL_FREE_STYLE;

    /**
     * 自定义 EQ 频率
     */
    public int[] customEqFreq = null;

    /**
     * 操作引导
     * 0：不支持
     * 1：支持
     */
    public int operationGuide = 0;


    // Only the exact value 1 enables the guide; the default 0 and any other number, such as 2,
    // mean unsupported.
    public boolean isSupportOperationGuide() {
        return operationGuide == 1;
    }

    // Each type check matches deviceType against one constant, so at most one of isNeckHeadset,
    // isTwsHeadset and isSpeaker is true, and all three are false when deviceType is null or
    // another value.
    public boolean isNeckHeadset() {
        return HeadsetDeviceType.TYPE_NECK.equals(deviceType);
    }

    public boolean isTwsHeadset() {
        return HeadsetDeviceType.TYPE_TWS.equals(deviceType);
    }

    public boolean isSpeaker() {
        return HeadsetDeviceType.TYPE_SPEAKER.equals(deviceType);
    }

    public boolean isLDACFormat() {
        return AudioCodecFormat.FORMAT_LDAC.equals(audioCodecFormat);
    }

    public boolean isNoiseProtocolStandard() {
        return isProtocolStandard(noiseControlProtocol);
    }

    public boolean isRegisterNotifyStandard() {
        return isProtocolStandard(registerAllNotifyAtOnce);
    }

    public boolean isPullSwitchStandard() {
        return isProtocolStandard(pullSwitchProtocol);
    }

    // Shared by the three protocol checks but public, so it accepts any string; for example,
    // isProtocolStandard(null) and isProtocolStandard("PROTOCOL_FREE_STYLE") both return false.
    public boolean isProtocolStandard(String protocol) {
        return ProtocolUsage.PROTOCOL_STANDARD.equals(protocol);
    }

    public boolean noiseControlDependOnInEar() {
        return NoiseControlCondition.CONDITION_BOTH_IN_EAR.equals(noiseControlCondition);
    }

    @Override
    public String toString() {
        return "HeadsetAttr{" +
                "deviceType='" + deviceType + '\'' +
                ", codingFormatType='" + audioCodecFormat + '\'' +
                '}';
    }
}
