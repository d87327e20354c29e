/*
 * Joins the get-user-info and update-user-info callbacks into one view type; HeadActivity
 * implements it.
 */
package com.lanmenix.ui;

public interface IUserInfoManagerView extends IGetUserInfoView, IUpdateUserInfoView {

}
