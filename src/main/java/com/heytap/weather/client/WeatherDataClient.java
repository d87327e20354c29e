/*
 * Validates weather method calls against a server-supplied method list, serves them from a
 * per-method cache with an expiry, or posts them to the region host. Construction loads the shared
 * method list and data version when they are empty, builds a cache for each method with a positive
 * expiry and starts the refresh threads. A request runs through validateParams, formatCoordinates
 * and getCachedResult, then fetchRemote and cacheResult on a miss, then buildResult. The caches
 * and call statistics are static and shared by all instances. Statistics recorded on cache hits
 * are sent gzip-compressed in the next remote call's body.
 */
package com.heytap.weather.client;

import com.google.gson.Gson;
import com.heytap.weather.cache.LRUCache;
import com.heytap.weather.cache.MethodCache;
import com.heytap.weather.cache.ServiceVersion;
import com.heytap.weather.constant.BusinessConstants;
import com.heytap.weather.exception.CustomWeatherSdkException;
import com.heytap.weather.utils.AesUtils;
import com.heytap.weather.utils.BusinessHttpRequest;
import com.heytap.weather.utils.GZipUtil;
import com.heytap.weather.utils.Utils;
import com.heytap.weather.vo.DataExpiredVO;
import com.heytap.weather.vo.LocalCallStatisticsVO;
import com.heytap.weather.vo.MethodUrlParamsVO;
import com.heytap.weather.vo.MethodVO;
import com.heytap.weather.vo.ParamVO;
import com.heytap.weather.vo.WeatherVO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

public class WeatherDataClient {

    /**
     * 方法缓存，key为方法名，value为方法返回数据缓存
     */
    private static Map<String,LRUCache> methodCaches = new HashMap<String,LRUCache>(3);
    /**
     * 统计信息集合
     */
    private static List<LocalCallStatisticsVO> callStatistics = new ArrayList<LocalCallStatisticsVO>(20);

    /**
     * Chosen once at construction from overseas and region; both the method-list fetch and every
     * data request go to it.
     */
    private final String host;

    private String appId;

    private String appSecret;

    private MethodCache methodCache;

    private ServiceVersion versionCache;

    private String pkgName;

    /**
     * Holds the AES-encrypted IMEI, not the raw value; it is sent as the oid header and reused by
     * VersionRefreshThread.
     */
    private String imei;

    private String region;

    private Boolean overseas;

    /**
     * The caller's map itself: oid, pkg, encryptFlag and authType are written into it, and
     * requests that miss the cache need it to hold osVersion.
     */
    private Map<String, String> headers;

    /**
     * 线程运行异常
     */
    private Exception methodException = null;
    /**
     * Like methodException, it is set by this instance's refresh thread and cleared by buildResult
     * once it has been reported.
     */
    private Exception versionException = null;

    /**
     * 有参构造函数
     */
    public WeatherDataClient(String appId
            , String appSecret
            , String imei
            , String pkgName
            , String region
            , Boolean overseas
            , Map<String, String> headers) throws Exception {
        this.appId = appId;
        this.appSecret = appSecret;
        this.pkgName = pkgName;

        // 将imei加密
        if(imei != null) {
            imei = AesUtils.encrypt(imei);
        }
        // From here on only the encrypted value is kept, and validateAndInit's emptiness check
        // also receives it.
        this.imei = imei;
        this.headers = headers;
        this.region = region;
        this.overseas = overseas;

        this.host = Utils.getHost(overseas,region);
        this.methodCache = MethodCache.getInstance();
        this.versionCache = ServiceVersion.getInstance();
        // These three must be assigned before validateAndInit, because startMethodRefresh fetches
        // the method list through httpRequest and reads both caches.
        this.httpRequest = BusinessHttpRequest.getInstance();
        validateAndInit(imei, pkgName);
    }

