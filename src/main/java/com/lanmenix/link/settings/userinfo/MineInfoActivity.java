/*
 * Shows the signed-in user's profile and lets each field be edited in place. initData reads the
 * stored user synchronously into userInfo and asks the presenter to load the profile. The
 * presenter answers through showUserInfo, which replaces userInfo with a clone and fills the
 * views. Clicks open a wheel, birthday or photo dialog; each pick is written into the views and
 * into userInfo, then sent through a presenter update call, whose outcome comes back through one
 * of the show...SetResult callbacks as a toast. Opening with start type 1 pops the birthday picker
 * once after the first load.
 */
package com.lanmenix.link.settings.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.icu.text.DateFormat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.R;
import com.lanmenix.iot.common.Constant;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.util.DialogUtil;
import com.lanmenix.link.util.PhotoHelper;
import com.lanmenix.link.util.UserInfoUtil;
import com.lanmenix.link.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static com.lanmenix.R.id.*;

/**
 * 个人资料界面
 */
@CreatePresenter(presenter = MineInfoPresenter.class)
public class MineInfoActivity extends BaseActivity<MineInfoPresenter> implements
        View.OnClickListener,
        IUserInfoManagerView {

    private TextView usernameView, idView, birthdayView, sexView, heightView, weightView;
    private ShapeableImageView headerImage;
    private RelativeLayout birthdayLayout, idLayout, sexLayout, heightLayout, weightLayout;
    private TextView mineNameView;

    /**
     * Display labels for gender, indexed directly by the gender value the sex wheel returns, so
     * the array order must match those values.
     */
    private String[] sexUnits;

    /**
     * userInfo is the working copy every edit mutates before it is passed to the presenter;
     * originalUserInfo is a separate clone taken at the same moment in showUserInfo.
     */
    private UserInfoDomain userInfo, originalUserInfo;

    /**
     * Read from the KEY_START_TYPE extra; value 1 makes showUserInfo open the birthday picker and
     * lets cancelling it clear an under-18 birthday.
     */
    private int startType = 0;

    /**
     * Only assigned below API 24; on newer releases the birthday text comes from android.icu
     * DateFormat instead, so this field stays null there.
     */
    private SimpleDateFormat dateFormat;

    /**
     * 是否提示过用户选择生日
     */
    private boolean birthdayPrompted = false;
    /*
     * 取消生日选择后生日被置0时为true，此时不提示设置结果
     */
    private boolean birthdayReset = false;
    /**
     * Owns the photo dialog, camera capture and gallery pick; its results arrive back through
     * onActivityResult and the permission callback.
     */
    PhotoHelper photoHelper;

    /**
     * The type is stored under KEY_START_TYPE and read back in initData.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, MineInfoActivity.class);
        intent.putExtra("KEY_START_TYPE", type);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        // Guarded by hasExtra so an intent without the extra keeps the default 0.
        if (getIntent().hasExtra("KEY_START_TYPE")) {
            startType = getIntent().getIntExtra("KEY_START_TYPE", 0);
        }
        //对返回键和标题的显示及设置
        commonTitleBarHelper.setLayoutMode(1);
        commonTitleBarHelper.setTitle(R.string.peronal_information);

        //初始化界面元素
        headerImage = findViewById(mine_header);
        mineNameView = findViewById(mine_name);
        usernameView = findViewById(personal_username);
        idView = findViewById(personal_id);
        birthdayView = findViewById(personal_birthday);
        sexView = findViewById(personal_sex);
        heightView = findViewById(personal_height);
        weightView = findViewById(personal_weight);
        birthdayLayout = findViewById(personal_birthday_to);
        sexLayout = findViewById(personal_sex_to);
        heightLayout = findViewById(personal_height_to);
        weightLayout = findViewById(personal_weight_to);
        idLayout = findViewById(personal_id_to);
        sexUnits = getResources().getStringArray(R.array.link_unit_sex);


        //设置页面点击事件
        findViewById(rlName).setOnClickListener(this);
        headerImage.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);

        photoHelper = new PhotoHelper(this);

        // dateFormat is only needed where android.icu is unavailable; it uses the configuration
        // locale with a fixed yyyy/MM/dd pattern.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            DateFormat.getDateInstance();
        } else {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd", getContext().getResources().getConfiguration().locale);
        }
        // The stored user until the server's answer reaches showUserInfo; onResume reads it first.
        userInfo = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
        // The presenter's answer, delivered to showUserInfo, replaces the userInfo read just
        // above.
        mPersenter.loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the show name is refreshed from storage, picking up a change made in
        // UpdateUserNameActivity, while other edited fields of userInfo stay as they are.
        userInfo.setShowName(UserInfoDataSourceHelper.queryCurrentUser().blockingFirst().getShowName());
        usernameView.setText(userInfo.getShowName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoHelper decides whether this result belongs to one of its requests; a null bitmap
        // means nothing to show, and the header keeps its current image.
        Bitmap bitmap = photoHelper.onActivityResult(requestCode, resultCode, data);
        if (bitmap != null) {
            headerImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 needs only its first grant to start the camera; request code 200
        // instead re-checks every album permission through PermissionUtil before opening the
        // gallery.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoHelper.captureImage();
            }
        } else {
            if (requestCode == 200 && PermissionUtil.allPermissionsGranted(PermissionConstant.getAlbumPermissions())) {
                photoHelper.pickImage();
            }
        }
    }

    /**
     * 更新界面的显示内容
     */
    @Override
    public void showUserInfo(UserVO userInfoDomain) {
        // Two independent clones keep later edits to userInfo from changing the domain object the
        // presenter handed over.
        userInfo = userInfoDomain.userInfo.clone();
        originalUserInfo = userInfoDomain.userInfo.clone();
        usernameView.setText(userInfoDomain.userInfo.getShowName());
        mineNameView.setText(userInfoDomain.userInfo.getShowName());
        // The id row is hidden whenever the stored realmeId string is empty or absent.
        String realmeId = SPUtils.getString("realmeId", "", true);
        if (TextUtils.isEmpty(realmeId)) {
            idLayout.setVisibility(View.GONE);
        } else {
            idLayout.setVisibility(View.VISIBLE);
            idView.setText(realmeId);
        }
        try {
            // Year 0 means no birthday, so the presenter's prepared text is shown; any exception
            // while formatting falls back to that same text.
            if (userInfoDomain.userInfo.getYear() == 0) {
                birthdayView.setText(userInfoDomain.birthdayText);
            } else {
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, so a stored month of 6 becomes index 5; for
                // 1990-6-1 this calls set(1990, 5, 1), and the time of day carries over from now
                // but is not displayed.
                calendar.set(userInfoDomain.userInfo.getYear(), userInfoDomain.userInfo.getMonth() - 1, userInfoDomain.userInfo.getDay());
                Date date = new Date();// 取时间
                date.setTime(calendar.getTimeInMillis());
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    birthdayView.setText(DateFormat.getDateInstance().format(date));
                } else {
                    birthdayView.setText(dateFormat.format(date));
                }
            }
        } catch (Exception e) {
            birthdayView.setText(userInfoDomain.birthdayText);
        }
        sexView.setText(userInfoDomain.genderText);
        heightView.setText(userInfoDomain.heightText);
        weightView.setText(userInfoDomain.weightText);
        // With no image value the default avatar follows gender: 1 gets the female picture, any
        // other value the male one.
        if (!TextUtils.isEmpty(userInfo.getImage())) {
            Util.loadAvatar(this, userInfoDomain.userInfo.getImage(), headerImage);
        } else {
            if (userInfoDomain.userInfo.getGender() == 1) {
                headerImage.setImageResource(R.mipmap.default_header_female);
            } else {
                headerImage.setImageResource(R.mipmap.default_header_man);
            }
        }
        // birthdayPrompted stops the picker from reopening each time the presenter delivers user
        // info again; here false is passed as cancalled.
        if (startType == 1 && !birthdayPrompted) {
            /**
             * 如果是通过快速配置进入的页面
             * 默认弹出生日选择框
             */
            showBirthdayPicker(false);
            birthdayPrompted = true;
        }
    }

    /**
     * 显示头像设置结果
     */
    @Override
    public void showHeadSetResult(String isSuccess) {
        LogUtil.saveVerbose("isSuccess:" + isSuccess);
        // A non-empty string counts as success and becomes userInfo's image value; null or empty
        // is treated as failure.
        if (!TextUtils.isEmpty(isSuccess)) {
            userInfo.setImage(isSuccess);
            showToast(R.string.head_set_success);
        } else {
            showToast(R.string.head_set_faild);
        }
    }

    @Override
    public void showNameSetResult(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void showGenderSetResult(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void showHeightSetResult(boolean isSuccess) {
        if (!birthdayReset) {
            showToast(isSuccess ? R.string.set_success : R.string.set_fail);
        }
    }

    @Override
    public void showWeightSetResult(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_mine_info;
    }

    @Override
    public void onClick(View v) {
        // Each branch opens its editor and records an event by name; the chosen value returns
        // through a lambda into the matching update method.
        int vId = v.getId();
        if (vId == mine_header) {
            photoHelper.showPhotoDialog(this);
            onEventTrack("updateProfileImage");
        } else if (vId == personal_birthday_to) {
            showBirthdayPicker(true);
            onEventTrack("updateBirthday");
        } else if (vId == personal_height_to) {
            // With distance unit 1 the wheel starts from height, otherwise from heightLb; the cast
            // truncates, so 175.6 starts the wheel at 175.
            float height = userInfo.getDistUnit() == 1 ? userInfo.getHeight() : userInfo.getHeightLb();
            DialogUtil.showHeightWheelDialog(MineInfoActivity.this, (int) height, userInfo.getDistUnit(), height1 -> updateHeight(height1));
            onEventTrack("updateHeight");
        } else if (vId == personal_sex_to) {
            // A gender of 0 or below starts the sex wheel at 0.
            int sex = userInfo.getGender() > 0 ? userInfo.getGender()
                    : 0;
            DialogUtil.showSexWheelDialog(MineInfoActivity.this, sex, (gender) -> updateSex(gender));
            onEventTrack("updateSex");
        } else if (vId == personal_username || vId == rlName) {
            startActivity(UpdateUserNameActivity.class);
            onEventTrack("updateUserName");

        } else if (vId == personal_weight_to) {
            // Units 1, 2 and 3 read weight, weightLb and weightSt respectively; any other unit
            // leaves the wheel starting at 0.
            int weight = 0;
            switch (userInfo.getWeightUnit()) {
                case 1:
                    weight = (int) userInfo.getWeight();
                    break;
                case 2:
                    weight = (int) userInfo.getWeightLb();
                    break;
                case 3:
                    weight = (int) userInfo.getWeightSt();
                    break;
                default:
                    break;
            }
            DialogUtil.showWeightWheelDialog(MineInfoActivity.this, weight, userInfo.getWeightUnit(), weight1 -> updateWeight(weight1));

            onEventTrack("updateWeight");
        }
    }

    /**
     * 修改性别
     *
     * @param sexUnit
     */
    private void updateSex(Object sexUnit) {
        // The callback value is unboxed as an Integer, so the wheel must hand back an int; the
        // same value indexes sexUnits for the label.
        userInfo.setGender((Integer) sexUnit);
        sexView.setText(sexUnits[(int) sexUnit]);
        mPersenter.updateGender(userInfo.getGender());
    }

    /**
     * 修改身高
     *
     * @param sexHeight
     */
    private void updateHeight(Object sexHeight) {
        // In distance unit 1 the pick is stored in height and shown with the unit_cm label, with
        // heightLb derived through cmToInchRounded; in any other unit the pick becomes heightLb,
        // is shown as feet and inches, and height is derived through inchToCm. Both fields are set
        // before the presenter call so it receives values consistent in both units.
        int height = (int) sexHeight;
        if (userInfo.getDistUnit() == 1) {
            heightView.setText(Math.round((float) height) + " " + getString(R.string.unit_cm));
            userInfo.setHeight((float) height);
            userInfo.setHeightLb(UnitUtil.cmToInchRounded(height));
        } else {
            int[] feetInch = UnitUtil.toFeetAndInches(height);
            heightView.setText(feetInch[0] + " " + getResStr(R.string.unit_feet) + feetInch[1] + " " + getResStr(R.string.unit_inch));
            userInfo.setHeight(UnitUtil.inchToCm(height));
            userInfo.setHeightLb(height);
        }
        mPersenter.updateHeight(userInfo);
    }

    /**
     * 修体重
     *
     * @param sexWeight
     */
    private void updateWeight(Object sexWeight) {
        int weight = (int) sexWeight;
        // The label is built from the raw pick before any conversion, so it shows the value in the
        // user's current weight unit.
        String weightText = weight + " " + WeightDataHelper.getWeightUnitString(userInfo.getWeightUnit());
        weightView.setText(weightText);
        // Each case stores the pick in the field of the current unit and recomputes the other two,
        // rounding the derived values; an unknown unit changes the label but sends no update.
        switch (userInfo.getWeightUnit()) {
            case 1:
                userInfo.setWeight((float) weight);
                userInfo.setWeightLb((int) UnitUtil.kilogramToPound((float) weight));
                userInfo.setWeightSt(Math.round(UnitUtil.kilogramToStone(weight)));
                mPersenter.updateWeight(userInfo);
                break;
            case 2:
                userInfo.setWeightLb(weight);
                userInfo.setWeight(Math.round(UnitUtil.poundToKilogram((float) weight)));
                userInfo.setWeightSt(Math.round(UnitUtil.poundToStone(weight)));
                mPersenter.updateWeight(userInfo);
                break;
            case 3:
                userInfo.setWeightSt(weight);
                userInfo.setWeight(Math.round(UnitUtil.stoneToKilogram(weight)));
                userInfo.setWeightLb(Math.round(UnitUtil.stoneToPound(weight)));
                mPersenter.updateWeight(userInfo);
                break;
        }
    }

    /**
     * 显示生日选择界面
     *
     * @param cancalled 是否可以取消
     */
    private void showBirthdayPicker(boolean cancalled) {
        // Holds year, month and day in that order; the month is one-based, as updateBirthday
        // expects.
        int[] date = new int[3];
        //如果没有设置生日或者当前年用户的年龄尚未满18岁则将默认选择日期定为Constant.minBirthYear、6和1
        if (userInfo.getYear() == 0 || UserInfoUtil.isUnder18(userInfo.getYear())) {
            // Applies when no birthday is stored or UserInfoUtil.isUnder18 holds for the stored
            // year, so the picker never opens on a stored under-18 date.
            date[0] = Constant.minBirthYear;
            date[1] = 6;
            date[2] = 1;
        } else {
            date[0] = userInfo.getYear();
            date[1] = userInfo.getMonth();
            date[2] = userInfo.getDay();
        }
        // cancalled is passed through as the last argument, so the quick-setup prompt from
        // showUserInfo passes false while a row tap passes true.
        DialogUtil.showBirthdayDialogWithOptions(this, date, false,
                new DialogUtil.OnBirthdaySelectListener() {
                    @Override
                    public void onBirthdaySelect(int year, int month, int day) {
                        // A real pick clears birthdayReset so later result toasts show again.
                        birthdayReset = false;
                        updateBirthday(year, month, day);
                    }

                    /**
                     * 点击取消之后,如果是快速配置进入且设置的生日对应的年龄未满18岁,将年月日都置0
                     */
                    @Override
                    public void onCancel() {
                        // Only on the quick-setup path with an under-18 year is the birthday wiped
                        // to 0/0/0; cancelling in any other case keeps the old value.
                        if (startType == 1 && UserInfoUtil.isUnder18(userInfo.getYear())) {
                            birthdayReset = true;
                            updateBirthday(0, 0, 0);
                        }
                    }
                }, false, cancalled);
    }

    /**
     * 更新生日
     *
     * @param year
     * @param month
     * @param day
     */
    private void updateBirthday(int year, int month, int day) {
        // Only the year is checked; 0 marks the birthday as not valid, matching the year 0 test in
        // showUserInfo.
        if (year == 0) {
            //如果就新选择的全是0,就显示生日无效
            birthdayView.setText(getString(R.string.user_info_not_vaild));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day);
            Date date = new Date();// 取时间
            date.setTime(calendar.getTimeInMillis());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                birthdayView.setText(DateFormat.getDateInstance().format(date));
            } else {
                birthdayView.setText(dateFormat.format(date));
            }
        }
        // The presenter is called only when some part differs, so picking the same date again
        // sends nothing; a reset when the birthday is already 0/0/0 only updates the label.
        if (year != userInfo.getYear() || month != userInfo.getMonth() || day != userInfo.getDay()) {
            userInfo.setYear(year);
            userInfo.setMonth(month);
            userInfo.setDay(day);
            mPersenter.updateBirthday(userInfo);
        }
    }

    /**
     * Unit and target results get no handling on this screen.
     */
    @Override
    public void showUnitSetResult(boolean isSuccess) {

    }

    @Override
    public void showTargetSetResult(boolean isSuccess) {

    }

}
