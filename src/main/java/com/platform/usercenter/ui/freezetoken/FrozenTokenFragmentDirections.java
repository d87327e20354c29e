/*
 * Offers the directions reachable from the frozen-token screen. The two login actions are
 * forwarded unchanged to NavRefreshTokenDirections, so they carry whatever action ids and
 * arguments that class sets; only the dispatch action is built here, without arguments, from the R
 * class in com.platform.usercenter.diff.com.
 */
package com.platform.usercenter.ui.freezetoken;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.platform.usercenter.diff.com.NavRefreshTokenDirections;
import com.platform.usercenter.diff.com.R;

public class FrozenTokenFragmentDirections {
  private FrozenTokenFragmentDirections() {
  }

  public static NavRefreshTokenDirections.ActionFragmentLoginWithVerifyCode actionFragmentLoginWithVerifyCode(
      boolean isMobile, String userName) {
    return NavRefreshTokenDirections.actionFragmentLoginWithVerifyCode(isMobile, userName);
  }

  public static NavRefreshTokenDirections.ActionFragmentLoginWithPassword actionFragmentLoginWithPassword(
      String userName) {
    return NavRefreshTokenDirections.actionFragmentLoginWithPassword(userName);
  }

  public static NavDirections actionFreezeTokenToRefreshTokenDispatch() {
    return new ActionOnlyNavDirections(R.id.action_freeze_token_to_refresh_token_dispatch);
  }
}
