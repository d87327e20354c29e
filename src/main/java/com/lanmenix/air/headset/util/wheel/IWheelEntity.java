package com.lanmenix.air.headset.util.wheel;

/**
 * Abstraction for wheel content, to obtain text from object
 */
public interface IWheelEntity {

	/**
	 * Gets text from wheel value
	 * @return the text of wheel item
	 */
	String getWheelText();

}
