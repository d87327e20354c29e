/*
 * Describes the layout of a hex record as tagged front fields, then an optional repeated block of
 * untagged structures, then tagged below fields, each with a length and a parse type for
 * ByteDataParser. It is built by chained calls in this order: append front fields, startLoop,
 * append loop structures, finishLoop, append below fields. Front and below offsets come from a
 * running total that the loop does not advance, so lookups of below fields add the loop's total
 * length at query time.
 */
package com.calrovia.ble.protocol.parser.raw;

import java.util.List;

public class DataPattern {
	//循环部分的解析类型
	public static final int LOOPER_PARSE_TYPE_UPZIPPING = -10;
	public static final int LOOPER_PARSE_TYPE_NORMAL = 10;
	/**
	 * Loop decoding defaults to the row-by-row mode.
	 */
	private int mLooperParseType = DataPattern.LOOPER_PARSE_TYPE_NORMAL;

	/**
	 * Loop count meaning "repeat until the text ends"; parseLoopperFrom works out the real count.
	 */
	public static final int LOOP_TIMES_TO_END_OF_PATTERN = -1;
	private DataStructuresNonlooper frontStructures;// 起始部分，不循环
	private DataStructuresNonlooper belowStructures;// 结束部分，不循环
	private DataStructuresLooper mLooper;// 循环部分

	/**
	 * Offset of the next front or below field. Loop structures do not advance it, so stored below
	 * offsets exclude the loop.
	 */
	private int totalLength;// 不循环部分总长度
	private int startLoopIndex;// 循环开始下标
	private int loopLength;// 循环段总长度

	/**
	 * These flags choose where append puts a field: neither set means front, startLooping means
	 * loop, and finishLooping means below. These methods never set both.
	 */
	private boolean startLooping;
	private boolean finishLooping;

	public DataPattern() {
		totalLength = 0;
		startLoopIndex = 0;
		loopLength = 0;
		startLooping = false;
		finishLooping = false;
		frontStructures = new DataStructuresNonlooper();
		belowStructures = new DataStructuresNonlooper();
		mLooper = new DataStructuresLooper();
	}

	/**
	 * 连接数据格式，只使用基本参数
	 *
	 * @param tag
	 *            数据标识
	 * @param length
	 *            指定数据长度
	 * @param parseType
	 *            数据解析类型
	 */
	public DataPattern append(String tag, int length, int parseType) {
		// A non-positive length or a null tag is ignored. A duplicate front or below tag is
		// skipped silently, while loop entries ignore the tag entirely.
		if (length > 0 && tag != null) {
			if (startLooping && !finishLooping) {// 起始循环部分
				DataStructureSingle newStructure = new DataStructureSingle( length, parseType );
				if ( mLooper.isEmpty() ) {
					// The loop start is fixed by the first loop structure appended.
					startLoopIndex = totalLength;
				}
				mLooper.add( newStructure );
			} else if (!startLooping && !finishLooping) {// 起始常规部分
				if (frontStructures.contains(tag)) {
					return this;
				}
				DataStructureSingle newStructure = new DataStructureSingle( length, parseType );
				frontStructures.put(tag, newStructure, totalLength);
				totalLength += length;
			} else if (!startLooping && finishLooping) {// 结束常规部分
				if (belowStructures.contains(tag)) {
					return this;
				}
				DataStructureSingle newStructure = new DataStructureSingle( length, parseType );
				belowStructures.put(tag, newStructure, totalLength);
				totalLength += length;
			}
		}
		return this;
	}

	/**
	 * 连接已创建的数据格式<br/>
	 * 若存在相同的{@code tag}则不添加
	 *
	 * @param tag        数据标识
	 * @param structure
	 *            数据格式
	 * @return 当前数据格式
	 */
	public DataPattern append(String tag, DataStructureSingle structure) {
		if (structure != null && structure.getLength() > 0) {
			if (startLooping && !finishLooping) {// 循环部分
				if ( mLooper.isEmpty() ) {
					startLoopIndex = totalLength;
				}
				mLooper.add( structure );
			} else if (!startLooping && !finishLooping) {
				if (frontStructures.contains(tag)) {
					return this;
				}
				frontStructures.put(tag, structure, totalLength);
				totalLength += structure.getLength();
			} else if (!startLooping && finishLooping) {
				if (belowStructures.contains(tag)) {
					return this;
				}
				belowStructures.put(tag, structure, totalLength);
				totalLength += structure.getLength();
			}
		}
		return this;
	}

	public DataPattern startLoop( int times ) {
		if (mLooper.isEmpty()) {
			// This only takes effect before any loop structure exists. Counts below -1 are clamped
			// to 0.
			if ( times < LOOP_TIMES_TO_END_OF_PATTERN ) {
				times = 0;
			}
			mLooper.setTimes(times);
			startLooping = true;
			finishLooping = false;
		}
		return this;
	}

