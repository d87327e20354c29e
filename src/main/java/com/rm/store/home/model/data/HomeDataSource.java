/*
 * Fetches the store home screen's data from the backend and hands each result to a caller-supplied
 * callback. Each public method first returns if the callback is null, then builds query parameters
 * or a JSON body and issues a request through NetworkManager, with the path resolved by
 * RmStoreNetworkManager. The string result or error is routed to a static dispatch helper. The two
 * list loaders parse and reshape JSON on an io thread and switch back to the Android main thread
 * before calling back. The other requests pass the raw string to StoreDataDealUtil.handleResponse.
 * No state is kept between calls.
 */
package com.rm.store.home.model.data;

import android.text.TextUtils;

import com.rm.base.app.helper.ChannelHelper;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.app.entity.StoreResponseListEntity;
import com.rm.store.common.entity.TupleTwo;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.home.contract.HomeContract;
import com.rm.store.home.model.entity.HomeItemContentEntity;
import com.rm.store.home.model.entity.HomeItemEntity;
import com.rm.store.home.model.entity.HomeItemProductContentEntity;
import com.rm.store.home.model.entity.HomeTabItemEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Has no fields, so each call builds its own parameters and subscription and calls do not affect
 * one another.
 */
public class HomeDataSource implements HomeContract.DataSource {

