/*
 * Builds a plain themed Activity and binds DragRecyclerListAdapter to three sports in a
 * RecyclerView laid out at a fixed size. It moves the first row to the last place and clicks that
 * row's delete view. The listener must hear the row's new position, and the data must lose the
 * moved sport, not the one that slid into the old place. The activity is torn down in finally, so
 * a failed assertion still destroys it.
 */
package com.lanmenix.link.sport.modules.coolplay.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.coolplay.entity.SportModelData;
import com.lanmenix.link.sport.modules.coolplay.helper.OnStartDragListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Sport type list: deleting a row after a drag removes that row's sport, not the one now in its old place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DragRecyclerListAdapterTest {

    @Test
    public void deleteAfterDragRemovesTheDraggedRow() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is applied before setup creates the activity, which gives the row layouts an
        // AppCompat theme to inflate against.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        try {
            List<SportModelData> sports = new ArrayList<>();
            for (int nameRes : new int[]{R.string.sport_type0_walk, R.string.sport_type0_run, R.string.sport_type0_swim}) {
                SportModelData sport = new SportModelData();
                sport.setNameRes(nameRes);
                sports.add(sport);
            }
            List<Integer> deleted = new ArrayList<>();
            // The listener records each position passed to deleteItem; the drag-start and
            // delete-tip callbacks do nothing.
            DragRecyclerListAdapter adapter = new DragRecyclerListAdapter(new OnStartDragListener() {
                @Override
                public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                }

                @Override
                public void deleteItem(int position) {
                    deleted.add(position);
                }

                @Override
                public void deleteTip() {
                }
            }, sports, 0);
            RecyclerView list = new RecyclerView(controller.get());
            list.setLayoutManager(new LinearLayoutManager(controller.get()));
            list.setAdapter(adapter);
            controller.get().setContentView(list);
            // Without an explicit measure and layout no row is bound, and
            // findViewHolderForAdapterPosition(0) would return null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // The holder is taken while walking sits at position 0; it keeps that row's views,
            // including deleteView, after the move.
            DragRecyclerListAdapter.ItemViewHolder walkRow =
                    (DragRecyclerListAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(0);

            // Moving 0 to 2 turns walk, run, swim into run, swim, walk, so the held row's adapter
            // position becomes 2.
            adapter.onItemMove(0, 2);
            // A second layout lets RecyclerView process the move, so the held row's adapter
            // position is current before the click reads it.
            list.layout(0, 0, 1080, 1920);
            walkRow.deleteView.performClick();

            assertEquals(R.string.sport_type0_run, adapter.getDatas().get(0).getNameRes());
            assertEquals(R.string.sport_type0_swim, adapter.getDatas().get(1).getNameRes());
            // The expected position is 2, the row's place after the move. The stale 0 would have
            // removed run instead of walk.
            assertEquals(List.of(2), deleted);
        } finally {
            controller.pause().stop().destroy();
            // Drains messages posted during teardown so they do not run inside the next test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
