package com.lanmenix.iot.headset.tl.protocol.commands;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only annotation types. SOURCE retention drops them at compile time, so they mark what a
 * value means for readers but add no runtime check and are invisible to reflection.
 */
public class CommandProtocol {

    /**
     * Device button setting types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DEVICE_BUTTON {
    }

    /**
     * Declares no members and lists no allowed values, so applying it constrains nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EarRestoreDataType{
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BUTTON_ACTION{
    }

    /**
     * Dual-Device Connection Expansion Function Type
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MULTI_CONNECT_ACTION{
    }

    /**
     * Request operation types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface REQUEST_OPERATION{
    }

    /**
     * Hearing frequency types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HEARING_FREQUENCY_TYPE {
    }

    /**
     * Hearing enhancement action types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HEARING_ENHANCEMENT_ACTION_TYPE {
    }

    /**
     * Detection status types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DETECTION_STATUS {
    }

    /**
     * Hearing detection types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HEARING_DETECTION_TYPE {
    }

    /**
     * Switch feature types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SWITCH_FEATURE {
    }

    /**
     * Key function code type
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KEY_FUNCTION {
    }

    /**
     * Device status feature type
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS_FEATURE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PersonalizedNoiseAction{
    }

    /**
     * Restore data types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RESTORE_DATA_TYPE {
    }

    /**
     * Protected, so only this package and subclasses of CommandProtocol can apply it.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface NOTIFICATION_EVENT {
    }

    /**
     * A distinct type from HEARING_ENHANCEMENT_ACTION_TYPE, so code marked with one is not marked
     * with the other.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HearingEnhanceActionType {
    }
}
