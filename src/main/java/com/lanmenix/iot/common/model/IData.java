package com.lanmenix.iot.common.model;

import java.io.Serializable;

/** Data that a device hands across processes inside a ParcelableData (as Serializable unless it is Parcelable). */
public interface IData extends Serializable {
}
