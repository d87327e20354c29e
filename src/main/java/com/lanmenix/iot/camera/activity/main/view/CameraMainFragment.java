/*
 * Runs the live camera screen. A five-column grid of feature items, read from resource arrays,
 * decides which sub-fragment fills the child container: direction control, alarm, playback, call,
 * album or the multi-camera list. Record, screenshot, phone, close, full-screen and speed controls
 * sit around that container. onCreateView binds every view, reads the device from the activity
 * intent, builds the adapter and then selects the fragment type restored from saved state. After
 * registering with the shared MainCameraVOHelper proxy on resume, stateChanged reacts to flag bits
 * by recomputing control states, updating record and call indicators, and starting or stopping a
 * self-repeating handler message. The alarmShowing and playbackShowing flags, together with the
 * adapter's selected type, decide which controls are enabled and whether a repeated selection is
 * ignored.
 */
package com.lanmenix.iot.camera.activity.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.iot.camera.activity.alarm.view.CameraAlarmFragment;
import com.lanmenix.iot.camera.activity.call.logic.CameraCallHelper;
import com.lanmenix.iot.camera.activity.call.view.CameraCallFragment;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.main.album.AlbumFragment;
import com.lanmenix.iot.camera.activity.main.model.MainItemInfo;
import com.lanmenix.iot.camera.activity.main.view.subFragment.BaseCameraMainSubFragment;
import com.lanmenix.iot.camera.activity.main.view.subFragment.CameraDirectionControlFragment;
import com.lanmenix.iot.camera.activity.multi.fragment.MultiCameraListFragment;
import com.lanmenix.iot.camera.activity.multi.logic.MultiUtils;
import com.lanmenix.iot.camera.activity.playback.utils.PlaybackUtils;
import com.lanmenix.iot.camera.activity.playback.view.CameraPlaybackFragment2;
import com.lanmenix.iot.camera.activity.record.logic.CameraRecordHelper;
import com.lanmenix.iot.camera.activity.setting.DeviceDetailActivity;
import com.lanmenix.iot.camera.global.CameraSettingManager;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.widget.NetSeepView;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IWifiStatusCallBack;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.statusbar.StatusBarHelper;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraMainFragment extends BasicCameraMainFragment implements ICameraMainCallback {
    private static final String TAG = "CameraMainFragment";
    /**
     * Bundle key under which the adapter's selected type is saved in onSaveInstanceState and read
     * back in onCreate.
     */
    private final String keyShowFragmentType = "showFragmentType";
    private Context context;
    private RecyclerView recyclerView;
    private View rootView;
    private ImageView closeButton;
    private TextView qualityTextView;
    private TextView videoSpeedTextView;
    private ImageView fullScreenButton;
    private View recordOuterBorder;
    private View recordTitleRoot;
    private TextView recordTitleTime;
    private TextView deviceWifiStateView;
    private NetSeepView netSeepView;
    private TextView phoneTimeView;

    private Toolbar toolBar;
    private CameraMainAdapter mainAdapter;
    private Device device;
    private SmartCameraDevice smartCameraDevice;
    private MultiCameraListFragment multiCameraListFragment;
    private CameraCallFragment callFragment;
    private AlbumFragment albumFragment;
    /**
     * Set once in onCreateView; below it is only read into log text.
     */
    private boolean viewCreated = false;
    /**
     * Item type to open when the view is first built. It defaults to 1, which selectFragment
     * treats as direction control, and is replaced by the saved value after recreation.
     */
    private int showFragmentType = 1;
    /**
     * True from showAlarmFragment until onAlarmFragmentExit. While set, the record, screenshot and
     * phone buttons stay dimmed.
     */
    private boolean alarmShowing;
    /**
     * True from showPlaybackFragment until the playback fragment reports back through
     * onSubFragmentResult. While set, the phone button stays dimmed and item clicks are first
     * offered to the playback fragment.
     */
    private boolean playbackShowing;
    /**
     * Cached because a method reference creates a new object each time it is evaluated.
     * removeTypeListener needs the same instance that addTypeListener received.
     */
    private Consumer<Integer> stateConsumer;
    private ImageView phoneButton;
    private ImageView recordButton;
    private ImageView screenshotButton;
    private ImageView multiLandButton;

    /**
     * initDeviceAndTitle writes the toolbar title, so initToolbar (reached through
     * initQualityButton) must already have run. initAdapter likewise needs recyclerView to be
     * bound.
     */
    private void initAll() {
        initDeviceAndTitle2();
        initAdapter();
        initDeviceAndTitle();
    }

    /**
     * Expects the hosting activity's intent to carry a Device under "KEY_DEVICE". The smart camera
     * device and the view controller are then resolved from it and from the shared helper
     * singleton.
     */
    private void initDeviceAndTitle() {
        Intent intent = ((Activity)context).getIntent();
        device = (Device) IntentUtils.getSerializableExtra(intent, "KEY_DEVICE");

        smartCameraDevice = CameraManager.getCameraContract(device).getCameraDevice(device);

        viewController = MainCameraVOHelper.getInstance().getViewController();

        toolBar.setTitle(device.getShowName());
    }

    private void initDeviceAndTitle2() {
    }

    /**
     * Builds one adapter per view creation. Every grid tap is routed through onMainItemClick,
     * which applies the recording and call guards.
     */
    private void initAdapter() {
        List<MainItemInfo> mainItemInfos = loadMainItems(context);

        mainAdapter = new CameraMainAdapter(mainItemInfos);

        mainAdapter.setOnItemClickListener(this::onMainItemClick);

        recyclerView.setAdapter(mainAdapter);
    }

    private void initToolbar(View view) {
        toolBar = view.findViewById(com.lanmenix.iot.camera.R.id.tool_bar);
        toolBar.setNavigationOnClickListener(this::onToolbarNavigationClick);

        ImageView settingButton = view.findViewById(com.lanmenix.iot.camera.R.id.iv_setting);
        settingButton.setOnClickListener(this::onSettingButtonClick);

    }

/**
 * onBackPressed gets the first chance to consume the press, through a stop dialog or the child
 * fragment. Only when nothing consumes it is the activity finished.
 */
private void onToolbarNavigationClick(View view){
        if(onBackPressed()){
        return;
        }
        finishActivity();
        }

/**
 * Opens the device detail screen and passes the current Device under the "device_item" extra.
 */
private void onSettingButtonClick(View view){
        Intent intent=new Intent(context,DeviceDetailActivity.class);
        intent.putExtra("device_item",device);
        startActivity(intent);
        }
/**
 * Binds every control of the layout. Several of the called methods also set the initial enabled
 * state from the proxy: onQualityClick handles the record button, onAudioClick the screenshot
 * button, initPhoneView the phone button, and initNetSpeedView the speed view and wifi badge.
 */
private void initQualityButton(View view){
        initToolbar(view);
        initRecyclerView(view);
        initFullScreenButton(view);
        initRecordViews(view);
        initQualityTextView(view);
        initVideoSpeedView(view);
        initCloseButton(view);
        onAudioClick(view);
        onQualityClick(view);
        initNetSpeedView(view);
        initPhoneView(view);
        initMultiLandButton(view);
        }

/**
 * Binds the record button, wires it to startRecord, and immediately applies the record-button
 * enable rule through showClarityDialog.
 */
private void onQualityClick(View v){
        recordButton=v.findViewById(com.lanmenix.iot.camera.R.id.image_record);
        recordButton.setOnClickListener(x->onRecordButtonClick(x));
        showClarityDialog();
        }

private void onRecordButtonClick(View v){
        startRecord();
        }

/**
 * Record button rule: it is clickable only with no alarm showing, proxy position 9 and the proxy
 * not selected. For example, at position 9 with isSelected() true, the button is dimmed to 0.4
 * alpha and ignores taps.
 */
private void showClarityDialog(){
        setViewClickableAlpha(recordButton,!alarmShowing&&MainCameraVOHelper.getInstance().getProxy().getPosition()==9&&!MainCameraVOHelper.getInstance().getProxy().isSelected());
        }

/**
 * Binds the screenshot button, wires it to startSnapshot, and applies its enable rule through
 * startCall.
 */
private void onAudioClick(View v){
        screenshotButton=v.findViewById(com.lanmenix.iot.camera.R.id.image_screenshot);
        screenshotButton.setOnClickListener(x->onScreenshotButtonClick(x));
        startCall();
        }

private void onScreenshotButtonClick(View v){
        startSnapshot();
        }

/**
 * Screenshot button rule, the same as the record button's: no alarm showing, position 9 and not
 * selected.
 */
private void startCall(){
        setViewClickableAlpha(screenshotButton,!alarmShowing&&MainCameraVOHelper.getInstance().getProxy().getPosition()==9&&!MainCameraVOHelper.getInstance().getProxy().isSelected());
        }

/**
 * Phone button rule. It is stricter than the record and screenshot rules because a showing
 * playback also disables it. With playbackShowing true, the button is dimmed even at position 9.
 */
private void toggleRecording(){
        boolean disable=alarmShowing||playbackShowing;
        setViewClickableAlpha(phoneButton,!disable&&MainCameraVOHelper.getInstance().getProxy().getPosition()==9&&!MainCameraVOHelper.getInstance().getProxy().isSelected());
        }

/**
 * The speed view is set to report download speed. takePicture then decides whether it and the wifi
 * badge are shown.
 */
private void initNetSpeedView(View view){
        netSeepView=view.findViewById(com.lanmenix.iot.camera.R.id.net_seep_view);
        deviceWifiStateView=view.findViewById(com.lanmenix.iot.camera.R.id.device_wifi_state);
        netSeepView.setType(NetSeepView.SpeedType.DOWN);
        takePicture();
        }

private void initPhoneView(View v){
        phoneButton=v.findViewById(com.lanmenix.iot.camera.R.id.image_phone);
        phoneButton.setOnClickListener(x->onPhoneButtonClick(x));
        phoneTimeView=v.findViewById(com.lanmenix.iot.camera.R.id.tv_phone_time);
        toggleRecording();
        }

/**
 * When idle, the icon takes the active tint before the audio permission request. During a call,
 * the icon is reset to white and the audio talk is stopped.
 */
private void onPhoneButtonClick(View v){
        if(!callHelper.isCalling()){
        phoneButton.setImageTintList(ColorStateList.valueOf(-1888729));
        requestAudioPermission();
        }else{
        phoneButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),R.color.white)));
        callHelper.stopAudioTalk();
        }
        }

