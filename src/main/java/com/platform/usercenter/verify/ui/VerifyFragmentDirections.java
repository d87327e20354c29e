/*
 * Describes one navigation action that carries an AuthResultType and an error string to the
 * real-name result destination. The static factory method is the only way to build the action
 * because its constructor is private. The constructor and the setters reject null for both
 * arguments, so both keys are always present in the map. getArguments copies the map into a
 * Bundle, storing the type as Parcelable or Serializable, and equals, hashCode and toString all
 * read the same map plus the action id.
 */
package com.platform.usercenter.verify.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.platform.usercenter.verify.R;
import com.platform.usercenter.verify.data.AuthResultType;

import java.io.Serializable;
import java.util.HashMap;

public class VerifyFragmentDirections {
  private VerifyFragmentDirections() {
  }

  public static ActionFragmentVerifyRealNameResult actionFragmentVerifyRealNameResult(
      AuthResultType type, String authError) {
    return new ActionFragmentVerifyRealNameResult(type, authError);
  }

  public static class ActionFragmentVerifyRealNameResult implements NavDirections {
    /**
     * Raw map keyed by argument name; values are cast back to their declared types on every read,
     * so each key must only ever hold that type.
     */
    private final HashMap arguments = new HashMap();

    private ActionFragmentVerifyRealNameResult(AuthResultType type,
        String authError) {
      // Each check runs before its put, so a null type throws before anything is stored, and a
      // null authError throws after type is stored; either way the half-built object never reaches
      // the caller.
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
      if (authError == null) {
        throw new IllegalArgumentException("Argument \"authError\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authError", authError);
    }

    public ActionFragmentVerifyRealNameResult setType(AuthResultType type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
      return this;
    }

    public ActionFragmentVerifyRealNameResult setAuthError(String authError) {
      if (authError == null) {
        throw new IllegalArgumentException("Argument \"authError\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authError", authError);
      return this;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("type")) {
        AuthResultType type = (AuthResultType) arguments.get("type");
        // Storage is chosen by what AuthResultType implements: Parcelable takes priority,
        // Serializable is the fallback, and anything else throws when the Bundle is built rather
        // than at construction. The type == null clause only routes a null into putParcelable,
        // which cannot occur here because the constructor and setters reject null.
        if (Parcelable.class.isAssignableFrom(AuthResultType.class) || type == null) {
          __outBundle.putParcelable("type", (Parcelable) Parcelable.class.cast(type));
        } else if (Serializable.class.isAssignableFrom(AuthResultType.class)) {
          __outBundle.putSerializable("type", (Serializable) Serializable.class.cast(type));
        } else {
          throw new UnsupportedOperationException(AuthResultType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("authError")) {
        String authError = (String) arguments.get("authError");
        __outBundle.putString("authError", authError);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_fragment_verify_real_name_result;
    }

    public AuthResultType getType() {
      return (AuthResultType) arguments.get("type");
    }

    public String getAuthError() {
      return (String) arguments.get("authError");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentVerifyRealNameResult that = (ActionFragmentVerifyRealNameResult) object;
      // Compares the presence of each key first and then the values with a null-safe equals, so
      // two actions match only when both arguments and the action id agree.
      if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
        return false;
      }
      if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
        return false;
      }
      if (arguments.containsKey("authError") != that.arguments.containsKey("authError")) {
        return false;
      }
      if (getAuthError() != null ? !getAuthError().equals(that.getAuthError()) : that.getAuthError() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Hashes the same fields that equals compares, in the same order with a multiplier of 31, so
      // equal actions give equal hashes; a null value counts as 0.
      result = 31 * result + (getType() != null ? getType().hashCode() : 0);
      result = 31 * result + (getAuthError() != null ? getAuthError().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentVerifyRealNameResult(actionId=" + getActionId() + "){"
          + "type=" + getType()
          + ", authError=" + getAuthError()
          + "}";
    }
  }
}
