/*
 * Rewrites image URLs so they ask for WebP. Only http or https URLs holding .png or .jpg in
 * all-lower or all-upper case are touched, and ones already showing a suffix after the extension,
 * such as .png.webp, are left alone. In China a format parameter is added to the query; elsewhere
 * .webp is appended to the extension, but only for URLs on the R1 host.
 */
package com.rm.store.common.other;

import android.text.TextUtils;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.OnDealImageUrlListener;

/**
 * 图片转为webp格式网址
 */
public class RmStoreCommonToWebpListener implements OnDealImageUrlListener {

    @Override
    public String dealUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.startsWith("http")) {
            return url;
        }
        if (url.contains(".png.") || url.contains(".jpg.") || url.contains(".PNG.") || url.contains(".JPG.")) {
            return url;
        }
        if (!(url.contains(".png") || url.contains(".jpg") || url.contains(".PNG") || url.contains(".JPG"))) {
            return url;
        }
        if (RegionHelper.get().isChina()) {
            // An existing query gets the parameter joined with '&'; otherwise '?' starts a new
            // query.
            if (url.contains("?")) {
                return String.format("%1$s&%2$s", url, "x-oss-process=image/format,webp");
            } else {
                return String.format("%1$s?%2$s", url, "x-oss-process=image/format,webp");
            }

        } else {
            if (url.contains(RmStoreEnvHelper.getInstance().getR1Host())) {
                // replace changes every occurrence in the URL, not just the final extension.
                url = url.replace(".png", ".png.webp")
                        .replace(".jpg", ".jpg.webp")
                        .replace(".PNG", ".PNG.webp")
                        .replace(".JPG", ".JPG.webp");
            }
            return url;
        }

    }
}
