/*
 * Main screen view contract that adds nothing to IBaseView.
 */
package com.lanmenix.link.sport.modules;

import com.lanmenix.link.sport.base.IBaseView;

public interface IMainView extends IBaseView {

}
