/*
 * Share option item holding only a public display label, which is non-null when the item is built.
 */
package com.rm.base.share;

public class ShareItemEntity {
    // 展示文字
    public String label = "";
}
