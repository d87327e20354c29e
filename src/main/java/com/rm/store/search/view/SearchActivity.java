/*
 * Runs a product search screen: typed text triggers a delayed related-word lookup, and a submitted
 * term, hot word or related word goes through search(). search() stores the term as keyword and
 * asks the presenter for products using the current sort type and any labels picked in the filter
 * dialog. The presenter answers through the SearchContract.View callbacks, which switch between
 * the result list, the filter bar, the hot-word panel and the load-state view. searchList is
 * shared by both list adapters and the span lookup, so it is refilled in place rather than
 * replaced. initData must run before initView, which reads listAdapter and hotKeyword, and the
 * presenter must be set through setPresenter before any search or load call.
 */
package com.rm.store.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.KeyboardUtils;
import com.rm.base.util.RmHandler;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.search.contract.SearchContract;
import com.rm.store.search.model.entity.SearchCategoryLabelEntity;
import com.rm.store.search.model.entity.SearchListEntity;
import com.rm.store.search.model.entity.SearchRelateEntity;
import com.rm.store.search.model.entity.SearchSortType;
import com.rm.store.search.present.SearchPresent;
import com.rm.store.search.view.adapter.SearchAdapter;
import com.rm.store.search.view.adapter.SearchListAdapter;
import com.rm.store.search.view.widget.SearchFilterDialog;
import com.rm.store.search.view.widget.SearchFilterView;
import com.rm.store.search.view.widget.WarpLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RsPage(path = "search")
public class SearchActivity extends StoreBaseActivity implements SearchContract.View {

