/*
 * Groups two nested interfaces meant for NFC constants; both declare no members.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit.constants;

public class NfcConstants {

    public interface WhiteDoor {



    }

    /**
     * 卡类型
     */
    public interface CardType {

    }
}