/**
 * Shows the speed view and wifi badge and starts speed monitoring only at position 9 with the
 * proxy not selected; otherwise it hides both views and stops monitoring. The proxy's wifi-hidden
 * flag can still hide the badge afterwards, and refreshWifiStatus then skips coloring it.
 */
private void takePicture(){
        if(MainCameraVOHelper.getInstance().getProxy().getPosition()==9&&!MainCameraVOHelper.getInstance().getProxy().isSelected()){
        netSeepView.setVisibility(View.VISIBLE);
        deviceWifiStateView.setVisibility(View.VISIBLE);
        netSeepView.startMonitoring();
        }else{
        netSeepView.setVisibility(View.GONE);
        deviceWifiStateView.setVisibility(View.GONE);
        netSeepView.stopMonitoring();
        }
        if(MainCameraVOHelper.getInstance().getProxy().isWifiStateHidden()){
        deviceWifiStateView.setVisibility(View.GONE);
        }
        refreshWifiStatus();
        }

/**
 * Only colors the badge while it is visible, so hidden states cost nothing.
 */
private void refreshWifiStatus(){
        if(deviceWifiStateView.getVisibility()!=View.VISIBLE){
        return;
        }
        LogUtil.debug(TAG,"refreshWifiStatus");
        int colorRes;
        // The thresholds are strict. A status of 71 is green, 70 or 55 is orange, and 40 or lower
        // is red.
        if(MainCameraVOHelper.getInstance().getDeviceStatus()>70){
        colorRes=com.lanmenix.iot.camera.R.color.realme_camera_device_wifi_status_green;
        }else if(MainCameraVOHelper.getInstance().getDeviceStatus()>40){
        colorRes=com.lanmenix.iot.camera.R.color.realme_camera_device_wifi_status_orange;
        }else{
        colorRes=com.lanmenix.iot.camera.R.color.realme_camera_device_wifi_status_red;
        }
        ((GradientDrawable)deviceWifiStateView.getBackground()).setColor(context.getResources().getColor(colorRes));
        }

