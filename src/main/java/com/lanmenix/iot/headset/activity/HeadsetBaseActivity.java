/*
 * Presenter-typed BaseActivity shared by headset screens; it adds no members of its own.
 */
package com.lanmenix.iot.headset.activity;

import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BasePresenter;

public abstract class HeadsetBaseActivity<P extends BasePresenter> extends BaseActivity<P> {
}
