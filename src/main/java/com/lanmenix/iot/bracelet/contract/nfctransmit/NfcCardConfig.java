package com.lanmenix.iot.bracelet.contract.nfctransmit;

import com.lanmenix.iot.common.config.IConfig;

/**
 * A wallet card the phone asks the watch to add or remove (it travels in a ParcelableConfig);
 * the vendor's NFC transmit turns it into its own card record. Status comes as the wallet's string.
 */
public class NfcCardConfig implements IConfig {
    private String aid;
    private String cardName;
    private String cardNo;
    private String status;
    private boolean isDefault;
    private String appCode;

    public String getAid() {
        return aid;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getStatus() {
        return status;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getAppCode() {
        return appCode;
    }
}
