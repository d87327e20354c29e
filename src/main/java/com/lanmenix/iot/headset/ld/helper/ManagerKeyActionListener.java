/*
 * Receives battery, game mode, key action, agent side and partner presence results forwarded from
 * LDHeadSetManager's MMI callbacks.
 */
package com.lanmenix.iot.headset.ld.helper;

//该接口只实现了 耳机管理类 实现的 连接状态回调之外的掉调方法的回调
public interface ManagerKeyActionListener {

    /**
     * level arrives unsigned, from 0 to 255.
     */
    void onBattery(byte status, int level);

    void onGameModeState(byte gameModeOnOff);

    void onKeyActionStatus(byte role, boolean agentOp);

    void onKeyActionGet(byte status, byte[] action);

    void onAgentRight(boolean left);

    void onPartnerExisting(boolean is_partner_existing);

    void onGameModeChanged(boolean enable);
}
