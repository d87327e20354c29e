/*
 * Caches, per activity and per device id, one SmartCameraView, one CameraViewPlayer and the
 * MultiCameraRootLayout currently hosting that view. A device's video can therefore move between
 * layouts without being rebuilt. Factories live in a static map keyed by the activity's hashCode.
 * getSmartCameraView creates entries on demand. cleanCache keeps only the main camera's entries,
 * detaching the other views and destroying the other players. release drops the factory and
 * empties its maps. All three maps share the proxy's device id as key.
 */
package com.lanmenix.iot.camera.activity.multi.logic;

import android.app.Activity;

import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.multi.view.MultiCameraRootLayout;
import com.lanmenix.iot.camera.player.CameraViewPlayer;
import com.lanmenix.iot.camera.widget.SmartCameraView;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Build individual surveillance screens, called to create video view, video play control class
 */
public class MultiCameraViewFactory {

    private final static String TAG = "MultiCameraViewFactory";

    /**
     * Static, so entries outlive any single fragment until release removes them. Activities with
     * equal hash codes would share one factory.
     */
    private final static Map<Integer, MultiCameraViewFactory> factories = new HashMap<>();

    private final Map<String, SmartCameraView> cameraViews = new HashMap<>();

    private final Map<String, MultiCameraRootLayout> rootLayouts = new HashMap<>();

    private final Map<String, CameraViewPlayer> players = new HashMap<>();

    private MultiCameraViewFactory() {
    }

    /**
     * Get the factory instance bound to the given activity, creating it if needed
     */
    private static MultiCameraViewFactory getFactory(Activity activity) {
        MultiCameraViewFactory factory = factories.get(activity.hashCode());
        if (factory == null) {
            factory = new MultiCameraViewFactory();
            factories.put(activity.hashCode(), factory);
        }
        return factory;
    }

    /**
     * Release the instance bound to the given activity
     */
    public static void release(Activity activity) {
        // clearAll only empties the maps; players are not destroyed and views are not detached
        // here.
        MultiCameraViewFactory remove = factories.remove(activity.hashCode());
        if (remove != null) {
            remove.clearAll();
        }
    }

    /**
     * Get view for the surveillance device
     *
     * @param cameraVO View that requires a surveillance device
     * @param activity The context of the view
     * @return This method always returns a View for the same device for a context
     */
    public static SmartCameraView getSmartCameraView(CameraVOProxy cameraVO, MultiCameraRootLayout layout, Activity activity, boolean isThumb) {
        MultiCameraViewFactory factory = getFactory(activity);
        return factory.obtainCameraView(cameraVO, layout, activity, isThumb);
    }

