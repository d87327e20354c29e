/*
 * Empty interface that declares no methods, so it sets no contract.
 */
package com.rm.base.rule.common;

public interface CommonStatisticsListener {
}
