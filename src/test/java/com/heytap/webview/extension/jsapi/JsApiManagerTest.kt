/*
 * Sends JsApiManager three calls and records each answer as text in answers. One call goes to a
 * JsApi-annotated method on the host, one to an executor registered by name, and one to a name
 * nothing handles. The callback prefixes success, fail and raw answers, so the list shows which
 * path each call took and in what order. A second manager over a host without an activity is
 * expected to answer nothing.
 */
package com.heytap.webview.extension.jsapi

import android.app.Application
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A page's JS API calls reaching the host's annotated methods and registered executors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsApiManagerTest {

    /**
     * Shared by every call through callback; cleared before the second part of the test.
     */
    private val answers = mutableListOf<String>()

    private val callback = object : IJsApiCallback {
        override fun success(msg: JSONObject) {
            answers.add("ok:$msg")
        }

        override fun fail(code: Any, message: String) {
            answers.add("fail:$code:$message")
        }

        override fun invoke(msg: Any) {
            answers.add("raw:$msg")
        }
    }

    /**
     * The activity may be null; the second part of the test builds a Host that way.
     */
    class Host(private val activity: FragmentActivity?) : IJsApiFragmentInterface {
        var title = ""

        override fun getActivity(): FragmentActivity? = activity

        @JsApi(method = "title")
        fun title(apiObject: JsApiObject, callback: IJsApiCallback) {
            title = apiObject.getString("title")
            // main falls back to false when absent; the first call passes true, so the answer is
            // {"main":true}.
            callback.success(JSONObject().put("main", apiObject.getBoolean("main", false)))
        }
    }

    @JsApi(method = "echo", product = "test")
    class EchoExecutor : IJsApiExecutor {
        override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
            callback.success(JSONObject().put("echo", apiArguments.getInt("n")))
        }
    }

    @Test
    fun callsReachAnnotatedMethodsAndRegisteredExecutors() {
        val host = Host(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        val manager = JsApiManager(host)
        // Registered before the calls run, under the name the second execute call uses.
        JsApiRegister.registerJsApiExecutor("test.echo", EchoExecutor::class.java)

        manager.execute("title", "{\"title\":\"Help\",\"main\":true}", callback)
        manager.execute("test.echo", "{\"n\":7}", callback)
        // Null arguments and an unknown name are expected to get fail with code 1 and the message
        // unsupported operation!.
        manager.execute("nothing.here", null, callback)

        assertEquals("Help", host.title)
        assertEquals(listOf("ok:{\"main\":true}", "ok:{\"echo\":7}", "fail:1:unsupported operation!"), answers)

        answers.clear()
        // Same title call, but the host's activity is null; the callback then gets neither success
        // nor fail.
        JsApiManager(Host(null)).execute("title", "{}", callback)
        assertEquals("a host without an activity answers nothing", emptyList<String>(), answers)
    }
}
