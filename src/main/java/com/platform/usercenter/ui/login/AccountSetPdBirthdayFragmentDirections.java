/*
 * Builds the navigation actions offered by AccountSetPdBirthdayFragment. Only the date-dialog
 * action is defined here, and it carries one argument. The other factory methods forward to
 * NavLoggedDirections, so those shared actions and their arguments are defined once there. Each
 * call returns a new action object.
 */
package com.platform.usercenter.ui.login;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.platform.usercenter.account.NavLoggedDirections;
import com.platform.usercenter.account.R;

import java.util.HashMap;

public class AccountSetPdBirthdayFragmentDirections {
  /**
   * Private, so the class serves only as a holder of static factories.
   */
  private AccountSetPdBirthdayFragmentDirections() {
  }

  /**
   * Goes through the private constructor, which throws IllegalArgumentException when birthday is
   * null.
   */
  @NonNull
  public static ActionSetPwdBirthdayToDialogSelectDate actionSetPwdBirthdayToDialogSelectDate(
      @NonNull String birthday) {
    return new ActionSetPwdBirthdayToDialogSelectDate(birthday);
  }

  @NonNull
  public static NavLoggedDirections.ActionFragmentLoginToFragmentVerifyCodeLogin actionFragmentLoginToFragmentVerifyCodeLogin(
      @NonNull String type) {
    return NavLoggedDirections.actionFragmentLoginToFragmentVerifyCodeLogin(type);
  }

  @NonNull
  public static NavDirections actionFragmentLoginToRegisterSmsFragment() {
    return NavLoggedDirections.actionFragmentLoginToRegisterSmsFragment();
  }

  /**
   * processToken is nullable on this path, unlike the required token of the local actions, and is
   * passed through unchanged.
   */
  @NonNull
  public static NavLoggedDirections.ActionGlobalFullLoginSetPwd actionGlobalFullLoginSetPwd(
      boolean newRegister, @Nullable String processToken) {
    return NavLoggedDirections.actionGlobalFullLoginSetPwd(newRegister, processToken);
  }

  @NonNull
  public static NavLoggedDirections.ActionGlobalRegisterAgeAreaPassFragment actionGlobalRegisterAgeAreaPassFragment(
      boolean newRegister) {
    return NavLoggedDirections.actionGlobalRegisterAgeAreaPassFragment(newRegister);
  }

  @NonNull
  public static NavDirections actionGlobalPasswordLoginToMoreLoginDialog() {
    return NavLoggedDirections.actionGlobalPasswordLoginToMoreLoginDialog();
  }

  /**
   * Action carrying one "birthday" string. Its map holds that key from construction on.
   */
  public static class ActionSetPwdBirthdayToDialogSelectDate implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionSetPwdBirthdayToDialogSelectDate(@NonNull String birthday) {
      if (birthday == null) {
        throw new IllegalArgumentException("Argument \"birthday\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("birthday", birthday);
    }

    /**
     * Replaces the value in place and returns the same object, so a reused action carries the
     * latest birthday.
     */
    @NonNull
    public ActionSetPwdBirthdayToDialogSelectDate setBirthday(@NonNull String birthday) {
      if (birthday == null) {
        throw new IllegalArgumentException("Argument \"birthday\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("birthday", birthday);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changing the returned Bundle does not alter the
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("birthday")) {
        String birthday = (String) arguments.get("birthday");
        __result.putString("birthday", birthday);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Resource id of the action in the navigation graph. equals and hashCode include it.
      return R.id.action_set_pwd_birthday_to_dialog_select_date;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getBirthday() {
      return (String) arguments.get("birthday");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSetPwdBirthdayToDialogSelectDate that = (ActionSetPwdBirthdayToDialogSelectDate) object;
      if (arguments.containsKey("birthday") != that.arguments.containsKey("birthday")) {
        return false;
      }
      if (getBirthday() != null ? !getBirthday().equals(that.getBirthday()) : that.getBirthday() != null) {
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
      // For a birthday hashing to 5 the result is (1·31+5)·31 = 1116, plus the action id.
      result = 31 * result + (getBirthday() != null ? getBirthday().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSetPwdBirthdayToDialogSelectDate(actionId=" + getActionId() + "){"
          + "birthday=" + getBirthday()
          + "}";
    }
  }
}
