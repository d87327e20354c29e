/*
 * Holds the chosen values for the watch face template's integer variables and writes them into the
 * XML when Variable.parse calls updateXml for each Int element. The setters turn colors, shape,
 * position style, hand mode and fill into 0/1 flags or 0-255 channel values, which updateXml
 * writes under the matching variable name.
 */
package com.calrovia.device.watchfacetool.xml.bean;

import android.graphics.Color;

import com.calrovia.device.watchfacetool.Utils.LogUtils;
import com.calrovia.device.watchfacetool.Utils.VarUtils;

import org.w3c.dom.Element;

public class AllVariableFace extends Variable {

    private int bgGreen;//背景绿
    private int bgBlue;//背景蓝
    private int bgRed;//背景红

    public int squareFrame;//背景样式1。方形框
    public int roundFrame;//背景样式2。背景画个圆形区域设置为方形样式
    public int squareScale;//背景样式3。缩放背景为方形
    public int roundScale;//背景样式4。缩放背景成圆形
    private int style1;//样式1
    private int style2;//样式2
    private int style3;//样式3
    private int style4;//样式4
    private int style5;//样式5
    private int style6;//样式6
    private int style7;//样式7
    private int step;//步数英文
    private int weater;//天气
    int clockHand;// 单色或多色时钟
    /**
     * -1 marks the text color as unset until setTextColor runs; while these are negative,
     * updateXml skips writing the text color variables.
     */
    int tvRed = -1;
    int tvGreen = -1;
    int tvBlue = -1;
    int solid;
    int hollow;

    /**
     * The name is tested against every VarUtils check in turn, and each match overwrites value, so
     * if several checks match, the last one wins. A name that matches none writes 0.
     */
    @Override
    public void updateXml(Element intElement) {
        String varibleName = intElement.getAttribute(NAME);
        int value = 0;
        //背景的属性

        if (VarUtils.enableSquareFrame(varibleName)) {
            value = squareFrame;
        }
        if (VarUtils.enableRoundFrame(varibleName)) {
            value = roundFrame;
        }
        if (VarUtils.enableSquareScale(varibleName)) {
            value = squareScale;
        }
        if (VarUtils.enableRoundScale(varibleName)) {
            value = roundScale;
        }
        if (VarUtils.bgColorGreen(varibleName)) {
            value = bgGreen;
        }
        if (VarUtils.bgColorBlue(varibleName)) {
            value = bgBlue;
        }
        if (VarUtils.bgColorRed(varibleName)) {
            value = bgRed;
        }
        if (VarUtils.style1(varibleName)) {
            value = style1;
        }
        if (VarUtils.style2(varibleName)) {
            value = style2;
        }
        if (VarUtils.style3(varibleName)) {
            value = style3;
        }
        if (VarUtils.style4(varibleName)) {
            value = style4;
        }
        if (VarUtils.style5(varibleName)) {
            value = style5;
        }
        if (VarUtils.style6(varibleName)) {
            value = style6;
        }
        if (VarUtils.style7(varibleName)) {
            value = style7;
        }
        if (VarUtils.step(varibleName)) {
            value = step;
        }
        if (VarUtils.weater(varibleName)) {
            value = weater;
        }
        if (VarUtils.clockHand(varibleName)) {
            value = clockHand;
        }
        //若单色单色 颜色时 需填写下面的色值
        boolean hit = false;
        if (VarUtils.txtColorBlue(varibleName)) {
            value = tvBlue;
            if (value >= 0) {
                hit = true;
            }
        } else {
            hit = true;
        }
        if (VarUtils.txtColorGreen(varibleName)) {
            value = tvGreen;
            hit = value >= 0;
        }
        if (VarUtils.txtColorRed(varibleName)) {
            value = tvRed;
            hit = value >= 0;
        }
//		单色时钟参数设置 会心和空心;接收值见"单色或多色时钟"属性的描述
        if (VarUtils.soild(varibleName)) {
            value = solid;
        }
        if (VarUtils.hollow(varibleName)) {
            value = hollow;
        }

        if (hit)
            intElement.setAttribute(VALUE, value + "");
        // The log line runs whether or not the attribute was written.
        LogUtils.i(TAG, "setAttribute | " + varibleName
                + "=" + value);
    }

