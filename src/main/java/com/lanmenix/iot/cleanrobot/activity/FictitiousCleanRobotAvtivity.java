/*
 * Runs a simulated clean-robot control screen for a Device passed in through the ARouter extras.
 * The text on startText and recoilText doubles as the screen's state. Click handlers compare that
 * text with string resources to choose the next state, write a numeric status through the home
 * status manager, and swap the label and icon. initData maps the stored status back to labels, so
 * codes and labels must change together. Water, implement and suction bottom sheets keep their
 * choice in string fields that pre-check the radio buttons the next time. Map, history and
 * schedule taps only show a toast.
 */
package com.lanmenix.iot.cleanrobot.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.lanmenix.aiot.common.utils.AIotVirtualDeviceUtils;
import com.lanmenix.aiot.manager.cleanrobot.CleanRobotManager;
import com.lanmenix.iot.cleanrobot.R;
import com.lanmenix.iot.cleanrobot.databinding.ActivityFictitiousCleanrobotBinding;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.mvp.BaseActivity;

public class FictitiousCleanRobotAvtivity extends BaseActivity {
    /**
     * ARouter.inject fills this at the start of initData. It must carry the Device under
     * KEY_DEVICE, which every status read and write below keys on.
     */
    Bundle extras;

    private Device device;
    private CleanRobotManager cleanRobotManager;
    private IHomeStatusManager homeStatusManager;
    /**
     * Holds the confirm dialog that is showing now. Each showEndConfirmDialog call replaces it,
     * and both of its buttons dismiss it through this field.
     */
    private CommonDialog tipDialog;
    private ActivityFictitiousCleanrobotBinding binding;
    /**
     * Index of the last accepted tab. It moves only when a switch needs no confirmation or when
     * the user confirms the stop, so restoreTabSelection can reselect it on cancel.
     */
    private int tabPosition = 0;
    /**
     * These three mode fields only decide which radio button is pre-checked when a dialog opens.
     * Each handler sets its field together with the matching icon.
     */
    private String suctionMode = "quiet";
    private String implementMode = "sweep";
    private String waterMode = "in";

