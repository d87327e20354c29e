package com.rm.store.common.entity;

/**
 * IM 用户账户
 */
public class ImUserAccount {
    /**
     * Empty defaults keep userId and userSig non-null until they are filled.
     */
    public String userId = "";// 用户ID
    public String userSig = ""; // 用户签名
    public long expireTime; // 过期时间
    public boolean anonymous; // 是否是匿名用户
}
