/*
 * Serializable remote key set for one remote id: a head string, a single-air flag, a device type
 * id and a list of RlPulseBean entries. getPulseByKey and getPulseByKeyContains scan keyCodeList
 * for an exact key. getMatchList and testPrint use regex find through isMatcher. keyCodeList must
 * be set before any lookup, and every entry needs a non-null key.
 */
package com.lanmenix.aiot.contract.accontroller.bean;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RlRemoteKeyBean implements Serializable{

    private String head;
    private boolean isSingleAir;
    private int remoteId;
    private List<RlPulseBean> keyCodeList;
    private int devTypeId;


    public void setHead(String head) {
        this.head = head;
    }

    public String getHead() {
        return head;
    }

    public void setIsSingleAir(boolean isSingleAir) {
        this.isSingleAir = isSingleAir;
    }

    public boolean getIsSingleAir() {
        return isSingleAir;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public List<RlPulseBean> getKeyCodeList() {
        return keyCodeList;
    }

    public void setKeyCodeList(List<RlPulseBean> keyCodeList) {
        this.keyCodeList = keyCodeList;
    }

    public int getDevTypeId() {
        return devTypeId;
    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }


    /*
     * NOTE: reverse find value of dp
     */
    public RlPulseBean getPulseByKey(String key) {
        // Because the scan runs backwards, the later entry wins when two entries share a key.
        // Returns null when no entry matches.
        for (int i = keyCodeList.size() - 1; i >= 0; --i) {
            RlPulseBean pulseBean = keyCodeList.get(i);
            String pKey = pulseBean.getKey();
            if (pKey.equals(key)) {
                return pulseBean;
            }
        }
        return null;
    }


    /*
    *
    * return whether key is contained in dp keys
    * */
    public boolean getPulseByKeyContains(String key) {
        // A forward scan that stops at the first hit; the result equals getPulseByKey(key) !=
        // null.
        int size = keyCodeList.size();
        for (int i = 0; i < size; ++i) {
            RlPulseBean pulseBean = keyCodeList.get(i);
            String pKey = pulseBean.getKey();
            if (pKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works on the dps argument, not keyCodeList. key is a regex, and find matches anywhere in the
     * string, so "T2[0-9]" picks "M1_T24_S0".
     */
    public List<RlPulseBean> getMatchList(List<RlPulseBean> dps, String key) {
        List<RlPulseBean> result = new ArrayList<>();
        int size = dps.size();
        for (int i = 0; i < size; ++i) {
            RlPulseBean pulseBean = dps.get(i);
            String pKey = pulseBean.getKey();
            if (isMatcher(pKey, key)) {
                result.add(pulseBean);
            }
        }
        return result;
    }



    public void testPrint() {
        for (int i = keyCodeList.size() - 1; i >= 0; --i) {
            RlPulseBean pulseBean = keyCodeList.get(i);
            String pKey = pulseBean.getKey();
            // Logs each key that fails the pattern: M then 0-4, _T then 16 to 30, _S then 0-3. For
            // example, "M2_T31_S0" is logged and "M2_T24_S1" is not.
            if (!isMatcher(pKey, "M[0-4]_T(1[6-9]|30|2[0-9])_S[0-3]")) {
                Log.w("test", pKey + " --> id" + pulseBean.getKeyId() + " name:" + pulseBean.getKeyName());
            }
        }
    }
    public static boolean isMatcher(String inputKey, String keyReg) {
        // The pattern is compiled on every call, so a malformed keyReg throws
        // PatternSyntaxException here.
        Pattern pattern = Pattern.compile(keyReg);
        return pattern.matcher(inputKey).find();
    }

}
