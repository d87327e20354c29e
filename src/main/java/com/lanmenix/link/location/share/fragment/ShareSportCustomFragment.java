/*
 * Lets the user build a share card from two presenter-filled grids, one of posters and one of
 * data-view layouts. Tapping a cell in either grid copies the current choice from the other grid
 * into the tapped entity, hands it to the host preview activity and moves the check mark. If the
 * other grid has no selection yet, a default is used. The indices selectedPosterPos and
 * selectedDataViewPos (-1 means none) are shared by both click handlers, the clear methods and
 * selectDefaultItems. Refreshes sent with the "upSelectFlag" payload only toggle the check mark,
 * while payload-free refreshes rebind the whole cell.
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
public class ShareSportCustomFragment extends BaseFragment<ShareSpoCusFragPresent> {

    private RecyclerView posterRv;
    private PosterPartRefreshAdapter posterAdapter;
    private List<ShareSportEntity> posterEntities;
    private RecyclerView dataViewRv;
    private DataViewPartRefreshAdapter dataViewAdapter;
    private List<ShareSportEntity> dataViewEntities;
    private ShareSportPreviewActivity previewActivity;
    private Bitmap customBitmap;
    /**
     * Index of the checked cell in each list, or -1 when none; both grids start with nothing
     * selected.
     */
    private int selectedPosterPos = -1, selectedDataViewPos = -1;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_share_sport_custom;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ShareSportPreviewActivity, otherwise this cast throws
        // ClassCastException; clicks and image loads all go through it.
        previewActivity = (ShareSportPreviewActivity) context;
    }

    /**
     * Unchecks both grids; each clear method does nothing when its index is already -1.
     */
    public void resetSelection() {
        clearPosterSelection();
        clearDataViewSelection();

    }

    public void clearPosterSelection() {
        if (selectedPosterPos != -1) {
            posterEntities.get(selectedPosterPos).setChecked(false);
            // No payload is passed, so the cell is fully rebound, not just its check mark.
            posterAdapter.notifyItemChanged(selectedPosterPos);
            selectedPosterPos = -1;
        }
    }

    public void clearDataViewSelection() {
        if (selectedDataViewPos != -1) {
            dataViewEntities.get(selectedDataViewPos).setChecked(false);
            dataViewAdapter.notifyItemChanged(selectedDataViewPos);
            selectedDataViewPos = -1;
        }
    }

    /**
     * Makes sure both grids have a selection and returns the data-view entity to use. A missing
     * data-view choice becomes index 0, while the poster choice is always moved to index 0 after
     * any earlier poster is unchecked and refreshed. Example: with selectedDataViewPos 3 and
     * selectedPosterPos 2, data view 3 is returned unchanged, poster 2 is unchecked and poster 0
     * becomes checked.
     */
    public ShareSportEntity selectDefaultItems() {
        ShareSportEntity defaultDataViewItem;
        if (selectedDataViewPos == -1) {
            selectedDataViewPos = 0;
            defaultDataViewItem = dataViewEntities.get(selectedDataViewPos);
            defaultDataViewItem.setChecked(true);
            dataViewAdapter.notifyItemChanged(selectedDataViewPos, "upSelectFlag");
        } else {
            defaultDataViewItem = dataViewEntities.get(selectedDataViewPos);
        }
        if (selectedPosterPos != -1) {
            posterEntities.get(selectedPosterPos).setChecked(false);
            posterAdapter.notifyItemChanged(selectedPosterPos, "upSelectFlag");
        }
        selectedPosterPos = 0;
        posterEntities.get(0).setChecked(true);
        posterAdapter.notifyItemChanged(selectedPosterPos, "upSelectFlag");
        return defaultDataViewItem;
    }


    /**
     * Must be set before initData, which reads it to tell the presenter whether a user photo
     * exists; bindPosterItem later draws it for the -100 cell.
     */
    public void setCustomBitmap(Bitmap bitmap) {
        this.customBitmap = bitmap;
    }

    @Override
    public void initData() {
        posterRv = mRootView.findViewById(R.id.onlyPosterRv);
        posterEntities = mPresenter.buildPosterShareItems(customBitmap != null);
        posterAdapter = new PosterPartRefreshAdapter(previewActivity, posterEntities);
        // Each delegate claims entities by item type through isForViewType: -101 the add-photo
        // tile, -100 the user photo, 0 a stock poster.
        posterAdapter.addItemViewDelegateAt(-101, new AddPosterItemViewDelegate());
        posterAdapter.addItemViewDelegateAt(-100, new MapPosterItemViewDelegate());
        posterAdapter.addItemViewDelegateAt(0, new PosterItemViewDelegate());
        posterRv.setAdapter(posterAdapter);
        // The cast assumes the layout gives this RecyclerView a GridLayoutManager; its span count
        // sizes the item spacing.
        GridLayoutManager layoutManager = (GridLayoutManager) posterRv.getLayoutManager();
        posterRv.addItemDecoration(new RvItemSpace(layoutManager.getSpanCount()));
        posterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (previewActivity != null) {
                    // Position 0 always opens the photo picker and never changes the selection.
                    if (position == 0) {
                        previewActivity.showPhotoPicker();
                    } else {
                        // Tapping the poster that is already selected does nothing.
                        if (selectedPosterPos == position) {
                            return;
                        }
                        ShareSportEntity cEntity = posterEntities.get(position);
                        // With no data view chosen yet, the first one is used and marked checked
                        // so its mark appears after the refresh below.
                        if (selectedDataViewPos == -1) {
                            selectedDataViewPos = 0;
                        }
                        ShareSportEntity dataViewEntity = dataViewEntities.get(selectedDataViewPos);
                        dataViewEntity.setChecked(true);
                        // The poster entity takes the data view's resource, so the single entity
                        // sent to the activity carries both choices. Example: selectedDataViewPos
                        // -1, tap poster 2: data view 0 is checked and its resource copied into
                        // poster 2, the activity gets poster 2, then selectedPosterPos becomes 2
                        // and both cells are refreshed.
                        cEntity.setDataViewResource(dataViewEntity.getDataViewResource());
                        // The activity is told before the check flags and indices below change.
                        previewActivity.onFragmentEntityChanged(ShareSportCustomFragment.this, cEntity);
                        cEntity.setChecked(true);
                        // Uncheck the previous poster and refresh only its mark.
                        if (selectedPosterPos != -1) {
                            posterEntities.get(selectedPosterPos).setChecked(false);
                            posterAdapter.notifyItemChanged(selectedPosterPos, "upSelectFlag");
                        }
                        selectedPosterPos = position;
                        posterAdapter.notifyItemChanged(selectedPosterPos, "upSelectFlag");
                        // The data-view cell is refreshed as well, since it may have just become
                        // checked.
                        dataViewAdapter.notifyItemChanged(selectedDataViewPos, "upSelectFlag");
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        dataViewRv = mRootView.findViewById(R.id.onlyDataRv);
        // Data views come from a separate presenter list that does not depend on the user photo.
        dataViewEntities = mPresenter.buildCustomShareItems();
        dataViewAdapter = new DataViewPartRefreshAdapter(previewActivity, dataViewEntities);
        // One delegate per entity, keyed by that entity's preview resource id, which the delegate
        // also returns as its view type, so each data view is laid out by its own preview
        // resource.
        for (int t = 0; t < dataViewEntities.size(); t++) {
            ShareSportEntity entity = dataViewEntities.get(t);
            dataViewAdapter.addItemViewDelegate(new DataViewItemViewDelegate(entity.getPreViewDataViewResource()));
        }
        dataViewRv.setAdapter(dataViewAdapter);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) dataViewRv.getLayoutManager();
        dataViewRv.addItemDecoration(new RvItemSpace(gridLayoutManager.getSpanCount()));
        dataViewAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (previewActivity != null) {
                    // Tapping the data view that is already selected does nothing.
                    if (selectedDataViewPos == position) {
                        return;
                    }
                    ShareSportEntity cEntity = dataViewEntities.get(position);
                    if (selectedPosterPos == -1) {
                        // first poster after the add-poster item
                        selectedPosterPos = 1;
                    }
                    ShareSportEntity posterEntity = posterEntities.get(selectedPosterPos);
                    posterEntity.setChecked(true);
                    // The data-view entity takes both the poster resource and the item type, so a
                    // -100 poster choice still reaches the activity as the user photo.
                    cEntity.setPosterResource(posterEntity.getPosterResource());
                    cEntity.setItemType(posterEntity.getItemType());
                    previewActivity.onFragmentEntityChanged(ShareSportCustomFragment.this, cEntity);
                    cEntity.setChecked(true);
                    // Same order as the poster handler: notify the activity, check the new cell,
                    // uncheck the old one, then refresh both grids.
                    if (selectedDataViewPos != -1) {
                        dataViewEntities.get(selectedDataViewPos).setChecked(false);
                        dataViewAdapter.notifyItemChanged(selectedDataViewPos, "upSelectFlag");
                    }
                    selectedDataViewPos = position;
                    dataViewAdapter.notifyItemChanged(selectedDataViewPos, "upSelectFlag");
                    posterAdapter.notifyItemChanged(selectedPosterPos, "upSelectFlag");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Routes every bind, full or payload-only, to the fragment's bindPosterItem; the holder must
     * be the common ViewHolder type or the cast fails.
     */
    class PosterPartRefreshAdapter extends MultiItemTypeAdapter<ShareSportEntity> {
        public PosterPartRefreshAdapter(Context context, List datas) {
            super(context, datas);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindPosterItem((ViewHolder) holder, position, payloads);
        }

        public void bindPosterItem(ViewHolder holder, int position, List<Object> payloads) {
            ShareSportEntity entity = data.get(position);
            ShareSportCustomFragment.this.bindPosterItem(holder, entity, position, payloads);
        }


    }



    /**
     * With a null or empty payload list the whole cell is bound: the item type picks the drawable
     * and scale type, and the image is loaded rounded. Any payload, such as "upSelectFlag", only
     * updates the check mark and leaves the image untouched.
     */
    public void bindPosterItem(ViewHolder holder, ShareSportEntity entity, int position, List<Object> payloads) {
        if (payloads == null || payloads.size() == 0) {//全量刷新
            ImageView imageView = holder.getView(R.id.posterImg);
            Drawable drawable;
            switch (entity.getItemType()) {
                case -101:
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    drawable = getResources().getDrawable(R.mipmap.share_add_poster);
                    break;
                case -100:
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The user photo is center-cropped so it fills the cell; the other types are
                    // stretched to fit.
                    drawable = new BitmapDrawable(getResources(), customBitmap);
                    break;
                default:
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    drawable = getResources().getDrawable(entity.getPosterResource());
                    break;

            }
            GlideHelper.loadRoundedDrawable(drawable, previewActivity, imageView, 1);
            holder.getView(R.id.isSelectImg).setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
        } else {
            holder.getView(R.id.isSelectImg).setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Add-photo tile (type -101) with its own layout; binding goes through bindPosterItem with no
     * payload.
     */
    class AddPosterItemViewDelegate implements ItemViewDelegate<ShareSportEntity> {

        @Override
        public int getViewType() {
            return R.layout.share_addposter_item;
        }

        @Override
        public boolean isForViewType(ShareSportEntity item, int position) {
            return item.getItemType() == -101;
        }

        @Override
        public void convert(ViewHolder holder, ShareSportEntity o, int position) {
            bindPosterItem(holder, o, position, null);
        }
    }

    /**
     * User-photo (-100) and stock-poster (0) cells share one layout and differ only in how
     * bindPosterItem draws them.
     */
    class MapPosterItemViewDelegate implements ItemViewDelegate<ShareSportEntity> {

        @Override
        public int getViewType() {
            return R.layout.share_datalayout_smalltype_nodata;
        }

        @Override
        public boolean isForViewType(ShareSportEntity item, int position) {
            return item.getItemType() == -100;
        }

        @Override
        public void convert(ViewHolder holder, ShareSportEntity o, int position) {
            bindPosterItem(holder, o, position, null);
        }
    }

    class PosterItemViewDelegate implements ItemViewDelegate<ShareSportEntity> {

        @Override
        public int getViewType() {
            return R.layout.share_datalayout_smalltype_nodata;
        }

        @Override
        public boolean isForViewType(ShareSportEntity item, int position) {
            return item.getItemType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, ShareSportEntity o, int position) {
            bindPosterItem(holder, o, position, null);
        }
    }


    /**
     * Same routing as the poster adapter, here to bindDataViewItem.
     */
    class DataViewPartRefreshAdapter extends MultiItemTypeAdapter<ShareSportEntity> {
        public DataViewPartRefreshAdapter(Context context, List datas) {
            super(context, datas);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindDataViewItem((ViewHolder) holder, position, payloads);
        }

        public void bindDataViewItem(ViewHolder holder, int position, List<Object> payloads) {
            ShareSportEntity entity = data.get(position);
            ShareSportCustomFragment.this.bindDataViewItem(holder, entity, position, payloads);
        }


    }

    /**
     * A full bind always loads the same rounded shape into posterImg, whatever the entity; data
     * views differ only by the layout their delegate chose. Payload binds only toggle the check
     * mark.
     */
    public void bindDataViewItem(ViewHolder holder, ShareSportEntity entity, int position, List<Object> payloads) {
        if (payloads == null || payloads.size() == 0) {//全量刷新
            ImageView imageView = holder.getView(R.id.posterImg);
            Drawable drawable;
            drawable = getResources().getDrawable(R.drawable.lx_shape_corner_c00);
            GlideHelper.loadRoundedDrawable(drawable, previewActivity, imageView, 1);
            holder.getView(R.id.isSelectImg).setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
        } else {
            holder.getView(R.id.isSelectImg).setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
        }

    }


    /**
     * Matches entities whose preview resource id equals the id it was built with.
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
            bindDataViewItem(holder, o, position, null);
        }
    }

}
