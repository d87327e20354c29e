/*
 * Shows a full-screen popup with recent alarm pictures from one camera device, filtered by alarm
 * type. The arguments supply the device, a status bean, the screen position for the status block
 * and an optional initial type. bindViews reads them, asks CameraAlarmPresenter for the last five
 * minutes of messages and wires the views. When messages arrive through appendMessages,
 * refreshList2 keeps up to ten that match the checked radio button, shows the first in the large
 * preview and lists them as horizontal thumbnails. Tapping a thumbnail changes the preview, the
 * save button downloads the selected picture, and the main button opens CameraMainActivity.
 */
package com.lanmenix.iot.camera.dialog;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.aiot.contract.camera.widget.IDecryptImageView;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.alarm.presenter.CameraAlarmPresenter;
import com.lanmenix.iot.camera.activity.alarm.view.ICameraAlarmView;
import com.lanmenix.iot.camera.activity.main.view.CameraMainActivity;
import com.lanmenix.iot.camera.activity.utils.StoragePermissionHelper;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.camera.utils.CameraPathUtils;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.utils.storage.AndroidQStorageSaveUtils;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.homestatus.HomeStatusBean;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.statistics.StatisticsEvent;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeAlarmListDialog extends DialogFragment implements ICameraAlarmView {
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private LinearLayout recyclerLayout;
    private LinearLayout statusLayout;
    private TextView statusText;
    private TextView emptyText;
    private BaseQuickAdapter<CameraAlarmMessage, BaseViewHolder> alarmAdapter;
    IDecryptImageView imageView;
    private RadioGroup radioGroup;
    private List<CameraAlarmMessage> messages;
    private CameraAlarmPresenter presenter;
    private ImageView saveButton;
    private ImageView mainButton;
    private Device device;
    private CameraAlarmMessage selectedMessage;
    /**
     * Upper bound on how many thumbnails filterMessages keeps.
     */
    private int maxCount = 10;
    /**
     * Adapter position of the thumbnail drawn at full width with a stroke; every list refresh
     * resets it to 0.
     */
    private int selectedPosition = 0;
    PermissionHelper permissionHelper;
    private HomeStatusBean normalStatus;
    /**
     * Screen coordinates taken from the arguments; applyLayoutMargins uses them to place
     * statusLayout.
     */
    private int left;
    private int top;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why
        // this runs in onCreateView and not in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.realme_camera_dialog_home_alarm, null);
        bindViews(view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Layout is applied in onStart, when the dialog window exists and bindViews has already
        // run, since applyLayoutMargins needs statusLayout and normalStatus.
        applyWindowLayout();
    }

    @Override
    public void setMessages(List<CameraAlarmMessage> messages) {

    }

    @Override
    public void showEmptyState() {
        // Both this and refreshList report the network error with a toast and leave the layout
        // unchanged.
        ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void refreshList() {
        ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);

    }

    private void applyWindowLayout() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.TOP);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // The window spans the whole display with a transparent background, so applyLayoutMargins
        // can place the status block at the screen coordinates from the arguments.
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDisplayMetrics().heightPixels;

        window.setAttributes(params);
        applyLayoutMargins();
    }

    /**
     * The call order matters here. radioGroup is bound before loadData because restoreCheckedType
     * checks a button. loadData reads device before initPreview builds a render view for it. The
     * radio listener is attached only after that initial check, so restoring the type does not
     * refresh the list; restoreCheckedType tracks the type itself instead.
     */
    public void bindViews(View view) {
        emptyText = view.findViewById(R.id.tv_empty);
        loadingLayout = view.findViewById(R.id.il_loadding);
        radioGroup = view.findViewById(R.id.radioGroup);
        statusLayout = view.findViewById(R.id.ll_status);
        statusText = view.findViewById(R.id.tv_status);
        initRecycler(view);
        loadData();
        initPreview(view);
        setButtonListeners(view);
        setRadioListener();
        setLayoutClick(view);
        permissionHelper = new StoragePermissionHelper();
        permissionHelper.register(this);
    }

    private void setRadioListener() {
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChecked(group, checkedId));
    }

    private void onRadioChecked(RadioGroup radioGroup, int checkedId) {
        // Changing the type records a statistics event and re-filters the messages already held;
        // no new request goes to the presenter.
        trackPictureType(checkedId);
        refreshList2();
    }

    private void setLayoutClick(View view) {
        view.findViewById(R.id.layout).setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void initRecycler(View view) {
        recyclerLayout = view.findViewById(R.id.il_recyclerView);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Each thumbnail holds a render view created by the device's camera contract, and that
        // view also displays the picture.
        alarmAdapter = new BaseQuickAdapter<CameraAlarmMessage, BaseViewHolder>(R.layout.realme_camera_item_image) {

            IDecryptImageView decryptView;

            @Override
            protected void convert(BaseViewHolder helper, CameraAlarmMessage message) {
                bindItem(helper, message);
            }

            protected void bindItem(BaseViewHolder helper, CameraAlarmMessage message) {
                FrameLayout containerFrameLayout = helper.getView(R.id.container_frame_layout);
                FrameLayout llParent = helper.getView(R.id.ll_parent);
                // A recycled holder already has its render view as child 0 and reuses it; only a
                // new holder creates one and adds it to the container.
                if (containerFrameLayout.getChildCount() == 0) {
                    View view = null;
                    view = CameraManager.getCameraContract(device).createRenderView(getContext(), device);
                    if (view != null) {
                        containerFrameLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        decryptView = (IDecryptImageView) view;
                    } else {
                        Log.e("test", "createDecryptImageView is null!");
                    }
                } else {
                    decryptView = (IDecryptImageView) containerFrameLayout.getChildAt(0);
                }
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) llParent.getLayoutParams();
                // The selected thumbnail gets the 48dp dimension as its width and shows the
                // stroke; every other item shrinks to calcItemWidth so the row fits the list.
                if (helper.getLayoutPosition() == selectedPosition) {
                    //选中
                    layoutParams.width = HomeAlarmListDialog.this.getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_48);
                    helper.setVisible(R.id.ivStroke, true);
                } else {
                    //未选择
                    layoutParams.width = calcItemWidth();
                    helper.setVisible(R.id.ivStroke, false);
                }
                llParent.setLayoutParams(layoutParams);
                String url = message.getVideoUrl();
                // When a message carries data, it is passed together with the URL; otherwise only
                // the URL is given.
                if (!TextUtils.isEmpty(url) && decryptView != null) {
                    if (message.getData() != null) {
                        decryptView.setImageURI(url, message.getData());

                    } else {
                        decryptView.setImageURI(url);
                    }
                }
            }
        };
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,
                false));
        recyclerView.setAdapter(alarmAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first thumbnail has no left gap and every later one gets the 4dp dimension,
                // which is the same gap that calcItemWidth subtracts.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_4);
                }
                outRect.bottom = 0;
                outRect.top = 0;
                outRect.right = 0;
            }
        });
        alarmAdapter.setOnItemClickListener((adapter, view1, position) -> onAlarmItemClick(adapter, view1,
                position));
    }

    private void onAlarmItemClick(BaseQuickAdapter adapter, View view, int position) {
        int prePosition = selectedPosition;
        selectedPosition = position;
        // Both the old and the new position are rebound, so the old item loses its width and
        // stroke and the new one gains them; if both are the same, that item is simply rebound
        // twice.
        alarmAdapter.notifyItemChanged(prePosition);
        alarmAdapter.notifyItemChanged(selectedPosition);

        // position indexes the filtered list now in the adapter, not the full messages list.
        selectedMessage = alarmAdapter.getData().get(position);
        showSelectedImage();
    }

    private void initPreview(View view) {
        FrameLayout fl = view.findViewById(R.id.fl);
        View renderView = CameraManager.getCameraContract(device).createRenderView(getContext(), device);
        if (renderView != null) {
            fl.addView(renderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView = (IDecryptImageView) renderView;
        } else {
            Log.e("test", "createDecryptImageView is null!");
        }
    }

    private void setButtonListeners(View view) {
        saveButton = view.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(v -> onSaveClick(v));
        mainButton = view.findViewById(R.id.tv_main);
        mainButton.setOnClickListener(v -> onMainClick(v));
        view.findViewById(R.id.ll_bottom).setOnClickListener(v -> onBottomClick(v));
    }

    private void onSaveClick(View v) {
        // Nothing is selected until a filtered list with at least one item has been shown, so
        // tapping save does nothing before then.
        if (selectedMessage == null) {
            return;
        }
        trackClick("click_camera_pop_ups_picture_save");
        // saveImage runs only after the helper reports that the storage permission was granted.
        permissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                () -> saveImage());

    }

    private void saveImage() {
        downloadImage(selectedMessage, (s -> onImageSaved(s)));
    }

    private void onImageSaved(String path) {
        if (!TextUtils.isEmpty(path)) {
            ToastUtil.showInAppContext(getString(R.string.realme_camera_image_has_saved));
        } else {
            LogUtil.i("CameraAlarmActivity", "下载失败");
        }
    }

    private void onMainClick(View v) {
        trackClick("click_camera_pop_ups_enter");
        Intent intent = new Intent(getContext(), CameraMainActivity.class);
        intent.putExtra("KEY_DEVICE", device);
        startActivity(intent);
        dismiss();
    }

    private void onBottomClick(View v) {
        dismiss();
    }

    private void loadData() {
        try {
            // All arguments are read inside one try block, so a missing bundle or a wrong type
            // leaves the fields at their defaults instead of throwing out of bindViews.
            device = (Device) getArguments().getSerializable("KEY_DEVICE");
            normalStatus = (HomeStatusBean) getArguments().getSerializable("normal_data");
            left = getArguments().getInt("left");
            top = getArguments().getInt("top");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the camera contract returns no device, the dialog dismisses itself and neither the
        // presenter nor the request is created.
        SmartCameraDevice smartDevice = CameraManager.getCameraContract(device).getCameraDevice(device);
        if (smartDevice == null) {
            dismiss();
            return;
        }
        presenter = new CameraAlarmPresenter(this, smartDevice);
        long end = Calendar.getInstance().getTimeInMillis();
        // The window starts five minutes before now: 1000 * 60 * 5 = 300000 ms. The presenter
        // receives the end time first and then the start time.
        long start = end - 1000 * 60 * 5;
        // The loading view stays visible until refreshList2 or hideLoading hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        restoreCheckedType();
        presenter.loadAlarmMessages(end, start, false);
    }

    private void restoreCheckedType() {
        String title = null;
        try {
            // A missing title, an empty one or one with an unknown type falls back to the motion
            // button in getRadioIdForType.
            title = getArguments().getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int checkedId = getRadioIdForType(title);
        radioGroup.check(checkedId);
        trackPictureType(checkedId);
    }

    private void showSelectedImage() {
        if (selectedMessage == null) {
            return;
        }
        String url = selectedMessage.getVideoUrl();
        if (!TextUtils.isEmpty(url) && imageView != null) {
            if (selectedMessage.getData() != null) {
                imageView.setImageURI(url, selectedMessage.getData());
            } else {
                imageView.setImageURI(url);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Shows the empty text and hides the list, so finishing the load without a refresh leaves
        // the popup in its no-result state.
        emptyText.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        recyclerLayout.setVisibility(View.GONE);
    }

    @Override
    public void appendMessages(List<CameraAlarmMessage> messages) {
        // The incoming list replaces the stored one, and each delivery is re-filtered from the
        // start.
        this.messages = messages;
        refreshList2();
    }

    private void refreshList2() {
        List<CameraAlarmMessage> list = filterMessages();
        if (list == null || list.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerLayout.setVisibility(View.VISIBLE);
            selectedMessage = list.get(0);
            saveButton.setVisibility(View.VISIBLE);
            showSelectedImage();
        }
        // The selection goes back to the first item, which is the message the preview shows when
        // the list is not empty.
        selectedPosition = 0;
        alarmAdapter.setNewInstance(list);
        loadingLayout.setVisibility(View.GONE);
    }

    private List<CameraAlarmMessage> filterMessages() {
        if (messages == null) {
            return null;
        }
        // Keeps messages whose getThumbnailUrl (the alarm type) equals the type name of the checked button, in original
        // order, stopping at maxCount (10).
        String type = getTypeName(radioGroup.getCheckedRadioButtonId());
        List<CameraAlarmMessage> list = new ArrayList<>();
        int count = 0;
        for (CameraAlarmMessage msg : messages) {
            if (!TextUtils.equals(msg.getThumbnailUrl(), type)) {
                continue;
            }
            count++;
            list.add(msg);
            if (count >= maxCount) {
                break;
            }
        }
        return list;
    }

    /**
     * Any id other than figure or voice, including -1 when no button is checked, maps to the
     * movement type, the same fallback getRadioIdForType uses.
     */
    private String getTypeName(int id) {
        if (id == R.id.rb_figure) {
            return "FIGURE_DETECT_MSG";
        } else if (id == R.id.rb_voice) {
            return "VOICE_DETECT_MSG";
        } else {
            return "MOVEMENT_DETECT_MSG";
        }
    }

    private int getRadioIdForType(String type) {
        if (TextUtils.isEmpty(type)) {
            return R.id.rb_motion;
        } else {
            switch (type) {
                case "MOVEMENT_DETECT_MSG":
                    return R.id.rb_motion;
                case "FIGURE_DETECT_MSG":
                    return R.id.rb_figure;
                case "VOICE_DETECT_MSG":
                    return R.id.rb_voice;
                default:
                    return R.id.rb_motion;
            }
        }
    }

    private void downloadImage(CameraAlarmMessage message, Consumer<String> consumer) {
        // The message time is in seconds, and multiplying by 1000L does the arithmetic in long.
        // For example, 1700000000 s becomes 1700000000000 ms, which would overflow an int.
        long timeMs = message.getTime() * 1000L;
        String filePath = CameraPathUtils.getAlarmDownPath() + "IMG-" + TimeUtil.formatTimestampWithPattern(timeMs,
                "yyyyMMddHHmmss") + ".png";
        File file = new File(filePath);
        // A file that already exists with content is reported at once. A missing or empty file is
        // fetched through the preview render view, so saving depends on imageView having been
        // created.
        if (!file.exists() || file.length() <= 0) {
            imageView.loadEncryptedImage(filePath, ret -> onDownloaded(filePath, consumer, ret));
        } else {
            consumer.accept(filePath);
        }
    }

    private void onDownloaded(String filePath, Consumer<String> consumer, Boolean ret) {
        String finalPath = filePath;
        if (ret) {
            // From Android Q on, the downloaded file is copied into the DCIM alarm folder, and the
            // returned path is the one scanned and reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                finalPath = AndroidQStorageSaveUtils.saveImageFile(getContext(), filePath,
                        CameraPathUtils.getDcimAlarmDownPath());
            }
            CameraUtils.scanMediaFile(getContext(), finalPath);
        }
        // On failure the consumer receives null, and onImageSaved then logs the failure instead of
        // showing the saved toast.
        consumer.accept(!ret ? null : finalPath);
    }

    private void trackPictureType(int id) {
        String type;
        // Maps the checked button to a statistics label: figure becomes "man", voice becomes
        // "sound", and anything else becomes "object".
        if (id == R.id.rb_figure) {
            type = "man";
        } else if (id == R.id.rb_voice) {
            type = "sound";
        } else {
            type = "object";
        }
        trackEvent("view_camera_picture_pop_ups", type);
    }

    private void trackClick(String event) {
        StatisticsHelper.Companion.getInstance().onEvent("home",
                event,
                StatisticsEvent.Companion.createActionBundle("点击次数"));
    }

    private void trackEvent(String event, String info) {
        Bundle bundle = new Bundle();
        bundle.putString("camear_info_type", info);
        StatisticsHelper.Companion.getInstance().onEvent("home", event, bundle);
    }

    /**
     * Width of an unselected thumbnail. The selected one takes dimenDp48, and the other size-1
     * items share the rest of the list width after size-1 gaps, capped at dimenDp48. For example,
     * with a 400 px list, dp48 at 96 and dp4 at 8, five items give (304 - 32) / 4 = 68. With zero
     * or one item the result is dimenDp48.
     */
    private int calcItemWidth() {
        int size = alarmAdapter.getItemCount();
        int dimenDp4 = getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_4);
        int dimenDp48 = getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_48);
        if (size <= 1) {
            return dimenDp48;
        }
        int space = recyclerView.getWidth() - dimenDp48;
        return Math.min(dimenDp48, (space - dimenDp4 * (size - 1)) / (size - 1));
    }

    public void applyLayoutMargins() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusLayout.getLayoutParams();
        // The status bar height is subtracted from top; for example, top 300 with an 80 px bar
        // gives a 220 px top margin.
        params.topMargin = top - ScreenUtil.getStatusBarHeight(getContext());
        params.leftMargin = left;
        statusLayout.setLayoutParams(params);
        statusText.setText(normalStatus.showText);
    }
}