/**
 * One call fragment is created lazily and reused on later visits. Selected type 4 marks the call
 * item in the grid.
 */
public void showCallFragment(){
        if(callFragment==null){
        callFragment=new CameraCallFragment();
        }
        showSubFragment(callFragment);
        mainAdapter.setSelectedType(4);
        }

private void initQualityTextView(View view){
        LogUtil.debugCallerAndSave("cameraMainFragment initVideoQualityTextView ", LogPath.logDir);
        // The quality label is swapped with the speed label when playback opens and back again
        // when playback reports its result.
        qualityTextView=view.findViewById(com.lanmenix.iot.camera.R.id.tv_camera_quality);
        }

private void initVideoSpeedView(View view){
        videoSpeedTextView=view.findViewById(com.lanmenix.iot.camera.R.id.tv_video_speed);
        videoSpeedTextView.setOnClickListener(x->onVideoSpeedClick(x));
        }

/**
 * Flips the player value returned by createWifiReceiver between 1 and 3, then refreshes the label.
 * For example, 1 becomes 3 and the text changes to the second speed string. Any other value is
 * left unchanged.
 */
private void onVideoSpeedClick(View v){
        if(player.createWifiReceiver()==1){
        player.onVoFlagsChanged(3);
        }else if(player.createWifiReceiver()==3){
        player.onVoFlagsChanged(1);
        }
        updateSpeedText();
        }

private void initRecordViews(View v){
        recordOuterBorder=v.findViewById(com.lanmenix.iot.camera.R.id.record_outer_border);
        recordTitleRoot=v.findViewById(com.lanmenix.iot.camera.R.id.record_title_root);
        recordTitleTime=v.findViewById(com.lanmenix.iot.camera.R.id.record_title_time);
        // INVISIBLE rather than GONE, so the title keeps its layout space until recording starts.
        recordTitleRoot.setVisibility(View.INVISIBLE);
        }

private void initMultiLandButton(View v){
        multiLandButton=v.findViewById(com.lanmenix.iot.camera.R.id.iv_muil_land);
        multiLandButton.setOnClickListener(x->onMultiLandButtonClick(x));
        }

/**
 * Acts only when hosted by CameraMainActivity. Other hosts ignore the tap.
 */
private void onMultiLandButtonClick(View v){
        if(getActivity() instanceof CameraMainActivity){
        ((CameraMainActivity)getActivity()).selectFragment(201);
        }
        }

private void initRecyclerView(View view){
        recyclerView=view.findViewById(com.lanmenix.iot.camera.R.id.recycler_view);
        // Five spans per row, so the feature items from loadMainItems wrap every five entries.
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),5);
        recyclerView.setLayoutManager(layoutManager);
        }

private void initCloseButton(View view){
        closeButton=view.findViewById(com.lanmenix.iot.camera.R.id.image_close);
        closeButton.setOnClickListener(x->onCloseButtonClick(x));
        }

/**
 * Debounced. An active recording or call gets a stop dialog and the tap ends there. Only with
 * neither running does updatePrivacyState run.
 */
private void onCloseButtonClick(View v){
        if(CameraUtils.isClickTooFastLong()){
        return;
        }
        if(recordHelper.isRecording()){
        recordHelper.showStopRecordDialog(context);
        return;
        }
        if(callHelper!=null&&callHelper.isCalling()){
        callHelper.showStopCallDialog(context);
        return;
        }
        updatePrivacyState();
        }

private void initFullScreenButton(View view){
        fullScreenButton=view.findViewById(com.lanmenix.iot.camera.R.id.image_full_screen);
        fullScreenButton.setOnClickListener(x->onFullScreenButtonClick(x));
        updateFullScreenButtonVisibility();
        }

/**
 * The target passed to the controller depends on which sub-screen is up. Playback takes priority
 * over alarm, and the alarm path also subscribes to controller type changes so a later 401 can
 * open playback.
 */
private void onFullScreenButtonClick(View v){
        if(controller==null){
        return;
        }
        if(playbackShowing){
        controller.showFragment(401);
        }else if(alarmShowing){
        controller.showFragment(501);
        controller.addTypeListener(getStateConsumer());
        }else{
        controller.showFragment(101);
        }
        }

private Consumer<Integer> getStateConsumer(){
        if(stateConsumer==null){
        stateConsumer=this::onStateConsumed;
        }
        return stateConsumer;
        }

/**
 * A 401 reported while the alarm screen is up switches to playback with keepScreenLand true, so
 * the new fragment receives ARG_IS_CREATE_ON_BACKGROUND.
 */
private void onStateConsumed(Integer stateType){
        if(stateType==401&&alarmShowing){
        showPlaybackFragment(null,true);
        }
        }

