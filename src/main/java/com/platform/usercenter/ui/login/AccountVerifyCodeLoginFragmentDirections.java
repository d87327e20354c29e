/*
 * Builds the navigation actions offered by AccountVerifyCodeLoginFragment. Two actions carry no
 * arguments and use ActionOnlyNavDirections. ActionFragmentLoginSetPdBirthday writes "from",
 * "process_token" and "new_register", the same keys AccountSetPdBirthdayFragmentArgs.fromBundle
 * requires, so its Bundle passes those checks. The remaining methods forward to
 * NavLoggedDirections, where those shared actions are defined.
 */
package com.platform.usercenter.ui.login;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.platform.usercenter.account.NavLoggedDirections;
import com.platform.usercenter.account.R;

import java.util.HashMap;

public class AccountVerifyCodeLoginFragmentDirections {
  private AccountVerifyCodeLoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentVerifyCodeLoginToRegisterSetPasswordFragment() {
    // Only the action id is set, so the destination receives an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.action_fragment_verify_code_login_to_register_set_password_fragment);
  }

  /**
   * All three values are required. type is stored under the key "from", and a null string throws
   * IllegalArgumentException.
   */
  @NonNull
  public static ActionFragmentLoginSetPdBirthday actionFragmentLoginSetPdBirthday(
      @NonNull String type, @NonNull String processToken, boolean newRegister) {
    return new ActionFragmentLoginSetPdBirthday(type, processToken, newRegister);
  }

  @NonNull
  public static NavDirections actionGlobalVerifyCodeToResetVerifyCodeDialog() {
    return new ActionOnlyNavDirections(R.id.action_global_verify_code_to_reset_verify_code_dialog);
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
   * Its map holds all three keys from construction on, so getArguments always emits all three.
   */
  public static class ActionFragmentLoginSetPdBirthday implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionFragmentLoginSetPdBirthday(@NonNull String type, @NonNull String processToken,
        boolean newRegister) {
      if (type == null) {
        // The message names "from" because that is the Bundle key, even though the parameter is
        // called type.
        throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("from", type);
      if (processToken == null) {
        throw new IllegalArgumentException("Argument \"process_token\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("process_token", processToken);
      // Stored boxed and later written with putBoolean, which matches the getBoolean read in
      // AccountSetPdBirthdayFragmentArgs.fromBundle.
      this.arguments.put("new_register", newRegister);
    }

    /**
     * Each setter replaces one value in this object and returns it, so the change shows in every
     * later getArguments call.
     */
    @NonNull
    public ActionFragmentLoginSetPdBirthday setFrom(@NonNull String type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("from", type);
      return this;
    }

    @NonNull
    public ActionFragmentLoginSetPdBirthday setProcessToken(@NonNull String processToken) {
      if (processToken == null) {
        throw new IllegalArgumentException("Argument \"process_token\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("process_token", processToken);
      return this;
    }

    @NonNull
    public ActionFragmentLoginSetPdBirthday setNewRegister(boolean newRegister) {
      this.arguments.put("new_register", newRegister);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Writes a fresh Bundle on each call. actionFragmentLoginSetPdBirthday("sms", "t1", true)
      // yields from="sms", process_token="t1", new_register=true, which fromBundle turns into args
      // with the same three values.
      Bundle __result = new Bundle();
      if (arguments.containsKey("from")) {
        String type = (String) arguments.get("from");
        __result.putString("from", type);
      }
      if (arguments.containsKey("process_token")) {
        String processToken = (String) arguments.get("process_token");
        __result.putString("process_token", processToken);
      }
      if (arguments.containsKey("new_register")) {
        boolean newRegister = (boolean) arguments.get("new_register");
        __result.putBoolean("new_register", newRegister);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_fragment_login_set_pd_birthday;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getFrom() {
      return (String) arguments.get("from");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getProcessToken() {
      return (String) arguments.get("process_token");
    }

    @SuppressWarnings("unchecked")
    public boolean getNewRegister() {
      // Unboxes the stored value, which the constructor always puts.
      return (boolean) arguments.get("new_register");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentLoginSetPdBirthday that = (ActionFragmentLoginSetPdBirthday) object;
      // Compares key presence and then value for each argument, and finally the action id.
      if (arguments.containsKey("from") != that.arguments.containsKey("from")) {
        return false;
      }
      if (getFrom() != null ? !getFrom().equals(that.getFrom()) : that.getFrom() != null) {
        return false;
      }
      if (arguments.containsKey("process_token") != that.arguments.containsKey("process_token")) {
        return false;
      }
      if (getProcessToken() != null ? !getProcessToken().equals(that.getProcessToken()) : that.getProcessToken() != null) {
        return false;
      }
      if (arguments.containsKey("new_register") != that.arguments.containsKey("new_register")) {
        return false;
      }
      if (getNewRegister() != that.getNewRegister()) {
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
      // Folds the three values and then the action id with multiplier 31, in the same order equals
      // compares them.
      result = 31 * result + (getFrom() != null ? getFrom().hashCode() : 0);
      result = 31 * result + (getProcessToken() != null ? getProcessToken().hashCode() : 0);
      result = 31 * result + (getNewRegister() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentLoginSetPdBirthday(actionId=" + getActionId() + "){"
          + "from=" + getFrom()
          + ", processToken=" + getProcessToken()
          + ", newRegister=" + getNewRegister()
          + "}";
    }
  }
}
