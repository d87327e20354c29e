/*
 * Groups empty nested interfaces that serve as namespaces for constants.
 */
package com.lanmenix.iot.airconditionercontrol.constant;

public interface ConstantData {
    interface BusType {
    }

    interface IntentConstant {
    }

    interface LearnKeyStep {

    }

    interface SPkey {
    }
}
