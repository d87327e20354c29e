package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGNFCCardInfo;
import com.talbeto.sdk.bean.TGNFCOpenChannel;
import com.talbeto.sdk.bean.TGNFCReadCard;
import com.talbeto.sdk.bean.TGNFCResult;
import com.talbeto.sdk.bean.TGNFCRfParam;

import java.util.List;

/**
 * nfc数据管理
 */
public interface TGNFCManager {

    /**
     * 增加IC卡信息（参照GP标准）
     *
     * @param info ic卡信息
     */
    TGCommand<TGNFCResult> addCard(TGNFCCardInfo info);

    /**
     * 删除IC卡信息
     *
     * @param iccid ic卡id
     */
    TGCommand<TGNFCResult>  deleteCard(String iccid);

    /**
     * 设置默认IC卡
     *
     * @param iccid ic卡id
     */
    TGCommand<TGNFCResult> setDefaultCard(String iccid);


    /**
     * 同步IC卡(一条条的同步)
     *
     * @param cards ic卡集合
     */
    TGCommand<TGNFCResult> syncCards(List<TGNFCCardInfo> cards);

    /**
     * 打开通道
     *
     * @param channel 通道信息
     */
    TGCommand<TGNFCResult> openChannel(TGNFCOpenChannel channel);

    /**
     * 发送APDU指令
     *
     * @param id id
     * @param apdu apdu指令
     */
    TGCommand<TGNFCResult> sendApdu(String id, byte[] apdu);

    /**
     * 关闭当前通道
     *
     */
    TGCommand<TGNFCResult> closeChannel();

    /**
     * 读取CPLC
     *
     */
    TGCommand<TGNFCResult> getCplc();


    /**
     * NFC进入读卡
     *
     */
    TGCommand<TGNFCReadCard> inReadMode();

    /**
     * RF参数同步 设置RF参数值
     *
     * @param nfcRfParams rf参数
     */
    TGCommand<TGNFCResult> setRFParam(List<TGNFCRfParam> nfcRfParams);

    /**
     * RF参数获取 type 0-device(默认); 1-user;
     *
     * @param type 设备或者用户
     */
    TGCommand<TGNFCRfParam> getRFParam(int type);



}
