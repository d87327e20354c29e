/*
 * Wraps another RecyclerView adapter and adds one footer row after its rows while hasMore is true.
 * Every other view type, and all holder creation and binding, goes to the wrapped adapter. The
 * constructor makes this adapter the list's adapter and registers a scroll listener. When
 * scrolling stops with the last row fully visible, the listener puts the footer into the loading
 * state and calls the load-more callback; the host then reports progress through setLoadState and
 * shows or hides the footer with setHasMore. Item counting, view typing and the scroll check all
 * read hasMore, so they change together when it flips.
 */
package com.lanmenix.link.location.sport.sporthistorylist;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.widgets.SimpleViewSwitcher;
import com.lanmenix.link.location.R;

public class LoadMoreAdapter extends RecyclerView.Adapter {

  /**
   * This value must not match any view type of the wrapped adapter: onCreateViewHolder compares
   * only the type, so a wrapped row with this type would get a footer holder.
   */
  private static final int ITEM_TYPE_FOOTER = 100001;

  private final RecyclerView.Adapter wrappedAdapter;
  private OnLoadMoreListener loadMoreListener;

  /**
   * Holds the most recently created footer holder. It is null until RecyclerView first creates the
   * footer row, so setHasMore checks it before use.
   */
  private LoadMoreHolder footerHolder;
  private boolean hasMore = true;
  /**
   * The scroll listener reads this to avoid a second request while loading (1) and to stop
   * requesting once the end (2) is shown.
   */
  public int loadState = 0;
  /**
   * Read only once, in the constructor, so the RecyclerView needs its layout manager before this
   * adapter is built. A manager set later is not seen.
   */
  private RecyclerView.LayoutManager layoutManager;
  /**
   * Row count, footer included, recorded by the scroll listener at its last idle check.
   */
  private int lastItemCount;



  public LoadMoreAdapter(RecyclerView recyclerView,
      RecyclerView.Adapter wrappedAdapter) {
    this.wrappedAdapter = wrappedAdapter;

    // This must come before setAdapter, so the scroll listener has the manager from the first
    // scroll event.
    layoutManager = recyclerView.getLayoutManager();
    recyclerView.addOnScrollListener(new ARecyclerViewHelper());
    recyclerView.setAdapter(this);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent, int viewType) {
    if (viewType == ITEM_TYPE_FOOTER) {

      footerHolder = new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(
          R.layout.lx_sp_list_loadmore_footer, parent, false));
      // setIndeterminateTintList exists only from API 21, so only those versions tint the spinner
      // with the fixed colour; older ones keep the default spinner.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ProgressBar progressBar = new ProgressBar(footerHolder.progressView.getContext(), null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(0xFF0082CB));
        footerHolder.progressView.setView(progressBar);
      } else {
        footerHolder.progressView.setView(new ProgressBar(footerHolder.progressView.getContext(), null, android.R.attr.progressBarStyle));
      }
      return footerHolder;
    } else {
      return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
      int position) {
    // The footer needs no binding here, because setHasMore and setLoadState drive its views. The
    // footer is last, so wrapped positions pass through unchanged.
    if (getItemViewType(position) != ITEM_TYPE_FOOTER) {
      wrappedAdapter.onBindViewHolder(holder, position);
    }
  }

  @Override
  public int getItemCount() {

    if (!hasMore) {
      return wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
    }
    int count = wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
    // For example, 10 wrapped rows with hasMore give 11 rows, and the footer sits at position 10.
    return 1 + count;

  }

  @Override
  public int getItemViewType(int position) {
    if (hasMore) {
      int count = wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();

      // (count + 1) - 1 is just count, the first index past the wrapped rows.
      if (position == (count + 1) - 1) {
        return ITEM_TYPE_FOOTER;
      }
    }
    return wrappedAdapter.getItemViewType(position);

  }

  class LoadMoreHolder extends RecyclerView.ViewHolder {

    public TextView loadMoreText;
    public SimpleViewSwitcher progressView;


    LoadMoreHolder(@NonNull View itemView) {
      super(itemView);
      loadMoreText = itemView.findViewById(R.id.tv_loadMore);
      progressView = itemView.findViewById(R.id.listview_footer_progressbar);
      // A new footer starts GONE and stays hidden until setHasMore runs again while this holder
      // exists.
      itemView.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the footer view.
     *
     * @param visible whether the footer is shown
     */
    private void setProgressVisible(boolean visible) {
      itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public void setHasMore(boolean hasMore) {
    // Only a real change is sent to RecyclerView, so repeated calls with the same value insert or
    // remove no extra rows.
    boolean changed = this.hasMore != hasMore;
    this.hasMore = hasMore;
    // The footer row sits after the wrapped rows: showing it inserts that row, hiding removes it.
    int footerPosition = wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
    if (changed && hasMore) {
      notifyItemInserted(footerPosition);
    } else if (changed) {
      notifyItemRemoved(footerPosition);
    }
    if (footerHolder == null) {
      return;
    }
    footerHolder.setProgressVisible(hasMore);
  }

  public boolean isHasMore() {
    return hasMore;
  }


  // 0: footer hidden, 1: loading, 2: end of list reached
  public void setLoadState(int state) {
    // With no footer row, state changes are dropped and loadState keeps its old value.
    if (!hasMore) {
      return;
    }

    loadState = state;
    switch (loadState) {
      case 0:
        footerHolder.progressView.setVisibility(View.GONE);
        footerHolder.loadMoreText.setVisibility(View.GONE);
        break;
      case 1:
        footerHolder.progressView.setVisibility(View.VISIBLE);
        footerHolder.loadMoreText.setVisibility(View.VISIBLE);
        footerHolder.loadMoreText.setText(R.string.loading);
        break;
      case 2:
        footerHolder.progressView.setVisibility(View.GONE);
        footerHolder.loadMoreText.setVisibility(View.VISIBLE);
        footerHolder.loadMoreText.setText("已经到底了");
        break;
      default:
        break;
    }
  }


  public class ARecyclerViewHelper extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
        int newState) {
      super.onScrollStateChanged(recyclerView, newState);

      if (!isHasMore()) {
        return;
      }


      if (newState != RecyclerView.SCROLL_STATE_IDLE) {

        return;
      }

      // An idle scroll during a running load must not start another request.
      if (loadState == 1) {
        return;
      }

      // Gives the last row, the footer, the full span width. It is installed again on every idle
      // scroll. GridLayoutManager extends LinearLayoutManager, so the next block also runs for
      // grids.
      if (layoutManager instanceof GridLayoutManager) {
        final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
          @Override
          public int getSpanSize(int position) {
            return (position == (layoutManager.getItemCount() - 1)) ? gridManager.getSpanCount() : 1;
          }
        });
      }

      if (layoutManager instanceof LinearLayoutManager) {
        int lastVisibleItem = ((LinearLayoutManager) layoutManager)
            .findLastCompletelyVisibleItemPosition();
        lastItemCount = layoutManager.getItemCount();


        // For example, 10 items plus the footer give 11 rows, so a load fires when row 10 is
        // completely visible. State 2 returns early, so the end state never triggers more loads.
        if (lastVisibleItem == (lastItemCount - 1) && loadMoreListener != null) {
          if (loadState == 2) {
            return;
          }
          setLoadState(1);
          loadMoreListener.loadMore();
        }
      }
    }
  }

  public interface OnLoadMoreListener {

    void loadMore();
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    loadMoreListener = listener;
    // Registering a listener always turns the footer on, and inserts its row if it was off.
    setHasMore(true);
  }
}
