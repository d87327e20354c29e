/*
 * Holds one geofence's settings as a mutable bean: an id, center latitude and longitude, radius,
 * address, an action code, an enable flag and the name of the class that registered it. It can
 * travel in a Parcel two ways: its own writeToParcel and CREATOR pair, and through the @Parcel
 * annotation that Parceler's wrapper relies on. The two use different field orders, so each reader
 * only understands its own writer. isEnable starts at 1 unless a constructor or setter changes it.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcelable;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

@Parcel
public class GeofenceInfoDomain implements Parcelable, IData, Cloneable {
    private String registerClassName;  //用来标记注册方法的类名
    private String id;
    private double centerLa;
    private double centerLo;
    private float radius;
    private String address;
    private int action;
    /**
     * Stays 1 when the no-argument or three-argument constructor is used; only the full
     * constructor or setIsEnable changes it.
     */
    private int isEnable = 1;

    public GeofenceInfoDomain() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other shifts every later field into the wrong variable.
     */
    protected GeofenceInfoDomain(android.os.Parcel in) {
        registerClassName = in.readString();
        id = in.readString();
        centerLa = in.readDouble();
        centerLo = in.readDouble();
        radius = in.readFloat();
        address = in.readString();
        action = in.readInt();
        isEnable = in.readInt();
    }

    /**
     * @param id geofence 的id
     * @param action    geofence 的action
     * @param registerClassName geofence 的注册类名，用来辨认是哪个类进行注册
     */
    public GeofenceInfoDomain(String id, int action, String registerClassName) {
        // Center coordinates and radius stay 0, address stays null and isEnable stays 1 with this
        // constructor.
        this.id = id;
        this.action = action;
        this.registerClassName = registerClassName;
    }

    public GeofenceInfoDomain(String registerClassName, String id, double centerLa, double centerLo, float radius, String address, int action, int isEnable) {
        this.registerClassName = registerClassName;
        this.id = id;
        this.centerLa = centerLa;
        this.centerLo = centerLo;
        this.radius = radius;
        this.address = address;
        this.action = action;
        this.isEnable = isEnable;
    }

    /**
     * Object.clone makes a shallow copy; every field is a primitive or a String, so later setter
     * calls on the copy do not change the original. If an exception is caught, the same instance
     * is returned rather than a copy.
     */
    @Override
    public GeofenceInfoDomain clone() {
        try {
            GeofenceInfoDomain geofenceInfoDomain = (GeofenceInfoDomain) super.clone();
            return geofenceInfoDomain;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getRegisterClassName() {
        return registerClassName;
    }

    public void setRegisterClassName(String registerClassName) {
        this.registerClassName = registerClassName;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getCenterLa() {
        return centerLa;
    }

    public void setCenterLa(double centerLa) {
        this.centerLa = centerLa;
    }

    public double getCenterLo() {
        return centerLo;
    }

    public void setCenterLo(double centerLo) {
        this.centerLo = centerLo;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Write order must match the Parcel constructor: registerClassName, id, centerLa,
        // centerLo, radius, address, action, isEnable.
        dest.writeString(registerClassName);
        dest.writeString(id);
        dest.writeDouble(centerLa);
        dest.writeDouble(centerLo);
        dest.writeFloat(radius);
        dest.writeString(address);
        dest.writeInt(action);
        dest.writeInt(isEnable);
    }

    /**
     * Android uses this CREATOR to rebuild the object from this class's own format through the
     * Parcel constructor.
     */
    public static final Creator<GeofenceInfoDomain> CREATOR = new Creator<GeofenceInfoDomain>() {
        @Override
        public GeofenceInfoDomain createFromParcel(android.os.Parcel in) {
            return new GeofenceInfoDomain(in);
        }

        @Override
        public GeofenceInfoDomain[] newArray(int size) {
            return new GeofenceInfoDomain[size];
        }
    };

    @Override
    public String toString() {
        // Lists all eight fields, with text values quoted.
        return "GeofenceInfoDomain{" +
                "registerClassName='" + registerClassName + '\'' +
                ", id='" + id + '\'' +
                ", centerLa=" + centerLa +
                ", centerLo=" + centerLo +
                ", radius=" + radius +
                ", address='" + address + '\'' +
                ", action=" + action +
                ", isEnable=" + isEnable +
                '}';
    }
}
