/*
 * Declares an empty class that has no members, state or behavior.
 */
package com.lanmenix.iot.headset.activity.customeq

class AllEqActivityKt
