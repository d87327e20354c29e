package com.lanmenix.iot.common.statusbar;

/** Marks a vendor's status-bar helper (Android M, Flyme, MIUI); the helpers declare nothing. */
interface IHelper {
}
