/*
 * Wraps any adapter so that a refresh header view sits before its items. A downward drag at the
 * top of the list grows the header, and releasing it past a threshold starts a refresh; a scroll
 * listener asks for more items when scrolling stops at the bottom. The touch handler,
 * showRefreshHeader and refreshComplete all share refreshStatus. The caller must call
 * refreshComplete after onRefresh, or pulls are ignored while the status stays refreshing.
 */
package com.lanmenix.link.home.health.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The health page's card list with a pull-to-refresh header. The header is the adapter's first
 * position (the page's span lookup counts on that); it shows the sync text while refreshing and
 * folds away when the refresh completes. A pull at the top past the threshold starts a refresh.
 */
public class HomeRecyclerView extends RecyclerView {
    /**
     * STATE_RELEASE_TO_REFRESH means the current pull is past the threshold. refreshComplete sets
     * STATE_DONE, which behaves like STATE_NORMAL for the next pull.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    /**
     * This marks position 0 in HeaderAdapter, so an inner adapter whose own view type equals this
     * value would have its items built as the header.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RefreshHeader refreshHeader;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private int refreshStatus = STATE_NORMAL;
    /**
     * A value of -1 means there is no reference point yet, and the next touch event takes its own
     * raw Y as the start.
     */
    private float lastY = -1;
    /**
     * This is the pull so far in pixels, half the finger travel and never below 0, and it is the
     * header's height while pulling.
     */
    private float pulled;

    public HomeRecyclerView(Context context) {
        this(context, null);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // This fires each time scrolling settles with no room left to scroll down, so the
                // listener may be called again at the same end of the list.
                if (newState == SCROLL_STATE_IDLE && loadingMoreEnabled && loadingListener != null
                        && !canScrollVertically(1)) {
                    loadingListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each non-null adapter is wrapped in a new HeaderAdapter, so getAdapter returns the
        // wrapper and adapter positions are one higher than the inner adapter's.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public int getRefreshStatus() {
        return refreshStatus;
    }

    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    public void showRefreshHeader() {
        refreshStatus = STATE_REFRESHING;
        refreshHeader.setVisibleHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void refreshComplete() {
        refreshStatus = STATE_DONE;
        refreshHeader.setVisibleHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the previous event, not from the touch start, so pulled
                // builds up step by step.
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && refreshStatus != STATE_REFRESHING && !canScrollVertically(-1)) {
                    // Halving the travel makes the header resist the finger. At density 2 the 56dp
                    // threshold is 112px, so a 200px drag gives pulled 100 and stays normal, while
                    // 240px gives 120 and sets STATE_RELEASE_TO_REFRESH.
                    pulled = Math.max(0, pulled + dy / 2);
                    refreshHeader.setVisibleHeight((int) pulled);
                    refreshStatus = pulled > refreshHeader.threshold() ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL;
                    if (pulled > 0) {
                        // Returning false without calling super keeps the list from also scrolling
                        // while the header is being pulled open.
                        return false;
                    }
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture. Past the threshold it
                // keeps the header open and starts the refresh; otherwise it folds the header,
                // unless a refresh is already running.
                lastY = -1;
                if (refreshStatus == STATE_RELEASE_TO_REFRESH) {
                    showRefreshHeader();
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                } else if (refreshStatus != STATE_REFRESHING) {
                    refreshHeader.setVisibleHeight(0);
                }
                pulled = 0;
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * The header row: a progress circle and the sync text.
     */
    public static class RefreshHeader extends LinearLayout {
        private final ProgressBar progressBar;
        private final TextView textView;

        public RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            progressBar = new ProgressBar(context);
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            addView(progressBar, new LayoutParams(size, size));
            textView = new TextView(context);
            textView.setPadding(padding / 2, 0, 0, 0);
            addView(textView);
            // A height of 0 hides the header until a pull or showRefreshHeader gives it a height.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        public void setRefreshText(String text) {
            textView.setText(text);
        }

        public void setRefreshTextColor(int color) {
            textView.setTextColor(color);
        }

        public void setShowProgress(boolean show) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void setRefreshTextClick(View.OnClickListener listener) {
            textView.setOnClickListener(listener);
            textView.setClickable(listener != null);
        }

        int threshold() {
            return (int) (56 * getResources().getDisplayMetrics().density);
        }

        /**
         * The new height is written back through setLayoutParams so that the change triggers a new
         * layout.
         */
        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = height;
            setLayoutParams(params);
        }
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter<?> inner) {
            this.inner = (Adapter<ViewHolder>) inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner positions are shifted by one to skip the header, so inner item 0 is
                    // notified as position 1.
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full change rather than as a shifted move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEADER_TYPE : inner.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == HEADER_TYPE) {
                // A view can have only one parent, so the header is detached from any previous
                // parent before a new holder wraps it; adding it again would otherwise throw.
                if (refreshHeader.getParent() instanceof ViewGroup) {
                    ((ViewGroup) refreshHeader.getParent()).removeView(refreshHeader);
                }
                return new ViewHolder(refreshHeader) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Position 0 is the header, which has nothing to bind, and every other position maps
            // to the inner position minus one.
            if (position > 0) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }
    }
}
