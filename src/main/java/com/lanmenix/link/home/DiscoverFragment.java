/*
 * Hosts the Discover tab: an app-wide WebView taken from LinkApplication shows the store page, and
 * JavaScript alerts, payment and phone links, image loading and file picking are all routed
 * through it. The store URL arrives asynchronously: initData asks the presenter for store info,
 * onStoreInfo stores the community host and loadStoreUrl loads it. Page progress goes into a
 * LiveData held by LinkApplication; updateProgress observes it and calls updateBottomNav.
 * updateBottomNav shows the activity's bottom bar only while the store's home page is displayed.
 * The file chooser is a round trip: onShowFileChooser keeps the callback, and onActivityResult
 * answers it under request code 10000.
 */
package com.lanmenix.link.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.http.ErrorCodes;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ScreenUtils;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.widgets.HttpsWebView;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.bean.DiscoverBean;
import com.lanmenix.link.bean.JSAlertBean;
import com.lanmenix.link.bean.StoreInfo;
import com.lanmenix.link.login.LoginActivity;
import com.lanmenix.link.shop.ShopPresenter;
import com.lanmenix.link.shop.ShopView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;

/**
 * The annotation names the presenter type behind mPersenter; fetchStoreInfo, syncCookies and
 * logCookies are called on it, and onStoreInfo is its callback.
 */
@CreatePresenter(presenter = ShopPresenter.class)
public class DiscoverFragment extends BaseFragment<ShopPresenter> implements ShopView {
  /**
   * Not bound by the view binding; initViews takes it from LinkApplication, so one WebView
   * instance outlives this fragment's view.
   */
  WebView webView;
  @BindView(R.id.progressBar)
  ProgressBar mProgressBar;
  @BindView(R.id.layout_root)
  FrameLayout layout_root;
  @BindView(R.id.layout_load_failed)
  RelativeLayout mLayoutLoadFailed;
  /**
   * Starts empty, not null, so the TextUtils.isEmpty checks read "no store info yet" until
   * onStoreInfo sets it.
   */
  private String storeUrl = "";
  /**
   * Last URL seen by onPageStarted or by a finished load; updateBottomNav compares it with
   * storeUrl.
   */
  private String currentUrl;
  /**
   * Title from the previous onReceivedTitle call, so a repeated title does not re-run
   * updateBottomNav.
   */
  private String lastTitle;
  /**
   * Held from onShowFileChooser until onActivityResult answers it; null means no chooser is open.
   */
  private ValueCallback<Uri[]> fileCallback;
  /**
   * Set by loadStoreUrl and used up by the next doUpdateVisitedHistory, so the store page becomes
   * the first entry in back history.
   */
  private boolean historyClearPending;
  /**
   * Makes initData run once; it is set before the clients are installed, so a second call never
   * replaces them.
   */
  boolean dataInitialized = false;

  @Override
  protected int getLayoutResID() {
    return R.layout.fragment_discover;
  }

  @Override
  public void initViews() {
    super.initViews();
    // Status bar height in pixels; both the WebView and the progress bar are pushed below it.
    int in = ScreenUtils.getStatusBarHeight(getResources());
    webView = LinkApplication.getInstance().getWebView();
    // Removes whatever the layout holds, including a WebView added by an earlier view of this
    // fragment.
    layout_root.removeAllViews();
    // A View can have only one parent, so the shared WebView is detached from its old container
    // first; otherwise addView would throw IllegalStateException.
    ViewGroup p = (ViewGroup) webView.getParent();
    if (p != null) {
      p.removeView(webView);
    }
    layout_root.addView(webView);
    // After addView the params are FrameLayout.LayoutParams, because FrameLayout converts any
    // other kind, so this cast holds.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
    layoutParams.topMargin = in;
    webView.setLayoutParams(layoutParams);

    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mProgressBar.getLayoutParams();
    layoutParams1.topMargin = in;
    mProgressBar.setLayoutParams(layoutParams1);
  }

