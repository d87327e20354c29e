/*
 * Stores a length and parse type and keeps a derived initCode in step with them: the two-argument
 * constructor and both setters recompute it through getInitCode. spareType is stored apart and is
 * left out of the code, equals and hashCode.
 */
package com.calrovia.ble.protocol.parser.raw;

public class DataStructureSingle implements DataStructure {
	private int length = 0;
	private int parseType = 0;
	private int spareType = 0;
	/**
	 * Starts at 0, the same value getInitCode(0, 0) returns.
	 */
	private long initCode = 0;

	public DataStructureSingle() {
	}

	public DataStructureSingle(int length, int parseType) {
		this.length = length;
		this.parseType = parseType;
		initCode = getInitCode(length, parseType);

	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
		initCode = getInitCode(length, parseType);

	}

	public int getParseType() {
		return parseType;
	}

	public void setParseType(int parseType) {
		this.parseType = parseType;
		initCode = getInitCode(length, parseType);

	}

	public int getSpareType() {
		return spareType;
	}

	public void setSpareType(int spareType) {
		this.spareType = spareType;
	}

	public long getInitCode() {
		return initCode;
	}

	/**
	 * Uses only length and parseType, like equals, so instances differing only in spareType hash
	 * and compare equal.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = prime + length;
		return prime * result + parseType;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DataStructureSingle other = (DataStructureSingle) obj;
		if (length != other.length)
			return false;
		if (parseType != other.parseType)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DataStructureSingle [length=" + length + ", parseType="
				+ parseType + ", spareType=" + spareType + ", initCode="
				+ initCode + "]";
	}

	public static final long LENGTH_MUTIPLE = 7;
	public static final long PARSE_TYPE_MUTIPLE = 19;

	/**
	 * Combines length and parse type into a single code; a negative length
	 * is treated as length 1 and yields a negative code.
	 */
	public static long getInitCode(int length, int parseType) {
		long value = 1;
		if (length < 0) {
			value = -1;
			length = 1;
		}

		// Example: length 2, parseType 1 gives 14*14 + 19*19 = 557; length -3 with parseType 1
		// becomes -(7*7 + 19*19) = -410.
		long tmpLength = LENGTH_MUTIPLE * length;
		long tmpParseType = PARSE_TYPE_MUTIPLE * parseType;

		// Parse types p and -p give the same code because each term is squared.
		value = value * (tmpLength * tmpLength + tmpParseType * tmpParseType);
		return value;
	}
}
