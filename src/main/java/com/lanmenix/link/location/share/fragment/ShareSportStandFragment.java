/*
 * Shows a single grid of ready-made share templates built by the presenter and reports the tapped
 * one to the host preview activity. initData pushes the first entity to the activity at once. Each
 * tap on another cell then sends that entity through onFragmentEntityChanged and moves the check
 * mark, which selectedPos tracks. When a user photo is set, the first cell shows it instead of its
 * poster resource. Refreshes with "upSelectFlag" only toggle the mark; refreshes without a payload
 * rebind the image.
 */
package com.lanmenix.link.location.share.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.adapter.ItemViewDelegate;
import com.lanmenix.iot.common.adapter.MultiItemTypeAdapter;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.widgets.ViewHolder;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.share.RvItemSpace;
import com.lanmenix.link.location.share.ShareSportPreviewActivity;
import com.lanmenix.link.location.share.entity.ShareSportEntity;
import com.lanmenix.link.location.share.presenter.ShareSpoCusFragPresent;

import java.util.List;

@CreatePresenter(presenter = ShareSpoCusFragPresent.class)
public class ShareSportStandFragment extends BaseFragment<ShareSpoCusFragPresent> {
    private static final String TAG = "ShareSportStandFragment";
    private RecyclerView recyclerView;
    private PartRefreshAdapter adapter;
    private List<ShareSportEntity> entities;
    private ShareSportPreviewActivity previewActivity;
    private Bitmap customBitmap;
    /**
     * Starts at 0 to match the entity pushed in initData, so a first tap on cell 0 is ignored;
     * after clearSelection sets it to -1, any tap counts.
     */
    private int selectedPos;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ShareSportPreviewActivity or this cast throws ClassCastException.
        previewActivity = (ShareSportPreviewActivity) context;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_share_custom_layout;
    }

    @Override
    public void initViews() {
        // initData uses this view, so this lookup has to run before it.
        recyclerView = mRootView.findViewById(R.id.recy_share);
    }

    /**
     * No payload is passed, so the old cell is fully rebound.
     */
    public void clearSelection() {
        if (selectedPos != -1) {
            entities.get(selectedPos).setChecked(false);
            adapter.notifyItemChanged(selectedPos);
            selectedPos = -1;
        }
    }

    /**
     * Read by initData and bindItem, so it has to be set before initData runs.
     */
    public void setCustomBitmap(Bitmap bitmap) {
        this.customBitmap = bitmap;
    }

    @Override
    public void initData() {
        entities = mPresenter.buildStandardShareItems(customBitmap != null);
        // An empty list would throw here; the first entity becomes the activity's starting choice.
        ShareSportEntity shareSportEntity = entities.get(0);
        previewActivity.updateEntity(shareSportEntity);
        adapter = new PartRefreshAdapter(previewActivity, entities);
        // One delegate per entity, keyed by its preview resource id.
        for (int t = 0; t < entities.size(); t++) {
            ShareSportEntity entity = entities.get(t);
            adapter.addItemViewDelegate(new DataViewItemViewDelegate(entity.getPreViewDataViewResource()));
        }
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addItemDecoration(new RvItemSpace(gridLayoutManager.getSpanCount()));
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (previewActivity != null) {
                    // Tapping the cell that is already selected does nothing.
                    if (selectedPos == position) {
                        return;
                    }
                    ShareSportEntity cEntity = entities.get(position);
                    // The activity is told before the check flags and selectedPos change.
                    previewActivity.onFragmentEntityChanged(ShareSportStandFragment.this, cEntity);
                    cEntity.setChecked(true);
                    if (selectedPos != -1) {
                        entities.get(selectedPos).setChecked(false);
                        adapter.notifyItemChanged(selectedPos, "upSelectFlag");
                    }
                    selectedPos = position;
                    adapter.notifyItemChanged(selectedPos, "upSelectFlag");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    class PartRefreshAdapter extends MultiItemTypeAdapter<ShareSportEntity> {
        public PartRefreshAdapter(Context context, List datas) {
            super(context, datas);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindItem((ViewHolder) holder, position, payloads);
        }

        public void bindItem(ViewHolder holder, int position, List<Object> payloads) {
            ShareSportEntity entity = data.get(position);
            ShareSportStandFragment.this.bindItem(holder, entity, position, payloads);
        }


    }

    public void bindItem(ViewHolder holder, ShareSportEntity entity, int position, List<Object> payloads) {
        if (payloads == null || payloads.size() == 0) {//全量刷新
            ImageView imageView = holder.getView(R.id.posterImg);
            Drawable drawable;
            // Only cell 0 shows the user photo, center-cropped, and only when one exists; every
            // other case draws the entity's poster resource.
            if (position == 0 && customBitmap != null) {
                drawable = new BitmapDrawable(getResources(), customBitmap);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideHelper.loadRoundedDrawable(drawable, previewActivity, imageView, 1);
            } else {
                drawable = getResources().getDrawable(entity.getPosterResource());
                GlideHelper.loadRoundedDrawable(drawable, previewActivity, imageView, 1);
            }
            holder.getView(R.id.isSelectImg).setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
        } else {
            holder.getView(R.id.isSelectImg).setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
        }

    }


    /**
     * Matches entities whose preview resource id equals the id it holds, and returns that id as
     * its view type.
     */
    private class DataViewItemViewDelegate implements ItemViewDelegate<ShareSportEntity> {
        int viewType;

        public DataViewItemViewDelegate(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        @Override
        public boolean isForViewType(ShareSportEntity item, int position) {
            return item.getPreViewDataViewResource() == viewType;
        }

        @Override
        public void convert(ViewHolder holder, ShareSportEntity o, int position) {
            bindItem(holder, o, position, null);
        }
    }

}
