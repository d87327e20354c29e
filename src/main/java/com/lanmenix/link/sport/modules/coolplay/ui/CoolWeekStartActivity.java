/*
 * Lets the user pick whether the week starts on Saturday, Sunday or Monday, stored under
 * "WEEK_START_INDEX". The stored value is translated into a radio-button index on load and
 * translated back on save. Leaving the screen saves only if the choice changed.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.widget.RadioGroup;

import com.lanmenix.iot.common.utils.SharePreferenceUtils;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.TitleView;

public class CoolWeekStartActivity extends BaseActivity {

    TitleView tvTitle;
    /**
     * Radio index: 0 is Saturday, 1 is Sunday and 2 is Monday.
     */
    private int index = -1;
    private int oldIndex = -1;


    @Override
    public int setContent() {
        return R.layout.activity_cool_week_start;
    }

    @Override
    public void initView() {

        tvTitle=findViewById(R.id.titleView);
        tvTitle.setCenterText(getString(R.string.sys_week_start));
    }

    @Override
    public void initData() {
        // Stored values map 0 to Monday (2), 1 to Sunday (1) and 3 to Saturday (0). Any other
        // stored value is left unchanged, and every index other than 0 or 1 selects the Monday
        // button.
        index = SharePreferenceUtils.getInt("WEEK_START_INDEX", 1);
        switch (index) {
            case 0:
                index = 2;
                break;
            case 1:
                index = 1;
                break;
            case 3:
                index = 0;
                break;

        }
        // This snapshot is what isSave compares against, so it must be taken after the stored
        // value has been translated.
        oldIndex = index;
        RadioGroup rgLength = (RadioGroup) findViewById(R.id.rgLength);
        int rbid = index == 0 ? R.id.rbSat : index == 1 ? R.id.rbSun : R.id.rbMon;
        rgLength.check(rbid);

    }


    @Override
    public void initEvent() {
        tvTitle.setCenterText(getString(R.string.sys_week_start));
        tvTitle.setLeftClickListener((v)-> back());
        RadioGroup rgLength = (RadioGroup) findViewById(R.id.rgLength);
        rgLength.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbSat) {
                    index = 0;
                } else if (checkedId == R.id.rbSun) {
                    index = 1;
                } else if (checkedId == R.id.rbMon) {
                    index = 2;
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        back();
    }

    private boolean isSave() {
        return index != oldIndex;
    }

    private void back() {
        if (isSave()) {
            save();
        } else {
            finish();
        }
    }


    private void save() {
        // Reverses the load mapping, so that for example choosing Saturday (0) stores 3. index is
        // overwritten with the stored value, which is harmless only because finish follows.
        switch (index) {
            case 0:
                index = 3;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 0;
                break;
        }
        SharePreferenceUtils.put(this, "WEEK_START_INDEX", index);
        setResult(RESULT_OK);
        finish();
    }

}
