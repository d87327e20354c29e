/*
 * Dialog that lets a user pick an address one level at a time: a horizontal row of level titles
 * sits above a list of the current level's choices. rootProvinces holds the top list and
 * selectedIndex the level being chosen. selectedItems backs the title row, provinceItems holds
 * each level's placeholder title, and selectedHistory holds the entity picked at each level.
 * Callers fill it with setProvinces and restoreSelection and feed later lists through showContent.
 * Tapping a choice descends into its sub list, asks the listener to load a province's children, or
 * reports the whole path and closes.
 */
package com.rm.store.user.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.user.model.entity.CNProvinceData;
import com.rm.store.user.model.entity.ProvinceCityEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectDialog extends CommonBaseDialog {

    private OnSelectAddressListener selectListener;

    private RecyclerView provinceIndexView;
    private RecyclerView contentView;
    private LoadBaseView loadView;
    private ContentAdapter contentAdapter;
    private IndexTitleAdapter indexTitleAdapter;

    /**
     * Level currently being chosen; after each pick it is clamped to 0..provinceItems.size()-1.
     */
    int selectedIndex = 0;
    /**
     * Position of the last top-level item handed to onProvinceIdSelected.
     */
    int pendingPosition;

    /**
     * Placeholder title for each level, copied into selectedItems for levels that have not been
     * chosen yet.
     */
    List<ProvinceCityEntity> provinceItems = new ArrayList<>();
    List<ProvinceCityEntity> selectedItems = new ArrayList<>();
    List<ProvinceCityEntity> selectedHistory = new ArrayList<>();

    /**
     * Top-level provinces.
     */
    List<ProvinceCityEntity> rootProvinces = new ArrayList<>();

    List<ProvinceCityEntity> contentItems = new ArrayList<>();

    public AddressSelectDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        View contentView = initView();
        setContentView(contentView);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_select_address, null, false);
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCancelClick);

        provinceIndexView = view.findViewById(R.id.rv_province_index);
        provinceIndexView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        provinceIndexView.addItemDecoration(new AddressSelectItemDecoration(getContext()));
        // Both adapters hold the dialog's own lists (selectedItems, contentItems), so changes to
        // those lists show only after notifyDataSetChanged.
        indexTitleAdapter = new IndexTitleAdapter(getContext(), R.layout.store_item_select_address_index, selectedItems);
        provinceIndexView.setAdapter(indexTitleAdapter);

        contentView = view.findViewById(R.id.rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentAdapter = new ContentAdapter(getContext(), R.layout.store_item_select_address, contentItems);
        contentView.setAdapter(contentAdapter);

        loadView = view.findViewById(R.id.view_base);
        return view;
    }

    private void onCancelClick(View v) {
        cancel();
    }

    public void showContent(List<ProvinceCityEntity> provinceCityEntities) {
        // The loading view is hidden even when the list is empty, and in that case the previous
        // items stay on screen.
        hideLoading();
        if (provinceCityEntities == null || provinceCityEntities.size() == 0) {
            return;
        }
        contentItems.clear();
        contentItems.addAll(provinceCityEntities);
        contentAdapter.notifyDataSetChanged();
    }

    public void setProvinces(List<ProvinceCityEntity> provinceCityEntities) {
        if (provinceCityEntities == null || provinceCityEntities.size() == 0) {
            return;
        }

        rootProvinces.clear();
        // Also stored as the root that rebuildContent descends from.
        rootProvinces.addAll(provinceCityEntities);
        showContent(provinceCityEntities);
    }

    private void refreshIndexTitles() {
        indexTitleAdapter.notifyDataSetChanged();
        provinceIndexView.scrollToPosition(selectedIndex);
    }

    public void restoreSelection(List<ProvinceCityEntity> indexTitles, List<ProvinceCityEntity> selectedIndexTitles, int selectionIndex) {
        if (indexTitles == null || indexTitles.size() == 0) {
            return;
        }

        provinceItems.clear();
        provinceItems.addAll(indexTitles);

        selectedItems.clear();
        // selectedIndexTitles needs one entry per level, the same length as indexTitles, because
        // rebuildContent writes selectedItems by level index.
        selectedItems.addAll(selectedIndexTitles);
        indexTitleAdapter.notifyDataSetChanged();

        this.selectedIndex = selectionIndex;

        selectedHistory.clear();
        selectedHistory.addAll(selectedIndexTitles);
        // Scrolls one past the current level so the next title is in view too.
        provinceIndexView.scrollToPosition(this.selectedIndex + 1);
    }

    /**
     * Rebuilds the choice list after a jump back to an earlier level: titles after selectedIndex
     * revert to placeholders, and the list comes from descending rootProvinces through each
     * earlier pick. Example with province, city and district, history [P, C] and selectedIndex 1:
     * i=0 starts at the roots, i=1 finds P and moves to P.sub, i=2 resets the district title, so
     * the cities of P are shown.
     */
    public void rebuildContent() {
        List<ProvinceCityEntity> pendingUseList = new ArrayList<>();
        for (int i = 0; i < provinceItems.size(); i++) {
            if (i > selectedIndex) {
                selectedItems.set(i, provinceItems.get(i));
            }
            if (i == 0) {
                pendingUseList.clear();
                pendingUseList.addAll(rootProvinces);
            } else if (i < (selectedIndex + 1)) {
                if (pendingUseList.size() != 0) {
                    // indexOf matches by equals; if the recorded pick is not found, the first
                    // entry's sub list is used instead.
                    int pendingIndex = pendingUseList.indexOf(selectedHistory.get(i - 1));
                    if (pendingIndex < 0) {
                        pendingIndex = 0;
                    }
                    List<ProvinceCityEntity> sub = pendingUseList.get(pendingIndex).sub;
                    pendingUseList.clear();
                    pendingUseList.addAll(sub);
                }
            }
        }
        // Drops picks recorded below the current level, so the next pick at this level replaces
        // selectedHistory[selectedIndex].
        selectedHistory.subList(selectedIndex + 1, selectedHistory.size()).clear();
        refreshIndexTitles();
        showContent(pendingUseList);
    }

    public void showLoading() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    public void hideLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    public void setOnSelectAddressListener(OnSelectAddressListener selectListener) {
        this.selectListener = selectListener;
    }

    private class ContentAdapter extends CommonAdapter {

        private ContentAdapter(Context context, int layoutId, List datas) {
            super(context, layoutId, datas);
        }

        protected void convert(ViewHolder viewHolder, Object item, int position) {
            convertContent(viewHolder, (ProvinceCityEntity) item, position);
        }

        protected void convertContent(ViewHolder viewHolder, ProvinceCityEntity item, int position) {
            viewHolder.setText(R.id.tv_name, item.name);
            viewHolder.getConvertView().setOnClickListener(v -> onContentClick(item, position, v));
        }

        /**
         * Handles a tap on a choice at level selectedIndex.
         */
        private void onContentClick(ProvinceCityEntity item, int position, View v) {
            // Provinces that are not supported.
            if (CNProvinceData.isIgnoreProvince(item.id)) {
                ToastUtils.show(R.string.store_address_not_support);
                return;
            }
            showLoading();
            // Records the pick as the visible title and in history; history grows by one when this
            // level had no entry yet.
            if (selectedIndex < selectedItems.size()) {
                selectedItems.set(selectedIndex, item);
                refreshIndexTitles();
                if (selectedIndex < selectedHistory.size()) {
                    selectedHistory.set(selectedIndex, item);
                } else {
                    selectedHistory.add(item);
                }
            }

            // A top-level item with no sub list has its children loaded through the listener; the
            // loading view stays up until showContent or hideLoading is called.
            if (selectedIndex == 0 && item.sub.size() == 0) {
                pendingPosition = position;
                if (selectListener != null) {
                    selectListener.onProvinceIdSelected(item.id);
                }
            } else if (item.sub.size() == 0) {
                if (selectListener != null) {
                    selectListener.onAddressSelected(selectedItems);
                }
                AddressSelectDialog.this.cancel();
                hideLoading();
            } else {
                showContent(item.sub);
            }
            // Moves to the next level and clamps to the last one; with three levels, a pick at
            // level 2 gives 3, then min(3, 2) keeps 2.
            selectedIndex = Math.max(0, ++selectedIndex);
            selectedIndex = Math.min(selectedIndex, provinceItems.size() - 1);
        }
    }

    private class IndexTitleAdapter extends CommonAdapter {

        private IndexTitleAdapter(Context context, int layoutId, List datas) {
            super(context, layoutId, datas);
        }

        protected void convert(ViewHolder viewHolder, Object item, int position) {
            convertIndexTitle(viewHolder, (ProvinceCityEntity) item, position);
        }

        protected void convertIndexTitle(ViewHolder viewHolder, ProvinceCityEntity item, int position) {
            viewHolder.setText(R.id.tv_name, item.name);
            ((TextView) viewHolder.getView(R.id.tv_name)).getPaint().setFakeBoldText(position == selectedIndex);
            viewHolder.getView(R.id.view_index).setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            // The tag carries the position for onIndexClick.
            viewHolder.getConvertView().setTag(position);
            viewHolder.getConvertView().setOnClickListener(v -> onIndexClick(v));
        }

        private void onIndexClick(View v) {
            // Only titles of earlier, already chosen levels react; taps on the current or later
            // titles do nothing.
            if ((Integer) v.getTag() < selectedIndex) {
                selectedIndex = (int) v.getTag();
                rebuildContent();
            }
        }
    }

    /**
     * onProvinceIdSelected asks for a top-level province's children; onAddressSelected receives
     * selectedItems, the dialog's own live list.
     */
    public interface OnSelectAddressListener {
        void onProvinceIdSelected(int provinceId);

        void onAddressSelected(List<ProvinceCityEntity> provinceCityEntityList);
    }
}
