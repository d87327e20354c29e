/*
 * Lets the user choose home or health through two check buttons that act as one radio group,
 * keeping settingType at 1 for home or 2 for health. initContentView inflates the binding and
 * wires the two row clicks; initData then restores the saved type, which defaults to 1. The type
 * is written back under LINK_PERSONALIZATION_SETTING_KEY only in onStop. A row tap, by contrast,
 * stores a home or health string at once.
 */
package com.lanmenix.link.settings;

import android.view.View;
import android.widget.CompoundButton;

import com.lanmenix.R;
import com.lanmenix.databinding.ActivityPersonalizationBinding;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.SPUtils;

/**
 * @desc :个性化
 */
public class PersonalizationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 1 means home and 2 means health, as set by the check listeners.
     */
    private int settingType;
    private ActivityPersonalizationBinding binding;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_personalization;
    }

    @Override
    public void initData() {
        SPUtils.put(LibApp.getContext(), "beenopened", "Y");
        commonTitleBarHelper.setTitle(R.string.link_common_personalise);
        settingType = SPUtils.get(this, "LINK_PERSONALIZATION_SETTING_KEY", 1);
        binding.rbHome.setChecked(settingType == 1);
        binding.rbHealth.setChecked(settingType == 2);
        // The listeners are attached after the initial setChecked calls, so restoring the saved
        // state does not trigger them.
        binding.rbHome.setOnCheckedChangeListener(this::onHealthCheckChanged);
        binding.rbHealth.setOnCheckedChangeListener(this::onHomeCheckChanged);
    }

    /**
     * Attached to rbHome. Checking it sets type 1 and unchecks rbHealth; unchecking it while the
     * type is still 1 checks it again. For example, tapping the home row while home is on unchecks
     * rbHome, and this handler checks it back.
     */
    private void onHealthCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            settingType = 1;
            binding.rbHealth.setChecked(false);
        } else {
            if (settingType == 1) {
                binding.rbHome.setChecked(true);
            }
        }
    }

    /**
     * Attached to rbHealth and works the same way with type 2. When home becomes checked, rbHealth
     * is unchecked while the type is already 1, so nothing is re-checked.
     */
    private void onHomeCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            settingType = 2;
            binding.rbHome.setChecked(false);
        } else {
            if (settingType == 2) {
                binding.rbHealth.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_home_page) {
            SPUtils.put(LibApp.getContext(), "setting_personalization_status", "home");
            // The status string is stored on every tap, even when the tap leaves the selection
            // unchanged.
            binding.rbHome.setChecked(!binding.rbHome.isChecked());
        } else if (v.getId() == R.id.rl_health_page) {
            SPUtils.put(LibApp.getContext(), "setting_personalization_status", "health");
            binding.rbHealth.setChecked(!binding.rbHealth.isChecked());
        }
    }

    @Override
    protected void initContentView() {
        binding = ActivityPersonalizationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.rlHomePage.setOnClickListener(this);
        binding.rlHealthPage.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SPUtils.put(PersonalizationActivity.this, "LINK_PERSONALIZATION_SETTING_KEY", settingType);
    }
}
