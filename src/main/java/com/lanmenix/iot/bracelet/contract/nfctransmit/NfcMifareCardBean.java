package com.lanmenix.iot.bracelet.contract.nfctransmit;

import android.util.SparseArray;

import com.lanmenix.iot.common.model.IData;

/**
 * A card the watch read in reader mode (an access card to copy): its id, SAK and ATQA, whether it
 * is encrypted or a CPU card, its type and its sectors by index (the sectors stay in this process:
 * SparseArray does not serialize).
 */
public class NfcMifareCardBean implements IData {
    private String id;
    private String sak;
    private String atqa;
    private boolean encrypt;
    private boolean cpuCard;
    private int type;
    private int sectorCount;
    private transient SparseArray<SectorInfo> sectorInfos;

    public void setId(String id) {
        this.id = id;
    }

    public void setSak(String sak) {
        this.sak = sak;
    }

    public void setAtqa(String atqa) {
        this.atqa = atqa;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setCpuCard(boolean cpuCard) {
        this.cpuCard = cpuCard;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSectorCount(int sectorCount) {
        this.sectorCount = sectorCount;
    }

    public void setSectorInfos(SparseArray<SectorInfo> sectorInfos) {
        this.sectorInfos = sectorInfos;
    }
}
