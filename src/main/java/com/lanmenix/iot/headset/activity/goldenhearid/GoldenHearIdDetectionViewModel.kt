/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import com.lanmenix.iot.common.base.BaseViewModel

class GoldenHearIdDetectionViewModel : BaseViewModel()
