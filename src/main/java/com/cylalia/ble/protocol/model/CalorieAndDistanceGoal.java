/*
 * Plain, non-Serializable holder for calorie, distance, moderate-to-high intensity and
 * walking-time goals, plus calorie bounds and a goal switch.
 */
package com.cylalia.ble.protocol.model;

/**
 * 更改卡路里和距离目标值
 */
public class CalorieAndDistanceGoal {
	/** 卡路里，单位卡 */
	public int calorie;
	/** 距离，单位米 */
	public int distance;
	/** 中高强度运动时间，单位分钟 */
	public int mid_high_time_goal;
	/** 卡路里最小值*/
	public int calorie_min;
	/** 卡路里最大值*/
	public int calorie_max;
	/** 走路目标时间*/
	public int walk_goal_time;

	/**  1 开启步数目标   0 关闭步数目标   */
	public int on_off;

	@Override
	public String toString() {
		return "CalorieAndDistanceGoal{" +
				"calorie=" + calorie +
				", distance=" + distance +
				", mid_high_time_goal=" + mid_high_time_goal +
				", calorie_min=" + calorie_min +
				", calorie_max=" + calorie_max +
				", walk_goal_time=" + walk_goal_time +
				", on_off=" + on_off +
				'}';
	}
}
