/*
 * Draws a range-bar chart as a custom view, with horizontal grid lines for value levels, evenly
 * spaced column slots, and one rounded bar per item running from its min value to its max value.
 * setData stores the list and posts processData. processData picks the labels and line count for
 * the data type, sizes the slots in getPointXWidth, and maps each item to a pixel RectF in
 * pillarRects. onDraw then draws the grid, the vertical lines and the bars from that shared state,
 * and after the bars it passes them to the FunctionOne defaults for colouring by value band.
 * xLineCount is rewritten on every processData run, and both the mapping and the grid drawing read
 * it.
 */
package com.lanmenix.iot.common.widgets.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bars sit in the column slot named by each item's posX. Subclasses can override drawExtras to
 * draw over the grid using the line rectangles.
 */
public class PillarChartBase extends BaseChart implements PillarChartDataDisColor.FunctionOne {
	
	//xLine的颜色集合
	private List<Integer> xLineColors = new ArrayList<>();
	//底部的基准值
	private int baseValue;
	//X线的颜色
	private int xLineColor;
	//X线宽度
	private float xLineWidth;
	//X线间距
	private float xLineSpace;
	//X线的个数
	private int xLineCount;
	//X线是否是虚线
	private boolean xLineDotted;
	//Y线的个数
	private int yLineCount;
	//数据点的颜色
	private int dataColor;
	//数据点阴影颜色
	private int dataColorShader;
	//点的宽度
	private float pointWidth;
	
	//画笔 X轴
	private Paint xLinePaint;
	//画笔 Y轴
	private Paint yLinePaint;
	//画笔 数据
	private Paint dataPaint;
	//路径 对象
	private Path dataPath;
	
	//所有 柱子 对象
	protected List<RectF> pillarRects = new ArrayList<>();
	//每个柱子对应的数据
	protected final List<PillarData> pillarItems = new ArrayList<>();
	//标记所有点位置
	private List<RectF> pointRects = new ArrayList<>();
	//初始数据
	protected List<PillarData> pillarDataList = new ArrayList<>();
	//初始数据类型
	private PillarData.DataType dataType = PillarData.DataType.HEART;
	
	//控制是否能绘制点
	protected boolean enabled = true;
	
	//临时矩形对象存储
	private final RectF stressRect = new RectF();
	/**
	 * Holds the canvas of the latest onDraw call; only onDraw reads it back, to pass it to
	 * drawYLines.
	 */
	private Canvas lastCanvas;
	
	//Y 轴 坐标数据
	protected List<String> xLabels = new ArrayList<>();
	
	//构造 自定义 图形
	public PillarChartBase(Context context) {
		this(context, null);
	}
	
	public PillarChartBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PillarChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * 加载自定义参数
	 */
	@Override
	public int[] getStyleableId() {
		return R.styleable.Pillar_Chart;
	}
	
