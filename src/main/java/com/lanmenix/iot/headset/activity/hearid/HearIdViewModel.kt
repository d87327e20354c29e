/*
 * Declares an empty ViewModel that adds nothing to BaseViewModel.
 */
package com.lanmenix.iot.headset.activity.hearid

import com.lanmenix.iot.common.base.BaseViewModel

class HearIdViewModel : BaseViewModel()
