/*
 * Builds the navigation directions that lead away from the family-share home screen, each pairing
 * an action id from the userinfo resource class with the arguments its destination reads. Actions
 * without arguments come back as plain ActionOnlyNavDirections, while the two actions that carry a
 * value get their own NavDirections class holding it in a private map. A caller obtains an object
 * from a static factory, may change its value through the chained setter, and hands it to a
 * NavController, which reads getActionId and getArguments to perform the navigation.
 */
package com.platform.usercenter.ui.family;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.platform.usercenter.account.userinfo.R;

import java.util.HashMap;

public class FamilyShareHomeFragmentDirections {
  /**
   * Private, so the class cannot be instantiated and is used only through its static factories.
   */
  private FamilyShareHomeFragmentDirections() {
  }

  public static NavDirections actionFragmentInvite() {
    return new ActionOnlyNavDirections(R.id.action_fragment_invite);
  }

  /**
   * The flag is stored under "is_support_up", the same key getArguments writes into the Bundle, so
   * the receiving screen must read that key.
   */
  public static ActionFragmentInviteList actionFragmentInviteList(boolean isSupportUp) {
    return new ActionFragmentInviteList(isSupportUp);
  }

  public static NavDirections actionFragmentHomeToFragmentSendInvite() {
    return new ActionOnlyNavDirections(R.id.action_fragment_home_to_fragment_send_invite);
  }

  public static ActionFragmentMemberInfo actionFragmentMemberInfo(int index) {
    return new ActionFragmentMemberInfo(index);
  }

  public static class ActionFragmentInviteList implements NavDirections {
    /**
     * Holds the argument values by bundle key; only the constructor and setIsSupportUp write to it
     * and both put the one key, so it is never empty.
     */
    private final HashMap arguments = new HashMap();

    private ActionFragmentInviteList(boolean isSupportUp) {
      arguments.put("is_support_up", isSupportUp);
    }

    public ActionFragmentInviteList setIsSupportUp(boolean isSupportUp) {
      arguments.put("is_support_up", isSupportUp);
      return this;
    }

    @Override
    public Bundle getArguments() {
      // Builds a new Bundle on every call, so edits to a returned Bundle don't change this object
      // or later results.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("is_support_up")) {
        boolean isSupportUp = (boolean) arguments.get("is_support_up");
        __outBundle.putBoolean("is_support_up", isSupportUp);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_fragment_invite_list;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsSupportUp() {
      // Unboxes the stored Boolean; because the key is always present, this never meets null.
      return (boolean) arguments.get("is_support_up");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentInviteList that = (ActionFragmentInviteList) object;
      if (arguments.containsKey("is_support_up") != that.arguments.containsKey("is_support_up")) {
        return false;
      }
      if (getIsSupportUp() != that.getIsSupportUp()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // With isSupportUp true: 31*1+1 = 32, then 32*31 + actionId = 992 + actionId; false gives
      // 961 + actionId. It uses the same two values equals compares, so equal objects hash alike.
      int result = 1;
      result = 31 * result + (getIsSupportUp() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentInviteList(actionId=" + getActionId() + "){"
          + "isSupportUp=" + getIsSupportUp()
          + "}";
    }
  }

  public static class ActionFragmentMemberInfo implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionFragmentMemberInfo(int index) {
      arguments.put("index", index);
    }

    public ActionFragmentMemberInfo setIndex(int index) {
      arguments.put("index", index);
      return this;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("index")) {
        int index = (int) arguments.get("index");
        __outBundle.putInt("index", index);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_fragment_member_info;
    }

    @SuppressWarnings("unchecked")
    public int getIndex() {
      return (int) arguments.get("index");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentMemberInfo that = (ActionFragmentMemberInfo) object;
      if (arguments.containsKey("index") != that.arguments.containsKey("index")) {
        return false;
      }
      if (getIndex() != that.getIndex()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Index 2 gives 31+2 = 33, then 33*31 + actionId = 1023 + actionId; large values wrap in int
      // arithmetic without error.
      result = 31 * result + getIndex();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentMemberInfo(actionId=" + getActionId() + "){"
          + "index=" + getIndex()
          + "}";
    }
  }
}