	@Override
	public void setTypeArray(TypedArray typedArray) {
		// Defaults used when an attribute is absent: white lines and bars, 20px dash spacing,
		// stroke 2, two grid lines, dotted lines, 24 slots, base 0 and a 20px point width.
		xLineColor = typedArray.getColor(R.styleable.Pillar_Chart_x_line_color, Color.WHITE);
		xLineSpace = typedArray.getDimension(R.styleable.Pillar_Chart_x_line_space, 20f);
		// Read as a plain float rather than a dimension, and used directly as the stroke width.
		xLineWidth = typedArray.getFloat(R.styleable.Pillar_Chart_x_line_width, 2f);
		xLineCount = typedArray.getInteger(R.styleable.Pillar_Chart_x_line_count, 2);
		xLineDotted = typedArray.getBoolean(R.styleable.Pillar_Chart_x_line_dotted, true);
		
		yLineCount = typedArray.getInteger(R.styleable.Pillar_Chart_y_line_count, 24);
		
		dataColor = typedArray.getInteger(R.styleable.Pillar_Chart_data_color, Color.WHITE);
		dataColorShader = typedArray.getInteger(R.styleable.Pillar_Chart_data_color_shader, Color.WHITE);
		
		baseValue = typedArray.getInteger(R.styleable.Pillar_Chart_base_value, 0);
		
		pointWidth = typedArray.getDimension(R.styleable.Pillar_Chart_point_width, 20f);
		
	}
	
	
	//初始化画笔 对象
	@Override
	protected void initChart() {
		// Each paint is built once from the fields read in setTypeArray; afterwards only
		// drawXLines and drawPillars change its colour.
		if (xLinePaint == null) {
			xLinePaint = new Paint();
			xLinePaint.setAntiAlias(true);
			xLinePaint.setDither(true);
			xLinePaint.setColor(xLineColor);
			xLinePaint.setStrokeWidth(xLineWidth);
			
			//X线 是否虚线
			if (xLineDotted) {
				// The dash pattern is xLineSpace + 1 pixels on and xLineSpace pixels off; the
				// default of 20 gives 21 on and 20 off.
				xLinePaint.setPathEffect(new DashPathEffect(new float[]{xLineSpace + 1, xLineSpace}, 0));
			}
		}
		
		if (yLinePaint == null) {
			yLinePaint = new Paint();
			yLinePaint.setAntiAlias(true);
			yLinePaint.setDither(true);
			// Transparent, so the vertical lines drawn by drawYLines do not show.
			yLinePaint.setColor(Color.TRANSPARENT);
		}
		
		if (dataPaint == null) {
			dataPaint = new Paint();
			dataPaint.setAntiAlias(true);
			dataPaint.setDither(true);
			dataPaint.setColor(dataColor);
			//阴影
			dataPaint.setShadowLayer(5, 0, 1, dataColorShader);
		}
		
		if (dataPath == null) {
			dataPath = new Path();
		}
		
		
	}
	
	
	/**
	 * 绘制图形, 首次 绘制必须 设置 contentRect
	 *
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The order matters: grid first, then vertical lines, then bars, so the bars and their
		// colour bands paint over the grid.
		super.onDraw(canvas);
		lastCanvas = canvas;
		//绘制 表格
		drawXLines(canvas);
		//绘制竖线
		drawYLines(lastCanvas);
		//绘制数据
		drawPillars(canvas);
		
	}
	

	
	
	/**
	 * 加载完成后的宽高值
	 *
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// updateBounds runs on every measure and the stored data is then reprocessed, so the bars
		// follow size changes.
		updateBounds();
		
		
		if (pillarDataList != null) {
			LogUtil.debug("PillarChartBase--->" + pillarDataList + "    mDataType:" + dataType, LogPath.logDir);
			setData(pillarDataList, dataType);
		}
		
	}
	
	/**
	 * 设置显示的点
	 *
	 * @param pillarDataList
	 */
	public void setData(List<PillarData> pillarDataList, PillarData.DataType dataType) {
		this.dataType = dataType;
		this.pillarDataList = pillarDataList;
		// Posted rather than called, so processing runs on the view's queue after the current
		// pass. Each call captures its own arguments, runs happen in the order they were posted,
		// and the last one posted decides the bars.
		PillarChartBase.this.post(() -> processData(pillarDataList, dataType));
		
	}
	
