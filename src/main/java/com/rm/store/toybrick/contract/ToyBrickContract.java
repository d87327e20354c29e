/*
 * Groups the MVP pieces of the custom-page screen: an abstract Present bound to a View and a
 * DataSource, a DataSource that loads the page, claims a prize and reports a browse, and a View
 * that renders the results.
 */
package com.rm.store.toybrick.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.entity.TupleTwo;
import com.rm.store.toybrick.model.entity.ToyBrickFloorEntity;
import com.rm.store.toybrick.model.entity.ToyBrickImageEntity;
import com.rm.store.toybrick.model.entity.ToyBrickResponseEntity;

import java.util.HashMap;

public interface ToyBrickContract {
    /**
     * Subclasses supply the logic; construction only hands the view to BasePresent.
     */
    abstract class Present extends BasePresent<View, DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    /**
     * Each method returns nothing; results arrive through its StoreCommonCallback.
     */
    interface DataSource extends BaseDataSource {
        void requestToyBrick(String pageId, StoreCommonCallback<ToyBrickResponseEntity> callback);

        void gainPrize(String configCode, StoreCommonCallback<StoreResponseEntity> callback);

        void pushBrowseEvent(String topicId, StoreCommonCallback<StoreResponseEntity> callback);
    }

    interface View extends BaseRefreshView<ToyBrickResponseEntity> {
        /**
         * The tuple pairs the floor entity with a String-to-Integer map.
         */
        void showFloors(TupleTwo<ToyBrickFloorEntity, HashMap<String, Integer>> floorEntityHashMapTupleTwo);

        void showGainPrizeResult(boolean canBuy, String msg, boolean refresh, int adapterPosition);
        
        void showFloatImage(ToyBrickImageEntity entity);

        /**
         * position is the adapter position of the floor to scroll to.
         */
        void scrollToFloor(int position);

        void showEmptyView();
    }
}
