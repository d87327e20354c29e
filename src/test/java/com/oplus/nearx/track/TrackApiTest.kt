/*
 * Runs event tracking end to end against a JDK HttpServer on a free local port, which has a
 * "/fail" context answering 500 and a "/track" context answering 200. The test switches the upload
 * domain between them through RemoteGlobalConfigManager. storedRows counts rows in the app id's
 * SQLite table and awaitRows polls that count, while each endpoint queues the bodies it receives.
 * Events must stay stored while uploads fail. Once one succeeds, all three must go out in order
 * with the custom client id, and the table must end empty.
 */
package com.oplus.nearx.track

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackApiTest {

    /**
     * Port 0 lets the system pick a free port, which is read back through server.address.port when
     * the domains are built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Bodies of successful uploads, added on the server's handler thread and polled by the test
     * thread.
     */
    private val bodies = LinkedBlockingQueue<String>()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        server.stop(0)
        // Undoes the domain set during the test, so it does not point at a stopped server.
        RemoteGlobalConfigManager.setGlobalDomain("", "")
    }

    /**
     * Opens the database read-only on each call; any failure, such as a missing file or table,
     * gives -1, so awaitRows keeps waiting instead of throwing.
     */
    private fun storedRows(): Int = runCatching {
        SQLiteDatabase.openDatabase(context.getDatabasePath("track_event_$APP_ID.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT COUNT(*) FROM track_event_all_net", null).use { it.moveToFirst(); it.getInt(0) }
        }
    }.getOrDefault(-1)

    /**
     * Polls every 20 ms for up to 10 s, then asserts once, so a timeout fails with the usual
     * expected/actual message.
     */
    private fun awaitRows(expected: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (storedRows() != expected && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(expected, storedRows())
    }

    @Test
    fun recordedEventsAreKeptUntilAnUploadSucceedsThenSentInOneBatch() {
        val failures = LinkedBlockingQueue<String>()
        server.createContext("/fail") { exchange ->
            failures.add(exchange.requestBody.readBytes().decodeToString())
            // Status 500 with length -1 sends no body; the rows are expected to survive this
            // failed upload.
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
        }
        server.createContext("/track") { exchange ->
            bodies.add(exchange.requestBody.readBytes().decodeToString())
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        TrackApi.init(context, TrackApi.StaticConfig.Builder("CN").setDebug(false).setTestDevice(false).setCollectCrash(false).build())
        GlobalConfigHelper.context = context // an earlier test's init keeps its own application
        val api = TrackApi.getInstance(APP_ID)
        api.setConfig(TrackApi.Config.Builder("key", "secret").build())
        api.setCustomClientId("client-1")

        // No domain is set yet, so the first event is only expected to be stored.
        api.track("store", "first", mapOf("page" to "home"))
        awaitRows(1)

        RemoteGlobalConfigManager.setGlobalDomain("http://127.0.0.1:${server.address.port}/fail", "")
        api.track("store", "second", emptyMap())
        // Each upload body is a JSON array of events.
        var failed = JSONArray(failures.poll(10, TimeUnit.SECONDS))
        // the first event's own upload may start only once the domain is set, and carry it alone
        if (failed.length() == 1) failed = JSONArray(failures.poll(10, TimeUnit.SECONDS))
        // After the retry, the failing upload has to carry both stored events together.
        assertEquals(2, failed.length())
        // Both events are still stored after the 500.
        awaitRows(2)

        RemoteGlobalConfigManager.setGlobalDomain("http://127.0.0.1:${server.address.port}/track", "")
        api.track("store", "third", emptyMap())

        val uploaded = ArrayList<String>()
        // Batches are read until three events are seen; a 10 s poll that returns null ends the
        // loop, and the list assertion then fails.
        while (uploaded.size < 3) {
            val batch = JSONArray(bodies.poll(10, TimeUnit.SECONDS) ?: break)
            for (i in 0 until batch.length()) {
                val event = batch.getJSONObject(i)
                assertEquals("client-1", event.getJSONObject("head").getString("\$client_id"))
                uploaded.add(event.getJSONObject("body").getString("\$event_id"))
            }
        }
        assertEquals(listOf("first", "second", "third"), uploaded)
        awaitRows(0)
        // Nothing is left queued beyond the batches read, so no event was sent twice.
        assertTrue(bodies.isEmpty())
    }

    private companion object {
        const val APP_ID = 20001L
    }
}
