/*
 * Drives store screens under Robolectric against a local MockWebServer. setUp gives the server a
 * dispatcher that records each request and answers with a registered reply, points the store's
 * base URL at it, joins the data process, starts WorkManager and binds the remote event service.
 * Each test registers replies, opens a screen from the shop tab, the store provider or the store's
 * router, then runs the main looper until the expected request or view state shows up. tearDown
 * closes the main screens, signs the store out, clears its account and base URL and shuts the
 * server down.
 */
package com.lanmenix.link.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.lanmenix.R;
import com.lanmenix.iot.account.AccountInfo;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.ShopInterface;
import com.lanmenix.iot.common.dynamic.StoreManager;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.settings.userinfo.InitRegionActivity;
import com.lanmenix.link.home.MainScreens;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.view.PlaceOrderActivity;
import com.rm.store.cart.view.CartActivity;
import com.rm.store.live.model.entity.LiveDetailEntity;
import com.rm.store.live.view.FloatingWindowService;
import com.rm.store.captcha.CaptchaDialog;
import com.rm.store.discover.view.TopicActivity;
import com.rm.store.common.widget.webview.RmStoreWebView;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.other.RmStoreManager;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Each store job from the app's own way in: the shop tab (route /store/REALME_SHOP_SCREEN), the
 * store provider (/store/SHOW_PRODUCT_DETAIL) and the store's router, with the screen's presenter
 * talking to a server on this machine through the store's base URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreEntryTest {
    private final MainScreens mainScreens = new MainScreens();
    /**
     * Holds the value DataProcessTestSupport.connect returns, which tearDown hands back to
     * restore.
     */
    private boolean logging;
    private final MockWebServer server = new MockWebServer();
    /**
     * Written on the server's dispatch thread and read on the test thread. Each entry is the path,
     * a space, then the request body; GET requests have an empty body, so their entries end in a
     * space.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Each entry is the path, a space, then the Cookie header. String concatenation turns a
     * missing header into the text null.
     */
    private final List<String> cookies = new CopyOnWriteArrayList<>();
    /**
     * Keys are path fragments matched with contains, so a single key covers requests that carry a
     * query string. The map has no fixed order, so a path that contains two keys could get either
     * reply.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A posted body follows its path, after a space.
                paths.add(request.getPath() + " " + request.getBody().readUtf8());
                cookies.add(request.getPath() + " " + request.getHeader("Cookie"));
                for (Map.Entry<String, String> reply : replies.entrySet()) {
                    // getPath includes the query string. For example, the key v2/order/detail
                    // matches /v2/order/detail?orderNo=order-6&type=1.
                    if (request.getPath().contains(reply.getKey())) {
                        return new MockResponse().setBody(reply.getValue());
                    }
                }
                // An unmatched path gets a code 500 body, which sends screens down their failure
                // branch instead of leaving them waiting. The error-state and sign-in tests rely
                // on this.
                return new MockResponse().setBody("{\"code\":500,\"msg\":\"not here\"}");
            }
        });
        server.start();
        // Set before any screen opens, so every store request in the test goes to this server.
        RmStoreEnvHelper.getInstance().setBaseUrl(server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        // The start reaches the device store: join this application to the data process first.
        logging = DataProcessTestSupport.connect(app);
        // As on a phone, WorkManager is started through the startup provider, and only when
        // getInstance throws, so it is set up once per process however many tests run.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        // The service is created directly and its binder registered for this intent, so
        // bindService with the event bus intent connects in-process to that binder.
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    @After
    public void tearDown() throws Exception {
        // Screens are closed first; only then are the store user, account and base URL cleared and
        // the server stopped, so open screens do not react to the cleared state against a live
        // server.
        mainScreens.closeAll();
        DataProcessTestSupport.restore(logging);
        RmStoreUser.getInstance().logout();
        RmStoreManager.getInstance().setAccount("");
        RmStoreEnvHelper.getInstance().setBaseUrl("");
        server.shutdown();
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about ten seconds plus looper time), running the main
     * looper between passes so presenter callbacks can issue their next request. It returns the
     * first recorded path-and-body entry containing pathPart, or fails and lists everything that
     * was asked. Callers can therefore match on body text too.
     */
    private String waitForRequest(String pathPart) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            for (String path : paths) {
                if (path.contains(pathPart)) {
                    return path;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError(pathPart + " not asked; asked: " + paths);
    }

    /** The screen the caller started, created as the system would. */
    private Activity openStarted(Activity caller) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call for
        // the same caller sees the start after it.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull("no screen started", started);
        try {
            // The screen class is loaded from the intent's component and built with that same
            // intent, so it sees the extras the caller put in.
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private MainActivity openShopTab() {
        MainActivity main = mainScreens.open();
        // The click and the looper run attach the shop fragment, which the shop-tab tests then
        // look up by tag.
        main.findViewById(R.id.tab_shop_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The Shop tab of an app whose start picked India: the store takes the app's region. */
    private MainActivity openShopTabInIndia() {
        // Written before the main screen opens, so the region is already in place when the shop
        // tab starts.
        SPUtils.put("local_region", "in");
        return openShopTab();
    }

    /** Waits until the check holds, running the main looper. */
    private void waitUntil(java.util.function.BooleanSupplier check) throws InterruptedException {
        // The same ten-second polling as waitForRequest; the final assertion makes a timeout fail
        // here instead of at some later step.
        for (int i = 0; i < 1000 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.getAsBoolean());
    }

    private ShopInterface store() {
        // The provider route returns an object implementing ShopInterface. The sign-in test below
        // also casts it to StoreProductDetailFragment.
        return (ShopInterface) ARouter.getInstance().build("/store/SHOW_PRODUCT_DETAIL").navigation();
    }

    private Activity caller() {
        // A bare, resumed activity to start store screens from; its shadow records the screens and
        // services they start.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void job1ShopTabShowsTheHomeFeed() throws Exception {
        // The data field is itself a JSON string, so its inner quotes are escaped twice: once for
        // the outer JSON and once for Java.
        replies.put("v2/home/page/list", "{\"code\":200,\"data\":\"[{\\\"tabCode\\\":\\\"banner\\\",\\\"content\\\":\\\"b\\\"}]\"}");
        MainActivity main = openShopTab();
        waitForRequest("v2/home/page/list");
        // The store home is a child fragment tagged store_home inside the shop fragment tagged
        // fragment_shop.
        View home = main.getSupportFragmentManager().findFragmentByTag("fragment_shop")
                .getChildFragmentManager().findFragmentByTag("store_home").getView();
        View list = home.findViewById(com.rm.store.R.id.xrv_content);
        // view_base goes to GONE once the feed has loaded; the loop waits up to ten seconds for
        // that.
        for (int i = 0; i < 1000 && home.findViewById(com.rm.store.R.id.view_base).getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, home.findViewById(com.rm.store.R.id.view_base).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void job1ShopTabShowsAFeedWithAProductRowOfAnotherLayout() throws Exception {
        // One product row with a grid display type and an empty content list. The test then checks
        // that this layout still gives the list at least one bound child.
        replies.put("v2/home/page/list", "{\"code\":200,\"data\":\"[{\\\"tabCode\\\":\\\"product_model1\\\","
                + "\\\"common\\\":{\\\"displayType\\\":\\\"grid\\\"},\\\"content\\\":\\\"[]\\\"}]\"}");
        MainActivity main = openShopTab();
        waitForRequest("v2/home/page/list");
        View home = main.getSupportFragmentManager().findFragmentByTag("fragment_shop")
                .getChildFragmentManager().findFragmentByTag("store_home").getView();
        RecyclerView list = ((XRecyclerView) home.findViewById(com.rm.store.R.id.xrv_content)).getRecyclerView();
        waitUntil(() -> home.findViewById(com.rm.store.R.id.view_base).getVisibility() == View.GONE);
        // Nothing lays the list out in this test, so it is measured and laid out by hand; without
        // this, getChildCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void job2ProviderOpensProductDetail() throws Exception {
        Activity caller = caller();
        store().openProduct(caller, "spu-1", "sku-1", "test");
        Activity detail = openStarted(caller);
        assertEquals("com.rm.store.buy.view.ProductDetailActivity", detail.getClass().getName());
        // The detail request must carry the spu id passed to openProduct.
        assertTrue(waitForRequest("v2/product/detail").contains("spu-1"));
    }

    @Test
    public void job2ProductDetailShowsThePriceWithItsSymbol() throws Exception {
        replies.put("v2/product/detail", "{\"code\":200,\"data\":\"{\\\"colors\\\":[{\\\"colorId\\\":\\\"c-1\\\","
                + "\\\"skus\\\":[{\\\"skuId\\\":\\\"sku-1\\\",\\\"price\\\":1299}]}],\\\"colorAttr\\\":{\\\"c-1\\\":\\\"Black\\\"}}\"}");
        replies.put("v2/product/spu/status", "{\"code\":200,\"data\":\"{\\\"c-1\\\":{\\\"sku-1\\\":{\\\"skuId\\\":\\\"sku-1\\\","
                + "\\\"shelfStatus\\\":1,\\\"saleStatus\\\":1,\\\"stockStatus\\\":1}}}\"}");
        Activity caller = caller();
        store().openProduct(caller, "spu-1", "sku-1", "test");
        Activity detail = openStarted(caller);
        waitForRequest("v2/product/spu/status");
        // The expected text is built with the store's own currency symbol and formatPrice, so it
        // follows whatever region settings are in force: the symbol followed by the formatted
        // 1299.
        String price = RmStoreRegionHelper.getInstance().getCurrencySymbol() + RmStoreCommonUtils.formatPrice(1299f);
        TextView shown = null;
        // The TextView is looked up again on each pass, because the product header may not be
        // inflated yet when polling starts.
        for (int i = 0; i < 1000 && (shown == null || !price.contentEquals(shown.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            shown = detail.findViewById(com.rm.store.R.id.tv_sku_price);
        }
        assertNotNull("the product header is not on the screen", shown);
        assertEquals(price, shown.getText().toString());
    }

    @Test
    public void job2ProductDetailThatFailsToLoadShowsTheErrorState() throws Exception {
        Activity caller = caller();
        store().openProduct(caller, "spu-2", "sku-2", "test");
        Activity detail = openStarted(caller);
        // No reply is registered for the detail call, so the dispatcher's code 500 body sends the
        // screen to its error view.
        waitForRequest("v2/product/detail");
        View error = detail.findViewById(com.rm.store.R.id.view_base).findViewById(com.rm.store.R.id.tv_error);
        for (int i = 0; i < 1000 && !error.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(error.isShown());
        assertEquals(detail.getString(com.rm.store.R.string.rmbase_common_error_hint), ((TextView) error).getText().toString());
        assertTrue(detail.findViewById(com.rm.store.R.id.tv_try_again).isShown());
    }

    @Test
    public void job2ProductReviewsAreListedUnderTheirCount() throws Exception {
        replies.put("v2/get/reviews/summary/info", "{\"code\":200,\"data\":\"{\\\"scoreAvg\\\":4.5,\\\"totalNum\\\":2}\"}");
        replies.put("v2/user/reviews", "{\"code\":200,\"data\":{\"records\":\"[{\\\"userName\\\":\\\"Asha\\\"},"
                + "{\\\"userName\\\":\\\"Ravi\\\"}]\"}}");
        MainActivity main = openShopTabInIndia();
        store().openProduct(main, "spu-3", "sku-3", "test");
        Activity detail = openStarted(main);
        // The reviews request carries the product id in its query as productId=spu-3.
        assertTrue(waitForRequest("v2/user/reviews").contains("productId=spu-3"));
        // The Reviews tab comes once the reviews are in; it scrolls to them.
        TabLayout tabs = detail.findViewById(com.rm.store.R.id.tb_bar);
        // Three tabs appear only after the reviews arrive; the second one is checked to be the
        // Reviews tab.
        waitUntil(() -> tabs.getTabCount() == 3);
        TabLayout.Tab reviewsTab = tabs.getTabAt(1);
        assertEquals(detail.getString(com.rm.store.R.string.store_reviews),
                ((TextView) reviewsTab.getCustomView().findViewById(com.rm.store.R.id.tv_title_tab)).getText().toString());
        reviewsTab.view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count in this hint comes from totalNum 2 in the summary reply.
        assertEquals("Average score based on 2 reviews", ((TextView) detail.findViewById(
                com.rm.store.R.id.tv_review_total_score_hint)).getText().toString());
        RecyclerView reviews = detail.findViewById(com.rm.store.R.id.rv_review_content);
        // Two records in the reply give two adapter items; the first bound row shows the first
        // record's user name.
        assertEquals(2, reviews.getAdapter().getItemCount());
        assertEquals("Asha", ((TextView) reviews.findViewById(com.rm.store.R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void job2RouterOpensTheReviewEditor() throws Exception {
        // A saved store user lets the route open its target screen. The signed-out test further
        // down shows the orders route going to the login screen without one.
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        Activity caller = caller();
        // The fourth argument picks the screen and the fifth carries its parameters as JSON. As
        // these tests show, 22 opens the review editor, 21 an order's detail, 1 the order list, 4
        // the address book, 7 coupons, 16 a list with a share button, 20 a decoration page, 23 the
        // live list, 24 one live show and 27 the IMEI check.
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "22",
                "{\"orderNo\":\"order-5\",\"skuId\":\"sku-5\",\"productId\":\"spu-5\"}", "");
        Activity editor = openStarted(caller);
        assertEquals("com.rm.store.user.view.EditProductReviewActivity", editor.getClass().getName());
        assertTrue(waitForRequest("v2/user/reviews/skuInfos").contains("order-5"));
    }

    @Test
    public void job3CartCheckoutPaysThroughTheOrderCreateCall() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        // These replies cover each call on the way from cart to payment: one chosen cart item, a
        // checkout result of true, one address, a confirm detail, one courier channel, an order
        // create that returns order-4, and polling that returns pay links on this server.
        replies.put("v2/cart/info", "{\"code\":200,\"data\":\"{\\\"cartItemDetails\\\":[{\\\"cartId\\\":\\\"c-4\\\","
                + "\\\"skuId\\\":\\\"sku-4\\\",\\\"displayStatus\\\":1,\\\"isChoice\\\":true,\\\"skuCount\\\":1}]}\"}");
        replies.put("v2/order/purchase/checkout", "{\"code\":200,\"data\":\"true\"}");
        replies.put("v2/user/address/list", "{\"code\":200,\"data\":\"[{\\\"id\\\":\\\"a1\\\",\\\"fullName\\\":"
                + "\\\"Asha\\\",\\\"email\\\":\\\"asha@example.org\\\",\\\"pinCode\\\":\\\"560001\\\"}]\"}");
        replies.put("v2/order/purchase/confirm/detail", "{\"code\":200,\"data\":\"{\\\"confirmItems\\\":[{\\\"skuId\\\":"
                + "\\\"sku-4\\\",\\\"nowPrice\\\":1299}],\\\"orderTotalAmount\\\":1299,\\\"quantity\\\":1}\"}");
        replies.put("v2/order/wms-pay-channel", "{\"code\":200,\"data\":\"{\\\"wmsConfig\\\":[{\\\"id\\\":7,"
                + "\\\"wmsName\\\":\\\"Courier\\\"}]}\"}");
        replies.put("v2/order/purchase/create", "{\"code\":200,\"data\":\"order-4\"}");
        String payUrl = server.url("/pay").toString();
        replies.put("v2/order/polling", "{\"code\":200,\"data\":\"{\\\"payUrl\\\":\\\"" + payUrl
                + "\\\",\\\"resultUrl\\\":\\\"" + payUrl + "/result\\\"}\"}");
        MainActivity main = openShopTabInIndia();
        main.findViewById(com.rm.store.R.id.iv_cart_hint_white).performClick();
        Activity cart = openStarted(main);
        assertEquals("com.rm.store.cart.view.CartActivity", cart.getClass().getName());
        waitForRequest("v2/cart/info");
        View buy = cart.findViewById(com.rm.store.R.id.tv_buy);
        // The cart marks tv_buy as selected once it can buy; the loop waits up to ten seconds for
        // that before clicking.
        for (int i = 0; i < 1000 && !buy.isSelected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        buy.performClick();
        assertTrue(waitForRequest("v2/order/purchase/checkout") != null);
        Intent placeOrder = null;
        // The place-order screen starts only after the checkout reply has been handled on the main
        // looper. The test therefore polls the cart's started activities instead of reading them
        // once.
        for (int i = 0; i < 1000 && placeOrder == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            placeOrder = shadowOf(cart).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals("com.rm.store.buy.view.PlaceOrderActivity", placeOrder.getComponent().getClassName());
        PlaceOrderActivity checkout = Robolectric.buildActivity(PlaceOrderActivity.class, placeOrder).setup().get();
        waitForRequest("v2/order/purchase/confirm/detail");
        // With an address, a courier and an item, Pay turns on.
        View pay = checkout.findViewById(com.rm.store.R.id.tv_pay);
        waitUntil(pay::isSelected);
        pay.performClick();
        // The create body must carry the address id a1, which came from the address list reply.
        assertTrue(waitForRequest("v2/order/purchase/create").contains("\"addressId\":\"a1\""));
        assertTrue(waitForRequest("v2/order/polling").contains("orderNo=order-4"));
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity can
        // take it on the next line.
        waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent paying = shadowOf(checkout).getNextStartedActivity();
        assertEquals("com.rm.store.buy.view.PayActivity", paying.getComponent().getClassName());
        // The pay screen must receive the payUrl that the polling reply returned.
        assertEquals(payUrl, paying.getStringExtra("pay_pay_url"));
    }

    @Test
    public void job4RouterOpensOrders() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        Activity caller = caller();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "1", "", "");
        openStarted(caller);
        waitForRequest("v2/order/query");
    }

    @Test
    public void job4RouterOpensAnOrderWithoutATypeAsTypeOne() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        Activity caller = caller();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "21", "{\"orderNo\":\"order-6\"}", "");
        openStarted(caller);
        String asked = waitForRequest("v2/order/detail");
        // The route was given only an order number; the detail request must still ask for type=1.
        assertTrue(asked, asked.contains("orderNo=order-6") && asked.contains("type=1"));
    }

    @Test
    public void job5RouterOpensMyCoupons() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        Activity caller = caller();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "7", "", "");
        openStarted(caller);
        // The coupon screen's first request asks for the first page.
        assertTrue(waitForRequest("v2/coupon-center/list").contains("pageNum=1"));
    }

    @Test
    public void job6RouterOpensLiveList() throws Exception {
        Activity caller = caller();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "23", "", "");
        openStarted(caller);
        waitForRequest("v2/live/list");
    }

    @Test
    public void job6RouterOpensALiveShowWhoseProductBagFloatsTheLive() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        // inProcessProductBag is true, and liveStreamBase holds the pull URL that the floating
        // window is expected to play.
        replies.put("v2/live/detail", "{\"code\":200,\"data\":\"{\\\"liveConfig\\\":{\\\"name\\\":\\\"Live five\\\","
                + "\\\"inProcessProductBag\\\":true},\\\"liveStreamBase\\\":{\\\"liveBaseId\\\":"
                + "\\\"live-5\\\",\\\"liveStatus\\\":1,\\\"pullUrl\\\":\\\"rtmp://live-5\\\"}}\"}");
        Activity caller = caller();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "24",
                "{\"liveBaseId\":\"live-5\"}", "");
        Activity live = openStarted(caller);
        assertEquals("com.rm.store.live.view.LiveActivity", live.getClass().getName());
        assertTrue(waitForRequest("v2/live/detail").contains("live-5"));
        TextView title = live.findViewById(com.rm.store.R.id.tv_information_title);
        // Waits up to five seconds for the title from the detail reply, so the page is filled in
        // before the product bag is opened.
        for (int i = 0; i < 500 && !"Live five".contentEquals(title.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The overlay permission is granted so the bag's cart button can start the floating
        // window. finally resets it because ShadowSettings state is static.
        ShadowSettings.setCanDrawOverlays(true);
        try {
            live.findViewById(com.rm.store.R.id.tv_live_product).performClick();
            ShadowDialog.getLatestDialog().findViewById(com.rm.store.R.id.iv_car).performClick();
            // The cart button must start FloatingWindowService with the live detail as a
            // parcelable extra and also open the cart. The service must play the pull URL from the
            // reply.
            Intent window = shadowOf(live).getNextStartedService();
            assertEquals(FloatingWindowService.class.getName(), window.getComponent().getClassName());
            LiveDetailEntity detail = window.getParcelableExtra("liveDetail");
            assertEquals("rtmp://live-5", detail.getPlayUrl());
            assertEquals(CartActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ShadowSettings.setCanDrawOverlays(false);
        }
    }

    @Test
    public void job6FloatingLiveRestartedWithoutItsIntentStopsItself() throws Exception {
        FloatingWindowService window = Robolectric.buildService(FloatingWindowService.class).create().get();
        // A null intent is passed to onStartCommand, and the service is expected to stop itself.
        window.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(window).isStoppedBySelf());
        window.onDestroy();
    }

    @Test
    public void job7MessageIconOpensMessages() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        MainActivity main = openShopTab();
        main.findViewById(com.rm.store.R.id.iv_message_hint).performClick();
        openStarted(main);
        waitForRequest("v2/message/sys/state");
    }

    @Test
    public void job7SystemRowOpensTheSystemMessages() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        replies.put("v2/message/system", "{\"code\":200,\"data\":\"[{\\\"messageNo\\\":\\\"m7\\\","
                + "\\\"title\\\":\\\"Order shipped\\\"}]\"}");
        MainActivity main = openShopTab();
        main.findViewById(com.rm.store.R.id.iv_message_hint).performClick();
        Activity messages = openStarted(main);
        messages.findViewById(com.rm.store.R.id.ll_system).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The system messages request carries version=1.
        assertTrue(waitForRequest("v2/message/system").contains("version=1"));
        XRecyclerView list = messages.findViewById(com.rm.store.R.id.fl_content).findViewById(com.rm.store.R.id.xrv_content);
        for (int i = 0; i < 500 && list.findViewById(com.rm.store.R.id.tv_title) == null; i++) {
            // idleFor moves the looper clock ahead 20 ms on each pass, so delayed posts run as
            // well as immediate ones.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals("Order shipped", ((TextView) list.findViewById(com.rm.store.R.id.tv_title)).getText().toString());
    }

    @Test
    public void job4RouterOpensOrderDetail() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        Activity caller = caller();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "21",
                "{\"orderNo\":\"order-7\",\"type\":1}", "");
        openStarted(caller);
        assertTrue(waitForRequest("v2/order/detail").contains("order-7"));
    }

    @Test
    public void job4CancellingAnOrderSendsTheChosenReason() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        replies.put("v2/order/detail", "{\"code\":200,\"data\":\"{\\\"orderNo\\\":\\\"order-8\\\","
                + "\\\"items\\\":[],\\\"type\\\":1}\"}");
        replies.put("v2/order/cancel-reasons", "{\"code\":200,\"data\":\"[{\\\"cancelReasonType\\\":3,"
                + "\\\"cancelReason\\\":\\\"changed my mind\\\"}]\"}");
        Activity caller = caller();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "21",
                "{\"orderNo\":\"order-8\",\"type\":1}", "");
        Activity detail = openStarted(caller);
        waitForRequest("v2/order/detail");
        // waitForRequest returns as soon as the request is recorded, not when its reply has been
        // handled. The sleep and looper run let the detail reply reach the screen before cancel is
        // tapped.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(com.rm.store.R.id.tv_cancel_btn).performClick();
        Activity cancel = openStarted(detail);
        waitForRequest("v2/order/cancel-reasons");
        ViewGroup reasons = cancel.findViewById(com.rm.store.R.id.ll_cancel_reasons);
        for (int i = 0; i < 1000 && reasons.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The first row is the one reason in the reply, cancelReasonType 3.
        reasons.getChildAt(0).performClick();
        cancel.findViewById(com.rm.store.R.id.tv_submit).performClick();
        // The space and brace match a POST to v2/order/cancel with a JSON body. They rule out the
        // earlier cancel-reasons request, whose entry continues with -reasons instead.
        String sent = waitForRequest("v2/order/cancel {");
        // The reason type was a number in the reply but must be sent as the string 3.
        assertTrue(sent, sent.contains("\"orderNo\":\"order-8\"") && sent.contains("\"cancelReasonType\":\"3\""));
    }

    @Test
    public void job3PayingAnOrderThatStaysUnpaidShowsTheFailedResult() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        String payUrl = server.url("/pay").toString();
        String resultUrl = server.url("/pay/result").toString();
        replies.put("v2/order/detail", "{\"code\":200,\"data\":\"{\\\"orderNo\\\":\\\"order-9\\\",\\\"items\\\":[],"
                + "\\\"payMode\\\":\\\"ONLINE\\\",\\\"payUrl\\\":\\\"" + payUrl
                + "\\\",\\\"payResultUrl\\\":\\\"" + resultUrl + "\\\"}\"}");
        Activity caller = caller();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "21",
                "{\"orderNo\":\"order-9\",\"type\":1}", "");
        Activity detail = openStarted(caller);
        waitForRequest("v2/order/detail");
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(com.rm.store.R.id.tv_pay_button).performClick();
        Activity pay = openStarted(detail);
        RmStoreWebView payPage = pay.findViewById(com.rm.store.R.id.wb_content);
        // The pay screen must load the payUrl taken from the order detail reply.
        assertEquals(payUrl, shadowOf(payPage.getWebView()).getLastLoadedUrl());
        // The payment stand-in (this machine's server) answers unpaid: it sends the page back to
        // the result link with a failure code.
        shadowOf(payPage.getWebView()).getWebViewClient().shouldOverrideUrlLoading(payPage.getWebView(),
                resultUrl + "?code=500&msg=unpaid&paymentNo=p-9");
        // A result code of 500 in the redirect makes the pay screen start PayResultActivity
        // carrying order_code 500.
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.rm.store.buy.view.PayResultActivity", result.getComponent().getClassName());
        assertEquals(500, result.getIntExtra("order_code", 0));
    }

    @Test
    public void job8MallLinkOpensAStoreWebPage() throws Exception {
        Activity caller = caller();
        String page = server.url("/page.html").toString();
        // canOpen accepts a page on the server that the base URL points to, and starts H5Activity
        // to show it.
        assertTrue(store().canOpen(caller, page));
        Activity web = openStarted(caller);
        assertEquals("com.rm.store.web.H5Activity", web.getClass().getName());
        RmStoreWebView content = web.findViewById(com.rm.store.R.id.wb_content);
        assertEquals(page, shadowOf(content.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void job8SignedInTopicPageGetsTheStoreSessionCookies() throws Exception {
        // As the store's login saves it: the session cookies, then their domain.
        RmStoreUser.getInstance().saveUser("sid=s-8;", ".store.example", 0, "", "");
        Activity caller = caller();
        TopicActivity.start(caller, "https://www.store.example/topic/8");
        openStarted(caller);
        // Reads the cookies stored for the domain given to saveUser; they must include the session
        // cookie.
        String cookies = CookieManager.getInstance().getCookie(".store.example");
        assertTrue(cookies, cookies != null && cookies.contains("sid=s-8"));
    }

    @Test
    public void job8CaptchaThatFailsToLoadSendsNoCheck() throws Exception {
        Activity caller = caller();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "27", "", "");
        Activity check = openStarted(caller);
        ((EditText) check.findViewById(com.rm.store.R.id.et_imei_code)).setText("123456789012345");
        check.findViewById(com.rm.store.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CaptchaDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The wait and looper run give the dialog time to send any request. The loop then checks
        // that no IMEI check reached the server.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        for (String path : paths) {
            assertFalse(path, path.contains("v2/protection/imei/check"));
        }
    }

    /** The app's account helper signed in (or out) with these tokens, as its login leaves it. */
    private void appSignedIn(AccountInfo info) throws ReflectiveOperationException {
        // Reflection writes two private fields: cachedAccountInfo gets info, and loginStateCache
        // gets TRUE, or null when info is null. Calling this with null is what the sign-in test's
        // finally uses to leave the helper signed out.
        RealAccountHelper helper = (RealAccountHelper) IAccountHelperKt.getAccountHelper();
        for (String name : new String[] {"cachedAccountInfo", "loginStateCache"}) {
            java.lang.reflect.Field field = RealAccountHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(helper, name.equals("cachedAccountInfo") ? info : (info == null ? null : Boolean.TRUE));
        }
    }

    /**
     * Returns the text after the first space of the first recorded cookie entry whose path
     * contains pathPart, which is the header value or the text null. It fails when no such request
     * was made.
     */
    private String cookieOf(String pathPart) {
        for (String cookie : cookies) {
            if (cookie.contains(pathPart)) {
                return cookie.substring(cookie.indexOf(' ') + 1);
            }
        }
        throw new AssertionError(pathPart + " not asked; asked: " + cookies);
    }

    @Test
    public void job8AppSignInSignsTheStoreInWithTheAccountToken() throws Exception {
        // Sign-in succeeds with empty data; the profile reply gives the store a user name once it
        // is signed in.
        replies.put("v2/auth/login", "{\"code\":200,\"data\":\"\"}");
        replies.put("v2/user/me/info", "{\"code\":200,\"data\":\"{\\\"userName\\\":\\\"user-8\\\"}\"}");
        appSignedIn(new AccountInfo("link-token-8", "o-token-8"));
        try {
            Activity caller = caller();
            // The start hands the store its host (MainActivity -> StoreManager); the app's sign-in
            // message 200 reaches the store's subscriber (posted to it alone: the app's other
            // subscribers left by earlier tests stay out of this one).
            StoreManager.showProductDetail(caller);
            ((StoreProductDetailFragment) store()).handleMessage(new BaseMessage(200));
            // A signed-out store page asks the host to sign in: the store's login page signs in
            // with the account's token.
            RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "1", "", "");
            Activity login = openStarted(caller);
            assertEquals("com.rm.store.user.view.SdkLoginActivity", login.getClass().getName());
            waitForRequest("v2/user/me/info");
            // The login request's Cookie header must be exactly token= followed by the second
            // token given to AccountInfo.
            assertEquals("token=o-token-8", cookieOf("v2/auth/login"));
            // Polls up to five seconds for the store to count itself signed in after the profile
            // reply.
            for (int i = 0; i < 500 && !RmStoreUser.getInstance().isLoggedIn(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(RmStoreUser.getInstance().isLoggedIn());
            assertTrue(cookieOf("v2/user/me/info").contains("token=o-token-8"));
        } finally {
            appSignedIn(null);
        }
    }

    @Test
    public void job8SignedOutAppSignsInThroughTheAppsLoginFirst() throws Exception {
        // Setting agreement to full function before the route is used. The store's login screen
        // must then hand off to the app's LoginActivity.
        SPUtils.setAgreeFullFunction(true);
        Activity caller = caller();
        StoreManager.showProductDetail(caller);
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "1", "", "");
        Activity login = openStarted(caller);
        assertEquals("com.rm.store.user.view.SdkLoginActivity", login.getClass().getName());
        assertEquals("com.lanmenix.iot.account.internal.ui.login.view.LoginActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // No request has reached the server at all, so nothing was sent before the app's sign-in.
        assertTrue(paths.toString(), paths.isEmpty());
    }

    @Test
    public void job8StoreShareOpensTheAppsShareDialogWithThePageLink() throws Exception {
        Activity caller = caller();
        StoreManager.showProductDetail(caller);
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "16", "", "");
        Activity list = openStarted(caller);
        list.findViewById(com.rm.store.R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(com.lanmenix.iot.common.R.id.dialog_copied).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // The share dialog's copy action must put the crowdfunding list URL from RmStoreEnvHelper
        // on the clipboard and then close the dialog.
        assertEquals(RmStoreEnvHelper.getInstance().getCrowdfundingListUrl(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(share.isShowing());
    }

    @Test
    public void job9AddressBookListsTheAddressesForTheRegionPickedAtTheStart() throws Exception {
        // The store as on a fresh install: no region yet.
        com.rm.base.util.SPUtils.getInstance().put(RegionHelper.CACHE_KEY_REGION, "");
        java.lang.reflect.Field store = RegionHelper.class.getDeclaredField("mInstance");
        store.setAccessible(true);
        store.set(null, null);
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        replies.put("v2/user/address/list", "{\"code\":200,\"data\":\"[{\\\"id\\\":\\\"a1\\\",\\\"fullName\\\":"
                + "\\\"Asha\\\"},{\\\"id\\\":\\\"a2\\\",\\\"fullName\\\":\\\"Ravi\\\"}]\"}");
        // The first-run region pick: India, then Next into the main screen.
        InitRegionActivity pick = Robolectric.buildActivity(InitRegionActivity.class).setup().get();
        ListView regions = pick.findViewById(R.id.lv_regions);
        int india = -1;
        // Polls up to ten seconds for the region list to load, taking the row whose region code is
        // in.
        for (int i = 0; i < 500 && india < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int row = 0; regions.getAdapter() != null && row < regions.getAdapter().getCount(); row++) {
                if ("in".equals(((SiteBean) regions.getAdapter().getItem(row)).getRegionCode())) {
                    india = row;
                }
            }
            Thread.sleep(20);
        }
        // performItemClick is given no view, which is enough here because the check needs only the
        // position.
        regions.performItemClick(null, india, india);
        pick.findViewById(R.id.tv_next).performClick();
        openStarted(pick);

        Activity caller = caller();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "4", "", "");
        Activity book = openStarted(caller);
        // The request path must start with /in/, the region segment placed after the base URL's
        // root.
        assertTrue(waitForRequest("v2/user/address/list").startsWith("/in/"));
        XRecyclerView list = book.findViewById(com.rm.store.R.id.xrv_content);
        // Waits up to five seconds for both reply records to be bound.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Asha", ((TextView) list.findViewById(com.rm.store.R.id.tv_name)).getText().toString());
    }

    @Test
    public void job9EmptyAddressBookShowsItsEmptyStateAfterOneRequest() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        replies.put("v2/user/address/list", "{\"code\":200,\"data\":\"[]\"}");
        MainActivity main = openShopTabInIndia();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(main, "2", "4", "", "");
        Activity book = openStarted(main);
        waitForRequest("v2/user/address/list");
        // Waits until the empty state's add button shows. The sleep and looper run then give the
        // screen time to repeat the request before exactly one is counted.
        waitUntil(book.findViewById(com.rm.store.R.id.tv_add_address)::isShown);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, paths.stream().filter(path -> path.contains("v2/user/address/list")).count());
        assertTrue(book.findViewById(com.rm.store.R.id.tv_add_address).isShown());
    }

    @Test
    public void job9IndiaAddressFormRefusesAnEmptyAddressLine() throws Exception {
        RmStoreUser.getInstance().saveUser("token-1", "user-1", 0, "", "");
        replies.put("v2/user/address/list", "{\"code\":200,\"data\":\"[{\\\"id\\\":\\\"a1\\\"}]\"}");
        replies.put("v2/user/address/check/pincode", "{\"code\":200,\"data\":\"{\\\"cityName\\\":\\\"Bengaluru\\\","
                + "\\\"provinceName\\\":\\\"Karnataka\\\"}\"}");
        MainActivity main = openShopTabInIndia();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(main, "2", "4", "", "");
        Activity book = openStarted(main);
        View add = book.findViewById(com.rm.store.R.id.iv_add);
        waitUntil(() -> add.isShown() && paths.toString().contains("v2/user/address/list"));
        add.performClick();
        Activity form = openStarted(book);
        ((EditText) form.findViewById(com.rm.store.R.id.edit_pin_code)).setText("560001");
        TextView city = form.findViewById(com.rm.store.R.id.tv_city);
        waitUntil(() -> "Bengaluru".contentEquals(city.getText()));
        ((EditText) form.findViewById(com.rm.store.R.id.edit_full_name)).setText("Asha Rao");
        ((EditText) form.findViewById(com.rm.store.R.id.edit_phonenum)).setText("9876543210");
        ((EditText) form.findViewById(com.rm.store.R.id.edit_email)).setText("asha@example.org");
        EditText line = form.findViewById(com.rm.store.R.id.edit_address);
        // A line of only spaces must leave Save unselected.
        line.setText("  ");
        View save = form.findViewById(com.rm.store.R.id.tv_save);
        assertFalse(save.isSelected());
        // This tap is made with the blank line. The count check at the end shows that it sent no
        // save request.
        save.performClick();
        // A moment later (Save takes one tap a second) the line is filled in.
        Thread.sleep(1100);
        line.setText("12 MG Road");
        // A real address line turns Save on without changing any other field.
        assertTrue(save.isSelected());
        save.performClick();
        String saved = waitForRequest("v2/user/address/save");
        assertTrue(saved, saved.contains("\"address1\":\"12 MG Road\""));
        // Exactly one save request shows that only the tap with a filled line reached the server.
        assertEquals(1, paths.stream().filter(path -> path.contains("v2/user/address/save")).count());
    }

    @Test
    public void job10DecorationPageBindsEachCouponOfItsSwipeRow() throws Exception {
        // toJSONString turns the module's content object into a JSON string, and the whole page is
        // made a string again for the data field. The page therefore arrives doubly encoded, like
        // the other replies.
        String page = "{\"moduleList\":[{\"moduleType\":8,\"content\":"
                + JSON.toJSONString("{\"style\":4,\"item_list\":[{\"id\":\"p-10\"}]}")
                + ",\"prizeExtraMap\":{\"p-10\":{\"configCode\":\"c-10\",\"prizeTplName\":\"Ten off\",\"prizeButton\":2}}}]}";
        replies.put("v2/custom/page/get", "{\"code\":200,\"data\":" + JSON.toJSONString(page) + "}");
        Activity caller = caller();
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(caller, "2", "20", "{\"pageId\":\"deco-10\"}", "");
        Activity deco = openStarted(caller);
        // The page id from the route parameters must reach the request as id=deco-10.
        assertTrue(waitForRequest("v2/custom/page/get").contains("id=deco-10"));
        View row = null;
        for (int i = 0; i < 1000 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // The style-4 coupon view is looked up on each pass, because the module may not be
            // inflated yet.
            View coupons = deco.findViewById(com.rm.store.R.id.view_toy_brick_coupon_style4);
            row = coupons == null ? null : coupons.findViewById(com.rm.store.R.id.tv_title);
        }
        assertNotNull("the coupon row is not on the page", row);
        // The row's title must come from prizeTplName in prizeExtraMap for p-10.
        assertEquals("Ten off", ((TextView) row).getText().toString());
    }
}
