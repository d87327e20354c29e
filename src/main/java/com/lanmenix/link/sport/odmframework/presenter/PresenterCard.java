/*
 * Groups presenter cards under the ODMCard type and adds no members.
 */
package com.lanmenix.link.sport.odmframework.presenter;

import com.lanmenix.link.sport.odmframework.ODMCard;

public interface PresenterCard extends ODMCard {
}