    /**
     * 初始化操作
     *
     * @param imei
     * @param pkgName
     * @throws Exception
     */
    private void validateAndInit(String imei, String pkgName) throws Exception {
        // Both checks run before any network call, so a missing IMEI or package name fails
        // construction without touching shared state.
        if(imei == null || imei.equals("")) {
            throw new IllegalArgumentException("init fail ,imei can not be empty!");
        }

        if(pkgName == null || pkgName.equals("")) {
            throw new IllegalArgumentException("init fail ,pkgName can not be empty!");
        }

        // Must come before initCaches, which builds caches from the list loaded here. If another
        // client already loaded the list, nothing is fetched and no second thread starts.
        startMethodRefresh();

        // 开启针对每一个支持方法的缓存
        initCaches();

        // Runs last, so even if it throws, the method list and caches are already in place for
        // later clients.
        startVersionRefresh(imei);
    }

    /**
     * 获取天气数据的方法
     */
    public WeatherVO request(String method, Map<String, String> paramsMap) throws Exception {
        // Passes zero for both timeouts, leaving their interpretation to BusinessHttpRequest.
        return requestWithTimeouts(method, paramsMap, 0, 0);
    }

    /**
     * Shared BusinessHttpRequest instance, used for the method-list GET and the data POSTs.
     */
    private BusinessHttpRequest httpRequest;

    /**
     * The order matters. Validation fills urlParamsVO with the path. Rounding happens before the
     * key is built, so positions equal to three decimals share a cache entry. The osVersion check
     * applies only on a miss.
     */
    public WeatherVO requestWithTimeouts(String method,
                                         Map<String, String> paramsMap,
                                         long connectTimeout,
                                         long readTimeout) throws Exception {

        MethodUrlParamsVO urlParamsVO = new MethodUrlParamsVO();
        if (!this.validateParams(method, paramsMap, urlParamsVO)) {
            throw new IllegalArgumentException("call fail ,method or paramsMap error! method=" + method + ",paramsMap=" + paramsMap);
        }

        // 处理经纬度坐标系
        formatCoordinates(method, paramsMap);

        // Example: method "m" with a map printing as {a=1} gives "m{a=1}". The key holds the plain
        // parameters, before fetchRemote encrypts them. A null map leaves the bare method name.
        String cacheKey = method;
        if (paramsMap != null) {
            //要将所有的key和value值拼装起来，必须每个值都一样，才表示缓存命中
            cacheKey = cacheKey + paramsMap.toString();
        }

        // 来自缓存或者线上的weather data
        Object result = getCachedResult(method, cacheKey, paramsMap);
        // Null means a miss, a stale entry, or a method that has no cache.
        if (result == null) {
            // 验证传入的 osVersion 是否为 null
            String osVersion = buildCommonHeaders().get("osVersion");
            if (osVersion == null) {
                throw new CustomWeatherSdkException("header osVersion can not be null");
            }
            // fetchRemote encrypts and extends the caller's paramsMap in place, so after a miss
            // that map no longer holds the plain values.
            result = fetchRemote(method, paramsMap, urlParamsVO, connectTimeout, readTimeout);
            // Stored under the key built from the plain values, so a repeat call with the same
            // unencrypted parameters hits it.
            cacheResult(method, cacheKey, result);
        }

        return buildResult(result);
    }

