/*
 * Wraps the result of a final match as an int code plus a nested Module holding the recommended
 * remote, key, brand, device type and compressed pulse. Both levels are plain public fields with
 * pass-through accessors and no checks. Nothing ties module's presence to the value of code, so
 * callers should null-check module whatever code holds.
 */
package com.tuya.smart.optimus.infrared.bean;

/**
 * 用于最后一个咪头匹配成功返回的数据
 */
public class LastMatchBean {
    /**
     * 当前消息返回的success标志
     */
    public int code;

    /**
     * 当前消息返回的json
     */
    public Module module;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored Module reference itself, so changes made through it alter this bean's
     * nested data.
     */
    public Module getModule() {
        return module;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    /**
     * A static nested type, so a Module can exist without an enclosing LastMatchBean. It has the
     * same fields as LastSpMatchBean.Module but is a separate class, so values must be copied
     * field by field between the two.
     */
    public static class Module {
        /**
         * 品牌id
         */
        public int brandId;
        /**
         * 压缩码
         */
        public String compressPulse;
        /**
         * 咪头数据
         */
        public String dataMapJSON;
        /**
         * 设备类型id
         */
        public int devTypeId;
        /**
         * 推荐的key
         */
        public String recommendKey;
        /**
         * 推荐的key的id
         */
        public int recommendKeyId;
        /**
         * 推荐的key名称
         */
        public String recommendKeyName;
        /**
         * 推荐的遥控器id
         */
        public int recommendRemoteId;
        /**
         * 遥控器的码，学习遥控时遥控的id
         */
        public String remoteCode;
        /**
         * 厂商名称
         */
        public String vender;

        public int getBrandId() {
            return brandId;
        }

        public String getCompressPulse() {
            return compressPulse;
        }

        /**
         * Returns the JSON text exactly as stored; nothing here parses or validates it.
         */
        public String getDataMapJSON() {
            return dataMapJSON;
        }

        public int getDevTypeId() {
            return devTypeId;
        }

        public String getRecommendKey() {
            return recommendKey;
        }

        public int getRecommendKeyId() {
            return recommendKeyId;
        }

        public String getRecommendKeyName() {
            return recommendKeyName;
        }

        /**
         * recommendRemoteId is an int while remoteCode is a String, so these identifiers are held
         * in different forms and neither is derived from the other.
         */
        public int getRecommendRemoteId() {
            return recommendRemoteId;
        }

        public String getRemoteCode() {
            return remoteCode;
        }

        public String getVender() {
            return vender;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public void setCompressPulse(String compressPulse) {
            this.compressPulse = compressPulse;
        }

        public void setDataMapJSON(String dataMapJSON) {
            this.dataMapJSON = dataMapJSON;
        }

        public void setDevTypeId(int devTypeId) {
            this.devTypeId = devTypeId;
        }

        public void setRecommendKey(String recommendKey) {
            this.recommendKey = recommendKey;
        }

        public void setRecommendKeyId(int recommendKeyId) {
            this.recommendKeyId = recommendKeyId;
        }

        public void setRecommendKeyName(String recommendKeyName) {
            this.recommendKeyName = recommendKeyName;
        }

        public void setRecommendRemoteId(int recommendRemoteId) {
            this.recommendRemoteId = recommendRemoteId;
        }

        public void setRemoteCode(String remoteCode) {
            this.remoteCode = remoteCode;
        }

        public void setVender(String vender) {
            this.vender = vender;
        }
    }
}