    /**
     * Loads the whole home page as an ordered list of sections; picture-text sections may be split
     * into several sections before delivery.
     */
    @Override
    public void getHomePageList(StoreCommonCallback<List<HomeItemEntity>> callback) {
        // With no callback nothing is requested, because there would be no one to receive the
        // result.
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        params.put("dataVersion", "1");
        params.put("version", RmStoreCommonUtils.getVersion());
        if (ChannelHelper.get().isInLink() || ChannelHelper.get().isInCommunity()) {
            // Link 和社区渠道的来源为 3，其余的都是 1
            params.put("source", "3");
        } else {
            params.put("source", "1");
        }

        // Subscribed at the end of the chain; observeOn(io) moves the parsing and splitting steps
        // below onto an io thread, and a second observeOn near the end returns to the main thread
        // for the callback.
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance()
                        .getApiUrl("v2/home/page/list"), params)
                .observeOn(Schedulers.io())
                .map(new Function<String, List<HomeItemEntity>>() {
                    @Override
                    public List<HomeItemEntity> apply(String json) throws Exception {
                        // Any exception thrown in this map ends the stream and reaches
                        // dispatchHomeListError, where its message becomes the failure text. An
                        // empty body, missing data, a failed response (carrying the server's msg)
                        // and an empty section list all fail this way.
                        if (TextUtils.isEmpty(json)) {
                            throw new Exception("unknown error ");
                        }
                        StoreResponseEntity response = JsonConvert.fromJson(json, StoreResponseEntity.class);
                        if (response == null || TextUtils.isEmpty(response.getStringData())) {
                            throw new Exception("unknown error ");
                        } else if (response.isFail()) {
                            throw new Exception(response.msg);
                        }
                        List<HomeItemEntity> homeList = JsonConvert.fromJsonArray(response.getStringData(), HomeItemEntity.class);
                        // An empty or unparsable section list is reported as a failure with the
                        // message "data is null", not through onEmpty.
                        if (homeList == null || homeList.size() == 0) {
                            throw new NullPointerException("data is null");
                        }
                        return homeList;
                    }
                }).concatMap(new Function<List<HomeItemEntity>, ObservableSource<HomeItemEntity>>() {
                    @Override
                    public ObservableSource<HomeItemEntity> apply(List<HomeItemEntity> homeItemEntities) throws Exception {
                        // Flattens the list so each section can be handled alone. concatMap keeps
                        // sections in server order, which the later collect relies on to rebuild
                        // the page in the same order.
                        return Observable.fromIterable(homeItemEntities);
                    }
                }).concatMap(new Function<HomeItemEntity, ObservableSource<HomeItemEntity>>() {
                    @Override
                    public ObservableSource<HomeItemEntity> apply(HomeItemEntity homeItemEntity) throws Exception {
                        int size;
                        // 需要将图文拆分
                        if (homeItemEntity != null && "pictures_text".equals(homeItemEntity.tabCode)
                                && !TextUtils.isEmpty(homeItemEntity.content)) {
                            List<HomeItemProductContentEntity> pictureTextItemContents = JsonConvert.fromJsonArray(homeItemEntity.content, HomeItemProductContentEntity.class);
                            // If the content array cannot be parsed or its first element is null,
                            // the section is kept as it is and its styleType is left untouched.
                            if (pictureTextItemContents == null || pictureTextItemContents.size() == 0 || pictureTextItemContents.get(0) == null) {
                                return Observable.fromArray(homeItemEntity);
                            }
                            HomeItemProductContentEntity pictureTextItemContent = pictureTextItemContents.get(0);
                            size = pictureTextItemContent.subMenuList == null ? 0 : pictureTextItemContent.subMenuList.size();
                            // Example with styleType 1 and five sub-menus: size drops to 4, giving
                            // two groups, (0,1) and (2,3). Group i=0 keeps the title but gets
                            // verticalSpace 0 because 0 < 2. Group i=2 loses the title because 2 >
                            // 1, and keeps its spacing because 2 < 2 is false. With a single
                            // sub-menu, size becomes 0 and the section produces nothing.
                            if (pictureTextItemContent.styleType == 1 && size != 0) {
                                // styleType 为 1 时，将图文拆分为 2 个一组，数量为奇数时最后一个丢弃
                                if (size % 2 != 0) {
                                    size -= 1;
                                }
                                List<HomeItemEntity> pictureTextItemEntities = new ArrayList<>();
                                for (int i = 0; i < size; i += 2) {
                                    HomeItemEntity pictureTextItemEntity = new HomeItemEntity();
                                    // Each new section gets only tabCode, the common object, the
                                    // paired content and styleType; no other fields of the source
                                    // section are carried over.
                                    pictureTextItemEntity.tabCode = homeItemEntity.tabCode;
                                    if (homeItemEntity.common != null) {
                                        // Title and spacing are changed on the object returned by
                                        // newAndCopy, not on the source section's common. Without
                                        // common, groups carry no title or spacing at all.
                                        pictureTextItemEntity.common = homeItemEntity.common.newAndCopy();
                                        // 标题只保留在第一组
                                        if (i > 1) {
                                            pictureTextItemEntity.common.title = "";
                                        }
                                        // 间距只保留在最后一组
                                        if (i < size - 2) {
                                            pictureTextItemEntity.common.verticalSpace = 0;
                                        }
                                    }
                                    List<HomeItemContentEntity> contents = new ArrayList<>();
                                    contents.add(pictureTextItemContent.subMenuList.get(i));
                                    contents.add(pictureTextItemContent.subMenuList.get(i + 1));
                                    // The two-element pair goes back into content as a JSON array
                                    // string, the same type the field holds for sections parsed
                                    // from the server.
                                    pictureTextItemEntity.content = JsonConvert.toJson(contents);
                                    pictureTextItemEntity.styleType = pictureTextItemContent.styleType;
                                    pictureTextItemEntities.add(pictureTextItemEntity);
                                }
                                return Observable.fromIterable(pictureTextItemEntities);
                            } else {
                                // Other style types, and styleType 1 with no sub-menus, keep the
                                // section whole but copy the styleType from the first content
                                // element onto it.
                                homeItemEntity.styleType = pictureTextItemContent.styleType;
                                return Observable.fromArray(homeItemEntity);
                            }
                        } else {
                            return Observable.fromArray(homeItemEntity);
                        }
                    }
                })
                .collect(new Callable<ArrayList<HomeItemEntity>>() {
                    @Override
                    public ArrayList<HomeItemEntity> call() throws Exception {
                        return new ArrayList<>();
                    }
                }, new BiConsumer<ArrayList<HomeItemEntity>, HomeItemEntity>() {
                    @Override
                    public void accept(ArrayList<HomeItemEntity> homeItemEntities, HomeItemEntity homeItemEntity) throws Exception {
                        homeItemEntities.add(homeItemEntity);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ret -> dispatchHomeList(callback, ret),
                        error -> dispatchHomeListError(callback, error));
    }

    /**
     * onEmpty can still fire even though an empty server list fails earlier. For example, if every
     * section is a styleType 1 picture-text block with a single sub-menu, splitting drops all of
     * them and the collected list is empty.
     */
    private static void dispatchHomeList(StoreCommonCallback callback, ArrayList<HomeItemEntity> ret) throws Exception {
        if (callback == null) {
            return;
        }
        int size = ret == null ? 0 : ret.size();
        if (size == 0) {
            callback.onEmpty();
        } else {
            callback.onSuccess(ret);
        }
    }

    /**
     * The failure text is the message of whatever was thrown upstream, for example the server's
     * msg or "data is null".
     */
    private static void dispatchHomeListError(StoreCommonCallback callback, Throwable error) throws Exception {
        if (callback != null) {
            callback.onFailMessage(error.getMessage());
        }
    }

    /**
     * Loads one page of product-category tabs for menuCode, 30 per page, and wraps each tab as a
     * home section.
     */
    @Override
    public void loadProductCategories(int pageNum, String menuCode, StoreCommonListCallback<HomeItemEntity> callback) {
        if (callback == null) {
            return;
        }
        // A blank menuCode fails immediately through onFailMessage and sends no request.
        if (TextUtils.isEmpty(menuCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        params.put("dataVersion", "1");
        params.put("menuTitle", menuCode);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "30");
        params.put("version", RmStoreCommonUtils.getVersion());
        if (ChannelHelper.get().isInLink() || ChannelHelper.get().isInCommunity()) {
            // Link 和社区渠道的来源为 3，其余的都是 1
            params.put("source", "3");
        } else {
            params.put("source", "1");
        }

        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/home/page/product/categories"), params)
                .observeOn(Schedulers.io())
                .map(new Function<String, TupleTwo<List<HomeItemEntity>, StoreListDataEntity>>() {
                    @Override
                    public TupleTwo<List<HomeItemEntity>, StoreListDataEntity> apply(String json) throws Exception {
                        // Created before parsing so that an empty records list can return it with
                        // both parts unset, which dispatchCategoryResult turns into onEmpty.
                        TupleTwo<List<HomeItemEntity>, StoreListDataEntity> ret = new TupleTwo<>();
                        if (TextUtils.isEmpty(json)) {
                            throw new Exception("unknown error ");
                        }
                        StoreResponseListEntity response = JsonConvert.fromJson(json, StoreResponseListEntity.class);
                        if (response == null || response.data == null) {
                            throw new Exception("unknown error ");
                        } else if (response.isFail()) {
                            throw new Exception(response.msg);
                        }
                        // records holds the page's tab items as a JSON array.
                        List<HomeTabItemEntity> tabItemEntities = JsonConvert.fromJsonArray(response.data.records, HomeTabItemEntity.class);
                        int size = tabItemEntities == null ? 0 : tabItemEntities.size();
                        if (size == 0) {
                            return ret;
                        }
                        List<HomeItemEntity> productCategories = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            HomeTabItemEntity tabItemEntity = tabItemEntities.get(i);
                            if (tabItemEntity != null) {
                                // position is the index within this page only, so it starts at 0
                                // again on every page.
                                tabItemEntity.position = i;
                            }
                            // Null records still get a wrapper, with a null tabItemEntity, so the
                            // list length always equals the record count.
                            HomeItemEntity productCategory = new HomeItemEntity();
                            // This fixed tabCode marks the wrapper as a product tab item rather
                            // than a server-sent section.
                            productCategory.tabCode = "product_tab_item";
                            productCategory.tabItemEntity = tabItemEntity;
                            productCategories.add(productCategory);
                        }
                        ret.setFirst(productCategories);
                        // The whole page data entity is passed along with the list, so the
                        // callback receives the paging information together with the items.
                        ret.setSecond(response.data);
                        return ret;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ret -> dispatchCategoryResult(callback, ret),
                        error -> dispatchCategoryError(callback, error));
    }

    private static void dispatchCategoryResult(StoreCommonListCallback callback,
                                               TupleTwo<List<HomeItemEntity>, StoreListDataEntity> ret) throws Exception {
        if (callback == null) {
            return;
        }
        // Both a tuple with no list and an empty list are reported as empty rather than as a
        // failure.
        if (ret == null || ret.getFirst() == null || ret.getFirst().size() == 0) {
            callback.onEmpty();
        } else {
            callback.onSuccess(ret.getFirst(), ret.getSecond());
        }
    }

    private static void dispatchCategoryError(StoreCommonListCallback callback, Throwable error) throws Exception {
        if (callback != null) {
            callback.onFailMessage(error.getMessage());
        }
    }

    /**
     * Unlike the two list loaders, no scheduler switch is added here or in the similar requests
     * below, so the callback runs on whatever thread the network observable delivers on.
     */
    @Override
    public void getHotSearchWords(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/words"))
                .subscribe(ret -> deliverHotSearchWords(callback, ret),
                        error -> deliverHotSearchWordsError(callback, error));
    }

    private static void deliverHotSearchWords(StoreCommonCallback callback, String ret) throws Exception {
        // handleResponse parses the response string and drives the callback, so success and
        // server-side failure are both decided there.
        StoreDataDealUtil.handleResponse(ret, callback);
    }

    private static void deliverHotSearchWordsError(StoreCommonCallback callback, Throwable error) throws Exception {
        // callback is non-null here because getHotSearchWords returns before subscribing
        // otherwise.
        callback.onFailMessage(error.getMessage());
    }

    @Override
    public void getMenu(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // The menu request sends only appType and dataVersion; it adds no version or channel-based
        // source.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        params.put("dataVersion", "1");
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/menu/get"), params)
                .subscribe(ret -> deliverMenu(callback, ret),
                        error -> deliverMenuError(callback, error));
    }

    private static void deliverMenu(StoreCommonCallback callback, String ret) throws Exception {
        StoreDataDealUtil.handleResponse(ret, callback);
    }

    private static void deliverMenuError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    @Override
    public void getPopActivity(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/pop/act/get"))
                .subscribe(ret -> deliverPopActivity(callback, ret),
                        error -> deliverPopActivityError(callback, error));
    }

    private static void deliverPopActivity(StoreCommonCallback callback, String ret) throws Exception {
        StoreDataDealUtil.handleResponse(ret, callback);
    }

    private static void deliverPopActivityError(StoreCommonCallback callback, Throwable error) throws Exception {
        // Pop-activity, gain and coupon failures go to onFailDefault, while the other single
        // requests use onFailMessage.
        callback.onFailDefault(error.getMessage());
    }

    @Override
    public void gainPopActivity(String actCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // Sent as a POST whose JSON body holds the single key actCode.
        Map<String, String> params = new HashMap<>();
        params.put("actCode", actCode);
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/pop/act/gain"), JsonConvert.toJson(params))
                .subscribe(ret -> deliverGainPopActivity(callback, ret),
                        error -> deliverGainPopActivityError(callback, error));
    }

    private static void deliverGainPopActivity(StoreCommonCallback callback, String ret) throws Exception {
        StoreDataDealUtil.handleResponse(ret, callback);
    }

    private static void deliverGainPopActivityError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailDefault(error.getMessage());
    }

    @Override
    public void getCouponMessage(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/pop-msg/coupon-msg"))
                .subscribe(ret -> deliverCouponMessage(callback, ret),
                        error -> deliverCouponMessageError(callback, error));
    }

    private static void deliverCouponMessage(StoreCommonCallback callback, String ret) throws Exception {
        StoreDataDealUtil.handleResponse(ret, callback);
    }

    private static void deliverCouponMessageError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailDefault(error.getMessage());
    }

    @Override
    public void receiveIntegral(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/task/center/get/receive/integral"))
                .subscribe(ret -> deliverReceiveIntegral(callback, ret),
                        error -> deliverReceiveIntegralError(callback, error));
    }

    private static void deliverReceiveIntegral(StoreCommonCallback callback, String ret) throws Exception {
        StoreDataDealUtil.handleResponse(ret, callback);
    }

    private static void deliverReceiveIntegralError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    @Override
    public void getBirthdayPopMsg(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/member/birthday/pop/msg"))
                .subscribe(ret -> deliverBirthdayPopMsg(callback, ret),
                        error -> deliverBirthdayPopMsgError(callback, error));
    }

    private static void deliverBirthdayPopMsg(StoreCommonCallback callback, String ret) throws Exception {
        StoreDataDealUtil.handleResponse(ret, callback);
    }

    private static void deliverBirthdayPopMsgError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    @Override
    public void getOneKeyGray(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // source is always "1" here, whatever the channel, unlike the home list requests.
        params.put("source", "1");
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/one/key/gray/get"), params)
                .subscribe(tuple -> deliverOneKeyGray(callback, tuple),
                        error -> deliverOneKeyGrayError(callback, error));
    }

    private static void deliverOneKeyGray(StoreCommonCallback callback, String tuple) throws Exception {
        StoreDataDealUtil.handleResponse(tuple, callback);
    }

    private static void deliverOneKeyGrayError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }
}
