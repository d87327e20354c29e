/*
 * Holds a jump target and lazily folds staticExtra and the separate parameter fields into the
 * single extra string, which every getter then reads back as JSON. Each getter first runs
 * mergeStaticExtra and then mergeParam. Two flags make each merge run at most once per instance.
 * Both merges overwrite extra, so the raw value set by the caller cannot be read back afterwards.
 * An extra that contains no "{" is treated as a bare defaultSkuId rather than as JSON.
 */
package com.rm.store.common.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.widget.cycleview.CycleEntity;

/**
 * 通用跳转实体
 */
public class RmStoreCommonJumpEntity extends CycleEntity {
    public String redirectType = "";
    public String resource = "";
    public String extra = "";
    /**
     * Read only by mergeStaticExtra, where its keys are copied into extra.
     */
    public String staticExtra = ""; // 静态参数，只用来合并
    public String defaultSkuId = "";
    public String eventCode = "";
    public String eventType;
    public String pageId;
    public String liveBaseId;
    // 是否已经合并了静态参数
    public boolean extraIsMergeStaticExtra;
    /**
     * Set once mergeParam has run or found nothing to add; while it is false, every getter
     * triggers mergeParam again.
     */
    public boolean extraIsMergeParam;

    /**
     * 合并静态参数
     */
    private void mergeStaticExtra() {
        if (extraIsMergeStaticExtra) {
            return;
        }
        // When both are set they are combined as JSON objects, and putAll runs last, so keys from
        // staticExtra overwrite the same keys from extra. Example: extra "123" and staticExtra
        // {"eventCode":"E1"} give {"defaultSkuId":"123","eventCode":"E1"}.
        if (!TextUtils.isEmpty(extra) && !TextUtils.isEmpty(staticExtra)) {
            JSONObject extraObject;
            if (extra.contains("{")) {
                extraObject = JSONObject.parseObject(this.extra);

            } else {
                extraObject = new JSONObject();
                extraObject.put("defaultSkuId", extra);
            }
            JSONObject staticExtraObject;
            if (staticExtra.contains("{")) {
                staticExtraObject = JSONObject.parseObject(this.staticExtra);
            } else {
                staticExtraObject = new JSONObject();
                staticExtraObject.put("defaultSkuId", staticExtra);
            }
            extraObject.putAll(staticExtraObject.getInnerMap());
            extra = extraObject.toString();
        } else if (TextUtils.isEmpty(extra)) {
            extra = staticExtra;
        }
        extraIsMergeStaticExtra = true;
    }

    /**
     * 合并参数
     */
    public void mergeParam() {
        if (extraIsMergeParam) {
            return;
        }
        // With all five fields empty nothing is rebuilt, so a bare sku string in extra stays bare
        // and getDefaultSkuId returns it directly.
        if (TextUtils.isEmpty(defaultSkuId) && TextUtils.isEmpty(eventCode) && TextUtils.isEmpty(eventType) &&
                TextUtils.isEmpty(pageId) && TextUtils.isEmpty(liveBaseId)) {
            extraIsMergeParam = true;
            return;
        }

        JSONObject extraObject;
        // A bare string becomes {"defaultSkuId": value} so that the fields below can be added next
        // to it.
        if (extra.contains("{")) {
            extraObject = JSONObject.parseObject(this.extra);

        } else {
            extraObject = new JSONObject();
            if (!TextUtils.isEmpty(extra)) {
                extraObject.put("defaultSkuId", extra);
            }

        }
        // Non-empty fields replace same-named keys already in extra. If mergeParam is called
        // directly before any getter, the static merge still runs later, and its keys then win
        // over these fields.
        if (!TextUtils.isEmpty(defaultSkuId)) {
            extraObject.put("defaultSkuId", defaultSkuId);
        }
        if (!TextUtils.isEmpty(eventCode)) {
            extraObject.put("eventCode", eventCode);
        }
        if (!TextUtils.isEmpty(eventType)) {
            extraObject.put("eventType", eventType);
        }
        if (!TextUtils.isEmpty(pageId)) {
            extraObject.put("pageId", pageId);
        }
        if (!TextUtils.isEmpty(liveBaseId)) {
            extraObject.put("liveBaseId", liveBaseId);
        }
        extra = extraObject.toString();
        extraIsMergeParam = true;
    }

    /**
     * 获取合并后的extra
     */
    public String getExtra() {
        if (!extraIsMergeStaticExtra) {
            mergeStaticExtra();
        }
        if (!extraIsMergeParam) {
            mergeParam();
        }
        return extra;
    }

    /**
     * 获取默认的规格id
     */
    public String getDefaultSkuId() {
        if (!extraIsMergeStaticExtra) {
            mergeStaticExtra();
        }
        if (!extraIsMergeParam) {
            mergeParam();
        }
        // JSON yields its defaultSkuId key, or null when that key is absent; a non-JSON extra is
        // itself the sku id. Example: extra "123" with eventCode "E1" is turned into JSON by
        // mergeParam, and this still returns "123".
        if (!TextUtils.isEmpty(extra) && extra.contains("{")) {
            JSONObject extraObject = JSONObject.parseObject(extra);
            return extraObject.getString("defaultSkuId");
        } else {
            return extra;
        }
    }

    /**
     * 获取活动编码
     */
    public String getEventCode() {
        if (!extraIsMergeStaticExtra) {
            mergeStaticExtra();
        }
        if (!extraIsMergeParam) {
            mergeParam();
        }
        if (extra != null && extra.contains("{")) {
            JSONObject extraObject = JSONObject.parseObject(this.extra);
            return extraObject.getString("eventCode");
        } else {
            return "";
        }
    }

    /**
     * 活动类型
     */
    public int getEventType() {
        if (!extraIsMergeStaticExtra) {
            mergeStaticExtra();
        }
        if (!extraIsMergeParam) {
            mergeParam();
        }
        if (extra != null && extra.contains("{")) {
            JSONObject extraObject = JSONObject.parseObject(this.extra);
            // getIntValue gives 0 for a missing key, which matches the non-JSON branch.
            return extraObject.getIntValue("eventType");
        } else {
            return 0;
        }
    }

    /**
     * pageId
     */
    public String getPageId() {
        if (!extraIsMergeStaticExtra) {
            mergeStaticExtra();
        }
        if (!extraIsMergeParam) {
            mergeParam();
        }
        if (extra != null && extra.contains("{")) {
            JSONObject extraObject = JSONObject.parseObject(this.extra);
            return extraObject.getString("pageId");
        } else {
            return "";
        }
    }

    /**
     * 获取直播ID
     */
    public String getLiveBaseId() {
        if (!extraIsMergeStaticExtra) {
            mergeStaticExtra();
        }
        if (!extraIsMergeParam) {
            mergeParam();
        }
        if (extra != null && extra.contains("{")) {
            JSONObject extraObject = JSONObject.parseObject(this.extra);
            return extraObject.getString("liveBaseId");
        } else {
            return "";
        }
    }
}
