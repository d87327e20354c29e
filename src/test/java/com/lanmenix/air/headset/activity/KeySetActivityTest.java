/*
 * Drives KeySetActivity for a headset key and reads back the KeyActionBean it returns on back
 * press. Each test hands in a key whose list JSON holds two beans, with the key itself second,
 * then clicks list row 1 and presses back. The first test expects the new choice with RESULT_OK.
 * The second tells the screen the headset refused and expects the key unchanged.
 */
package com.lanmenix.air.headset.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lanmenix.R;
import com.lanmenix.air.headset.bean.KeyActionBean;
import com.lanmenix.iot.common.LibApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeySetActivityTest {

    @Test
    public void choosingAnActionReturnsTheKeyWithItsClickCodeAndName() {
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.head_action_key_all_name);
        KeyActionBean key = new KeyActionBean(names[0], "0200530008000000", "02");
        key.setTop(true);
        key.setClickPosition(1);
        key.setListString(new Gson().toJson(Arrays.asList(new KeyActionBean("", "0100530008000000"), key)));
        org.robolectric.android.controller.ActivityController<KeySetActivity> controller = Robolectric.buildActivity(KeySetActivity.class,
                new Intent().putExtra(KeySetActivity.KEY_ACTION_BEAN, key));
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        KeySetActivity screen = controller.setup().get();

        ListView list = screen.findViewById(R.id.headset_key_listView);
        // Position 1 and id 1 with no view: the screen reacts through its item-click listener, as
        // it would to a tap on the second row.
        list.performItemClick(null, 1, 1);
        screen.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        KeyActionBean result = (KeyActionBean) shadowOf(screen).getResultIntent().getSerializableExtra(KeySetActivity.KEY_ACTION_BEAN);
        // Compared with the key sent in, only the third byte of the action changed, from 53 to 5A.
        // The name moved from names[0] to names[1], the entry at the same index as the clicked
        // row.
        assertEquals("02005A0008000000", result.getAction());
        assertEquals(names[1], result.getShowName());
    }

    @Test
    public void aChoiceTheHeadsetRefusesReturnsTheKeyAsItCame() {
        LibApp.init(RuntimeEnvironment.getApplication());
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.head_action_key_all_name);
        KeyActionBean key = new KeyActionBean(names[0], "0200530008000000", "02");
        key.setTop(true);
        key.setClickPosition(1);
        key.setListString(new Gson().toJson(Arrays.asList(new KeyActionBean("", "0100530008000000"), key)));
        org.robolectric.android.controller.ActivityController<KeySetActivity> controller = Robolectric.buildActivity(KeySetActivity.class,
                new Intent().putExtra(KeySetActivity.KEY_ACTION_BEAN, key));
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        KeySetActivity screen = controller.setup().get();

        ListView list = screen.findViewById(R.id.headset_key_listView);
        list.performItemClick(null, 1, 1);
        // These calls deliver the headset's answers as the screen receives them: agent not right,
        // and a failed set status for byte 0. The back press then returns the original action and
        // name.
        screen.notifyAgentIsRight(false);
        screen.notifySetKeyActionStatus((byte) 0, false);
        screen.onBackPressed();

        // Only the returned bean is checked here, not the result code.
        KeyActionBean result = (KeyActionBean) shadowOf(screen).getResultIntent().getSerializableExtra(KeySetActivity.KEY_ACTION_BEAN);
        assertEquals("0200530008000000", result.getAction());
        assertEquals(names[0], result.getShowName());
    }
}
