/*
 * Animates a check mark or a cross inside a filled circle, one step per frame. Each onDraw call
 * advances the progress and line-offset fields a little and posts another redraw, until
 * disturbFreshcount reaches 2. startAnima sets isStart, clears all step state through reSet and
 * invalidates. stopAnima makes onDraw return before drawing. setIsdrawtrue picks the shape and
 * must be called before startAnima, because the shape is read on every frame.
 */
package com.lanmenix.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.R;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

/**
 * 自定义勾或者叉
 *
 */
public class HookOrForkView extends View {

	/**
	 * 画笔
	 */
	private Paint paint;

	/**
	 * Only the three-argument constructor creates paint; for the other constructors onDraw creates
	 * it on first use.
	 */
	public HookOrForkView(Context context) {
		super(context);
	}

	public HookOrForkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HookOrForkView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = new Paint();
	}

	/**
	 * 进度
	 */
	private int progress = 0;

	/**
	 * 旋转线1的x轴
	 */
	private int line1_x = 0;
	/**
	 * 旋转线1的y轴
	 */
	private int line1_y = 0;
	/**
	 * 旋转线2的x
	 */
	private int line2_x = 0;
	/**
	 * 旋转线2的y
	 */
	private int line2_y = 0;
	/**
	 * 坐标，宽度偏移
	 */
	private int line_offsetx;
	/**
	 * 坐标，高度的偏移
	 */
	private int line_offsety;
	/**
	 * 刷新次数，控制动画在两个循环后结束
	 */
	private int disturbFreshcount = 0;
	/**
	 * 叉两端向中心收缩的偏移
	 */
	private int offset;
	/**
	 * 是否开始
	 */
	private boolean isStart = false;

	/**
	 * 布尔类型，确定画“勾”还是叉
	 */
	private boolean isDrawtrue = true;
	/**
	 * 绘图宽度
	 */
	private float strokeW = 30;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// getContext() is cast to Activity here, so the view must be created with an Activity
		// context. The stroke width (4dp) and scaleW (10dp) are worked out again on every frame,
		// even before the isStart check.
		strokeW = ScreenUtils.getInstance((Activity) getContext()).dpToPx(4);

		int scaleW = ScreenUtils.getInstance((Activity) getContext()).dpToPx(10);

		if (!isStart) {
			return;
		}
		if (paint == null)
			paint = new Paint();
		paint.setStrokeWidth(strokeW);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// 控件中心x
		int centerx = getWidth() / 2;
		// 大圆基础半径
		int radius = getWidth() / 2 - scaleW;

		// 》x轴起始位置
		int line1StartX = 2 * centerx / 4;
		// 》y轴起始位置
		int line1StartY = centerx;
		// 》第一笔x轴最大偏移，控件半宽 / 3
		int line1MaxX = centerx / 3;
		// 第二笔x轴最大偏移
		int line2StartX = 2 * (radius + scaleW) / 3;
		// 第二笔y轴最大偏移
		int line2StartY = 2 * (radius + scaleW) / 3;

		// 控件宽度的一半
		int halfw = getWidth() / 2;

		// 勾
		if (isDrawtrue) {
			paint.setColor(getResources().getColor(R.color.rename_color));
			// In the check branch the circle grows by 6 per frame from radius to its full size
			// radius + scaleW, e.g. 5 frames when scaleW is 30px.
			progress = progress + 6;
			if (progress <= scaleW) {
				canvas.drawCircle(centerx, getHeight() / 2, radius + progress, paint);
			} else {
				canvas.drawCircle(centerx, getHeight() / 2, radius + scaleW, paint); // 画圈
			}
			paint.setColor(getResources().getColor(R.color.color_white));
			paint.setStrokeCap(Paint.Cap.ROUND);
			// 大圆动画后，开始画勾
			if (progress >= scaleW) {
				// The first stroke grows 10px down and to the right per frame. Once x passes
				// line1MaxX, y is reduced by the same overshoot so the stroke keeps a 45-degree
				// slope, e.g. max 33: x 40 and y 40 become 33 and 33.
				if (line1_x < line1MaxX) {
					line1_x = line1_x + 10;
					line1_y = line1_y + 10;
				}
				
				if (line1_x >= line1MaxX) {
					// x超出最大值时，y减去同样的超出量，再把x限定在最大值
					line1_y = line1_y - (line1_x - line1MaxX);
					line1_x = line1MaxX;
				}
				// 画勾的第一笔
				canvas.drawLine(line1StartX, line1StartY, line1StartX + line1_x, line1StartY + line1_y, paint);
				
				// 判断第一笔画完，接着画“/”
				if (line1_x >= line1MaxX) {
					// x轴偏移量
					if (line2_x < line2StartX) {
						// The second stroke starts at the end of the first and grows 10px up and
						// to the right until both offsets reach two thirds of the half width. It
						// is not clamped, so 66 becomes 70.
						line2_x = line2_x + 10;
					}
					// y轴偏移量
					if (line2_y < line2StartY) {
						line2_y = line2_y + 10;
					}
					// 画勾的第二笔[紧接第一笔]
					canvas.drawLine(line1StartX + line1_x, line1StartY + line1_y, line1StartX + line1_x + line2_x, line1StartY + line1_y - line2_y, paint);
					if (line2_x >= line2StartX && line2_y >= line2StartY) {
						// The counter goes up once for each frame drawn after the check is
						// complete, so redrawing stops after two such frames.
						disturbFreshcount++;
					}
				}
			}
			if (disturbFreshcount < 2) {
				postInvalidateDelayed(1);
			}
		} else {
			// 叉

			paint.setColor(Color.parseColor("#fa6973"));
			// progress is not advanced in this branch, so after reSet the circle's radius is the
			// half width.
			canvas.drawCircle(centerx, getHeight() / 2, halfw + progress, paint); // 画实心大圆
			paint.setColor(getResources().getColor(R.color.color_white));
			paint.setStrokeCap(Paint.Cap.ROUND);
			// 横线展开动画
			if (line_offsetx < halfw / 2) {
				// The horizontal bar's half-length grows by 3 per frame until it reaches halfw/2,
				// after which the else branch turns it into the cross.
				line_offsetx = line_offsetx + 3;
				line_offsety = getHeight() / 2;
				if (line_offsetx > halfw * 2 / 3) {
					line_offsetx = halfw * 2 / 3;
				}
				// 画叉之前的横线
				canvas.drawLine(centerx - line_offsetx, line_offsety, centerx + line_offsetx, line_offsety, paint);
			} else {
				// 横线两端收缩并张开成叉
				if (offset < halfw / 2) {
					// offset grows by 3 per frame up to halfw/4. It pulls the bar's ends inward
					// and moves them up or down to form two diagonals crossing at the centre. For
					// example, with halfw 100 the half-length stops at 51 and offset at 25.
					offset = offset + 3;
					if (offset > halfw / 4) {
						offset = halfw / 4;
					}
				}
				// 画叉的两条线
				canvas.drawLine(centerx - line_offsetx + offset, line_offsety - offset, line_offsetx + centerx - offset, line_offsety + offset, paint);
				canvas.drawLine(centerx - line_offsetx + offset, line_offsety + offset, centerx + line_offsetx - offset, line_offsety - offset, paint);
				if (offset == halfw / 4) {
					disturbFreshcount++;
				}
			}
			if (disturbFreshcount < 2) {
				postInvalidateDelayed(1);
			}
		}
	}

	/**
	 * 开启动画
	 */
	public void startAnima() {
		isStart = true;
		// reSet runs before invalidate so that the first frame starts from zero.
		reSet();
		invalidate();
	}

	/**
	 * 停止动画重绘
	 */
	public void stopAnima() {
		isStart = false;
		// Any redraws still posted arrive but draw nothing, because onDraw returns early while
		// isStart is false.
		invalidate();
	}

	/**
	 * 动画重置
	 */
	public void reSet() {
		progress = 0;
		line1_x = 0;
		line1_y = 0;
		line2_x = 0;
		line2_y = 0;
		line_offsetx = 0;
		line_offsety = 0;
		offset = 0;
		disturbFreshcount = 0;
	}

	/**
	 * 设置控件画勾还是画叉
	 *
	 * @param isDrawtrue
	 *            勾的时候传入true
	 */
	public void setIsdrawtrue(boolean isDrawtrue) {
		// No redraw or reset happens here; the new value is used from the next frame on.
		this.isDrawtrue = isDrawtrue;
	}

}
