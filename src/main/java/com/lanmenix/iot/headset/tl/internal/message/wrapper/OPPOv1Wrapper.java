/*
 * Turns a payload into 0xAA-led frames and turns received bytes back into frames and payloads.
 * split cuts data into frames no larger than the MTU, each made of 0xAA, a varint length, a flag
 * byte, a zero ack byte, an optional sequence byte and payload. pack buffers incoming chunks in
 * dataContent, totalDataLen and leftDataLen until a whole frame is present, then queues it in
 * frameList, which each call drains. parse reads one frame into a BTResponse and uses the flag's
 * low two bits to tell single, first, middle and last frames apart.
 */
package com.lanmenix.iot.headset.tl.internal.message.wrapper;

import com.lanmenix.iot.headset.tl.internal.datatype.BTResponse;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.internal.message.IMessageWrapper;
import com.lanmenix.iot.headset.tl.internal.message.utils.HexUtil;
import com.lanmenix.iot.headset.tl.internal.scan.utils.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OPPOv1Wrapper implements IMessageWrapper, Cloneable{

	private static final String TAG = "OPPOv1Wrapper";

	// 上次粘包存储未完成的数据
	private byte[] dataContent;
	// 未收包数据长度
	private int leftDataLen = 0;
	// 需要收包长度
	private int totalDataLen = 0;
	// 缓存分包
	private List<byte[]> frameList = new ArrayList<>();

	// 蓝牙分包的最大数目的默认值(byte)
	private int fragmentSize = 20;

	// 蓝牙一帧支持传输的最大payload的长度 默认 20
	private int payloadSize = 20;

	// 每帧的最大字节数 默认 2000
	private int deviceMaxFrameSize = 2000;

	@Override
	public IMessageWrapper copy() {
		return copyWrapper();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyWrapper();
	}

	/**
	 * Both flow flags are false, so frames built here carry only the frame state in bits 0-1 of
	 * the flag byte.
	 */
	@Override
	public List<byte[]> split(byte[] dataBytes) {
		return buildFrames(dataBytes, false, false);
	}

	/**
	 * Null or empty input yields null, not an empty list. With MTU 20, one length byte leaves 16
	 * bytes of room: 40 bytes become frames with 15, 15 and 10 payload bytes (states 1, 2, 3),
	 * sized 20, 20 and 15 bytes, while 10 bytes become one 14-byte frame, AA 0C 00 00 followed by
	 * the data.
	 */
	private List<byte[]> buildFrames(byte[] dataBytes, boolean controlDataFlow, boolean controlDataFlowFC) {
		if (dataBytes == null || dataBytes.length == 0) {
			return null;
		}
		List<byte[]> lstFrameBuffer = new ArrayList<>();

		//控制信息的占位长度
		int sizeBase = 0;
		//数据报文剩余大小
		int dateLength = dataBytes.length;
		LogUtil.debug(TAG, "getFrameList init data dateLength = " + dateLength
				+ " , mDeviceMaxFrameSize = " + deviceMaxFrameSize);

		//临时变量
		boolean hasFSN = false;
		int controlFSNFlag = 0;
		int frameIndex = 0;
		int curFramePayloadSize = 0;
		int curPayloadOffset = 0;

		while (dateLength > 0) {
			int lengthSize = calcLengthSize(frameIndex, dateLength, deviceMaxFrameSize);
			//控制信息的占位长度
			final int sizeControl = sizeBase;
			//Payload的占位长度
			final int sizePayload = deviceMaxFrameSize - lengthSize - 1 - 2 - sizeControl;
			LogUtil.debug(TAG, "getFrameList lengthSize = " + lengthSize + "  , payloadSizeAndFSNSize = " + sizePayload);

			//　帧分包处理
			if (0 == frameIndex) {
				// The first frame has state 0 and no sequence byte only when all the data fits;
				// otherwise it has state 1.
				if (dateLength <= sizePayload) {
					//所有帧内容在一个帧内
					curFramePayloadSize = dateLength;
					hasFSN = false;
					controlFSNFlag = 0;
				} else {
					//数据分多个帧，则第一个帧使用第一个字节存储Index
					curFramePayloadSize = sizePayload - 1;
					hasFSN = true;
					controlFSNFlag = 1;
				}
			} else if (frameIndex > 0) {
				//数据分多个帧，则第一个帧使用第一个字节存储Index
				hasFSN = true;
				curFramePayloadSize = sizePayload - 1;

				if (dateLength <= curFramePayloadSize) {
					//最后一帧
					curFramePayloadSize = dateLength;
					controlFSNFlag = 3;
				} else {
					//中间帧
					controlFSNFlag = 2;
				}
			}
			LogUtil.debug(TAG, "getFrameList hasFSN = " + hasFSN + "  , curFramePayloadSize = " + curFramePayloadSize);

			//当前帧的数据长度
			int curFrameLength = hasFSN ? (curFramePayloadSize + 3) : (curFramePayloadSize + 2);
			//包括SOF(1) + 长度字段 + curFrameLength
			byte[] frameBytes = new byte[curFrameLength + 1 + lengthSize + sizeControl];

			// The length counts flag, ack, sequence byte and payload, but not the SOF byte or the
			// length field itself.
			int curIndex = 0;

			//add SOF
			frameBytes[curIndex] = (byte) 0xAA;

			//curFrameLength
			byte[] temp = encodeLength(curFrameLength);
			for (int i = 0; i < temp.length; i++) {
				curIndex++;
				frameBytes[curIndex] = temp[i];
			}

			//add flag
			byte flag = 0x0;
			//flag : ACK标识
			if(controlDataFlow) {
				// Bits 3 and 2 come from the two control booleans, and bits 0-1 hold the frame
				// state chosen above.
				flag |= 8;
			}
			//flag : ACK标识
			if(controlDataFlowFC) {
				flag |= 4;
			}
			//flag : 控制字段
			flag |= controlFSNFlag;

			curIndex = curIndex + 1;
			frameBytes[curIndex] = flag;

			//add acknum
			curIndex = curIndex + 1;
			frameBytes[curIndex] = 0x0;

			//add fsn
			if (hasFSN) {
				curIndex = curIndex + 1;
				// The cast keeps only the low eight bits of the frame index.
				frameBytes[curIndex] = (byte)frameIndex;
			}

			//add data
			final int dataEndOffset = curPayloadOffset + curFramePayloadSize;
			byte[] dataFrameContent = Arrays.copyOfRange(dataBytes,
					curPayloadOffset, dataEndOffset);
			copyBytes(frameBytes, curIndex + 1, dataFrameContent.length,
					dataFrameContent);
			lstFrameBuffer.add(frameBytes);

			//设置下一帧起始偏移位置
			frameIndex++;
			dateLength = dateLength - curFramePayloadSize;
			curPayloadOffset = dataEndOffset;
		}
		LogUtil.debug(TAG, "getFrameList init data dateLength = " + dateLength
				+ " , frameList size = " + lstFrameBuffer.size());
		return lstFrameBuffer;
	}

	/**
	 * Writes length bytes from the last argument into the first, starting at start.
	 */
	private void copyBytes(byte[] source, int start, int length, byte[] copy) {
		for (int i = 0; i < length; i++) {
			source[start + i] = copy[i];
		}
	}
	/**
	 * The parameter shadows the dataContent field, so parsing leaves pack's buffered state alone.
	 * The decoded length only locates the flag byte, and the payload runs to the end of the array.
	 */
	@Override
	public BTResponse parse(byte[] dataContent) {
		LogUtil.info(TAG,
				"Enter parseResponsePacket().dataContent.length ="
						+ dataContent.length);
		BTResponse btResponse = new BTResponse();
		// 数据长度过短是无效的数据包
		if (dataContent.length < 4) {
			LogUtil.warn(TAG, "parseResponsePacket, length is invalid with data = " + HexUtil.bytesToHex(dataContent));
			return null;
		}
		//其中length字段为protobuf编码
		int length = readVarint(dataContent, 1);
		// The flag byte sits after SOF and one length byte for values up to 127, else after two,
		// so for AA 0C 00 00 the flag is at index 2 and data starts at 4.
		int sizeBase = 1 + (length > 127 ? 2 : 1);
		if (length < 0 || dataContent.length < sizeBase + 2) {
			LogUtil.warn(TAG, "parseResponsePacket, length is invalid with data = " + HexUtil.bytesToHex(dataContent));
			return null;
		}
		int controlFSNInfo = dataContent[sizeBase] & 0x03;
		LogUtil.warn(TAG, "strDataContentHex length is invalid with data = " + controlFSNInfo);

		if (dataContent[0] != (byte) 0xAA) {
			LogUtil.warn(TAG, "strDataContentHex length is invalid with data = " + HexUtil.bytesToHex(dataContent));
			return null;
		}

		if (0 == controlFSNInfo) {
			LogUtil.info(TAG, "controlFSNInfo is Single package.");

			//Single frame
			btResponse.setRetry(false);
			//去掉AA LEN FLAG ACKNum
			btResponse.setData(Arrays.copyOfRange(dataContent, sizeBase + 2, dataContent.length));
			btResponse.setComplete(true);
			btResponse.setSuccess(true);

		} else {
			LogUtil.info(TAG, "controlFSNInfo is multi package.");
			if (dataContent.length < sizeBase + 2 + 1) {
				LogUtil.warn(TAG, "parseResponsePacket, length is invalid with data = " + HexUtil.bytesToHex(dataContent));
				return null;
			}

			//Multi frames(STX(OP_CODE) LENGTH FLAG ACKNUM FSN DATA)
			btResponse.setRetry(true);
			//去掉AA LEN FLAG ACKNum FSN
			btResponse.setData(Arrays.copyOfRange(dataContent, sizeBase + 2 + 1, dataContent.length));
			// Only state 3 sets success and complete; states 1 and 2 return their data with
			// success false.
			if (3 == controlFSNInfo) {
				LogUtil.info(TAG, "Receive all frame.");
				btResponse.setSuccess(true);
				btResponse.setComplete(true);
			} else {
				btResponse.setSuccess(false);
			}
		}
		return btResponse;
	}

	/**
	 * The value becomes split's total byte budget per frame, covering SOF, length and header bytes
	 * as well as payload.
	 */
	@Override
	public void setMtu(int mtu) {
		deviceMaxFrameSize = mtu;
	}

	@Override
	public void setTransferId(int transferId) {
		fragmentSize = transferId;
	}

	@Override
	public int getMtu() {
		return deviceMaxFrameSize;
	}

	@Override
	public void setState(int state) {
		payloadSize = state;
	}

	/**
	 * Object.clone copies every field, so the copy shares the buffered dataContent array and
	 * counters but gets its own empty frameList. If cloning fails, the error is logged and null is
	 * returned.
	 */
	public OPPOv1Wrapper copyWrapper(){
		OPPOv1Wrapper wrapper = null;
		try {
			wrapper = (OPPOv1Wrapper) super.clone();
			wrapper.frameList = new ArrayList<>();
		} catch(CloneNotSupportedException e) {
			LogUtil.error(TAG,"clone throws CloneNotSupportedException:"+e.toString());
		}
		return wrapper;
	}

	@Override
	public int getState() {
		return payloadSize;
	}

	/**
	 * Returns all queued complete frames as a new list and empties the queue; a null argument only
	 * drains. For example, a 14-byte frame arriving as 10 and then 6 bytes sets totalDataLen to 14
	 * and leftDataLen to 4, and the second call queues 14 bytes and hands the 2 leftover bytes to
	 * the next-frame path, which discards them either way.
	 */
	@Override
	public List<byte[]> pack(byte[] frame) {
		if (frame == null) {
			return drainFrames();
		}
		final int dataLen = frame.length;
		LogUtil.info(TAG, "Enter spliceMTUPackage(). data=" + HexUtil.bytesToHex(frame));

		LogUtil.info(TAG, "mLeftDataLen = " + leftDataLen + "mTotalDataLen = " + totalDataLen
				+ " mDataContentBytes.length = " + (dataContent != null ? dataContent.length : "null"));
		// A new frame starts only when no frame is pending; an 0xAA chunk that arrives mid-frame
		// is appended as data.
		if ((byte) 0xAA == frame[0] && 0 == totalDataLen) {
			LogUtil.info(TAG, "Enter dataContent[0] == SOF");
			if (dataLen < 9) {
				// 数据长度过短是无效的数据包
				LogUtil.warn(TAG, "spliceMTUPackage strDataContentHex length is invalid with data = " + HexUtil.bytesToHex(frame));
				return drainFrames();
			} else {
				int linkDataLen = readVarint(frame, 1);
				LogUtil.info(TAG, "spliceMTUPackage,linkDataLen= " + linkDataLen);
				if (linkDataLen < 0 || linkDataLen > Integer.MAX_VALUE - 5) {
					LogUtil.warn(TAG, "spliceMTUPackage strDataContentHex length is invalid with data = " + HexUtil.bytesToHex(frame));
					return drainFrames();
				}
				// AA, LEN、CONTENT
				int sizeBase = 1 + linkDataLen + (linkDataLen > 127 ? 2 : 1);
				if (sizeBase == frame.length) {
					LogUtil.info(TAG, "spliceMTUPackage,frameLength == dataContent" + HexUtil.bytesToHex(frame));
					frameList.add(frame);
				} else if (sizeBase < frame.length) {
					LogUtil.info(TAG, "spliceMTUPackage,frameLength < dataContent " + sizeBase + " < " + frame.length);
					frameList.add(Arrays.copyOf(frame, sizeBase));

					byte[] nextFrame = Arrays.copyOfRange(frame, sizeBase, frame.length);
					totalDataLen = 0;
					leftDataLen = 0;
					if ((byte) 0xAA == nextFrame[0]) {
						// Frames queued before this call remain in frameList, so the recursive
						// drain returns them as well.
						return pack(nextFrame);
					} else {
						return drainFrames();
					}
				} else {
					LogUtil.info(TAG, "spliceMTUPackage,frameLength > dataContent");
					// 需要粘包
					dataContent = frame;
					totalDataLen = sizeBase;
					leftDataLen = totalDataLen - frame.length;
				}
			}
		} else {
			LogUtil.info(TAG, "mDataContentBytes." + (dataContent != null ? HexUtil.bytesToHex(dataContent) : "null"));
			//数据合并
			if (dataContent != null) {
				dataContent = ByteUtil.concat(dataContent, frame);
			}
			// With nothing pending, dataContent is null and leftDataLen is 0, so a chunk that does
			// not start with 0xAA falls into the surplus branch and is dropped.
			if (dataLen >= leftDataLen) {
				// 数据长度足够需要解析
				if (dataLen == leftDataLen) {
					LogUtil.info(TAG, "data content len equal mLeftDataLen.");
					leftDataLen = totalDataLen = 0;
					if (dataContent != null) {
						frameList.add(dataContent);
						dataContent = null;
					}
				} else {
					LogUtil.info(TAG, "data content len more than mLeftDataLen.");
					if (dataContent != null) {
						frameList.add(Arrays.copyOf(dataContent, totalDataLen));

						byte[] nextFrame = Arrays.copyOfRange(dataContent, totalDataLen, dataContent.length);
						dataContent = null;
						totalDataLen = 0;
						leftDataLen = 0;
						if ((byte) 0xAA == nextFrame[0]) {
							return pack(nextFrame);
						} else {
							return drainFrames();
						}
					} else {
						return drainFrames();
					}
				}
			} else {
				// 继续粘包
				LogUtil.info(TAG, "data content len less than mLeftDataLen.");
				leftDataLen = leftDataLen - dataLen;
			}
		}
		return drainFrames();
	}

	//Length表示的是Value的长度，并且是一个Varint值。
	//表示长度的 Varint 由一个或多个字节组成。如果最高位bit = 1 ，就表示后续还有字节数据；如果最高位bit = 0，就表示后面没有offset

	private int readVarint(byte[] bytes, int pos) {
		// Decodes a base-128 varint, low group first: each byte adds its low seven bits at the
		// next multiple of 7, and a set top bit means another byte follows, so 0x96 0x01 gives 22
		// + 128 = 150. Returns -1 if the bytes run out or a sixth byte would be needed, and a
		// fifth byte can make the result negative.
		int ans = 0;
		int shift = 0;
		while (true) {
			if (shift > 4 || pos + shift >= bytes.length) {
				return -1;
			}
			//验证最高位bit = 1
			if ((bytes[pos + shift] & 0x80) != 0) {
				ans |= ((bytes[pos + shift] & 0x7F) << shift * 7);
				//提取这些字节，每个字节的首位都是去除 = 1，就是说再加上下一个字节构成一个完整的单位
				shift++;
			} else {
				ans |= ((bytes[pos + shift] & 0x7F) << shift * 7);
				break;
			}
		}
		return ans;
	}



	//将长度编码为Varint
	private byte[] encodeLength(int value) {

		// Counts the 7-bit groups, then writes them low group first with bit 7 set on all but the
		// last, so 150 becomes 0x96 0x01; the unsigned shift gives negative values five bytes.
		if (value == 0) {
			return new byte[] { 0 };
		}
		int n = 0;

		int k = value;
		while (k != 0) {
			n++;
			k = (k >>> 7);
		}
		byte[] data = new byte[n];
		for (int i = 0; i < n; i++) {
			if (i == n - 1) {
				data[i] = (byte) (value & 127);
			} else {
				data[i] = (byte) (value & 127 | 128);
			}
			value = (value >>> 7);
		}

		return data;
	}

	/**
	 * Copies and then clears the queue, so a later call does not return the same frames again.
	 */
	private List<byte[]> drainFrames() {
		if (frameList == null) return null;
		List<byte[]> out = new ArrayList<>(frameList);
		frameList.clear();
		return out;
	}

	/**
	 * Drops a partly received frame but keeps completed frames queued for the next drain.
	 */
	@Override
	public void reset() {
		leftDataLen = totalDataLen = 0;
		dataContent = null;
	}

	/**
	 * One length byte suffices when the MTU is at most 129, or when the remaining data keeps the
	 * length at 127 or less: 125 payload plus 2 header bytes on the first frame, or 124 plus 3
	 * with the sequence byte later. Otherwise two bytes are reserved, for example with MTU 2000
	 * and 300 bytes left.
	 */
	private int calcLengthSize(int frameIndex, int remaining, int mtu) {
		return (mtu <= 129 || (frameIndex == 0 ? remaining <= 125 : remaining <= 124)) ? 1 : 2;
	}
}
