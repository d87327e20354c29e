/*
 * Input item for the bar chart: a slot index with a max and a min value, an optional bar colour,
 * and a weight that only appears in toString. DataType fixes the value step between grid lines for
 * each measure, and its constants carry mutable state that every user of that constant shares.
 */
package com.lanmenix.iot.common.widgets.chart;

public class PillarData {
	/**
	 * Zero makes drawPillars keep the previous bar colour.
	 */
	private Integer potColor; // 颜色
	private Position position; //点的位置
	private float posWeight; //权重
	public DataType dataType = DataType.HEART;
	
	public PillarData(Position position, float posWeight, Integer potColor) {
		this.potColor = potColor;
		this.position = position;
		this.posWeight = posWeight;
	}
	
	public Integer getPotColor() {
		return potColor;
	}
	
	public Position getPosition() {
		return position;
	}
	
	@Override
	public String toString() {
		return "PillarData{" +
				"mPotColor=" + potColor +
				", mPosition=" + position +
				", mPosWeight=" + posWeight +
				", dataType=" + dataType +
				'}';
	}
	/**
	 * 点坐标
	 */
	public static class Position {
		
		/**
		 * Index of the column slot; processData drops items whose index is past the slot count.
		 */
		private int posX;
		private int posMaxY;
		private int posMinY;
		private String posDescribe; //点的描述
		
		public Position(int posX, int posMaxY,int posMinY) {
			this.posX = posX;
			this.posMaxY = posMaxY;
			this.posMinY = posMinY;
			this.posDescribe = null;
		}
		
		public int getPosX() {
			return posX;
		}
		
		public int getPosMaxY() {
			return posMaxY;
		}
		
		public int getPosMinY() {
			return posMinY;
		}
		
		public String getPosDescribe() {
			return posDescribe;
		}
		
		public void setPosDescribe(String posDescribe) {
			this.posDescribe = posDescribe;
		}
		
		@Override
		public String toString() {
			return "Position{" +
					"mPosX=" + posX +
					", mPosMaxY=" + posMaxY +
					", mPosMinY=" + posMinY +
					", mPosDescribe='" + posDescribe + '\'' +
					'}';
		}
	}
	public enum DataType {
		HEART(50), //心率 表格每间隔 50
		BLOOD_OXYGEN(10), //血氧 表格每间隔 10
		STRESS(20); //压力 表格每间隔 20
		private boolean mIsNewType;
		//用于规定表格之间的偏移值
		private int mSpace;
		
		DataType(int space) {
			this.mSpace = space;
		}
		
		public int getSpace() {
			return mSpace;
		}
		
		/**
		 * Changes the step for this constant everywhere, since enum constants are single shared
		 * instances.
		 */
		public void setSpace(int space) {
			this.mSpace = space;
		}
		
		public boolean isNewType() {
			return mIsNewType;
		}
		
		/**
		 * Sets the shared flag that decides how STRESS bands are cut, and returns the constant for
		 * chaining; a null argument throws NullPointerException on unboxing.
		 */
		public DataType isNewType(Boolean messureType) {
			mIsNewType = messureType;
			return this;
		}
	}
	
}