    /**
     * Color extracts 8-bit channels from an ARGB int and drops alpha: 0xFF336699 gives red 51,
     * green 102 and blue 153.
     */
    public void setBgColor(int bgColor) {
        bgBlue = Color.blue(bgColor);
        bgGreen = Color.green(bgColor);
        bgRed = Color.red(bgColor);
    }

    /**
     * Same split as setBgColor; all three channels become 0 or more, so the text color variables
     * are written from then on.
     */
    public void setTextColor(int textColor) {
        tvBlue = Color.blue(textColor);
        tvGreen = Color.green(textColor);
        tvRed = Color.red(textColor);
    }

    /**
     * 设置背景框
     *
     * @param type  1圆 2方
     * @param scale 是 缩放
     */
    public void setShape(int type, boolean scale) {
        // All four frame flags are cleared first, so at most one ends at 1, and a type other than
        // 1 or 2 leaves all of them at 0. Example: type 2 with scale false sets only squareFrame.
        roundFrame = 0;
        roundScale = 0;
        squareFrame = 0;
        squareScale = 0;
        if (type == 1) {
            if (scale)
                roundScale = 1;
            else
                roundFrame = 1;
        } else if (type == 2) {
            if (scale)
                squareScale = 1;
            else
                squareFrame = 1;
        }
    }

    /**
     * 设置位置样式
     *
     * @param index 0~6 共7种位置样式
     */
    public void setPositionStyle(int index) {
        // All seven flags are reset first, so at most one is 1. An index outside 0-6 leaves all
        // of them at 0.
        style1 = 0;
        style2 = 0;
        style3 = 0;
        style4 = 0;
        style5 = 0;
        style6 = 0;
        style7 = 0;
        if (0 == index) {
            style1 = 1;
        } else if (1 == index) {
            style2 = 1;
        } else if (2 == index) {
            style3 = 1;
        } else if (3 == index) {
            style4 = 1;
        } else if (4 == index) {
            style5 = 1;
        } else if (5 == index) {
            style6 = 1;
        } else if (6 == index) {
            style7 = 1;
        }
    }

    /**
     * 设置颜色表 手
     *
     * @param hand 0 单色
     */
    public void setColorHand(int hand) {
        // Any positive hand selects 1; zero or negative selects 0.
        if (hand > 0) {
            clockHand = 1;
        } else {
            clockHand = 0;
        }
    }

    /**
     * 实心还是空心
     */
    public void setAirCore(boolean aircore) {
        // Each call sets one flag to 1 and does not clear the other, so after calls with both true
        // and false, both flags are 1.
        if (aircore)
            hollow = 1;
        else
            solid = 1;
    }

    @Override
    public String toString() {
        return "AllVariableFace{" +
                "bgGreen=" + bgGreen +
                ", bgBlue=" + bgBlue +
                ", bgRed=" + bgRed +
                ", squareFrame=" + squareFrame +
                ", roundFrame=" + roundFrame +
                ", squareScale=" + squareScale +
                ", roundScale=" + roundScale +
                ", style1=" + style1 +
                ", style2=" + style2 +
                ", style3=" + style3 +
                ", style4=" + style4 +
                ", style5=" + style5 +
                ", style6=" + style6 +
                ", style7=" + style7 +
                ", step=" + step +
                ", weater=" + weater +
                ", clockHand=" + clockHand +
                ", tvRed=" + tvRed +
                ", tvGreen=" + tvGreen +
                ", tvBlue=" + tvBlue +
                ", solid=" + solid +
                ", hollow=" + hollow +
                '}';
    }
}
