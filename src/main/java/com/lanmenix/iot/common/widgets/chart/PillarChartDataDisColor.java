/*
 * Splits each bar into vertical slices along fixed value bands and paints each slice in its band's
 * colour, with rounded or square ends. The default drawColorData of FunctionOne drives the
 * process: selectColors picks the band colours, prepare creates the paint and paths, and
 * getUnitRects cuts the plot into bands. ColorData.getDrawRects then slices one bar against those
 * bands, unifyColors merges short two-slice bars, and the loop draws each slice. All working state
 * is static and shared by every chart, including the context from setContext, and each
 * getDrawRects call reuses one result list.
 */
package com.lanmenix.iot.common.widgets.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PillarChartDataDisColor {

	private static Paint fillPaint;
	private static Path fillPath;

	private static Path clipPath;
	private static Context appContext;

	static void prepare() {
		initPaths();
	}
	private static void initPaths() {

		// Created once for all charts; drawColorData resets the paths and recolours the paint for
		// every slice.
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setDither(true);
			fillPaint.setColor(Color.WHITE);
		}
		if (fillPath == null) {
			fillPath = new Path();
		}
		if (clipPath == null) {
			clipPath = new Path();
		}
	}

	//获取颜色值
	private static int getColorValue(int key) {
		// Maps a band index to a resource colour from the current colorSet, so selectColors must
		// have run first. Any exception, such as an index past the set, is logged with the set and
		// the index before the fallback lookup.
		try {
			return appContext.getResources().getColor(colorSet.getColors()[key]);
		} catch (Exception e) {
			LogUtil.debugCallerAndSave("颜色值缺失---》" + colorSet.toString() + "     index:" + key + "     " + e.getMessage(), LogPath.logDir);
			return appContext.getResources().getColor(0);

		}
		
	}

	/**
	 * Resource colour ids listed in band order from the plot top down, matching the order
	 * getUnitRects builds the bands in: two for blood oxygen, three for heart, four for stress.
	 */
	public enum DataColors {
		BloodColors(R.color.color_06CBD1, R.color.color_FFF87A1B),
		HeartColors(R.color.color_FF39BF56, R.color.color_FFF87A1B, R.color.color_FFFE1F01),
		StressColors(R.color.color_FFF66B6B, R.color.color_FFF3BB66, R.color.color_FF89D179, R.color.color_FF5EB0E4);

		private int[] mColors;

		public int[] getColors() {
			return mColors;
		}

		DataColors(int... colors) {
			this.mColors = colors;
		}
	}

	/**
	 * Written by selectColors and read by getColorValue.
	 */
	private static DataColors colorSet;
	//选择颜色,返回 是否有效数据
	private static boolean selectColors(PillarData.DataType dataType) {
		// Returns true only for BLOOD_OXYGEN. STRESS and HEART still set their colours but return
		// false, so drawColorData stops before colouring them.
		if (dataType == PillarData.DataType.BLOOD_OXYGEN) {
			colorSet = DataColors.BloodColors;
			return true;
		}
		if (dataType == PillarData.DataType.STRESS) {
			colorSet = DataColors.StressColors;
		} else if (dataType == PillarData.DataType.HEART) {
			colorSet = DataColors.HeartColors;
		}
		return false;
	}

	private static List<RectF> getUnitRects(RectF rectF,
										   int yLineCount, PillarData.DataType dataType) {
		List<RectF> RectFS = new ArrayList<>();
		//按刻度划分颜色区域
		if (dataType == PillarData.DataType.BLOOD_OXYGEN) {
			//单位刻度高度, 第一段占一个刻度, 第二段占两个刻度
			float uniY = rectF.height() / (yLineCount - 1);
			//第一段
			RectF mainRectF1 = new RectF();
			// Bands carry only top and bottom, because getDrawRects tests vertical overlap alone.
			// With four lines on a 300px plot, uniY is 100: band 0 is top..top+100, and band 1 is
			// top+100..top+300, covering the two lower grid bands.
			mainRectF1.top = rectF.top;
			mainRectF1.bottom = rectF.top + uniY;
			RectFS.add(mainRectF1);
			//第二段
			RectF mainRectF2 = new RectF();
			mainRectF2.top = rectF.top + uniY;
			mainRectF2.bottom = rectF.top + uniY * 3;
			RectFS.add(mainRectF2);
		} else if (dataType == PillarData.DataType.STRESS) {
			// Four bands over five grid units. The old type uses three one-unit bands and then one
			// two-unit band. The new type uses two one-unit bands and splits the remaining three
			// units in half: uniY 60 gives 0-60, 60-120, 120-210 and 210-300.
			float uniY = rectF.height() / (yLineCount - 1);
			int rectFS = 0;
			for (int i = 1; i <= 4; i++) {
				rectFS = i;
				// Reads the flag stored on the shared enum constant.
				if (dataType.isNewType()) {
					if (rectFS <= 2) {
						RectF otherRectF2 = new RectF();
						otherRectF2.top = rectF.top + (rectFS - 1) * uniY;
						otherRectF2.bottom = rectF.top + rectFS * uniY;
						RectFS.add(otherRectF2);
					}
					else {
						//剩余三格分成两段
						float threeUniY = uniY * 3 / 2;
						RectF otherRectF2 = new RectF();
						//rectFS >= 3
						otherRectF2.top = rectF.top + 2 * uniY + (rectFS - 3) * threeUniY;
						otherRectF2.bottom = rectF.top + 2 * uniY + threeUniY * (rectFS - 2);
						RectFS.add(otherRectF2);
					}
				} else {
					if (rectFS <= 3) {
						RectF otherRectF2 = new RectF();
						otherRectF2.top = rectF.top + (rectFS - 1) * uniY;
						otherRectF2.bottom = rectF.top + rectFS * uniY;
						RectFS.add(otherRectF2);
					} else {
						//第四段占两个刻度 rectFS = 4
						RectF otherRectF2 = new RectF();
						otherRectF2.top = rectF.top + 3 * uniY;
						otherRectF2.bottom = rectF.top + 3 * uniY + 2 * uniY;
						RectFS.add(otherRectF2);
					}
				}
			}
		}

		
		for (int i = 0; i < RectFS.size(); i++) {
			LogUtil.debugCallerAndSave("PillarChartDataDisColor--->onDrawDataForColor--->getUnitRect:" + RectFS.get(i), LogPath.logDir);
		}
		
		
		return RectFS;
	}

	public static class ColorData {
		private static List<PointData> mPointDataList = new ArrayList<>();
		private static RectF currentRectF; // 带颜色的点的位置

		private static List<PointData> getDrawRects(List<RectF> RectFS, RectF rectF) {
			LogUtil.debug("getDrawRect--->pointRect:" + rectF.toString(), LogPath.logDir);

			for (int i = 0; i < RectFS.size(); i++) {
				LogUtil.debug("getDrawRect--->unitRectList:" + RectFS.get(i).toString(), LogPath.logDir);
			}
			
			// currentRectF is the caller's rect, not a copy, so rounding to two decimals writes
			// into the chart's own pillar rect; 12.3456 becomes 12.35.
			currentRectF = rectF;
			currentRectF.left = Math.round(currentRectF.left * 100) / 100f;
			currentRectF.top = Math.round(currentRectF.top * 100) / 100f;
			currentRectF.right = Math.round(currentRectF.right * 100) / 100f;
			currentRectF.bottom = Math.round(currentRectF.bottom * 100) / 100f;

			// The same static list is cleared and returned on every call, so a result is valid
			// only until the next call.
			mPointDataList.clear();
			// Bands are tested from the top down, so slices come out top first; drawColorData
			// depends on this for paint order.
			for (int i = 0; i < RectFS.size(); i++) {
				//刻度的顶部和底部位置 unitTop unitBottom
				float unitTop = RectFS.get(i).top;
				float unitBottom = RectFS.get(i).bottom;
				//点完全在刻度的内部
				if (currentRectF.top >= unitTop && currentRectF.bottom <= unitBottom) {
					// The whole bar lies inside this band: a single slice rounded at both ends.
					mPointDataList.add(new PointData(currentRectF, getColorValue(i), PointData.RoundType.ROUNDED));
				}
				else if (currentRectF.top >= unitTop && currentRectF.bottom > unitBottom && currentRectF.top < unitBottom) {
					//点的上部在本刻度中, 下部超出本刻度; 本刻度内的部分不足半个宽度时取下一刻度的颜色
					if (unitBottom - currentRectF.top < currentRectF.width() / 2) {
						// If less than half the bar width lies in this band, this top part takes the
						// colour of the next band, and lower bands still add their segments.
						RectF rectF1 = new RectF(currentRectF);
						rectF1.bottom = unitBottom;
						// Example with bands 0-100 and 100-300 and a 20px-wide bar at 95..200:
						// only 5px fall in band 0, which is under half the width, so slice 95..100
						// takes band 1's colour. Math.min keeps the index inside the set when this
						// is the last band.
						mPointDataList.add(new PointData(rectF1, getColorValue(Math.min(i + 1, RectFS.size() - 1)), PointData.RoundType.TOP_ROUND));
					} else {
						RectF rectF1 = new RectF(currentRectF);
						rectF1.bottom = unitBottom;
						mPointDataList.add(new PointData(rectF1, getColorValue(i), PointData.RoundType.TOP_ROUND));
					}
				}
				else if (currentRectF.top < unitTop && currentRectF.bottom > unitBottom) {
				
					//包在中间
					RectF rectF1 = new RectF(currentRectF);
					// This band lies wholly inside the bar: a middle slice with square ends.
					rectF1.top = unitTop;
					rectF1.bottom = unitBottom;
					mPointDataList.add(new PointData(rectF1, getColorValue(i), PointData.RoundType.NONE));
				}
				else if (currentRectF.bottom <= unitBottom && currentRectF.bottom > unitTop && currentRectF.top < unitTop) {
					RectF rectF2 = new RectF(currentRectF);
					rectF2.top = unitTop;
					// The bar starts above this band and ends inside it: a bottom slice from the
					// band top, rounded below; in the example above this is 100..200.
					mPointDataList.add(new PointData(rectF2, getColorValue(i), PointData.RoundType.BOTTOM_ROUND));
				}
			}

			return unifyColors(currentRectF, mPointDataList);
		}

	}

	/**
	 * @param pointRect  柱子的位置
	 * @param pointDataS 分段后的带颜色的点
	 */
	private static List<PointData> unifyColors(RectF pointRect, List<PointData> pointDataS) {
		// A bar no taller than its width that was split into exactly two slices gets one colour,
		// taken from the upper slice; for example a bar 20 wide and 18 tall crossing a band edge.
		if (pointRect.height() <= pointRect.width() && pointDataS.size() == 2) {
			pointDataS.get(1).pointColor = pointDataS.get(0).pointColor;
			//合并成一截
			
		}
		return pointDataS;
	}

	/**
	 * One slice: its rect, its colour and which ends are rounded; drawColorData may move the
	 * rect's edges in place.
	 */
	public static class PointData {
		enum RoundType {
			/**
			 * 这块不需要圆角
			 */
			NONE,
			/**
			 * 顶部是圆角
			 */
			TOP_ROUND,
			/**
			 * 底部是圆角
			 */
			BOTTOM_ROUND,
			/**
			 * 两头都是圆角
			 */
			ROUNDED
		}
		
		private RectF pointRect;
		private RoundType mainType;
		private int pointColor;

		public PointData(RectF pointRect, int color, RoundType roundType) {
			this.pointRect = pointRect;
			this.pointColor = color;
			this.mainType = roundType;
		}

		@Override
		public String toString() {
			return "PointData{" +
					"pointRect=" + pointRect +
					", pointColor=" + pointColor +
					", mainType=" + mainType +
					'}';
		}
	}

	/**
	 * 柱子分段着色绘制
	 */
	public interface FunctionOne {
		/**
		 * Stores the context in the shared static field that getColorValue reads; the last context
		 * set is used by every chart.
		 */
		default void setContext(Context context) {
			appContext = context;
		}

		default void drawColorData(List<RectF> pillarRects, int yLineCount, RectF contentRect, Canvas canvas, PillarData.DataType dataType) {
			
			
			// Returns at once unless selectColors accepts the type.
			if (!selectColors(dataType)) {
				return;
			}
			//准备路径颜色
			prepare();
			//第一步 划分颜色区域
			List<RectF> RectFS = getUnitRects(contentRect, yLineCount, dataType);
			//判断每个柱子应该填充什么颜色
			for (int i = 0; i < pillarRects.size(); i++) {
				LogUtil.debugCallerAndSave("PillarChartDataDisColor--->onDrawDataForColor--->" + pillarRects.get(i), LogPath.logDir);
				List<PointData> pointDataS = ColorData.getDrawRects(RectFS, pillarRects.get(i));
				for (int j = 0; j < pointDataS.size(); j++) {
					fillPath.reset();
					//路径栈路径复位
					clipPath.reset();
					PointData pointData = pointDataS.get(j);
					// step is half the slice width; it sets both the short-slice threshold and the
					// height of the square patch.
					float step = Math.abs(pointData.pointRect.right - pointData.pointRect.left) / 2;
					//四个角圆角
					if (pointData.mainType == PointData.RoundType.ROUNDED) {
						fillPath.addRoundRect(pointData.pointRect, 20, 20, Path.Direction.CCW);
					} else {
						//顶部是圆角
						if (pointData.mainType == PointData.RoundType.TOP_ROUND) {
							//底部填充不够,需要向下加宽一点
							boolean offset = false;
							// A TOP_ROUND slice no taller than step is lengthened downward by step
							// instead of being patched; slices are drawn top first, so the next
							// slice paints over the extension. A 5px slice in a 20px bar grows to
							// 15px.
							if (pointData.pointRect.height() <= step) {
								offset = true;
							}
							
							if (offset) {
								pointData.pointRect.bottom = pointData.pointRect.bottom + step;
								
							}
							fillPath.addRoundRect(pointData.pointRect, 20, 20, Path.Direction.CCW);

							//用矩形补齐底部的圆角
							if (!offset) {
								// Otherwise a step-high square over the slice's lower part is
								// unioned in, squaring the lower corners; the rect is edited only
								// after its rounded shape was added to the path.
								pointData.pointRect.top = pointData.pointRect.bottom - step;
								clipPath.addRect(pointData.pointRect, Path.Direction.CCW);
								fillPath.op(clipPath, Path.Op.UNION);
							}
						//底部是圆角
						} else if (pointData.mainType == PointData.RoundType.BOTTOM_ROUND) {
							boolean offset = false;
							//高度不足时向上加宽一点
							if (pointData.pointRect.height() <= step) {
								offset = true;
							}
							
							if (offset) {
								// A short BOTTOM_ROUND slice grows upward instead; it is drawn
								// after the slice above it, so it covers step pixels of that
								// slice.
								pointData.pointRect.top = pointData.pointRect.top - step;
								
							}
							fillPath.addRoundRect(pointData.pointRect, 20, 20, Path.Direction.CCW);
							if (!offset) {
								// The square patch over the top step pixels squares the upper
								// corners.
								pointData.pointRect.bottom = pointData.pointRect.top + step;
								clipPath.addRect(pointData.pointRect, Path.Direction.CCW);
								fillPath.op(clipPath, Path.Op.UNION);
							}
						} else {
							//顶部和底部都没有圆角
							fillPath.addRoundRect(pointData.pointRect, 0, 0, Path.Direction.CCW);
						}
					}
					if (pointDataS.size() == 3) {
						LogUtil.debug("onDrawDataForColor--->" + pointDataS.get(j).toString(), LogPath.logDir);
					}
					
					
					// Each slice sets its own colour on fillPaint before drawing.
					fillPaint.setColor(pointData.pointColor);
					canvas.drawPath(fillPath, fillPaint);
					
				}
				
			}
			
		}
	}
	
}
