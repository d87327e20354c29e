/*
 * Gives each kind of rendered image a fixed pixel width and height and a text size, with Other as
 * the default; the values are public, final and set only by the constructor.
 */
package com.calrovia.plugin.ble.data.tracker;

public enum ATImageSize {
    /** 来电提醒图片，联系人名字 */
    IncomingCall(288, 128 , 30) ,
    /** 天气，文字内容 */
    WeatherInfo(320 ,32, 29) ,
    /** 音乐，歌词 */
    MusicInfo(1000, 28, 26) ,
    /** 物联网，设备描述 */
    IotDevice(120, 120, 30) ,
    /** 默认值 */
    Other(288, 440, 30) ;

    /** 图片强制像素大小 ***/
    public final int width,  height;
    /** 图的文字大小 ***/
    public final int textSize;

    ATImageSize(int paramWidth , int paramHeight , int paramTextSize){
        this.width=paramWidth;
        this.height = paramHeight;
        this.textSize = paramTextSize;
    }
}
