/*
 * Defines the product-search MVP contract as three parts: the presenter's actions, the data
 * source's network calls and the view's display hooks. Hot words, related words and category
 * labels come back as StoreResponseEntity. Product search results use a list callback typed to
 * SearchListEntity. The view inherits refresh and load-more handling for those results from
 * BaseRefreshLoadView.
 */
package com.rm.store.search.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.search.model.entity.SearchCategoryLabelEntity;
import com.rm.store.search.model.entity.SearchListEntity;
import com.rm.store.search.model.entity.SearchPostEntity;
import com.rm.store.search.model.entity.SearchRelateEntity;
import com.rm.store.search.model.entity.SearchSortType;

import java.util.List;

public interface SearchContract {

    /**
     * The presenter is bound to this contract's View and DataSource types through BasePresent's
     * generics, and receives its view through the constructor.
     */
    abstract class Present extends BasePresent<View, DataSource> {

        public abstract void loadHotWords();

        public abstract void loadRecommend();

        /**
         * refresh selects a first-page reload or the next page, and the sort type and chosen
         * labels narrow the results.
         */
        public abstract void searchProducts(final boolean refresh, String keywords, SearchSortType sortType, List<SearchCategoryLabelEntity> labels);

        public abstract void loadRelatedWords(String words);

        public abstract void loadCategoryLabels();

        public Present(View view) {
            super(view);
        }
    }

    /**
     * Each fetch reports through a callback instead of returning a value, so results arrive
     * asynchronously.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 获取热词列表
         */
        void fetchHotProducts(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 获取联想词
         */
        void fetchRelatedWords(String keyWords, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 获取分类筛选项
         */
        void fetchLabels(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 搜索商品
         */
        void searchProducts(SearchPostEntity searchPostEntity, StoreCommonListCallback<SearchListEntity> callback);
    }

    /**
     * Search results use the refresh and load-more methods inherited from BaseRefreshLoadView; the
     * methods declared here only show words and filter labels.
     */
    interface View extends BaseRefreshLoadView<SearchListEntity> {
        /**
         * 展示热词
         */
        void showHotWords(List<String> hotWords);

        /**
         * 展示联想词
         */
        void showRelateWords(List<SearchRelateEntity> relateList);

        /**
         * 展示可供筛选项
         */
        void showCategoryLabels(List<SearchCategoryLabelEntity> categoryLabelList);
    }
}
