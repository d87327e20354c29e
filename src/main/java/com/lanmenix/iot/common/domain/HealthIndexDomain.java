/*
 * Plain data holder for one user's health-index summary: day counts, status values for sport,
 * sleep and body, a score, a rank, and string fields for times, picture and task state. @Parcel
 * marks it for Parceler; its wrapper HealthIndexDomain$$Parcelable reads and writes the public
 * fields directly and creates instances through the no-argument constructor. The getters and
 * setters only pass values through.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

/**
 * The wrapper touches these fields by name, so renaming, adding or retyping a field means updating
 * both write and read in HealthIndexDomain$$Parcelable.
 */
@Parcel
public class HealthIndexDomain implements IData {
    //用户名
    public String userName;
    //用户ID
    public String userId;
    //用户创建时间
    public String userCreateTime;
    //总天数
    public int totalDays;
    //是否完成
    public String taskFinish;
    //运动天数
    public int sportDays;
    //运动状态
    public int sport;
    //睡眠天数
    public int sleepDays;
    //睡眠状态
    public int sleep;
    //分数
    public int score;
    //记录时间
    public String recordTime;
    //排名
    public int rank ;
    // 头像的图片
    public String img;
    // 身体天数
    public int bodyDays;
    // 身体状态
    public int body;

    /**
     * The accessors below only read or assign the matching public field, with no checks, so null
     * strings and any int value are stored as given.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserCreateTime(String userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public String getTaskFinish() {
        return taskFinish;
    }

    public void setTaskFinish(String taskFinish) {
        this.taskFinish = taskFinish;
    }

    public int getSportDays() {
        return sportDays;
    }

    public void setSportDays(int sportDays) {
        this.sportDays = sportDays;
    }

    public int getSport() {
        return sport;
    }

    public void setSport(int sport) {
        this.sport = sport;
    }

    public int getSleepDays() {
        return sleepDays;
    }

    public void setSleepDays(int sleepDays) {
        this.sleepDays = sleepDays;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getBodyDays() {
        return bodyDays;
    }

    public void setBodyDays(int bodyDays) {
        this.bodyDays = bodyDays;
    }

    public int getBody() {
        return body;
    }

    public void setBody(int body) {
        this.body = body;
    }

    /**
     * Parameters run in alphabetical order, not declaration order: body comes first and userName
     * last. A call such as new HealthIndexDomain(1, 5, ...) therefore sets body to 1 and bodyDays
     * to 5. Neighbouring int parameters such as sleep, sleepDays, sport and sportDays accept
     * swapped values without any compile error.
     */
    public HealthIndexDomain(int body, int bodyDays, String img, int rank, String recordTime,
                             int score, int sleep, int sleepDays, int sport, int sportDays,
                             String taskFinish, int totalDays, String userCreateTime, String userId,
                             String userName) {
        this.body = body;
        this.bodyDays = bodyDays;
        this.img = img;
        this.rank = rank;
        this.recordTime = recordTime;
        this.score = score;
        this.sleep = sleep;
        this.sleepDays = sleepDays;
        this.sport = sport;
        this.sportDays = sportDays;
        this.taskFinish = taskFinish;
        this.totalDays = totalDays;
        this.userCreateTime = userCreateTime;
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Required by the wrapper's read, which creates an empty instance and fills its fields
     * afterwards. Until then, int fields are 0 and string fields are null.
     */
    public HealthIndexDomain() {

    }
}
