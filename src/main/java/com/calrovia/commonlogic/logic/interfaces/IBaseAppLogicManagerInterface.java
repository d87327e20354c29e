/*
 * Marker type with no methods, implemented by the app-level logic manager base.
 */
package com.calrovia.commonlogic.logic.interfaces;

public interface IBaseAppLogicManagerInterface {
}
