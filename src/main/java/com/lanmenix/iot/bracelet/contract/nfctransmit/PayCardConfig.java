package com.lanmenix.iot.bracelet.contract.nfctransmit;

import java.io.Serializable;

/**
 * One wallet pay card as the phone lists it for the watch (PayCardConfigList carries them in a
 * config; the vendor's NFC transmit turns each into its own card record). Status and type come
 * as the wallet's strings.
 */
public class PayCardConfig implements Serializable {
    private String aid;
    private String bizId;
    private String displayName;
    private String lastDigest;
    private String cardStatus;
    private String cardType;
    private boolean defaultCard;
    private String appCode;
    private Long acctAmount;

    public String getAid() {
        return aid;
    }

    public String getBizId() {
        return bizId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLastDigest() {
        return lastDigest;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getCardType() {
        return cardType;
    }

    public boolean isDefaultCard() {
        return defaultCard;
    }

    public String getAppCode() {
        return appCode;
    }

    public Long getAcctAmount() {
        return acctAmount;
    }
}