private void updateFullScreenButtonVisibility(){
        // && binds tighter than ||, so positions 14 and 15 enable the button whether or not the
        // proxy is selected. Position 9 enables it only when not selected.
        boolean enable=MainCameraVOHelper.getInstance().getProxy().getPosition()==9&&!MainCameraVOHelper.getInstance().getProxy().isSelected()
        ||MainCameraVOHelper.getInstance().getProxy().getPosition()==14
        ||MainCameraVOHelper.getInstance().getProxy().getPosition()==15;
        setViewClickableAlpha(fullScreenButton,enable);
        }

/**
 * Debounced. Alarm, playback and multi-list items (types 2, 3 and 6) are refused with a warning
 * during recording or a call. Direction, call and album items still pass.
 */
private void onMainItemClick(MainItemInfo mainItemInfo){
        if(CameraUtils.isClickTooFast()){
        return;
        }
        if(recordHelper.isRecording()&&(mainItemInfo.getType()==2||mainItemInfo.getType()==3||mainItemInfo.getType()==6)){
        LogUtil.debug(TAG,"misRecording  return -> showCallingWarning");
        CameraRecordHelper.showRecordWarning();
        return;
        }
        if(callHelper.isCalling()&&(mainItemInfo.getType()==2||mainItemInfo.getType()==3||mainItemInfo.getType()==6)){
        LogUtil.debug(TAG,"isCalling  return -> showStopCallDialog");
        CameraCallHelper.showCallWarning();
        return;
        }
        // While playback is showing, the playback fragment may defer the click and replay it later
        // through onMainItemClickConfirmed. A true result stops this pass.
        if(dispatchToPlayback(mainItemInfo)){
        return;
        }

        // Restores the portrait control set that showMultiCameraList hides before any
        // type-specific code runs.
        multiLandButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        screenshotButton.setVisibility(View.VISIBLE);
        phoneButton.setVisibility(View.VISIBLE);

        switch(mainItemInfo.getType()){

        case 1:
        showDirectionControlFragment();
        break;
        case 2:
        showAlarmFragment();
        break;
        case 3:
        showPlaybackOrConfirm();
        break;
        case 4:
        // Starting a call goes through the audio permission request first. An ongoing call just
        // brings the call fragment forward.
        if(!callHelper.isCalling()){
        requestAudioPermission();
        }else{
        showCallFragment();
        }
        break;
        case 5:
        showAlbumWithPermission();
        break;
        case 6:
        showMultiCameraList();
        break;
        default:
        break;
        }
        // Redraws the grid so the item highlight follows the adapter's selected type.
        mainAdapter.notifyDataSetChanged();
        }

/**
 * The album opens through the permission helper, with showAlbumFragment passed as the callback for
 * the storage permission request.
 */
private void showAlbumWithPermission(){
        String[] storagePermission=PermissionConstant.getStoragePermissions();
        permissionHelper.request(storagePermission,this::showAlbumFragment);
        }

/**
 * The album fragment is created once, with this fragment as its callback, and reused.
 * resetControls re-enables controls that an earlier alarm or playback may have dimmed.
 */
private void showAlbumFragment(){
        if(albumFragment==null){
        albumFragment=new AlbumFragment();
        albumFragment.setMainCallback(this);
        }
        resetControls();
        showSubFragment(albumFragment);
        mainAdapter.setSelectedType(5);
        }

/**
 * When the proxy is selected, the user must confirm in a dialog. "Open" continues to
 * tryStartPlayback, and cancel leaves the current screen as it is.
 */
private void showPlaybackOrConfirm(){
        if(MainCameraVOHelper.getInstance().getProxy().isSelected()){
        String message=getString(com.lanmenix.iot.camera.R.string.realme_camera_check_switch_open);
        new CommonDialog.Builder(context).setCancelable(true).setMessage((CharSequence) message).ignoreLegacyOption(Gravity.CENTER).setNegativeButton(com.lanmenix.iot.camera.R.string.realme_camera_cancel,null).setNegativeColor(R.color.common_theme_blue).setPositiveButton(R.string.realme_common_open,this::onPlaybackConfirm).setPositiveColor(R.color.common_theme_blue).create().show();
        return;
        }
        tryStartPlayback();
        }

private void onPlaybackConfirm(DialogInterface dialog,int which){
        tryStartPlayback();
        }

/**
 * Returns without any feedback when there is no player or PlaybackUtils rejects the player's
 * playback controller.
 */
private void tryStartPlayback(){
        if(player==null){
        return;
        }
        if(!PlaybackUtils.canPlayback(player.getViewController().getPlaybackController())){
        return;
        }
        showPlaybackFragment(null,false);
        }

/**
 * playbackShowing is set before the duplicate check, so selecting playback again keeps the flag
 * true. A closed camera (private mode) is opened through the player before the fragment is shown.
 */
private void showPlaybackFragment(Long triggerTimestamp,boolean keepScreenLand){
        playbackShowing=true;
        if(mainAdapter.getSelectedType()==3){
        return;
        }
        // Close and phone stay dimmed for as long as playback is up.
        hideCloseAndPhoneButtons();

        if(MainCameraVOHelper.getInstance().getProxy().isSelected()){
        // Player audio is switched off when the proxy is selected.
        player.setAudioEnabled(false);
        }

        BaseCameraMainSubFragment playbackFragment=createPlaybackFragment(triggerTimestamp,keepScreenLand);
        showSubFragment(playbackFragment);
        mainAdapter.setSelectedType(3);
        }

/**
 * Builds a fresh playback fragment on every call and swaps the quality label for the speed label.
 * Arguments are added only when supplied. For example, a Long from the alarm screen becomes
 * ARG_PLAYBACK_TIME_STAMP, while a null timestamp leaves the bundle without it.
 */
