/*
 * Builds navigation requests for the login screens. Two actions take no arguments and are wrapped
 * in ActionOnlyNavDirections, while three get their own NavDirections classes carrying a source
 * string, a skip flag or a new-register flag. Each argument class keeps its values in a private
 * map whose keys match the Bundle keys written by getArguments. Its setters return this, so a
 * factory call can be followed by chained changes before the request is handed to a NavController.
 * That controller reads getActionId and getArguments, and equals and hashCode cover every argument
 * plus the action id.
 */
package com.platform.usercenter.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class NavLoggedDirections {
    /**
     * Private so the class is used only through its static factories.
     */
    private NavLoggedDirections() {
    }

    /**
     * No arguments travel with this action, so the returned directions give an empty argument
     * Bundle and only the action id matters.
     */
    @NonNull
    public static NavDirections actionGlobalPasswordLoginToMoreLoginDialog() {
        return new ActionOnlyNavDirections(R.id.action_global_password_login_to_more_login_dialog);
    }

    /**
     * showSkip is a primitive and is always stored. A null from makes the constructor throw
     * IllegalArgumentException.
     */
    @NonNull
    public static ActionGlobalFullLoginSetPwd actionGlobalFullLoginSetPwd(boolean showSkip
            , @NonNull String from) {
        return new ActionGlobalFullLoginSetPwd(showSkip, from);
    }

    @NonNull
    public static ActionFragmentLoginToFragmentVerifyCodeLogin actionFragmentLoginToFragmentVerifyCodeLogin(@NonNull String from) {
        return new ActionFragmentLoginToFragmentVerifyCodeLogin(from);
    }

    /**
     * The flag is always stored, so getIsNewRegister can unbox it without a null check.
     */
    @NonNull
    public static ActionGlobalRegisterAgeAreaPassFragment actionGlobalRegisterAgeAreaPassFragment(boolean isNewRegister) {
        return new ActionGlobalRegisterAgeAreaPassFragment(isNewRegister);
    }

    /**
     * Another argument-free action, so the receiving screen finds no values in its argument Bundle
     * from this request.
     */
    @NonNull
    public static NavDirections actionFragmentLoginToRegisterSmsFragment() {
        return new ActionOnlyNavDirections(R.id.action_fragment_login_to_register_sms_fragment);
    }

    /**
     * Request whose only argument is the is_new_register flag. The flag is kept boxed in the map
     * and copied as a boolean into each new Bundle.
     */
    public static class ActionGlobalRegisterAgeAreaPassFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionGlobalRegisterAgeAreaPassFragment(boolean isNewRegister) {
            this.arguments.put("is_new_register", isNewRegister);
        }

        @NonNull
        public ActionGlobalRegisterAgeAreaPassFragment setIsNewRegister(boolean isNewRegister) {
            this.arguments.put("is_new_register", isNewRegister);
            return this;
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            // The constructor always puts this key, so the branch is taken on every call and the
            // Bundle always holds the flag.
            if (this.arguments.containsKey("is_new_register")) {
                __outArguments.putBoolean("is_new_register", (Boolean) this.arguments.get("is_new_register"));
            }

            return __outArguments;
        }

        public int getActionId() {
            return R.id.action_global_register_age_area_pass_fragment;
        }

        public boolean getIsNewRegister() {
            return (Boolean) this.arguments.get("is_new_register");
        }

        /**
         * Equal when the class, the flag's presence and value, and the action id all match. For
         * example, two requests that differ only in the flag are unequal.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                NavLoggedDirections.ActionGlobalRegisterAgeAreaPassFragment that = (NavLoggedDirections.ActionGlobalRegisterAgeAreaPassFragment) object;
                if (this.arguments.containsKey("is_new_register") != that.arguments.containsKey("is_new_register")) {
                    return false;
                } else if (this.getIsNewRegister() != that.getIsNewRegister()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        /**
         * With flag bit b (1 for true) and action id a, the result is 31*(31 + b) + a = 961 + 31*b
         * + a, so true and false hash 31 apart.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getIsNewRegister() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @NonNull
        public String toString() {
            return "ActionGlobalRegisterAgeAreaPassFragment(actionId=" + this.getActionId() + "){isNewRegister=" + this.getIsNewRegister() + "}";
        }
    }

    /**
     * Request carrying show_skip and from. Both keys are filled in the constructor, so every
     * Bundle built from it contains both.
     */
    public static class ActionGlobalFullLoginSetPwd implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * The flag is stored before from is validated. A null from still throws out of the
         * constructor, so no request lacking from is returned.
         */
        private ActionGlobalFullLoginSetPwd(boolean showSkip, @NonNull String from) {
            this.arguments.put("show_skip", showSkip);
            if (from == null) {
                throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("from", from);
        }

        @NonNull
        public ActionGlobalFullLoginSetPwd setShowSkip(boolean showSkip) {
            this.arguments.put("show_skip", showSkip);
            return this;
        }

        @NonNull
        public ActionGlobalFullLoginSetPwd setFrom(@NonNull String from) {
            if (from == null) {
                throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("from", from);
                return this;
            }
        }

        /**
         * Builds a fresh Bundle per call. For example, showSkip false and from "x" give
         * show_skip=false and from=x.
         */
        @NonNull
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            if (this.arguments.containsKey("show_skip")) {
                __outArguments.putBoolean("show_skip", (Boolean) this.arguments.get("show_skip"));
            }

            if (this.arguments.containsKey("from")) {
                __outArguments.putString("from", (String) this.arguments.get("from"));
            }

            return __outArguments;
        }

        public int getActionId() {
            return R.id.action_global_full_login_set_pwd;
        }

        /**
         * Unboxes the stored flag. The key is set in the constructor and only ever overwritten
         * with a Boolean, so the cast never sees null.
         */
        public boolean getShowSkip() {
            return (Boolean) this.arguments.get("show_skip");
        }

        @NonNull
        public String getFrom() {
            return (String) this.arguments.get("from");
        }

        /**
         * Checks the flag's presence and value before from, then the action id, returning false at
         * the first mismatch.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                NavLoggedDirections.ActionGlobalFullLoginSetPwd that = (NavLoggedDirections.ActionGlobalFullLoginSetPwd) object;
                if (this.arguments.containsKey("show_skip") != that.arguments.containsKey("show_skip")) {
                    return false;
                } else if (this.getShowSkip() != that.getShowSkip()) {
                    return false;
                } else if (this.arguments.containsKey("from") != that.arguments.containsKey("from")) {
                    return false;
                } else {
                    if (this.getFrom() != null) {
                        if (!this.getFrom().equals(that.getFrom())) {
                            return false;
                        }
                    } else if (that.getFrom() != null) {
                        return false;
                    }

                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        /**
         * With flag bit s, from hash f and action id a, the result is 29791 + 961*s + 31*f + a,
         * which wraps on int overflow.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getShowSkip() ? 1 : 0);
            result = 31 * result + (this.getFrom() != null ? this.getFrom().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @NonNull
        public String toString() {
            return "ActionGlobalFullLoginSetPwd(actionId=" + this.getActionId() + "){showSkip=" + this.getShowSkip() + ", from=" + this.getFrom() + "}";
        }
    }

    /**
     * Request for moving from the login screen to verify-code login, carrying a single from
     * string.
     */
    public static class ActionFragmentLoginToFragmentVerifyCodeLogin implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * A runtime null check backs the NonNull annotation. A null value throws before anything
         * is stored, leaving no request behind.
         */
        private ActionFragmentLoginToFragmentVerifyCodeLogin(@NonNull String from) {
            if (from == null) {
                throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("from", from);
        }

        /**
         * Replaces from and returns this for chaining. Null is rejected exactly as in the
         * constructor.
         */
        @NonNull
        public ActionFragmentLoginToFragmentVerifyCodeLogin setFrom(@NonNull String from) {
            if (from == null) {
                throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("from", from);
                return this;
            }
        }

        /**
         * The constructor always sets from, so the resulting Bundle always contains it as a
         * string.
         */
        @NonNull
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            if (this.arguments.containsKey("from")) {
                __outArguments.putString("from", (String) this.arguments.get("from"));
            }

            return __outArguments;
        }

        public int getActionId() {
            return R.id.action_fragment_login_to_fragment_verify_code_login;
        }

        @NonNull
        public String getFrom() {
            return (String) this.arguments.get("from");
        }

        /**
         * Equal only for the same class, the same presence and value of from, and the same action
         * id.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                NavLoggedDirections.ActionFragmentLoginToFragmentVerifyCodeLogin that = (NavLoggedDirections.ActionFragmentLoginToFragmentVerifyCodeLogin) object;
                if (this.arguments.containsKey("from") != that.arguments.containsKey("from")) {
                    return false;
                } else {
                    if (this.getFrom() != null) {
                        if (!this.getFrom().equals(that.getFrom())) {
                            return false;
                        }
                    } else if (that.getFrom() != null) {
                        return false;
                    }

                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        /**
         * The result is 31*(31 + f) + a = 961 + 31*f + a, with f the from hash and a the action
         * id, wrapping on overflow.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getFrom() != null ? this.getFrom().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @NonNull
        public String toString() {
            return "ActionFragmentLoginToFragmentVerifyCodeLogin(actionId=" + this.getActionId() + "){from=" + this.getFrom() + "}";
        }
    }
}
