/*
 * Sorts ResolveInfo entries by their displayed label using a China-locale Collator, so labels
 * follow that locale's ordering instead of raw character codes. Each comparison loads both labels
 * again through the context's PackageManager and compares them twice. Any collator result is
 * reduced to -1, 0 or 1.
 */
package com.lanmenix.link.sport.modules.coolplay.helper;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class SortChineseName implements Comparator<ResolveInfo> {
    private Context mContext;
    Collator cmp = Collator.getInstance(Locale.CHINA);

    public SortChineseName(Context context) {
        this.mContext = context;
    }

    @Override
    public int compare(ResolveInfo resolveInfo1, ResolveInfo resolveInfo2) {
        String s1 = resolveInfo1.loadLabel(mContext.getPackageManager()).toString();
        String s2 = resolveInfo2.loadLabel(mContext.getPackageManager()).toString();
        if (cmp.compare(s1, s2) > 0) {
            return 1;
        } else if (cmp.compare(s1, s2) < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