    /**
     * 获取请求结果
     *
     * @param method          请求方法
     * @param paramsMap       请求参数
     * @param urlParamsVO
     * @param connectTimeout
     * @param readTimeout
     * @return 请求结果 Object
     * @throws Exception
     */
    private Object fetchRemote(String method,
                               Map<String, String> paramsMap,
                               MethodUrlParamsVO urlParamsVO,
                               long connectTimeout,
                               long readTimeout) throws Exception {

        // Encryption happens before getDataVersion, so a missing version throws after paramsMap
        // has already been altered.
        encryptParams(paramsMap);
        String host = this.host;
        String appId = this.appId;
        String appSecret = this.appSecret;
        // Throws for every method when no version is loaded, although only weather-data requests
        // send it.
        String dataVersion = getDataVersion();
        String methodUrl = urlParamsVO.getPath();
        Object result;

        if (BusinessConstants.RequestMethodEnum.WEATHERDATA.getValue().equals(method)) {
            // Only the weather-data method carries the version, under the parameter name protocal.
            paramsMap.put("protocal", dataVersion);
        }

        ResponseBody responseBody;
        byte[] bodyBytes = null;
        // Entries come from cache hits in getCachedResult across all instances; with none
        // recorded, bodyBytes stays null.
        if (callStatistics != null && callStatistics.size() > 0) { //如有统计信息，将其放入请求body中
            String statisticsInfo = new Gson().toJson(callStatistics);
            bodyBytes = GZipUtil.compress(statisticsInfo.getBytes());
        }

        // This is the caller's header map, so the two flags remain in it for later requests as
        // well.
        Map<String, String> headerMap = buildCommonHeaders();
        headerMap.put("encryptFlag", "2");
        headerMap.put("authType", "2");

        responseBody = httpRequest.postForBody(host, methodUrl, appId, appSecret, paramsMap, bodyBytes, connectTimeout, readTimeout, headerMap, pkgName);
        // Cleared only after postForBody returns, so if the post throws, the statistics stay
        // queued for the next remote call.
        callStatistics.clear();

        // These three methods return gzip-compressed bodies that are decoded as UTF-8; every other
        // method's body is read as plain text.
        if (BusinessConstants.RequestMethodEnum.LOCATION.getValue().equals(method)
                || BusinessConstants.RequestMethodEnum.WEATHERDATA.getValue().equals(method)
                || BusinessConstants.RequestMethodEnum.HOTCITY.getValue().equals(method)
        ) {
            byte[] bytes = responseBody.bytes();
            result = GZipUtil.decompress(bytes, "UTF-8");
        } else {
            result = responseBody.string();
        }

        responseBody.close();

        return result;
    }

    /**
     * 将入参加密
     *
     * @param paramsMap
     * @throws Exception
     */
    private void encryptParams(Map<String, String> paramsMap) throws Exception {
        // Only these five keys are encrypted when present. Other entries, and protocal, which is
        // added afterwards, stay as they are. A null or empty map is skipped.
        if (paramsMap != null && !paramsMap.isEmpty()) {
            // 将经纬度加密
            String longitude = paramsMap.get("longitude");
            if (longitude != null) {
                paramsMap.put("longitude", AesUtils.encrypt(longitude));
            }
            String latitude = paramsMap.get("latitude");
            if (latitude != null) {
                paramsMap.put("latitude", AesUtils.encrypt(latitude));
            }
            String imei = paramsMap.get("imei");
            if (imei != null) {
                paramsMap.put("imei", AesUtils.encrypt(imei));
            }
            String vaid = paramsMap.get("vaid");
            if (vaid != null) {
                paramsMap.put("vaid", AesUtils.encrypt(vaid));
            }
            String oaid = paramsMap.get("oaid");
            if (oaid != null) {
                paramsMap.put("oaid", AesUtils.encrypt(oaid));
            }
        }
    }

    /**
     * 定位请求的经纬度保留三位小数
     *
     * @param method
     * @param paramsMap
     * @throws Exception
     */
    private void formatCoordinates(String method, Map<String, String> paramsMap) throws Exception {
        // Applies only to the location method, which must then supply both keys: a missing value
        // makes parseDouble throw NullPointerException, and a non-numeric one
        // NumberFormatException.
        if (BusinessConstants.RequestMethodEnum.LOCATION.getValue().equals(method)) {
            String longitude = paramsMap.get("longitude");
            String latitude = paramsMap.get("latitude");

            double longitudeValue = Double.parseDouble(longitude);
            double latitudeValue = Double.parseDouble(latitude);

            // Locale.US forces a dot separator. Rounding is half-even, so 116.39748 becomes
            // 116.397 and 39.9 becomes 39.900. Because # requires no integer digit, 0.5 becomes
            // .500.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            DecimalFormat decimalFormat = new DecimalFormat("#.000", symbols);
            String lgold = decimalFormat.format(longitudeValue);
            String llold = decimalFormat.format(latitudeValue);

            paramsMap.put("longitude", lgold);
            paramsMap.put("latitude", llold);

        }
    }

