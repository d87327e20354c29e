/*
 * First-run screen where the user picks a service region before reaching MainActivity. In a CN
 * build it skips the picker and saves "cn" at once. Otherwise initData asks the presenter for
 * sites in the current language. showSiteList stores them, preselects the site matching the saved
 * "local_region" and then requests IP location. showLocatedCountry moves the selection to the
 * located site. Tapping a row makes it the only checked site, and Next saves the chosen region,
 * updates the local URL, notifies listeners, refreshes statistics and opens MainActivity.
 */
package com.lanmenix.link.settings.userinfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.config.ConfigKt;
import com.lanmenix.link.feature.statistics.StatisticsInitWrapper;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.util.LanguageUtil;
import com.lanmenix.link.util.Util;
import com.lanmenix.link.widgets.adapter.LuAdapter;
import com.lanmenix.link.widgets.adapter.ViewHolder;

import java.util.List;

@CreatePresenter(presenter = InitRegionPresenter.class)
public class InitRegionActivity extends BaseActivity<InitRegionPresenter> implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        IInitRegionView {

    @BindView(R.id.lv_regions)
    ListView mLvRegions;
    @BindView(R.id.tv_next)
    TextView mTvNext;


    /**
     * Filled by showSiteList; it is still null while the adapter is first built.
     */
    private List<SiteBean> siteList;
    private LuAdapter<SiteBean> adapter;

    /**
     * Drives both the "current" label in the rows and the region saved by Next.
     */
    private SiteBean selectedSite;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_init_region;
    }

    @Override
    public void initData() {

        // The CN build never shows the list and leaves straight away.
        if (ConfigKt.isCn) {
            saveRegionAndEnter();
            return;
        }
        // The adapter is created right after this request is issued; showSiteList and
        // showLocatedCountry both depend on it.
        mPersenter.loadRegions(LanguageUtil.getLanguage(this));
        adapter = new LuAdapter<SiteBean>(this, siteList, R.layout.item_site_choice) {
            @Override
            public void convert(ViewHolder holder, SiteBean siteBean) {
                // Region codes are compared without regard to case, so a site stored as "US"
                // matches "us" and gets the current-region label.
                if (siteBean.getRegionCode().equalsIgnoreCase(selectedSite.getRegionCode())) {
                    holder.setText(R.id.left_content, String.format(mActivity.getString(R.string.region_current), siteBean.getRegionName()));
                } else {
                    holder.setText(R.id.left_content, siteBean.getRegionName());
                }
                ImageView iv = (ImageView) holder.findView(R.id.common_right_icon);
                iv.setSelected(siteBean.isChecked());

            }
        };
        mLvRegions.setAdapter(adapter);
        // selectedSite is still null here, so Next starts disabled; showSiteList checks it again
        // once the list arrives.
        mTvNext.setEnabled(selectedSite != null);
    }

    @Override
    public void initViews() {
        super.initViews();
        mLvRegions.setOnItemClickListener(this);
        mTvNext.setOnClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All flags are cleared first, so exactly one row is checked after a tap.
        for (SiteBean s : siteList) {
            s.setChecked(false);
        }

        selectedSite = siteList.get(position);
        selectedSite.setChecked(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLocatedCountry(String regionCode) {
        // Changes which row carries the current label, but leaves the checked flags as they were.
        selectedSite = LanguageUtil.findSite(this, regionCode, siteList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSiteList(List<SiteBean> siteBeans) {
        siteList = siteBeans;
        // The site saved under "local_region" (null when nothing is saved) is resolved against the
        // new list.
        selectedSite = LanguageUtil.findSite(this, (String) SPUtils.get("local_region", null), siteList);
        adapter.setItems(siteList);
        selectedSite.setChecked(true);
        mTvNext.setEnabled(selectedSite != null);
        // IP lookup starts only after the list is in place, so the located code can be matched
        // against siteList.
        mPresenter.locateByIp();
    }


    @Override
    public void onClick(View v) {
        saveRegionAndEnter();
    }

    /**
     * The region is stored before the local URL is derived from it; an empty code is saved but
     * does not change the URL. The activity then finishes itself after starting MainActivity, so
     * back does not return to the picker.
     */
    private void saveRegionAndEnter() {
        String region;
        if (ConfigKt.isCn) {
            region = "cn";
        } else {
            region = selectedSite.getRegionCode();
        }
        SPUtils.put("local_region", region);
        if (!TextUtils.isEmpty(region)) {
            Util.setLocalUrl(region);
        }
        EventBusHelper.post(new RemoteMessage(10010));
        StatisticsInitWrapper.refreshSettings();
        startActivityAndSelfFinish(MainActivity.class);
    }
}
