/*
 * Decodes a list of watch menu pages from a received payload and sorts the pages into two lists by
 * the high bit of each byte. The constructor does all the work. The encode, count and command
 * overrides return an empty array or zero.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import com.calrovia.plugin.ble.data.tracker.setting.ATWatchPage;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ATMenuPage extends ATConfigItem {
    /**
     * 1 for config type 0x31, otherwise 0
     */
    private int pageType;
    private List<Integer> pages;
    private int count;
    private List<Integer> supportPages;

    public List<Integer> getSupportPages() {
        return supportPages;
    }

    public void setSupportPages(List<Integer> supportPages) {
        this.supportPages = supportPages;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public List<Integer> getPages() {
        return pages;
    }

    public void setPages(List<Integer> pages) {
        this.pages = pages;
    }

    @Override
    public String toString() {
        return "ATMenuPage{" +
                ", pageType=" + pageType +
                ", pages=" + pages +
                ", count=" + count +
                ", supportPages=" + supportPages +
                '}';
    }

    public ATMenuPage(byte[] values, int cmd) {
        // type is set before the null check, so an empty payload still keeps the command.
        this.type = cmd;
        if (values == null || values.length <= 0) {
            return;
        }
        try {
            System.err.println("ATMenuPage >> " + ByteUtils.byte2hex(values));

            ByteBuffer buffer = ByteBuffer.wrap(values).order(ByteOrder.BIG_ENDIAN);
            pageType = 0;
            if (type == 0x31) {
                pageType = 1;
            }
            pages = new ArrayList<>();
            supportPages = new ArrayList<>();
            int length = values.length;
            // count equals the number of payload bytes, which is the total number of entries
            // across both lists.
            count = length;
            do {
                int val = ByteUtils.toUnsignedInt(buffer.get());
                // The low seven bits give the page id; 0x7F is replaced by
                // ATWatchPage.TodayOverview's command, so a byte 0xFF puts that command into
                // supportPages.
                int temp = val & 0X7F;
                if (temp == 0x7F) {
                    temp = ATWatchPage.TodayOverview.getCommand();
                }
                if (isSupportItem(val)) {
                    supportPages.add(temp);
                } else {
                    pages.add(temp);
                }
            } while (--length > 0);

            // When fewer bytes had the high bit set than not, the supported ids are appended to
            // pages and supportPages is emptied; bytes 81 02 03 give supportPages [1] and pages
            // [2, 3], and end as pages [2, 3, 1].
            if (supportPages.size() < pages.size()) {
                for (int d : supportPages) {
                    pages.add(d);
                }
                supportPages = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A set high bit (0x80) sends the entry to supportPages.
     */
    private boolean isSupportItem(int value) {
        return (value & 0X80) == 0X80;
    }

    @Override
    public int countOfItem() {
        return 0;
    }

    @Override
    public byte[] encodeCmdBytes() {
        return new byte[0];
    }

    @Override
    public int getCmd() {
        return 0;
    }
}
