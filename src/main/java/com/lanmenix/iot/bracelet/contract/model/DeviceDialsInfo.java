/*
 * Tracks a watch's dial slots: the capacity limits reported for the device, the list of installed
 * dials, and the indexes that are preserved or set aside for dynamic faces. Static and dynamic
 * install counters sit alongside mInstallDials. setInstallDials recomputes both counters from the
 * list, onDialInstall and onDialDelete adjust them one step at a time, and addDial, removeDial and
 * getInstallDials change the list without touching them. The canInstall checks compare the list
 * size with the total capacity and the per-kind counter with its limit. deletable and
 * getNextAvailableIndex read the same state to decide whether and where a dial may go. The whole
 * object travels as a Parcel.
 */
package com.lanmenix.iot.bracelet.contract.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceDialsInfo implements Parcelable, IData {
    /**
     * 支持的动态表盘数量
     */
    private int mDynamicFaceSupportCount;
    private int mTotalFaceSupportCount;     // 设备最大数量-手表本身+用户安装
    private int mStaticFaceSupportCount;    // 支持的静态表盘数量
    private int mDynamicFaceInstallCount;   // 已经安装的动态表盘数量
    private int mStaticFaceInstallCount;    // 已经安装的静态表盘数量

    /**
     * 可允许设置的动态表盘
     */
    private List<Integer> mDynamicFaceInstallableIndex = new ArrayList<>();

    /**
     * 保留表盘信息, 不允许删除
     */
    private List<Integer> mPreserveFaceIndexs = new ArrayList<>();

    /**
     * 已安装的表盘
     */
    private List<ServerFaceBean> mInstallDials = new ArrayList<>();
    /**
     * 当前设备的表盘
     */
    private int mCurrentDial;

    /**
     * 添加可用的动态表盘index
     */
    public void addInstallableIndexForDynamicFace(List<Integer> indexes) {
        // Replaces rather than appends: the old indexes are cleared first, so a null or empty
        // argument leaves the list empty.
        mDynamicFaceInstallableIndex.clear();
        if (indexes == null || indexes.isEmpty()) {
            return;
        }
        mDynamicFaceInstallableIndex.addAll(indexes);
    }

    /**
     * 锁定index表盘
     */
    public void addPreservedFaceIndex(int index) {
        // Keeps the preserved list free of duplicates; contains compares the boxed Integer values
        // by equals.
        if (!mPreserveFaceIndexs.contains(index)) {
            mPreserveFaceIndexs.add(index);
        }
    }

    /**
     * Returns the live list, so changes the caller makes alter what deletable sees.
     */
    public List<Integer> getmPreserveFaceIndexs(){
        return mPreserveFaceIndexs;
    }

    /**
     * 更新锁定表盘数据
     */
    public void updatePreservedFace(List<Integer> indexs) {
        // Replaces the whole preserved set; unlike addPreservedFaceIndex, duplicates in indexs are
        // kept as given.
        mPreserveFaceIndexs.clear();
        mPreserveFaceIndexs.addAll(indexs);
    }

    /**
     * 静态表盘安装数量
     */
    public int getStaticFaceInstallCount() {
        return mStaticFaceInstallCount;
    }

    /**
     * 静态表盘支持安装数量
     */
    public int getStaticFaceSupportCount() {
        // Each call writes the current value to the dial log before returning it.
        LogUtil.debugAndSave("installDial--->getStaticFaceSupportCount:"+mStaticFaceSupportCount, LogPath.dialLogDir);
        return mStaticFaceSupportCount;
    }

    public void setStaticFaceSupportCount(int count) {
        this.mStaticFaceSupportCount = count;
    }

    public void setStaticFaceInstallCount(int count) {
        this.mStaticFaceInstallCount = count;
    }

    /**
     * 用户安装的表盘数量---已安装
     */
    public int getTotalFaceInstallCount() {
        // Logs every installed dial, then counts static and dynamic dials together, since both are
        // held in mInstallDials.
        for (int i = 0;i < mInstallDials.size() ; i++)
            LogUtil.debugAndSave("installDial--->getTotalFaceInstallCount:"+mInstallDials.get(i), LogPath.dialLogDir);
        return mInstallDials.size();
    }

    /**
     * 用户支持安装的动态表盘数量
     */
    public int getDynamicFaceSupportCount() {
        return mDynamicFaceSupportCount;
    }

    public void setDynamicFaceSupportCount(int mDynamicFaceSupportCount) {
        this.mDynamicFaceSupportCount = mDynamicFaceSupportCount;
    }

    public int getDynamicFaceInstallCount() {
        LogUtil.debugAndSave("installDial--->getDynamicFaceInstallCount:"+ mDynamicFaceInstallCount, LogPath.dialLogDir);
        return mDynamicFaceInstallCount;
    }

    public void setDynamicFaceInstallCount(int count) {
        this.mDynamicFaceInstallCount = count;
    }

    /**
     * Returns the live list; edits made through it bypass the static and dynamic counters.
     */
    public List<ServerFaceBean> getInstallDials() {
        return mInstallDials;
    }

    /**
     * 设置设备的表盘信息
     */
    public void setInstallDials(List<ServerFaceBean> dials) {
        // Copies the dials into the existing list instead of keeping the caller's list reference.
        mInstallDials.clear();
        mInstallDials.addAll(dials);
        int dynamicSize = 0, staticSize = 0;
        // Dials not flagged static count as dynamic, and static is the remainder; for example,
        // four dials with one static give dynamic 3 and static 1.
        for (ServerFaceBean dial : dials) {
            if (!dial.isStaticDeviceFace()) {
                // 动态表盘
                dynamicSize++;
            }
        }

        setDynamicFaceInstallCount(dynamicSize);
        staticSize = dials.size() - dynamicSize;
        setStaticFaceInstallCount(staticSize);

    }

    /**
     * 设备当前表盘index
     */
    public int getCurrentDial() {
        return mCurrentDial;
    }

    public void setCurrentDial(int index) {
        this.mCurrentDial = index;
    }

    /**
     * 移除已安装表盘
     */
    public void removeDial(ServerFaceBean serverDial) {
        // Changes only the list; onDialDelete is the path that also keeps the counters in step.
        mInstallDials.remove(serverDial);
    }

    /**
     * 添加已安装表盘
     */
    public void addDial(ServerFaceBean serverDial) {
        // Skips a dial already present as judged by ServerFaceBean.equals, so the list holds no
        // duplicates.
        if (!mInstallDials.contains(serverDial)) {
            mInstallDials.add(serverDial);
        }
    }

    /**
     * 安装表盘时，更新个数
     */
    public void onDialInstall(ServerFaceBean serverFaceBean) {
        // Returning early for a dial already in the list stops the same install from being counted
        // twice.
        if (mInstallDials.contains(serverFaceBean)) {
            return;
        }
        addDial(serverFaceBean);
        if (serverFaceBean.isStaticDeviceFace()) {
            mStaticFaceInstallCount++;
        } else {
            mDynamicFaceInstallCount++;
        }
    }

    /**
     * 删除表盘后，更新个数
     */
    public void onDialDelete(ServerFaceBean serverFaceBean) {
        removeDial(serverFaceBean);
        if (serverFaceBean.isStaticDeviceFace()) {
            mStaticFaceInstallCount--;
        } else {
            mDynamicFaceInstallCount--;
        }
    }

    /**
     * 获取指定表盘
     */
    public ServerFaceBean getDial(int position) {
        // position is a place in the installed list, not a dial index; out-of-range values throw
        // IndexOutOfBoundsException.
        return mInstallDials.get(position);
    }

    /**
     * 指定表盘是否允许删除(根据锁表盘)
     */
    public boolean deletable(int faceIndex) {
        // Without preserved indexes, the last remaining dial is protected: one or zero installed
        // dials gives false, whatever faceIndex is.
        if (mPreserveFaceIndexs.isEmpty()) {
            // 设备没有锁定, 则判断安装的表盘数量如果是1, 不能删除
            return mInstallDials.size() <= 1 ? false : true;
        }
        // With preserved indexes, only membership decides; the number of installed dials is not
        // checked.
        return !mPreserveFaceIndexs.contains(faceIndex);
    }

    public int getTotalFaceSupportCount() {
        return mTotalFaceSupportCount;
    }

    public void setmTotalFaceSupportCount(int mTotalFaceSupportCount) {
        this.mTotalFaceSupportCount = mTotalFaceSupportCount;
    }

    /**
     * 判断是否可以安装静态表盘
     */
    public boolean canInstallStaticFace() {
        // 已安装的小于支持总数 && 已安装的静态小于支持的静态
        return mInstallDials.size() < mTotalFaceSupportCount && mStaticFaceInstallCount < mStaticFaceSupportCount;
    }

    /**
     * 判断是否可以安装动态表盘
     */
    public boolean canInstallDynamicFace() {
        // 已安装的小于支持总数 && 已安装的动态小于支持的动态
        return mInstallDials.size() < mTotalFaceSupportCount && mDynamicFaceInstallCount < mDynamicFaceSupportCount;
    }

    /**
     * 可用的表盘序号 在已安装和可安装动态表盘的
     */
    public int getNextAvailableIndex(boolean isInstallDynamic) {
        // Scans candidate slots from 1 to getTotalFaceSupportCount and returns the first free one;
        // if every slot is taken the loop runs out and returns the total plus one.
        int i = 1;
        for (; i <= getTotalFaceSupportCount(); i++) {
            boolean available = true;
            for (ServerFaceBean installDial : mInstallDials) {
                // A slot is taken when an installed dial uses it or, for dynamic installs, when it
                // is in the installable-dynamic list. Because that list check runs inside the dial
                // loop, slot 1 comes back when no dials are installed. Example: total 5, installed
                // indexes 1 and 2, installable [3]; a dynamic install gets 4 and a static install
                // gets 3.
                if (installDial.getIndex() == i || (isInstallDynamic && mDynamicFaceInstallableIndex.contains(i))) {
                    available = false;
                    break;
                }
            }
            if (available) {
                break;
            }
        }
        return i;
    }

    public DeviceDialsInfo() {
    }

    @Override
    public String toString() {
        return "DeviceDialsInfo{" +
                "mDynamicFaceSupportCount=" + mDynamicFaceSupportCount +
                ", mTotalFaceSupportCount=" + mTotalFaceSupportCount +
                ", mStaticFaceSupportCount=" + mStaticFaceSupportCount +
                ", mDynamicFaceInstallCount=" + mDynamicFaceInstallCount +
                ", mStaticFaceInstallCount=" + mStaticFaceInstallCount +
                ", mDynamicFaceInstallableIndex=" + mDynamicFaceInstallableIndex +
                ", mPreserveFaceIndexs=" + mPreserveFaceIndexs +
                ", mInstallDials=" + mInstallDials +
                ", mCurrentDial=" + mCurrentDial +
                '}';
    }

    /**
     * Reads in exactly the order writeToParcel writes: five counts, the installed dials, the
     * current dial, the preserved indexes and the installable indexes; reordering either side
     * misaligns every later field.
     */
    protected DeviceDialsInfo(Parcel in) {
        mDynamicFaceSupportCount = in.readInt();
        mTotalFaceSupportCount = in.readInt();
        mStaticFaceSupportCount = in.readInt();
        mDynamicFaceInstallCount = in.readInt();
        mStaticFaceInstallCount = in.readInt();
        mInstallDials = in.createTypedArrayList(ServerFaceBean.CREATOR);
        mCurrentDial = in.readInt();
        // int.class.getClassLoader() is null, so the boot class loader is used, which is enough to
        // load the Integer elements.
        mPreserveFaceIndexs = in.readArrayList(int.class.getClassLoader());
        mDynamicFaceInstallableIndex = in.readArrayList(int.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDynamicFaceSupportCount);
        dest.writeInt(mTotalFaceSupportCount);
        dest.writeInt(mStaticFaceSupportCount);
        dest.writeInt(mDynamicFaceInstallCount);
        dest.writeInt(mStaticFaceInstallCount);
        // writeTypedList is paired with createTypedArrayList and ServerFaceBean.CREATOR on the
        // read side.
        dest.writeTypedList(mInstallDials);
        dest.writeInt(mCurrentDial);
        dest.writeList(mPreserveFaceIndexs);
        dest.writeList(mDynamicFaceInstallableIndex);
    }

    /**
     * Android's hook for rebuilding an instance from a Parcel through the protected constructor.
     */
    public static final Creator<DeviceDialsInfo> CREATOR = new Creator<DeviceDialsInfo>() {

        @Override
        public DeviceDialsInfo createFromParcel(Parcel in) {
            return new DeviceDialsInfo(in);
        }


        @Override
        public DeviceDialsInfo[] newArray(int size) {
            return new DeviceDialsInfo[size];
        }

    };
}
