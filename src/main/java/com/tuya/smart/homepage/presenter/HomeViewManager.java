/*
 * Fans each IHomeView call out to the views registered with this manager, so a presenter can hold
 * one IHomeView while several screens listen. Views are kept in registration order, each with a
 * numeric id and a room filter, and the id is the key for registering and unregistering.
 * Load-start, failure, toast and loading calls reach only views that report themselves in the
 * foreground. Every other call reaches all registered views.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.api.IHomeView;

import java.util.ArrayList;
import java.util.List;

public class HomeViewManager implements IHomeView {

    /**
     * Holds at most one entry per id, because registerListener checks contain first. Every
     * dispatch method walks it in registration order.
     */
    private List<ListenerBind> mViewList = new ArrayList<>();

    /**
     * Linear search that returns the first binding whose id equals the given one, or null when
     * none matches, including when the list is empty.
     */
    private ListenerBind contain(long id) {
        ListenerBind contain = null;
        for (ListenerBind listenerBind : mViewList) {
            if (id == listenerBind.getId()) {
                contain = listenerBind;
                break;
            }
        }
        return contain;
    }

    /**
     * The first registration for an id wins, so a later call with the same id keeps the existing
     * view and filter. For example, after registering ids 5 and 9, registerListener(9, otherView,
     * otherFilter) changes nothing; unregister 9 first to swap it.
     */
    public void registerListener(long id, IHomeView listView, IRoomFilter roomFilter) {
        if (contain(id) == null) {
            ListenerBind bind = new ListenerBind();
            bind.setId(id);
            bind.setHomeListView(listView);
            bind.setRoomFilter(roomFilter);
            mViewList.add(bind);
        }
    }

    /**
     * Unknown ids are ignored, so calling this twice for the same id has no further effect.
     */
    public void unregisterListener(long id) {
        ListenerBind bind = contain(id);
        if (bind != null) {
            mViewList.remove(bind);
        }
    }

    @Override
    public void loadStart() {
        // This call is gated on isForeground but loadFinish below is not, so a background view can
        // receive loadFinish without having seen loadStart.
        for (ListenerBind iHomeView : mViewList) {
            if (iHomeView.getHomeListView().isForeground()) {
                iHomeView.getHomeListView().loadStart();
            }
        }
    }

    @Override
    public void loadFinish() {
        // Sent to every registered view, whether or not it is in the foreground.
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().loadFinish();
        }
    }

    @Override
    public void onNetworkStatusChange(boolean isConnected) {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().onNetworkStatusChange(isConnected);

        }
    }

    @Override
    public void updateFamilyName(String familyName) {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().updateFamilyName(familyName);
        }

    }

    @Override
    public void showUpdateBt(boolean hasUpdate) {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().showUpdateBt(hasUpdate);

        }
    }

    @Override
    public void updateToolbar(boolean hide) {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().updateToolbar(hide);

        }
    }

    @Override
    public void updateDashboard(boolean hide) {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().updateDashboard(hide);

        }
    }

    @Override
    public void updateHeadPic() {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().updateHeadPic();

        }
    }

    @Override
    public void onFamilyUpdated() {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().onFamilyUpdated();
        }
    }

    @Override
    public void setIpcPreviewVisible(boolean visible) {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().setIpcPreviewVisible(visible);

        }
    }


    @Override
    public void setSecurityEntranceVisible(boolean visible) {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().setSecurityEntranceVisible(visible);

        }
    }

    @Override
    public void setEnergyEntranceVisible(boolean visible) {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().setEnergyEntranceVisible(visible);

        }
    }

    @Override
    public void setGatewayEntranceVisible(boolean visible) {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().setGatewayEntranceVisible(visible);

        }
    }

    @Override
    public void startDeviceDiscovery() {
        for (ListenerBind iHomeView : mViewList) {
            iHomeView.getHomeListView().startDeviceDiscovery();
        }
    }

    @Override
    public void onRequestFailure(final String errorCode, final String errorMsg) {
        // Error reports reach only foreground views; background views get nothing and nothing is
        // queued for them.
        for (ListenerBind iHomeView : mViewList) {
            if (iHomeView.getHomeListView().isForeground()) {
                iHomeView.getHomeListView().onRequestFailure(errorCode, errorMsg);
            }
        }

    }

    @Override
    public void finishActivity() {
        for (ListenerBind iHomeView : mViewList) {
            // Every registered view is told to finish, with no foreground check.
            iHomeView.getHomeListView().finishActivity();
        }
    }

    @Override
    public void showToast(String content) {
        // Toasts, both showLoading forms and hideLoading follow the same rule: only views whose
        // isForeground returns true at dispatch time act on them.
        for (ListenerBind iHomeView : mViewList) {
            if (iHomeView.getHomeListView().isForeground()) {
                iHomeView.getHomeListView().showToast(content);
            }
        }
    }

    @Override
    public void showToast(int resId) {
        for (ListenerBind iHomeView : mViewList) {
            if (iHomeView.getHomeListView().isForeground()) {
                iHomeView.getHomeListView().showToast(resId);
            }
        }
    }

    @Override
    public void showLoading() {
        for (ListenerBind iHomeView : mViewList) {
            if (iHomeView.getHomeListView().isForeground()) {
                iHomeView.getHomeListView().showLoading();
            }
        }
    }

    @Override
    public void showLoading(int resId) {
        for (ListenerBind iHomeView : mViewList) {
            if (iHomeView.getHomeListView().isForeground()) {
                iHomeView.getHomeListView().showLoading(resId);
            }
        }
    }

    @Override
    public void hideLoading() {
        for (ListenerBind iHomeView : mViewList) {
            if (iHomeView.getHomeListView().isForeground()) {
                iHomeView.getHomeListView().hideLoading();
            }
        }
    }

    /**
     * The manager itself always reports true here; the real per-view check happens inside each
     * dispatch loop.
     */
    @Override
    @Deprecated
    public boolean isForeground() {
        return true;
    }

    /**
     * Pairs a registered view with its id and room filter; contain looks entries up by the id set
     * at registration.
     */
    static class ListenerBind {
        IHomeView homeListView;
        long id;
        IRoomFilter roomFilter;

        public IHomeView getHomeListView() {
            return homeListView;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setHomeListView(IHomeView homeListView) {
            this.homeListView = homeListView;
        }

        public IRoomFilter getRoomFilter() {
            return roomFilter;
        }

        public void setRoomFilter(IRoomFilter roomFilter) {
            this.roomFilter = roomFilter;
        }
    }


}
