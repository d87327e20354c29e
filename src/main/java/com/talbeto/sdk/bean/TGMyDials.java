/*
 * Holds a list of dial entries, each with an id and an int flag. Bit 0 of the flag marks a dial as
 * deletable and bit 1 marks it as the current dial. The boolean getters and setters read or change
 * only their own bit and leave the other bits of flag as they were.
 */
package com.talbeto.sdk.bean;

import java.util.List;

public class TGMyDials {
    private List<ItemBean> items;

    public TGMyDials() {
    }

    public TGMyDials(List<ItemBean> items) {
        this.items = items;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    public static class ItemBean {
        private int dialId;
        private int flag;

        public int getDialId() {
            return dialId;
        }

        public int getFlag() {
            return flag;
        }

        /**
         * For example, flag 3 returns true here and in isCurrentDial, while flag 2 returns false
         * here.
         */
        public boolean isCanDelete() {
            return (flag & 1) == 1;
        }

        public boolean isCurrentDial() {
            return (flag & 2) == 2;
        }

        public void setCanDelete(boolean canDelete) {
            // With flag 3, setCanDelete(false) clears bit 0 through flag & ~1, which leaves 2.
            flag = canDelete ? (flag | 1) : (flag & (~1));
        }

        public void setCurrentDial(boolean currentDial) {
            flag = currentDial ? (flag | 2) : (flag & (~2));
        }

        public void setDialId(int dialId) {
            this.dialId = dialId;
        }

        /**
         * This overwrites every bit at once, including both bits used by the boolean accessors.
         */
        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
