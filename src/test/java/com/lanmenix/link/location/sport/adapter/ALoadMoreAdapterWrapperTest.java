/*
 * Wraps a three-row adapter in ALoadMoreAdapterWrapper, so the footer sits at position 3, and lays
 * out a RecyclerView by hand at 1080x1920. It then toggles setShowLoadMore. Hiding must take the
 * footer's holder off the adapter. Showing must notify a range insertion at position 3, which an
 * observer records. The activity is torn down and the main looper drained in finally, so pending
 * work ends with the test.
 */
package com.lanmenix.link.location.sport.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Sport history list footer: hiding or showing it removes or inserts its row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ALoadMoreAdapterWrapperTest {

    @Test
    public void togglingTheShownFooterRemovesAndInsertsItsRow() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme has to be set before setup creates the window and content.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        try {
            ALoadMoreAdapterWrapper wrapper = new ALoadMoreAdapterWrapper(new ThreeRows());
            RecyclerView list = new RecyclerView(controller.get());
            list.setLayoutManager(new LinearLayoutManager(controller.get()));
            list.setAdapter(wrapper);
            controller.get().setContentView(list);
            // The list is measured and laid out by hand so holders exist; without this,
            // findViewHolderForAdapterPosition finds nothing to return.
            layOut(list);
            // Position 3 is one past the three rows, which is the footer.
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(3);
            int[] inserted = {-1};
            // The observer is registered after the first layout, so it only sees later changes; -1
            // means no insertion was reported.
            wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    inserted[0] = positionStart;
                }
            });

            wrapper.setShowLoadMore(false);
            // Once the wrapper hides the footer, the old footer holder must no longer have an
            // adapter position.
            assertEquals(RecyclerView.NO_POSITION, footer.getAbsoluteAdapterPosition());
            // The list is laid out again so the removal is applied before the footer is shown once
            // more.
            layOut(list);
            wrapper.setShowLoadMore(true);
            // A whole-list change would not call onItemRangeInserted, so 3 proves a single
            // insertion right after the three rows.
            assertEquals(3, inserted[0]);
        } finally {
            controller.pause().stop().destroy();
            // Drains whatever the teardown posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static class ThreeRows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Fixed 100 px rows take 300 of the 1920 px height, which leaves the footer on screen
            // so it gets a holder.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Three rows put the footer at position 3.
            return 3;
        }
    }
}