private BaseCameraMainSubFragment createPlaybackFragment(Long triggerTimestamp,boolean keepScreenLand){
        CameraPlaybackFragment2 playbackFragment2=new CameraPlaybackFragment2();
        playbackFragment2.setMainCallback(this);
        qualityTextView.setVisibility(View.GONE);
        videoSpeedTextView.setVisibility(View.VISIBLE);
        Bundle bundle=new Bundle();
        if(triggerTimestamp!=null){
        bundle.putLong("ARG_PLAYBACK_TIME_STAMP",triggerTimestamp);
        }
        if(keepScreenLand){
        bundle.putBoolean("ARG_IS_CREATE_ON_BACKGROUND",true);
        }
        playbackFragment2.setArguments(bundle);
        return playbackFragment2;
        }

/**
 * Changes the text only while the label is visible. A player value other than 1 or 3 keeps the old
 * text.
 */
private void updateSpeedText(){
        if(videoSpeedTextView.getVisibility()==View.VISIBLE){
        if(player.createWifiReceiver()==1){
        videoSpeedTextView.setText(com.lanmenix.iot.camera.R.string.realme_camera_speed_1);
        }else if(player.createWifiReceiver()==3){
        videoSpeedTextView.setText(com.lanmenix.iot.camera.R.string.realme_camera_speed_2);
        }
        }
        }

/**
 * The list fragment is reused, but its device is set again on each visit. The record, screenshot
 * and phone buttons are hidden after resetControls recomputes their enabled state.
 */
private void showMultiCameraList(){
        if(multiCameraListFragment==null){
        multiCameraListFragment=new MultiCameraListFragment();
        }
        multiCameraListFragment.setCameraDevice(smartCameraDevice);
        showSubFragment(multiCameraListFragment);
        mainAdapter.setSelectedType(6);

        resetControls();
        recordButton.setVisibility(View.GONE);
        screenshotButton.setVisibility(View.GONE);
        phoneButton.setVisibility(View.GONE);
        // The multi-land button appears only when at least one other camera view object exists for
        // this device.
        if(MultiUtils.getOtherCameraVOs(smartCameraDevice.getDevice()).size()<=0){
        multiLandButton.setVisibility(View.GONE);
        }else{
        multiLandButton.setVisibility(View.VISIBLE);
        }
        }

/**
 * Returns true when the press was consumed. Checks run in order: recording, then call, then the
 * current child fragment.
 */
public boolean onBackPressed(){
        LogUtil.debug(TAG,"onBackPressed->");
        if(recordHelper!=null&&recordHelper.isRecording()){
        recordHelper.showStopRecordDialog(context);
        return true;
        }
        if(callHelper!=null&&callHelper.isCalling()){
        callHelper.showStopCallDialog(context);
        return true;
        }
        return handleChildBackPressed();
        }

/**
 * Returns false when the container is empty or holds a fragment that is not a
 * BaseCameraMainSubFragment.
 */
private boolean handleChildBackPressed(){
        FragmentManager childFM=getChildFragmentManager();
        Fragment currentF=childFM.findFragmentById(com.lanmenix.iot.camera.R.id.fragment_container);
        if(!(currentF instanceof BaseCameraMainSubFragment)){
        return false;
        }
        BaseCameraMainSubFragment subFragment=(BaseCameraMainSubFragment)currentF;
        return subFragment.handleBackPressed();
        }

private void showAlarmFragment(){
        if(mainAdapter.getSelectedType()==2){
        //fragment is showing , do nothing
        return;
        }
        // The flag is raised before the fragment is built, because createAlarmFragment and later
        // enable checks read it.
        alarmShowing=true;
        BaseCameraMainSubFragment alarmFragment=createAlarmFragment();
        showSubFragment(alarmFragment);
        mainAdapter.setSelectedType(2);
        }

/**
 * Building the fragment has side effects: controls are dimmed and the camera is released before
 * showSubFragment runs.
 */
private BaseCameraMainSubFragment createAlarmFragment(){
        CameraAlarmFragment alarmFragment=new CameraAlarmFragment();
        alarmFragment.setMainCallback(this);
        hideControlsForAlarm();
        player.releaseCamera();
        return alarmFragment;
        }

/**
 * Full-screen is the one control left enabled on the alarm screen.
 */
private void hideControlsForAlarm(){
        setViewClickableAlpha(recordButton,false);
        setViewClickableAlpha(screenshotButton,false);
        setViewClickableAlpha(closeButton,false);
        setViewClickableAlpha(audioIcon,false);
        setViewClickableAlpha(fullScreenButton,true);
        setViewClickableAlpha(phoneButton,false);
        }

private void hideCloseAndPhoneButtons(){
        setViewClickableAlpha(closeButton,false);
        setViewClickableAlpha(phoneButton,false);
        }

/**
 * Recomputes the record, screenshot and phone rules and re-enables close. The full-screen button
 * is left as it was.
 */
private void resetControls(){
        toggleRecording();
        showClarityDialog();
        startCall();
        setViewClickableAlpha(closeButton,true);
        }

/**
 * Ignored when playback is already selected. Otherwise playback opens at the given timestamp
 * without landscape retention.
 */
private void showPlaybackAtTime(long triggerTimestamp){
        if(mainAdapter.getSelectedType()==3){
        return;
        }
        showPlaybackFragment(triggerTimestamp,false);
        mainAdapter.setSelectedType(3);
        }

/**
 * There is no duplicate guard: each call builds a new direction-control fragment and replays the
 * stream.
 */
private void showDirectionControlFragment(){
        BaseCameraMainSubFragment directionControlFragment=new CameraDirectionControlFragment();
        showSubFragment(directionControlFragment);
        resetControls();
        mainAdapter.setSelectedType(1);
        }

