/*
 * Collects the navigation actions reachable from the SMS registration fragment.
 * ActionFragmentLoginSetPdBirthday is defined here: it keeps its three arguments in a map, rejects
 * null strings, turns them into a Bundle for navigation, and compares by arguments and action id.
 * Every other factory forwards to the matching action in NavLoggedDirections.
 */
package com.platform.usercenter.ui.register;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.platform.usercenter.account.NavLoggedDirections;
import com.platform.usercenter.account.R;

import java.util.HashMap;

public class AccountRegisterSmsFragmentDirections {
  /**
   * The private constructor leaves only the static factories.
   */
  private AccountRegisterSmsFragmentDirections() {
  }

  @NonNull
  public static ActionFragmentLoginSetPdBirthday actionFragmentLoginSetPdBirthday(
      @NonNull String from, @NonNull String processToken, boolean newRegister) {
    return new ActionFragmentLoginSetPdBirthday(from, processToken, newRegister);
  }

  /**
   * Unlike the other string arguments in this class, from may be null for this action.
   */
  @NonNull
  public static NavLoggedDirections.ActionFragmentLoginToFragmentVerifyCodeLogin actionFragmentLoginToFragmentVerifyCodeLogin(
      @Nullable String from) {
    return NavLoggedDirections.actionFragmentLoginToFragmentVerifyCodeLogin(from);
  }

  @NonNull
  public static NavDirections actionFragmentLoginToRegisterSmsFragment() {
    return NavLoggedDirections.actionFragmentLoginToRegisterSmsFragment();
  }

  @NonNull
  public static NavLoggedDirections.ActionGlobalFullLoginSetPwd actionGlobalFullLoginSetPwd(
      boolean newRegister, @NonNull String from) {
    return NavLoggedDirections.actionGlobalFullLoginSetPwd(newRegister, from);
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

  public static class ActionFragmentLoginSetPdBirthday implements NavDirections {
    /**
     * A raw map keyed by the Bundle names "from", "process_token" and "new_register". The
     * constructor stores all three, so after construction every containsKey check below is true.
     */
    private final HashMap arguments = new HashMap();

    private ActionFragmentLoginSetPdBirthday(@NonNull String from, @NonNull String processToken,
        boolean newRegister) {
      // Nulls are checked at runtime because @NonNull is not enforced by Java itself.
      if (from == null) {
        throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("from", from);
      if (processToken == null) {
        throw new IllegalArgumentException("Argument \"process_token\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("process_token", processToken);
      this.arguments.put("new_register", newRegister);
    }

    /**
     * Each setter replaces the stored value and returns this, so calls can be chained after a
     * factory call.
     */
    @NonNull
    public ActionFragmentLoginSetPdBirthday setFrom(@NonNull String from) {
      if (from == null) {
        throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("from", from);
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

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      // Copies only keys present in the map, under the same names the destination reads, with the
      // boolean stored through putBoolean.
      Bundle __result = new Bundle();
      if (arguments.containsKey("from")) {
        String from = (String) arguments.get("from");
        __result.putString("from", from);
      }
      if (arguments.containsKey("process_token")) {
        String processToken = (String) arguments.get("process_token");
        __result.putString("process_token", processToken);
      }
      if (arguments.containsKey("new_register")) {
        // Unboxes the stored Boolean. That is safe here because the constructor always puts
        // "new_register".
        boolean newRegister = (boolean) arguments.get("new_register");
        __result.putBoolean("new_register", newRegister);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Identifies this action in the navigation graph, and is part of equals and hashCode.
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
      // For each argument, compares key presence first and then the value (null-aware for the
      // strings), and finally the action id.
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
      // Folds the values with multiplier 31. For example, null from, null token and false give 31,
      // then 961, then 29791, so the result is 923521 plus the action id.
      result = 31 * result + (getFrom() != null ? getFrom().hashCode() : 0);
      result = 31 * result + (getProcessToken() != null ? getProcessToken().hashCode() : 0);
      result = 31 * result + (getNewRegister() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists the action id followed by all three arguments.
      return "ActionFragmentLoginSetPdBirthday(actionId=" + getActionId() + "){"
          + "from=" + getFrom()
          + ", processToken=" + getProcessToken()
          + ", newRegister=" + getNewRegister()
          + "}";
    }
  }
}
