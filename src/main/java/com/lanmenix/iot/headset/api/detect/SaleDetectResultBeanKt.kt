/*
 * Declares an empty class that has no members or behaviour.
 */
package com.lanmenix.iot.headset.api.detect

class SaleDetectResultBeanKt {
}
