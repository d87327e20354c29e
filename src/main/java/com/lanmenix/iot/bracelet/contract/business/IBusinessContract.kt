/*
 * Declares a contract whose only operation takes one sleep segment per call.
 */
package com.lanmenix.iot.bracelet.contract.business

import com.lanmenix.iot.common.domain.HealthSleepSegmentDomain

interface IBusinessContract {
    fun handleSleepSegment(segment: HealthSleepSegmentDomain)
}
