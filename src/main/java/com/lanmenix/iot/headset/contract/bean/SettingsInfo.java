/*
 * Parcelable setting made of an int type, key and value, also usable as an IConfig. The nested
 * annotations are marker types with no members; those marked with SOURCE retention are discarded
 * by the compiler, and the rest default to CLASS retention. writeToParcel and the Parcel
 * constructor must handle the three ints in the same order, type then key then value.
 */
package com.lanmenix.iot.headset.contract.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.common.config.IConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingsInfo implements Parcelable, IConfig {
  /**
   * The Setting type.
   */
  public @interface SettingType {
  }

  /** Setting key */
  public @interface SettingKey {
  }

  // Setting value function
  public @interface SettingValueFunc {
  }

  /**
   * SOURCE retention means this annotation is not kept in the class file.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SettingKeyNoiseAction {
  }

  /** noise mode value */
  public @interface SettingValueNoiseReducMode {
  }

  /**Sound effect mode value */
  public @interface SettingValueSoundEffect {
  }

  /** Compactness detection status value */
  public @interface CompactnessStatusValue {
  }

  /** Multi-connect action */
  @Retention(RetentionPolicy.SOURCE)
  public @interface MultiConnectAction {
  }

  /**
   * Without a Retention annotation this defaults to CLASS retention.
   */
  public @interface PowerOffTime {
  }

  /** Personalized noise setting action */
  @Retention(RetentionPolicy.SOURCE)
  public @interface PersonalizedNoiseAction {
  }

  public @interface SettingValueNoiseCycleMode {
  }

  public @interface SettingValueSwitcher {
  }

  public @interface DetectAction {
  }

  /** HearId ACTION_TYPE */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HearIdActionType {}

  /** HearId Restore DATA Type */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HearIdRestoreDataType {}

  /** HearId Frequency */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HearIdFrequency {}

  /** HearId enhance type */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HearIdEnhanceType {}

  /** HearId freqType */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HearIdFreqType {}

  /** Hear id status value */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HearIdStatus {
  }

  /** Set custom EQ info action */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SetCustomEqInfoAction {
  }


  private int mSettingType;
  /**
   * There is no setter for the key, so after construction it can change only through a new
   * instance.
   */
  private int mSettingKey;
  private int mSettingValue;

  /**
   * The value goes through the overridable setSettingValue, so a subclass override also runs
   * during construction.
   */
  public SettingsInfo(int settingType, int settingKey, int settingValue) {
    mSettingType = settingType;
    mSettingKey = settingKey;
    setSettingValue(settingValue);
  }

  /**
   * The read order must match writeToParcel; swapping two reads would silently mix up type, key
   * and value.
   */
  protected SettingsInfo(Parcel in) {
    mSettingType = in.readInt();
    mSettingKey = in.readInt();
    setSettingValue(in.readInt());
  }

  public int getSettingType() {
    return mSettingType;
  }

  public void setSettingType(int settingType) {
    mSettingType = settingType;
  }

  public int getSettingKey() {
    return mSettingKey;
  }

  public int getSettingValue() {
    return mSettingValue;
  }

  public void setSettingValue(int settingValue) {
    mSettingValue = settingValue;
  }

  /**
   * Rebuilds instances through the protected Parcel constructor.
   */
  public static final Creator<SettingsInfo> CREATOR =
      new Creator<SettingsInfo>() {
        @Override
        public SettingsInfo createFromParcel(Parcel in) {
          return new SettingsInfo(in);
        }

        @Override
        public SettingsInfo[] newArray(int size) {
          return new SettingsInfo[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This write order must match the reads in the Parcel constructor.
    dest.writeInt(mSettingType);
    dest.writeInt(mSettingKey);
    dest.writeInt(mSettingValue);
  }
}
