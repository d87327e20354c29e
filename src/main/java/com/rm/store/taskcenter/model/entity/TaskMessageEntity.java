package com.rm.store.taskcenter.model.entity;

import java.util.List;

public class TaskMessageEntity {
    // 任务id（weekTaskId、integralDivideId）
    public String id = "";
    // 任务项id
    public String flowId = "";
    // 1 商品任务；2 签到任务；3 每日任务；4 分享任务；5.出借积分25  6.邮箱回址积分25 7. 数字账户注册积分50 ; 8:第一次授权位置信息 9:第一次授权语音信息 10:第一次授权通知栏 11:会员注册 12:第一次签到 13:第一次使用云备份 14:第一次绑定邮箱
    public String resource = "";
    // 任务预计完成的积分数
    public String integral = "0";
    // 任务已完成积分，单价×已完成的次数
    public String completionTimes = "0";
    // 任务名称
    public String taskName = "";
    // 任务图
    public String taskImage = "";
    // 任务描述
    public String taskDesc = "";
    // 任务类型:0-阅读 1-分享 2-评论 3-购买 4-直播预告 5-直播
    public int actvityBaseTaskType;
    // 任务类型 1手机端商城 2 小程序商城; resource为17、18、19、20是需要taskType字段，17为24h在线，18为发表评论，19为围观视频发表评论，20为围观图文发表评论.
    public int taskType;
    // 任务流水状态（0-初始化，1-完成，2-取消）
    public int flowStatus;
    // 任务流水类型（action_activity_flow.type 1直播 2回放,只有actvityBaseTaskType为4时才有该字段）
    public int flowType;
    // 浏览任务类型（1浏览商品 2浏览品牌 3浏览频道 4其他）,只有resource为22时才有该字段
    public int browseType;
    // 筛选出未完成任务的流水id
    public List<Long> flowIdList;

    // 仅限resource为14/15/16时，存在这个字段
    public List<String> spuIdList;

    /**
     * True only when there is exactly one spuId. A null list, an empty list or several ids all
     * give false.
     */
    public boolean isOnlySpu() {
        return spuIdList != null && spuIdList.size() == 1;
    }

    /**
     * Returns "" for a null or empty list, otherwise the first spuId.
     */
    public String getFirstSpu() {

        return spuIdList == null || spuIdList.size() == 0 ? "" : spuIdList.get(0);
    }
}
