/*
 * Extends SpannableStringBuilder so text can be appended and styled in one chained call, with
 * every span from this builder using the flag set through setFlag. The default flag is
 * SPAN_EXCLUSIVE_EXCLUSIVE; the static spanText helpers always use that flag.
 */
package com.calrovia.weidong.lzbinddivicelibs.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

/**
 * @Des: SpannableString 管理工具
 */
public class Spanny extends SpannableStringBuilder {
    private int flag;

    public Spanny() {
        super("");
        flag = SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    public Spanny append(CharSequence text, Object what) {
        append(text);
        setSpan(what, length() - text.length(), length());
        return this;
    }

    /**
     * A "." is put before the text and only that dot gets the ImageSpan, so the image takes its
     * place. On a builder of length 2, appending "abc" gives ".abc" and the span covers 2 to 3.
     */
    public Spanny append(CharSequence text, ImageSpan what) {
        text = "." + text;
        append(text);
        setSpan(what, length() - text.length(), length() - text.length() + 1);
        return this;
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * The new flag is used only for spans set after this call.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    private void setSpan(Object what, int start, int end) {
        setSpan(what, start, end, flag);
    }

    // 为所有匹配的文字设置样式
    public Spanny findAndSpan(CharSequence text, GetSpan style) {
        int indexOf = 0;
        while (indexOf != -1) {
            indexOf = this.toString().indexOf(text.toString(), indexOf);
            if (indexOf != -1) {
                setSpan(style.getSpan(), indexOf, text.length() + indexOf);
                indexOf += text.length();
            }
        }
        return this;
    }

    public static SpannableString spanText(CharSequence text, Object... object) {
        SpannableString spannableString = new SpannableString(text);
        // Every object spans the whole text, so several styles can be stacked on one string.
        for (int i = 0; i < object.length; i++) {
            spannableString.setSpan(object[i], 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString spanText(CharSequence text, Object object) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(object, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface GetSpan {
        Object getSpan();
    }
}
