/*
 * Builds a resumed activity whose RecyclerView shows a LoadMoreAdapter wrapping a three-row
 * adapter, then lays the list out by hand so view holders exist. The test takes the holder at
 * position 3, just after the three wrapped rows, as the footer. Turning hasMore off must unbind
 * that holder from any adapter position. Turning it back on must make the adapter report an
 * insertion starting at position 3.
 */
package com.lanmenix.link.location.sport.sporthistorylist;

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

/** Sport history list footer: once there is no more to load, its row is removed, and it is inserted again when more is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreAdapterTest {

    @Test
    public void togglingHasMoreRemovesAndInsertsTheFooterRow() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set on the activity before setup, so it is already in place when setup runs
        // create, start and resume.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        try {
            RecyclerView list = new RecyclerView(controller.get());
            list.setLayoutManager(new LinearLayoutManager(controller.get()));
            LoadMoreAdapter adapter = new LoadMoreAdapter(list, new ThreeRows());
            controller.get().setContentView(list);
            // Without a measure and layout pass the list binds no rows, and
            // findViewHolderForAdapterPosition would return null.
            layOut(list);
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(3);
            // A one-element array lets the anonymous observer write the result; -1 means no
            // insertion has been seen yet.
            int[] inserted = {-1};
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    inserted[0] = positionStart;
                }
            });

            adapter.setHasMore(false);
            // The removed footer's holder no longer maps to any adapter position, so it reports
            // NO_POSITION.
            assertEquals(RecyclerView.NO_POSITION, footer.getAbsoluteAdapterPosition());
            // The list is laid out again between the two toggles, so the insertion is announced
            // after the removal has been laid out.
            layOut(list);
            adapter.setHasMore(true);
            assertEquals(3, inserted[0]);
        } finally {
            // Tearing the activity down and idling the main looper runs posted work now, so it
            // does not leak into a later test.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void layOut(RecyclerView list) {
        // Exact 1080 by 1920 specs give the list a fixed size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static class ThreeRows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // At 100 pixels a row, the three rows and the footer take 400 pixels, so all four fit
            // on one 1920-pixel screen.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }
}
