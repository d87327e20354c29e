/*
 * Uses the process-wide board and bus singletons: the board is initialised with a context, an
 * ODMConfig is loaded from a stream, and the board is started with it. After that, the bus hands
 * out presenter cards by class-name id. A card the config names comes back as the same instance on
 * every look-up. Other cards are built anew each time, and an empty id yields null. Both
 * singletons are destroyed after each test, so the next test does not see cards registered by the
 * one before.
 */
package com.lanmenix.link.sport.odmframework;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lanmenix.link.sport.odmframework.presenter.LywPresenterCard;
import com.lanmenix.link.sport.odmframework.presenter.PresenterCard;
import com.lanmenix.link.sport.odmframework.presenter.SportDetailPresenterCard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainBoardImplTest {

    @After
    public void tearDown() {
        MainBoardImpl.getInstance().destroy();
        MainBusImpl.getInstance().destroy();
    }

    /** The board reads the shipped config.json as the start does; the bus serves each card it names once. */
    @Test
    public void shippedConfigRegistersCardsTheBusServes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainBoard board = MainBoardImpl.getInstance();
        board.init(context);
        ODMConfig config = ODMConfig.getInstance();
        // The app's own config.json asset is loaded, so this test checks the entries that actually
        // ship.
        config.initConfig(context.getAssets().open("config.json"));
        board.start(config);

        MainBusImpl bus = MainBusImpl.getInstance();
        String id = SportDetailPresenterCard.class.getName();
        PresenterCard card = bus.getPresenterById(id);
        assertTrue(card instanceof SportDetailPresenterCard);
        // The second look-up returns the first object, showing that a configured card is kept once
        // it has been created.
        assertSame(card, bus.getPresenterById(id));

        // A card the config does not name is made anew on each look-up; an empty id gives none.
        String other = LywPresenterCard.class.getName();
        assertTrue(bus.getPresenterById(other) instanceof LywPresenterCard);
        // Two look-ups of an id the config leaves out return two different objects.
        assertNotSame(bus.getPresenterById(other), bus.getPresenterById(other));
        assertNull(bus.getPresenterById(""));
    }

    /** An entry with an empty class name is passed over; the cards named after it are still set up. */
    @Test
    public void entryWithoutClassDoesNotStopLaterCards() {
        Context context = RuntimeEnvironment.getApplication();
        MainBoard board = MainBoardImpl.getInstance();
        board.init(context);
        String id = SportDetailPresenterCard.class.getName();
        // The first entry has an empty clazz. The second uses SportDetailPresenterCard's class
        // name as both id and clazz, so a board that stopped at the first entry would leave the
        // bus without that card.
        String json = "{\"Presenters\": [{\"id\": \"blank\", \"clazz\": \"\"},"
                + " {\"id\": \"" + id + "\", \"clazz\": \"" + id + "\"}]}";
        ODMConfig config = ODMConfig.getInstance();
        // The config comes from these in-memory UTF-8 bytes instead of the asset, so it holds only
        // these two entries.
        config.initConfig(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        board.start(config);

        MainBusImpl bus = MainBusImpl.getInstance();
        PresenterCard card = bus.getPresenterById(id);
        assertTrue(card instanceof SportDetailPresenterCard);
        assertSame(card, bus.getPresenterById(id));
    }
}