private void showSubFragment(BaseCameraMainSubFragment baseCameraMainSubFragment){
        LogUtil.debugCallerAndSave("showFragment "+baseCameraMainSubFragment.getClass().getSimpleName(),LogPath.bugDir);
        FragmentManager fm=getChildFragmentManager();
        // Alarm and playback release a camera that is still monitoring. Every other sub-fragment
        // re-enables close and calls replay on the player.
        if(baseCameraMainSubFragment instanceof CameraAlarmFragment||baseCameraMainSubFragment instanceof CameraPlaybackFragment2){
        if(player!=null&&player.isMonitoring()){
        player.releaseCamera();
        }
        }else{
        setViewClickableAlpha(closeButton,true);
        player.replay();
        }

        // One transaction removes the current child and places the new one in the container.
        // commit() runs asynchronously, and after state has been saved it throws
        // IllegalStateException.
        FragmentTransaction tx=fm.beginTransaction();
        Fragment currentF=fm.findFragmentById(com.lanmenix.iot.camera.R.id.fragment_container);
        if(currentF!=null){
        LogUtil.debug(TAG,"remove f ->"+currentF);
        tx.remove(currentF);
        }
        tx.replace(com.lanmenix.iot.camera.R.id.fragment_container,baseCameraMainSubFragment);
        tx.show(baseCameraMainSubFragment);
        tx.commit();

        LogUtil.debugCallerAndSave("commit ",LogPath.bugDir);

        }

/**
 * Routes child results by fragment type. Only a Long result from the alarm screen carries data
 * that is used.
 */
public void onSubFragmentResult(BaseCameraMainSubFragment baseCameraMainSubFragment,Object data){
        if(baseCameraMainSubFragment instanceof CameraAlarmFragment){
        onAlarmFragmentExit(data);
        }else if(baseCameraMainSubFragment instanceof CameraPlaybackFragment2){
        onPlaybackFragmentShown();
        }
        }

private void onPlaybackFragmentShown(){
        LogUtil.debugCallerAndSave("isCreateView:"+viewCreated+" mQualityTextView:"+qualityTextView+" mVideoSpeedTextView:"+videoSpeedTextView+" isAdded "+isAdded()+isDetached(),LogPath.bugDir);
        // The flag is cleared before the null check, so it resets even when the views are not
        // bound.
        playbackShowing=false;
        if(qualityTextView==null){
        return;
        }
        qualityTextView.setVisibility(View.VISIBLE);
        videoSpeedTextView.setVisibility(View.GONE);

        }

private void onAlarmFragmentExit(Object data){
        // Cleared first, so the alarm state ends even if the later early returns fire.
        alarmShowing=false;
        LogUtil.debugCallerAndSave("onExistCameraAlarmFragment:"+viewCreated+" view:"+closeButton+" isAdded "+isAdded()+isDetached(),LogPath.bugDir);
        if(closeButton==null){
        return;
        }
        if(controller==null){
        return;
        }

        controller.removeTypeListener(getStateConsumer());

        // A Long result opens playback at that timestamp. Other data, or null, leaves the current
        // screen in place.
        if(data instanceof Long){
        long timestamp=(long)data;
        showPlaybackAtTime(timestamp);
        }
        }

/**
 * Hidden state is forwarded to every child fragment. The fragment then mirrors pause or resume,
 * and on showing it also refreshes the speed label.
 */
@Override
public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        FragmentManager fm=getChildFragmentManager();
        for(Fragment f:fm.getFragments()){
        f.onHiddenChanged(hidden);
        }
        if(hidden){
        releaseOnPause();
        }else{
        refreshOnResume();
        updateSpeedText();
        }

        }

@Override
public void onResume(){
        super.onResume();
        LogUtil.debug(TAG,"onResume -> ");
        refreshOnResume();
        }

/**
 * Shared by onResume and unhide. It restarts speed monitoring, re-registers as proxy observer,
 * refreshes the title and cascade state, and resets the phone tint when no call is active.
 */
private void refreshOnResume(){
        netSeepView.startMonitoring();

        MainCameraVOHelper.getInstance().getProxy().registerObserver(this);
        if(device!=null){
        toolBar.setTitle(device.getShowName());
        }
        onWifiCascadeState(CameraUtils.isCameraProduct(MainCameraVOHelper.getInstance().getProxy().getDevice().getName()));

        if(multiCameraListFragment!=null&&multiCameraListFragment.isResumed()){
        multiCameraListFragment.hideLoading();
        }
        if(!callHelper.isCalling()){
        phoneButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),R.color.white)));
        }
        }

/**
 * A null result is stored as false.
 */
private static void onWifiCascadeState(Boolean state){
        LogUtil.debug(TAG,"getWifiCascadeState onSuccess -> "+state);
        CameraVOProxy proxy=MainCameraVOHelper.getInstance().getProxy();
        if(proxy!=null){
        proxy.setWifiCascadeState(state!=null&&state);
        }
        }

@Override
public void onPause(){
        super.onPause();
        releaseOnPause();

        }

/**
 * Shared by onPause and hide. Removing pending 272 messages stops the self-rescheduling wifi
 * refresh until stateChanged starts it again.
 */
private void releaseOnPause(){
        LogUtil.debug(TAG,"onPause -> ");
        netSeepView.stopMonitoring();
        MainCameraVOHelper.getInstance().getProxy().removeObserver(this);
        handler.removeMessages(272);
        }

/**
 * Reads three parallel resource arrays by the same index, with the count taken from the type
 * array. For example, types {1,2,3} yield three items, each paired with the name and icon at the
 * same index. A missing resource id becomes -1.
 */
private List<MainItemInfo> loadMainItems(Context context){
        List<MainItemInfo> results=new ArrayList<>();
        int[] types=context.getResources().getIntArray(com.lanmenix.iot.camera.R.array.realme_camera_main_type);
        TypedArray nameResArray=context.getResources().obtainTypedArray(com.lanmenix.iot.camera.R.array.realme_camera_main_type_name_res);
        TypedArray iconResArray=context.getResources().obtainTypedArray(com.lanmenix.iot.camera.R.array.realme_camera_main_type_icon_res);
        int typeLength=types.length;
        for(int i=0;i<typeLength;i++){
        MainItemInfo info=new MainItemInfo();
        info.setType(types[i]);
        info.setNameRes(nameResArray.getResourceId(i,-1));
        info.setIconRes(iconResArray.getResourceId(i,-1));
        results.add(info);
        }
        // TypedArrays must be recycled after use; the int array does not need it.
        nameResArray.recycle();
        iconResArray.recycle();
        return results;
        }

