/*
 * Holds the two navigation actions that leave the verify main screen. One goes towards the verify
 * graph and carries authType plus an optional ticketNo; the other goes to the success screen and
 * carries certificateStatus, realName and idNumber. Both constructors are private, so the static
 * factory methods are the only way in, and they require every constructor argument to be non-null.
 * Each action keeps its values in a map keyed by argument name. getArguments turns that map into a
 * Bundle for navigation, and equals, hashCode and toString read the same map and action id.
 */
package com.platform.usercenter.verify.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.platform.usercenter.verify.R;

import java.util.HashMap;

public class VerifyMainFragmentDirections {
  private VerifyMainFragmentDirections() {
  }

  public static VerifyActionFragmentVerifyMainToNavigationVerify verifyActionFragmentVerifyMainToNavigationVerify(
      String authType) {
    return new VerifyActionFragmentVerifyMainToNavigationVerify(authType);
  }

  public static VerifyActionFragmentVerifyMainToFragmentVerifySuccess verifyActionFragmentVerifyMainToFragmentVerifySuccess(
      String certificateStatus, String realName, String idNumber) {
    return new VerifyActionFragmentVerifyMainToFragmentVerifySuccess(certificateStatus, realName, idNumber);
  }

  public static class VerifyActionFragmentVerifyMainToNavigationVerify implements NavDirections {
    /**
     * Holds authType from construction and ticketNo only after setTicketNo, so the map has either
     * one or two keys.
     */
    private final HashMap arguments = new HashMap();

