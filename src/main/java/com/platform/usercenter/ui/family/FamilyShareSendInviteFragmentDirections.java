/*
 * Gives the single direction from the send-invite screen to the invite-success destination, an
 * action with no arguments, through a class that offers only static factories.
 */
package com.platform.usercenter.ui.family;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.platform.usercenter.account.userinfo.R;

public class FamilyShareSendInviteFragmentDirections {
  private FamilyShareSendInviteFragmentDirections() {
  }

  public static NavDirections actionFragmentInviteSuccess() {
    return new ActionOnlyNavDirections(R.id.action_fragment_invite_success);
  }
}