/**
 * Finishes only when the stored context is an Activity.
 */
private void finishActivity(){
        if(context instanceof Activity){
        ((Activity)context).finish();
        }
        }

// message 272 refreshes the device wifi status, repeated every 10 s while connected
private Handler handler=new Handler(){
    // super.dispatchMessage runs first, then the 272 branch subscribes to wifi status with a null
    // callback, recolors the badge, and reschedules itself only while the proxy position is 9.
    @Override
    public void dispatchMessage(Message msg){
        super.dispatchMessage(msg);
        if(msg.what==272){
            LogUtil.debug(TAG,"start refresh device wifi status");
            CameraSettingManager.getCameraSettingContract(device).listenWifiStatus((IWifiStatusCallBack) null);
            refreshWifiStatus();
            if(MainCameraVOHelper.getInstance().getProxy()!=null&&MainCameraVOHelper.getInstance().getProxy().getPosition()==9){
                sendEmptyMessageDelayed(272,10000L);
            }
        }

    }
};

        /**
         * Maps the proxy stream type to record UI. Type 1 starts the indicators only once, thanks
         * to the visibility guard. Types 2 and 3 reset the UI and set the stream type back to 0;
         * type 3 also hands the video and snapshot paths to onRecordResult.
         */
        private void updateRecordState(){
        switch(MainCameraVOHelper.getInstance().getProxy().getStreamType()){
        case 0:
        resetRecordState();
        break;
        case 1:
        if(recordTitleRoot.getVisibility()!=View.VISIBLE){
        recordTitleRoot.setVisibility(View.VISIBLE);
        recordOuterBorder.setVisibility(View.VISIBLE);
        recordHelper.startBlinkAnimation(recordOuterBorder);
        mainAdapter.notifyDataSetChanged();
        recordButton.setImageTintList(ColorStateList.valueOf(-1888729));
        }
        break;
        case 2:
        ToastUtil.showInAppResource(com.lanmenix.iot.camera.R.string.realme_camera_record_failed);
        MainCameraVOHelper.getInstance().getProxy().setStreamType(0);
        resetRecordState();
        break;
        case 3:
        resetRecordState();
        onRecordResult(recordHelper.getVideoPath(),recordHelper.getSnapshotPath());
        MainCameraVOHelper.getInstance().getProxy().setStreamType(0);
        break;
        default:
        break;
        }
        }

/**
 * Reverses the visible effects of stream type 1: the title and border are hidden, the blink stops,
 * the grid redraws and the record icon returns to white.
 */
private void resetRecordState(){
        recordTitleRoot.setVisibility(View.INVISIBLE);
        recordOuterBorder.setVisibility(View.INVISIBLE);
        recordHelper.stopBlinkAnimation();
        mainAdapter.notifyDataSetChanged();
        recordButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),R.color.white)));
        }

/**
 * Each flag bit is handled independently, so one call can update call, record, connection and wifi
 * UI together.
 */
@Override
public void stateChanged(int type){
        super.stateChanged(type);
        if(CameraVOProxy.hasFlag(type,8)){
        phoneTimeView.setText(callHelper.getCallTime());
        if(callHelper.isCalling()){
        // The call timer is shown only on the direction-control (1) and album (5) screens.
        boolean showPhoneTime=(mainAdapter.getSelectedType()==1)||(mainAdapter.getSelectedType()==5);
        phoneTimeView.setVisibility(showPhoneTime ? View.VISIBLE : View.GONE);
        phoneButton.setImageTintList(ColorStateList.valueOf(-1888729));
        }else{
        phoneTimeView.setVisibility(View.GONE);
        phoneButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),R.color.white)));
        }
        }

        if(CameraVOProxy.hasFlag(type,16)){
        // updateRecordState runs only when isStateFlagSet is false for this type. The elapsed time
        // is written in both cases.
        if(!CameraVOProxy.isStateFlagSet(type)){
        updateRecordState();
        }
        recordTitleTime.setVisibility(View.VISIBLE);
        recordTitleTime.setText(recordHelper.getElapsedTime());
        }
        if(CameraVOProxy.hasFlag(type,2)){
        // A flag-2 change recomputes every proxy-dependent control. It then starts the wifi
        // refresh loop at position 9 or cancels it at any other position.
        updateFullScreenButtonVisibility();
        takePicture();
        showClarityDialog();
        startCall();
        toggleRecording();
        if(MainCameraVOHelper.getInstance().getProxy().getPosition()==9){
        if(!handler.hasMessages(272)){
        handler.sendEmptyMessage(272);
        }
        }else{
        handler.removeMessages(272);
        }

        LogUtil.debug(TAG,"STATE_TYPE_CONNECT -> "+type+"  state "+MainCameraVOHelper.getInstance().getProxy().getPosition());
        int connectState=MainCameraVOHelper.getInstance().getProxy().getPosition();
        // Positions other than 6 and 9 stop an active recording and an active call.
        if(connectState!=6&&connectState!=9){
        if(CameraRecordHelper.getInstance(getActivity()).isRecording()){
        CameraRecordHelper.getInstance(getActivity()).stopRecord();
        }
        if(callHelper.isCalling()){
        callHelper.stopAudioTalk();
        }

        }
        }
        // Flag 128 starts the refresh even when the position is not 9. In that case the handler
        // runs once without rescheduling.
        if(CameraVOProxy.hasFlag(type,128)){
        if(!handler.hasMessages(272)){
        handler.sendEmptyMessage(272);
        }
        takePicture();
        }
        }

