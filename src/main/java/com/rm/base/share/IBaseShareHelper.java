/*
 * Empty interface that declares no methods, so it sets no contract.
 */
package com.rm.base.share;

public interface IBaseShareHelper {
}
