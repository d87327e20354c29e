/*
 * Starts SportLeaderboardActivity with a data type in the "param1" extra and reads the view
 * pager's selected tab. It also binds a single ranking entry that has only a nickname through
 * RankingRvAdapter.
 */
package com.lanmenix.link.location.sport.sportleaderboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.datamodel.RankingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The leaderboard opens on the tab of the data type it is started with (1 steps, 2 distance, else calories). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SportLeaderboardActivityTest {

    /**
     * Only create() is run, so the pager's current item is whatever onCreate selected. For
     * example, tabFor(2) returns 0.
     */
    private static int tabFor(int dataType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportLeaderboardActivity.class)
                .putExtra("param1", dataType);
        SportLeaderboardActivity activity = Robolectric.buildActivity(SportLeaderboardActivity.class, intent)
                .create().get();
        return activity.getBinding().viewPager.getCurrentItem();
    }

    @Test
    public void dataTypeSelectsItsTab() {
        assertEquals(1, tabFor(1));
        assertEquals(0, tabFor(2));
        assertEquals(2, tabFor(3));
    }

    @Test
    public void anEntryWithoutARankIsListed() {
        Context context = RuntimeEnvironment.getApplication();
        // LibApp is initialised before the adapter inflates and binds its row.
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        RankingBean entry = new RankingBean();
        entry.setNickName("Ann");
        // The entry is passed in a mutable ArrayList; the null and 1 arguments are passed as they
        // stand.
        RankingRvAdapter adapter = new RankingRvAdapter(context, new ArrayList<>(Collections.singletonList(entry)), null, 1);
        // The view type is taken from position 0, so the holder created here matches the kind of
        // row the entry is bound to.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        // Binding an entry whose rank was never set must still succeed and fill in the user name.
        adapter.onBindViewHolder(row, 0);
        assertEquals("Ann", ((TextView) row.itemView.findViewById(R.id.userNameTv)).getText().toString());
    }
}