	//对传过来的数据进行 处理
	private void processData(List<PillarData> pillarDataList, PillarData.DataType dataType) {
		
		// Slots are rebuilt before any bar is mapped, because each bar copies its left, right, top
		// and bottom reference edges from pointRects.
		updateBounds();
		//先确定点的中心点的位置
		getPointXWidth();
		// Both lists are cleared even for null data, so setting null removes every bar.
		pillarRects.clear();
		pillarItems.clear();
		
		if (pillarDataList == null) {
			postInvalidate();
			return;
		}
		
		// Finds the largest max or min over all items, starting from 0, so the result is never
		// negative; minY is only scratch here and is reassigned below. Example: items (80, 60) and
		// (130, 90) give 130.
		int maxY = 0;
		int minY = 0;
		
		for (int i = 0; i < pillarDataList.size(); i++) {
			minY = pillarDataList.get(i).getPosition().getPosMinY();
			//取最高点和最低点中较大的值
			int max = Math.max(pillarDataList.get(i).getPosition().getPosMaxY(), minY);
			if (maxY <= max) {
				maxY = max;
			}
		}
		
		//获取 每个刻度 的值
		float countY = dataType.getSpace();
		
		//最大值
		int maxYInt = maxY;
		// Labels are chosen before the band height is computed because they reset xLineCount. For
		// HEART the line count follows the data maximum: a maximum of 130 gives four lines, topped
		// by 150.
		if (dataType == PillarData.DataType.HEART) {
			LogUtil.debugCallerAndSave("PillarChartBase--->setData heart--->" + maxYInt, LogPath.logDir);
			setHeartLabels(maxYInt);
		} else if (dataType == PillarData.DataType.BLOOD_OXYGEN) {
			setBloodOxygenLabels();
		} else if (dataType == PillarData.DataType.STRESS) {
			setStressLabels();
		}
		
		// Pixel height of one grid band. Example: a 300px plot with four lines gives 100px, and
		// with HEART's step of 50 each value unit is 2px.
		float mUnitHeight = (contentRect.bottom - contentRect.top) / (xLineCount - 1);
		LogUtil.debugCallerAndSave("PillarChartBase--->" + contentRect + "    mCountXLine" + xLineCount + "    mUnitHeight:" + mUnitHeight+"   type："+dataType, LogPath.logDir);
		
		int count = 0;
		for (int i = 0; i < pillarDataList.size(); i++) {
			// posX picks the column slot, and both values are shifted by baseValue, so a value
			// equal to baseValue lands on the bottom line.
			count = pillarDataList.get(i).getPosition().getPosX();
			maxY = pillarDataList.get(i).getPosition().getPosMaxY() - this.baseValue;
			minY = pillarDataList.get(i).getPosition().getPosMinY() - this.baseValue;
			//获取表示此点位置的对象
			if (count < pointRects.size()) {
				float left = pointRects.get(count).left;
				float top = pointRects.get(count).top;
				// The top moves down from the plot top by the value gap to the highest grid line,
				// scaled to pixels. Example: four lines, step 50, max 120 at 2px per unit gives (3
				// * 50 - 120) * 2 = 60px below the top.
				top = top + calcYOffset(countY, maxY) * (mUnitHeight / countY);
				float right = pointRects.get(count).right;
				float bottom = pointRects.get(count).bottom;
				// The bottom moves up from the plot bottom by min times the same scale; min 60
				// gives 120px up, so the bar covers 60..120.
				bottom = bottom - minY * (mUnitHeight / countY);
				//在点的位置上添加的非常小导致的 点的top float 会小于bottom, 这时候就会绘制不出来
				float step = Math.abs(right - left) / 2;
				// A bar no taller than its width grows by half its width at each end; a 20px-wide
				// bar 8px tall becomes 28px tall.
				if (Math.abs(bottom - top) <= step * 2) {
					top = top - step;
					bottom = bottom + step;
				}
				
				pillarRects.add(new RectF(left, top, right, bottom));
				pillarItems.add(pillarDataList.get(i));
			}
		}
		
		// Schedules a redraw that reads the rebuilt lists.
		postInvalidate();
	}
	
	
	/**
	 * 设置y 轴上线的数量
	 *
	 * @param yLineCount
	 */
	public void setYLineCount(int yLineCount) {
		// Like the other setters here it does not redraw; the value is used on the next
		// processData run.
		this.yLineCount = yLineCount;
	}
	
	/**
	 * 设置底部 基准值
	 *
	 * @param baseValue
	 */
	public void setBaseValue(int baseValue) {
		this.baseValue = baseValue;
	}
	
	/**
	 * 设置 X 线的颜色集合
	 *
	 * @param xLineColors
	 */
	
	public void setXLineCoLor(List<Integer> xLineColors) {
		// Kept by reference; entry i colours grid line i, counted from the bottom, at the next
		// draw.
		this.xLineColors = xLineColors;
	}
	
	
	/**
	 * 设置显示的数点的宽度
	 *
	 * @param pointWidth
	 */
	public void setPointWidth(float pointWidth) {
		this.pointWidth = pointWidth;
	}
	
	
	/**
	 * @param maxYInt 最大的值
	 */
	private void setHeartLabels(int maxYInt) {
		// Every branch starts with an empty label for the zero line and steps by 50; a maximum
		// above 200 gets the same five lines as 200.
		if (maxYInt <= 100) {
			setXLabels(new String[]{"", "50", "100"});
			xLineCount = 3;
		}
		else if (maxYInt <= 150) {
			setXLabels(new String[]{"", "50", "100", "150"});
			xLineCount = 4;
		}
		else if (maxYInt <= 200) {
			setXLabels(new String[]{"", "50", "100", "150", "200"});
			xLineCount = 5;
		}
		else {
			setXLabels(new String[]{"", "50", "100", "150", "200"});
			xLineCount = 5;
		}
		
	}
	
