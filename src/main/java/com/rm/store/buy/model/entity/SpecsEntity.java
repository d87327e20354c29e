/*
 * Holds spec display data: a list of colour entries, each with a name, image URL and a start and
 * end colour, plus a list of plain strings. The TopBean getters normalise parsed values: an empty
 * name becomes "", spaces in a name become line breaks, and colours are forced into
 * seven-character "#rrggbb" form with "#ffffff" as the fallback. A getter that changes a value
 * writes it back into the field, so the first read converts it and later reads return the stored
 * result.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import java.util.List;

public class SpecsEntity {

    private List<TopBean> top;
    private List<String> bottom;

    public List<TopBean> getTop() {
        return top;
    }

    public void setTop(List<TopBean> top) {
        this.top = top;
    }

    public List<String> getBottom() {
        return bottom;
    }

    public void setBottom(List<String> bottom) {
        this.bottom = bottom;
    }

    public static class TopBean {

        private String colorName;
        private String endColor;
        private String imageUrl;
        private String startColor;

        public String getColorName() {
            if (TextUtils.isEmpty(colorName)) {
                return "";
            }
            // 空格替换为换行
            if (colorName.contains(" ")) {
                // Trimming first keeps edge spaces from turning into blank lines, so " Deep Blue "
                // gives "Deep\nBlue". The result is stored, so later calls find no space and
                // return it directly.
                colorName = colorName.trim();
                colorName = colorName.replace(" ", "\n");
                return colorName;
            }
            return colorName;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public String getEndColor() {
            if (TextUtils.isEmpty(endColor)) {
                return "#ffffff";
            }
            // A three-digit shorthand is widened by doubling each digit, so "#f0a" becomes
            // "#ff00aa", and is written back. Any length other than 4 or 7 after "#", or a value
            // without "#", yields "#ffffff"; the digits are not checked.
            if (endColor.startsWith("#")) {
                // 短格式颜色值转换
                if (endColor.length() == 4) {
                    char charAt1 = endColor.charAt(1);
                    char charAt2 = endColor.charAt(2);
                    char charAt3 = endColor.charAt(3);
                    endColor = "#" + charAt1 + charAt1 + charAt2 + charAt2 + charAt3 + charAt3;
                    return endColor;
                }
                if (endColor.length() == 7) {
                    return endColor;
                } else {
                    return "#ffffff";
                }
            }
            return "#ffffff";
        }

        public void setEndColor(String endColor) {
            this.endColor = endColor;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getStartColor() {
            if (TextUtils.isEmpty(startColor)) {
                return "#ffffff";
            }
            // Same rules as getEndColor, with a widened shorthand value written back into
            // startColor.
            if (startColor.startsWith("#")) {
                // 短格式颜色值转换
                if (startColor.length() == 4) {
                    char charAt1 = startColor.charAt(1);
                    char charAt2 = startColor.charAt(2);
                    char charAt3 = startColor.charAt(3);
                    startColor = "#" + charAt1 + charAt1 + charAt2 + charAt2 + charAt3 + charAt3;
                    return startColor;
                }
                if (startColor.length() == 7) {
                    return startColor;
                } else {
                    return "#ffffff";
                }
            }
            return "#ffffff";
        }

        public void setStartColor(String startColor) {
            this.startColor = startColor;
        }
    }
}
