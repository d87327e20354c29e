/*
 * Shows the user's scenes in two sections: manual scenes in a two-column grid and all other scenes
 * in a vertical automatic list. From here the user can add, edit, run and enable or disable them.
 * The presenter's loadSceneList answer arrives in showScenes, which splits the scenes by type into
 * the two backing lists, caches them as JSON in preferences and calls refreshSceneLayout to choose
 * which lists, empty placeholders and add icons are visible. initData first fills the lists from
 * that cache, so something shows before the server answers. Editing runs in a routed activity
 * whose result returns through onActivityResult, after which the list is reloaded. Running a
 * manual scene animates the tapped row until showLoading or showFailure swaps in a result
 * animation.
 */
package com.lanmenix.link.home.discover;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.heytap.nearx.uikit.widget.NearPopTipView;
import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.geofence.GeofenceHelper;
import com.lanmenix.iot.common.keepalive.KeepAliveHelper;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.points.PointsManager;
import com.lanmenix.iot.common.scene.SceneBean;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.iot.common.widgets.recyclerview.SpacingItemDecoration;
import com.lanmenix.link.cache.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class MySceneFragment extends BaseFragment<MyScenePresenter> implements IMySceneView {

    @BindView(R.id.automaticTv)
    TextView automaticTv;
    @BindView(R.id.manualTv)
    TextView manualTv;
    @BindView(R.id.sceneManualreCyclerView)
    RecyclerView sceneManualreCyclerView;
    @BindView(R.id.sceneAutomaticreCyclerView)
    RecyclerView sceneAutomaticreCyclerView;
    @BindView(R.id.manualLayout)
    LinearLayout manualLayout;
    @BindView(R.id.automaticLayout)
    LinearLayout automaticLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Holds the most recently shown tip popup; each showTipPopup call replaces it with a new one.
     */
    private NearPopTipView tipPopView;
    @BindView(R.id.manualAdd)
    ImageView manualAdd;
    @BindView(R.id.automaticAdd)
    ImageView automaticAdd;
    @BindView(R.id.ll_manual_tips)
    LinearLayout mLlManualTips;
    @BindView(R.id.ll_automatic_tips)
    LinearLayout mLlAutomaticTips;
    @BindView(R.id.iv_manual_tips)
    ImageView mIvManualTips;
    @BindView(R.id.iv_automatic_tips)
    ImageView mIvAutomaticTips;
    /**
     * Manual scenes (type 10) and all other scenes. Both lists are handed to the adapters in
     * initData, and refreshSceneLayout notifies the adapters after changes. Duplicates are kept
     * out with contains, so SceneBean equality decides what counts as the same scene.
     */
    private List<SceneBean> manualScenes = new ArrayList<>();
    private List<SceneBean> automaticScenes = new ArrayList<>();
    private CommonRecyclerViewAdapter<SceneBean> manualAdapter;
    private CommonRecyclerViewAdapter<SceneBean> automaticAdapter;
    /**
     * Views of the manual row tapped last, captured in its click listener. showLoading and
     * showFailure act on them, so they are null until a row has been tapped, and only the latest
     * tapped row is animated.
     */
    private LottieAnimationView runAnimation;
    private LottieAnimationView successAnimation;
    private LottieAnimationView failAnimation;
    /**
     * Given true when a scene load ends in showScenes or showError, or when refreshScenes runs
     * while logged out, so the owner learns a refresh has finished.
     */
    Consumer<Boolean> refreshCallback;
    /**
     * Receives the scroll view's vertical offset on each scroll change.
     */
    private Consumer<Integer> scrollCallback;
    // -2: not checked yet, 0: location permission granted, -1: not granted
    private final int defaultState = -2;
    /**
     * Compared against a fresh check in onResume, and reset to -2 by oninVisible so that
     * checkLocationPermission queries again.
     */
    private int permissionState = defaultState;

    private void showManualTip(View view) {
        showTipPopup(getString(R.string.realme_common_manual_scene_tip), view);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my_scene;
    }

    @Override
    public void initViews() {
        // manualLayout and automaticLayout are shown only while their section has no scenes, and
        // the add icons only while it has some (see refreshSceneLayout). Both open the same
        // editor, so each section always offers one way in.
        mIvManualTips.setOnClickListener(v -> showManualTip(v));
        mIvAutomaticTips.setOnClickListener(v -> showAutomaticTip(v));
        manualLayout.setOnClickListener(v -> onManualLayoutClick(v));
        manualAdd.setOnClickListener(v -> onManualAddClick(v));
        automaticLayout.setOnClickListener(v -> onAutomaticLayoutClick(v));
        automaticAdd.setOnClickListener(v -> onAutomaticAddClick(v));
        // Tints the add icons, section titles and tip icons from the shared home tint; refreshTint
        // repeats this when the tint changes.
        applyTintColor();
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The callback is optional and may be set after the views exist, so it is read on
                // every scroll event.
                if (MySceneFragment.this.scrollCallback != null) {
                    MySceneFragment.this.scrollCallback.accept(scrollY);
                }
            }
        });
    }

    private void showAutomaticTip(View view) {
        showTipPopup(getString(R.string.realme_common_automatic_scene_tip), view);
    }

    private void onManualLayoutClick(View view) {
        startAddScene(getString(R.string.link_add_manual_scene), true);
    }

    private void onManualAddClick(View view) {
        startAddScene(getString(R.string.link_add_manual_scene), true);
    }

    private void onAutomaticLayoutClick(View view) {
        startAddScene(getString(R.string.link_add_automatic_scene), false);
    }

    private void onAutomaticAddClick(View view) {
        startAddScene(getString(R.string.link_add_automatic_scene), false);
    }

    /**
     * Builds a new popup on each call, anchored to the tapped tip icon with an arrow and shifted
     * by -18dp vertically, converted to pixels for the current screen. It closes on a touch
     * outside it or a tap on its text.
     */
    private void showTipPopup(String title, View view) {
        int contentColor = getResources()
                .getColor(R.color.white);
        tipPopView = new NearPopTipView(mActivity.getWindow(), contentColor, 0);
        tipPopView.setContent(title);
        tipPopView.setShowArrow(true);
        tipPopView.setDismissOnTouchOutside(true);
        tipPopView.setOffset(0, -PhoneInfoUtil.dpToPx(getContext(), 18));
        tipPopView.show(view);
        tipPopView.setDismissOnContentClick(true);
    }


    @Override
    public void initData() {
        // Each automatic row shows the scene name, up to six action icons, a trigger icon chosen
        // from the first condition, and an on/off switch.
        automaticAdapter = new CommonRecyclerViewAdapter<SceneBean>(getContext(), R.layout.item_scene,
                automaticScenes) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, SceneBean item, int position) {
                holder.setText(R.id.sceneName, item.getName());
                bindSceneTasks(holder, item);
                ImageView imageView = (ImageView) holder.findView(R.id.img);
                boolean showLocationPermission = false;
                // Geofence leave and arrive scenes use fixed icons and show the
                // location-permission overlay while permission is missing. Other scenes read
                // getConditions().get(0), so a non-geofence automatic scene must carry at least
                // one condition. entity_type 6 and 3 map to fixed drawables, and any other type
                // loads the condition's icon with the default placeholder.
                if (item.isGenfenceSceneLeave()) {
                    imageView.setImageDrawable(getResources()
                            .getDrawable(R.drawable.realme_common_leave_home));
                    showLocationPermission = checkLocationPermission();
                } else if (item.isGenfenceSceneArrive()) {
                    imageView.setImageDrawable(getResources()
                            .getDrawable(R.drawable.realme_common_arrive_home));
                    showLocationPermission = checkLocationPermission();
                } else if (item.getConditions().get(0).entity_type == 6) {
                    imageView.setImageDrawable(getResources()
                            .getDrawable(R.drawable.realme_common_time_change));
                } else if (item.getConditions().get(0).entity_type == 3) {
                    imageView.setImageDrawable(getResources()
                            .getDrawable(R.drawable.realme_common_weather_change));
                } else {
                    if (item.getConditions().get(0).entity_type == 1) {
                        GlideHelper.loadImageWithPlaceholder(getContext(), R.mipmap.realme_common_ic_device_default_image,
                                item.getConditions().get(0).icon, (ImageView) holder.findView(R.id.img));
                    } else {
                        GlideHelper.loadImageWithPlaceholder(getContext(), R.mipmap.realme_common_ic_device_default_image,
                                item.getConditions().get(0).icon, (ImageView) holder.findView(R.id.img));
                    }
                }
                // Rows that are not geofence scenes always hide the overlay, which also clears it
                // on a recycled holder that last showed a geofence row.
                holder.setVisible(R.id.fl_location, showLocationPermission);

                SwitchButton switchButton = (SwitchButton) holder.findView(R.id.sceneSwitch);
                // status 10 means the scene is enabled, 20 disabled
                switchButton.setOnCheckedChangeListener(null);
                // The old listener was cleared just above, so setting the state of a recycled
                // holder does not fire a status update for the scene now bound to it.
                switchButton.setChecked(item.getStatus() == 10);
                switchButton.setOnCheckedChangeListener((sb, isChecked) -> {
                    onSwitchChanged(switchButton, item, sb, isChecked);
                });
                holder.setOnClickListener(R.id.tv_location_permission, v -> onLocationPermissionClick(v));
            }

            // checkNetworkAvailable returns true when offline; in that case the switch is set back
            // and nothing is sent. When online, a loading dialog opens and the presenter sends 10
            // or 20. updateScene and showError both dismiss that dialog.
            private void onSwitchChanged(SwitchButton switchButton, SceneBean item, SwitchButton sb, boolean isChecked) {
                if (checkNetworkAvailable()) {
                    switchButton.setChecked(!isChecked);
                    return;
                }
                showLoadingDialog();
                if (isChecked) {
                    mPersenter.updateSceneStatus(item, 10);
                } else {
                    mPersenter.updateSceneStatus(item, 20);
                }
            }

            // Opens the dialog that leads to the app settings, where location permission can be
            // granted.
            private void onLocationPermissionClick(View view){
                showGeofenceDialog(getContext());
            }
        };
        sceneAutomaticreCyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        sceneAutomaticreCyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.sw_dp_8),
                1, false, true));
        sceneAutomaticreCyclerView.setAdapter(automaticAdapter);
        // Each manual row shows the name and the action count as a plural string; for example, 3
        // actions selects the plural form for 3 with 3 filled in.
        manualAdapter = new CommonRecyclerViewAdapter<SceneBean>(getContext(), R.layout.item_scene_manual,
                manualScenes) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, SceneBean item, int position) {
                holder.setText(R.id.sceneName, item.getName());
                holder.setText(R.id.sceneOperateNumber, getResources()
                        .getQuantityString(R.plurals.realme_common_scene_operate, item.getActions().size(), item.getActions().size()));
                // Tapping scene_relative runs the scene at once instead of opening the editor.
                // Earlier result animations are hidden, the static image gives way to the run
                // animation, and that animation loops without end until showLoading or showFailure
                // cancels it.
                holder.setOnClickListener(R.id.scene_relative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runAnimation = (LottieAnimationView) holder.findView(R.id.la_aw_run);
                        successAnimation = (LottieAnimationView) holder.findView(R.id.la_aw_success);
                        failAnimation = (LottieAnimationView) holder.findView(R.id.la_aw_fail);
                        ImageView imageView = (ImageView) holder.findView(R.id.scene_image);
                        successAnimation.setVisibility(View.GONE);
                        failAnimation.setVisibility(View.GONE);
                        mPersenter.triggerScene(item);
                        imageView.setVisibility(View.GONE);
                        runAnimation.setVisibility(View.VISIBLE);
                        runAnimation.playAnimation();
                        runAnimation.setRepeatCount(LottieDrawable.INFINITE);
                    }
                });
            }
        };
        ((SimpleItemAnimator) sceneManualreCyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Two-column grid. Change animations were switched off just above, so a changed item is
        // redrawn without a cross-fade.
        sceneManualreCyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        sceneManualreCyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.sw_dp_8),
                2, false, true));
        sceneManualreCyclerView.setAdapter(manualAdapter);

        // Logged-in users first see the JSON that showScenes last cached under "myscenefragment",
        // sorted by the same type rule, and a fresh load then replaces it. An empty string means
        // there is no cache, so the layout waits for showScenes.
        if (CacheHelper.isLoggedIn()) {
            String sceneListStr = String.valueOf(SPUtils.get(getActivity(), "myscenefragment",
                    ""));
            if (!TextUtils.isEmpty(sceneListStr)) {
                // Gson parses with a Guava TypeToken, whose getType gives the generic
                // List<SceneBean> type.
                List<SceneBean> sceneList = new Gson().fromJson(sceneListStr, new TypeToken<List<SceneBean>>() {
                }.getType());
                for (SceneBean scene : sceneList) {
                    // type 10 marks a manual scene
                    if (scene.getType() == 10) {
                        if (!manualScenes.contains(scene)) {
                            manualScenes.add(scene);
                        }
                    } else {
                        if (!automaticScenes.contains(scene)) {
                            automaticScenes.add(scene);
                        }
                    }
                }
                refreshSceneLayout();
            }
            mPersenter.loadSceneList();
        }
    }

    /**
     * bindTaskImages first sets which slots show, then one icon per action is bound into image1 to
     * image6. Actions past the sixth get no slot.
     */
    private void bindSceneTasks(CommonRecyclerViewHolder holder, SceneBean item) {
        List<SceneTaskBean> actions = item.getActions();
        int size = actions.size();
        bindTaskImages(holder, size);
        for (int i = 0; i < size; i++) {
            if (i < imageIds.length) {
                bindTaskIcon(actions.get(i), (ImageView) holder.findView(imageIds[i]));
            }
        }
    }

    /**
     * Delay tasks and manual-scene tasks get fixed drawables, and device tasks load their icon
     * URL. A task of any other kind leaves the slot's image unchanged.
     */
    private void bindTaskIcon(SceneTaskBean task, ImageView imageView) {
        if (task.isDelayTimeTask()) {
            imageView.setImageResource(R.drawable.realme_common_scene_task_delay);
        } else if (task.isManualSceneTask()) {
            imageView.setImageResource(R.drawable.link_ic_scene_manual);
        } else if (task.isDeviceTask()) {
            GlideHelper.loadImageWithPlaceholder(getContext(), R.mipmap.realme_common_ic_device_default_image,
                    task.icon, imageView);
        }
    }

    /**
     * Shows a slot per action up to five, the sixth slot only for exactly six actions, and a "..."
     * marker beyond six; image1 is never hidden here. For 8 actions, slots 2 to 5 show, slot 6
     * hides and the marker shows, giving five icons plus "...". For 6 actions, all six slots show
     * and there is no marker.
     */
    private void bindTaskImages(CommonRecyclerViewHolder holder, int size) {
        ImageView image2 = (ImageView) holder.findView(R.id.image2);
        ImageView image3 = (ImageView) holder.findView(R.id.image3);
        ImageView image4 = (ImageView) holder.findView(R.id.image4);
        ImageView image5 = (ImageView) holder.findView(R.id.image5);
        ImageView image6 = (ImageView) holder.findView(R.id.image6);
        TextView spot = (TextView) holder.findView(R.id.spot);
        spot.setText("...");
        image2.setVisibility(size >= 2 ? View.VISIBLE : View.GONE);
        image3.setVisibility(size >= 3 ? View.VISIBLE : View.GONE);
        image4.setVisibility(size >= 4 ? View.VISIBLE : View.GONE);
        image5.setVisibility(size >= 5 ? View.VISIBLE : View.GONE);
        image6.setVisibility(size == 6 ? View.VISIBLE : View.GONE);
        spot.setVisibility(size <= 6 ? View.GONE : View.VISIBLE);
    }

    /**
     * Slot view ids in display order; bindSceneTasks indexes this array by action position.
     */
    int[] imageIds = new int[]{R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6};

    @Override
    public void initEvents() {
        // An item click opens the editor for the scene at that position in the same list the
        // adapter shows. The scene_relative child handles its own click and runs the scene
        // instead.
        manualAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                SceneBean scene = manualScenes.get(position);
                editScene(scene.getName(), true, scene);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        // Automatic items open the editor in automatic mode. Long clicks return false and are not
        // consumed.
        automaticAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                SceneBean scene = automaticScenes.get(position);
                editScene(scene.getName(), false, scene);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    /**
     * Request code 200 marks an edit. The scene travels as the serializable "target_device" extra
     * and comes back under the same key in onActivityResult.
     */
    private void editScene(String name, boolean isManual, SceneBean scene) {
        ARouter.getInstance().build("/smartHome/AddSceneActivity")
                .withString("extra_title_name", name)
                .withSerializable("target_device", scene)
                .withBoolean("is_form_manual", isManual)
                .navigation(getActivity(), 200);
    }

    /**
     * Request code 100 marks a new scene. An offline toast appears when there is no network, but
     * only login decides what happens next: logged-out users go to account login instead of the
     * editor.
     */
    private void startAddScene(String name, boolean isManual) {
        checkNetworkAvailable();
        if (!CacheHelper.isLoggedIn()) {
            IAccountHelperKt.getAccountHelper().login(getContext());
            return;
        }
        ARouter.getInstance().build("/smartHome/AddSceneActivity")
                .withString("extra_title_name", name)
                .withBoolean("is_form_manual", isManual)
                .navigation(getActivity(), 100);
    }

    /**
     * Returns true when there is no network, after showing a toast; false means online.
     */
    private boolean checkNetworkAvailable() {
        boolean available = NetworkUtil.isNetworkAvailable(getContext());
        if (!available) {
            ToastUtil.showInAppContext(getString(R.string.realme_common_loading_network_error));
        }
        return !available;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lists are touched only for RESULT_OK with non-null data. The reload at the end runs
        // whatever the result.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                SceneBean sceneBean = (SceneBean) data.getSerializableExtra("target_device");
                // A new scene joins the list for its type unless an equal one is already there.
                // Geofence scenes then offer the keep-alive dialog every time until the user
                // confirms it once, because only onKeepAliveConfirm sets the flag.
                if (sceneBean.getType() == 10) {
                    if (!manualScenes.contains(sceneBean)) {
                        manualScenes.add(sceneBean);
                    }
                } else {
                    if (!automaticScenes.contains(sceneBean)) {
                        automaticScenes.add(sceneBean);
                    }
                }
                if (sceneBean.isGenfenceScene() && !(SPUtils.getValue("KEEP_ALIVE_CREAT_SCENE_FLAG", false))) {
                    showKeepAliveDialog(getContext());
                }
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                SceneBean sceneBean = (SceneBean) data.getSerializableExtra("target_device");
                // When "isUpdateScene" is true, the edited scene replaces its equal in place and
                // keeps its position; when false, the scene is removed. An update for a scene not
                // in the list is ignored. For example, editing the second of three manual scenes
                // removes index 1 and inserts the new bean back at index 1.
                boolean isUpdate = data.getBooleanExtra("isUpdateScene", false);
                if (isUpdate) {
                    if (sceneBean.getType() == 10) {
                        if (manualScenes.contains(sceneBean)) {
                            int indexOf = manualScenes.indexOf(sceneBean);
                            manualScenes.remove(indexOf);
                            manualScenes.add(indexOf, sceneBean);
                        }
                    } else {
                        if (automaticScenes.contains(sceneBean)) {
                            int indexOf = automaticScenes.indexOf(sceneBean);
                            automaticScenes.remove(indexOf);
                            automaticScenes.add(indexOf, sceneBean);
                        }
                    }
                } else {
                    if (sceneBean.getType() == 10) {
                        manualScenes.remove(sceneBean);
                    } else {
                        automaticScenes.remove(sceneBean);
                    }
                }
            }
        }
        // Runs for every result, including cancelled ones and other request codes. The local edits
        // above reach the adapters only when showScenes answers this reload.
        mPersenter.loadSceneList();
    }

    /**
     * A cancelable dialog; Cancel only closes it.
     */
    private void showKeepAliveDialog(Context context) {
        new CommonDialog.Builder(context)
                .setCancelable(true)
                .setTitle(getString(R.string.set_protect))
                .setMessage(getString(R.string.realme_common_scene_alive_tips))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.realme_common_go_set, (dialog, which) -> onKeepAliveConfirm(context, dialog, which))
                .create()
                .show();
    }

    /**
     * Records that keep-alive was set up, so onActivityResult stops asking, then starts keep-alive
     * for the band device type.
     */
    private static void onKeepAliveConfirm(Context context, DialogInterface dialog, int which) {
        SPUtils.put("KEEP_ALIVE_CREAT_SCENE_FLAG", true);
        KeepAliveHelper.startKeepAlive(context, DeviceType.BAND);
    }

    /**
     * Rebuilds both lists from the server answer. Any scene not of type 10 is automatic, and only
     * automatic scenes are counted as geofence scenes. For example, 2 manual scenes plus 3
     * automatic ones, 1 of them geofence, give lists of 2 and 3, a stored size of 5 and a geofence
     * count of 1. A null or empty answer caches "" and stores size 0 and count 0.
     */
    @Override
    public void showScenes(List<SceneBean> scenes) {
        manualScenes.clear();
        automaticScenes.clear();
        // The refresh callback fires before the lists are rebuilt.
        notifyRefreshCallback();
        int geofenceCount = 0;
        if (scenes != null && scenes.size() > 0) {
            for (SceneBean scene : scenes) {
                if (scene.getType() == 10) {
                    if (!manualScenes.contains(scene)) {
                        this.manualScenes.add(scene);
                    }
                } else {
                    if (!automaticScenes.contains(scene)) {
                        this.automaticScenes.add(scene);
                    }
                    if (scene.isGenfenceScene()) {
                        geofenceCount++;
                    }
                }
            }
            // The whole answer is cached as JSON, which initData shows on the next start.
            String sceneListStr = new Gson().toJson(scenes);
            SPUtils.put(getActivity(), "myscenefragment",
                    sceneListStr);
        } else {
            SPUtils.put(getActivity(), "myscenefragment", "");
        }
        // The total is stored per user id in preferences shared across processes; the geofence
        // count goes to the regular preferences.
        MultiProcessSharedPreferences.getSharedPreferences(getContext(), null)
                .putValue("SCENE_LIST_SIZE_" + BusImpl.getInstance().getUserId(), scenes == null ? 0 : scenes.size());
        SPUtils.put(getActivity(), "sceneGeofenceCount", geofenceCount);
        refreshSceneLayout();
        // A points task is triggered on every call.
        logSceneCreatePoint();
    }

    private void logSceneCreatePoint() {
        PointsManager.INSTANCE.triggerPointTask("link_server_create_scene");
    }

    /**
     * There are four cases, decided by which lists are non-empty. If both are, both lists and add
     * icons show. If only one is, its list and add icon show along with the other section's
     * placeholder layout. If neither is, both placeholders show and the tip rows and add icons
     * hide. Tip rows show whenever at least one list has scenes, and both adapters are notified in
     * every case.
     */
    private void refreshSceneLayout() {
        if (manualScenes.size() > 0 && automaticScenes.size() > 0) {
            manualLayout.setVisibility(View.GONE);
            automaticLayout.setVisibility(View.GONE);
            sceneManualreCyclerView.setVisibility(View.VISIBLE);
            sceneAutomaticreCyclerView.setVisibility(View.VISIBLE);
            automaticAdd.setVisibility(View.VISIBLE);
            manualAdd.setVisibility(View.VISIBLE);
            mLlManualTips.setVisibility(View.VISIBLE);
            mLlAutomaticTips.setVisibility(View.VISIBLE);
        } else if (manualScenes.size() > 0) {
            manualAdd.setVisibility(View.VISIBLE);
            manualLayout.setVisibility(View.GONE);
            sceneManualreCyclerView.setVisibility(View.VISIBLE);
            automaticAdd.setVisibility(View.GONE);
            automaticLayout.setVisibility(View.VISIBLE);
            sceneAutomaticreCyclerView.setVisibility(View.GONE);
            mLlManualTips.setVisibility(View.VISIBLE);
            mLlAutomaticTips.setVisibility(View.VISIBLE);
        } else if (automaticScenes.size() > 0) {
            manualAdd.setVisibility(View.GONE);
            manualLayout.setVisibility(View.VISIBLE);
            sceneManualreCyclerView.setVisibility(View.GONE);
            automaticAdd.setVisibility(View.VISIBLE);
            automaticLayout.setVisibility(View.GONE);
            sceneAutomaticreCyclerView.setVisibility(View.VISIBLE);
            mLlManualTips.setVisibility(View.VISIBLE);
            mLlAutomaticTips.setVisibility(View.VISIBLE);
        } else {
            sceneManualreCyclerView.setVisibility(View.GONE);
            sceneAutomaticreCyclerView.setVisibility(View.GONE);
            manualLayout.setVisibility(View.VISIBLE);
            automaticLayout.setVisibility(View.VISIBLE);
            mLlManualTips.setVisibility(View.GONE);
            mLlAutomaticTips.setVisibility(View.GONE);
            manualAdd.setVisibility(View.GONE);
            automaticAdd.setVisibility(View.GONE);
        }
        manualAdapter.notifyDataSetChanged();
        automaticAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode, String msg) {
        notifyRefreshCallback();
        dismissLoadingDialog();
        showToast(getString(R.string.realme_common_network_error));
    }


    @Override
    public void showLoading() {
        runAnimation.cancelAnimation();
        runAnimation.setVisibility(View.GONE);
        successAnimation.setVisibility(View.VISIBLE);
        successAnimation.playAnimation();
    }

    @Override
    public void showFailure(int code, String msg) {
        runAnimation.cancelAnimation();
        runAnimation.setVisibility(View.GONE);
        failAnimation.setVisibility(View.VISIBLE);
        failAnimation.playAnimation();
        showToast(getString(R.string.link_share_accept_device_fail) + " " + code);
    }

    @Override
    public void updateScene(SceneBean item, int status) {
        mPersenter.loadSceneList();
        dismissLoadingDialog();
        if (status == 10) {
            item.setStatus(10);
        } else {
            item.setStatus(20);
        }
        if (item.isGenfenceScene()) {
            GeofenceInfoDomain geofenceInfoDomain = GsonUtil.fromJson(item.getLocation(), GeofenceInfoDomain.class);
            if (status == 10) {
                GeofenceHelper.editFence(getActivity(), geofenceInfoDomain);
            } else {
                if (geofenceInfoDomain == null) {
                    return;
                }
                GeofenceHelper.removeFenceById(geofenceInfoDomain.getId());
            }
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (manualScenes != null) {
            manualScenes.clear();
        }
        if (automaticScenes != null) {
            automaticScenes.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks location permission on each resume, such as after returning from app settings.
        // If the result differs from the cached state, automatic rows are rebound so the overlay
        // appears or goes. For example, a cached -1 with permission now granted becomes 0, the
        // rows rebind, and checkLocationPermission then returns false.
        int permissionState = PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions()) ? 0 : -1;
        if (permissionState != this.permissionState) {
            this.permissionState = permissionState;
            automaticAdapter.notifyDataSetChanged();
        }
        // A logged-out user gets the cache wiped and both sections reset to their empty
        // placeholders; a logged-in user triggers a reload.
        if (!CacheHelper.isLoggedIn()) {
            SPUtils.put(getActivity(), "myscenefragment", "");
            this.manualScenes.clear();
            this.automaticScenes.clear();
            refreshSceneLayout();
        } else {
            mPersenter.loadSceneList();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Stops any success or failure animation on its last frame, leaving the finished state
        // visible; login is then handled as in onResume.
        if (successAnimation != null) {
            successAnimation.cancelAnimation();
            successAnimation.setProgress(1f);
        }
        if (failAnimation != null) {
            failAnimation.cancelAnimation();
            failAnimation.setProgress(1f);
        }
        if (!CacheHelper.isLoggedIn()) {
            SPUtils.put(getActivity(), "myscenefragment", "");
            this.manualScenes.clear();
            this.automaticScenes.clear();
            refreshSceneLayout();
        } else {
            mPersenter.loadSceneList();
        }
    }

    /**
     * The positive button opens app settings through onGeofenceConfirm; onResume picks up any
     * permission change on return.
     */
    private void showGeofenceDialog(Context context) {
        new CommonDialog.Builder(context)
                .setCancelable(true)
                .setTitle(getString(R.string.link_family_get_address_tips))
                .setMessage(getString(R.string.realme_common_scene_set_geofence_tip))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.realme_common_go_set, (dialog, which) -> onGeofenceConfirm(context, dialog, which))
                .create()
                .show();
    }

    private static void onGeofenceConfirm(Context context, DialogInterface dialog, int which) {
        PermissionUtil.openAppSettings(context);
    }

    /**
     * Returns true while location permission is missing, meaning the overlay should show. The
     * check runs once and is cached until onResume sees a change or oninVisible resets the state
     * to -2. For example, state -2 with permission missing stores -1 and returns true, and later
     * binds return true without checking again.
     */
    private boolean checkLocationPermission() {
        if (permissionState == defaultState) {
            permissionState = PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions()) ? 0 : -1;
        }
        return permissionState != 0;
    }

    @Override
    public void oninVisible() {
        // Forgets the cached permission result when the page is hidden, so the next bind checks
        // again.
        super.oninVisible();
        this.permissionState = defaultState;
    }

    public void refreshScenes() {
        // Logged out, there is nothing to load, so the callback fires at once. Logged in,
        // showScenes or showError fires it after the load.
        if (CacheHelper.isLoggedIn()) {
            mPersenter.loadSceneList();
        } else {
            notifyRefreshCallback();
        }
    }

    /**
     * Takes a raw Consumer, stores it as Consumer<Boolean>, and it is always given true.
     */
    public void setRefreshCallback(Consumer callback) {
        refreshCallback = callback;
    }

    private void notifyRefreshCallback() {
        if (refreshCallback != null) {
            refreshCallback.accept(true);
        }
    }


    public void refreshTint() {
        applyTintColor();
    }

    private void applyTintColor() {
        // Returns early before the views are bound, while manualAdd is still null.
        if (manualAdd == null) {
            return;
        }
        // The tint comes from preferences shared across processes. The default -1 is the ARGB int
        // 0xFFFFFFFF, which is opaque white.
        int tintColor = MultiProcessSharedPreferences.getSharedPreferences(getContext(), null)
                .getInt("home_background_tint_color", -1);
        ColorStateList tintList = ColorStateList.valueOf(tintColor);
        manualAdd.setImageTintList(tintList);
        automaticAdd.setImageTintList(tintList);
        automaticTv.setTextColor(tintColor);
        manualTv.setTextColor(tintColor);
        mIvManualTips.setImageTintList(tintList);
        mIvAutomaticTips.setImageTintList(tintList);
    }

    public int getScrollOffset() {
        // Returns 0 while scrollView is null, such as before the views are bound.
        if (scrollView == null) {
            return 0;
        }
        return scrollView.getScrollY();
    }


    public void setScrollCallback(Consumer<Integer> callback) {
        // Replaces any earlier listener; pass null to stop receiving offsets.
        this.scrollCallback = callback;
    }


}
