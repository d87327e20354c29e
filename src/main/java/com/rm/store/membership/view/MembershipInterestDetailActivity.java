/*
 * Shows the details of one membership right, passed in the extra "interestDerail": its name,
 * description, cover image and, while unlockStatus is not 1, its unlock condition and a link to
 * TaskCenterActivity. For rightsType 4, the only type that shows the birthday views, opening the
 * page posts two refresh events on RxBus, and the page shows either the saved birthday or an
 * add-birthday control. Adding a birthday goes through the date picker and then a confirm dialog,
 * and confirming sends the date as a timestamp to present.loadDetail. showResult then writes the
 * chosen month and day into the birthday text.
 */
package com.rm.store.membership.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.util.TimeUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.RmDialog;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.membership.contract.MembershipInterestDetailContract;
import com.rm.store.membership.model.entity.MembershipInterestEntity;
import com.rm.store.membership.present.MembershipInterestDetailPresent;
import com.rm.store.membership.view.widget.MembershipBirthdaySelectDialog;
import com.rm.store.taskcenter.view.TaskCenterActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * description 会员权益详情
 */
@RsPage(path = "membership_interest_detail")
public class MembershipInterestDetailActivity extends StoreBaseActivity implements MembershipInterestDetailContract.View {

    /**
     * When it is null, initData and initView both return early and the layout stays unfilled.
     */
    private MembershipInterestEntity interest;

    private CommonBackBar backBar;
    private View statusBarLine;
    private TextView addBirthdayView;
    private TextView birthdayView;
    private View bottomView;

    private MembershipInterestDetailPresent present;

    private MembershipBirthdaySelectDialog birthdayDialog;

    private RmDialog confirmDialog;

    /**
     * birthMonth and birthDay hold the values confirmed in onBirthdayConfirmed, so showResult can
     * format them after the request returns.
     */
    private String birthMonth;

    private String birthDay;

    /**
     * Holds the Locale.US short month name, such as "Mar", that the non-China confirm text uses.
     */
    private String monthAbbr;

    /**
     * Does nothing when either argument is null.
     */
    public static void start(Activity activity, MembershipInterestEntity interest) {
        if (activity == null || interest == null) {
            return;
        }
        Intent intent = new Intent(activity, MembershipInterestDetailActivity.class);
        intent.putExtra("interestDerail", interest);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_membership_interest_detail);
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.present = (MembershipInterestDetailPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 绑定生命周期
        getLifecycle().addObserver(new MembershipInterestDetailPresent(this));
        interest = getIntent().getParcelableExtra("interestDerail");
        if (interest == null) {
            return;
        }
        // The event "store_membership_need_refresh" makes MembershipActivity reload its task
        // messages when it is restarted.
        if (interest.rightsType == 4) {
            RxBus2.getInstance().post("store_membership_interest_list_need_refresh");
            RxBus2.getInstance().post("store_membership_need_refresh");
        }
    }

