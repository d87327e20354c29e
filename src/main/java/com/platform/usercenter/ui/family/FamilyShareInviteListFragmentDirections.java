/*
 * Builds the direction from the family-share invite list to the join-success screen, carrying a
 * user name and an account name as string arguments. The factory and both setters reject null with
 * IllegalArgumentException before storing, so once an object exists both keys hold non-null
 * strings. A NavController reads getActionId and getArguments, which copies the two strings into a
 * fresh Bundle under the keys "userName" and "accountName".
 */
package com.platform.usercenter.ui.family;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.platform.usercenter.account.userinfo.R;

import java.util.HashMap;

public class FamilyShareInviteListFragmentDirections {
  private FamilyShareInviteListFragmentDirections() {
  }

  public static ActionFragmentJoinSuccess actionFragmentJoinSuccess(String userName,
      String accountName) {
    return new ActionFragmentJoinSuccess(userName, accountName);
  }

  public static class ActionFragmentJoinSuccess implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * userName is checked and stored before accountName is checked; a null accountName still
     * throws from the constructor, so no half-filled object is ever returned.
     */
    private ActionFragmentJoinSuccess(String userName, String accountName) {
      if (userName == null) {
        throw new IllegalArgumentException("Argument \"userName\" is marked as non-null but was passed a null value.");
      }
      arguments.put("userName", userName);
      if (accountName == null) {
        throw new IllegalArgumentException("Argument \"accountName\" is marked as non-null but was passed a null value.");
      }
      arguments.put("accountName", accountName);
    }

    /**
     * The null check runs before put, so a rejected call leaves the earlier value in place and the
     * object stays usable.
     */
    public ActionFragmentJoinSuccess setUserName(String userName) {
      if (userName == null) {
        throw new IllegalArgumentException("Argument \"userName\" is marked as non-null but was passed a null value.");
      }
      arguments.put("userName", userName);
      return this;
    }

    public ActionFragmentJoinSuccess setAccountName(String accountName) {
      if (accountName == null) {
        throw new IllegalArgumentException("Argument \"accountName\" is marked as non-null but was passed a null value.");
      }
      arguments.put("accountName", accountName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Both keys are always present, so the resulting Bundle always carries both strings.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("userName")) {
        String userName = (String) arguments.get("userName");
        __outBundle.putString("userName", userName);
      }
      if (arguments.containsKey("accountName")) {
        String accountName = (String) arguments.get("accountName");
        __outBundle.putString("accountName", accountName);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_fragment_join_success;
    }

    @SuppressWarnings("unchecked")
    public String getUserName() {
      return (String) arguments.get("userName");
    }

    @SuppressWarnings("unchecked")
    public String getAccountName() {
      return (String) arguments.get("accountName");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentJoinSuccess that = (ActionFragmentJoinSuccess) object;
      if (arguments.containsKey("userName") != that.arguments.containsKey("userName")) {
        return false;
      }
      // Strings are compared by content, so two separately built directions with the same names
      // and action id count as equal.
      if (getUserName() != null ? !getUserName().equals(that.getUserName()) : that.getUserName() != null) {
        return false;
      }
      if (arguments.containsKey("accountName") != that.arguments.containsKey("accountName")) {
        return false;
      }
      if (getAccountName() != null ? !getAccountName().equals(that.getAccountName()) : that.getAccountName() != null) {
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
      // With both names present the result is (31*(31 + userName hash) + accountName hash)*31 +
      // actionId, built from the same fields equals compares.
      result = 31 * result + (getUserName() != null ? getUserName().hashCode() : 0);
      result = 31 * result + (getAccountName() != null ? getAccountName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentJoinSuccess(actionId=" + getActionId() + "){"
          + "userName=" + getUserName()
          + ", accountName=" + getAccountName()
          + "}";
    }
  }
}
