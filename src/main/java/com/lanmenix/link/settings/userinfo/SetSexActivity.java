/*
 * Gender selection step of the user-info setup flow. initData points the cache at the path passed
 * in the intent, loads the user info and checks the button that matches the stored gender. Tapping
 * male or female pulses that button, stores the gender, sends it through the presenter and
 * launches the birthday step with the current device. Back presses are swallowed, so this screen
 * can only be left by choosing.
 */
package com.lanmenix.link.settings.userinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lanmenix.R;
import com.lanmenix.databinding.ActivitySetsexBinding;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.link.cache.CacheHelper;

public class SetSexActivity extends SetUserInBasefoActivity implements View.OnClickListener {

    /**
     * Filled from the launching intent in initData.
     */
    @IntentData(key = "INTENT_DATA_KEY")
    public String intentDataKey;

    UserInfoDomain userInfo;
    AnimatorSet animatorSet;
    private ActivitySetsexBinding binding;

    @Override
    protected void initContentView() {
        // Content comes from the generated view binding here, and the click listeners on the two
        // gender buttons are attached at the same time.
        binding = ActivitySetsexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.rbMale.setOnClickListener(this);
        binding.rbFemale.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_setsex;
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    public void showNameSetResult(boolean result) {
        super.showNameSetResult(result);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void initData() {
        super.initData();
        intentDataKey = IntentUtils.getStringExtra(getIntent(), "INTENT_DATA_KEY");
        // The cache path comes from the intent, so the later screens in this flow that read
        // CacheHelper see this user's data.
        CacheHelper.getInstance().setCachePath(intentDataKey);
        userInfo = LibSDK.getUserInfo();
        // gender: 0 = male, 1 = female
        binding.rbMale.setChecked(userInfo.getGender() == 0);
        binding.rbFemale.setChecked(userInfo.getGender() == 1);
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void onClick(View view) {
        handleGenderSelected(view.getId());
    }

    /**
     * Any id other than the two gender buttons is ignored.
     */
    private void handleGenderSelected(int id) {
        if (id == R.id.rb_female) {
            animateGenderAndSave(binding.rbFemale, 1);
        } else if (id == R.id.rb_male) {
            animateGenderAndSave(binding.rbMale, 0);
        }
    }

    /**
     * The parameter is the tapped button and shadows the binding field. Both scale axes go 1.0 →
     * 1.2 → 1.0 together over 300 ms.
     */
    private void animateGenderAndSave(View binding, int gender) {
        animatorSet = new AnimatorSet();
        ObjectAnimator s1 = ObjectAnimator.ofFloat(binding, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator s2 = ObjectAnimator.ofFloat(binding, "scaleY", 1.0f, 1.2f, 1.0f);

        animatorSet.play(s1).with(s2);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
        // The listener only clears animatorSet when the pulse ends. It is added after start, but
        // the end of the animation arrives on a later frame.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSet = null;
            }
        });

        // Saving and navigation run immediately and do not wait for the animation to finish.
        userInfo.setGender(gender);
        presenter.updateGender(userInfo.getGender());
        startActionWithDevice("com.lanmenix.iot.ACTION_SET_BIRTHDAY", device);
    }

    @Override
    public void showTargetSetResult(boolean result) {

    }
}
