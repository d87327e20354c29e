/*
 * Filters a brand list received in the intent by free text and forwards the chosen brand to the
 * matching screen. initData takes the list stored under list_brand and shows all of it; each edit
 * of the search box then runs the lazily built Filter with the trimmed text. The Filter computes
 * the matching sublist, and publishResults swaps it into the adapter. Tapping a row adds that
 * brand as a parcelable under inframed_brand to a copy of this screen's extras and starts
 * MatchAirConditionActivity.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.aiot.contract.accontroller.bean.RlBrandBean;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAirConditionActivity extends BaseActivity  implements Filterable {

    private EditText searchEdit;

    private RecyclerView recyclerView;

    /**
     * Full list from the intent; it is never changed here, and every search filters from it.
     */
    private List<RlBrandBean> allBrands;

    /**
     * List the adapter shows, replaced on each filter run by either allBrands itself or a new
     * result list.
     */
    private List<RlBrandBean> shownBrands = new ArrayList<>();

    BaseQuickAdapter<RlBrandBean, BaseViewHolder> brandAdapter;

    private Filter filter;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_search_air_condition;
    }

    @Override
    public void initViews() {
        super.initViews();
        searchEdit = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        // Both fields start as the same list, so the screen first shows every brand;
        // SelectBrandActivity puts this list under list_brand.
        shownBrands = allBrands = (List<RlBrandBean>) IntentUtils.getSerializableExtra(getIntent(), "list_brand");

        brandAdapter = new BaseQuickAdapter<RlBrandBean, BaseViewHolder>(R.layout.realme_aircon_adapter_item_brand, shownBrands) {
            @Override
            protected void convert(BaseViewHolder holder, RlBrandBean bean) {
                bindBrand(holder, bean);
            }

            protected void bindBrand(BaseViewHolder holder, RlBrandBean bean) {
                LogUtil.d("item " + bean.getAlias() + " " + bean.getBrandName() + " " + bean.getPinyin());
                holder.setText(R.id.tv_name, bean.getAlias()).setText(R.id.tv_tip,bean.getBrandName());
            }
        };
        brandAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                RlBrandBean item = brandAdapter.getItem(i);
                Bundle extras = getIntent().getExtras();
                extras.putParcelable("inframed_brand",item);
                startActivity(MatchAirConditionActivity.class, extras);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(brandAdapter);
    }

    @Override
    public void initEvents() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces at both ends are removed before filtering, so a box holding only spaces
                // shows the full list.
                getFilter().filter(s.toString().trim());
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(this::onBackClick);
    }


    private void onBackClick(View view) {
        finish();
    }

    @Override
    public Filter getFilter() {

        // Built on first use and reused for every later search.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Matching ignores case because the query and both compared fields are
                    // lowercased. Android's Filter runs this method on a worker thread and hands
                    // its result to publishResults on the UI thread.
                    String query = constraint.toString().toLowerCase().trim();

                    // An empty query restores the full list without scanning it.
                    if (query.isEmpty()) {
                        shownBrands = allBrands;
                    } else {
                        List<RlBrandBean> result = new ArrayList<>();
                        for (RlBrandBean week : allBrands) {
                            // Substring match on either field. Example: the query "ai" keeps a
                            // brand whose alias contains "Ai", even if its brand name does not.
                            if (week.getAlias().toLowerCase().contains(query) || week.getBrandName().toLowerCase().contains(query)) {
                                result.add(week);
                            }
                        }
                        shownBrands = result;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = shownBrands;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // setNewInstance makes this list the adapter's data, so later taps resolve
                    // their row position against the filtered list.
                    shownBrands = (List<RlBrandBean>) results.values;
                    brandAdapter.setNewInstance(shownBrands);

                }
            };
        }
        return filter;
    }
}
