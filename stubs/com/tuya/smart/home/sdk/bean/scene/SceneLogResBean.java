// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.ArrayList;
import java.util.List;

/** One page of scene runs. */
public class SceneLogResBean {
    private List<SceneLog> datas = new ArrayList<>();

    public List<SceneLog> getDatas() { return datas; }
    public void setDatas(List<SceneLog> datas) { this.datas = datas; }

    public static class SceneLog {
        private String eventId;
        private String ruleId;
        private String ruleName;
        private int sceneType;
        private int execResult;
        private long execTime;

        public String getEventId() { return eventId; }
        public void setEventId(String eventId) { this.eventId = eventId; }
        public String getRuleId() { return ruleId; }
        public void setRuleId(String ruleId) { this.ruleId = ruleId; }
        public String getRuleName() { return ruleName; }
        public void setRuleName(String ruleName) { this.ruleName = ruleName; }
        public int getSceneType() { return sceneType; }
        public void setSceneType(int sceneType) { this.sceneType = sceneType; }
        public int getExecResult() { return execResult; }
        public void setExecResult(int execResult) { this.execResult = execResult; }
        public long getExecTime() { return execTime; }
        public void setExecTime(long execTime) { this.execTime = execTime; }
    }
}
