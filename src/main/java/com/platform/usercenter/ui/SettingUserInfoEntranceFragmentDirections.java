/*
 * Builds the navigation actions that leave the user-info entrance screen, each pairing an action
 * id from R.id with the arguments that destination needs. Four actions carry no arguments and are
 * returned as ActionOnlyNavDirections; three carry one required String and get their own class.
 * Each of those three keeps its argument in a HashMap under a fixed key and refuses null in both
 * constructor and setter. When getArguments is called, it copies the value into a fresh Bundle
 * under the same key. Equality and hashing use the argument and the action id, so two instances
 * built with equal strings compare equal.
 */
package com.platform.usercenter.ui;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.platform.usercenter.account.userinfo.R;

import java.util.HashMap;

public class SettingUserInfoEntranceFragmentDirections {
    /**
     * Private, so the class is used only through its static factory methods.
     */
    private SettingUserInfoEntranceFragmentDirections() {
    }

    /**
     * The returned object can still be changed with setFromTag. A null fromTag makes the
     * constructor throw IllegalArgumentException.
     */
    public static ActionActivitySettingModifyName actionActivitySettingModifyName(String fromTag) {
        return new ActionActivitySettingModifyName(fromTag);
    }

    public static NavDirections actionFragmentSettingModifyFullname() {
        return new ActionOnlyNavDirections(R.id.action_fragment_setting_modify_fullname);
    }

    public static NavDirections actionFragmentSettingModifyNickname() {
        return new ActionOnlyNavDirections(R.id.action_fragment_setting_modify_nickname);
    }

    /**
     * A null gender throws IllegalArgumentException here, before any navigation takes place.
     */
    public static ActionFragmentSettingEntranceToDialogSelectGender actionFragmentSettingEntranceToDialogSelectGender(
            String gender) {
        return new ActionFragmentSettingEntranceToDialogSelectGender(gender);
    }

    /**
     * The birthday string is passed through unchanged; no format is checked, only null is
     * rejected.
     */
    public static ActionFragmentSettingEntranceToDialogSelectDate actionFragmentSettingEntranceToDialogSelectDate(
            String birthday) {
        return new ActionFragmentSettingEntranceToDialogSelectDate(birthday);
    }

    public static NavDirections actionFragmentSettingEntranceToDialogModifyNickName() {
        return new ActionOnlyNavDirections(R.id.action_fragment_setting_entrance_to_dialog_modify_nick_name);
    }

    public static NavDirections actionFragmentSettingEntranceToDialogModifyFullName() {
        return new ActionOnlyNavDirections(R.id.action_fragment_setting_entrance_to_dialog_modify_full_name);
    }

    /**
     * Action to R.id.action_activity_setting_modify_name carrying the required from_tag string.
     */
    public static class ActionActivitySettingModifyName implements NavDirections {
        /**
         * Raw map from argument key to value. After construction it always holds from_tag, since
         * null is rejected and no method removes keys.
         */
        private final HashMap arguments = new HashMap();