	/**
	 * 设置血氧刻度
	 */
	private void setBloodOxygenLabels() {
		// The bottom line stands for baseValue, so with BLOOD_OXYGEN's step of 10 these four
		// labels match the bars when baseValue is 70.
		setXLabels(new String[]{"70%", "80%", "90%", "100%"});
		xLineCount = 4;
	}
	
	/**
	 * 设置压力刻度
	 */
	private void setStressLabels() {
		// Six lines from 0 to 100 in steps of 20, matching STRESS's step.
		setXLabels(new String[]{"", "20", "40", "60", "80", "100"});
		xLineCount = 6;
	}
	
	/**
	 * 计算 Y 轴的点 应该向下偏移多少像素
	 * count - 1 是减去最高点 所需补齐的 坐标
	 *
	 * @param countY 每两个点需要偏移的
	 * @param y      需要偏移的距离
	 * @return
	 */
	private float calcYOffset(float countY, int y) {
		// Gives the value units from y up to the top grid line; 3 * 50 - 120 = 30, which
		// processData scales to pixels. It is negative when y is above the top line, which puts
		// the bar top above the plot.
		return (xLineCount - 1) * countY - y;
	}
	
	/**
	 * 设置柱形 的宽度, 即 RectF 的宽度
	 */
	public List<RectF> widenRects(List<RectF> rectList, float pointGap, Canvas canvas) {
		// Returns new rects twice as wide, adding half the width on each side, so 10..30 becomes
		// 0..40; the input rects are not changed.
		List<RectF> pillarRects = new ArrayList<>();
		
		float margin = 0.f;
		for (int i = 0; i < rectList.size(); i++) {
			margin = Math.abs(rectList.get(i).left - rectList.get(i).right) / 2.f;
			pillarRects.add(new RectF(rectList.get(i).left - margin, rectList.get(i).top, rectList.get(i).right + margin, rectList.get(i).bottom));
		}
		
		return pillarRects;
	}
	
	/**
	 * 绘制 Y 轴值的线, 即 绘制图表
	 *
	 * @param canvas
	 */
	private void drawXLines(Canvas canvas) {
		// No grid is drawn while there is no data.
		if (pillarDataList == null || pillarDataList.size() == 0) {
			return;
		}
		List<RectF> xRects = new ArrayList<>();
		
		float mUnitHeight = (contentRect.bottom - contentRect.top) / (xLineCount - 1);
		LogUtil.debug("onDrawXLine--->XAxisHeight:" + mUnitHeight, LogPath.logDir);
		
		for (int i = 0; i < xLineCount; i++) {
			xRects.add(new RectF(contentRect.left, contentRect.bottom - i * mUnitHeight, contentRect.right, contentRect.bottom - i * mUnitHeight));
		}
		
		for (int i = 0; i < xRects.size(); i++) {
			// The paint colour is replaced here but never restored, so a line without a usable
			// entry draws in whatever colour the paint last had.
			if (i < this.xLineColors.size() && this.xLineColors.get(i) != null && this.xLineColors.get(i) != 0) {
				//合并两种线
				xLinePaint.setColor(this.xLineColors.get(i));
			}
			
			canvas.drawLine(xRects.get(i).left, xRects.get(i).top, xRects.get(i).right, xRects.get(i).bottom, xLinePaint);
		}
		
		//绘制X
		drawExtras(xRects, canvas);
	}
	
	
	/**
	 * 绘制竖线
	 *
	 * @param canvas
	 */
	private void drawYLines(Canvas canvas) {
		List<RectF> yRects = new ArrayList<>();
		
		// Slot spacing is width / yLineCount, and count + 1 lines mark both outer edges: 480px
		// with 24 slots gives 20px spacing and 25 lines.
		float mUnitWidth = (contentRect.right - contentRect.left) / (yLineCount);
		LogUtil.debug("onDrawYLine--->YAxisWidth:" + mUnitWidth, LogPath.logDir);
		
		for (int i = 0; i < yLineCount + 1; i++) {
			yRects.add(new RectF(contentRect.left + i * mUnitWidth, contentRect.top, contentRect.left + i * mUnitWidth, contentRect.bottom));
		}
		
		// drawLines takes four floats per segment: x0, y0, x1, y1.
		float[] pts = new float[yRects.size() * 4];
		for (int i = 0; i < yRects.size(); i++) {
			pts[i * 4] = yRects.get(i).left;
			pts[i * 4 + 1] = yRects.get(i).top;
			pts[i * 4 + 2] = yRects.get(i).right;
			pts[i * 4 + 3] = yRects.get(i).bottom;
		}
		canvas.drawLines(pts, yLinePaint);
		
		if (pointRects != null && pointRects.size() > 0) {
			widenRects(pointRects, mUnitWidth, canvas);
		}
		
	}
	
