/*
 * Marker type with no methods; operations store it as their callback target.
 */
package com.calrovia.commonlogic.logic.delegate;

public interface IBaseLogicManagerDelegate {
}
