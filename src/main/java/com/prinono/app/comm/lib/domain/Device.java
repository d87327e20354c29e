/*
 * Holds a device's descriptive fields as public mutable fields and can go through Java
 * serialization. Equality and hashing use bluetoothName alone, so two records with the same
 * broadcast name count as one in sets and maps, whatever their mac or id.
 */
package com.prinono.app.comm.lib.domain;

import java.io.Serializable;

public class Device implements Serializable {

    //  设备名字
    public String displayName;
    //类型编号
    public int typeInt;
    //    产品类型
    public String type;
    //          类型名称
    public String typeName;
    //    设备图片路径
    public String imageUrl;
    //    设备唯一标识
    public String mac;
    //    设备名称
    public String name;
    //分类id
    public String categoryId;
    //蓝牙广播名
    public String bluetoothName;
    public int id;

    // 以蓝牙广播名判断是否为同一设备
    @Override
    public boolean equals(Object obj) {
        // Returns false whenever the other's bluetoothName is null, even if this one's is null
        // too.
        if (obj instanceof Device) {
            String other = ((Device) obj).bluetoothName;
            if (other != null && other.equals(bluetoothName)) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only bluetoothName, matching equals; a null name hashes to 0.
        return bluetoothName == null ? 0 : bluetoothName.hashCode();
    }

    @Override
    public String toString() {
        // bluetoothName and typeInt are left out of this text.
        return "Device{" +
                "name='" + name + "'" +
                "typeName='" + typeName + '\'' +
                ", mac='" + mac + '\'' +
                ", id=" + id +
                ", displayName='" + displayName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", type='" + type + '\'' +
                ", categoryId='" + categoryId + '\'' +
                '}';
    }
}
