package com.rm.base.share;

/**
 * 分享选项点击监听器
 */

public abstract class ShareItemClickListener {
}
