/*
 * Carries the account SDK settings, built through the nested Builder, whose values the private
 * constructor copies one by one into matching public fields. The builder offers chained setters
 * only for exp, country and env. Extension, statistics, fromOp and useHeytapAccount are public
 * builder fields assigned directly. A built config stays mutable because every field is public.
 */
package com.heytap.msp.sdk.account;

import com.heytap.service.accountsdk.IStatistics;

/**
 * 账号SDK配置
 */
public class AccountConfig {
    public AccountExtension extension;
    public boolean isExp;
    public String country;
    public int env;
    public IStatistics statistics;
    public boolean isFromOp;
    public boolean useHeytapAccount;


    /**
     * Private, so build is the only way to create a config. Later builder changes do not reach
     * configs already built, though reference fields such as statistics share the same object.
     */
    private AccountConfig(Builder builder) {
        isExp = builder.exp;
        country = builder.country;
        env = builder.env;
        statistics = builder.statistics;
        isFromOp = builder.fromOp;
        useHeytapAccount = builder.useHeytapAccount;
        extension = builder.extension;

    }

    public static class Builder {
        public AccountExtension extension;
        public boolean exp;
        public String country;
        public int env;
        public IStatistics statistics;
        public boolean fromOp;

        public boolean useHeytapAccount;


        /**
         * 设置isExp
         */
        public Builder setExp(boolean isExp) {
            this.exp = isExp;
            return this;
        }

        /**
         * 设置国家
         */
        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        /**
         * 设置环境
         */
        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        /**
         * 构建AccountConfig
         */
        public AccountConfig build() {
            return new AccountConfig(this);
        }
    }

    /**
     * Extension is left out of this string.
     */
    @Override
    public String toString() {
        return "AccountConfig{" +
                "isExp=" + isExp +
                ", country='" + country + '\'' +
                ", env=" + env +
                ", statistics=" + statistics +
                ", isFromOp=" + isFromOp +
                ", useHeytapAccount=" + useHeytapAccount +
                '}';
    }
}
