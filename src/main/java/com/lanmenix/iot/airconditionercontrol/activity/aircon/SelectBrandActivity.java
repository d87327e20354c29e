/*
 * Hosts SelectBrandFragment, which loads and shows the brands, under a title bar with a back
 * button and a search icon. Search passes the fragment's loaded brand list to
 * SearchAirConditionActivity under list_brand. The screen finishes itself on event 8001, which
 * MatchSuccActivity posts before it opens the main control screen.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;

public class SelectBrandActivity extends BaseActivity {

    private TitleView titleView;
    private ImageView searchIcon;

    private Device device;

    private SelectBrandFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager already holds the fragment under its class-name
        // tag; keeping that instance lets initViews put it back instead of a new one.
        if (savedInstanceState != null) {
            fragment = (SelectBrandFragment) getSupportFragmentManager().findFragmentByTag(SelectBrandFragment.class.getSimpleName());
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_select_brand;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleView = findViewById(R.id.titleView);
        searchIcon = findViewById(R.id.iv_search);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            fragment = new SelectBrandFragment();
        }
        transaction.replace(R.id.ll_contains, fragment, SelectBrandFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the transaction run even after state has been saved; in
        // that case it is lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
    }

    @Override
    public void initEvents() {
        super.initEvents();
        titleView.setBackClickListener(this::onBackClick);
        searchIcon.setOnClickListener(this::onSearchClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
       // Brands stay null until the fragment's query answers, so search does nothing before then.
       if (fragment.getBrands()==null){
           return;
       }

        Bundle extras = getIntent().getExtras();
        extras.putSerializable("list_brand",fragment.getBrands());
        startActivity(SearchAirConditionActivity.class, extras);
    }


    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        if (msg.getType() == 8001) {
            finish();
        }
    }

}
