/*
 * Implements IMessageWrapper without keeping any state: split, pack, parse and copy return null,
 * getMtu and getState return 0, and the setters and reset do nothing.
 */
package com.lanmenix.iot.headset.tl.internal.message.wrapper;

import com.lanmenix.iot.headset.tl.internal.datatype.BTResponse;
import com.lanmenix.iot.headset.tl.internal.message.IMessageWrapper;

import java.util.List;

public class CommonWrapper implements IMessageWrapper{

	@Override
	public List<byte[]> split(byte[] bytes) {
		return null;
	}

	@Override
	public void setMtu(int mtu) {

	}

	@Override
	public IMessageWrapper copy() {
		return null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns whatever copy gives, which is null here, and never throws.
		return copy();
	}

	@Override
	public int getMtu() {
		return 0;
	}

	@Override
	public BTResponse parse(byte[] bytes) {
		return null;
	}

	@Override
	public List<byte[]> pack(byte[] bytes) {
		return null;
	}

	@Override
	public void reset() {

	}

	@Override
	public void setTransferId(int transferId) {

	}

	@Override
	public void setState(int state) {

	}

	@Override
	public int getState() {
		return 0;
	}
}
