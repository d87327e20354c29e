/*
 * Parcelable enum of headset roles. Each constant is written to a parcel as its ordinal and read
 * back by indexing values(), so reordering the constants changes what parcels mean. fromInt does
 * the same index lookup but falls back to LEFT_EAR.
 */
package com.lanmenix.iot.headset.contract.bean;

import android.os.Parcel;
import android.os.Parcelable;

public enum HeadsetRole implements Parcelable {
  /** 左耳 */
  LEFT_EAR,

  /** 右耳 */
  RIGHT_EAR,

  /** 主耳 */
  ONLY_LEFT_EAR,

  /** 副耳 */
  ONLY_RIGHT_EAR,

  /** 盒子 */
  BOX_EAR;

  public static final Creator<HeadsetRole> CREATOR =
      new Creator<HeadsetRole>() {
        @Override
        public HeadsetRole createFromParcel(Parcel in) {
          // An int outside 0 to 4 makes this array index throw, unlike fromInt.
          return HeadsetRole.values()[in.readInt()];
        }

        @Override
        public HeadsetRole[] newArray(int size) {
          return new HeadsetRole[size];
        }
      };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(ordinal());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Example: fromInt(4) gives BOX_EAR, while fromInt(7) or fromInt(-1) gives LEFT_EAR because the
   * index exception is caught.
   */
  public static HeadsetRole fromInt(int role) {
    try {
      return HeadsetRole.values()[role];
    } catch (Exception e) {
      // Ignore this.
    }

    return LEFT_EAR;
  }
}
