/*
 * Builds typed navigation requests for two global boot actions. Both carry a process token and a
 * source string, and the set-password one also carries a new-register flag. Callers use the static
 * factories, may adjust values through chained setters, and pass the object to a NavController,
 * which reads getActionId and getArguments to pick the destination and fill its Bundle. Each
 * request keeps its values in a private map whose keys are the same strings later written into the
 * Bundle, so the receiving screen must read exactly those keys. Equality and hashing cover every
 * argument plus the action id.
 */
package com.platform.usercenter.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class NavBootDirections {
    /**
     * Private so the class is used only through its static factories.
     */
    private NavBootDirections() {
    }

    /**
     * Returns a new verify-code login request. A null processToken or from makes the constructor
     * throw IllegalArgumentException, because the NonNull annotations alone do not stop a caller
     * from passing null.
     */
    @NonNull
    public static ActionGlobalToFragmentBootVerifyCodeLogin actionGlobalToFragmentBootVerifyCodeLogin(@NonNull String processToken
            , @NonNull String from) {
        return new ActionGlobalToFragmentBootVerifyCodeLogin(processToken, from);
    }

    /**
     * Same inputs as the verify-code factory plus newRegister. Because the flag is a primitive, it
     * is always stored, so getNewRegister never unboxes a missing value.
     */
    @NonNull
    public static ActionGlobalToFragmentBootSetPd actionGlobalToFragmentBootSetPd(@NonNull String processToken
            , @NonNull String from, boolean newRegister) {
        return new ActionGlobalToFragmentBootSetPd(processToken, from, newRegister);
    }

    /**
     * Request for the global verify-code login action. Its arguments live in a map so that
     * getArguments can copy them into a fresh Bundle on each call.
     */
    public static class ActionGlobalToFragmentBootVerifyCodeLogin implements NavDirections {
        /**
         * Keys are the Bundle key names, and both values are Strings. The constructor fills both
         * keys, so every later containsKey check finds them present.
         */
        private final HashMap arguments = new HashMap();

        private ActionGlobalToFragmentBootVerifyCodeLogin(@NonNull String processToken
                , @NonNull String from) {
            // The token is stored before from is checked. A failing check still throws out of the
            // constructor, so no half-filled request ever reaches a caller.
            if (processToken == null) {
                throw new IllegalArgumentException("Argument \"processToken\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("processToken", processToken);
            if (from == null) {
                throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("from", from);
        }

        /**
         * Replaces the token and returns this, so calls can be chained, e.g.
         * actionGlobalToFragmentBootVerifyCodeLogin(t, f).setProcessToken(t2). Null is rejected
         * the same way as in the constructor.
         */
        @NonNull
        public ActionGlobalToFragmentBootVerifyCodeLogin setProcessToken(@NonNull String processToken) {
            if (processToken == null) {
                throw new IllegalArgumentException("Argument \"processToken\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("processToken", processToken);
                return this;
            }
        }

        @NonNull
        public ActionGlobalToFragmentBootVerifyCodeLogin setFrom(@NonNull String from) {
            if (from == null) {
                throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("from", from);
                return this;
            }
        }

        /**
         * Builds a new Bundle on every call, so a caller that edits the returned Bundle leaves the
         * stored map unchanged. With both keys set, the Bundle holds two strings, under
         * processToken and from.
         */
        @NonNull
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            if (this.arguments.containsKey("processToken")) {
                __outArguments.putString("processToken", (String) this.arguments.get("processToken"));
            }

            if (this.arguments.containsKey("from")) {
                __outArguments.putString("from", (String) this.arguments.get("from"));
            }

            return __outArguments;
        }

        /**
         * Navigation resource id of this action. NavController uses it to find the target, and
         * equals and hashCode also fold it in.
         */
        public int getActionId() {
            return R.id.action_global_to_fragment_boot_verify_code_login;
        }

        @NonNull
        public String getProcessToken() {
            return (String) this.arguments.get("processToken");
        }

        @NonNull
        public String getFrom() {
            return (String) this.arguments.get("from");
        }

        /**
         * Equal only for the same class, the same key presence, equal token and from strings and
         * the same action id. The null-tolerant branches are never reached through the public API,
         * since the constructor and setters never store null.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                NavBootDirections.ActionGlobalToFragmentBootVerifyCodeLogin that = (NavBootDirections.ActionGlobalToFragmentBootVerifyCodeLogin) object;
                if (this.arguments.containsKey("processToken") != that.arguments.containsKey("processToken")) {
                    return false;
                } else {
                    if (this.getProcessToken() != null) {
                        if (!this.getProcessToken().equals(that.getProcessToken())) {
                            return false;
                        }
                    } else if (that.getProcessToken() != null) {
                        return false;
                    }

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
                }
            } else {
                return false;
            }
        }

        /**
         * Folds each field with multiplier 31. With token hash t, from hash f and action id a, the
         * result is 29791 + 961*t + 31*f + a, which wraps on int overflow. Equal requests
         * therefore hash alike.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getProcessToken() != null ? this.getProcessToken().hashCode() : 0);
            result = 31 * result + (this.getFrom() != null ? this.getFrom().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @NonNull
        public String toString() {
            return "ActionGlobalToFragmentBootVerifyCodeLogin(actionId=" + this.getActionId() + "){processToken=" + this.getProcessToken() + ", from=" + this.getFrom() + "}";
        }
    }

    /**
     * Request for the global set-password boot action. It has the same layout as the verify-code
     * request, plus a boolean stored under new_register.
     */
    public static class ActionGlobalToFragmentBootSetPd implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionGlobalToFragmentBootSetPd(@NonNull String processToken, @NonNull String from
                , boolean newRegister) {
            if (processToken == null) {
                throw new IllegalArgumentException("Argument \"processToken\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("processToken", processToken);
            if (from == null) {
                throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("from", from);
            // Stored as a boxed Boolean. getArguments and getNewRegister cast it back, which works
            // because every path that writes this key writes a Boolean.
            this.arguments.put("new_register", newRegister);
        }

        @NonNull
        public ActionGlobalToFragmentBootSetPd setProcessToken(@NonNull String processToken) {
            if (processToken == null) {
                throw new IllegalArgumentException("Argument \"processToken\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("processToken", processToken);
                return this;
            }
        }

        @NonNull
        public ActionGlobalToFragmentBootSetPd setFrom(@NonNull String from) {
            if (from == null) {
                throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("from", from);
                return this;
            }
        }

        /**
         * Chained setter for the flag. It needs no null check because the parameter is a
         * primitive.
         */
        @NonNull
        public ActionGlobalToFragmentBootSetPd setNewRegister(boolean newRegister) {
            this.arguments.put("new_register", newRegister);
            return this;
        }

        /**
         * Writes both strings and the flag into a fresh Bundle. For example, token "t", from "f"
         * and newRegister true give processToken=t, from=f and new_register=true.
         */
        @NonNull
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            if (this.arguments.containsKey("processToken")) {
                __outArguments.putString("processToken", (String) this.arguments.get("processToken"));
            }

            if (this.arguments.containsKey("from")) {
                __outArguments.putString("from", (String) this.arguments.get("from"));
            }

            if (this.arguments.containsKey("new_register")) {
                __outArguments.putBoolean("new_register", (Boolean) this.arguments.get("new_register"));
            }

            return __outArguments;
        }

        public int getActionId() {
            return R.id.action_global_to_fragment_boot_set_pd;
        }

        @NonNull
        public String getProcessToken() {
            return (String) this.arguments.get("processToken");
        }

        @NonNull
        public String getFrom() {
            return (String) this.arguments.get("from");
        }

        /**
         * Unboxes the stored flag. The constructor always sets this key and nothing removes it, so
         * the cast never sees null.
         */
        public boolean getNewRegister() {
            return (Boolean) this.arguments.get("new_register");
        }

        /**
         * Compares the token, then from, then the flag's presence and value, then the action id,
         * returning false at the first mismatch.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                NavBootDirections.ActionGlobalToFragmentBootSetPd that = (NavBootDirections.ActionGlobalToFragmentBootSetPd) object;
                if (this.arguments.containsKey("processToken") != that.arguments.containsKey("processToken")) {
                    return false;
                } else {
                    if (this.getProcessToken() != null) {
                        if (!this.getProcessToken().equals(that.getProcessToken())) {
                            return false;
                        }
                    } else if (that.getProcessToken() != null) {
                        return false;
                    }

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

                        if (this.arguments.containsKey("new_register") != that.arguments.containsKey("new_register")) {
                            return false;
                        } else if (this.getNewRegister() != that.getNewRegister()) {
                            return false;
                        } else {
                            return this.getActionId() == that.getActionId();
                        }
                    }
                }
            } else {
                return false;
            }
        }

        /**
         * Uses the same fold, with the flag counted as b = 1 or 0: result = 923521 + 29791*t +
         * 961*f + 31*b + a. Two requests that differ only in the flag therefore hash 31 apart,
         * before overflow.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getProcessToken() != null ? this.getProcessToken().hashCode() : 0);
            result = 31 * result + (this.getFrom() != null ? this.getFrom().hashCode() : 0);
            result = 31 * result + (this.getNewRegister() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @NonNull
        public String toString() {
            // Readable summary listing the action id and all three argument values.
            return "ActionGlobalToFragmentBootSetPd(actionId=" + this.getActionId() + "){processToken=" + this.getProcessToken() + ", from=" + this.getFrom() + ", newRegister=" + this.getNewRegister() + "}";
        }
    }
}