    @Override
    public void initView() {
        if (interest == null) {
            return;
        }
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        ImageView coverView = findViewById(R.id.iv_cover);
        backBar = findViewById(R.id.view_bar);
        backBar.setOnBackListener(this::onBackClick);
        backBar.setBackIvResource(R.drawable.store_back_white);
        backBar.setTitleTextColorId(R.color.white);
        statusBarLine = findViewById(R.id.view_status_bar_line);
        // statusBarLine is sized to the status bar height, so the content starts below the
        // translucent status bar.
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusBarLine.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        } else {
            layoutParams.height = statusBarHeight;
        }
        statusBarLine.setLayoutParams(layoutParams);
        addBirthdayView = findViewById(R.id.tv_add_birthday);
        birthdayView = findViewById(R.id.tv_birthday);
        bottomView = findViewById(R.id.bottom_view);
        TextView upgradeView = findViewById(R.id.tv_to_upgrade);
        TextView lockedView = findViewById(R.id.tv_unlocking_conditions);
        TextView nameView = findViewById(R.id.tv_rights_name);
        TextView unlockConditionView = findViewById(R.id.tv_unlocking_conditions_description);
        TextView descriptionView = findViewById(R.id.tv_equity_description_detail);
        // unlockStatus 1 counts as unlocked and hides the lock text, the unlock condition and the
        // upgrade link. Any other value shows all three.
        lockedView.setVisibility(interest.unlockStatus == 1 ? View.GONE : View.VISIBLE);
        unlockConditionView.setVisibility(interest.unlockStatus == 1 ? View.GONE : View.VISIBLE);
        addBirthdayView.setVisibility(interest.rightsType == 4 ? View.VISIBLE : View.GONE);
        birthdayView.setVisibility(interest.rightsType == 4 ? View.VISIBLE : View.GONE);
        upgradeView.setVisibility(interest.unlockStatus == 1 ? View.GONE : View.VISIBLE);
        nameView.setText(interest.rightsName);
        unlockConditionView.setText(interest.unlockCondition);
        descriptionView.setText(interest.rightsDesc);
        ImageManager.getInstance().loadWithSize(this, interest.rightsSceneUrl, coverView, R.drawable.store_membership_interest_detail_bg, R.drawable.store_membership_interest_detail_bg);
        // birthday holds epoch milliseconds as text. A value of 0 leaves the add-birthday control
        // visible, and any other value hides it and shows the formatted date.
        if (!TextUtils.isEmpty(interest.birthday)) {
            long birthdayMillisecond = Long.parseLong(interest.birthday);
            if (birthdayMillisecond != 0) {
                addBirthdayView.setVisibility(View.GONE);
                // The "M" and "d" patterns give numbers without leading zeros, for example "3" and
                // "7".
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("M", Locale.US);
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("d", Locale.US);
                String month = TimeUtils.format(birthdayMillisecond, dateFormat1);
                String day = TimeUtils.format(birthdayMillisecond, dateFormat2);
                String birthday = "";
                // In China the month and day go into the format in that order. Elsewhere the day
                // ordinal comes first, then the month abbreviation.
                if (RegionHelper.get().isChina()) {
                    birthday = String.format(getString(R.string.store_membership_user_birthday), month, day);
                } else {
                    birthday = String.format(getString(R.string.store_membership_user_birthday), RmStoreCommonUtils.getDayOrdinal(day), RmStoreCommonUtils.getMonthAbbreviation(month));
                }
                birthdayView.setText(birthday);
            }
        }
        upgradeView.setOnClickListener(this::onMustUpdateCancel);
        addBirthdayView.setOnClickListener(this::onAppStoreBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void showResult(boolean success, String message) {
        if (success) {
            addBirthdayView.setVisibility(View.GONE);
            birthdayView.setTextColor(getResources().getColor(R.color.store_color_000000_85));
            if (RegionHelper.get().isChina()) {
                birthdayView.setText(String.format(getString(R.string.store_membership_user_birthday), birthMonth, birthDay));
            } else {
                birthdayView.setText(String.format(getString(R.string.store_membership_user_birthday),
                        RmStoreCommonUtils.getDayOrdinal(birthDay),
                        RmStoreCommonUtils.getMonthAbbreviation(birthMonth)));
            }
            bottomView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(message);
        }
    }

    private void onMustUpdateCancel(View view) {
        TaskCenterActivity.start(this);
    }

    /**
     * The picker is created once and then reused. Its listener is set again on each click.
     */
    private void onAppStoreBackClick(View view) {
        if (birthdayDialog == null) {
            birthdayDialog = new MembershipBirthdaySelectDialog(this);
            birthdayDialog.setCancelable(true);
        }
        birthdayDialog.setDateSelectedListener(this::showBirthdayConfirm);
        birthdayDialog.show();
    }

    /**
     * 二次提示修改框
     */
    private void showBirthdayConfirm(String year, String month, String day) {
        // A confirm dialog is built only when none exists. While one is open, further picks are
        // ignored, and onConfirmDismissed clears the field so the next pick builds a new one. When
        // any date part is empty, the stamp is empty and the dialog shows without new text.
        if (confirmDialog == null) {
            confirmDialog = new RmDialog(this);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM", Locale.US);
            String stamp = toTimestamp(year, month, day);
            if (!stamp.isEmpty()) {
                monthAbbr = TimeUtils.format(Long.parseLong(stamp), dateFormat);
                if (RegionHelper.get().isChina()) {
                    confirmDialog.refreshView(String.format(getString(R.string.store_membership_user_birthday_confirm), year, month, day), getString(R.string.rmbase_cancel), getString(R.string.rmbase_confirm));
                } else {
                    // Outside China the confirm text gets the day, the month abbreviation and the
                    // year, in that order.
                    confirmDialog.refreshView(String.format(getString(R.string.store_membership_user_birthday_confirm), day, monthAbbr, year), getString(R.string.rmbase_cancel), getString(R.string.rmbase_confirm));
                }
            }
            confirmDialog.setOnConfirmClickListener(view -> onBirthdayConfirmed(month, day, stamp, view));
            confirmDialog.setOnCancelClickListener(this::onMustUpdateConfirm);
            confirmDialog.setOnCancelListener(this::onConfirmDismissed);
            confirmDialog.show();
        }
    }

    private void onBirthdayConfirmed(String month, String day, String stamp, View view) {
        // The month and day are saved before the request so showResult can display them. cancel
        // then fires onConfirmDismissed, which releases the dialog.
        this.birthMonth = month;
        this.birthDay = day;
        present.loadDetail(stamp);
        confirmDialog.cancel();
    }

    private void onMustUpdateConfirm(View view) {
        // The cancel button cancels the dialog, which also releases it through onConfirmDismissed.
        confirmDialog.cancel();
    }

    private void onConfirmDismissed(DialogInterface dialog) {
        confirmDialog = null;
    }

    /**
     * 转时间戳
     */
    private String toTimestamp(String year, String month, String day) {
        // Returns the empty string when any part is empty. Otherwise the parts are parsed as
        // integers and the timestamp from dateToTimestamp is returned as decimal text.
        String birthday = "";
        if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
            return birthday;
        }
        birthday = String.valueOf(RmStoreCommonUtils.dateToTimestamp(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)));
        return birthday;
    }

    /**
     * The loading, refresh, error and data callbacks do nothing here. The birthday outcome reaches
     * the page through showResult.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showData(Object data) {

    }
}
