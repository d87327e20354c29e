/*
 * Declares no members of its own; it combines ViewPager's PagerAdapter with the panel's item-click
 * callback, so a concrete subclass must supply both the paging methods and the click handler.
 */
package com.lanmenix.iot.camera.activity.multi.adapter;

import androidx.viewpager.widget.PagerAdapter;

import com.lanmenix.iot.camera.activity.multi.view.MultiCameraViewpagerPanel;

public abstract class MultiCameraPagerAdapter extends PagerAdapter implements MultiCameraViewpagerPanel.OnMultiCameraItemClickListener {
}
