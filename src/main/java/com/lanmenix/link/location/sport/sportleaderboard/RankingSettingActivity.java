/*
 * Lets the user pick one of three leaderboard display options and close the leaderboard. The
 * choice is saved under the RANKING_TYPE preference as "one", "two" or "three". If a choice was
 * made during this visit, it is returned to the caller as index 0–2 in INTENT_EXTRA1 when the user
 * leaves through the title's back control or the back button. Closing asks for confirmation, then
 * calls the API with today's date string, and on a true response clears the stored leaderboard
 * state and finishes.
 */
package com.lanmenix.link.location.sport.sportleaderboard;

import android.content.Intent;
import android.view.View;

import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.api.SportLeaderBoardDataApiHelper;
import com.lanmenix.link.location.databinding.ActivityRankingSettingBinding;

import java.util.Date;

public class RankingSettingActivity extends BaseActivity implements View.OnClickListener {

    private ActivityRankingSettingBinding binding;
    /**
     * Stays -1 until the radio group's listener records a choice; while it is -1,
     * returnSelectedType sets no result.
     */
    private int selectedType = -1;

    @Override
    protected void initContentView() {
        binding = ActivityRankingSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.rankingCloseText.setOnClickListener(this);

        // Each branch keeps the index and the stored string in step: 0 with "one", 1 with "two", 2
        // with "three".
        binding.settingGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.setting_one) {
                selectedType = 0;
                SPUtils.put(mActivity, "RANKING_TYPE", "one");
            } else if (checkedId == R.id.setting_two) {
                selectedType = 1;
                SPUtils.put(mActivity, "RANKING_TYPE", "two");
            } else if (checkedId == R.id.setting_three) {
                selectedType = 2;
                SPUtils.put(mActivity, "RANKING_TYPE", "three");
            }
        });

        // Restores the saved option; when nothing is stored or the value is unknown, the second
        // option is checked.
        String rankingType = SPUtils.get(mActivity, "RANKING_TYPE", "");
            switch (rankingType) {
                case "one":
                    binding.settingOneButton.setChecked(true);
                    break;
                case "two":
                    binding.settingTwoButton.setChecked(true);
                    break;
                case "three":
                    binding.settingThreeButton.setChecked(true);
                    break;
                default:
                    binding.settingTwoButton.setChecked(true);
                    break;
            }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_ranking_setting;
    }

    @Override
    public void initData() {
        binding.titleView.setCenterText(R.string.peronal_more);
        binding.titleView.setLeftClickListener(v -> {
            // The result is set before finish so the caller receives it.
            returnSelectedType();
            finish();
        });
        binding.updateRankingText.setText(getString(R.string.sport_leaderboard_referesh_on_x_minute, 10));
    }

    @Override
    public void onBackPressed() {
        // Called before super.onBackPressed, which finishes the activity, so the result is already
        // attached.
        returnSelectedType();
        super.onBackPressed();
    }

    private void returnSelectedType() {
        if (selectedType != -1) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("INTENT_EXTRA1", selectedType);
            setResult(RESULT_OK, returnIntent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ranking_close) {
            new CommonDialog.Builder(mActivity).setTitle(getString(R.string.sport_close_leaderboard))
                    .setMessage(getString(R.string.sport_clear_info_after_close))
                    .setPositiveButton(getString(com.lanmenix.iot.common.R.string.realme_common_sure), (dialog, which) -> {
                        closeLeaderboard();
                        StatisticsHelper.Companion.getInstance().onEvent("sports", "colse_leaderboard_situation", null);
                    })
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                    .create().show();
        }
    }

    private void closeLeaderboard() {
        // DateUtil.toDateString formats the current moment, and that string is what the close
        // request sends.
        String date = DateUtil.toDateString(new Date(System.currentTimeMillis()));
        SportLeaderBoardDataApiHelper.Companion.closeLeaderBoard(date).subscribe(new BaseObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean viewChallengeLeaderboardOpenResponse) {
                // Only a true response clears the open flag, the click flag and the city id; a
                // false response or onFailed leaves the preferences untouched and the screen open.
                if (viewChallengeLeaderboardOpenResponse) {
                    SPUtils.put(mActivity, "RANKING_OPEN_OR_CLOSE", false);
                    SPUtils.put(mActivity, "RANKING_CLICK_OPEN", false);
                    SPUtils.put(mActivity, "RANKING_CITY_ID", "");
                    returnSelectedType();
                    finish();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }
}