    @Override
    protected void initContentView() {
        // Every handler reaches its views through binding, so nothing may touch a view before this
        // inflate runs.
        binding = ActivityFictitiousCleanrobotBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public int getLayoutResID() {
        // Same layout that the binding inflates in initContentView.
        return R.layout.activity_fictitious_cleanrobot;
    }

    @Override
    public void initData() {
        // Must come first, because inject fills extras and the next line reads it.
        ARouter.getInstance().inject(this);
        device = (Device) extras.getSerializable("KEY_DEVICE");
        cleanRobotManager = CleanRobotManager.getInstance();
        // All later getHomeStatus and setDeviceStatus calls go through this manager with the same
        // device.
        homeStatusManager = cleanRobotManager.getHomeStatusManager(device);
        // Restore the start button state from the stored home status
        int status = homeStatusManager.getHomeStatus(device);
        // Maps the stored code back to button labels. Example: 702 or 703 shows the play icon and
        // the continue label, so the next start tap takes onStartSuspendClick's continue branch
        // and writes 1. 704 shows the start icon and puts suspend on the recoil label. Any other
        // code, 708 included, keeps the layout defaults.
        switch (status) {
            case 1:
                binding.startText.setText(getString(R.string.fictitious_cleanbot_suspend));
                binding.startImage.setBackgroundResource(R.drawable.realme_suspend);
                break;
            case 702:
            case 703:
                binding.startImage.setBackgroundResource(R.drawable.realme_play);
                binding.startText.setText(getString(R.string.fictitious_cleanbot_continue));
                break;
            case 704:
                binding.startImage.setBackgroundResource(R.drawable.realme_start);
                binding.recoilText.setText(getString(R.string.fictitious_cleanbot_suspend));
                break;
            default:
                break;

        }
        // Runs after device is set, because the title bar reads the device.
        initTitleBar();
        bindListeners();
    }

    private void bindListeners() {
        // Map, history and schedule rows only show a toast. Water, implement and suction open
        // dialogs. Recoil and start drive the status code.
        binding.regionLayout.setOnClickListener(this::onMapViewClick);
        binding.moreLayout.setOnClickListener(this::onHistoryClick);
        binding.penaltyZoneLayout.setOnClickListener(this::onScheduleClick);
        binding.waterLayout.setOnClickListener(this::onWaterClick);
        binding.onlySweepLayout.setOnClickListener(this::onImplementClick);
        binding.recoilLayout.setOnClickListener(this::onPauseResumeClick);
        binding.suctionLayout.setOnClickListener(this::onSuctionClick);
        binding.startLayout.setOnClickListener(this::onStartSuspendClick);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Icons and hint text update for the new tab before any confirmation. A cancelled
                // switch therefore relies on reselecting the old tab to redraw them.
                if (tab.getPosition() == 0) {
                    binding.roomImage.setBackgroundResource(R.drawable.realme_room_edit);
                    binding.roomText.setText(getString(R.string.ficticious_cleanbot_room_editing));
                    binding.descText.setVisibility(View.VISIBLE);
                    binding.descText.setText(getString(R.string.fictitious_cleanbot_add_target));
                } else if (tab.getPosition() == 1) {
                    binding.roomImage.setBackgroundResource(R.drawable.realme_add_region);
                    binding.roomText.setText(getString(R.string.fictitious_cleanbot_add_area));
                    binding.descText.setVisibility(View.VISIBLE);
                    binding.descText.setText(getString(R.string.fictitious_cleanbot_add_region));
                } else {
                    binding.roomImage.setBackgroundResource(R.drawable.realme_room_edit);
                    binding.roomText.setText(getString(R.string.ficticious_cleanbot_room_editing));
                    binding.descText.setVisibility(View.GONE);
                }
                // Leaving the current tab while startText shows anything but the start label asks
                // the user to stop first, and tabPosition keeps its old value until they confirm.
                // Example: tabPosition is 0, the label reads suspend, and the user taps tab 1, so
                // the dialog opens. On cancel the old tab is reselected and this listener runs
                // again with position 0. That equals tabPosition, so the else branch ends it
                // without a second dialog.
                if (tab.getPosition() != tabPosition && !binding.startText.getText().toString().equals(getString(R.string.fictitious_cleanbot_start))) {
                    showEndConfirmDialog(getString(R.string.fictitious_cleanbot_set_new), tab.getPosition());
                } else {
                    tabPosition = tab.getPosition();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }

    private void onMapViewClick(View view) {
        showVirtualDeviceTip();
    }

    private void onHistoryClick(View view) {
        showVirtualDeviceTip();
    }

    private void onScheduleClick(View view) {
        showVirtualDeviceTip();
    }

    private void onWaterClick(View view) {
        showWaterDialog();
    }

    private void onImplementClick(View view) {
        showImplementDialog();
    }

    private void onPauseResumeClick(View view) {
        // While a task is running and the robot is not returning, ask before ending it
        if (binding.startText.getText().toString().equals(getString(R.string.fictitious_cleanbot_start)) || !binding.recoilText.getText().toString().equals(getString(R.string.fictitious_cleanbot_recoil))) {
            // Read before the status is overwritten, so the 704 check below sees the earlier code.
            int status = homeStatusManager.getHomeStatus(device);
            // When the recoil label shows suspend, switch back to the recoil label and write 703;
            // if the earlier code was 704, the start button also turns to continue. Example: from
            // idle, a recoil tap writes 704 and shows suspend. A second tap writes 703 and start
            // shows continue. A third tap now fails the outer test and opens the confirm dialog.
            if (binding.recoilText.getText().toString().equals(getString(R.string.fictitious_cleanbot_suspend))) {
                binding.recoilText.setText(getString(R.string.fictitious_cleanbot_recoil));
                if (status == 704) {
                    binding.startText.setText(getString(R.string.fictitious_cleanbot_continue));
                    binding.startImage.setBackgroundResource(R.drawable.realme_play);
                }
                homeStatusManager.setDeviceStatus(device, 703);
            } else {
                // Writes 704 and puts suspend on the recoil label, so the next tap takes the
                // branch above.
                homeStatusManager.setDeviceStatus(device, 704);
                binding.recoilText.setText(getString(R.string.fictitious_cleanbot_suspend));
            }
        } else {
            // Position 0 is unused here, because onStopConfirmed picks the end-task path from the
            // message text, not from the index.
            showEndConfirmDialog(getString(R.string.fictitious_cleanbot_end_tips), 0);
        }
    }

    private void onSuctionClick(View view) {
        // Suction is blocked while the implement label reads drag. The check keys on sweepText
        // rather than implementMode. This stays correct only because every implement handler sets
        // both together.
        if (!binding.sweepText.getText().toString().equals(getString(R.string.fictitious_clean_drag))) {
            showSuctionDialog();
        }
    }

    private void onStartSuspendClick(View view) {
        // Three-way toggle on the start label. Continue writes 1 and shows suspend. Suspend writes
        // 702 and shows continue. Anything else, the start label included, writes 1 and shows
        // suspend.
        if (binding.startText.getText().toString().equals(getString(R.string.fictitious_cleanbot_continue))) {
            homeStatusManager.setDeviceStatus(device, 1);
            binding.startText.setText(getString(R.string.fictitious_cleanbot_suspend));
            binding.startImage.setBackgroundResource(R.drawable.realme_suspend);
        } else if (binding.startText.getText().toString().equals(getString(R.string.fictitious_cleanbot_suspend))) {
            homeStatusManager.setDeviceStatus(device, 702);
            binding.startText.setText(getString(R.string.fictitious_cleanbot_continue));
            binding.startImage.setBackgroundResource(R.drawable.realme_play);
        } else {
            homeStatusManager.setDeviceStatus(device, 1);
            // A fresh run also resets the recoil label, so the recoil button starts again from its
            // recoil state.
            binding.recoilText.setText(getString(R.string.fictitious_cleanbot_recoil));
            binding.startText.setText(getString(R.string.fictitious_cleanbot_suspend));
            binding.startImage.setBackgroundResource(R.drawable.realme_suspend);
        }
    }

    /**
     * Builds a bottom-anchored sheet from water_dialog. Each of the four options has a row and a
     * radio button wired to separate handlers that do identical work, so any edit must go into
     * both.
     */
    private void showWaterDialog() {
        final WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(mActivity, com.lanmenix.iot.common.R.style.dialog);
        dialog.setContentView(R.layout.water_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        Display d = mActivity.getWindowManager().getDefaultDisplay();

        // Scaling by 1.0 keeps the full display width; for example, 1080 px stays 1080.
        window.getAttributes().width = (int) (d.getWidth() * 1.0);
        final RadioButton water_in_rb = (RadioButton) dialog.findViewById(R.id.dialog_water_in_rb);
        final RadioButton water_small_rb = (RadioButton) dialog.findViewById(R.id.dialog_water_small_rb);
        final RadioButton water_no_rb = (RadioButton) dialog.findViewById(R.id.dialog_water_no_rb);
        final RadioButton water_bag_rb = (RadioButton) dialog.findViewById(R.id.dialog_water_bag_rb);
        // Only the radio whose key equals waterMode is checked. The checks are separate ifs, and
        // at most one of them can match.
        if (waterMode.equals("no")) {
            water_no_rb.setChecked(true);
        }

        dialog.findViewById(R.id.dialog_water_no).setOnClickListener(view -> onWaterNoClick(dialog, view));
        water_no_rb.setOnClickListener(view -> onWaterNoRadioClick(dialog, view));

        if (waterMode.equals("small")) {
            water_small_rb.setChecked(true);
        }
        dialog.findViewById(R.id.dialog_water_small).setOnClickListener(view -> onWaterSmallClick(dialog, view));
        water_small_rb.setOnClickListener(view -> onWaterSmallRadioClick(dialog, view));
        if (waterMode.equals("in")) {
            water_in_rb.setChecked(true);
        }
        dialog.findViewById(R.id.dialog_water_in).setOnClickListener(view -> onWaterInClick(dialog, view));
        water_in_rb.setOnClickListener(view -> onWaterInRadioClick(dialog, view));
        if (waterMode.equals("bag")) {
            water_bag_rb.setChecked(true);
        }
        dialog.findViewById(R.id.dialog_water_bag).setOnClickListener(view -> onWaterBagClick(dialog, view));
        water_bag_rb.setOnClickListener(view -> onWaterBagRadioClick(dialog, view));
        dialog.show();
    }

    /**
     * The row and radio handlers for the same water option are duplicates. Each one sets the icon,
     * label and waterMode, then closes the dialog.
     */
    private void onWaterBagRadioClick(WrapWinowHeightDialog dialog, View view1) {
        binding.waterImage.setBackgroundResource(R.drawable.realme_water_bag);
        binding.waterText.setText(getString(R.string.fictitious_clean_bag_water));
        waterMode = "bag";
        dialog.dismiss();
    }

    private void onWaterInRadioClick(WrapWinowHeightDialog dialog, View view1) {
        binding.waterImage.setBackgroundResource(R.drawable.realme_water_in);
        binding.waterText.setText(getString(R.string.fictitious_clean_in_water));
        waterMode = "in";
        dialog.dismiss();
    }

    private void onWaterSmallRadioClick(WrapWinowHeightDialog dialog, View view1) {
        binding.waterImage.setBackgroundResource(R.drawable.realme_water_small);
        binding.waterText.setText(getString(R.string.fictitious_clean_small_water));
        waterMode = "small";
        dialog.dismiss();
    }

    private void onWaterNoRadioClick(WrapWinowHeightDialog dialog, View view1) {
        binding.waterImage.setBackgroundResource(R.drawable.realme_water_no);
        binding.waterText.setText(getString(R.string.fictitious_clean_no_water));
        waterMode = "no";
        dialog.dismiss();
    }

    /**
     * Row-tap twins of the radio handlers above; keep both sets in step.
     */
    private void onWaterBagClick(WrapWinowHeightDialog dialog, View view1) {
        binding.waterImage.setBackgroundResource(R.drawable.realme_water_bag);
        binding.waterText.setText(getString(R.string.fictitious_clean_bag_water));
        waterMode = "bag";
        dialog.dismiss();
    }

    private void onWaterInClick(WrapWinowHeightDialog dialog, View view1) {
        binding.waterImage.setBackgroundResource(R.drawable.realme_water_in);
        binding.waterText.setText(getString(R.string.fictitious_clean_in_water));
        waterMode = "in";
        dialog.dismiss();
    }

    private void onWaterSmallClick(WrapWinowHeightDialog dialog, View view1) {
        binding.waterImage.setBackgroundResource(R.drawable.realme_water_small);
        binding.waterText.setText(getString(R.string.fictitious_clean_small_water));
        waterMode = "small";
        dialog.dismiss();
    }

    private void onWaterNoClick(WrapWinowHeightDialog dialog, View view1) {
        binding.waterImage.setBackgroundResource(R.drawable.realme_water_no);
        binding.waterText.setText(getString(R.string.fictitious_clean_no_water));
        waterMode = "no";
        dialog.dismiss();
    }

    /**
     * Uses the same sheet setup as the water dialog, with three options stored in implementMode as
     * sweep, drag and sweepdrag.
     */
    private void showImplementDialog() {
        final WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(mActivity, com.lanmenix.iot.common.R.style.dialog);
        dialog.setContentView(R.layout.implement_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        Display d = mActivity.getWindowManager().getDefaultDisplay();

        window.getAttributes().width = (int) (d.getWidth() * 1.0);
        final RadioButton sweep_rb = (RadioButton) dialog.findViewById(R.id.dialog_implement_sweep_rb);
        final RadioButton drag_rb = (RadioButton) dialog.findViewById(R.id.dialog_implement_drag_rb);
        final RadioButton sweep_drag_rb = (RadioButton) dialog.findViewById(R.id.dialog_implement_sweep_drag_rb);

        if (implementMode.equals("sweep")) {
            sweep_rb.setChecked(true);
        }

        dialog.findViewById(R.id.dialog_implement_sweep).setOnClickListener(view -> onSweepClick(dialog, view));
        sweep_rb.setOnClickListener(view -> onSweepRadioClick(dialog, view));

        if (implementMode.equals("drag")) {
            drag_rb.setChecked(true);
        }

        dialog.findViewById(R.id.dialog_implement_drag).setOnClickListener(view -> onDragClick(dialog, view));
        drag_rb.setOnClickListener(view -> onDragRadioClick(dialog, view));

        if (implementMode.equals("sweepdrag")) {
            sweep_drag_rb.setChecked(true);
        }
        dialog.findViewById(R.id.dialog_implement_sweep_drag).setOnClickListener(view -> onSweepDragClick(dialog, view));
        sweep_drag_rb.setOnClickListener(view -> onSweepDragRadioClick(dialog, view));
        dialog.show();
    }

    /**
     * Sweep-and-drag restores full suction alpha and shows the water row again.
     */
    private void onSweepDragRadioClick(WrapWinowHeightDialog dialog, View view1) {
        binding.suctionText.setAlpha((float) 1.0);
        binding.suctionImage.setAlpha((float) 1.0);
        binding.waterLayout.setVisibility(View.VISIBLE);
        binding.sweepImage.setBackgroundResource(R.drawable.realme_sweep_drag);
        binding.sweepText.setText(getString(R.string.fictitious_clean_sweep_drag));
        implementMode = "sweepdrag";
        dialog.dismiss();
    }

    private void onDragRadioClick(WrapWinowHeightDialog dialog, View view1) {
        // In drag-only mode suction is dimmed to 0.35 alpha. onSuctionClick pairs this with
        // blocking the suction dialog, keyed on the drag label.
        binding.suctionText.setAlpha((float) 0.35);
        binding.suctionImage.setAlpha((float) 0.35);
        binding.waterLayout.setVisibility(View.VISIBLE);
        binding.sweepImage.setBackgroundResource(R.drawable.realme_only_drag);
        binding.sweepText.setText(getString(R.string.fictitious_clean_drag));
        implementMode = "drag";
        dialog.dismiss();
    }

    /**
     * Sweep-only hides the water row but leaves waterMode and its icon untouched, so they reappear
     * when a drag mode is picked again.
     */
    private void onSweepRadioClick(WrapWinowHeightDialog dialog, View view1) {
        binding.suctionText.setAlpha((float) 1.0);
        binding.suctionImage.setAlpha((float) 1.0);
        binding.waterLayout.setVisibility(View.GONE);
        binding.sweepImage.setBackgroundResource(R.drawable.realme_only_sweep);
        binding.sweepText.setText(getString(R.string.fictitious_clean_sweep));
        implementMode = "sweep";
        dialog.dismiss();
    }

    /**
     * Row-tap twins of the three radio handlers above; keep each pair identical.
     */
    private void onSweepDragClick(WrapWinowHeightDialog dialog, View view1) {
        binding.suctionText.setAlpha((float) 1.0);
        binding.suctionImage.setAlpha((float) 1.0);
        binding.waterLayout.setVisibility(View.VISIBLE);
        binding.sweepImage.setBackgroundResource(R.drawable.realme_sweep_drag);
        binding.sweepText.setText(getString(R.string.fictitious_clean_sweep_drag));
        implementMode = "sweepdrag";
        dialog.dismiss();
    }

    private void onDragClick(WrapWinowHeightDialog dialog, View view1) {
        binding.suctionText.setAlpha((float) 0.35);
        binding.suctionImage.setAlpha((float) 0.35);
        binding.waterLayout.setVisibility(View.VISIBLE);
        binding.sweepImage.setBackgroundResource(R.drawable.realme_only_drag);
        binding.sweepText.setText(getString(R.string.fictitious_clean_drag));
        implementMode = "drag";
        dialog.dismiss();
    }

    private void onSweepClick(WrapWinowHeightDialog dialog, View view1) {
        binding.suctionText.setAlpha((float) 1.0);
        binding.suctionImage.setAlpha((float) 1.0);
        binding.waterLayout.setVisibility(View.GONE);
        binding.sweepImage.setBackgroundResource(R.drawable.realme_only_sweep);
        binding.sweepText.setText(getString(R.string.fictitious_clean_sweep));
        implementMode = "sweep";
        dialog.dismiss();
    }

    /**
     * The message text doubles as the action key. onStopConfirmed treats the end_tips message as
     * ending the task and any other message as a tab switch to position.
     */
    private void showEndConfirmDialog(String s, int position) {
        tipDialog = new CommonDialog(mActivity, CommonDialog.TYPE.TITLE_TEXT);
        tipDialog.setMessage(s);
        tipDialog.setYesButton(getString(R.string.fictitious_clean_stop), () -> onStopConfirmed(s, position));
        // Cancel always reselects tabPosition. In the end-task case that tab is already selected,
        // so TabLayout fires only the empty onTabReselected and nothing changes.
        tipDialog.setNoButton(getString(com.lanmenix.iot.common.R.string.realme_common_cancel), this::restoreTabSelection);
        tipDialog.show();
    }

    private void onStopConfirmed(String s, int position) {
        // Both paths reset the start button to its start label, which the tab listener and the
        // start handler test for.
        binding.startText.setText(getString(R.string.fictitious_cleanbot_start));
        binding.startImage.setBackgroundResource(R.drawable.realme_start);
        // Example: confirming the end from the recoil button writes 704 and sets the recoil label
        // to suspend. Confirming a switch to tab 2 commits tabPosition 2 and writes 708, which
        // initData leaves on the layout defaults.
        if (s.equals(getString(R.string.fictitious_cleanbot_end_tips))) {
            binding.recoilText.setText(getString(R.string.fictitious_cleanbot_suspend));
            homeStatusManager.setDeviceStatus(device, 704);
        } else {
            tabPosition = position;
            homeStatusManager.setDeviceStatus(device, 708);
        }
        tipDialog.dismiss();
    }

    private void restoreTabSelection() {
        // Selecting the stored tab re-runs onTabSelected, which redraws that tab's icons and
        // passes straight through because the positions now match.
        binding.tabLayout.getTabAt(tabPosition).select();
        tipDialog.dismiss();
    }


    /**
     * Uses the same sheet setup as the other dialogs. The four suction choices change only
     * suctionImage and suctionMode, and no label.
     */
    private void showSuctionDialog() {
        final WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(mActivity, com.lanmenix.iot.common.R.style.dialog);
        dialog.setContentView(R.layout.suction_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        Display d = mActivity.getWindowManager().getDefaultDisplay();

        window.getAttributes().width = (int) (d.getWidth() * 1.0);
        final RadioButton quiet_rb = (RadioButton) dialog.findViewById(R.id.dialog_suction_rb_quiet);
        final RadioButton standard_rb = (RadioButton) dialog.findViewById(R.id.dialog_suction_rb_standard);
        final RadioButton forceful_rb = (RadioButton) dialog.findViewById(R.id.dialog_suction_rb_forceful);
        final RadioButton strong_rb = (RadioButton) dialog.findViewById(R.id.dialog_suction_rb_strong);
        if (suctionMode.equals("quiet")) {
            quiet_rb.setChecked(true);
        }
        dialog.findViewById(R.id.dialog_suction_quiet).setOnClickListener(view -> onQuietClick(dialog, view));
        quiet_rb.setOnClickListener(view -> onQuietRadioClick(dialog, view));
        if (suctionMode.equals("standard")) {
            standard_rb.setChecked(true);
        }
        dialog.findViewById(R.id.dialog_suction_standard).setOnClickListener(view -> onStandardClick(dialog, view));
        standard_rb.setOnClickListener(view -> onStandardRadioClick(dialog, view));
        if (suctionMode.equals("forceful")) {
            forceful_rb.setChecked(true);
        }
        dialog.findViewById(R.id.dialog_suction_forceful).setOnClickListener(view -> onForcefulClick(dialog, view));
        forceful_rb.setOnClickListener(view -> onForcefulRadioClick(dialog, view));
        if (suctionMode.equals("strong")) {
            strong_rb.setChecked(true);
        }
        dialog.findViewById(R.id.dialog_suction_strong).setOnClickListener(view -> onStrongClick(dialog, view));
        strong_rb.setOnClickListener(view -> onStrongRadioClick(dialog, view));
        dialog.show();
    }

    /**
     * The radio and row handlers below form identical pairs for each suction level; keep each pair
     * in step.
     */
    private void onStrongRadioClick(WrapWinowHeightDialog dialog, View view1) {
        suctionMode = "strong";
        binding.suctionImage.setBackgroundResource(R.drawable.realme_suction_bag_strong);
        dialog.dismiss();
    }

    private void onForcefulRadioClick(WrapWinowHeightDialog dialog, View view1) {
        suctionMode = "forceful";
        binding.suctionImage.setBackgroundResource(R.drawable.realme_suction_bag_forceful);
        dialog.dismiss();
    }

    private void onStandardRadioClick(WrapWinowHeightDialog dialog, View view1) {
        suctionMode = "standard";
        binding.suctionImage.setBackgroundResource(R.drawable.realme_suction_bag_standard);
        dialog.dismiss();
    }

    private void onQuietRadioClick(WrapWinowHeightDialog dialog, View view1) {
        suctionMode = "quiet";
        binding.suctionImage.setBackgroundResource(R.drawable.realme_suction_bag_quiet);
        dialog.dismiss();
    }

    private void onStrongClick(WrapWinowHeightDialog dialog, View view1) {
        suctionMode = "strong";
        binding.suctionImage.setBackgroundResource(R.drawable.realme_suction_bag_strong);
        dialog.dismiss();
    }

    private void onForcefulClick(WrapWinowHeightDialog dialog, View view1) {
        suctionMode = "forceful";
        binding.suctionImage.setBackgroundResource(R.drawable.realme_suction_bag_forceful);
        dialog.dismiss();
    }

    private void onStandardClick(WrapWinowHeightDialog dialog, View view1) {
        suctionMode = "standard";
        binding.suctionImage.setBackgroundResource(R.drawable.realme_suction_bag_standard);
        dialog.dismiss();
    }

    private void onQuietClick(WrapWinowHeightDialog dialog, View view1) {
        suctionMode = "quiet";
        binding.suctionImage.setBackgroundResource(R.drawable.realme_suction_bag_quiet);
        dialog.dismiss();
    }

    private void showVirtualDeviceTip() {
        // Shared by the map, history and schedule taps.
        showToast(com.lanmenix.iot.common.R.string.realme_virtual_can_not_function);
    }

    private void initTitleBar() {
        // AIotVirtualDeviceUtils binds the right-hand text's behaviour for this device, and the
        // text shows the go-buy string. The title shows the device's display name with a
        // virtual-device subtitle.
        binding.titleView.setRightTvVisible(true);
        AIotVirtualDeviceUtils.bindGoBuyView(this, binding.titleView.getRightTextView(), device);
        binding.titleView.setBackground(com.lanmenix.iot.common.R.color.translate);
        binding.titleView.setRightString(getString(com.lanmenix.iot.common.R.string.realme_common_go_buy));
        binding.titleView.setRightTitleColor(com.lanmenix.iot.common.R.color.color_wheelview_center);
        binding.titleView.setTitle(AIotVirtualDeviceUtils.getDisplayName(device),
                getString(com.lanmenix.iot.common.R.string.realme_virtual_device));
        binding.titleView.setLeftClickListener(this::onBackClick);
        // The status bar colour is set directly on the window, next to the title bar's transparent
        // background.
        getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), com.lanmenix.iot.common.R.color.home_detail_week_color));

    }

    private void onBackClick(View view) {
        // The mode fields live only in this activity and are lost when it finishes, while the
        // status codes stay in the home status manager.
        this.finish();
    }
}
