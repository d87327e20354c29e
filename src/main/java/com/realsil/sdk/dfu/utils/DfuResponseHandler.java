/*
 * Connects transport callbacks to the DfuController held in engine. A connection state of 0 goes
 * to DfuController.handleDisconnect. A state of 768 resets the engine, queues event 2, moves to
 * state 264 and sends command 1. Incoming bytes are parsed into a packet, and opcode 1 moves the
 * engine to state 512.
 */
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.event.DfuEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vendor.core.base.util.log.Logger;

public class DfuResponseHandler
		extends
		DfuTransport.Callback {

	/**
	 * Must be assigned before any callback arrives, because both handlers dereference it without a
	 * null check.
	 */
	public DfuController engine;

	@Override
	public void onStateChanged(int disconnectCause) {
		super.onStateChanged(disconnectCause);
		switch (disconnectCause) {
			case
					0:
				DfuController.handleDisconnect(engine);
				break;
			case
					768:
				engine.reset();

				engine.pendingEvent = new DfuEvent(2);
				engine.updateState(264);
				// If the send fails, the engine goes straight to state 512, the same state a later
				// opcode 1 reply would set.
				if (!engine.getCommandClient().sendCommand(
						1, null)) {
					Logger.verbose(engine.getStatusInfo().toString());
					engine.updateState(512);
				}

				break;
			default:
				break;
		}

	}

	@Override
	public void onDataReceived(byte[] response) {
		super.onDataReceived(response);

		DfuTransport.Packet cmd = DfuTransport.Packet.parse(
				response);
		// Bytes that give no packet are dropped without any state change.
		if (cmd == null) {
			return;
		}

		switch (cmd.opcode) {
			case
					1:

				ByteBuffer bulkBuffer = ByteBuffer.wrap(cmd.payload);
				bulkBuffer.order(ByteOrder.LITTLE_ENDIAN);
				// getInt(0) reads at an absolute index and would throw on a payload shorter than
				// four bytes, so the value is only logged when at least four bytes are present.
				if (bulkBuffer.remaining() >= 4) {
					Logger.debug("bulkBuffer=" + bulkBuffer.getInt(0));
				}

				engine.updateState(512);

				break;

			default:
				break;
		}
	}
}
