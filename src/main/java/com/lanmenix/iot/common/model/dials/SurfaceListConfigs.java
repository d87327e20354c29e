/*
 * Bundles a face list edit for passing between components: an edition type meaning set or remove,
 * one ServerFaceBean and a list of them. Parceling writes the single bean with its class name,
 * then the list without per-item class names, then the type, and the Parcel constructor reads them
 * back in that same order.
 */
package com.lanmenix.iot.common.model.dials;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.common.config.IConfig;

import java.util.List;

public class SurfaceListConfigs implements Parcelable, IConfig {

    /**
     * Values for editionType; neither the constructor nor the setter checks them, so any int is
     * kept as given.
     */
    public final static int SURFACE_LIST_EDITION_SET = 1;

    public final static int SURFACE_LIST_EDITION_REMOVE = 2;


    ServerFaceBean diaStyleModel;

    List<ServerFaceBean> diaStyleModelList;

    int editionType;

    /**
     * Stores the bean and list references as passed; either may be null, since both parcel writes
     * accept null.
     */
    public SurfaceListConfigs(int editionType, ServerFaceBean diaStyleModel, List<ServerFaceBean> diaStyleModelList) {
        this.diaStyleModel = diaStyleModel;
        this.diaStyleModelList = diaStyleModelList;
        this.editionType = editionType;
    }

    protected SurfaceListConfigs(Parcel in) {
        // The class loader is needed to resolve the class name that writeParcelable stored with
        // the bean.
        this.diaStyleModel = in.readParcelable(ServerFaceBean.class.getClassLoader());
        this.diaStyleModelList = in.createTypedArrayList(ServerFaceBean.CREATOR);
        this.editionType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.diaStyleModel, flags);
        // Only item data is written, so the reader must rebuild items with ServerFaceBean.CREATOR;
        // a null list reads back as null.
        dest.writeTypedList(this.diaStyleModelList);
        dest.writeInt(this.editionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurfaceListConfigs> CREATOR = new Creator<SurfaceListConfigs>() {
        @Override
        public SurfaceListConfigs createFromParcel(Parcel source) {
            return new SurfaceListConfigs(source);
        }

        @Override
        public SurfaceListConfigs[] newArray(int size) {
            return new SurfaceListConfigs[size];
        }
    };

    public ServerFaceBean getDiaStyleModel() {
        return diaStyleModel;
    }

    public void setDiaStyleModel(ServerFaceBean diaStyleModel) {
        this.diaStyleModel = diaStyleModel;
    }

    public List<ServerFaceBean> getDiaStyleModelList() {
        return diaStyleModelList;
    }

    public void setDiaStyleModelList(List<ServerFaceBean> diaStyleModelList) {
        this.diaStyleModelList = diaStyleModelList;
    }

    public int getEditionType() {
        return editionType;
    }

    public void setEditionType(int editionType) {
        this.editionType = editionType;
    }
}
