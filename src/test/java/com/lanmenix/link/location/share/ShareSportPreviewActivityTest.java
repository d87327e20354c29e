/*
 * Hands the preview a 400x800 poster bitmap through the static setter and a small running record
 * through the intent, then starts the activity. Its binding is read by reflection to count the
 * pager's pages and the tab layout's tabs.
 */
package com.lanmenix.link.location.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.link.location.databinding.ActivityShareSportPreviewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** A workout's share preview offers its two poster styles, standard and custom. */
@RunWith(RobolectricTestRunner.class)
public class ShareSportPreviewActivityTest {

    @Test
    public void previewOffersStandardAndCustomStyles() throws Exception {
        // The poster is set statically before setup, so it is already in place when the activity's
        // lifecycle runs.
        ShareSportPreviewActivity.setPosterBitmap(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        SportHistoryDetailDomain record = new SportHistoryDetailDomain();
        record.setType(1);
        record.setDistance(2500);
        record.setDatetime("2026-12-15 08:30:00");
        // The detail screen hands the record over as a Serializable extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareSportPreviewActivity.class)
                .putExtra("KEY_SPORT_HISTORY_DETAIL_DOMAIN", record);
        ShareSportPreviewActivity activity = Robolectric.buildActivity(ShareSportPreviewActivity.class, intent).setup().get();
        // The binding can't be reached from this test directly, so it is read through reflection
        // with access forced on.
        Field field = ShareSportPreviewActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        ActivityShareSportPreviewBinding binding = (ActivityShareSportPreviewBinding) field.get(activity);
        // There must be two pages and two tabs, one of each for the standard and custom styles, so
        // pager and tabs stay in step.
        assertEquals(2, binding.previewPager.getAdapter().getCount());
        assertEquals(2, binding.tabLayout.getTabCount());
    }
}