    /**
     * A null authType throws before anything is stored, so a built action always holds a non-null
     * authType.
     */
    private VerifyActionFragmentVerifyMainToNavigationVerify(String authType) {
      if (authType == null) {
        throw new IllegalArgumentException("Argument \"authType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authType", authType);
    }

    public VerifyActionFragmentVerifyMainToNavigationVerify setAuthType(String authType) {
      if (authType == null) {
        throw new IllegalArgumentException("Argument \"authType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authType", authType);
      return this;
    }

    /**
     * ticketNo is optional: it is not a constructor argument, and this setter is the only way to
     * add it. A null value is rejected here just as it is for the required argument.
     */
    public VerifyActionFragmentVerifyMainToNavigationVerify setTicketNo(String ticketNo) {
      if (ticketNo == null) {
        throw new IllegalArgumentException("Argument \"ticketNo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketNo", ticketNo);
      return this;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("authType")) {
        String authType = (String) arguments.get("authType");
        __outBundle.putString("authType", authType);
      }
      // When ticketNo was never set, the Bundle still gets an empty string under that key, so the
      // receiving side always finds ticketNo. For example, an action built with only authType
      // yields a Bundle with two entries: authType and an empty ticketNo.
      if (arguments.containsKey("ticketNo")) {
        String ticketNo = (String) arguments.get("ticketNo");
        __outBundle.putString("ticketNo", ticketNo);
      } else {
        __outBundle.putString("ticketNo", "");
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.verify_action_fragment_verify_main_to_navigation_verify;
    }

    public String getAuthType() {
      return (String) arguments.get("authType");
    }

    /**
     * Returns null, not the empty string, when setTicketNo was never called, because the empty
     * default is only applied inside getArguments.
     */
    public String getTicketNo() {
      return (String) arguments.get("ticketNo");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      VerifyActionFragmentVerifyMainToNavigationVerify that = (VerifyActionFragmentVerifyMainToNavigationVerify) object;
      // Key presence is compared before values. As a result, an action with no ticketNo never
      // equals one whose ticketNo was set, even to an empty string, although both produce the same
      // Bundle.
      if (arguments.containsKey("authType") != that.arguments.containsKey("authType")) {
        return false;
      }
      if (getAuthType() != null ? !getAuthType().equals(that.getAuthType()) : that.getAuthType() != null) {
        return false;
      }
      if (arguments.containsKey("ticketNo") != that.arguments.containsKey("ticketNo")) {
        return false;
      }
      if (getTicketNo() != null ? !getTicketNo().equals(that.getTicketNo()) : that.getTicketNo() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // An unset ticketNo (null, so 0) and a ticketNo set to the empty string (whose hashCode is
      // also 0) contribute the same amount. Those two actions therefore hash alike while equals
      // still tells them apart.
      result = 31 * result + (getAuthType() != null ? getAuthType().hashCode() : 0);
      result = 31 * result + (getTicketNo() != null ? getTicketNo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "VerifyActionFragmentVerifyMainToNavigationVerify(actionId=" + getActionId() + "){"
          + "authType=" + getAuthType()
          + ", ticketNo=" + getTicketNo()
          + "}";
    }
  }

  public static class VerifyActionFragmentVerifyMainToFragmentVerifySuccess implements NavDirections {
    /**
     * The constructor sets all three keys after rejecting null, and the setters only replace them,
     * so every key is always present with a non-null string.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Checks and puts alternate, so the first null argument throws and the partly filled action is
     * discarded along with the exception.
     */
    private VerifyActionFragmentVerifyMainToFragmentVerifySuccess(String certificateStatus,
        String realName, String idNumber) {
      if (certificateStatus == null) {
        throw new IllegalArgumentException("Argument \"certificateStatus\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("certificateStatus", certificateStatus);
      if (realName == null) {
        throw new IllegalArgumentException("Argument \"realName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("realName", realName);
      if (idNumber == null) {
        throw new IllegalArgumentException("Argument \"idNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("idNumber", idNumber);
    }

    public VerifyActionFragmentVerifyMainToFragmentVerifySuccess setCertificateStatus(
        String certificateStatus) {
      if (certificateStatus == null) {
        throw new IllegalArgumentException("Argument \"certificateStatus\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("certificateStatus", certificateStatus);
      return this;
    }

    public VerifyActionFragmentVerifyMainToFragmentVerifySuccess setRealName(
        String realName) {
      if (realName == null) {
        throw new IllegalArgumentException("Argument \"realName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("realName", realName);
      return this;
    }

    public VerifyActionFragmentVerifyMainToFragmentVerifySuccess setIdNumber(
        String idNumber) {
      if (idNumber == null) {
        throw new IllegalArgumentException("Argument \"idNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("idNumber", idNumber);
      return this;
    }

    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Unlike ticketNo in the other action, none of these arguments has a default; each key is
      // copied only if present, and the constructor guarantees all three are.
      if (arguments.containsKey("certificateStatus")) {
        String certificateStatus = (String) arguments.get("certificateStatus");
        __outBundle.putString("certificateStatus", certificateStatus);
      }
      if (arguments.containsKey("realName")) {
        String realName = (String) arguments.get("realName");
        __outBundle.putString("realName", realName);
      }
      if (arguments.containsKey("idNumber")) {
        String idNumber = (String) arguments.get("idNumber");
        __outBundle.putString("idNumber", idNumber);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.verify_action_fragment_verify_main_to_fragment_verify_success;
    }

    public String getCertificateStatus() {
      return (String) arguments.get("certificateStatus");
    }

    public String getRealName() {
      return (String) arguments.get("realName");
    }

    public String getIdNumber() {
      return (String) arguments.get("idNumber");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      VerifyActionFragmentVerifyMainToFragmentVerifySuccess that = (VerifyActionFragmentVerifyMainToFragmentVerifySuccess) object;
      // Uses the same presence-then-value pattern; because all three keys are always present here,
      // equality comes down to the three strings and the action id.
      if (arguments.containsKey("certificateStatus") != that.arguments.containsKey("certificateStatus")) {
        return false;
      }
      if (getCertificateStatus() != null ? !getCertificateStatus().equals(that.getCertificateStatus()) : that.getCertificateStatus() != null) {
        return false;
      }
      if (arguments.containsKey("realName") != that.arguments.containsKey("realName")) {
        return false;
      }
      if (getRealName() != null ? !getRealName().equals(that.getRealName()) : that.getRealName() != null) {
        return false;
      }
      if (arguments.containsKey("idNumber") != that.arguments.containsKey("idNumber")) {
        return false;
      }
      if (getIdNumber() != null ? !getIdNumber().equals(that.getIdNumber()) : that.getIdNumber() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Combines the three strings and the action id in the same order as equals. For example,
      // with three empty strings (each hashing to 0) the steps give 31, 961, 29791 and finally
      // 923521 + actionId, with any int overflow wrapping silently.
      result = 31 * result + (getCertificateStatus() != null ? getCertificateStatus().hashCode() : 0);
      result = 31 * result + (getRealName() != null ? getRealName().hashCode() : 0);
      result = 31 * result + (getIdNumber() != null ? getIdNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "VerifyActionFragmentVerifyMainToFragmentVerifySuccess(actionId=" + getActionId() + "){"
          + "certificateStatus=" + getCertificateStatus()
          + ", realName=" + getRealName()
          + ", idNumber=" + getIdNumber()
          + "}";
    }
  }
}
