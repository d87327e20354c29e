/*
 * Builds the item lists for the sport share screens, and each call returns a new list with no
 * state shared between the three builders. The standard list pairs five poster backgrounds with
 * the same large and small data layouts, and marks its first entry checked. The poster list starts
 * with an entry of item type -101 and then holds five entries that carry only a background. The
 * custom list pairs five large data layouts with their small preview layouts and sets no
 * background. Both the standard and poster lists can insert an entry of item type -100 when
 * isSubTitleItem is true.
 */
package com.lanmenix.link.location.share.presenter;

import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.share.ISharePreviewView;
import com.lanmenix.link.location.share.entity.ShareSportEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareSpoCusFragPresent extends BasePresenter<ISharePreviewView> {

    public List<ShareSportEntity> buildStandardShareItems(boolean isSubTitleItem) {
        // The three arrays are read by the same index i, and the loop runs a fixed five times, so
        // each array needs at least five elements or the loop throws
        // ArrayIndexOutOfBoundsException.
        int[] bgIds = {R.mipmap.sport_share_4, R.mipmap.sport_share_2, R.mipmap.sport_share_3, R.mipmap.sport_share_5,
                R.mipmap.sport_share_6};
        int[] datalayouts = {R.layout.share_datalayout_type1, R.layout.share_datalayout_type1,
                R.layout.share_datalayout_type1, R.layout.share_datalayout_type1, R.layout.share_datalayout_type1};
        int[] pred = {R.layout.share_datalayout_smalltype1, R.layout.share_datalayout_smalltype1,
                R.layout.share_datalayout_smalltype1, R.layout.share_datalayout_smalltype1,
                R.layout.share_datalayout_smalltype1};

        List<ShareSportEntity> shareSportEntityList = new ArrayList<>();
        // The optional entry of item type -100 gets both layouts but no poster resource, and it
        // always comes before the five background entries.
        if (isSubTitleItem) {
            ShareSportEntity subTitle = new ShareSportEntity();
            subTitle.setDataViewResource(R.layout.share_datalayout_type1);
            subTitle.setPreViewDataViewResource(R.layout.share_datalayout_smalltype1);
            subTitle.setItemType(-100);
            shareSportEntityList.add(subTitle);
        }

        for (int i = 0; i < 5; i++) {
            ShareSportEntity shareSportEntity = new ShareSportEntity();
            shareSportEntity.setDataViewResource(datalayouts[i]);
            shareSportEntity.setPosterResource(bgIds[i]);
            shareSportEntity.setPreViewDataViewResource(pred[i]);
            // The item type is the loop index, so background entries get types 0 to 4 in array
            // order.
            shareSportEntity.setItemType(i);
            shareSportEntityList.add(shareSportEntity);
        }
        // Index 0 is the -100 entry when isSubTitleItem is true, so that entry is the one marked
        // checked; otherwise the first background entry is.
        shareSportEntityList.get(0).setChecked(true);
        return shareSportEntityList;
    }

    public List<ShareSportEntity> buildPosterShareItems(boolean isSubTitleItem) {
        List<ShareSportEntity> shareSportEntityList = new ArrayList<>();
        int[] bgIds = {R.mipmap.sport_share_4, R.mipmap.sport_share_2, R.mipmap.sport_share_3, R.mipmap.sport_share_5,
                R.mipmap.sport_share_6};
        // The -101 entry is always added first, so the optional -100 entry, when present, sits at
        // index 1 and the backgrounds start at index 1 or 2.
        ShareSportEntity sub = new ShareSportEntity();
        sub.setItemType(-101);
        shareSportEntityList.add(sub);

        if (isSubTitleItem) {
            ShareSportEntity subTitle = new ShareSportEntity();
            subTitle.setItemType(-100);
            shareSportEntityList.add(subTitle);
        }

        // These entries get only a poster resource, with no data layout, preview layout, item type
        // or checked flag set here.
        for (int i = 0; i < 5; i++) {
            ShareSportEntity shareSportEntity = new ShareSportEntity();
            shareSportEntity.setPosterResource(bgIds[i]);
            shareSportEntityList.add(shareSportEntity);
        }
        return shareSportEntityList;
    }

    public List<ShareSportEntity> buildCustomShareItems() {
        List<ShareSportEntity> shareSportEntityList = new ArrayList<>();
        // The large and small arrays run in the same order (1, 3, 5, 2, 4), so entry i pairs
        // share_datalayout_typeN with share_datalayout_smalltypeN.
        int[] datalayouts = {R.layout.share_datalayout_type1, R.layout.share_datalayout_type3,
                R.layout.share_datalayout_type5, R.layout.share_datalayout_type2, R.layout.share_datalayout_type4};
        int[] pred = {R.layout.share_datalayout_smalltype1, R.layout.share_datalayout_smalltype3,
                R.layout.share_datalayout_smalltype5, R.layout.share_datalayout_smalltype2,
                R.layout.share_datalayout_smalltype4};
        for (int i = 0; i < 5; i++) {
            ShareSportEntity shareSportEntity = new ShareSportEntity();
            shareSportEntity.setDataViewResource(datalayouts[i]);
            shareSportEntity.setPreViewDataViewResource(pred[i]);
            shareSportEntityList.add(shareSportEntity);
        }
        return shareSportEntityList;
    }


}
