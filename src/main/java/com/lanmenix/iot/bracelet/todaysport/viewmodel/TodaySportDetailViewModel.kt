/*
 * Empty view model that only inherits BaseViewModel, adding no state or methods.
 */
package com.lanmenix.iot.bracelet.todaysport.viewmodel

import com.lanmenix.iot.common.base.BaseViewModel

class TodaySportDetailViewModel : BaseViewModel() {
}
