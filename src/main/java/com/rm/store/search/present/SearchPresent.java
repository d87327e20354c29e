/*
 * Drives the search screen: it fetches hot words, related-word suggestions, filter labels, paged
 * search results and recommended products, and pushes them to the view. Search results and
 * recommendations share state in currentPage, searchItems and recommendItems. searchProducts
 * resets or advances the page, and when results run out or are empty it calls loadRecommend, whose
 * callbacks run publishResults to merge both lists into one adapter list. Every entry point and
 * callback returns early once the view is null, so responses arriving after the view is gone do
 * nothing.
 */
package com.rm.store.search.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.search.contract.SearchContract;
import com.rm.store.search.model.data.SearchDataSource;
import com.rm.store.search.model.entity.SearchCategoryLabelEntity;
import com.rm.store.search.model.entity.SearchListEntity;
import com.rm.store.search.model.entity.SearchPostEntity;
import com.rm.store.search.model.entity.SearchRelateEntity;
import com.rm.store.search.model.entity.SearchSortType;

import java.util.ArrayList;
import java.util.List;

public class SearchPresent extends SearchContract.Present {

    /**
     * 1-based page of the current search: reset to 1 on refresh, advanced on load-more, then
     * overwritten by the server's page number or stepped back on failure.
     */
    private int currentPage;
    /**
     * Rows of the last results page; publishResults appends placeholder and recommendation rows to
     * this same list before handing it to the view.
     */
    private List<SearchListEntity> searchItems;
    /**
     * Recommended products from the last recommendation fetch; null after a refresh until a fetch
     * succeeds.
     */
    private List<RecommendEntity> recommendItems;


    public SearchPresent(SearchContract.View view) {
        super(view);
        // Every request except hot words goes through this data source.
        dataSource = new SearchDataSource();
    }

