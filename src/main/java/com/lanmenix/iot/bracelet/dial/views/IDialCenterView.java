/*
 * Dial view type that adds no methods to the IBaseDialView callbacks.
 */
package com.lanmenix.iot.bracelet.dial.views;

public interface IDialCenterView extends IBaseDialView {
}
