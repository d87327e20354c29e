/*
 * Lets the user choose a device language, either one from the list built from the device's
 * supported-function info or the follow-system row. The choice is held only on this screen until
 * the user leaves. Both the system back key and the title's back button go through back(). If the
 * choice changed and Bluetooth is connected, back() sends it through the presenter, and the screen
 * closes once the presenter reports success or failure.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.ItemCommonLayout;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.modules.coolplay.adapter.LanguageAdapter;
import com.lanmenix.link.sport.modules.coolplay.mvp.ILongSitView;
import com.lanmenix.link.sport.modules.coolplay.mvp.LongSitPresent;
import com.lanmenix.link.sport.odmframework.bledevice.BaseNewADDevice;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.link.sport.util.LanguageUtil;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;
import com.cylalia.ble.protocol.model.Units;

import java.util.ArrayList;
import java.util.List;

public class CoolLanguageActivity extends BaseMvpActivity<LongSitPresent, ILongSitView> implements ILongSitView {

    TitleView tvTitle;
    ListView mListView;
    ItemCommonLayout mSystemLayout;

    private LanguageAdapter adapter;

    private List<String> langList;

    private SupportFunctionInfo functionInfo;

    private Activity activity;
    Units units;
    /**
     * selValue is the current on-screen choice and oldSelValue is the value at load. isSave
     * compares them with equals, so selValue must not be null.
     */
    private String selValue;
    private String oldSelValue;

    DeviceConfigPresenterCard deviceConfigPresenterCard;

    @Override
    public int setContent() {
        return R.layout.sp_activity_language;
    }


    @Override
    public void initView() {

        tvTitle = findViewById(R.id.titleLayout);
        mListView = findViewById(R.id.list_language);
        mSystemLayout = findViewById(R.id.link__item_system);
        tvTitle.setCenterText(getString(R.string.cool_language));
    }

    @Override
    public void initData() {

        activity = this;
        deviceConfigPresenterCard = new DeviceConfigPresenterCard();
        units = deviceConfigPresenterCard.getUnits();
        langList = new ArrayList<>();

        functionInfo = LocalDataManager.getSupportFunctionInfo();

        langList = LanguageUtil.getLanguageList(functionInfo);
        adapter = new LanguageAdapter(activity, langList);
        mListView.setAdapter(adapter);


        selValue = LanguageUtil.getSelectedLanguage(units);

        oldSelValue = selValue;
        // A stored language of 0 is shown as follow system, so that radio starts selected. Any
        // other value leaves it unselected.
        if (units.language == 0){
            mSystemLayout.setLeftDrawable(R.mipmap.sp_device_radio_select);
        }else {
            mSystemLayout.setLeftDrawable(R.mipmap.sp_device_radio_unselect);
        }

        adapter.setSelectedValue(selValue);
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedValue(langList.get(position));
            selValue = langList.get(position);
            // Picking a list entry clears the follow-system radio, so only one choice looks
            // selected.
            mSystemLayout.setLeftDrawable(R.mipmap.sp_device_radio_unselect);
        });

        tvTitle.setLeftClickListener(view -> back());
        //跟随系统
        mSystemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logClickEvent("followSystem");
                // The follow-system choice is stored as the row's title text. showSynSuccess
                // recognises it by comparing against R.string.setting_followSystem, so the two
                // strings must match.
                selValue = mSystemLayout.getTitleText();
                mSystemLayout.setLeftDrawable(R.mipmap.sp_device_radio_select);
                adapter.setSelectedValue(selValue);
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private  boolean isSave(){
        return !selValue.equals(oldSelValue);
    }


    private void back(){
        if(isSave()){
            save();

        }else {
            finish();
        }
    }

    /**
     * When Bluetooth is not connected, the screen closes without sending and the changed choice is
     * dropped. Otherwise a loading dialog is shown while waiting for showSynSuccess or
     * showSynFail, and both of them close the screen.
     */
    private void save(){

        if(mPresenter.isBleConnect()){
            showLoadingDialog();
            mPresenter.setLangeuageUnit(selValue);
        }else {
            finish();
        }

    }


    @Override
    public void showSynSuccess() {

        dismissLoadingDialog();
        if(selValue.equals(getString(R.string.setting_followSystem))){
            BaseNewADDevice.setUnitsFlowSystem(LibApp.getAppContext(),null);
        }
        finish();
    }

    @Override
    public void showSynFail(String mes) {
        dismissLoadingDialog();
        // Failure still closes the screen, so the user must reopen it to try again.
        showToast(R.string.syn_failed);
        finish();
    }

}
