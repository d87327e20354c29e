/*
 * Callbacks a presenter uses to update the main device screen: recommendations, banners, address,
 * device lists, messages, errors, refresh and loading state.
 */
package com.lanmenix.link.home;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.databinding.MainDeviceItemBinding;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.iot.common.model.MainRecommendBean;
import com.lanmenix.iot.common.model.MessageDetailObjectBean;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.sevice.LocationWeatherMsgBean;
import com.lanmenix.link.bean.MessageBean;
import com.lanmenix.link.bean.UnReadMessageBean;

import java.util.List;

public interface IMainView extends IBaseView {
    void showRecommendations(List<MainRecommendBean> data);

    void setViewState(boolean showSettings, boolean login);

    void setRefreshing(boolean needRefresh);

    void updateDeviceList(List<DeviceDomain> deviceDomainList);

    void showDeviceList(List<DeviceDomain> deviceDomainList);

    void showErrorMessage(String message);

    void showBanners(MainBannerBean mainBannerBean);

    void showAddress(String address);

    void dismissLoading();

    void showMessageDetail(MessageDetailObjectBean obj, String uniqueId);

    void showDeviceMessage(Device device, MessageDetailObjectBean obj);

    void onRefreshComplete();

    void setHeaderVisible(boolean isAdd);

    /**
     * By default there is no device adapter, so an implementation that has no device list returns
     * null here.
     */
    default BaseQuickAdapter<DeviceDomain, MainDeviceItemViewHolder> getDeviceAdapter() {
        return null;
    }

    /**
     * From here down every method has an empty default body, so an implementation overrides only
     * the updates it actually shows.
     */
    default void showLocationWeather(LocationWeatherMsgBean locationWeather, boolean accu) {
    }

    default void showMessage(MessageBean messageBean) {
    }

    default void showUnReadMessage(UnReadMessageBean unReadMessage) {

    }

    default void refreshDeviceItem(String mac) {

    }

    default void setLoadingVisible(boolean isLoading) {

    }

    default void onDeviceListEmpty() {

    }

    default void updateOnlineDevices(List<Device> devices) {

    }

    default void clearDeviceList() {

    }

    default void showOnlineDevices(List<Device> devices) {

    }

    default void onDataLoaded() {

    }

    /** The Bluetooth connection status of this device changed (presenter's btConnectStatus). */
    default void refreshBtStatus(String mac) {

    }

    /**
     * The view binding is created once in the constructor, so bind code reaches the item views
     * through binding rather than looking each one up.
     */
    class MainDeviceItemViewHolder extends BaseViewHolder {
        MainDeviceItemBinding binding;
        public MainDeviceItemViewHolder(@NonNull View view) {
            super(view);
            binding = MainDeviceItemBinding.bind(view);
        }
    }
}
