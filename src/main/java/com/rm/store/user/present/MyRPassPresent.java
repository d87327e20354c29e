/*
 * Pages through a user code list, adding hot-product recommendations once the last page is
 * reached, and checks a typed code against the coupon check endpoint. loadList resets or
 * increments pageNum and requests 20 items; handleListResponse either shows the page directly when
 * more pages follow or calls loadRecommend, whose handlers all end in refreshView. refreshView
 * reads pageNum to choose between showData for the first page and appendData for later ones, so
 * pageNum, dataList and recommendList are state shared across these calls. createShareIntent and
 * onActivityResult stand apart from the list flow.
 */
package com.rm.store.user.present;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.base.util.Utils;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.other.RmStoreRegionCommonConstants;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.contract.MyRPassContract;
import com.rm.store.user.model.entity.MyRPassEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * rpass列表
 */
public class MyRPassPresent extends MyRPassContract.Present {
    /**
     * 数据
     */
    private List<MyRPassEntity> dataList;
    /**
     * 当前页
     */
    private int pageNum;
    /**
     * 推荐
     */
    private List<RecommendEntity> recommendList;

    /**
     * build
     *
     * @param view 视图回调
     */
    public MyRPassPresent(MyRPassContract.View view) {
        super(view);
    }

    /**
     * Types 0, 1 and 2 each build a view intent for one social platform, preferring the installed
     * app and falling back to a web address when no activity matches; any other type returns null.
     * The account name appended to each base URL depends on RegionHelper.isIndonesian().
     */
    public Intent createShareIntent(int type) {
        Intent intent = null;
        List<ResolveInfo> resolveinfoList = null;
        PackageManager pm = Utils.getContext().getPackageManager();
        String storeName = RegionHelper.get().isIndonesian() ? "realmeindonesia" : "realmeIndia";
        String storeNametwo = RegionHelper.get().isIndonesian() ? "realmeindonesia" : "realmemobiles";
        String storeNamethree = RegionHelper.get().isIndonesian() ? "realmeindonesia" : "realmeindia";
        switch (type) {
            case 0:
                String facebookHomePage = RmStoreRegionCommonConstants.getInstance().getFacebookUrl() + storeName;
                String facebookUrl = facebookHomePage;
                // For type 0 the installed app's version code picks between two app URI forms; if
                // the package is not installed, getPackageInfo throws and the web homepage URL is
                // kept.
                try {
                    int versionCode = pm.getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) {
                        facebookUrl = "fb://facewebmodal/f?href=" + facebookHomePage;
                    } else {
                        facebookUrl = "fb://page/" + storeName;
                    }
                } catch (Exception e) {
                    // 取不到 Facebook 版本时使用网页地址
                }
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(facebookUrl));
                // The query checks that some activity can open the chosen URI; if none can, a
                // plain view intent on the web homepage is returned instead.
                resolveinfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveinfoList == null || resolveinfoList.size() == 0) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RmStoreRegionCommonConstants.getInstance().getFacebookUrl() + storeName));
                }
                return intent;
            case 1:
                Uri uri = Uri.parse(RmStoreRegionCommonConstants.getInstance().getTwitterUrl() + storeNametwo);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // With the package pinned, the query only matches the installed app; with no match
                // the intent switches to the URL from getTwitterWebUrl.
                intent.setPackage("com.twitter.android");
                resolveinfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveinfoList == null || resolveinfoList.size() == 0) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RmStoreRegionCommonConstants.getInstance().getTwitterWebUrl() + storeNametwo));
                }
                return intent;
            case 2:
                Uri instagramUri = Uri.parse(RmStoreRegionCommonConstants.getInstance().getInstagramUrl() + storeNamethree);
                intent = new Intent(Intent.ACTION_VIEW, instagramUri);
                intent.setPackage("com.instagram.android");
                resolveinfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // Unlike type 1, the fallback reuses the same base URL and simply drops the
                // package restriction, so any handler for that URI can open it.
                if (resolveinfoList == null || resolveinfoList.size() == 0) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RmStoreRegionCommonConstants.getInstance().getInstagramUrl() + storeNamethree));
                }
                return intent;
            default:
                break;
        }
        // Reached only from default, where intent is still null.
        return intent;
    }

    /**
     * pageNum is advanced before the request, so both failure handlers roll it back; dataList is
     * cleared so addHeaderItem and refreshView work only on this page's data.
     */
    public void loadList(boolean isRefresh) {
        if (view == null) {
            return;
        }
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        dataList = null;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "20");
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/realmeCode/list"), params)
                .subscribe(s -> handleListResponse(isRefresh, s), e -> handleListError(isRefresh, e));
    }

    /**
     * 处理列表数据
     */
    private void handleListResponse(boolean isRefresh, String responseStr) throws Exception {
        StoreDataDealUtil.handleListResponse(responseStr, new StoreCommonListCallback<MyRPassEntity>() {
            @Override
            public void onSuccess(List<MyRPassEntity> list, StoreListDataEntity listDataEntity) {
                if (view == null) {
                    return;
                }
                // The server's pageNum replaces the local counter, keeping later increments in
                // step with what was returned.
                pageNum = listDataEntity.pageNum;
                dataList = list;
                // The header item (adapterType -1) goes to index 0 only on refresh, so it appears
                // once at the top of the first page.
                if (isRefresh) {
                    addHeaderItem();
                }
                // While more pages exist the page is shown at once with true as second
                // setLoadState argument; on the last page display waits for refreshView after
                // recommendations load.
                if (listDataEntity.hasNextPage()) {
                    if (isRefresh) {
                        view.showData(dataList);
                    } else {
                        view.appendData(dataList);
                    }
                    view.setLoadState(isRefresh, true);
                } else {
                    loadRecommend();
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // An empty page still gets the header on refresh and still ends with
                // recommendations.
                if (isRefresh) {
                    addHeaderItem();
                }
                loadRecommend();
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                // Example: a refresh failure resets to 1; a failed request for page 3 rolls
                // pageNum back to 2, so the next loadList(false) asks for page 3 again.
                pageNum = isRefresh ? 1 : (pageNum - 1);
                view.showError(isRefresh, message);
            }
        }, MyRPassEntity.class);
    }

    /**
     * 处理列表请求错误
     */
    private void handleListError(boolean isRefresh, Throwable throwable) throws Exception {
        if (view == null) {
            return;
        }
        pageNum = isRefresh ? 1 : (pageNum - 1);
        view.showError(isRefresh, throwable.getMessage());
    }

    /**
     * 增加Header项
     */
    private void addHeaderItem() {
        // The list is created if the response had none, so an empty first page still starts with
        // the header.
        if (view == null) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        MyRPassEntity headerEntity = new MyRPassEntity();
        headerEntity.adapterType = -1;
        dataList.add(0, headerEntity);
    }

    /**
     * Only request code 1107 with resultCode -1 (Activity.RESULT_OK) and the rpass_add_success
     * extra true leads to showRPassEmpty; a null Intent or any other combination is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (view == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == 1107) {
            if (resultCode == -1) {
                boolean isAdd = data.getBooleanExtra("rpass_add_success", false);
                if (isAdd) {
                    view.showRPassEmpty();
                }
            }
        }
    }

    /**
     * recommendList is reset before each request, so refreshView merges only this response's
     * recommendations; scene 5 is sent here, where the order list's recommendations use scene 3.
     */
    public void loadRecommend() {
        if (view == null) {
            return;
        }
        recommendList = null;
        Map<String, String> params = new HashMap<>();
        params.put("scene", String.valueOf(5));
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products"), params)
                .subscribe(this::handleRecommendData, this::handleRecommendError);
    }

    /**
     * 处理推荐数据
     */
    private void handleRecommendData(String responseStr) throws Exception {
        StoreDataDealUtil.handleResponse(responseStr, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity t) {
                if (view == null) {
                    return;
                }
                // A null body or empty data goes through onEmpty, which also ends in refreshView.
                if (t == null || TextUtils.isEmpty(t.getStringData())) {
                    onEmpty();
                    return;
                }
                recommendList = JsonConvert.fromJsonArray(t.getStringData(), RecommendEntity.class);
                refreshView();
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                refreshView();
            }

            @Override
            public void onFail(String code, int status, String message) {
                super.onFail(code, status, message);
                if (view == null) {
                    return;
                }
                refreshView();
            }
        });
    }

    /**
     * 处理推荐错误
     */
    private void handleRecommendError(Throwable throwable) throws Exception {
        if (view == null) {
            return;
        }
        refreshView();
    }

    /**
     * 刷新视图
     */
    private void refreshView() {
        if (view == null) {
            return;
        }
        // The nothing-to-show shortcut applies only on the first page; on later pages the trailing
        // items are appended even with no new data.
        if (pageNum == 1) {
            if ((dataList == null || dataList.size() == 0) && (recommendList == null || recommendList.size() == 0)) {
                view.hideLoading();
                return;
            }
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Every call that passes the first-page check appends one adapterType 3 item after the
        // codes, before any recommendation title.
        MyRPassEntity enterEntity = new MyRPassEntity();
        enterEntity.adapterType = 3;
        dataList.add(enterEntity);
        // One title, then one row per entry with a non-empty spuId, count numbering kept entries
        // only. Example: a first page with two codes and recommendations A and B, B lacking spuId,
        // gives [header, code, code, type 3, title, A as 0].
        if (recommendList != null && recommendList.size() > 0) {
            MyRPassEntity divider = new MyRPassEntity();
            divider.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
            dataList.add(divider);
            int count = 0;
            for (RecommendEntity recommendEntity : recommendList) {
                if (recommendEntity == null || TextUtils.isEmpty(recommendEntity.spuId)) {
                    continue;
                }
                MyRPassEntity productEntity = RecommendEntity.copyFromRecommend(new MyRPassEntity(), recommendEntity, count++);
                productEntity.adapterType = RecommendEntity.TYPE_RECOMMEND;
                dataList.add(productEntity);
            }
        }
        // pageNum picks replace or append: page 1 goes to showData, later pages append only this
        // page's dataList; both branches pass false as second setLoadState argument, as this runs
        // after the final page.
        if (pageNum == 1) {
            view.showData(dataList);
            view.setLoadState(true, false);
        } else {
            view.appendData(dataList);
            view.setLoadState(false, false);
        }
    }

    /**
     * A null, empty or all-space code shows an error without a request; otherwise every space is
     * removed before sending, so " AB 12 " is posted as "AB12".
     */
    public void checkRealmeCode(String realmeCode) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(realmeCode) || TextUtils.isEmpty(realmeCode.replace(" ", ""))) {
            view.showError(true, "unknown error ");
            return;
        }
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("realmeCode", realmeCode.replace(" ", ""));
        // The body is a JSON object with that single key, posted after showLoading.
        String json = JsonConvert.toJson(map);
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/coupon/realmeCode/check"), json)
                .subscribe(this::handleCheckResponse, this::handleCheckError);
    }

    /**
     * 处理校验数据
     */
    private void handleCheckResponse(String responseStr) throws Exception {
        StoreDataDealUtil.handleResponse(responseStr, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                // data is parsed with fastjson; a null object, or an empty code or matchProductId,
                // shows the response's msg instead of opening a product.
                JSONObject resultInfo = JSONObject.parseObject(storeResponseEntity.getStringData());
                if (resultInfo == null) {
                    view.showError(storeResponseEntity.msg);
                    return;
                }
                String realmeCode = resultInfo.getString("realmeCode");
                String matchProductId = resultInfo.getString("matchProductId");
                // getBooleanValue yields false when the key is absent, so such responses go to
                // openMatchedProduct.
                boolean isMultipleSpu = resultInfo.getBooleanValue("isMultipleSpu");
                if (TextUtils.isEmpty(realmeCode) || TextUtils.isEmpty(matchProductId)) {
                    view.showError(storeResponseEntity.msg);
                    return;
                }
                // A code matching multiple SPUs goes to openMatchedProducts. Otherwise the view gets
                // the matching product for transfer.
                if (isMultipleSpu) {
                    view.openMatchedProducts(realmeCode);
                } else {
                    view.openMatchedProduct(matchProductId, realmeCode);
                }
            }

            @Override
            public void onFailCode(String message, int code) {
                super.onFailCode(message, code);
                if (view == null) {
                    return;
                }
                view.showError(message);
            }

            @Override
            public void onFailMessage(String message) {
            }
        });
    }

    /**
     * 处理校验错误
     */
    private void handleCheckError(Throwable throwable) throws Exception {
        if (view == null) {
            return;
        }
        // Transport errors use the two-argument showError with true, unlike server-side check
        // failures.
        view.showError(true, throwable.getMessage());
    }
}
