package com.lanmenix.link.settings.userinfo;

import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.link.bean.MineItems;

/**
 * Joins the profile display and edit-result callbacks. It adds goal, banner, menu-item and
 * birthday-result hooks with empty defaults, so an implementer overrides only what its screen
 * shows.
 */
public interface IUserInfoManagerView extends IGetUserInfoView, IUpdateUserInfoView {

    default void showGoal(GoalDomain goal) {

    }

    default void showBanner(MainBannerBean banner) {

    }

    default void showMineItems(MineItems mineItems) {

    }

    default void showBirthdaySetResult(boolean result) {

    }

}
