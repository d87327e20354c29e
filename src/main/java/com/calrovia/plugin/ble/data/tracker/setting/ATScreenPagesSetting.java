/*
 * Holds a list of screen page numbers and a page type, and encodes them as a command packet with
 * command byte 0x7E; setPageType must be called before encodeCmdBytes for the type flag to apply.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;

import java.util.List;

/**
 * 屏幕页面设置
 */
public class ATScreenPagesSetting extends LSDeviceSyncSetting
{

    @Override
    public String toString() {
        return "ATScreenPagesSetting{" +
                "pageType=" + pageType +
                ", pages=" + pages +
                ", cmd=" + cmd +
                ", deviceModel='" + deviceModel + '\'' +
                '}';
    }

    private int pageType;

    private List<Integer> pages;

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

    private ATScreenPagesSetting(){

    }
    public ATScreenPagesSetting( List<Integer> p){
       this.pages = p;

    }

    @Override
    public int getCmd() {
        return 0x7E;
    }


    @Override
    public byte[] encodeCmdBytes() {
        int size=0;
        if(pages!=null&&pages.size()>0){
        byte[] paramBytes=null;

        size= pages.size();
            // The packet is the command byte, a count byte, then one byte per page.
            paramBytes = new byte[size + 2];
            byte cmd = (byte) getCmd();
            byte  bt1 =(byte) size;

            // 最高位标记页面类型
            if(pageType==1){
                // With pageType 1, three pages give a count byte of 0x80|0x03 = 0x83.
                bt1 =(byte) (0x80|bt1);
            }
            byte[] temp = new byte[size];
            for (int i = 0; i < size; i++) {
                // Each page number keeps only its low 8 bits.
                temp[i] = (byte) pages.get(i).intValue();
            }

        paramBytes[0]=cmd;
        paramBytes[1]=bt1;
       System.arraycopy(temp,0,paramBytes,2,size);

        return paramBytes;
        }
        // A null or empty page list produces null instead of a packet.
        return null;
    }
}