	//定义 每个柱子的上下X
	private void getPointXWidth() {
		
		pointRects.clear();
		float offset = 0;
		LogUtil.debug("getPointXWidth--->ActualRectF.width():" + contentRect.width() + "           " + pointWidth * yLineCount, LogPath.logDir);
		
		// The spare width is shared among the yLineCount - 1 gaps: 500px with 24 slots of 20px
		// leaves 20px, about 0.87px per gap. When the slots need more than the width, the gap is 0
		// and the last slots run past the right edge.
		float gap = contentRect.width() - pointWidth * yLineCount;
		
		if (gap < 0) {
			offset = 0;
		} else {
			offset = Math.abs(contentRect.width() - pointWidth * yLineCount) / (yLineCount - 1);
		}
		//计算每个点的位置
		for (int i = 0; i < yLineCount; i++) {
			// Slot i spans from left + i * (width + gap) to left + (i + 1) * width + i * gap, over
			// the full plot height.
			pointRects.add(new RectF(contentRect.left +
					+ i * (pointWidth + offset), contentRect.top,
					contentRect.left + (i + 1) * pointWidth + i * offset, contentRect.bottom));
		}
		
		
	}
	
	/**
	 * 绘制柱子
	 *
	 * @param canvas
	 */
	private void drawPillars(Canvas canvas) {
		for (int i = 0; i < pillarRects.size(); i++) {
			
			RectF rectF = pillarRects.get(i);
			// An item colour replaces the paint colour only when it is non-zero, and the paint
			// keeps it, so later bars without a colour reuse the last one.
			if (i < pillarItems.size() && pillarItems.get(i).getPotColor() != 0) {
				
				dataPaint.setColor(pillarItems.get(i).getPotColor());
			}
			dataPath.reset();
			// A STRESS bar is a 20px rounded rect plus a square at its bottom, as wide as the bar;
			// both go in one path and fill as their union, giving a rounded top and a square
			// bottom.
			if (dataType == PillarData.DataType.STRESS) {
				dataPath.addRoundRect(rectF, 20, 20, Path.Direction.CCW);
				//圆的时候截取
				stressRect.left = rectF.left;
				stressRect.top = rectF.bottom - rectF.width();
				stressRect.right = rectF.right;
				stressRect.bottom = rectF.bottom;
				dataPath.addRect(stressRect, Path.Direction.CCW);
				dataPath.close();
				canvas.drawPath(dataPath, dataPaint);
			} else {
				canvas.drawRoundRect(pillarRects.get(i), 20, 20, dataPaint);
			}
			
			
		}
		
		// Band colouring runs afterwards over the same rects, painting over the plain bars.
		drawColorBlocks(pillarRects, canvas);
	}
	
	
	/**
	 * @param pillarRects
	 * @param canvas
	 */
	public void drawColorBlocks(List<RectF> pillarRects, Canvas canvas) {
		// Must come first, because the colour lookup in drawColorData reads this shared static
		// context.
		setContext(getContext());
		// xLineCount is passed as the line-count argument, so the colour bands line up with the
		// grid.
		drawColorData(pillarRects, xLineCount, contentRect, canvas, dataType);
		
	}
	
	//模板实现Y轴的线
	public void drawExtras(List<RectF> xRects, Canvas canvas) {
		
	}
	
	
	public void setXLabels(String[] labels) {
		xLabels.clear();
		// Replaces the list object; anyone still holding the old list sees it emptied.
		xLabels = new ArrayList<>(Arrays.asList(labels));
	}
	
}
