/*
 * Holds link parameters as four independent ints, each 0 until set, with no unit conversion or
 * range check.
 */
package com.talbeto.sdk.bean;

/**
 * Link parameters the watch reports: MTUs, data length and PHY speed.
 */
public class TGMtuInfo {

    /**
     * Send and receive MTU are separate fields; nothing here takes their minimum or checks them
     * against dleLength.
     */
    private int txMtu;
    private int rxMtu;
    private int dleLength;
    private int phySpeed;

    public int getTxMtu() {
        return txMtu;
    }

    public void setTxMtu(int txMtu) {
        this.txMtu = txMtu;
    }

    public int getRxMtu() {
        return rxMtu;
    }

    public void setRxMtu(int rxMtu) {
        this.rxMtu = rxMtu;
    }

    public int getDleLength() {
        return dleLength;
    }

    public void setDleLength(int dleLength) {
        this.dleLength = dleLength;
    }

    public int getPhySpeed() {
        return phySpeed;
    }

    public void setPhySpeed(int phySpeed) {
        this.phySpeed = phySpeed;
    }
}
