/*
 * Describes a dial face as a ServerFace extended with drawable parts: pointer, background,
 * numbers, scale lines, image numbers and a free list of further DialBody parts. Background
 * settings hold one colour or a gradient between colorBg and endcolorBg, while layout settings
 * hold time position, time colour, stripe count and shape. Nested DialBody subclasses keep
 * per-part settings starting at -1, and two nested enums pair shapes and dial types with integer
 * codes.
 */
package com.lanmenix.iot.common.model.dials;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialTransfEntity extends ServerFace {

    private DialPoint dialPoint;//表盘的指针
    private DialBg dialBg;//表盘背景
    private DialNumber dialNumber;//表盘数字
    private DialLine dialLine;//表盘刻度线
    private DialImageNumber dialImageNumber;//表盘图片数字

    private int colorBg;//背景颜色（单个颜色或者 渐变色的开始颜色）
    private int endcolorBg;//渐变色的结束颜色
    private double angle;//如果是渐变色，这个属性。

    /**
     * The getter returns this same array and the setter keeps the caller's, so edits on either
     * side change the entity.
     */
    private float[] gradient;//渐变
    private boolean isAirCore;//是否是背景颜色需要空心显示

    private String imageBgUrl;//新的背景图片地址。
    /**
     * Starts at -1 while the other int settings start at 0, so getTimetype reports -1 until a type
     * is set.
     */
    private int timetype = -1;//新的表盘类型
    private int stripesNumber; //表盘条纹个数
    private int categoryId; //表盘分类ID
    private int timePosition; //表盘时间显示的位置
    private int timeColor; //表盘时间显示的颜色
    /**
     * The shape enum uses the same codes, but this raw int is never checked against it.
     */
    private int dialShape;// 表盘形状 1 圆形 2 长方形
    /**
     * Starts as an empty ArrayList, so getListDialBody returns a list, not null, until
     * setListDialBody replaces it.
     */
    private List<DialBody> listDialBody = new ArrayList<>();

    public void setListDialBody(List<DialBody> listDialBody) {
        this.listDialBody = listDialBody;
    }

    public List<DialBody> getListDialBody() {
        return listDialBody;
    }

    public DialPoint getDialPoint() {
        return dialPoint;
    }

    public void setDialPoint(DialPoint dialPoint) {
        this.dialPoint = dialPoint;
    }

    public DialBg getDialBg() {
        return dialBg;
    }

    public void setDialBg(DialBg dialBg) {
        this.dialBg = dialBg;
    }

    public DialNumber getDialNumber() {
        return dialNumber;
    }

    public void setDialNumber(DialNumber dialNumber) {
        this.dialNumber = dialNumber;
    }

    public DialLine getDialLine() {
        return dialLine;
    }

    public void setDialLine(DialLine dialLine) {
        this.dialLine = dialLine;
    }

    public DialImageNumber getDialImageNumber() {
        return dialImageNumber;
    }

    public void setDialImageNumber(DialImageNumber dialImageNumber) {
        this.dialImageNumber = dialImageNumber;
    }

    public int getColorBg() {
        return colorBg;
    }

    public void setColorBg(int colorBg) {
        this.colorBg = colorBg;
    }

    public int getEndcolorBg() {
        return endcolorBg;
    }

    public void setEndcolorBg(int endcolorBg) {
        this.endcolorBg = endcolorBg;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public float[] getGradient() {
        return gradient;
    }

    public void setGradient(float[] gradient) {
        this.gradient = gradient;
    }

    public boolean isAirCore() {
        return isAirCore;
    }

    public void setAirCore(boolean airCore) {
        isAirCore = airCore;
    }

    public String getImageBgUrl() {
        return imageBgUrl;
    }

    public void setImageBgUrl(String imageBgUrl) {
        this.imageBgUrl = imageBgUrl;
    }


    public int getTimetype() {
        return timetype;
    }

    public void setTimetype(int timetype) {
        this.timetype = timetype;
    }


    public int getStripesNumber() {
        return stripesNumber;
    }

    public void setStripesNumber(int stripesNumber) {
        this.stripesNumber = stripesNumber;
    }


    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getTimePosition() {
        return timePosition;
    }

    public void setTimePosition(int timePosition) {
        this.timePosition = timePosition;
    }

    public int getTimeColor() {
        return timeColor;
    }

    public void setTimeColor(int timeColor) {
        this.timeColor = timeColor;
    }

    public int getDialShape() {
        return dialShape;
    }

    public void setDialShape(int dialShape) {
        this.dialShape = dialShape;
    }

    /************表盘指针************/
    public static class DialPoint extends DialBody {
        /**
         * Separate from the outer timetype field. Each part class passes its id constructor
         * argument on to DialBody(int).
         */
        public int timetype = -1;//表盘指针样式
        public DialPoint() {
        }

        public DialPoint(int id) {
            super(id);
        }
    }

    public static class DialBg extends DialBody {
        /**
         * Independent of the outer dialShape and endcolorBg fields: setting one leaves the other
         * unchanged, and these start at -1 rather than 0.
         */
        public int dialShape = -1;
        public int endcolorBg = -1;
        public int existScale = -1;

        public DialBg() {
        }
        public DialBg(int id) {
            super(id);
        }
    }

    @Deprecated
    public static class DialNumber extends DialBody {
        public int timePosition = -1;
        public DialNumber() {
        }
        public DialNumber(int id) {
            super(id);
        }

    }

    public static class DialLine extends DialBody{
        public int lineNumber = -1;
        /**
         * A double starting at -1, separate from the outer background angle.
         */
        public double angle= -1;
        public DialLine() {
        }
        public DialLine(int id) {
            super(id);
        }
    }

    public static class DialImageNumber extends DialBody {
        public int timePosition = -1;
        public DialImageNumber() {
        }
        public DialImageNumber(int id) {
            super(id);
        }

    }

    /**
     * Prints only background settings, timetype and the stripe count; the part objects and
     * listDialBody are left out.
     */
    @Override
    public String toString() {
        return "DialTransfEntity{" +
                "colorBg=" + colorBg +
                ", endcolorBg=" + endcolorBg +
                ", angle=" + angle +
                ", gradient=" + java.util.Arrays.toString(gradient) +
                ", isAirCore=" + isAirCore +
                ", imageBgUrl='" + imageBgUrl + '\'' +
                ", timetype=" + timetype +
                ", StripesNumber=" + stripesNumber +
                '}';
    }


    /**
     * Maps each dial shape to the code used in dialShape; there is no lookup from a code back to a
     * constant.
     */
    public static enum shape {
        CIRCLE(1), //圆形
        RECTANGLE(2);//长方形
        int type;
        shape(int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }
    }

    /**
     * Local dial types use negative codes and cloud types positive ones, so the sign of a code
     * tells the two groups apart.
     */
    public static enum DialType {
        LOCAL_VERTICAL(-1),//本地竖款
        LOCAL_SQUARE (-2),//本地方款
        CLOUD_VERTICAL (1),//云竖款
        CLOUD_SQUARE (2),//云方款
        CLOUD_CIRCLE (3),//云圆款
        CLOUD_PHOTO (4),//云多图款
        CLOUD_NEW (5);//云新款
        int type;

        DialType(int type) {
            this.type = type;
        }

        /**
         * Changes the code of the enum constant itself, which is shared across the whole program,
         * so after LOCAL_VERTICAL.setType(7) every getType call on that constant returns 7.
         */
        public void setType(int type) {
            this.type = type;
        }
        public int getType() {return this.type;}
    }
}
