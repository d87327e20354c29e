/*
 * Wraps any IConfig so it can cross a Parcel. writeToParcel writes an int flag, 1 for a Parcelable
 * config and 0 otherwise, followed by the config itself. readFromParcel reads the flag to choose
 * between readParcelable and readSerializable.
 */
package com.lanmenix.iot.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.common.config.IConfig;

/**
 *
 * 可序列化的配置类，兼容 AIDL 支持序列化和 Parcelable。
 * <p>
 * 若涉及跨进程通讯，传输的对象必须实现Parcelable接口。提供IConfig的序列化。涉及传输的对象，建议不继承此类，直接实现Parcelable更好
 *
 *
 */
public class ParcelableConfig implements Parcelable {
    IConfig config;

    public ParcelableConfig(IConfig config){
        this.config = config;
    }
    public ParcelableConfig(Parcel in) {
        readFromParcel(in);
    }

    public IConfig getConfig() {
        return config;
    }

    public static final Creator<ParcelableConfig> CREATOR = new Creator<ParcelableConfig>() {
        @Override
        public ParcelableConfig createFromParcel(Parcel in) {
            return new ParcelableConfig(in);
        }

        @Override
        public ParcelableConfig[] newArray(int size) {
            return new ParcelableConfig[size];
        }
    };

    /**
     * The flag must be read first so the read order matches the write order; a Parcelable config
     * is loaded with IConfig's class loader.
     */
    public void readFromParcel(Parcel in) {
        int isParcelable = in.readInt();
        if (isParcelable == 1) {
            config = (IConfig) in.readParcelable(IConfig.class.getClassLoader());
        } else {
            config = (IConfig) in.readSerializable();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null config fails the instanceof test, so it is written through writeSerializable with
        // flag 0.
        if (config instanceof Parcelable) {
            dest.writeInt(1);
            dest.writeParcelable((Parcelable) config, flags);
        } else {
            dest.writeInt(0);
            dest.writeSerializable(config);
        }
    }
}
