/*
 * Holds one scene run as read from the scene log, with plain getters and setters and no checks on
 * the values. isExecSucc maps the numeric execResult onto a single yes/no answer.
 */
package com.lanmenix.aiot.contract.common.scene;

/**
 * One run of a scene: execResult 1 is full success, 2 partial success, anything else failure.
 */
public class RlSceneLogBean {
    private String eventId;
    private String ruleId;
    private String ruleName;
    private int sceneType;
    /**
     * Any int is accepted here; only isExecSucc reads a meaning into it.
     */
    private int execResult;
    private long execTime;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getExecResult() {
        return execResult;
    }

    public void setExecResult(int execResult) {
        this.execResult = execResult;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    /**
     * Only full success counts. A partial run (execResult 2) returns false, just like a failure
     * such as execResult 0.
     */
    public boolean isExecSucc() {
        return execResult == 1;
    }
}
