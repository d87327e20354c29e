package com.lanmenix.iot.common.vo;

import java.io.Serializable;

/**
 * Common type of the values that the detail screens (steps, sleep, heart rate, SpO2, stress,
 * relax) bind; each screen works with one subclass.
 */
public class BaseDetailVO implements Serializable {
}
