/*
 * Serializable snapshot of live readings: totals for steps, calories, distance and active time,
 * the current heart rate, and the systolic and diastolic pressure of one measurement.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

	public class LiveData implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * 步数
		 */
		public int totalStep;
		/**
		 * 卡路里
		 */
		public int totalCalories;
		/**
		 * 运动距离，以米为单位
		 */
		public int totalDistances;
		/**
		 * 运动时间，以秒为单位
		 */
		public int totalActiveTime;
		/**
		 * 心率，以次/每分钟（bpm）为单位
		 */
		public int heartRate;
		/**
		 * 当次测试的血压中的收缩压
		 */
		public int sbp;
		/**
		 * 当次测试的血压中的舒张压
		 */
		public int dbp;

		/**
		 * Prints all seven fields in declaration order. Units are metres for distance, seconds for
		 * active time and bpm for heart rate.
		 */
		@Override
		public String toString() {
			return "LiveData{" +
					"totalStep=" + totalStep +
					", totalCalories=" + totalCalories +
					", totalDistances=" + totalDistances +
					", totalActiveTime=" + totalActiveTime +
					", heartRate=" + heartRate +
					", sbp=" + sbp +
					", dbp=" + dbp +
					'}';
		}
	}