	public DataPattern startLoop() {
		if (!mLooper.isEmpty()) {
			return this;
		}
		startLooping = true;
		finishLooping = false;
		return this;
	}

	/**
	 * 结束循环连接
	 */
	public DataPattern finishLoop() {
		startLooping = false;
		finishLooping = true;
		// Example: with 4 characters per iteration and times 3, loopLength is 12.
		loopLength = mLooper.getLoopLength() * mLooper.getTimes();
		return this;
	}

	public int getLoopLength() {
		return mLooper.getLoopLength();
	}

	public boolean setLoopTimes( int times ) {
		mLooper.setTimes(times);
		// A count of -1 or less leaves the previous loopLength in place.
		if(times > DataPattern.LOOP_TIMES_TO_END_OF_PATTERN){
			loopLength = mLooper.getLoopLength() * times;
		}
		return true;
	}

	/**
	 * 获取连接的数据的长度
	 *
	 * @param tag
	 *            数据标识
	 * @return 连接的数据长度 0 表示无匹配标识项
	 */
	public int getStructureLength(String tag) {
		int length;
		DataStructureSingle structure = frontStructures.getStructure(tag);
		if (structure != null) {
			length = structure.getLength();
		} else {
			structure = belowStructures.getStructure(tag);
			length = structure != null ? structure.getLength() : 0;
		}
		return length;
	}


	public int getTotalLength() {
		return totalLength;
	}


	/**
	 * 获取连接的数据格式
	 *
	 * @param tag
	 *            数据标识
	 * @return 数据格式
	 */
	public DataStructureSingle getStructure(String tag) {
		DataStructureSingle structure = frontStructures.getStructure(tag);
		if (structure == null) {
			structure = belowStructures.getStructure(tag);
		}
		return structure;
	}

	/**
	 * 更改连接的数据格式的备份类型，用于变化类型解析<br/>
	 * 只有解析类型为{@code ByteDataParser.PARSE_TYPE_CHANGABLE}才生效
	 *
	 * @param tag
	 *            数据标识
	 * @param parseType
	 *            备份的解析类型
	 * @return 当前数据格式
	 */
	public DataPattern changeParseType(String tag, int parseType) {
		// Only front and below fields are searched; loop structures cannot be changed this way.
		DataStructureSingle structure = frontStructures.getStructure(tag);
		if (structure == null) {
			structure = belowStructures.getStructure(tag);
		}
		if (structure != null) {
			structure.setSpareType(parseType);
		}
		return this;
	}

	/**
	 * 获取目标数据解析格式在当前整层的开始下标位置
	 *
	 * @param tag
	 *            数据标识
	 * @return 指定数据标识的开始下标位置 -1表示未找到
	 */
	public int getStructureStartIndex(String tag) {
		int index = -1;
		if (frontStructures.contains(tag)) {
			index = frontStructures.getStructureStartIndex(tag);
		} else if (belowStructures.contains(tag)) {
			// Example: a below field stored at 6, after a loop of length 12, starts at 18.
			index = belowStructures.getStructureStartIndex(tag) + loopLength;
		}
		return index;
	}

	/**
	 * 获取目标数据格式解析类型，先查起始部分，再查结束部分。
	 *
	 * @param tag
	 *            数据标识
	 * @return 数据解析类型 -1 表示无匹配标识项
	 */
	public int getStructureParseType(String tag) {
		int itemType = -1;
		DataStructureSingle structure = frontStructures.getStructure(tag);
		if (structure == null) {
			structure = belowStructures.getStructure(tag);
		}
		if (structure != null) {
			itemType = structure.getParseType();
		}
		return itemType;
	}

	public List< DataStructure > getLoopperStructures() {
		return mLooper.getStructures();
	}

	public int getLoopTimes() {
		return mLooper.getTimes();
	}

	public int getLoopStartIndex() {
		return startLoopIndex;
	}

	/**
	 * 记录中是否有相同的标识
	 */
	public boolean hasTag(String tag) {
		return frontStructures.contains(tag) || belowStructures.contains(tag);
	}

	public int getLooperParseType() {
		return mLooperParseType;
	}

	/**
	 * Set looper parse type.
	 * <p>
	 * See {@link #LOOPER_PARSE_TYPE_NORMAL}<br>
	 * See {@link #LOOPER_PARSE_TYPE_UPZIPPING}
	 */
	public void setLooperParseType( int looperParseType ) {
		this.mLooperParseType = looperParseType;
	}

	public int getLooperStructureIndex( int sequence ) {
		int pureIndex = mLooper.getIndex( sequence );
		// A looper index of -1 passes through unchanged instead of being offset.
		return pureIndex != -1 ? ( pureIndex + startLoopIndex ) : pureIndex;
	}

}