        private ActionActivitySettingModifyName(String fromTag) {
            if (fromTag == null) {
                throw new IllegalArgumentException("Argument \"from_tag\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("from_tag", fromTag);
        }

        /**
         * Replaces from_tag and returns this, so calls can be chained before the object is handed
         * to navigation.
         */
        public ActionActivitySettingModifyName setFromTag(String fromTag) {
            if (fromTag == null) {
                throw new IllegalArgumentException("Argument \"from_tag\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("from_tag", fromTag);
            return this;
        }

        @Override
        public Bundle getArguments() {
            // A new Bundle is built on each call, so changing the returned Bundle does not touch
            // this object's map.
            Bundle bundle =
                    new Bundle();
            // Always true once constructed; the check only guards the copy.
            if (this.arguments.containsKey("from_tag")) {
                String fromTag =
                        (String) this.arguments.get("from_tag");
                bundle.putString("from_tag", fromTag);
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_activity_setting_modify_name;
        }


        public String getFromTag() {
            return (String) this.arguments.get("from_tag");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionActivitySettingModifyName that = (ActionActivitySettingModifyName) object;
            // Two instances differ if one holds the key and the other does not, even when both
            // getters would return null.
            if (this.arguments.containsKey("from_tag") != that.arguments.containsKey("from_tag")) {
                return false;
            }
            // Compares from_tag values with equals, treating two nulls as equal.
            if (getFromTag() != null ? !getFromTag().equals(that.getFromTag()) : that.getFromTag() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            // 31-based hash. For from_tag "a" (hash 97): 31 * 1 + 97 = 128, then 31 * 128 +
            // actionId = 3968 + actionId.
            result = 31 * result + (getFromTag() != null ? getFromTag().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionActivitySettingModifyName(actionId=" + getActionId() + "){fromTag=" + getFromTag() + "}";
        }
    }

    /**
     * Action to the gender dialog with the required gender string. Storage and null checks work as
     * in ActionActivitySettingModifyName.
     */
    public static class ActionFragmentSettingEntranceToDialogSelectGender implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionFragmentSettingEntranceToDialogSelectGender(String gender) {
            if (gender == null) {
                throw new IllegalArgumentException("Argument \"gender\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("gender", gender);
        }

        /**
         * Replaces gender and returns this for chaining; null is rejected as in the constructor.
         */
        public ActionFragmentSettingEntranceToDialogSelectGender setGender(String gender) {
            if (gender == null) {
                throw new IllegalArgumentException("Argument \"gender\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("gender", gender);
            return this;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle =
                    new Bundle();
            if (this.arguments.containsKey("gender")) {
                String gender =
                        (String) this.arguments.get("gender");
                // Stored with putString under "gender", the key the destination reads it back
                // with.
                bundle.putString("gender", gender);
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_fragment_setting_entrance_to_dialog_select_gender;
        }

        public String getGender() {
            return (String) this.arguments.get("gender");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionFragmentSettingEntranceToDialogSelectGender that = (ActionFragmentSettingEntranceToDialogSelectGender) object;
            if (this.arguments.containsKey("gender") != that.arguments.containsKey("gender")) {
                return false;
            }
            if (getGender() != null ? !getGender().equals(that.getGender()) : that.getGender() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            // For gender "1" (hash 49): 31 * 1 + 49 = 80, then 31 * 80 + actionId = 2480 +
            // actionId.
            result = 31 * result + (getGender() != null ? getGender().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionFragmentSettingEntranceToDialogSelectGender(actionId=" + getActionId() + "){gender=" + getGender() + "}";
        }
    }

    /**
     * Action to the date dialog with the required birthday string. Storage, null check, equality
     * and hashing are the same as in the other two argument classes.
     */
    public static class ActionFragmentSettingEntranceToDialogSelectDate implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionFragmentSettingEntranceToDialogSelectDate(String birthday) {
            if (birthday == null) {
                throw new IllegalArgumentException("Argument \"birthday\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("birthday", birthday);
        }

        public ActionFragmentSettingEntranceToDialogSelectDate setBirthday(String birthday) {
            if (birthday == null) {
                throw new IllegalArgumentException("Argument \"birthday\" is marked as non-null but was passed a null value.");
            }
            // Overwrites the previous birthday under the same key, so the map still holds exactly
            // one entry.
            this.arguments.put("birthday", birthday);
            return this;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle =
                    new Bundle();
            if (this.arguments.containsKey("birthday")) {
                String birthday =
                        (String) this.arguments.get("birthday");
                // Stored with putString under "birthday", the key the destination reads it back
                // with.
                bundle.putString("birthday", birthday);
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_fragment_setting_entrance_to_dialog_select_date;
        }

        public String getBirthday() {
            return (String) this.arguments.get("birthday");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionFragmentSettingEntranceToDialogSelectDate that = (ActionFragmentSettingEntranceToDialogSelectDate) object;
            if (this.arguments.containsKey("birthday") != that.arguments.containsKey("birthday")) {
                return false;
            }
            if (getBirthday() != null ? !getBirthday().equals(that.getBirthday()) : that.getBirthday() != null) {
                return false;
            }
            // Checked last, after the argument comparison. Instances of this class always share
            // one action id, so the argument decides equality.
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getBirthday() != null ? getBirthday().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionFragmentSettingEntranceToDialogSelectDate(actionId=" + getActionId() + "){birthday=" + getBirthday() + "}";
        }
    }
}
