/*
 * A dialog showing sport types in a three-column grid; picking one saves it as the current sport
 * setting, notifies an optional listener and closes the dialog. updateData builds the adapter on
 * first use and on later calls only refreshes which type is marked selected. showDialog runs it
 * before every show, so the mark follows setting changes made elsewhere.
 */
package com.lanmenix.link.sport.modules.sport.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.modules.sport.other.SportTypeAdapter;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;

public class SportTypeDialog extends BlurDialog {
    private RecyclerView recycleView;
    private SportTypeAdapter mAdapter;
    private OnItemTypeClickListener mItemClickListener;

    /**
     * Source of the saved sport setting, read when marking the selection and written on each pick.
     */
    DeviceConfigPresenterCard card = new DeviceConfigPresenterCard();

    public void setmItemClickListener(OnItemTypeClickListener listener) {
        this.mItemClickListener = listener;
    }

    public SportTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        updateData();
    }


    /**
     * Uses recycleView, so initView must have bound it before this runs.
     */
    private void updateData() {
        if (mAdapter == null) {
            recycleView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recycleView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new SportTypeAdapter(getContext());
            mAdapter.setSelSportType(card.getSportSetting().getSportType());
            recycleView.setAdapter(mAdapter);
            // Saves the picked type before notifying the listener, so the setting is already
            // updated when the listener runs.
            mAdapter.setOnItemClickListener((dataId, type) -> {
                card.setSportSetting(type.getType());
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(type);
                }
                dismiss();
            });
            LogUtil.d("运动类型数据为空，mAdapter == null");
        } else {
            mAdapter.setSelSportType(card.getSportSetting().getSportType());
            mAdapter.notifyDataSetChanged();
            LogUtil.d("运动类型数据为空，mAdapter != null");
        }
    }

    @Override
    protected void initView() {
        recycleView = findViewById(R.id.recyclerViewID);
    }

    @Override
    protected void initEvent() {
    }

    public void showDialog() {
        updateData();
        show();
    }

    public interface OnItemTypeClickListener {
        void onItemClick(SportType type);
    }
}
