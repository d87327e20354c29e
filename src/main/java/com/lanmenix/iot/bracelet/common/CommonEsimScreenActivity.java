/*
 * Shows an eSIM screen from its layout resource and loads no data when initialized.
 */
package com.lanmenix.iot.bracelet.common;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.mvp.BaseActivity;

public class CommonEsimScreenActivity extends BaseActivity {
  @Override
  public int getLayoutResID() {
    return R.layout.activity_common_esim_screen;
  }
  @Override
  public void initData() {
  }
}
