/*
 * Shows a list of day labels with a selection marker and keeps the chosen rows as a list of
 * positions. Each change to the selection notifies the affected rows so the marker is redrawn.
 */
package com.lanmenix.aiot.activity.timer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.aiot.R;

import java.util.ArrayList;
import java.util.List;

public class WeekendDayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
	private static final String TAG = "WeekendDayAdapter";

	/**
	 * Holds adapter positions, not labels, with no duplicates because every add is guarded by a
	 * contains check.
	 */
	private List<Integer> selectedPositions = new ArrayList<>();

	public WeekendDayAdapter(List<String> list) {
		super(R.layout.aiot_item_select, list);
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		bindDay(helper, item);
	}

	protected void bindDay(BaseViewHolder helper, String item) {
		helper.setText(R.id.tv_day_data, item);
		int adapterPos = helper.getAdapterPosition();
		helper.getView(R.id.iv_item_select).setSelected(selectedPositions.contains(adapterPos));
	}

	public List<Integer> getSelectedPositions() {
		return selectedPositions;
	}

	public boolean isPositionSelected(int pos) {
		return selectedPositions.contains(pos);
	}

	public void selectPosition(int pos) {
		if (!isPositionSelected(pos)) {
			selectedPositions.add(pos);
			notifyItemChanged(pos);
		}
	}

	public void deselectPosition(int pos) {
		if (isPositionSelected(pos)) {
			// Boxing with Integer.valueOf removes the matching value; a plain int would call
			// remove by index instead.
			selectedPositions.remove(Integer.valueOf(pos));
			notifyItemChanged(pos);
		}
	}

	public boolean isAllSelected() {
		// Compares counts only, so empty data with no selections counts as all selected.
		return selectedPositions.size() == getData().size();
	}

	public void selectAll() {
		for (int i = 0; i < getData().size(); i++) {
			if (!isPositionSelected(i)) {
				selectedPositions.add(i);
			}
		}
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selectedPositions.clear();
		notifyDataSetChanged();
	}
}
