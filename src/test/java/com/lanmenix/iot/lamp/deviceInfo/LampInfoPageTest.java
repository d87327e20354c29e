/*
 * Robolectric tests that start at the vendor home list, open a lamp's info page and from there
 * drive the timer, sharing and lamp-group screens. They check the outcome against the vendor SDK's
 * own data and against a local MockWebServer. Each test binds one or two lamps into the shared
 * `home` fixture, taps the first row and builds each next activity from the intent that the
 * previous click started. The dispatcher records every request path into `requests`, so tests can
 * assert which app endpoints were or were not called. startServer must finish before any activity
 * is built, because it points the app's network settings at the server and only then starts the
 * fixture.
 */
package com.lanmenix.iot.lamp.deviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.R;
import com.lanmenix.aiot.activity.share.AddShareDeviceActivity;
import com.lanmenix.aiot.activity.share.DeviceShareActivity;
import com.lanmenix.aiot.activity.timer.AddTimeTaskActivity;
import com.lanmenix.aiot.activity.timer.TimerTaskActivity;
import com.lanmenix.aiot.vendor.tuya.common.TuyaHomeListSupport;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.lamp.deviceInfo.lampGroups.LampGroupsActivity;
import com.lanmenix.iot.lamp.main.LampMainActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A lamp of the vendor's home, opened from the home list, then its info page (the lamp home's
 * title button): the page shows the lamp's MAC, its timer row leads to a timer that the vendor
 * keeps, and its share row to a share by e-mail that reaches the vendor's share call.
 */
