/*
 * Screen contract whose only added call shows an error text.
 */
package com.lanmenix.link.location.sport.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface ISportOutDoorView extends IBaseView {

    void showError(String errorString);

}
