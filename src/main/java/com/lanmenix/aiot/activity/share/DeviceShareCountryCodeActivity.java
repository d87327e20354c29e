/*
 * Lists country codes for the current app language and returns the tapped one to the caller.
 * initData shows a loading dialog, asks the presenter for codes and binds a LuAdapter over
 * countryCodes. The presenter answers through showCountryCodes, which refills that list and
 * dismisses the loading dialog. A tap reads the code at that position and finishes with RESULT_OK
 * and a "countryCode" extra.
 */
package com.lanmenix.aiot.activity.share;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.share.adapter.LuAdapter;
import com.lanmenix.aiot.activity.share.adapter.ViewHolder;
import com.lanmenix.aiot.activity.share.bean.CountryCodeBean;
import com.lanmenix.aiot.activity.share.presenter.DeviceShareCountryCodePresenter;
import com.lanmenix.aiot.activity.share.view.IDeviceShareCountryCodeView;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareCountryCodeActivity extends BaseActivity<DeviceShareCountryCodePresenter> implements AdapterView.OnItemClickListener,IDeviceShareCountryCodeView {

    private ListView listView;
    private LuAdapter<CountryCodeBean> adapter;
    /**
     * The adapter's backing data; onItemClick indexes this list, so its order must match the rows
     * shown.
     */
    private List<CountryCodeBean> countryCodes = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        listView = findViewById(R.id.common_lv);
        listView.setOnItemClickListener(this);
        setTitle(R.string.choice_site);
        commonTitleBarHelper.setLeftClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initData() {
        showLoadingDialog();
        mPersenter.loadCountryCodes(LanguageUtil.getLanguage(this));
        // Each row shows only the code string.
        adapter = new LuAdapter<CountryCodeBean>(this,countryCodes,R.layout.aiot_item_country_code_choice) {
            @Override
            public void bindItem(ViewHolder viewHolder, CountryCodeBean countryCodeBean) {
                viewHolder.setText2(R.id.right_country_code,countryCodeBean.getCode());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_share_device_country_code;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight onto countryCodes, because the adapter is built from the same
        // list.
        CountryCodeBean countryCodeBean = countryCodes.get(position);
        Intent intent = new Intent();
        intent.putExtra("countryCode",countryCodeBean.getCode());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void showCountryCodes(List<CountryCodeBean> countryCodeBeans) {
        // Clearing first replaces rather than appends, so a second answer from the presenter does
        // not duplicate rows.
        countryCodes.clear();
        countryCodes.addAll(countryCodeBeans);
        dismissLoadingDialog();
        adapter.setItems(countryCodes);
    }
}