    /**
     * 建立通用请求头
     *
     * @return Map<String, String> 通用请求头集合
     */
    private Map<String, String> buildCommonHeaders() {
        // No copy is made: oid and pkg go into the map passed to the constructor, which therefore
        // must not be null.
        Map<String, String> headers = this.headers;
        if(this.imei != null){
            headers.put("oid", this.imei);
        }

        if(this.pkgName != null) {
            headers.put("pkg", this.pkgName);
        }

        return headers;
    }

    /**
     * 缓存某个方法的响应
     *
     * @param method 方法名
     * @param key    缓存响应的key
     * @param result 响应 Object
     */
    private void cacheResult(String method, String key, Object result) {
        // Methods with no cache are not stored; those are the ones whose expiry was null or not
        // positive when caches were built. The entry's time is taken after the network call.
        if (methodCaches.containsKey(method)) {
            methodCaches.get(method).put(key, new DataExpiredVO(result, System.currentTimeMillis()));
        }
    }

    /**
     * 拿缓存结果
     *
     * @param method    方法
     * @param cacheKey  缓存key
     * @param paramsMap 查询参数
     * @return Object 来自缓存的查询结果或者为null
     */
    private Object getCachedResult(String method, String cacheKey, Map<String, String> paramsMap) {
        if (methodCaches.containsKey(method)) {
            LRUCache<String, DataExpiredVO> cache = methodCaches.get(method);
            if (cache.containsKey(cacheKey)) {
                DataExpiredVO expiredVO = cache.get(cacheKey);
                long nowMiliSeconds = System.currentTimeMillis();
                // cacheExpired is in seconds. With 600, an entry stored at time t is served while
                // now - t is below 600000 ms. A stale entry stays in place until cacheResult
                // overwrites the same key.
                long cacheMiliSeconds = getCacheExpired(method) * 1000;
                if (nowMiliSeconds - expiredVO.getCreateTime() < cacheMiliSeconds) {
                    Object result = expiredVO.getObject();
                    // 调度成功，记录统计信息并返回结果
                    LocalCallStatisticsVO callStatisticsVO = new LocalCallStatisticsVO(method, paramsMap, nowMiliSeconds);

                    // Caps the shared queue at 20 entries; further hits before the next remote
                    // call are not recorded.
                    if (callStatistics != null && callStatistics.size() < 20) {
                        callStatistics.add(callStatisticsVO);
                    }
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * build weatherVO
     */
    private WeatherVO buildResult(Object result) {
        WeatherVO weatherVO = new WeatherVO();
        weatherVO.setSdkReturnCode(BusinessConstants.SdkReturnCode.SUCCESS);
        weatherVO.setObject(result);
        // A refresh error is reported only while the method list is past its duration, and only
        // once, because the field is cleared here.
        if (methodCache.isExpired()) {
            if (methodException != null) {
                weatherVO.setException(methodException);
                methodException = null;
                weatherVO.setSdkReturnCode(BusinessConstants.SdkReturnCode.UPDATEMETHODERROR);
            }
        }
        // Runs after the method check, so when both errors exist the version error's exception and
        // code replace the method ones, while both fields are still cleared.
        if (versionCache.isExpired()) {
            if (versionException != null) {
                weatherVO.setException(versionException);
                versionException = null;
                weatherVO.setSdkReturnCode(BusinessConstants.SdkReturnCode.UPDATEVERSIONERROR);
            }
        }
        return weatherVO;
    }

    /**
     * 校验查询参数是否合法
     */
    private Boolean validateParams(String method, Map<String, String> paramsMap, MethodUrlParamsVO vo) throws Exception {
        Boolean result = false;
        if (method == null || method.length() == 0) {
            return result;
        }

        // requireMethods throws when the list was never loaded, so that case raises an exception
        // rather than returning false.
        List<MethodUrlParamsVO> methods = requireMethods().getMethodUrlParamsVOS();
        if (methods.isEmpty()) {
            return result;
        }

        for (MethodUrlParamsVO m : methods) {
            if (method.equals(m.getMethod())) {
                result = true;
                List<ParamVO> urlParams = m.getParamVOS();
                // Each required parameter must appear as a key. Presence is enough, so an empty
                // value passes. All are checked, and any single miss makes the result false.
                if (!urlParams.isEmpty()) {
                    for (ParamVO method2 : urlParams) {
                        String p = method2.getName();
                        if (method2.getRequired()) {
                            if (paramsMap == null || paramsMap.isEmpty() || !paramsMap.containsKey(p)) {
                                result = false;
                            }
                        }
                    }
                }
                // urlParamsVO is filled for the matched method even when a required parameter is
                // missing; the caller throws in that case. An unknown method leaves it untouched.
                vo.setMethod(m.getMethod());
                vo.setPath(m.getPath());
                vo.setParamVOS(m.getParamVOS());
                break;
            }
        }

        return result;
    }

    /**
     * 定时刷新方法线程
     * @throws Exception
     */
    private void startMethodRefresh() throws Exception {
        // Only a client that finds the shared list empty fetches it and starts the thread. A
        // failure is rethrown, so construction fails and no thread starts.
        if (methodCache.isMethodEmpty()) {
            try {
                MethodVO vo = fetchMethods();
                methodCache.setMethod(vo);
                new Thread(new MethodRefreshThread()).start();
            } catch (Exception exception) {
                throw exception;
            }
        }
    }

    /**
     * 定时刷新版本
     * @param imei
     * @throws Exception
     */
    private void startVersionRefresh(String imei) throws Exception {
        if (versionCache.isVersionEmpty()) { //如果版本未初始化，则调用接口，否则忽略
            try {
                // getServiceVersion returns v1 every time, and v1 is VersionRefreshThread's stop
                // condition.
                String version = getServiceVersion(imei);
                versionCache.setVersion(version);
                new Thread(new VersionRefreshThread()).start();

            } catch (Exception exception) {
                throw exception;
            }
        }
    }

    /**
     * 更新方法
     */
    class MethodRefreshThread implements Runnable {
        /**
         * Created by the client that started it, so its errors go into that client's
         * methodException and only that client's buildResult reports them.
         */
        public void run() {
            // Checks hourly and refreshes after 7 days. An interrupt is recorded and the loop
            // continues. Once the shared list is emptied the loop ends: the next client that loads
            // the list starts its own refresh thread.
            while (true) {
                try {
                    // wait needs the monitor that setMethod holds for notifyAll. Testing emptiness
                    // under the same lock means a list that is already empty is seen without
                    // waiting.
                    synchronized (methodCache) {
                        if (!methodCache.isMethodEmpty()) {
                            methodCache.wait(3600000L); //3600000ms=60min, or until the list is set
                        }
                    }
                } catch (InterruptedException e) {
                    methodException = new CustomWeatherSdkException("Thread sleep error", e);
                }
                if (methodCache.isMethodEmpty()) {
                    return;
                }
                // Same test as methodCache.isExpired: a list loaded at time t is refetched on the
                // first hourly wake after t + 604800000 ms.
                if (System.currentTimeMillis() - methodCache.getTimestamp() > methodCache.getCacheDuration()) {
                    try {
                        MethodVO vo = fetchMethods();
                        methodCache.setMethod(vo);
                        // The timestamp is reset only on success, so after a failed fetch the next
                        // hourly pass tries again.
                        methodCache.setTimestamp(System.currentTimeMillis());
                    } catch (Exception exception) {
                        methodException = exception;
                    }
                }
            }
        }
    }

    /**
     * 更新版本
     */
    class VersionRefreshThread implements Runnable {
        /**
         * startVersionRefresh stores v1 before starting this thread, so when versionCache returns
         * the stored value the loop ends at once without sleeping.
         */
        public void run() {
            while (!"v1".equals(versionCache.getVersion())) {
                try {
                    Thread.sleep(600000L);  //600000ms=10min
                } catch (InterruptedException e) {
                    versionException = new CustomWeatherSdkException("Thread sleep error", e);
                }
                // Refetches once versionCache's own duration has passed. A failure leaves the
                // timestamp unchanged and is retried after the next 10-minute sleep.
                if (System.currentTimeMillis() - versionCache.getTimestamp() > versionCache.getCacheDuration()) {
                    try {
                        // Uses the imei field, which holds the encrypted value.
                        String version = getServiceVersion(imei);
                        versionCache.setVersion(version);
                        versionCache.setTimestamp(System.currentTimeMillis());
                    } catch (Exception exception) {
                        versionException = exception;
                    }
                }
            }
        }
    }

    /**
     * 请求方法列表的具体实现
     * @return
     * @throws Exception
     */
    private MethodVO fetchMethods() throws Exception {
        String host = this.host;

        String path = "/weather/methods/v0/sdk"; // 支持方法路径
        Map<String, String> paramsMap = new HashMap<>(); // 请求参数
        // Here authType travels in the parameter map, while data requests send it in the header
        // map.
        paramsMap.put("authType", "2");

        String methods = (String)this.httpRequest.getForString(host, path, paramsMap, this.pkgName); // 请求方法列表
        // A parse error propagates to startMethodRefresh, or is stored by the refresh thread.
        return new Gson().fromJson(methods, MethodVO.class);
    }

    private String getServiceVersion(String imei) throws Exception {

        // Each call returns the fixed value v1 without a network request.
        return "v1";
    }

    private String getDataVersion() throws Exception {
        if (versionCache.isVersionEmpty()) {
            throw new CustomWeatherSdkException("call error,can not find data version，please call init method first");
        }
        return versionCache.getVersion();
    }

    private MethodVO requireMethods() throws Exception {
        // Callers get this exception instead of a null whenever no client has loaded the shared
        // list.
        if (methodCache.isMethodEmpty()) {
            throw new CustomWeatherSdkException("call error,can not find methods，please call init method first");
        }
        return methodCache.getMethod();
    }

    /**
     * 给每个方法的缓存初始化
     */
    private void initCaches() {
        MethodVO methodVO = methodCache.getMethod();
        if (methodVO != null) {
            List<MethodUrlParamsVO> methodUrlParamsVOS = methodVO.getMethodUrlParamsVOS();
            if (methodUrlParamsVOS != null && !methodUrlParamsVOS.isEmpty()) {
                // Existing caches are kept for methods cached by earlier clients. Because this
                // runs only at construction, a method added by a later refresh gets a cache only
                // when another client is built.
                for (MethodUrlParamsVO methodUrlParamsVO : methodUrlParamsVOS) {
                    String method = methodUrlParamsVO.getMethod();
                    if (!methodCaches.containsKey(method)) {
                        Long cacheExpired = methodUrlParamsVO.getCacheExpired();
                        if (cacheExpired != null && cacheExpired > 0) {
                            // Constructed with 10, and only for a positive expiry; methods with a
                            // null or zero expiry are never cached.
                            LRUCache<String,DataExpiredVO> cache = new LRUCache<String,DataExpiredVO>(10);
                            methodCaches.put(method, cache);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取某个方法的缓存失效时间
     * @param method 方法
     * @return long 缓存失效时间, 0为不缓存
     */
    private long getCacheExpired(String method){
        long cacheExpired = 0;
        if (method == null || "".equals(method)){
            return cacheExpired;
        }

        MethodVO methodVO = methodCache.getMethod();
        if (methodVO != null) {
            List<MethodUrlParamsVO> methodUrlParamsVOS = methodVO.getMethodUrlParamsVOS();
            if (methodUrlParamsVOS != null && !methodUrlParamsVOS.isEmpty()) {
                // Scans the whole list, so a duplicated method name takes the last entry's value.
                // No match, or a null expiry, leaves 0, which makes every stored entry count as
                // stale.
                for (MethodUrlParamsVO methodUrlParamsVO : methodUrlParamsVOS) {
                    if(method.equals(methodUrlParamsVO.getMethod())){
                        if(methodUrlParamsVO.getCacheExpired()!=null){
                            cacheExpired=methodUrlParamsVO.getCacheExpired();
                        }
                    }
                }
            }
        }

        return cacheExpired;
    }
}
