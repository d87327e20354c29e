/*
 * Drives the category screen. The constructor subscribes to an RxBus2 event carrying top-setting
 * JSON, which is parsed and passed to the view, and onDestroy drops that subscription.
 * loadCategories fetches the category list and passes the response through StoreDataDealUtil to a
 * callback. processCategories then builds titles and filtered lists on a computation thread and
 * shows them on the main thread. loadHotWords fetches hot search words and forwards the first, and
 * every callback returns early when view is null.
 */
package com.rm.store.category.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.category.contract.CategoryContract;
import com.rm.store.category.model.entity.CategoryEntity;
import com.rm.store.category.model.entity.CategoryParentEntity;
import com.rm.store.category.model.entity.CategoryTitleEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.home.model.entity.MainSettingEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城分類页面presenter
 *
 */
public class CategoryPresenter extends CategoryContract.Presenter {

    /**
     * Kept so onDestroy can hand this exact subscription back to RxBus2 for unsubscribing.
     */
    private Disposable settingDisposable;

    public CategoryPresenter(CategoryContract.View view) {
        super(view);
        settingDisposable = RxBus2.getInstance()
                .subscribe2("store_home_tab_top_setting", this::onTopSettingReceived, CategoryPresenter::onIgnoredSettingError);

    }
    /**
     * 接收到通知的发布
     *
     * @param content 通知发布的内容
     */
    private void onTopSettingReceived(String content) throws Exception {
        // A missing view or empty content ends the handler quietly; the entity reaches the view
        // only when parsing yields non-null.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        MainSettingEntity entity = JsonConvert.fromJson(content, MainSettingEntity.class);
        if (entity != null) {
            view.showMainSetting(entity);
        }
    }
    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        RxBus2.getInstance().unsubscribe(settingDisposable);
    }

    /**
     * 获取分类数据
     */
    public void loadCategories() {
        if (view == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The query parameters are constant, so every call requests the same list under the
        // product_category parent tab code.
        params.put("dataVersion", "1");
        params.put("appType", "1");
        params.put("parentTabCode", "product_category");
        // A transport failure goes to onCategoryError; a received body is dispatched by
        // StoreDataDealUtil to the callback below.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/category/list"), params)
                .subscribe(this::onCategoryResponse, this::onCategoryError);
    }

    private void onCategoryResponse(String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity responseModel) {
                if (view == null) {
                    return;
                }
                // An empty data string and an empty or null parsed list both take the onEmpty path
                // and never reach processCategories.
                if (TextUtils.isEmpty(responseModel.getStringData())) {
                    onEmpty();
                    return;
                }
                List<CategoryEntity> categories = JsonConvert.fromJsonArray(responseModel.getStringData(), CategoryEntity.class);
                if (categories == null || categories.size() == 0) {
                    onEmpty();
                } else {
                    processCategories(categories);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    private void onCategoryError(Throwable throwable) throws Exception {
        if (view != null) {
            view.showError(throwable.getMessage());
        }
    }

    //#region 解析数据部分

    /**
     * @param categories 解析数据
     */
    private void processCategories(List<CategoryEntity> categories) {
        if (categories.isEmpty()) {
            return;
        }
        // All three steps share one try, so any exception, such as one from a null content list or
        // null common, goes to onError and ends in onProcessError.
        Observable.create(new ObservableOnSubscribe<CategoryParentEntity>() {
            @Override
            public void subscribe(ObservableEmitter<CategoryParentEntity> emitter) throws Exception {
                CategoryParentEntity parentEntity = new CategoryParentEntity();
                List<CategoryTitleEntity> titles = new ArrayList<>();
                try {
                    CategoryTitleEntity categoryTitleEntity;
                    //第一步：获取标题
                    for (int i = 0; i < categories.size(); i++) {
                        CategoryEntity categoryEntity = categories.get(i);
                        categoryTitleEntity = new CategoryTitleEntity();
                        if (i == 0) {
                            categoryTitleEntity.isSelect = true;
                        }
                        categoryTitleEntity.title = categoryEntity.common.menuTitle;
                        titles.add(categoryTitleEntity);
                    }
                    parentEntity.titles = titles;
                    //第二步 去除掉items为空的数据
                    for (CategoryEntity entity : categories) {
                        List<CategoryEntity.ContentBean> tempBean = new ArrayList<>();
                        for (CategoryEntity.ContentBean content : entity.content) {
                            if (content.items != null && !content.items.isEmpty()) {
                                tempBean.add(content);
                            }
                        }
                        entity.showContent = tempBean;
                    }
                    //第三步：去除items中showStatus不为true的item
                    for (CategoryEntity entity : categories) {
                        // Reads the showContent built in step two, so step two must finish for
                        // every entity first.
                        for (CategoryEntity.ContentBean content : entity.showContent) {
                            if (!content.items.isEmpty()) {
                                List<CategoryEntity.ContentBean.ItemsBean> tmpItems = new ArrayList<>();
                                for (CategoryEntity.ContentBean.ItemsBean item : content.items) {
                                    // Boolean.valueOf is true only for "true" in any letter case,
                                    // so "1", an empty string or null drop the item.
                                    if (Boolean.valueOf(item.showStatus)) {
                                        tmpItems.add(item);
                                    }
                                }
                                content.showItems = tmpItems;
                            }
                        }
                    }
                    parentEntity.entities = categories;
                    emitter.onNext(parentEntity);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCategoriesProcessed, this::onProcessError);
    }

    private void onCategoriesProcessed(CategoryParentEntity parentEntity) throws Exception {
        if (view != null) {
            // Loading is hidden before the data is shown, so the indicator never sits over fresh
            // content.
            view.hideLoading();
            view.showData(parentEntity);
        }
    }

    private void onProcessError(Throwable throwable) throws Exception {
        if (view != null) {
            view.showError(throwable.getMessage());
        }
    }
    //#endregion

    /**
     * 获取热搜关键词
     */
    public void loadHotWords() {
        if (view == null) {
            return;
        }
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/words"))
                .subscribe(this::onHotWordsResponse, CategoryPresenter::onIgnoredError);
    }
    private void onHotWordsResponse(String data) throws Exception {

        StoreDataDealUtil.handleResponse(data, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity responseModel) {
                if (view == null) {
                    return;
                }
                // Empty data leaves the view unchanged; otherwise the parsed list's first word is
                // what showHotWord receives.
                if (TextUtils.isEmpty(responseModel.data)) {
                    return;
                }
                List<String> tagWords = JsonConvert.fromJsonArray(responseModel.data, String.class);
                view.showHotWord(tagWords.get(0));
            }
        });
    }
    /**
     * 默认异常处理
     */
    private static void onIgnoredError(Throwable throwable) throws Exception {

    }
    /**
     * Top-setting bus errors are swallowed the same way, and the view keeps its current setting.
     */
    private static void onIgnoredSettingError(Throwable throwable) throws Exception {

    }

}
