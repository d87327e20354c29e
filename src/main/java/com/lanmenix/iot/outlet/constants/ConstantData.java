/*
 * Namespaces for outlet constants; none of the three nested interfaces declares any members.
 */
package com.lanmenix.iot.outlet.constants;

public interface ConstantData {

    interface IntentConstant {

    }

    interface SPkey {
    }

    interface EventTpye {
    }
}
