/*
 * Holds three navigation arguments, "from", "process_token" and "new_register", in one untyped
 * map. The map is filled either from an incoming Bundle by fromBundle or through the nested
 * Builder. fromBundle requires every key and rejects null strings, so an instance it returns
 * always has all three entries, and the getters cast them back out of the map. toBundle writes the
 * same keys back, so fromBundle(args.toBundle()) gives an equal object. equals, hashCode and
 * toString all read through the getters and so see the same values.
 */
package com.platform.usercenter.ui.login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AccountSetPdBirthdayFragmentArgs implements NavArgs {
  /**
   * Keys are the Bundle key strings and values are String or Boolean. The map is raw, so every
   * read casts, and a wrong value type would only fail at that cast.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle, which fills the map itself after construction.
   */
  private AccountSetPdBirthdayFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private AccountSetPdBirthdayFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AccountSetPdBirthdayFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AccountSetPdBirthdayFragmentArgs __result = new AccountSetPdBirthdayFragmentArgs();
    // The loader is set before any read, so the Bundle unparcels its contents through this class's
    // loader.
    bundle.setClassLoader(AccountSetPdBirthdayFragmentArgs.class.getClassLoader());
    // Each of the three keys is required and has no default, so a missing key throws and a partly
    // filled instance is never returned.
    if (bundle.containsKey("from")) {
      String from;
      from = bundle.getString("from");
      // A key that is present but holds null is rejected too: putString("from", null) passes
      // containsKey but fails here.
      if (from == null) {
        throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("from", from);
    } else {
      throw new IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("process_token")) {
      String processToken;
      processToken = bundle.getString("process_token");
      if (processToken == null) {
        throw new IllegalArgumentException("Argument \"process_token\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("process_token", processToken);
    } else {
      throw new IllegalArgumentException("Required argument \"process_token\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("new_register")) {
      boolean newRegister;
      // Stored boxed in the map and unboxed again by getNewRegister.
      newRegister = bundle.getBoolean("new_register");
      __result.arguments.put("new_register", newRegister);
    } else {
      throw new IllegalArgumentException("Required argument \"new_register\" is missing and does not have an android:defaultValue");
    }
    return __result;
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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Only keys present in the map are written, so the Bundle holds exactly the entries the
    // instance has; after fromBundle that is all three.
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
      boolean newRegister = (boolean) arguments.get("new_register");
      __result.putBoolean("new_register", newRegister);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AccountSetPdBirthdayFragmentArgs that = (AccountSetPdBirthdayFragmentArgs) object;
    // Key presence is compared before the value, so an instance lacking a key never equals one
    // that holds it.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the three values with multiplier 31, in the same order equals compares them. With both
    // strings hashing to 0 and newRegister true: 1·31+0 = 31, 31·31+0 = 961, 961·31+1 = 29792.
    int result = 1;
    result = 31 * result + (getFrom() != null ? getFrom().hashCode() : 0);
    result = 31 * result + (getProcessToken() != null ? getProcessToken().hashCode() : 0);
    result = 31 * result + (getNewRegister() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AccountSetPdBirthdayFragmentArgs{"
        + "from=" + getFrom()
        + ", processToken=" + getProcessToken()
        + ", newRegister=" + getNewRegister()
        + "}";
  }

  /**
   * Mutable way to produce instances, either from three explicit values or by copying an existing
   * instance and changing some of them.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull AccountSetPdBirthdayFragmentArgs original) {
      // Copies the original's entries into this builder's own map, so setters here leave the
      // original untouched.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String from, @NonNull String processToken, boolean newRegister) {
      // Repeats the @NonNull contract at run time, throwing IllegalArgumentException for a null
      // string.
      if (from == null) {
        throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("from", from);
      if (processToken == null) {
        throw new IllegalArgumentException("Argument \"process_token\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("process_token", processToken);
      // No null check is needed: a primitive boolean cannot be null.
      this.arguments.put("new_register", newRegister);
    }

    @NonNull
    public AccountSetPdBirthdayFragmentArgs build() {
      // The constructor copies the map, so build can be called repeatedly and each result is a
      // separate snapshot.
      AccountSetPdBirthdayFragmentArgs result = new AccountSetPdBirthdayFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setFrom(@NonNull String from) {
      if (from == null) {
        throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("from", from);
      return this;
    }

    @NonNull
    public Builder setProcessToken(@NonNull String processToken) {
      if (processToken == null) {
        throw new IllegalArgumentException("Argument \"process_token\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("process_token", processToken);
      return this;
    }

    @NonNull
    public Builder setNewRegister(boolean newRegister) {
      this.arguments.put("new_register", newRegister);
      return this;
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
  }
}
