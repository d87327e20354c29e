/*
 * Declares the MVP roles of the store home page. The View is driven by the presenter: it shows
 * loading, failure, empty and success states, swaps or extends the feed, and shows search words,
 * settings, counters, popups and gifts. The DataSource fetches each part and answers through
 * StoreCommonCallback or StoreCommonListCallback. Present is the abstract base that a concrete
 * presenter extends, typed on this View and DataSource through BasePresent.
 */
package com.rm.store.home.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.home.model.entity.ActivePageEntity;
import com.rm.store.home.model.entity.HomeItemEntity;
import com.rm.store.home.model.entity.MainSettingEntity;
import com.rm.store.home.model.entity.UserBenefitsEntity;
import com.rm.store.membership.model.entity.MembershipGiftCouponEntity;

import java.util.List;

/**
 * The store home page: view, data source and presenter.
 */
public interface HomeContract {

    interface View extends BaseView {

        boolean isPageHidden();

        void showLoading();

        /**
         * hasData tells whether items are already on screen when a load fails.
         */
        void onLoadFail(boolean hasData, String message);

        void showEmpty();

        /**
         * isRefresh separates a first or refreshed page from a further one; hasMoreData tells if
         * more pages follow.
         */
        void onLoadSuccess(boolean isRefresh, boolean hasMoreData);

        /**
         * refreshItems is paired with appendItems: the first replaces the feed, the second adds a
         * page to it.
         */
        void refreshItems(List<HomeItemEntity> homeItemEntities);

        void appendItems(List<HomeItemEntity> homeItemEntities);

        void showSearchHotWords(List<String> searchTexts);

        void updateBackground(HomeItemEntity item);

        void showMainSetting(MainSettingEntity mainSettingEntity);

        void updateCartNum(int num);

        void updateTaskCenterNum(int num);

        void showMessageDot(boolean show);

        void showActivePage(ActivePageEntity activePage);

        void requestActivePopup();

        void onCouponReceiveFail(String message, int errorCode);

        void onBenefitsReceived(String successMsg);

        void showUserBenefits(UserBenefitsEntity userBenefitsEntity);

        void showBirthdayGift(List<MembershipGiftCouponEntity> gifts);

        void setPendingHomeRefresh(boolean pendingHomeRefresh);

        void scrollToTop();

        void showNotificationPermission();

        void setPageDark(boolean isDark);
    }

    interface DataSource extends BaseDataSource {

        /**
         * The whole home feed comes in one callback; loadProductCategories instead pages by
         * pageNum under a menuCode.
         */
        void getHomePageList(StoreCommonCallback<List<HomeItemEntity>> callback);

        void loadProductCategories(int pageNum, String menuCode, StoreCommonListCallback<HomeItemEntity> callback);

        void getHotSearchWords(StoreCommonCallback<StoreResponseEntity> callback);

        void getMenu(StoreCommonCallback<StoreResponseEntity> callback);

        void getPopActivity(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * Takes the actCode of the popup activity to claim.
         */
        void gainPopActivity(String actCode, StoreCommonCallback<StoreResponseEntity> callback);

        void getCouponMessage(StoreCommonCallback<StoreResponseEntity> callback);

        void receiveIntegral(StoreCommonCallback<StoreResponseEntity> callback);

        void getBirthdayPopMsg(StoreCommonCallback<StoreResponseEntity> callback);

        void getOneKeyGray(StoreCommonCallback<StoreResponseEntity> callback);
    }

    abstract class Present extends BasePresent<View, DataSource> {

        /**
         * The view is handed in at construction, through BasePresent.
         */
        public Present(View view) {
            super(view);
        }
    }
}
