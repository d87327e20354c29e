/*
 * Checks that ShareItemHelper.buildItems returns one item per known share code, in the order the
 * codes are passed, and drops a code it has no item for. Robolectric supplies the application, so
 * titles and icon ids resolve from the app's resources.
 */
package com.lanmenix.iot.common.share.uikit.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanmenix.iot.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareItemHelperTest {

    @Test
    public void itemsFollowTheAskedOrderAndSkipUnknownCodes() {
        List<ShareItem> items = ShareItemHelper.buildItems(RuntimeEnvironment.getApplication(), 311, 999, 309);
        List<String> titles = new ArrayList<>();
        for (ShareItem item : items) {
            titles.add(item.getShareCode() + " " + item.getTitle());
        }
        assertEquals(List.of("311 Twitter", "309 Save to album"), titles);
        // With 999 dropped, index 1 is code 309, the save item, which carries the local-save
        // mipmap.
        assertEquals(R.mipmap.ic_share_local_save, items.get(1).getIconRes());
        // The list that includes the save item holds six entries in all.
        assertEquals(6, ShareItemHelper.getItemsWithSave(RuntimeEnvironment.getApplication()).size());
    }
}
