/*
 * Builds one night's sleep view, or a list of sleep rows over a date range, for one device. It
 * goes to the server when a network connection is available and otherwise reads the local
 * database. The server route first pulls heart rates for the day before and for the day itself,
 * then pulls sleep and saves it. Only after that does it re-enter the local route, so the returned
 * view is built from stored rows. The local single-day route derives bedtime as wake-up time minus
 * total minutes and keeps the heart-rate samples that fall inside that window.
 */
package com.prinono.app.comm.lib.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.app.comm.lib.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.prinono.app.comm.lib.http.AGException;
import com.prinono.app.comm.lib.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitSdk;
import com.prinono.app.comm.lib.log.DebugLog;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.model.HeartRateBean;
import com.prinono.app.comm.lib.model.SleepBean;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.prinono.app.comm.lib.utils.Util;
import com.prinono.app.comm.lib.vo.SleepDitailVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepDetailPresenterCard {

	/**
	 * Finished single-day views, keyed by the day's long date value; entries are written from the
	 * background task of the local single-day route.
	 */
	private Map<Long, SleepDitailVO> cache = new HashMap<>();

	/**
	 * Takes the server route only when a connection exists and the shared isNetWork flag is also
	 * set; both routes report through the callback.
	 */
	void getDhSleepDetail(String date, String deviceId, final BaseCallback<SleepDitailVO> callback) {
		final long date_ = DateUtil.formatDateToLong(date);
		if (NetworkUtil.checkNetworkConnect(LibApp.getAppContext()) && BusImpl.isNetWork) {
			getDhSleepDetailFromServer(date_, deviceId, callback);
		} else {
			getDhSleepDetailFromLocal(date_, deviceId, callback);
		}
	}

	/**
	 * Unlike the single-day method, this checks only connectivity and not the isNetWork flag.
	 */
	void getSleepDetail(String startDate, String endDate, String deviceId, final BaseCallback<List<HealthSleepDomain>> callback) {
		final long startDate_ = DateUtil.formatDateToLong(startDate);
		if (NetworkUtil.checkNetworkConnect(LibApp.getAppContext())) {
			final long endDate_ = DateUtil.formatDateToLong(endDate);
			getSleepDetailFromServer(startDate_, endDate_, deviceId, callback);
		} else {
			final long endDate_ = DateUtil.formatDateToLong(endDate);
			getSleepDetailFromLocal(startDate_, endDate_, deviceId, callback);
		}
	}

	/**
	 * A missing row for the day ends with error code -1 before any background work starts;
	 * otherwise the view is built on a background task and delivered in onPostExecute.
	 */
	private void getDhSleepDetailFromLocal(final long date, final String deviceId, final BaseCallback<SleepDitailVO> callback) {
		final HealthSleepDomain sleep = DongHaDao.getInstance().getSleepByDate(date, deviceId);
		if (sleep == null) {
			callback.error(new AGException(-1, "暂无数据"));
			return;
		}
		DebugLog.d(sleep.toString());
		new AsyncTaskUtil()
				.setIAsyncTaskCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {
					@Override
					public Object doInBackground(String... params) {
						SleepDitailVO vo = new SleepDitailVO();
						vo.setAwakeTime(StringUtil.format("%02d", sleep.getSleepEndedTimeH()) + ":"
								+ StringUtil.format("%02d", sleep.getSleepEndedTimeM()));
						vo.setSleepDeep(String.valueOf(sleep.getDeepSleepMinutes()));
						vo.setSleepShallow(String.valueOf(sleep.getLightSleepMinutes()));
						// Guards both percentages against division by zero; e.g. 120 deep minutes
						// of 480 total gives round(25.0) = 25.
						if (sleep.getTotalMinutes() != 0) {
							vo.setSleepPercent(String.valueOf(Math.round(sleep.getDeepSleepMinutes() * 100f / sleep.getTotalMinutes())));
							vo.setSleepShallowPercent(String.valueOf(Math.round(sleep.getLightSleepMinutes() * 100f / sleep.getTotalMinutes())));
						} else {
							vo.setSleepPercent(String.valueOf(0));
							vo.setSleepShallowPercent(String.valueOf(0));
						}
						vo.setTotalSleepTime(String.valueOf(sleep.getTotalMinutes()));

						int sleepStartTime;
						// Wake-up time in minutes since midnight. If it is smaller than the total
						// sleep, the sleep must have started before midnight.
						int sleepEndTime = sleep.getSleepEndedTimeH() * 60 + sleep.getSleepEndedTimeM();
						boolean isPreDay;
						// sleep began on the previous day
						if (sleepEndTime < sleep.getTotalMinutes()) {
							isPreDay = true;
							// Moves the end onto a two-day axis so that subtracting the total
							// stays non-negative: waking at 06:30 (390) after 480 minutes gives an
							// end of 1830 and a start of 1350.
							sleepEndTime += 24 * 60;
							sleepStartTime = sleepEndTime - sleep.getTotalMinutes();
						} else {
							isPreDay = false;
							sleepStartTime = sleepEndTime - sleep.getTotalMinutes();
						}

						// In the previous-day case these read as clock time on the prior day, e.g.
						// 1350 gives 22:30.
						int sleepStartH = sleepStartTime / 60;
						int sleepStartM = sleepStartTime % 60;
						DebugLog.d("开始时间:" + sleepStartH + ":" + sleepStartM);
						vo.setSleepTime(StringUtil.format("%02d", sleepStartH) + ":" + StringUtil.format("%02d", sleepStartM));
						// Stored sleep items are a JSON list of HealthSleepItemBean; Gson returns
						// null for a null string.
						vo.setItems(new Gson().fromJson(sleep.getItems(),
								new TypeToken<List<HealthSleepItemBean>>() {
								}.getType()));
						// The start passed here is on the same axis that the heart-rate filter
						// compares against.
						vo.setHeartRateItems(getSleepHeartRate(sleep, sleepStartTime, isPreDay, deviceId));
						DebugLog.d(vo.toString());
						cache.put(date, vo);
						return vo;
					}

					@Override
					public void onPostExecute(Object result) {
						callback.success((SleepDitailVO) result);
					}
				}).execute("");
	}

	/**
	 * No background step: the rows are read and handed to the callback on the calling thread.
	 */
	private void getSleepDetailFromLocal(final long startDate, final long endDate, String deviceId, final BaseCallback<List<HealthSleepDomain>> callback) {
		List<HealthSleepDomain> result = DongHaDao.getInstance().getSleepByDate(startDate, endDate, deviceId);
		callback.success(result);
	}

	/**
	 * Each stored heart-rate row holds a start minute and a JSON list of samples whose
	 * offsetMinute values accumulate, so a sample's time is the start plus every offset up to it.
	 * In the previous-day case, prior-day samples at or after the start are joined with sleep-day
	 * samples at or before wake-up; otherwise one day's samples inside [start, end] are kept.
	 */
	private List<HealthHeartRateItemBean> getSleepHeartRate(HealthSleepDomain sleep, int sleepStartTime, boolean isPreDay, String deviceId) {
		// Recomputed without the shift, so in the previous-day case this is the wake-up minute on
		// the sleep day itself.
		int sleepEndTime = sleep.getSleepEndedTimeH() * 60 + sleep.getSleepEndedTimeM();
		List<HealthHeartRateItemBean> sleepHeartRate = new ArrayList<>();
		if (isPreDay) {
			// Calendar keeps the current time of day. Only year, month (zero-based, hence -1) and
			// day are set before stepping back one day, which rolls the month and year as needed.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, DateUtil.getYearFromDate(sleep.getDate()));
			calendar.set(Calendar.MONTH, DateUtil.getMonthFromDate(sleep.getDate()) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, DateUtil.getDayFromDate(sleep.getDate()));
			calendar.add(Calendar.DATE, -1);
			long date = DateUtil.formatDateToLong(calendar.getTime());
			HealthHeartRateDomain healthHeartRateDomain = DongHaDao.getInstance().getHeartRateByDate(date, deviceId);
			HealthHeartRateDomain healthHeartRateDomain1 = DongHaDao.getInstance().getHeartRateByDate(sleep.getDate(), deviceId);

			if (healthHeartRateDomain != null && !TextUtils.isEmpty(healthHeartRateDomain.getItems())) {
				int startTimeValue = 0;
				if (healthHeartRateDomain.getStartTimeValue() != null) {
					startTimeValue = NumUtil.parseInt(healthHeartRateDomain.getStartTimeValue());
				}
				DebugLog.d("sleepHeartRate-->" + healthHeartRateDomain.getItems());
				List<HealthHeartRateItemBean> temp = GsonUtil.jsonObjectToList(healthHeartRateDomain.getItems(), HealthHeartRateItemBean.class);
				if (temp != null && temp.size() > 0) {
					for (HealthHeartRateItemBean bean : temp) {
						startTimeValue += bean.getOffsetMinute();
						// A start of 1350 falls on the prior day's own 0–1439 axis. No upper bound
						// is applied because that day ends at midnight.
						if (startTimeValue >= sleepStartTime) {
							sleepHeartRate.add(bean);
						}
					}
				}
			}

			if (healthHeartRateDomain1 != null && !TextUtils.isEmpty(healthHeartRateDomain1.getItems())) {
				List<HealthHeartRateItemBean> temp = GsonUtil.jsonObjectToList(healthHeartRateDomain1.getItems(), HealthHeartRateItemBean.class);
				// The running time restarts from this row's own start minute.
				int startTimeValue = 0;
				if (healthHeartRateDomain1.getStartTimeValue() != null) {
					startTimeValue = NumUtil.parseInt(healthHeartRateDomain1.getStartTimeValue());
				}
				if (temp != null && temp.size() > 0) {
					boolean dayShifted = false;
					for (HealthHeartRateItemBean bean : temp) {
						startTimeValue += bean.getOffsetMinute();
						if (startTimeValue <= sleepEndTime) {
							// Applied after the running time was advanced, so the window test is
							// unaffected. The first returned sleep-day sample carries an offset one
							// day later, and since offsets accumulate, the later sleep-day samples
							// follow it on the same time axis as the previous-day samples.
							if (!dayShifted) {
								bean.setOffsetMinute(bean.getOffsetMinute() + 24 * 60);
								dayShifted = true;
							}
							sleepHeartRate.add(bean);
						}
					}
				}
			}
		} else {
			HealthHeartRateDomain healthHeartRateDomain1 = DongHaDao.getInstance().getHeartRateByDate(sleep.getDate(), deviceId);

			if (healthHeartRateDomain1 != null) {

				List<HealthHeartRateItemBean> temp = GsonUtil.jsonObjectToList(healthHeartRateDomain1.getItems(), HealthHeartRateItemBean.class);

				int startTimeValue = 0;
				if (healthHeartRateDomain1.getStartTimeValue() != null) {
					startTimeValue = NumUtil.parseInt(healthHeartRateDomain1.getStartTimeValue());
				}
				if (temp != null && temp.size() > 0) {
					for (HealthHeartRateItemBean bean : temp) {
						startTimeValue += bean.getOffsetMinute();
						// Example: waking at 07:00 (420) after 300 minutes gives a start of 120; a
						// sample at running minute 300 is kept and one at 450 is dropped.
						if (startTimeValue >= sleepStartTime && startTimeValue <= sleepEndTime) {
							sleepHeartRate.add(bean);
						}
					}
				}
			}
		}

		return sleepHeartRate;
	}

	/**
	 * Heart rates are fetched from the day before through the given day because the night's
	 * samples can span both days; sleep is fetched for the given day only.
	 */
	private void getDhSleepDetailFromServer(final long date, final String deviceId, final BaseCallback<SleepDitailVO> callback) {
		final String dateStr = DateUtil.formatToDateStr(date);

		int year = DateUtil.getYearFromDate(date);
		int month = DateUtil.getMonthFromDate(date);
		int day = DateUtil.getDayFromDate(date);
		Calendar calendar = Calendar.getInstance();
		// The month from the date is one-based, while Calendar months are zero-based.
		calendar.set(year, month - 1, day);
		calendar.add(Calendar.DATE, -1);
		String start = DateUtil.formatToDateStr(DateUtil.formatDateToLong(calendar.getTime()));

		// Both outcomes continue to the sleep fetch, so a heart-rate failure does not block the
		// sleep view; it only leaves the stored heart-rate rows unchanged.
		recoverHeartRatesAndSave(start, dateStr, deviceId, new BaseCallback() {
			@Override
			public void success(Object o) {
				recoverSleepsAndSave(dateStr, dateStr, deviceId, new MyCallBack(date, deviceId, callback));
			}

			@Override
			public void error(AGException error) {
				recoverSleepsAndSave(dateStr, dateStr, deviceId, new MyCallBack(date, deviceId, callback));
			}
		});
	}

	private void getSleepDetailFromServer(long startDate, long endDate, final String deviceId, final BaseCallback<List<HealthSleepDomain>> callback) {
		String startDateStr = DateUtil.formatToDateStr(startDate);
		String endDateStr = DateUtil.formatToDateStr(endDate);

		// Only sleep is fetched here; MyCallBack2 then reads the whole range back from the
		// database.
		recoverSleepsAndSave(startDateStr, endDateStr, deviceId, new MyCallBack2(startDate, endDate, deviceId, callback));
	}

	/**
	 * recoverSleepsAndSave reports a server failure as success(null), so this still reads the
	 * local range after a failed fetch.
	 */
	class MyCallBack2 implements BaseCallback {

		public long date;
		long endDate;
		BaseCallback<List<HealthSleepDomain>> callback;
		String deviceId;

		public MyCallBack2(long date, long endDate, String deviceId, BaseCallback<List<HealthSleepDomain>> callback) {
			this.date = date;
			this.endDate = endDate;
			this.callback = callback;
			this.deviceId = deviceId;
		}

		@Override
		public void success(Object o) {
			getSleepDetailFromLocal(date, endDate, deviceId, callback);
		}

		@Override
		public void error(AGException error) {
		}
	}

	/**
	 * Because a failed sleep fetch also arrives as success, the day is re-read locally in either
	 * case.
	 */
	class MyCallBack implements BaseCallback {

		public long date;
		BaseCallback<SleepDitailVO> callback;
		String deviceId;

		public MyCallBack(long date, String deviceId, BaseCallback<SleepDitailVO> callback) {
			this.date = date;
			this.callback = callback;
			this.deviceId = deviceId;
		}

		@Override
		public void success(Object o) {
			getDhSleepDetailFromLocal(date, deviceId, callback);
		}

		@Override
		public void error(AGException error) {
		}
	}

	/**
	 * A failed fetch is reported as success(null), so callers continue with whatever is already
	 * stored locally.
	 */
	private void recoverSleepsAndSave(String startDate, String endDate, final String deviceId, final BaseCallback callback) {
		AngleFitSdk.getInstance().findSleep(deviceId,startDate, endDate, new AngleFitCallback<SleepBean>() {
			@Override
			public void success(SleepBean o) {
				saveSleep(o, deviceId,callback);
			}

			@Override
			public void error(AGException error) {
				callback.success(null);
			}
		});
	}

	/**
	 * The database write runs on a background task; the callback fires from onPostExecute with
	 * null whether or not there was a result to save.
	 */
	private void saveSleep(final SleepBean result, final String deviceId, final BaseCallback callback) {
		new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
			@Override
			public Object doInBackground(String... params) {
				if (result == null) {
					return null;
				}
				DongHaDao.getInstance().saveHealthSleepDomain(Util.from(deviceId, result));
				return null;
			}

			@Override
			public void onPostExecute(Object sleepResult) {
				callback.success(sleepResult);
			}
		}).execute("");
	}


	/**
	 * Unlike the sleep fetch, a failure here is passed on as error.
	 */
	private void recoverHeartRatesAndSave(String startDate, String endDate, final String deviceId, final BaseCallback callback) {
		AngleFitSdk.getInstance().recoverHeartRates(deviceId,startDate, endDate, new AngleFitCallback<HeartRateBean>() {
			@Override
			public void success(HeartRateBean o) {
				saveHeartRate(o, deviceId,callback);
			}

			@Override
			public void error(AGException error) {
				callback.error(error);
			}
		});
	}

	/**
	 * Saves on the calling thread rather than on a background task, then hands the received bean
	 * on.
	 */
	private void saveHeartRate(final HeartRateBean result, final String deviceId, final BaseCallback callback) {
		DongHaDao.getInstance().saveHealthHeartRateDomain(Util.from(deviceId, result));
		callback.success(result);
	}
}
