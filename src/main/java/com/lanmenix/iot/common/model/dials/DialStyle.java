package com.lanmenix.iot.common.model.dials;

/** The built-in dial faces of a band or watch (BandDialType and WatchDialType map indices to them). */
public enum DialStyle {
    DialPeace1, DialPeace2, DialPeace3, DialPeace4, DialPeace5, DialPeace6,
    DialPeace7, DialPeace8, DialPeace9, DialPeace10, DialPeace11, DialPeace12
}
