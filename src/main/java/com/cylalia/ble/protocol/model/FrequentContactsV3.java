/*
 * Serializable contact entry holding a name and a phone number. toString wraps both in single
 * quotes, so a null field prints as 'null'.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 保存常用联系人类
 */
public class FrequentContactsV3 implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;

    public String phone;

    @Override
    public String toString() {
        return "FrequentContactsV3{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
