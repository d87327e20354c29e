/*
 * Holds transfer timing in epoch milliseconds and byte counters that reset together, plus a shared
 * two-decimal number formatter.
 */
package com.realsil.sdk.dfu.utils;

import java.text.DecimalFormat;

public class TransferStats {
	
	public long startTime;
	public long lastUpdateTime;
	public long bytesTransferred;
	public long lastBytes;
	
	public byte[] data;
	
	public TransferStats() {
		reset();
	}

	public void reset() {
		
		// A single clock read, so startTime equals lastUpdateTime right after reset.
		long time = System.currentTimeMillis();
		startTime = time;
		bytesTransferred = 0;
		lastUpdateTime = time;
		lastBytes = 0;
		data = null;
		
	}
	
	public static DecimalFormat numberFormat = new DecimalFormat("###,###,###.00");
	
}
