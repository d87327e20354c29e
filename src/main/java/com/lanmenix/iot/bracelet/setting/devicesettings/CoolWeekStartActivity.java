/*
 * Lets the user pick Saturday, Sunday or Monday as the first day of the week for this device and
 * stores the choice in per-user preferences keyed by the device MAC. The stored code is turned
 * into a radio index on load, and the radio listener updates only that index. On exit a changed
 * index is turned back into a code, written, and the screen finishes with RESULT_OK.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.view.View;
import android.widget.RadioGroup;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.widgets.TitleView;

public class CoolWeekStartActivity extends BaseBraceletActivity {

    private TitleView titleView;
    private int savedWeekStart = -1;
    private int selectedWeekStart = -1;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_cool_week_start;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleView);
        titleView.setCenterText(getString(R.string.sys_week_start));
    }

    @Override
    public void initData() {
        super.initData();
        // Stored codes are 3 for Saturday, 1 for Sunday and 0 for Monday; any other value passes
        // through unchanged. For example, stored 3 becomes index 0 and checks rbSat.
        selectedWeekStart = SPForUser.getWeekStartIndex(device.getMac());
        // stored value to radio index (0 Sat, 1 Sun, 2 Mon)
        switch (selectedWeekStart) {
            case 0:
                selectedWeekStart = 2;
                break;
            case 1:
                selectedWeekStart = 1;
                break;
            case 3:
                selectedWeekStart = 0;
                break;
            default:
                break;
        }
        // The converted index is remembered so that hasChanged compares index with index.
        savedWeekStart = selectedWeekStart;

        RadioGroup group = (RadioGroup) findViewById(R.id.rgLength);
        int btnId = 0;
        switch (selectedWeekStart) {
            case 0:
                btnId = R.id.rbSat;
                break;
            case 1:
                btnId = R.id.rbSun;
                break;
            // Any index other than 0 or 1, including an unmapped stored value, shows Monday.
            default:
                btnId = R.id.rbMon;
                break;
        }
        group.check(btnId);
    }

    @Override
    public void initEvents() {
        titleView.setCenterText(getString(R.string.sys_week_start));
        titleView.setLeftClickListener(view -> onBackClicked(view));
        ((RadioGroup) findViewById(R.id.rgLength)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbSat) {
                    selectedWeekStart = 0;
                } else if (checkedId == R.id.rbSun) {
                    selectedWeekStart = 1;
                } else if (checkedId == R.id.rbMon) {
                    selectedWeekStart = 2;
                }
            }
        });
    }

    private void onBackClicked(View view) {
        tryExit();
    }

    @Override
    public void onBackPressed() {
        tryExit();
    }

    private boolean hasChanged() {
        // Selecting a different day and then the original one again counts as unchanged, so
        // nothing is written.
        return selectedWeekStart != savedWeekStart;
    }

    private void tryExit() {
        if (hasChanged()) {
            saveAndExit();
        } else {
            finish();
        }
    }

    private void saveAndExit() {
        // radio index back to stored value
        switch (selectedWeekStart) {
            case 0:
                selectedWeekStart = 3;
                break;
            case 1:
                selectedWeekStart = 1;
                break;
            case 2:
                selectedWeekStart = 0;
                break;
            default:
                break;
        }
        SPForUser.setWeekStartIndex(device.getMac(), selectedWeekStart);
        setResult(RESULT_OK);
        finish();
    }
}
