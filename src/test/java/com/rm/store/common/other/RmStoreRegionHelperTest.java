/*
 * Initialises RmStoreRegionHelper, then switches RegionHelper to Indonesia and then to China,
 * reading the currency symbol and dialing code after each switch and the body text size after the
 * China switch.
 */
package com.rm.store.common.other;

import static org.junit.Assert.assertEquals;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.SPUtils;
import com.rm.base.util.constant.TextSizeConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Switching the store's region changes the prices' currency, the calling code sent with addresses
 * and, for China, the text sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RmStoreRegionHelperTest {

    @Test
    public void regionSwitchMovesCurrencyDialingCodeAndTextSizes() {
        // Initialised once before any switch; every value below is read from this same singleton.
        RmStoreRegionHelper.getInstance().init();

        // Region "ID" is passed in upper case, yet the cached region reads "id", so it is stored
        // in lower case.
        RegionHelper.get().switchLanguageAndRegion("ID", "in");
        assertEquals("Rp", RmStoreRegionHelper.getInstance().getCurrencySymbol());
        assertEquals("62", RmStoreRegionHelper.getInstance().getDialingCode());
        assertEquals("id", SPUtils.getInstance().getString(RegionHelper.CACHE_KEY_REGION));

        RegionHelper.get().switchLanguageAndRegion("cn", "zh");
        assertEquals("¥", RmStoreRegionHelper.getInstance().getCurrencySymbol());
        assertEquals("86", RmStoreRegionHelper.getInstance().getDialingCode());
        // Only the China switch is checked for text size, with BODY expected to be 13.
        assertEquals(13, TextSizeConstants.BODY);
    }
}
