/*
 * Empty interface that declares no methods, so it sets no contract.
 */
package com.rm.base.rule.push;

public interface IPushHelper {
}