@Override
protected void onRecordResult(String recordResultPath,String originalPath){
        super.onRecordResult(recordResultPath,originalPath);
        // Clears the album loading state only while the album fragment is attached.
        if(albumFragment!=null&&albumFragment.isAdded()){
        albumFragment.hideLoading();
        }
        }

@Override
protected void onCaptureResult(int result,String captureResultPath){
        super.onCaptureResult(result,captureResultPath);
        if(albumFragment!=null&&albumFragment.isAdded()){
        albumFragment.hideLoading();
        }
        }

/**
 * A disabled control stays visible but becomes unclickable at 40% alpha.
 */
private void setViewClickableAlpha(ImageView imageView,boolean enable){
        imageView.setClickable(enable);
        if(enable){
        imageView.setAlpha(1f);
        }else{
        imageView.setAlpha(0.4f);
        }
        }

@Override
public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context=getContext();
        LogUtil.debugCallerAndSave("cameraMainFragment oncreate "+savedInstanceState,LogPath.logDir);
        if(context instanceof Activity){
        Activity activity=(Activity)context;

        // Leaves fullscreen mode with a black status bar and visible system UI, since this screen
        // shows the toolbar.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarHelper.Companion.setStatusBarColor2(activity,R.color.black);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        if(savedInstanceState!=null){
        // Restores the selected type saved in onSaveInstanceState, falling back to 1.
        showFragmentType=savedInstanceState.getInt(keyShowFragmentType,1);
        LogUtil.saveVerbose("cameraMainFragment getSaveInstate "+showFragmentType);
        }
        }

/**
 * Removes all child fragments in one commit, leaving the container empty until another
 * sub-fragment is shown.
 */
public void refreshQualityText(){
        FragmentManager fragmentManager=getChildFragmentManager();
        List<Fragment> fragments=fragmentManager.getFragments();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        for(Fragment subFragment:fragments){
        transaction.remove(subFragment);
        }
        transaction.commit();
        }

@Override
public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        LogUtil.debugCallerAndSave("cameraMainFragment onCreateView ",LogPath.logDir);
        // A cached root is returned as is, so binding and fragment selection run only on the first
        // creation for this instance.
        if(rootView!=null){
        return rootView;
        }

        viewCreated=true;

        rootView=inflater.inflate(com.lanmenix.iot.camera.R.layout.realme_camera_fragment_camera_main,container,false);
        initQualityButton(rootView);
        initAll();
        updateRecordState();
        setupViews(rootView);
        selectFragment(showFragmentType);
        return rootView;
        }

public void reinitViews(){
        // Does nothing before the first onCreateView. After that it restores portrait controls,
        // re-reads the device and always returns to direction control.
        if(rootView==null){
        return;
        }
        multiLandButton.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
        screenshotButton.setVisibility(View.VISIBLE);
        phoneButton.setVisibility(View.VISIBLE);
        initDeviceAndTitle();
        updateRecordState();
        setupViews(rootView);
        showDirectionControlFragment();
        }

private void selectFragment(int type){
        // With no player yet, registers this fragment with the host. This cast assumes the host is
        // CameraMainActivity.
        if(player==null){
        ((CameraMainActivity) getActivity()).setMainFragment(this);
        }
        // There is no case for 4, so a saved call selection restores as direction control, as do 1
        // and any unknown type.
        switch(type){
        case 2:
        showAlarmFragment();
        break;
        case 3:
        tryStartPlayback();
        break;
        case 5:
        showAlbumWithPermission();
        break;
        case 6:
        showMultiCameraList();
        break;
        default:
        showDirectionControlFragment();
        break;
        }
        }

@Override
public void onSaveInstanceState(Bundle outState){
        // Writes the adapter's current type, which onCreate reads back into showFragmentType.
        outState.putInt(keyShowFragmentType,mainAdapter.getSelectedType());
        LogUtil.saveVerbose("cameraMainFragment onSaveInstanceState "+mainAdapter.getSelectedType());
        super.onSaveInstanceState(outState);
        }

@Override
public void onPowerChanged(boolean inAlbum){
        // Hides the feature grid while inAlbum is true.
        recyclerView.setVisibility(inAlbum?View.GONE:View.VISIBLE);
        }

@Override
public void onVolumeChanged(boolean showLandButtons){
        // Six controls are hidden together while showLandButtons is true and restored when it is
        // false.
        screenshotButton.setVisibility(showLandButtons?View.GONE:View.VISIBLE);
        recordButton.setVisibility(showLandButtons?View.GONE:View.VISIBLE);
        phoneButton.setVisibility(showLandButtons?View.GONE:View.VISIBLE);
        closeButton.setVisibility(showLandButtons?View.GONE:View.VISIBLE);
        videoSpeedTextView.setVisibility(showLandButtons?View.GONE:View.VISIBLE);
        fullScreenButton.setVisibility(showLandButtons?View.GONE:View.VISIBLE);
        }

/**
 * Only while playback is flagged and the current child really is the playback fragment. The return
 * value comes from cancelPendingDownload, and its callback may re-run the click later.
 */
private boolean dispatchToPlayback(MainItemInfo item){

        if(playbackShowing){
        FragmentManager fm=getChildFragmentManager();
        Fragment f=fm.findFragmentById(com.lanmenix.iot.camera.R.id.fragment_container);
        if(f instanceof CameraPlaybackFragment2){
        CameraPlaybackFragment2 pf=(CameraPlaybackFragment2)f;
        return pf.cancelPendingDownload((p)->{
        onMainItemClickConfirmed(item,(Boolean)p);
        });
        }
        }
        return false;
        }

private void onMainItemClickConfirmed(MainItemInfo item,Boolean p){
        // Re-enters onMainItemClick only on true, so the debounce and the recording and call
        // guards apply again.
        if(p){
        onMainItemClick(item);
        }
        }

}
