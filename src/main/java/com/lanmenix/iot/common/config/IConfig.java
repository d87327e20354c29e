package com.lanmenix.iot.common.config;

import java.io.Serializable;

/** A device setting handed across processes in a ParcelableConfig (as Serializable unless it is Parcelable). */
public interface IConfig extends Serializable {
}