  @Override
  protected void onVisiable() {
    Logger.debug("DiscoverFragment onVisiable.............isInitData:" + dataInitialized);
    super.onVisiable();
    // The first time the tab becomes visible, initData runs and installs the clients and loads the
    // store.
    if (!dataInitialized) {
      initData();
    }
    // Shows the WebView again in case the main-frame error handlers hid it.
    if (webView != null && webView.getVisibility() !=View.VISIBLE){
      webView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void initData() {
    Logger.debug(".............isHidden:" + isHidden + ",isInitData:" + dataInitialized);
    MainActivity activity = (MainActivity) getActivity();
    // Only sets up while the Discover page is the current page. A null activity does not stop
    // setup.
    if (activity != null && activity.currentPage != HomePageType.DISCOVER) {
      return;
    }
    if (dataInitialized) {
      return;
    }
    dataInitialized = true;
    // Store info comes back through onStoreInfo, which loads the page. The clients below are
    // installed in the same call, before that load starts.
    mPersenter.fetchStoreInfo();
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("start url:" + url);
        super.onPageStarted(view, url, favicon);
        // Cookies are synced for each URL as it starts loading, before the page sends requests
        // that need them.
        mPersenter.syncCookies(url);
        if (mLayoutLoadFailed != null) {
          // A new load hides the failure layout, so retrying with tv_reload puts the page back on
          // screen.
          mLayoutLoadFailed.setVisibility(View.GONE);
        }
        if (webView != null) {
          webView.setVisibility(View.VISIBLE);
        }
        mPersenter.logCookies(url);
        currentUrl = url;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        onEventTrack("store onReceivedError");
        // Errors from images, scripts and other sub-resources are only tracked; only a failed main
        // document swaps in the failure layout.
        if (!request.isForMainFrame()) {
          return;
        }
        HttpsWebView.setMixedContentMode(view.getSettings());
        if (mLayoutLoadFailed != null) {
          mLayoutLoadFailed.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
          webView.setVisibility(View.GONE);
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On API 23 and up the request-based overload handles errors. Its default body, called
        // through super above, also calls this overload for main-frame errors, so this return
        // stops the same error being handled twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          return;
        }
        HttpsWebView.setMixedContentMode(view.getSettings());
        onEventTrack("store onReceivedError");
        if (mLayoutLoadFailed != null) {
          mLayoutLoadFailed.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
          webView.setVisibility(View.GONE);
        }
      }

      @Override
      public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Runs once after loadStoreUrl: clearing here, after the store page is in history, leaves
        // no earlier pages behind it.
        if (historyClearPending) {
          if (webView != null) {
            webView.clearHistory();
          }
          historyClearPending = false;
        }
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // The match is on the URL's end, so an image URL with a query string, such as
        // ".png?w=100", goes to the network as usual.
        if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".gif") || url.endsWith(".webp") ){
          Logger.debug("rong============" + request.getUrl().toString());
          try {
            // WebView calls shouldInterceptRequest off the main thread, which suits loadImageBytes
            // blocking on Glide.
            byte[] bytes = loadImageBytes(request.getUrl().toString());
            if (bytes != null){
              // The MIME type is generic for every format; if the bytes are null or an exception
              // is thrown, the default network load is used.
              WebResourceResponse webResourceResponse =  new WebResourceResponse("image/*", "utf-8", new ByteArrayInputStream(bytes));
              return webResourceResponse;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        return super.shouldInterceptRequest(view, request);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The pay-scheme handling applies only when the stored region is "cn"; in other regions
        // such URLs are not http and are dropped below.
        if ("cn".equalsIgnoreCase((String) SpUtil.get("local_region", ""))) {
          if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
              // If no app handles the scheme, startActivity throws, and the catch offers an
              // install dialog. The URL is consumed either way.
              mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
              showInstallDialog(2, getString(R.string.link_no_ali_pay));
            }
            return true;
          }
          if (url.startsWith("weixin://wap/pay?")) {
            try {
              mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
              showInstallDialog(1, getString(R.string.link_no_wechat_pay));
            }
            return true;
          }
        }
        if (url.startsWith("tel:")) {
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The dial intent starts only when some activity can handle it; otherwise the tel:
            // link does nothing.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
              startActivity(intent);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          return true;
        }
        // Any other non-http scheme is consumed without loading, so the WebView does not try to
        // show it. "https" also passes this prefix test.
        if (!url.startsWith("http")) {
          return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
      }
    });
    // Observed with the fragment as lifecycle owner, so updates stop when it is destroyed. The
    // LiveData lives in LinkApplication, so it may already hold a value from an earlier load.
    LinkApplication.getInstance().getLoadProgress().observe(this, this::updateProgress);
    webView.setWebChromeClient(new WebChromeClient() {

      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger.debug("webView string = " + message);
        // Alerts are a JSON channel from the page. The type field picks the action: 5 opens login
        // for result code 100, 2 opens a community link, and other types do nothing.
        JSAlertBean jsAlertBean = GsonUtil.fromJson(message, JSAlertBean.class);
        if (jsAlertBean != null) {
          if (jsAlertBean.getType() == 5) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, 100);
          } else if (jsAlertBean.getType() == 2) {
            Gson gson = new Gson();
            // Parsed a second time with a generic TypeToken so that data deserializes as
            // DiscoverBean, not as an untyped map.
            Type type = new TypeToken<JSAlertBean<DiscoverBean>>() {
            }.getType();
            JSAlertBean<DiscoverBean> jsAlertBean1 = gson.fromJson(message, type);
            DiscoverBean discoverBean = jsAlertBean1.getData();
            // If the installed community app is at least min_version, it is launched directly.
            // Otherwise the bean's url opens in a browser.
            if (AppUtil.isVersionAtLeast(AppUtil.getVersionName(LinkApplication.getInstance(), ErrorCodes.COMMUNITY_PACKAGE), discoverBean.getMin_version())) {
              Intent intent = new Intent();
              intent.setComponent(new ComponentName(ErrorCodes.COMMUNITY_PACKAGE, "com.android.realme2.home.view.MainActivity"));
              intent.putExtra("redirect_type", discoverBean.getRedirect_type());
              intent.putExtra("resource", discoverBean.getResource());
              intent.putExtra("type", discoverBean.getType());
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            } else {
              Uri cnUri1 = Uri.parse(discoverBean.getUrl());
              Intent cnIntent1 = new Intent(Intent.ACTION_VIEW, cnUri1);
              cnIntent1.addCategory(Intent.CATEGORY_BROWSABLE);
              // Clearing component and selector leaves the browsable VIEW intent to normal
              // resolution.
              cnIntent1.setComponent(null);
              cnIntent1.setSelector(null);
              startActivity(cnIntent1);
            }
          }
        }
        // The alert is cancelled and true is returned, so no native dialog appears and the page's
        // alert() returns at once.
        result.cancel();
        return true;
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Logger.debug("new progress : " + newProgress + " + url = " + view.getUrl());
        // Progress goes through the shared LiveData, not straight to the bar, and updateProgress
        // receives it.
        LinkApplication.getInstance().getLoadProgress().setValue(newProgress);
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger.debug("onReceivedTitle --- title = " + title + ", last tile = " + lastTitle);
        // Only a new, non-empty title triggers a nav update; the same title arriving twice is
        // skipped.
        if (!TextUtils.isEmpty(title) && !title.equals(lastTitle)) {
          updateBottomNav();
        }
        lastTitle = title;
      }

      // For Lollipop 5.0+ Devices
      @Override
      public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true commits to answering filePathCallback; onActivityResult does so, with
        // null if the user cancels.
        fileCallback = filePathCallback;
        openFileChooser();
        return true;
      }
    });
  }

  private void updateProgress(Integer i) {
    // At 100 the load is treated as finished: the current URL is read back from the WebView and
    // the bottom bar is re-evaluated.
    if (i == 100) {
      currentUrl = webView.getUrl();
      updateBottomNav();
    }
    if (mProgressBar != null) {
      // The bar is hidden at 100 and shown for any other value, so a new load brings it back.
      mProgressBar.setVisibility(i == 100 ? View.GONE :View.VISIBLE);
      mProgressBar.setProgress(i);
    }
  }

  /**
   * Blocks until Glide finishes, so it must not run on the main thread. Returns null on any
   * failure. GIF bytes are returned undecoded; other images are re-encoded at quality 100, as PNG
   * when they have alpha and as JPEG otherwise.
   */
  public  byte[] loadImageBytes( String imageUrl)  {
    if (imageUrl.endsWith("gif")){
      try {
        byte[] bytes = Glide.with(LinkApplication.getInstance()).as(byte[].class).load(imageUrl).decode(GifDrawable.class).submit().get();
        return bytes;
      }catch (Exception e){
        e.printStackTrace();
        return null;
      }
    }else {
      FutureTarget<Bitmap> bitmapFutureTarget = Glide.with(LinkApplication.getInstance()).asBitmap().load(imageUrl).submit();
      try {
        Bitmap bitmap = bitmapFutureTarget.get();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,100,outputStream);
        byte[] bytes = outputStream.toByteArray();
        return bytes;
      }catch (Exception e){
        e.printStackTrace();
        return null;
      } finally {
        Glide.with(LinkApplication.getInstance()).clear(bitmapFutureTarget);
      }
    }
  }
  private void updateBottomNav() {
    Logger.debug(currentUrl);
    // Skipped while detached or hidden, so the bottom bar is not changed from a tab that is not
    // shown.
    if (getActivity() == null || isHidden) {
      return;
    }
    // With no store URL yet, it asks for store info again; onStoreInfo then loads the page and
    // later progress re-runs this check.
    if (TextUtils.isEmpty(storeUrl)) {
      mPersenter.fetchStoreInfo();
      return;
    }
    // Compared with equals, so a trailing slash or a different query string counts as another page
    // and hides the bar. A null currentUrl, before any page has started, shows it.
    if (storeUrl.equals(currentUrl) || currentUrl == null) {
      getActivity().findViewById(R.id.rgButtom).setVisibility(View.VISIBLE);
    } else {
      getActivity().findViewById(R.id.rgButtom).setVisibility(View.GONE);
    }
  }


  private void openFileChooser() {
    // Any openable content of any MIME type; request code 10000 is what onActivityResult matches.
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType("*/*");
    startActivityForResult(
        Intent.createChooser(i, "Image Chooser"), 10000);
  }

  private void showInstallDialog(final int type, String tips) {
    // The positive button passes the type on to onInstallDialogClick; cancel has no listener and
    // only closes the dialog.
    new CommonDialog.Builder(mActivity).setTitle(R.string.tips)
        .setMessage(tips)
        .setPositiveButton(R.string.link_install, (dialog, which) ->
            onInstallDialogClick(type, dialog, which))
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show();
  }

  private void onInstallDialogClick(int type, DialogInterface dialog, int which) {
    // Type 1 comes from the weixin pay branch and type 2 from the alipay branch of
    // shouldOverrideUrlLoading. Each opens a download page in the browser; other types do nothing.
    if (type == 1) {
      Uri cnUri = Uri.parse("https://weixin.qq.com/");
      Intent cnIntent = new Intent(Intent.ACTION_VIEW, cnUri);
      mActivity.startActivity(cnIntent);
    } else if (type == 2) {
      Uri uri = Uri.parse("https://d.alipay.com");
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      mActivity.startActivity(intent);
    }
  }

  public boolean canGoBack() {
    // The WebView is null until initViews runs; before that there is no history, so the answer is
    // false.
    if (webView != null) {
      return webView.canGoBack();
    }
    return false;
  }

  public void goBack() {
    if (webView != null) {
      webView.goBack();
    }
  }

  private void loadStoreUrl() {
    Logger.debug("DISCOVERFragment----url=" + storeUrl);
    // Set even when storeUrl is empty, so the next history update still clears history.
    historyClearPending = true;
    if (TextUtils.isEmpty(storeUrl)) {
      return;
    }
    Logger.debug("rong============url==" + storeUrl);
    webView.loadUrl(storeUrl);
  }

  @Override
  protected void handleMessage(BaseMessage message) {
    super.handleMessage(message);
    switch (message.getType()) {
      case 10010:
        // Wipes web storage, history, form data and cache. Then it fetches store info again, which
        // reloads the store URL through onStoreInfo.
        WebStorage.getInstance().deleteAllData();
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        mPersenter.fetchStoreInfo();
        break;
      case 200:
        Logger.debug("刷新发现 = handleMessage");
        // Reloads the page now showing, which may not be the store's home page.
        webView.reload();
        break;
    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10000) {
      // The request code can come back with no chooser pending; there is then no callback to
      // answer.
      if (null == fileCallback) {
        return;
      }
      if (resultCode == Activity.RESULT_OK && data != null) {
        handleFileResult(data);
      } else {
        // A cancelled or empty pick still answers the callback with null, which the WebView needs
        // before it opens another chooser.
        fileCallback.onReceiveValue(null);
      }
      // Cleared after answering, so the callback is never invoked twice.
      fileCallback = null;
    }
  }

  private void handleFileResult(Intent data) {
    String dataString = data.getDataString();
    ClipData clipData = data.getClipData();
    Uri[] results = null;
    // A multi-select result carries its URIs in ClipData, one per item.
    if (clipData != null) {
      results = new Uri[clipData.getItemCount()];
      for (int i = 0; i < clipData.getItemCount(); i++) {
        ClipData.Item item = clipData.getItemAt(i);
        results[i] = item.getUri();
      }
    }
    // A single data URI replaces the ClipData array, so when both are present only that URI is
    // delivered. When neither is present, null is delivered.
    if (dataString != null) {
      results = new Uri[]{Uri.parse(dataString)};
    }
    fileCallback.onReceiveValue(results);
  }

  @OnClick(R.id.tv_reload)
  public void onViewClicked() {
    // Wired to tv_reload on the failure layout. Reloading fires onPageStarted, which hides that
    // layout.
    webView.reload();
  }

  @Override
  public void onStoreInfo(StoreInfo storeInfo) {
    Logger.log("storeInfo---" + storeInfo, LogTag.SHOP);
    // The community host becomes the page to load, and also the URL that updateBottomNav treats as
    // the store's home page.
    storeUrl = storeInfo.getCommunityHost();
    loadStoreUrl();
  }
}
