/*
 * Wraps another RecyclerView adapter and appends one footer row holding a loading spinner and a
 * load-more label. Item count, view types, holder creation and binding pass through to the wrapped
 * adapter, except at the last position while the footer is enabled. setShowLoadMore adds or
 * removes that row and notifies the view. updateFooterState rewrites the footer's label or hides
 * its parts. Both work through the single holder kept in loadMoreHolder, which onCreateViewHolder
 * must have built first.
 */
package com.lanmenix.link.location.sport.adapter;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.widgets.SimpleViewSwitcher;
import com.lanmenix.link.location.R;

public class ALoadMoreAdapterWrapper extends RecyclerView.Adapter {
    /**
     * View type returned for the footer row. The wrapped adapter's own view types must not use
     * this value, or its rows would be inflated as footers.
     */
    private static final int TYPE_LOAD_MORE = 100001;

    private RecyclerView.Adapter wrappedAdapter;
    /**
     * The most recently created footer holder. It is null until RecyclerView first asks for a
     * footer view, and only one footer row exists.
     */
    private LoadMoreHolder loadMoreHolder;
    /**
     * True from construction, so a new wrapper already counts one extra row.
     */
    private boolean showLoadMore = true;

    public ALoadMoreAdapterWrapper(RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            loadMoreHolder = new LoadMoreHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.lx_sp_list_loadmore_footer, parent, false));
            // setIndeterminateTintList exists only from API 21, so older devices get an untinted
            // spinner.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ProgressBar progressBar = new ProgressBar(loadMoreHolder.progressSwitcher.getContext(), null, android.R.attr.progressBarStyle);
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(0xFF0082CB));
                loadMoreHolder.progressSwitcher.setView(progressBar);
            } else {
                loadMoreHolder.progressSwitcher.setView(new ProgressBar(loadMoreHolder.progressSwitcher.getContext(), null, android.R.attr.progressBarStyle));
            }
            return loadMoreHolder;
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding. Because the footer is last, every earlier position matches
        // the wrapped adapter's position one to one.
        if (getItemViewType(position) != TYPE_LOAD_MORE) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    class LoadMoreHolder extends RecyclerView.ViewHolder {
        public TextView loadMoreText;
        public SimpleViewSwitcher progressSwitcher;

        LoadMoreHolder(View itemView) {
            super(itemView);
            loadMoreText = itemView.findViewById(R.id.tv_loadMore);
            progressSwitcher = itemView.findViewById(R.id.listview_footer_progressbar);
            // The footer view starts GONE and becomes visible only through setItemVisible, called
            // from setShowLoadMore.
            itemView.setVisibility(View.GONE);
        }

        private void setItemVisible(boolean visible) {
            itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (!showLoadMore) {
            return wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
        }
        // With the footer on, the count is the wrapped count plus one. For example, 10 wrapped
        // rows give 11, with the footer at position 10. With no wrapped adapter, only the footer
        // is counted.
        return wrappedAdapter == null ? 1 : wrappedAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (showLoadMore && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return wrappedAdapter.getItemViewType(position);
    }

    public void setShowLoadMore(boolean visible) {
        // Insert and remove notifications go out only on an actual change, so repeated calls with
        // the same value do not add or drop a second row.
        boolean changed = showLoadMore != visible;
        showLoadMore = visible;
        // The footer row sits after the wrapped rows: showing it inserts that row, hiding removes it.
        int footerPosition = wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
        if (changed && visible) {
            notifyItemInserted(footerPosition);
        } else if (changed) {
            notifyItemRemoved(footerPosition);
        }
        // Before the footer has been created, there is no footer view to show or hide.
        if (loadMoreHolder == null) {
            return;
        }
        // Visibility is applied on every call, changed or not, because the holder's view is
        // created GONE.
        loadMoreHolder.setItemVisible(showLoadMore);
    }

    public boolean isShowLoadMore() {
        return showLoadMore;
    }

    public void updateFooterState(boolean isRequesting, boolean isError) {
        // On error, both the spinner and the label are hidden. Otherwise only the label text
        // changes and visibility is left as it was.
        if (isError) {
            loadMoreHolder.progressSwitcher.setVisibility(View.GONE);
            loadMoreHolder.loadMoreText.setVisibility(View.GONE);
        } else {
            if (isRequesting) {
                loadMoreHolder.loadMoreText.setText(R.string.loading);
            } else {
                loadMoreHolder.loadMoreText.setText(R.string.band_loading_more);
            }
        }
    }
}