    /**
     * A null activity is ignored; otherwise the page opens with no "hot" extra, so hotKeyword
     * stays empty and an empty input has no fallback term.
     */
    public static void start(Activity from) {
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, SearchActivity.class);
        from.startActivity(intent);
    }

    /**
     * Needs a non-empty hot word, passed under the "hot" extra that initData reads to fill
     * hotKeyword and the input hint.
     */
    public static void startWithHotWord(Activity from, String hotWord) {
        if (from == null) {
            return;
        }
        if (TextUtils.isEmpty(hotWord)) {
            return;
        }
        Intent intent = new Intent(from, SearchActivity.class);
        intent.putExtra("hot", hotWord);
        from.startActivity(intent);
    }

    private SearchPresent presenter;

    private XRecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private MultiItemTypeAdapter<SearchListEntity> listAdapter;
    private EditText inputEdit;
    private TextView searchText;
    /**
     * Last submitted search term; refresh, load-more, sort, filter and retry all reuse it, and
     * when it is empty refresh and load-more stop at once without a request.
     */
    private String keyword = "";
    /**
     * Raw, untrimmed input text, updated on every edit and read by searchRunnable when it fires.
     */
    private String inputKeyword = "";
    /**
     * Hot word from the launching intent; search() and trackSearch use it whenever the given term
     * is empty.
     */
    private String hotKeyword = "";
    private WarpLinearLayout hotSearchContent;
    private LinearLayout hotSearchLayout;
    private RecyclerView relatedRecycler;

    private SearchRelatedAdapter relatedAdapter;

    private ImageView clearInput;

    /**
     * Delayed related-word request on RmHandler; it is removed on each new edit, on clear, on
     * every search and in onDestroy.
     */
    private Runnable searchRunnable;

    /**
     * Backing list for whichever list adapter is current; both adapters are built on this same
     * list, so swapping styles needs no reload.
     */
    private List<SearchListEntity> searchList = new ArrayList<>();
    private List<SearchRelateEntity> relatedList = new ArrayList<>();
    /**
     * Copy of the latest non-empty category labels, handed to the filter dialog when it is first
     * created.
     */
    private List<SearchCategoryLabelEntity> categoryLabels = new ArrayList<>();

    private LoadBaseView loadBaseView;

    private SearchFilterView filterView;
    
    private SearchFilterDialog filterDialog;

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_search);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is created here and tied to the activity lifecycle; the presenter field
        // itself is only assigned in setPresenter.
        getLifecycle().addObserver(new SearchPresent(this));
        String hot = getIntent().getStringExtra("hot");
        // A hot word equal to the generic search string is dropped, so it becomes neither the hint
        // nor the fallback term.
        if (!TextUtils.isEmpty(hot) && !hot.equals(getString(R.string.store_search))) {
            hotKeyword = hot;
        }
        // SearchListAdapter is the starting style, the same one onListStyleChanged builds for
        // listStyle 0.
        listAdapter = new SearchListAdapter(this, searchList);
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // inputKeyword is read when the runnable runs, so the lookup uses the latest text.
                // It is skipped when that text is empty.
                if (!TextUtils.isEmpty(inputKeyword)) {
                    presenter.loadRelatedWords(inputKeyword);
                }
            }
        };
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void initView() {
        findViewById(R.id.lv_back).setOnClickListener(v -> onBackClick(v));
        recyclerView = findViewById(R.id.xrv_content);
        // Pull-to-refresh sends isRefresh true and load-more sends false, both for the stored
        // keyword with isPutKeyBoard false, so sort and filters are kept.
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                if (TextUtils.isEmpty(keyword)) {
                    // With no keyword nothing is fetched; the refresh indicator stops and
                    // load-more is turned off.
                    setLoadState(true, false);
                } else {
                    search(keyword, true, false);
                }
            }

            @Override
            public void onLoad() {
                if (TextUtils.isEmpty(keyword)) {
                    setLoadState(true, false);
                } else {
                    search(keyword, false, false);
                }
            }
        });
        // Two columns: recommend items take one span and other types take the full row, except
        // type 2, which takes the full row under SearchListAdapter and one span under
        // SearchAdapter. The position is used directly as an index into searchList.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = searchList.get(position).adapterType;
                if (itemType == RecommendEntity.TYPE_RECOMMEND) {
                    return 1;
                } else if (itemType == 2) {
                    return listAdapter instanceof SearchListAdapter ? 2 : 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setIsCanLoadmore(true);
        recyclerView.getRecyclerView().setAdapter(listAdapter);
        inputEdit = findViewById(R.id.et_input);
        inputEdit.setHintTextColor(getResources().getColor(R.color.store_color_000000_60));
        searchText = findViewById(R.id.tv_search);
        hotSearchContent = findViewById(R.id.wll_hot_search_content);
        hotSearchLayout = findViewById(R.id.ll_hot_search);
        filterView = findViewById(R.id.ll_search_filter_layout);
        filterView.setSearchFilterListener(new SearchFilterView.SearchFilterListener() {
            @Override
            public void onSortChanged(SearchSortType sortType) {
                // A sort change shows the loading view and reruns the stored keyword as a refresh,
                // keeping the selected labels.
                showLoading();
                search(keyword, true, false);
            }

            @Override
            public void onFilterClick() {
                showFilterDialog();
            }

            @Override
            public void onListStyleChanged(byte listStyle) {
                // Only 0 and 1 build a new adapter; any other value reattaches the current one.
                if (listStyle == 0) {
                    listAdapter = new SearchListAdapter(SearchActivity.this, searchList);
                } else if (listStyle == 1) {
                    listAdapter = new SearchAdapter(SearchActivity.this, searchList);
                }
                // The first visible position is read before the swap, because setting an adapter
                // resets the scroll; restoring it is posted so it runs after the new adapter is
                // attached, e.g. position 10 before the swap is scrolled back to 10.
                int lastFirstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                recyclerView.getRecyclerView().setAdapter(listAdapter);
                recyclerView.getRecyclerView().post(() -> {
                    restoreScroll(lastFirstVisiblePosition);
                });
            }

            private void restoreScroll(int lastFirstVisiblePosition) {
                recyclerView.getRecyclerView().scrollToPosition(lastFirstVisiblePosition);
            }
        });
        relatedRecycler = findViewById(R.id.rv_search_related_result);
        relatedRecycler.setLayoutManager(new LinearLayoutManager(this));
        relatedAdapter = new SearchRelatedAdapter(this, R.layout.store_item_search_related, relatedList);
        relatedRecycler.setAdapter(relatedAdapter);
        clearInput = findViewById(R.id.iv_clear_input);

        clearInput.setOnClickListener(v -> clearInput(v));

        if (!TextUtils.isEmpty(hotKeyword)) {
            //热词不为空，设置hint
            inputEdit.setHint(hotKeyword);
        }

        loadBaseView = findViewById(R.id.view_base);

        loadBaseView.setNoDataView(R.drawable.store_ic_empty_search, getResources().getString(R.string.store_no_result_found));

        // The error view's retry reruns the stored keyword as a refresh with sort and filters
        // kept.
        loadBaseView.getErrorTryView().setOnClickListener(v -> onMustUpdateCancel(v));

        // The search button submits the typed text in the same way as the keyboard search action.
        searchText.setOnClickListener(v -> onMustUpdateConfirm(v));

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit hides the related-word list until the delayed lookup returns new
                // words.
                relatedRecycler.setVisibility(View.GONE);
                // The trimmed text decides the empty state, so whitespace-only input greys the
                // search button and hides the clear icon.
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    searchText.setTextColor(getResources().getColor(R.color.store_color_999999));
                    clearInput.setVisibility(View.GONE);
                    relatedRecycler.setVisibility(View.GONE);
                } else {
                    searchText.setTextColor(getResources().getColor(R.color.black));
                    clearInput.setVisibility(View.VISIBLE);
                }
                // inputKeyword keeps the untrimmed text. Removing and reposting the runnable means
                // related words load only 1000 ms after the last change.
                inputKeyword = s.toString();
                RmHandler.removeCallbacks(searchRunnable);
                RmHandler.postDelayed(searchRunnable, 1000L);
            }
        });

        // Only IME_ACTION_SEARCH submits; returning false in both branches leaves the action to
        // the default handling.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                showAppStoreBack();
                return false;
            }
        });

        // The load-state view starts hidden and is shown only by showLoading, showError or
        // hideLoading.
        loadBaseView.setVisibility(View.GONE);
    }

    private void clearInput(View view) {
        // Setting empty text fires afterTextChanged, which reposts searchRunnable; removing it
        // right after cancels that post.
        inputEdit.setText("");
        RmHandler.removeCallbacks(searchRunnable);
    }

    private void onMustUpdateCancel(View v) {
        showLoading();
        search(keyword, true, false);
    }

    private void onMustUpdateConfirm(View v) {
        showAppStoreBack();
    }

    private void showAppStoreBack() {
        // The trimmed text is submitted; an empty result falls back to hotKeyword in both search()
        // and trackSearch.
        String searchTerms = inputEdit.getText().toString().trim();
        showLoading();
        // isPutKeyBoard true resets sort and filters, so a freshly submitted term starts
        // unfiltered.
        search(searchTerms, true, true);
        trackSearch("searchClick", "empty", searchTerms);
    }

    private void search(String searchTerms, boolean isRefresh, boolean isPutKeyBoard) {
        if (TextUtils.isEmpty(searchTerms)) {
            searchTerms = hotKeyword;
        }
        // Writing the term into the input fires afterTextChanged and posts searchRunnable; the
        // removeCallbacks below cancels it so no related-word list opens over the results.
        inputEdit.setText(searchTerms);
        inputEdit.clearFocus();
        KeyboardUtils.hideKeyboard(inputEdit);
        // The reset runs before the sort type and labels are read, so a new term is sent with the
        // default sort and a cleared selection.
        if (isPutKeyBoard) {
            exitApp();
        }
        relatedRecycler.setVisibility(View.GONE);
        // Stored only after any hotKeyword fallback, so later refreshes repeat the term actually
        // searched.
        keyword = searchTerms;
        RmHandler.removeCallbacks(searchRunnable);


        //使用选中的标签和筛选数据
        List<SearchCategoryLabelEntity> selectedLabels;
        // Until the filter dialog has been opened once, an empty label list is sent.
        if (filterDialog != null) {
            selectedLabels = filterDialog.getSelectedLabels();
        } else {
            selectedLabels = new ArrayList<>();
        }
        presenter.searchProducts(isRefresh, searchTerms, filterView.getCurrentSortType(), selectedLabels);
    }

    /**
     * Resets the sort, marks the filter button inactive and, if the dialog exists, clears its
     * selection.
     */
    private void exitApp() {
        filterView.resetSortType();
        filterView.setFilterActive(false);
        if (filterDialog != null) {
            filterDialog.clearSelection();
        }
    }

    /**
     * Replaces the related words in place and shows the list; showRelateWords calls it only with a
     * non-empty list.
     */
    private void updateRelatedList(List<SearchRelateEntity> relateEntities) {
        relatedList.clear();
        relatedList.addAll(relateEntities);
        relatedAdapter.notifyDataSetChanged();
        relatedRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * 显示筛选弹窗
     */
    private void showFilterDialog() {
        // The dialog is built once and reused, so its selection persists between openings until
        // exitApp clears it; labels that arrived earlier come from categoryLabels, later ones
        // through showCategoryLabels.
        if (filterDialog == null) {
            filterDialog = new SearchFilterDialog(this);
            filterDialog.setSearchFilterChangeListener(new SearchFilterDialog.SearchFilterChangeListener() {
                @Override
                public void onFilterChanged(List<SearchCategoryLabelEntity> selectedLabels) {
                    // 筛选条件改变，重新搜索
                    search(keyword, true, false);
                    // 根据选中的标签数量更新筛选按钮状态
                    boolean hasFilter = selectedLabels != null && !selectedLabels.isEmpty();
                    filterView.setFilterActive(hasFilter);
                }

                @Override
                public void onRetry() {
                    // 重试加载品类标签数据
                    presenter.loadCategoryLabels();
                }
            });
            // 加载品类标签数据
            filterDialog.setCategoryData(categoryLabels);
        }
        filterDialog.show();
    }

    @Override
    public void initExtra() {
        super.initExtra();
        // Focusing the input and setting SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard on the
        // input when the page appears.
        showKeyboard(this, inputEdit);
    }

    public void showKeyboard(Activity _activity, EditText et) {
        et.requestFocus();//获取焦点
        _activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void initListener() {
        // Both requests go through the presenter, so setPresenter must have run by now.
        presenter.loadHotWords();
        presenter.loadCategoryLabels();
    }

    @Override
    public void showLoading() {
        // The list and filter bar are hidden only when there are no results; existing results stay
        // behind the loading view.
        if (searchList == null || searchList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            filterView.setVisibility(View.GONE); // 隐藏筛选视图
        }
        hotSearchLayout.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean isRefresh, String error) {
        // With no results a full-page error with retry is shown; with results they stay visible
        // and only the active refresh or load-more indicator is stopped, chosen by isRefresh. The
        // toast shows in both cases.
        if (searchList == null || searchList.size() == 0) {
            recyclerView.stopRefresh(false, false);
            recyclerView.setVisibility(View.GONE);
            filterView.setVisibility(View.GONE); // 隐藏筛选视图
            loadBaseView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.ERROR);
        } else {
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
            if (isRefresh) {
                recyclerView.stopRefresh(false, false);
            } else {
                recyclerView.stopLoadMore(false, true);
            }
        }
        hotSearchLayout.setVisibility(View.GONE);
        ToastUtils.show(error);
    }

    @Override
    public void hideLoading() {
        // Used for an empty result: everything except the no-data view, with the empty-search
        // image set in initView, is hidden.
        recyclerView.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE); // 隐藏筛选视图
        hotSearchLayout.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void setLoadState(boolean isRefresh, boolean canLoadMore) {
        // A finished refresh reveals the list and hides the load-state, hot-word and related
        // panels; a finished load-more only stops its indicator with canLoadMore.
        if (isRefresh) {
            recyclerView.stopRefresh(true, canLoadMore);
            recyclerView.setVisibility(View.VISIBLE);

            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
            hotSearchLayout.setVisibility(View.GONE);
            relatedRecycler.setVisibility(View.GONE);

        } else {
            recyclerView.stopLoadMore(true, canLoadMore);
        }
    }

    @Override
    public void showData(List<SearchListEntity> data) {
        // Null keeps the previous results, while an empty list clears them and hides the filter
        // bar; scrolling to 0 makes new results start at the top.
        if (data != null) {
            searchList.clear();
            searchList.addAll(data);
        }
        if (searchList.isEmpty()) {
            filterView.setVisibility(View.GONE);
        } else {
            filterView.setVisibility(View.VISIBLE);
        }
        recyclerView.getRecyclerView().scrollToPosition(0);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<SearchListEntity> data) {
        // New items go after the existing ones; null adds nothing but still notifies the adapter.
        if (data != null) {
            searchList.addAll(data);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // A pending related-word lookup is removed so it cannot reach the presenter after the page
        // is destroyed.
        RmHandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    @Override
    public void setPresenter(BasePresent t) {
        // Any BasePresent that is not a SearchPresent throws ClassCastException here.
        presenter = (SearchPresent) t;
    }

    @Override
    public void showRelateWords(List<SearchRelateEntity> relateEntities) {
        // Null or empty results leave the related list hidden, as the last edit already hid it.
        if (relateEntities != null && !relateEntities.isEmpty()) {
            updateRelatedList(relateEntities);
        }
    }

    @Override
    public void showHotWords(List<String> keyboardEntities) {
        if (keyboardEntities != null && !keyboardEntities.isEmpty()) {
            // Word views are added without clearing hotSearchContent, so each call adds to the
            // words already shown.
            for (int i = 0; i < keyboardEntities.size(); i++) {
                hotSearchContent.addView(createHotWordView(keyboardEntities.get(i)));
            }
            hotSearchLayout.setVisibility(View.VISIBLE);
        } else {
            hotSearchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCategoryLabels(List<SearchCategoryLabelEntity> categoryLabels) {
        // Null or empty lists are ignored, keeping earlier labels; an existing dialog gets the new
        // list directly, and the copy feeds a dialog created later.
        if (categoryLabels != null && !categoryLabels.isEmpty()) {
            this.categoryLabels.clear();
            this.categoryLabels.addAll(categoryLabels);
            if (filterDialog != null) {
                filterDialog.setCategoryData(categoryLabels);
            }
        }
    }

    private View createHotWordView(String hotWord) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setPadding(
                getResources().getDimensionPixelOffset(R.dimen.dp_13),
                getResources().getDimensionPixelOffset(R.dimen.dp_7),
                getResources().getDimensionPixelOffset(R.dimen.dp_13),
                getResources().getDimensionPixelOffset(R.dimen.dp_7));
        textView.setBackgroundResource(R.drawable.store_common_radius8_f5f5f5);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTextSize(TextSizeConstants.TEXT_SIZE_TAG);
        textView.setText(hotWord);
        // The word is kept as the tag so the click handler can read it back.
        textView.setTag(hotWord);
        textView.setOnClickListener(v -> onAppStoreBackClick(v));
        return textView;
    }

    private void onAppStoreBackClick(View v) {
        // A hot-word click is tracked before searching, and the search resets sort and filters
        // like a submitted term.
        String searchTerms = (String) v.getTag();
        trackSearch("hotClick", "empty", searchTerms);
        showLoading();
        search(searchTerms, true, true);
    }

    private class SearchRelatedAdapter extends CommonAdapter {

        public SearchRelatedAdapter(Context context, int layoutId, List<SearchRelateEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Object o, int position) {
            bindRelated(holder, (SearchRelateEntity) o, position);
        }

        protected void bindRelated(ViewHolder holder, SearchRelateEntity searchRelateEntity, int position) {
            holder.setText(R.id.tv_name, searchRelateEntity.relatedWords);
            // The bottom divider shows only on the last row, e.g. position 3 when four words are
            // listed.
            holder.setVisible(R.id.view_bottom, position == relatedList.size() - 1); // 底部分割线

            holder.getConvertView().setOnClickListener(v -> onRelatedClick(searchRelateEntity, v));
        }

        /**
         * A related-word click runs a fresh search with sort and filters reset; unlike hot words
         * and submitted text, no tracking event is sent.
         */
        private void onRelatedClick(SearchRelateEntity searchRelateEntity, View v) {
            showLoading();
            search(searchRelateEntity.relatedWords, true, true);
        }
    }

    /**
     * An empty type sends nothing, and an empty term is replaced by hotKeyword; the event carries
     * the from value, login state, type and term, sent under searchPageV2 and search.
     */
    private void trackSearch(String type, String from, String keyword) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = hotKeyword;
        }
        HashMap<String, String> data = RsPathManager.getInstance()
                .buildClickEvent(from, RmStoreUser.getInstance().isLoggedIn())
                .addParam("type", type)
                .addParam("searchTerms", keyword)
                .build();
        RmStoreStatisticsHelper.getInstance().onEvent("searchPageV2", "search", data);
    }
}
