/*
 * Callback contract a view implements to hear whether a settings sync succeeded or failed.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.link.sport.base.IBaseView;

public interface ILongSitView extends IBaseView {

    public void showSynSuccess();


    public void showSynFail(String error);
}
