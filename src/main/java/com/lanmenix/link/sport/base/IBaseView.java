/*
 * Empty marker type for views that an MVP presenter can attach to.
 */
package com.lanmenix.link.sport.base;

public interface IBaseView {
}
