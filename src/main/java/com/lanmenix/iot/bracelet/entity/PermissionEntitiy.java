/*
 * Pairs a permission type with checked and granted flags. Each type carries a request code from 1
 * to 4, taken from the private constants. Equality and hashing look only at the type.
 */
package com.lanmenix.iot.bracelet.entity;

import java.util.Objects;

public class PermissionEntitiy {
    private static final int REQUEST_CODE_CALL_PERMISSION = 1;
    private static final int REQUEST_CODE_MSM_PERMISSION = 2;
    private static final int REQUEST_CODE_MUSIC = 3;
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 4;

    public PermissType getPermissType() {
        return permissType;
    }

    public void setPermissType(PermissType permissType) {
        this.permissType = permissType;
    }

    private PermissType permissType;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private boolean isChecked;

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    private boolean granted;





    // 类型
    public enum PermissType {
        // 来电提醒
        CALL(REQUEST_CODE_CALL_PERMISSION),
        // 短信提醒
        MSM(REQUEST_CODE_MSM_PERMISSION),
        // 控制音乐
        MUSIC(REQUEST_CODE_MUSIC),
        // 获取定位权限
        WEATHER(REQUEST_CODE_LOCATION_PERMISSION),
        /**
         * The lone semicolon ends the constant list before the constructor and fields.
         */
        ;

        PermissType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        private int code;
    }
    /**
     * Two entries with the same type are equal even when their checked or granted flags differ, so
     * a HashSet or List.contains treats them as one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PermissionEntitiy that = (PermissionEntitiy) obj;

        return permissType == that.permissType;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts a null type, so an entry whose type was never set still hashes, and
        // it equals other entries without a type.
        return Objects.hash(permissType);
    }
}
