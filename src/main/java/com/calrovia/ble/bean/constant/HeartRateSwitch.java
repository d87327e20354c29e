/*
 * Maps the two heart-rate switch states to commands 1 and 2 and back; looking up any other integer
 * yields CLOSE rather than null.
 */
package com.calrovia.ble.bean.constant;

public enum HeartRateSwitch {
	
	OPEN(1),CLOSE(2);
	
	private int command;

	private HeartRateSwitch(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
	
	public static HeartRateSwitch getHeartRateSwitchByCommand(int command) {
		for(HeartRateSwitch heartRateSwitch:HeartRateSwitch.values()) {
			if(heartRateSwitch.command==command) return heartRateSwitch;
		}
		return HeartRateSwitch.CLOSE;
	}
}
