/*
 * Shows a male/female choice. A tap plays a short pulse animation, stores the gender, and opens
 * the birthday screen. initData reads the device address from the launching intent, records it in
 * CacheHelper, and preselects the radio button that matches the current user's gender. Gender is
 * coded as 0 for male and 1 for female.
 */
package com.lanmenix.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.CacheHelper;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.IntentData;

public class SetSexActivity extends SetUserInBasefoActivity {
    @BindView(R.id.sexRadioGroup)
    RadioGroup sexRadioGroup;
    @IntentData
    public String mac;
    UserInfoDomain domain;
    AnimatorSet animatorSet;
    @BindView(R.id.img_arrow)
    ImageView imgArrow;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.rb_male)
    RadioButton rbMale;

    @OnClick({R.id.rb_male, R.id.rb_female})
    public void onViewClicked(View view) {
        onChecked(view.getId());
    }

    private void onChecked(int id) {
        switch (id) {
            case R.id.rb_male:
                animView(rbMale, 0);
                break;
            case R.id.rb_female:
                animView(rbFemale, 1);
                break;
        }
    }


    /**
     * Starts the pulse and navigates straight away. Saving the gender and starting the new
     * activity do not wait for the 300 ms animation to finish.
     */
    private void animView(View view, int gender) {
        animatorSet = new AnimatorSet();
        // Scales up to 1.2 and back to 1.0 on both axes together, so the button ends at its normal
        // size.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.0f);
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Drops the reference once the animation ends. A fresh AnimatorSet is created on
                // every tap.
                animatorSet = null;
            }
        });

        domain.setGender(gender);
        mineInfoPresenter.saveSex(domain.getGender());
        Intent intent = new Intent(this, SetBirthdayActivity.class);
        startActivity(intent);
    }

    @Override
    public void updateSex(boolean isUpdate) {
        super.updateSex(isUpdate);
    }

    @Override
    public int setContent() {
        return R.layout.activity_setsex;
    }

    @Override
    public void updateUserName(boolean isUpdate) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mac = getIntent().getStringExtra("INTENT_DATA_KEY");
        // The address is stored before the user is loaded, so later reads of CacheHelper see this
        // target.
        CacheHelper.getInstance().setTarget(mac);
        domain = LibSDK.getCurrentUserInfo();
        // Any gender other than 0 or 1 leaves both buttons unchecked.
        rbMale.setChecked(domain.getGender() == 0);
        rbFemale.setChecked(domain.getGender() == 1);
    }

    @Override
    public void initEvent() {

    }

}
