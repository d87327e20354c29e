/*
 * Runs RedDotViewModel's tree load through RedDotRepository and RemoteRedDotDataSource against a
 * MockWebServer. An inline IAccountProvider supplies only a secondary token, "token-1"; its
 * account() returns null and its init methods do nothing. The success test checks the request
 * path, that the body carries the token as userToken plus a 32-hex-digit sign, and that the node
 * data is parsed. The refusal test checks that a server refusal and an HTTP 500 both end as ERROR
 * resources, carrying the JSON code or the HTTP status.
 */
package com.platform.usercenter.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.platform.usercenter.ac.storage.table.AccountAndSecondaryToken;
import com.platform.usercenter.api.RedDotApi;
import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.data.request.RedDotTreeBean;
import com.platform.usercenter.network.NetworkModule;
import com.platform.usercenter.repository.RedDotRepository;
import com.platform.usercenter.repository.remote.RemoteRedDotDataSource;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.concurrent.TimeUnit;

/** The red-dot job: the signed tree request with the account's token, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedDotViewModelTest {

    private MockWebServer server;
    private RedDotViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The base URL is the server root, so the recorded path is exactly the one RedDotApi
        // declares.
        RedDotApi api = new NetworkModule.Builder(server.url("/").toString()).build()
                .provideNormalRetrofit().create(RedDotApi.class);
        IAccountProvider account = new IAccountProvider() {
            @Override
            public LiveData<String> getSecondaryToken() {
                // Each call returns a new LiveData created with the value already set, so an
                // observer gets the token at once.
                return new MutableLiveData<>("token-1");
            }

            @Override
            public AccountAndSecondaryToken account() {
                return null;
            }

            @Override
            public void initAfterCTA() {
            }

            @Override
            public void init(Context context) {
            }
        };
        viewModel = new RedDotViewModel(new RedDotRepository(account, new RemoteRedDotDataSource(api)), new ProtocolHelper());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each getRedDotTree call is expected to start its own request, since the refusal test loads
     * twice, each with its own queued response. The loop polls while the status is loading, for up
     * to 5 s. getValue must already be non-null on the first check, or reading status throws
     * NullPointerException. On timeout the returned resource may still be loading.
     */
    private Resource<RedDotTreeBean.Response> load() throws InterruptedException {
        LiveData<Resource<RedDotTreeBean.Response>> tree = viewModel.getRedDotTree();
        tree.observeForever(resource -> { });
        long end = System.currentTimeMillis() + 5000;
        while (Resource.isLoading(tree.getValue().status) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return tree.getValue();
    }

    @Test
    public void treeIsFetchedWithTheAccountTokenAndSigned() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"success\":true,\"code\":200,\"data\":{\"redPointNodeData\":{\"nodeId\":\"root\",\"weight\":3}}}"));

        Resource<RedDotTreeBean.Response> result = load();

        assertEquals(Resource.Status.SUCCESS, result.status);
        assertEquals("root", result.data.getRedPointNodeData().getNodeId());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/red-point/v824/pull", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("\"userToken\":\"token-1\""));
        // String.matches must match the whole body, hence the .* on both sides. The sign must be
        // exactly 32 lowercase hex digits.
        assertTrue(body, body.matches(".*\"sign\":\"[0-9a-f]{32}\".*"));
    }

    @Test
    public void refusalsComeOutAsErrorsWithTheirCodes() throws Exception {
        // A JSON refusal with success false: the resource should carry its code and message and no
        // data.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"code\":1116001,\"message\":\"expired\"}"));
        Resource<RedDotTreeBean.Response> refused = load();
        assertEquals(Resource.Status.ERROR, refused.status);
        assertEquals(1116001, refused.code);
        assertEquals("expired", refused.message);
        assertNull(refused.data);

        // A 500 with a non-JSON body: the resource's code comes from the HTTP status.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        Resource<RedDotTreeBean.Response> failed = load();
        assertEquals(Resource.Status.ERROR, failed.status);
        assertEquals(500, failed.code);
    }
}
