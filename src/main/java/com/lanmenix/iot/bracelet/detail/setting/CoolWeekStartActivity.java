/*
 * Lets the user choose whether the week starts on Saturday, Sunday or Monday. initData converts
 * the value from CacheStore into a radio index and remembers it, and the radio listener updates
 * the index. Leaving the screen saves only when the index differs from the remembered one,
 * converting it back first.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.detail.base.BaseActivity;
import com.lanmenix.iot.bracelet.util.CacheStore;

public class CoolWeekStartActivity extends BaseActivity {

    private int selectedWeekStart = -1;
    private int originalWeekStart = -1;
    TitleView titleView;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.activity_cool_week_start;
    }

    @Override
    public void setupViews() {
        titleView = (TitleView)findViewById(R.id.titleView);
        titleView.setCenterText(getString(R.string.sys_week_start));
    }

    @Override
    public void initData() {
        selectedWeekStart = CacheStore.getWeekStart();
        // map the stored week start to the radio index (0 Saturday, 1 Sunday, 2 Monday)
        switch (selectedWeekStart){
            // A stored value other than 0, 1 or 3 passes through unchanged, and any index other
            // than 0 or 1 selects the Monday button below.
            case 0:
                selectedWeekStart = 2;
                break;
            case 1:
                selectedWeekStart = 1;
                break;
            case 3:
                selectedWeekStart = 0;
                break;
        }
        // Kept to detect changes. For example, a stored 3 becomes index 0 here, so leaving with
        // Saturday still selected saves nothing.
        originalWeekStart = selectedWeekStart;
        RadioGroup rgLength = (RadioGroup) findViewById(R.id.rgLength);
        rgLength.check(selectedWeekStart == 0 ?
                R.id.rbSat : (selectedWeekStart == 1 ? R.id.rbSun : R.id.rbMon));
    }

    @Override
    public void setupEvents() {
        titleView.setCenterText(getString(R.string.sys_week_start));
        titleView.setLeftClickListener(view -> onLeftClick(view));
        ((RadioGroup) findViewById(R.id.rgLength)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbSat) {
                    selectedWeekStart = 0;
                } else if(checkedId == R.id.rbSun){
                    selectedWeekStart = 1;
                }else if(checkedId == R.id.rbMon){
                    selectedWeekStart = 2;
                }
            }
        });
    }


    private void onLeftClick(View view) {
        saveOrExit();
    }

    @Override
    public void onBackPressed() {
        saveOrExit();
    }

    private boolean isWeekStartChanged(){
         return selectedWeekStart != originalWeekStart;
    }

    private void saveOrExit() {
        if (isWeekStartChanged()) {
            saveWeekStart();
        } else {
            finish();
        }
    }

    private void saveWeekStart() {
        // map the radio index back to the stored week start value
        switch (selectedWeekStart) {
            case 0:
                // For example, choosing Saturday (index 0) stores 3 and Monday (index 2) stores 0.
                // The field itself is overwritten, and the screen then finishes.
                selectedWeekStart = 3;
                break;
            case 1:
                selectedWeekStart = 1;
                break;
            case 2:
                selectedWeekStart = 0;
                break;
        }
        CacheStore.setWeekStart(selectedWeekStart);
        // RESULT_OK is set only when a change was saved.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
