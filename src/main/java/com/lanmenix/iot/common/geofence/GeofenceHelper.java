/*
 * Static entry point for geofence features that forwards every call to one GeofenceManager. The
 * manager is looked up through ARouter on first use and kept in a static field. The edit helpers
 * map their arguments onto the manager's named or keyed edit calls with fixed function strings,
 * and refresh is handed to ThreadUtil.runOnIo.
 */
package com.lanmenix.iot.common.geofence;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.utils.ThreadUtil;

public class GeofenceHelper {
    private static GeofenceManager manager = null;

    public static void openEditFence(Activity mActivity, int fenceType, int shapeType, String fenceId) {
        GeofenceHelper.getManager().openNamedEditFence(mActivity, "function_edit_geofence", fenceType, shapeType, fenceId);
    }

    public static void openNamedEditFence(Activity mActivity, String function, int fenceType, int shapeType, String fenceId) {
        // The function string is fixed to the edit value, and the caller's function argument goes
        // into the key position of openKeyedEditFence.
        GeofenceHelper.getManager().openKeyedEditFence(mActivity, "function_edit_geofence", function, fenceType, shapeType, fenceId);
    }

    public static void openHomeFenceEdit(Activity mActivity, int fenceType, String fenceId) {
        // Passes 3 as the fence type and puts the caller's fenceType in the shape position.
        GeofenceHelper.getManager().openNamedEditFence(mActivity, "function_edit_home_geofence", 3, fenceType, fenceId);
    }

    public static void editFence(Activity mActivity, GeofenceInfoDomain geofenceInfoDomain) {
        GeofenceHelper.getManager().editFence(mActivity, geofenceInfoDomain);
    }

    public static void removeFenceById(String fenceId) {
        GeofenceHelper.getManager().removeFence(fenceId);
    }

    public static void removeAllFences() {
        GeofenceHelper.getManager().removeFences(null);
    }

    public static void refresh() {
        ThreadUtil.runOnIo(GeofenceHelper::refreshNow);
    }

    private static void refreshNow() {
        GeofenceHelper.getManager().refresh();
    }

    public static boolean isRunning() {
        return GeofenceHelper.getManager().isRunning();
    }

    public static GeofenceManager getManager() {
        if (manager == null) {
            // A null navigation result leaves the field null, so the lookup repeats on the next
            // call.
            manager = (GeofenceManager) ARouter.getInstance().build("/lbs/GEOFENCE_MANAGER").navigation();
        }
        return manager;
    }
}