    private SmartCameraView obtainCameraView(CameraVOProxy cameraVO, MultiCameraRootLayout layout, Activity activity, boolean isThumb) {
        // With no layout, the caches are left untouched.
        if (layout == null) return null;
        // A null proxy means an empty tile: the layout's camera view is removed.
        if (cameraVO == null) {//Handle Empty
            layout.removeCameraView();
            return null;
        }
        // Rebuild when this layout is not already playing the proxy. Otherwise the cached view is
        // returned unchanged.
        boolean rebuild = layout.isNotPlaying(cameraVO);
        SmartCameraView smartCameraView = cameraViews.get(keyOf(cameraVO));
        if (rebuild || smartCameraView == null) {
            LogUtil.debug(TAG, "getSmartCameraView -> " + cameraVO.getDeviceId() + ", size -> " + cameraViews.size());
            // Remove CameraView from the container and remove the entire container
            MultiCameraRootLayout remove = rootLayouts.get(keyOf(cameraVO));
            LogUtil.debug(TAG, "MultiCameraRootLayout -> " + remove + "," + rootLayouts.size());
            if (remove != null) {
                remove.onlyRemoveCameraView();
                rootLayouts.remove(keyOf(cameraVO));
            }

            // Records the new layout as the current host for this device.
            rootLayouts.put(keyOf(cameraVO), layout);
            smartCameraView = cameraViews.get(keyOf(cameraVO));
            LogUtil.debug(TAG, "SmartCameraView -> " + smartCameraView + "," + cameraViews.size());
            if (smartCameraView == null) {
                smartCameraView = new SmartCameraView(activity);
                cameraViews.put(keyOf(cameraVO), smartCameraView);
            }
            //By default, thumbnail does not show controls, full screen shows controls
            smartCameraView.setControllable(!isThumb);
            CameraViewPlayer player = players.get(keyOf(cameraVO));
            LogUtil.debug(TAG, "CameraViewPlayer -> " + player + "," + players.size());
            if (player == null) {
                player = new CameraViewPlayer(smartCameraView, cameraVO);
                players.put(keyOf(cameraVO), player);
            }
            // Thumbnails lock clarity; full screen unlocks it.
            player.setClarityLocked(isThumb);
            // A new or idle player starts playback. A player already monitoring only triggers a
            // refresh of the main view's mute state.
            if (!player.isMonitoring()) {
                player.startPlay(true);
            } else {
                MainCameraVOHelper.getInstance().refreshMainViewMute();
            }
            // Thumbnails set clarity 2, while full screen replays the stream.
            if (isThumb) {
                player.setVideoClarity(2);
            } else {
                player.replay();
            }
            // Uses the cached player for this device, which is the player built above when none
            // existed.
            layout.addCameraView(smartCameraView, players.get(keyOf(cameraVO)));
        } else {
            LogUtil.debug(TAG, "judgeRebuild false return -> " + cameraVO.getDeviceId() + ", size -> " + cameraViews.size());
        }
        // In the skip path the cached view is returned, and it was non-null there.
        return cameraViews.get(keyOf(cameraVO));
    }

    private static String keyOf(CameraVOProxy cameraVO) {
        // Proxies with a null device id all share the null key.
        return cameraVO.getDeviceId();
    }

    /**
     * Clears the cached views, layouts and players of the activity, except those of the main camera
     */
    public static void cleanCache(Activity activity) {
        // A null activity is ignored; otherwise a factory is created if the activity has none.
        if (activity == null) return;
        MultiCameraViewFactory factory = getFactory(activity);
        // The main proxy's entries are taken out, the maps cleared, and the entries put back. If
        // the main camera had none, its key now maps to null, which obtainCameraView treats as
        // absent.
        CameraVOProxy cameraVOProxy = MainCameraVOHelper.getInstance().getProxy();

        SmartCameraView smartCameraView = factory.cameraViews.remove(keyOf(cameraVOProxy));
        factory.cameraViews.clear();
        factory.cameraViews.put(keyOf(cameraVOProxy), smartCameraView);

        MultiCameraRootLayout multiCameraRootLayout = factory.rootLayouts.remove(keyOf(cameraVOProxy));
        Collection<MultiCameraRootLayout> rootLayouts = factory.rootLayouts.values();
        // Every other layout drops its camera view; the main camera's layout stays attached.
        for (MultiCameraRootLayout layout : rootLayouts) {
            if (layout != null) {
                layout.removeCameraView();
            }
        }
        factory.rootLayouts.clear();
        factory.rootLayouts.put(keyOf(cameraVOProxy), multiCameraRootLayout);

        CameraViewPlayer cameraViewPlayer = factory.players.remove(keyOf(cameraVOProxy));
        // Every other player is destroyed; the main camera's player keeps running.
        for (CameraViewPlayer cameraVOProxyList : factory.players.values()) {
            if (cameraVOProxyList != null) {
                cameraVOProxyList.destroy();
            }
        }
        factory.players.clear();
        factory.players.put(keyOf(cameraVOProxy), cameraViewPlayer);
    }

    private void clearAll() {
        cameraViews.clear();
        rootLayouts.clear();
        players.clear();
    }
}