@RunWith(RobolectricTestRunner.class)
public class LampInfoPageTest {
    /**
     * Vendor home fixture that every test and helper binds lamps into; it is started at the end of
     * startServer and ended first in end.
     */
    private final TuyaHomeListSupport home = new TuyaHomeListSupport();
    private final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because the dispatcher adds paths on MockWebServer's threads while the test
     * thread reads the list with contains.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        // the app's servers (share list, account lookup, share message) are this machine's setting
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path is recorded before it is matched, so requests that end in a 404 still
                // show up in the list.
                requests.add(request.getPath());
                // String.valueOf turns a null path into the text "null", which falls to the 404
                // default instead of making the switch throw.
                switch (String.valueOf(request.getPath())) {
                    case "/ota/api/device/share/list/v2?pageId=1&pageSize=9999":
                        // An empty item list, so the share page shows its empty state with the
                        // add-user button that the share tests wait for.
                        return new MockResponse().setBody("{\"status\":200,\"data\":{\"items\":[]}}");
                    case "/user/api/accountMapping/checkTuYa/v2":
                        // The lookup answer; its realmeUserId "tuya-friend" is the name the share
                        // test later expects in the vendor's share list.
                        return new MockResponse().setBody("{\"status\":200,\"data\":{\"userId\":77,\"userName\":\"Friend\","
                                + "\"account\":\"friend@example.com\",\"realmeUserId\":\"tuya-friend\",\"senderName\":\"Me\"}}");
                    case "/ota/api/message/device/share":
                        return new MockResponse().setBody("{\"status\":200,\"data\":\"sent\"}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        // The server must be running before server.url is read on the next line.
        server.start();
        // The property is set first, so the configure and refresh calls that follow run with the
        // server's URL in place.
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("us", 3);
        NetworkHelper.refreshConfig();
        // The fixture starts last, after the network configuration it may rely on is in place.
        home.start();
    }

    @After
    public void end() throws Exception {
        // The fixture is ended first; the property is then cleared and region "sg" restored and
        // refreshed, so later tests run without this server; shutdown comes last.
        home.end();
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        server.shutdown();
    }

    /** The lamp's info page, from the home list's row and the lamp home's title button. */
    private LampDeviceInfoActivity openInfoPage(String devId, String mac) throws Exception {
        Map<String, Object> dps = new HashMap<>();
        // Data point 20 set to true starts the lamp as switched on; the timer test later expects a
        // timer value on this same point.
        dps.put("20", true);
        dps.put("21", "white");
        home.bind(devId, mac, DeviceType.LAMP, "Desk lamp", dps);
        // The helper binds one lamp only, so the first row is that lamp; tapFirstRow returns the
        // intent the row started.
        Intent opened = home.tapFirstRow();
        assertEquals(LampMainActivity.class.getName(), opened.getComponent().getClassName());
        LampMainActivity lamp = Robolectric.buildActivity(LampMainActivity.class, opened).setup().get();
        // the title bar's right button, as a finger taps it: shown and enabled
        View info = lamp.findViewById(R.id.right_text_view);
        // performClick would also fire on a hidden or disabled view, so the check makes the click
        // match what a real finger could do.
        assertTrue(info.isShown() && info.isEnabled());
        info.performClick();
        // getNextStartedActivity consumes the intent, so each started page can be taken only once.
        Intent page = shadowOf(lamp).getNextStartedActivity();
        assertEquals(LampDeviceInfoActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(LampDeviceInfoActivity.class, page).setup().get();
    }

    /** The rows open their pages through the router, from the application: wait for that start. */
    private static Intent startedFromApplication() throws InterruptedException {
        // One-element array so the lambda passed to waitFor can store the intent it found.
        Intent[] next = new Intent[1];
        // The router starts the page from the application, not the clicking activity, and not at
        // once; this polls the application's shadow for up to 10 000 ms.
        DataProcessTestSupport.waitFor(
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10_000);
        // waitFor's result is ignored here; on a timeout this assertion fails the test instead.
        assertNotNull(next[0]);
        return next[0];
    }

    /** The view with this id that has a click listener (a page may hold a second, idle one). */
    private static View clickable(View view, int id) {
        // Depth-first search: the view itself is checked before its children, and the first match
        // that has a click listener wins.
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches, which keeps the waitFor callers polling until the list has
        // drawn its add button.
        return null;
    }

    @Test
    public void timerAddedFromTheInfoPageIsKept() throws Exception {
        // The MAC is bound upper-case; the next assertion expects the page to show it lower-case.
        LampDeviceInfoActivity page = openInfoPage("lamp-timer", "5C:0E:00:02:06:21");
        // the lamp's MAC, as the vendor gives it, in pairs
        assertEquals("5c:0e:00:02:06:21", ((TextView) page.findViewById(R.id.mac_text_view)).getText().toString());

        // The timer row starts its page through the router, so the intent is taken from the
        // application below.
        page.findViewById(R.id.timer_switch_layout).performClick();
        TimerTaskActivity timers = Robolectric.buildActivity(TimerTaskActivity.class, startedFromApplication()).setup().get();
        timers.findViewById(R.id.btn_add_timing_data).performClick();
        AddTimeTaskActivity adding = Robolectric.buildActivity(AddTimeTaskActivity.class,
                shadowOf(timers).getNextStartedActivity()).setup().get();
        // an on-time from the time picker (it opens at 00:00), then save
        adding.findViewById(R.id.il_start_time).performClick();
        // Idling lets the sheet's fragment transaction commit; without it findFragmentByTag would
        // return null.
        ShadowLooper.idleMainLooper();
        Fragment sheet = adding.getSupportFragmentManager().findFragmentByTag("fragment_time_picker");
        // Clicking continue in every child fragment of the sheet accepts the picker's preset 00:00
        // as the on-time.
        for (Fragment picker : sheet.getChildFragmentManager().getFragments()) {
            picker.getView().findViewById(R.id.btn_continue).performClick();
        }
        // The right title button saves; isFinishing confirms that the save went through and the
        // page closed.
        adding.findViewById(R.id.layout_right).performClick();
        assertTrue(adding.isFinishing());

        TimerTask[] kept = new TimerTask[1];
        // The result is read right after the call, so the test depends on the fixture's SDK
        // calling back before it returns; on onError kept[0] stays null and the next line fails
        // the test.
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask("timerTaskName", "lamp-timer",
                new com.tuya.smart.sdk.api.IGetTimerWithTaskCallback() {
                    @Override
                    public void onSuccess(TimerTask task) {
                        kept[0] = task;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
        assertEquals(1, kept[0].getTimerList().size());
        Timer timer = kept[0].getTimerList().get(0);
        // it turns the lamp on (data point 20), every day unchecked
        assertEquals("{\"20\":true}", timer.getValue());
        // Seven flags, one per weekday, all zero.
        assertEquals("0000000", timer.getLoops());
    }

    @Test
    public void shareByEmailReachesTheShareCall() throws Exception {
        LampDeviceInfoActivity page = openInfoPage("lamp-share", "5C:0E:00:02:06:22");
        // The share row also starts its page through the router, hence startedFromApplication.
        page.findViewById(R.id.device_share_constraint_layout).performClick();
        DeviceShareActivity shares = Robolectric.buildActivity(DeviceShareActivity.class, startedFromApplication()).setup().get();
        // no one shares the lamp yet: the empty list offers to add a user
        View[] add = new View[1];
        // The add button appears only after the share list comes back from the server's empty-list
        // answer, so the test polls the whole window for it.
        assertTrue(DataProcessTestSupport.waitFor(
                () -> (add[0] = clickable(shares.getWindow().getDecorView(), R.id.btn_add_share_user)) != null, 10_000));
        add[0].performClick();
        AddShareDeviceActivity form = Robolectric.buildActivity(AddShareDeviceActivity.class,
                shadowOf(shares).getNextStartedActivity()).setup().get();
        EditText account = form.findViewById(R.id.et_input_phone_email);
        View next = form.findViewById(R.id.tv_share_next_step);

        // an empty e-mail is refused: nothing is looked up
        next.performClick();
        // Idling runs anything the tap posted before the test checks that no lookup request was
        // made.
        ShadowLooper.idleMainLooper();
        assertFalse(requests.contains("/user/api/accountMapping/checkTuYa/v2"));

        account.setText("friend@example.com");
        // the button drops a second tap within half a second
        Thread.sleep(600);
        next.performClick();
        TextView user = form.findViewById(R.id.tv_user_name);
        // The first tap with an address does the account lookup; "Friend" is the userName from the
        // server's lookup answer.
        assertTrue(DataProcessTestSupport.waitFor(() -> "Friend".contentEquals(user.getText()), 10_000));
        Thread.sleep(600);
        next.performClick();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // with getNextStartedActivity.
        assertTrue(DataProcessTestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null, 10_000));
        assertEquals(DeviceShareActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // the vendor's share call got the account the lookup found, for this lamp
        List<SharedUserInfoBean> sharedWith = new ArrayList<>();
        // The result is read right after the call, as with the timer query above.
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList("lamp-share",
                new com.tuya.smart.home.sdk.callback.ITuyaResultCallback<List<SharedUserInfoBean>>() {
                    @Override
                    public void onSuccess(List<SharedUserInfoBean> result) {
                        sharedWith.addAll(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
        assertEquals(1, sharedWith.size());
        // The expected name is the lookup's realmeUserId, not the typed address, which shows that
        // the share used what the lookup returned.
        assertEquals("tuya-friend", sharedWith.get(0).getUserName());
        // Sharing also posts the share message to the app's own server.
        assertTrue(requests.contains("/ota/api/message/device/share"));
    }

    @Test
    public void phoneNumberWithoutAnAreaCodeShowsNoNull() throws Exception {
        LampDeviceInfoActivity page = openInfoPage("lamp-phone", "5C:0E:00:02:06:23");
        page.findViewById(R.id.device_share_constraint_layout).performClick();
        DeviceShareActivity shares = Robolectric.buildActivity(DeviceShareActivity.class, startedFromApplication()).setup().get();
        View[] add = new View[1];
        assertTrue(DataProcessTestSupport.waitFor(
                () -> (add[0] = clickable(shares.getWindow().getDecorView(), R.id.btn_add_share_user)) != null, 10_000));
        add[0].performClick();
        AddShareDeviceActivity form = Robolectric.buildActivity(AddShareDeviceActivity.class,
                shadowOf(shares).getNextStartedActivity()).setup().get();

        // this machine's server has no area code for the region: a typed number shows none
        ((EditText) form.findViewById(R.id.et_input_phone_email)).setText("13800000000");
        // The field must be empty rather than show the text "null".
        assertEquals("", ((TextView) form.findViewById(R.id.tv_area_code)).getText().toString());
    }

    @Test
    public void groupNameLeftEmptyAfterACancelledDialogIsRefused() throws Exception {
        // two lamps of one product (category "dj"), as a group needs; the group page finds their
        // records by the MAC in the vendor's (lower-case) form
        for (String[] lamp : new String[][] {{"lamp-group-a", "5c:0e:00:02:06:24"}, {"lamp-group-b", "5c:0e:00:02:06:25"}}) {
            Map<String, Object> dps = new HashMap<>();
            dps.put("20", true);
            dps.put("21", "white");
            // bind returns the lamp's DeviceBean; both lamps get the same product id and category
            // "dj" on that bean.
            DeviceBean bean = home.bind(lamp[0], lamp[1], DeviceType.LAMP, "Lamp " + lamp[0], dps);
            bean.setProductId("lamp-product");
            bean.getProductBean().setCategory("dj");
        }
        // With two lamps bound, whichever is listed first is opened; either one leads to the same
        // group page.
        Intent opened = home.tapFirstRow();
        LampMainActivity lamp = Robolectric.buildActivity(LampMainActivity.class, opened).setup().get();
        lamp.findViewById(R.id.right_text_view).performClick();
        LampDeviceInfoActivity page = Robolectric.buildActivity(LampDeviceInfoActivity.class,
                shadowOf(lamp).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.lamp_group_constraint_layout).performClick();
        // Unlike the timer and share rows, the group row starts its page from the info activity
        // itself, so its shadow holds the intent.
        Intent groupsIntent = shadowOf(page).getNextStartedActivity();
        assertNotNull(groupsIntent);
        LampGroupsActivity groups = Robolectric.buildActivity(LampGroupsActivity.class, groupsIntent).setup().get();
        RecyclerView list = groups.findViewById(R.id.lamps_recycler_view);
        // The main looper is idled inside the poll so that posted list updates run between checks,
        // until both lamps are listed.
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter().getItemCount() == 2;
        }, 10_000));
        // Measuring and laying out at 1080×1920 makes the RecyclerView create its rows; without it
        // getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Selects both lamps, the pair the create button needs for a group.
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).findViewById(R.id.lamp_group_layout).performClick();
        }
        View create = groups.findViewById(R.id.right_text_view);
        assertTrue(create.isShown() && create.isEnabled());

        // a name typed, then the dialog cancelled
        create.performClick();
        // getLatestDialog returns the most recently shown dialog, here the name dialog that the
        // create tap opened.
        Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.lamp_group_name_edittext)).setText("Kitchen");
        first.findViewById(R.id.cancel_text_view).performClick();
        // opened again (the button drops a second tap within half a second) and confirmed with
        // the field left empty
        Thread.sleep(600);
        create.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // The reopened dialog must not carry over "Kitchen" from the cancelled one.
        assertEquals("", ((EditText) second.findViewById(R.id.lamp_group_name_edittext)).getText().toString());
        long homeId = TuyaHomeSdk.getDataInstance().getDeviceBean("lamp-group-a").getHomeId();
        // The home's group count before confirming, to compare with the count after the empty-name
        // confirm.
        int groupsBefore = TuyaHomeSdk.getDataInstance().getHomeGroupList(homeId).size();
        second.findViewById(R.id.make_sure_text_view).performClick();
        // Idling runs any group creation the confirm posted, so a wrongly made group would show in
        // the count below.
        ShadowLooper.idleMainLooper();

        // the empty name is refused: no group is made under the cancelled dialog's name
        assertEquals(groupsBefore, TuyaHomeSdk.getDataInstance().getHomeGroupList(homeId).size());
        // The groups page stays open after the refused confirm.
        assertFalse(groups.isFinishing());
    }
}
