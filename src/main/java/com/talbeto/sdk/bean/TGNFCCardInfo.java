/*
 * Holds one wallet card as strings, int codes and an image byte array, each set independently
 * through accessors with no validation.
 */
package com.talbeto.sdk.bean;

/**
 * A card written to the watch's wallet: applet id, name, number, status, type, default flag, image, amount, app code.
 */
public class TGNFCCardInfo {

    /**
     * cardAid, cardName and cardNo are stored exactly as given; no format or length check is made.
     */
    private String cardAid;
    private String cardName;
    private String cardNo;
    private int cardStatus;
    private int cardType;
    /**
     * An int rather than a boolean, so any value is accepted; the class assigns no meaning to any
     * value.
     */
    private int cardDefault;
    /**
     * The byte array is kept by reference: later edits to the array passed in also change this
     * card, and it is null until set.
     */
    private byte[] image;
    /**
     * A plain int with no unit fixed here, so any scaling is up to the code that reads it.
     */
    private int amount;
    private String appCode;

    public String getCardAid() {
        return cardAid;
    }

    public void setCardAid(String cardAid) {
        this.cardAid = cardAid;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardDefault() {
        return cardDefault;
    }

    public void setCardDefault(int cardDefault) {
        this.cardDefault = cardDefault;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
