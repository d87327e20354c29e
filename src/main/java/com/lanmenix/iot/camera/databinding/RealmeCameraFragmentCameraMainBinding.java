/*
 * Binds the camera main fragment layout to typed view references so that callers can reach its
 * controls without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root to bind directly.
 * Bind looks up twenty-one child views by resource ID in a fixed order and stops at the first one
 * that is absent, throwing with that ID's resource name. The private constructor runs only when
 * every lookup succeeds, and the object then holds final references with no further lookup.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.widget.NetSeepView;

public final class RealmeCameraFragmentCameraMainBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and typed as ConstraintLayout. Bind casts the
     * given root to this type, so a root of any other type fails with ClassCastException before
     * construction.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout cameraViewControlBar;

    @NonNull
    public final RelativeLayout cameraViewDetail;

    @NonNull
    public final TextView deviceWifiState;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ImageView imageAudio;

    @NonNull
    public final ImageView imageClose;

    @NonNull
    public final ImageView imageFullScreen;

    @NonNull
    public final ImageView imagePhone;

    @NonNull
    public final ImageView imageRecord;

    @NonNull
    public final ImageView imageScreenshot;


    /**
     * Bind fills this from a local named ivMuilLand, but the public field keeps the underscore
     * spelling, so callers must use ivMuil_land.
     */
    @NonNull
    public final ImageView ivMuil_land;

    @NonNull
    public final ImageView ivSetting;

    /**
     * NetSeepView comes from this module's widget package rather than the platform, so the view
     * under net_seep_view must be of that class or the assignment in bind fails.
     */
    @NonNull
    public final NetSeepView netSeepView;

    @NonNull
    public final TextView recordOuterBorder;

    @NonNull
    public final RelativeLayout recordTitleRoot;

    @NonNull
    public final TextView recordTitleTime;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final TextView tvCameraQuality;

    @NonNull
    public final TextView tvPhoneTime;

    @NonNull
    public final TextView tvVideoSpeed;

    /**
     * Private so that instances come only from bind, which passes each reference only after
     * checking that it is non-null. The arguments are stored as given, with no further check.
     */
    private RealmeCameraFragmentCameraMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout cameraViewControlBar,
            @NonNull RelativeLayout cameraViewDetail,
            @NonNull TextView deviceWifiState,
            @NonNull FrameLayout fragmentContainer,
            @NonNull ImageView imageAudio,
            @NonNull ImageView imageClose,
            @NonNull ImageView imageFullScreen,
            @NonNull ImageView imagePhone,
            @NonNull ImageView imageRecord,
            @NonNull ImageView imageScreenshot,
            @NonNull ImageView ivMuil_land,
            @NonNull ImageView ivSetting,  @NonNull NetSeepView netSeepView, @NonNull TextView recordOuterBorder,
            @NonNull RelativeLayout recordTitleRoot, @NonNull TextView recordTitleTime,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolBar, @NonNull TextView tvCameraQuality, @NonNull TextView tvPhoneTime,
            @NonNull TextView tvVideoSpeed) {
        this.rootView = rootView;
        this.cameraViewControlBar = cameraViewControlBar;
        this.cameraViewDetail = cameraViewDetail;
        this.deviceWifiState = deviceWifiState;
        this.fragmentContainer = fragmentContainer;
        this.imageAudio = imageAudio;
        this.imageClose = imageClose;
        this.imageFullScreen = imageFullScreen;
        this.imagePhone = imagePhone;
        this.imageRecord = imageRecord;
        this.imageScreenshot = imageScreenshot;
        this.ivMuil_land = ivMuil_land;
        this.ivSetting = ivSetting;
        this.netSeepView = netSeepView;
        this.recordOuterBorder = recordOuterBorder;
        this.recordTitleRoot = recordTitleRoot;
        this.recordTitleTime = recordTitleTime;
        this.recyclerView = recyclerView;
        this.toolBar = toolBar;
        this.tvCameraQuality = tvCameraQuality;
        this.tvPhoneTime = tvPhoneTime;
        this.tvVideoSpeed = tvVideoSpeed;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Satisfies the ViewBinding contract by returning the same object as getRootView, widened
        // to View.
        return getRootView();
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static RealmeCameraFragmentCameraMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attaching. Without a parent, the root's
        // layout attributes from the XML are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCameraFragmentCameraMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so that the inflater can build layout
        // parameters for the root without adding it. Attaching is then done by hand below, so bind
        // always receives the layout's own root rather than the parent that inflate would
        // otherwise return.
        View root = inflater.inflate(R.layout.realme_camera_fragment_camera_main, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so that case needs a non-null parent. With
            // a null parent this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCameraFragmentCameraMainBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. After a break it still names the view that was
        // not found, which the code after the block reports.
        int id;
        // Labelled block that serves as the single exit for every failed lookup. Any break jumps
        // past the return to the error path, so the lookups run in source order and the first
        // absent view ends the search.
        missingId:
        {
            // Each step assigns id before searching the root's subtree. Because findViewById is
            // generic, assigning its result to the typed local also casts the found view to that
            // type.
            id = R.id.camera_view_control_bar;
            ConstraintLayout cameraViewControlBar = rootView.findViewById(id);
            if (cameraViewControlBar == null) {
                break missingId;
            }

            id = R.id.camera_view_detail;
            RelativeLayout cameraViewDetail = rootView.findViewById(id);
            if (cameraViewDetail == null) {
                break missingId;
            }

            id = R.id.device_wifi_state;
            TextView deviceWifiState = rootView.findViewById(id);
            if (deviceWifiState == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.image_audio;
            ImageView imageAudio = rootView.findViewById(id);
            if (imageAudio == null) {
                break missingId;
            }

            id = R.id.image_close;
            ImageView imageClose = rootView.findViewById(id);
            if (imageClose == null) {
                break missingId;
            }

            id = R.id.image_full_screen;
            ImageView imageFullScreen = rootView.findViewById(id);
            if (imageFullScreen == null) {
                break missingId;
            }

            id = R.id.image_phone;
            ImageView imagePhone = rootView.findViewById(id);
            if (imagePhone == null) {
                break missingId;
            }

            id = R.id.image_record;
            ImageView imageRecord = rootView.findViewById(id);
            if (imageRecord == null) {
                break missingId;
            }

            id = R.id.image_screenshot;
            ImageView imageScreenshot = rootView.findViewById(id);
            if (imageScreenshot == null) {
                break missingId;
            }

            id = R.id.iv_muil_land;
            ImageView ivMuilLand = rootView.findViewById(id);
            if (ivMuilLand == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            ImageView ivSetting = rootView.findViewById(id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.net_seep_view;
            NetSeepView netSeepView = rootView.findViewById(id);
            if (netSeepView == null) {
                break missingId;
            }

            id = R.id.record_outer_border;
            TextView recordOuterBorder = rootView.findViewById(id);
            if (recordOuterBorder == null) {
                break missingId;
            }

            id = R.id.record_title_root;
            RelativeLayout recordTitleRoot = rootView.findViewById(id);
            if (recordTitleRoot == null) {
                break missingId;
            }

            id = R.id.record_title_time;
            TextView recordTitleTime = rootView.findViewById(id);
            if (recordTitleTime == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.tv_camera_quality;
            TextView tvCameraQuality = rootView.findViewById(id);
            if (tvCameraQuality == null) {
                break missingId;
            }

            id = R.id.tv_phone_time;
            TextView tvPhoneTime = rootView.findViewById(id);
            if (tvPhoneTime == null) {
                break missingId;
            }

            id = R.id.tv_video_speed;
            TextView tvVideoSpeed = rootView.findViewById(id);
            if (tvVideoSpeed == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups returned non-null. The root itself is cast
            // to ConstraintLayout here rather than looked up.
            return new RealmeCameraFragmentCameraMainBinding((ConstraintLayout) rootView,
                    cameraViewControlBar, cameraViewDetail, deviceWifiState, fragmentContainer,
                    imageAudio, imageClose, imageFullScreen, imagePhone, imageRecord,
                    imageScreenshot, ivMuilLand, ivSetting, netSeepView, recordOuterBorder, recordTitleRoot,
                    recordTitleTime, recyclerView, toolBar, tvCameraQuality, tvPhoneTime,
                    tvVideoSpeed);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message;
        // for example, an absent toolbar reports its tool_bar entry. It throws
        // Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure surfaces as an exception rather than a null return, so callers get either a
        // fully bound object or no object at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
