/*
 * Holds the response from a successful service-provider learning round: an int status code and a
 * nested Module. The Module carries the recommended remote, key, brand, device type, compressed
 * pulse and data map JSON. Accessors only get and set the public fields. module stays null until
 * it is set, regardless of code.
 */
package com.tuya.smart.optimus.infrared.bean;

/**
 * sp发送学习时，最后一次学习成功后后台返回的学习的json
 */
public class LastSpMatchBean {
    /**
     * Status code of the response; the class itself assigns no meaning to its values.
     */
    public int code;
    /**
     * Null until assigned, with no link to code enforced.
     */
    public Module module;

    public int getCode() {
        return code;
    }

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
     * Identical field for field to LastMatchBean.Module yet a distinct type, so instances cannot
     * be assigned across the two wrappers without copying.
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
         * The JSON is kept as an opaque string and never parsed here.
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

        /**
         * recommendKeyId, recommendKey and recommendKeyName are set separately, so the bean does
         * not guarantee they describe the same key.
         */
        public int getRecommendKeyId() {
            return recommendKeyId;
        }

        public String getRecommendKeyName() {
            return recommendKeyName;
        }

        public int getRecommendRemoteId() {
            return recommendRemoteId;
        }

        /**
         * remoteCode is a String, unlike the int recommendRemoteId, so the two are not
         * interchangeable.
         */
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
