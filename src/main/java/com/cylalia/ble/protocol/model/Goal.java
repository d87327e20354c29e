/*
 * Serializable set of goal switches and targets: a step follow-up flag, a deprecated sleep-time
 * flag, a daily step target and an hourly standing time.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

	public class Goal implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * 运动的步数，如果要APP对运动步数进行跟进，请设置该值为1；
		 */
		public int sport_step;
		/**
		 * 睡眠的时间，如果要APP对睡眠时间进行跟进，请设置该值为1；
		 * @deprecated 不再用来进行睡眠时间进行跟进
		 */
		@Deprecated
		public int sleep_time;
		/**
		 * 步数目标
		 */
		public int walk_goal_steps;
		/**
		 * 每小时站立时间
		 */
		public int standing_goal_time;

		@Override
		public String toString() {
			return "Goal{" +
					"sport_step=" + sport_step +
					", sleep_time=" + sleep_time +
					", walk_goal_steps=" + walk_goal_steps +
					", standing_goal_time=" + standing_goal_time +
					'}';
		}
	}
