/*
 * Keeps the detail record of a running sport and its count of elapsed seconds. setStartSport
 * prepares the entity and domain and starts a one-second Timer. Unless paused, each tick adds a
 * second, stores it in the domain and posts a time event on the event bus. A small key-value cache
 * holds flags such as the start marker and the SPORT_TYPE value read at start. destroy uses the
 * same lock as the tick, drops the record and stops the timer.
 */
package com.lanmenix.link.sport.odmframework.presenter;

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.modules.sport.entity.TimeEvents;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;
import com.lanmenix.link.sport.vo.SportDetailEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SportDetailPresenterCard implements PresenterCard {
	private SportDetailEntity detailEntity;
	private SportHistoryDetailDomain detailDomain;//详情
	private TimeEvents timeEvent =  new TimeEvents(4103);//给前端发的消息
	
	private Timer timer;//刷新计时的定时器
	private long countTime;//当前运动计时时间
	private boolean isStartSport;//表示是否开始运动
	private volatile boolean isPauseCountTime;//表示应该暂停计时

	private Map<String, Object> mCache;

	public static final String SPORT_START = "SPORT_START";
	public static final String SPORT_PAUSE = "SPORT_PAUSE";
	public static final String SPORT_TYPE = "SPORT_TYPE";
	public static final String SPORT_STATUS = "SPORT_STATUS";

	/**
	 * 创建详情实体和表情实体
	 * */
	public void setStartSport(){
		//标记已经开始运动
		isStartSport = true;
		set(SPORT_START, isStartSport);
		// An existing entity and domain are kept, so calling setStartSport again continues the
		// same record.
		if(detailEntity == null){//做个判断
			detailEntity = new SportDetailEntity();
			detailDomain = new SportHistoryDetailDomain();
		}
		detailEntity.setDetailDomain(detailDomain);
		
		//添加开始时间
		detailDomain.setStartTime(DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		//添加运动类型
		if (get(SPORT_TYPE) != null)
			detailDomain.setType(((SportType) get(SPORT_TYPE)).getType());
		// Any earlier timer is cancelled so only one tick task runs; countTime is not reset here,
		// so a second start goes on counting, for example from 90 to 91.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		
		//初始化计时
		isPauseCountTime = false;
		// The task is scheduled with no initial delay and a 1000 ms period, so countTime goes from
		// 0 to 1 at once.
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				//运动状态是否被停止
				synchronized (SportDetailPresenterCard.this) {
					// This runs under the same lock as destroy, and the null check stops counting
					// once destroy has cleared the domain.
					if(!isPauseCountTime && detailDomain != null  ){
						countTime = countTime + 1;
						detailDomain.setTotalSeconds(countTime);
						EventBusHelper.post(timeEvent.setCountime(countTime));
					}
				}
			}
		};
		
		//计时的定时器每秒计时一次
		timer.schedule(task, 0, 1 * 1000);
	}
	
	
	/**
	 * @param pause 是否暂停计时
	 * 改变运动状态（是否暂停计时）
	 * */
	public void changeSportStatus(boolean pause){
		// Volatile write that the timer thread reads on its next tick; the timer itself keeps
		// running while paused.
		this.isPauseCountTime = pause;
	}
	
	//获取当前运动时间
	public long getCountTime(){
		return countTime;
	}
	
	//把long类型解析成时间
	public String getTimeMatch(long time){
		// Formats epoch milliseconds as hours and minutes in the default time zone.
		SimpleDateFormat simpleFormate = new SimpleDateFormat("HH:mm");
		Date date = new Date(time);
		return simpleFormate.format(date);
	}
	
	//获取详情实体的方法
	public SportDetailEntity getSportDetail(){
		//做非空判断
		if(detailEntity == null){
			detailEntity = new SportDetailEntity();
			detailDomain = new SportHistoryDetailDomain();
			detailEntity.setDetailDomain(detailDomain);
		}
		return detailEntity;
	}
	
	//添加记录点的方法
	public void addPoints(List<LatlngAndSpeedEntity> list){
		//做一次非空安全检测
		if(detailEntity == null)
			return;
		detailEntity.setPositionSpeed(list);
	}

	@Override
	public synchronized void destroy() {
		detailEntity = null;
		detailDomain = null;
		// countTime is reset only when a timer existed, while isPauseCountTime is cleared either
		// way.
		if(timer != null){
			timer.cancel();
			timer = null;
			countTime = 0;
		}
		isPauseCountTime = false;
		LogUtil.i("SportDetailPresenterCard =" + countTime);
	}

	public Object get(String key) {
		if(!StringUtil.isValidString(key) || mCache == null)
			return null;
		
		return mCache.get(key);
	}
	
	public void clearObj(String key) {
		if(mCache == null){
			return;
		}
		
		if(!StringUtil.isValidString(key)){
			return;
		}
		
		mCache.remove(key);
	}

	public void set(String key, Object value) {
		if(mCache == null)
			mCache = new HashMap<>();
		
		// The map is created before the checks, so a rejected call still leaves an empty cache; a
		// null value or an invalid key is ignored and does not remove an entry.
		if(!StringUtil.isValidString(key) || value == null)
			return;
		
		mCache.put(key, value);
	}
}