    @Override
    public void loadHotWords() {
        // Hot words bypass the data source: the raw string response goes to handleHotWords and
        // errors go to handleRequestError.
        if (this.view == null) {
            return;
        }

        (NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/words"))).subscribe(this::handleHotWords, SearchPresent::handleRequestError);

    }


    /**
     * Parses the response envelope through StoreDataDealUtil; on success a non-empty data string
     * is read as a JSON array of strings and shown, while an empty one calls nothing on the view.
     */
    private void handleHotWords(String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(data.data)) {
                    List<String> results = JsonConvert.fromJsonArray(data.data, String.class);
                    view.showHotWords(results);
                }
            }
        });
    }


    /**
     * 加载具体的商品推荐
     */
    @Override
    public void loadRecommend() {
        if (view == null) {
            return;
        }

        (dataSource).fetchHotProducts(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // A missing or empty payload is routed through onEmpty, so the view still receives
                // whatever search rows are held.
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    onEmpty();
                    return;
                }
                // Replaces rather than appends the recommendation list; publishResults then places
                // it after searchItems.
                recommendItems = JsonConvert.fromJsonArray(data.getStringData(), RecommendEntity.class);
                publishResults();
            }

            // Empty and failed recommendation fetches still publish, so search rows already held
            // are shown without recommendations.
            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    publishResults();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    publishResults();
                }
            }
        });
    }


    /**
     * Builds the final list from the held search rows plus recommendations and sends it to the
     * view, replacing the list on page 1 and appending on later pages. It mutates searchItems in
     * place, so the view receives the same list object the presenter holds.
     */
    private void publishResults() {
        if (view == null) {
            return;
        }
        //如果没有任何内容
        if ((searchItems == null || searchItems.isEmpty()) &&
                (recommendItems == null || recommendItems.isEmpty()) &&
                currentPage == 1) {
            // Page 1 with neither search rows nor recommendations only hides loading; no
            // placeholder row is shown.
            view.hideLoading();
            return;
        }

        if (searchItems == null) {
            searchItems = new ArrayList<>();
        }

        //搜索列表
        if (currentPage == 1 && searchItems.isEmpty()) {
            // Page 1 with no search rows gets a leading row of adapter type 1; an empty-keyword
            // search therefore yields [type 1 row, title row, recommended rows].
            SearchListEntity empty = new SearchListEntity();
            empty.adapterType = 1;
            searchItems.add(0, empty);
        }

        //推荐列表
        if (recommendItems != null && recommendItems.size() > 0) {
            // The title row is added on every publish that has recommendations, whether on page 1
            // or later.
            SearchListEntity natural = new SearchListEntity();
            natural.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
            searchItems.add(natural);
            // i counts only kept entries, so positions stay contiguous when entries are skipped:
            // for [a, null, b], a gets 0 and b gets 1.
            int i = 0;
            for (RecommendEntity recostItem : recommendItems) {
                if (recostItem == null || TextUtils.isEmpty(recostItem.spuId)) {
                    continue;
                }
                SearchListEntity item = RecommendEntity.copyFromRecommend(new SearchListEntity(), recostItem, i);
                i++;
                item.adapterType = RecommendEntity.TYPE_RECOMMEND;
                searchItems.add(item);
            }
        }


        // The second argument is always false here, whereas searchProducts passes true only while
        // the server reports a next page.
        if (currentPage == 1) {
            view.setLoadState(true, false);
            view.showData(searchItems);
        } else {
            view.setLoadState(false, false);
            view.appendData(searchItems);
        }
    }

    /**
     * 搜索商品
     */
    @Override
    public void searchProducts(final boolean refresh, String keywords, SearchSortType sortType, List<SearchCategoryLabelEntity> labels) {
        if (this.view == null) {
            return;
        }
        //刷新时重置分页
        if (refresh) {
            // Refresh starts over at page 1 and drops both held lists; otherwise the page is
            // advanced before the request, e.g. from 1 to 2.
            currentPage = 1;
            searchItems = null;
            recommendItems = null;
        } else {
            currentPage++;
        }
        // With no keywords no search runs; only recommendations are loaded and published for the
        // current page.
        if (TextUtils.isEmpty(keywords)) {
            loadRecommend();
            return;
        }

        // A null label list is sent as an empty list, so categoryParams is never null in the
        // request.
        if (labels == null) {
            labels = new ArrayList<>();
        }

        SearchPostEntity post = new SearchPostEntity();
        post.keyWords = keywords;
        post.categoryParams = labels;
        applySortType(sortType, post);
        post.pageNum = currentPage;
        // Each request asks for 20 results.
        post.pageSize = 20;
        (dataSource).searchProducts(post, new StoreCommonListCallback<SearchListEntity>() {
            @Override
            public void onSuccess(List<SearchListEntity> dataList, StoreListDataEntity listData) {
                if (view == null) {
                    return;
                }
                // The server's page number overrides the local counter, keeping later load-more
                // requests in step with what was actually returned.
                currentPage = listData.pageNum;
                searchItems = dataList;
                // While more pages exist the rows go straight to the view; on the last page
                // loadRecommend runs and publishResults shows this page's rows with
                // recommendations after them.
                if (listData.hasNextPage()) {
                    if (refresh) {
                        view.showData(dataList);
                    } else {
                        view.appendData(dataList);
                    }
                    view.setLoadState(refresh, true);
                } else {
                    loadRecommend();
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // Clearing the rows lets page 1 publish just the placeholder and recommendations,
                // or only hide loading if there are none.
                searchItems = null;
                loadRecommend();

            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    // A failed refresh stays at page 1; a failed load-more steps back, e.g. from 3
                    // to 2, so the next attempt asks for the same page again.
                    currentPage = refresh ? 1 : --currentPage;
                    view.showError(refresh, message);
                }
            }
        });
    }

    /**
     * ALL and Latest send their own code as labelType with sortType 1; price sorts use labelType 3
     * with sortType 2 for ascending and 1 for descending; Sale uses labelType 4. Filter matches no
     * case, leaving both fields at 0 on the new request.
     */
    private void applySortType(SearchSortType type, SearchPostEntity post) {
        switch (type) {
            case ALL:
            case Latest:
                post.labelType = type.getSearchType();
                post.sortType = 1;
                break;
            case PriceASC:
                post.labelType = 3;
                post.sortType = 2;
                break;
            case PriceDESC:
                post.labelType = 3;
                post.sortType = 1;
                break;
            case Sale:
                post.labelType = 4;
                post.sortType = 1;
                break;
        }
    }


    /**
     * 加载联想词
     */
    @Override
    public void loadRelatedWords(String words) {
        if (view == null) {
            return;
        }
        // Blank input makes no request and calls nothing on the view.
        if (TextUtils.isEmpty(words)) {
            return;
        }

        (dataSource).fetchRelatedWords(words, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // An empty payload is ignored and showRelateWords is not called.
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    return;
                }
                List<SearchRelateEntity> results = JsonConvert.fromJsonArray(data.getStringData(), SearchRelateEntity.class);
                view.showRelateWords(results);
            }
        });
    }


    /**
     * 加载搜索分类标签
     */
    @Override
    public void loadCategoryLabels() {
        if (view == null) {
            return;
        }
        (dataSource).fetchLabels(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    return;
                }
                List<SearchCategoryLabelEntity> results = JsonConvert.fromJsonArray(data.getStringData(), SearchCategoryLabelEntity.class);
                // Nothing is shown when the parsed list is null or empty.
                if (results == null || results.isEmpty()) {
                    return;
                }
                List<SearchCategoryLabelEntity> resultAvailables = new ArrayList<>();
                for (SearchCategoryLabelEntity item : results) {
                    // A group is kept only if it has at least one value and, when item types are
                    // given, exactly one type per value: 3 values with 2 types is dropped, while 3
                    // values with no type list is kept.
                    if (item.categoryValue == null || item.categoryValue.isEmpty()) {
                        continue;
                    }
                    if (item.categoryItemType != null && item.categoryItemType.size() != item.categoryValue.size()) {
                        continue;
                    }
                    resultAvailables.add(item);
                }
                // The filtered list is sent even when every group was dropped and it is empty.
                view.showCategoryLabels(resultAvailables);

            }

            @Override
            public void onFailMessage(String message) {
                // A failure runs only the base handling; the view is not told.
                super.onFailMessage(message);
            }
        });
    }

    /**
     * Ignores the error, so a failed hot-words request calls nothing on the view.
     */
    private static void handleRequestError(Throwable throwable) throws Exception {

    }
}
