/*
 * Backs the fence operations with the local fence table and a start-or-stop decision for
 * GaodeGeofenceService. Adding, removing and refreshing all end in addFences, which marks the
 * given fences enabled, saves them, and one second later reads the whole table back. The service
 * is started with the list only when the single enabled fence is the home fence, and is stopped in
 * every other case. init must run first, since removeFenceById and removeDisabled pass the stored
 * context on.
 */
package com.lanmenix.link.location.gofence;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.fence.GeoFenceClient;
import com.lanmenix.iot.common.db.data.deviceconfig.GeofenceDataSourceHelper;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.geofence.FenceOperation;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * GeofenceManagerImpl resolves this route in its init, so this class serves as the manager's fence
 * operation.
 */
@Route(path = "/lbs/geo_fence")
public class GaodeGeofence implements FenceOperation {

    private GeoFenceClient geoFenceClient;
    private Handler handler;
    private Context context;
    private int tickCount = 0;


    @Override
    public void addFences(Context context, List<GeofenceInfoDomain> geofenceInfoDomain, Consumer<Integer> listener) {
        for (GeofenceInfoDomain domain : geofenceInfoDomain) {
            LogUtil.debug("geofenceInfoDomain=" + domain.toString(), LogPath.logDir);
            // Every fence passed in is written back as enabled. This includes fences forwarded by
            // removeFenceById and removeDisabled, which have already dropped their disabled
            // entries.
            domain.setIsEnable(1);
            GeofenceDataSourceHelper.insertOrReplace(domain).subscribe();
        }
        if (listener != null) {
            // The listener is told 0 as soon as the writes are issued, not after the table is read
            // back.
            listener.accept(0);
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(null);
        handler.postDelayed(() -> {
            scheduleRefresh(context);
        }, 1000);
    }

    private static void scheduleRefresh(Context context) {
        GeofenceDataSourceHelper.listAll().doOnNext(domains -> {
            startOrStopService(context, domains);
        }).subscribe();
    }

    /**
     * Drops disabled rows in place, then decides. For example, the enabled fences [homeFenceId]
     * start the service with that list as DomainList, while [homeFenceId, A] or an empty list stop
     * it. The cast assumes the emitted list is an ArrayList.
     */
    private static void startOrStopService(Context context, List<GeofenceInfoDomain> domains) throws Exception {
        Iterator<GeofenceInfoDomain> iterator = domains.iterator();
        while (iterator.hasNext()) {
            GeofenceInfoDomain item = iterator.next();
            if (item.getIsEnable() == 0) {
                iterator.remove();
            }
        }
        Intent intent = new Intent(context, GaodeGeofenceService.class);

        if (domains.size() == 1 && domains.get(0).getId().equals("homeFenceId")) {
            intent.putParcelableArrayListExtra("DomainList", (ArrayList<? extends Parcelable>) domains);
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public void removeAllFences(Consumer<Integer> geofenceListener) {

    }

    @Override
    public void removeFence(String id) {
        GaodeGeofence that = GaodeGeofence.this;
        GeofenceDataSourceHelper.listAll().doOnNext(domains -> {
            that.removeFenceById(id, domains);
        }).subscribe();
    }


    /**
     * A single scan takes out and keeps the matching fence, drops disabled ones and leaves the
     * rest. Example: [home enabled, A enabled, B disabled] with id A saves A as disabled and
     * re-adds [home], which starts the service. If no fence matches, the remainder is still
     * re-added; an empty table does nothing.
     */
    private void removeFenceById(String id, List<GeofenceInfoDomain> geofenceList) throws Exception {
        if (geofenceList != null && geofenceList.size() > 0) {
            GeofenceInfoDomain fenceBean = null;
            Iterator<GeofenceInfoDomain> iterator = geofenceList.iterator();
            while (iterator.hasNext()) {
                GeofenceInfoDomain item = iterator.next();
                if (item.getId().equals(id)) {
                    fenceBean = item;
                    iterator.remove();
                } else if (item.getIsEnable() == 0) {
                    iterator.remove();
                }
            }
            if (fenceBean != null) {
                fenceBean.setIsEnable(0);
                LogUtil.debug("item=" + fenceBean.toString(), LogPath.logDir);
                GeofenceDataSourceHelper.insertOrReplace(fenceBean).subscribe();
            }
            addFences(context, geofenceList, null);
        }
    }
    @Override
    public void removeFences(List<GeofenceInfoDomain> geofenceList) {
        // The list is not read; any call simply stops the service.
        Intent intent = new Intent(context, GaodeGeofenceService.class);
        context.stopService(intent);
    }

    @Override
    public void refresh() {
        GaodeGeofence that = GaodeGeofence.this;
        GeofenceDataSourceHelper.listAll().doOnNext(domains -> {
            that.removeDisabled(domains);
        }).subscribe();
    }

    private void removeDisabled(List<GeofenceInfoDomain> geofenceBeans) throws Exception {
        if (geofenceBeans != null && geofenceBeans.size() > 0) {
            LogUtil.debug("高德围栏重设不判断条件", LogPath.logDir);
            GeofenceInfoDomain item;
            // Walking from the end keeps the remaining indices valid while removing.
            for (int i = geofenceBeans.size() - 1; i >= 0; i--) {
                item = geofenceBeans.get(i);
                if (item.getIsEnable() == 0) {
                    geofenceBeans.remove(item);
                }
            }
            addFences(context, geofenceBeans, null);
        }
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        geoFenceClient = new GeoFenceClient(context.getApplicationContext());
    }
}
