/*
 * Holds the result of one card read: identifying strings, two flags, a type code and a list of
 * sectors. Each SectorItem has its own number and encrypted flag, so the card-level flags and the
 * per-sector ones are set independently and nothing here keeps them consistent.
 */
package com.talbeto.sdk.bean;

import java.util.List;

/**
 * A card read by the watch: UID, SAK, ATQA, encrypted and CPU flags, type and its sectors.
 */
public class TGNFCReadCard {

    /**
     * UID, SAK and ATQA are kept as strings exactly as given; nothing checks they are hex or of a
     * given length.
     */
    private String id;
    private String sak;
    private String atqa;
    private boolean encrypt;
    private boolean cpu;
    private int type;
    /**
     * Null until set; list order need not follow SectorItem index.
     */
    private List<SectorItem> sectors;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSak() {
        return sak;
    }

    public void setSak(String sak) {
        this.sak = sak;
    }

    public String getAtqa() {
        return atqa;
    }

    public void setAtqa(String atqa) {
        this.atqa = atqa;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isCpu() {
        return cpu;
    }

    public void setCpu(boolean cpu) {
        this.cpu = cpu;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SectorItem> getSectors() {
        return sectors;
    }

    public void setSectors(List<SectorItem> sectors) {
        this.sectors = sectors;
    }

    /**
     * One sector: number, encrypted flag and its blocks as hex.
     */
    public static class SectorItem {

        /**
         * Set independently of the sector's position in the list; duplicate numbers are not
         * rejected.
         */
        private int index;
        private boolean encrypt;
        private String blockInfo;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isEncrypt() {
            return encrypt;
        }

        public void setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
        }

        public String getBlockInfo() {
            return blockInfo;
        }

        public void setBlockInfo(String blockInfo) {
            this.blockInfo = blockInfo;
        }
    }
}
