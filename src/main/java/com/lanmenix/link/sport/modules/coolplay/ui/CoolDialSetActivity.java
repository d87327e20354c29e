/*
 * Lets the user pick a watch face from a grid and push it to the connected watch through the
 * presenter. The presenter's stored dial index is 1-based and the adapter's selection is 0-based,
 * so values are shifted by one in both directions. Tapping a dial sends it at once but keeps the
 * screen open. Leaving with an unsent choice asks whether to save first. The isFinish flag, set
 * before each send, tells syncSuccess whether to close the screen afterwards.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.modules.coolplay.adapter.DialAdapter;
import com.lanmenix.link.sport.modules.coolplay.helper.SpacingItemDecoration;
import com.lanmenix.link.sport.modules.coolplay.mvp.CoolNotDiPlresent;
import com.lanmenix.link.sport.modules.coolplay.mvp.IDiaPlatView;

/**
 * Watch dial listing
 */
public class CoolDialSetActivity extends BaseMvpActivity<CoolNotDiPlresent, IDiaPlatView> implements IDiaPlatView {
    TitleView mTitleView;
    RecyclerView dialRecyclerview;
    private DialAdapter dialAdapter;
    /**
     * 1-based dial number currently chosen on screen. It is compared with the presenter's value to
     * decide whether anything is unsent.
     */
    private int watchDial;
    /**
     * Set to true by the exit paths and false by a tap. A successful sync then closes the screen
     * only when it came from leaving.
     */
    private boolean isFinish = true;
    private int spanCount;

    @Override
    public int setContent() {
        return R.layout.sp_activity_cool_dial_set;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.title);
        dialRecyclerview = findViewById(R.id.dialRecyclerViewId);
    }

    @Override
    public void initData() {
        mTitleView.setCenterText(getString(R.string.cool_dial));
        watchDial = mPresenter.getDialIndex();
        // Horizontal-mode dials get two columns, others three. The same count goes to the spacing
        // decoration so its gaps match the grid.
        spanCount = mPresenter.isHorizontalMode() ? 2 : 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        dialAdapter = new DialAdapter(this, mPresenter.isHorizontalMode());
        // Converts the 1-based dial to the adapter's 0-based index, e.g. dial 3 highlights
        // position 2.
        dialAdapter.setCurSelectIndex(watchDial - 1);
        dialRecyclerview.setLayoutManager(gridLayoutManager);
        dialRecyclerview.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.sw_dp_20), spanCount, true));
        dialRecyclerview.setAdapter(dialAdapter);

    }

    @Override
    public void initEvent() {
        mTitleView.setLeftClickListener(view -> {
            isFinish = true;
            back();
        });

        dialAdapter.setOnItemClickListener(postion -> {
            // Position 2 becomes dial 3. isFinish is false, so a successful sync leaves the user
            // on this screen.
            watchDial = postion + 1;
            isFinish = false;
            save();
        });
    }


    @Override
    public void syncSuccess() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_success));
        if (isFinish) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void syncFail() {
        // Rolls the on-screen selection back to the dial the presenter still holds, so the grid
        // and the saved value agree again.
        watchDial = mPresenter.getDialIndex();
        dialAdapter.setCurSelectIndex(watchDial - 1);
        dialAdapter.notifyDataSetChanged();
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));

    }


    @Override
    public void onBackPressed() {
        isFinish = true;
        back();
    }

    private boolean isSave() {
        return watchDial != mPresenter.getDialIndex();
    }

    /**
     * Without an unsent change the screen just closes. Otherwise "yes" sends the dial, and the
     * later syncSuccess closes the screen because isFinish is true. "No" discards the choice and
     * closes.
     */
    private void back() {
        if (isSave()) {
            CommonDialog commonDialog = new CommonDialog(CoolDialSetActivity.this, CommonDialog.TYPE.TEXT);
            commonDialog.setMessage(getString(R.string.save_tip));
            commonDialog.setYesOnclickListener(getString(R.string.yes), () -> {
                save();
                commonDialog.dismiss();
            });
            commonDialog.setNoOnclickListener(getString(R.string.no), () -> {
                commonDialog.dismiss();
                finish();
            });
            commonDialog.show();
        } else {
            finish();
        }
    }

    /**
     * With no Bluetooth link nothing is sent and no loading dialog appears, so the choice stays
     * unsent.
     */
    private void save() {

        if (mPresenter.isBleConnect()) {
            showLoadingDialog();
            mPresenter.setDial(watchDial);
        }

    }
}
