/*
 * Read-only holder for a control point's position, size and optional colour, where hasPointColor
 * tells a missing colour apart. getX and getY on Size and Position return the same fields as the
 * named getters.
 */
package com.lanmenix.iot.common.widgets.chart;

public class PointDataBen {
	
	//控制点 位置 描述对象
	private Position position;
	//控制点 宽高 描述对象
	private Size size;
	//控制点 颜色
	private Integer pointColor;
	
	public Position getPosition() {
		return position;
	}
	
	public Size getSize() {
		return size;
	}
	
	/**
	 * A null colour means none was given; getPointColor returns the boxed value as is.
	 */
	public boolean hasPointColor() {
		return pointColor != null;
	}
	
	public Integer getPointColor() {
		return pointColor;
	}
	
	public static class Size {
		private int width;
		private int height;
		
		public int getWidth() {
			return width;
		}
		
		public int getHeight() {
			return height;
		}

		/** The chart's names for width and height. */
		public int getX() {
			return width;
		}

		public int getY() {
			return height;
		}
	}
	
	
	public static class Position {
		private int posX;
		private int posY;
		
		
		public int getPosX() {
			return posX;
		}
		
		public int getPosY() {
			return posY;
		}

		public int getX() {
			return posX;
		}

		public int getY() {
			return posY;
		}
		
	}
	
	
}
