/*
 * Wraps the platform Wi-Fi and connectivity services in static helpers for checking, enabling,
 * scanning for and joining Wi-Fi networks. getWifiList stores the caller's listener keyed by its
 * Context, then starts a background scan or, when throttled, hands back cached results at once.
 * Later results arrive through the broadcast receiver, which is registered when the single
 * instance is built at class load. The receiver reads scan results on a computation thread and
 * calls every stored listener on the main thread. On newer releases, connectToNetwork requests a
 * specific network through one shared callback that records the bound network, which
 * isWifiConnected then counts as connected. All state lives in static fields shared by every
 * caller.
 */
package com.lanmenix.iot.common.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.PatternMatcher;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * wifi操作类
 */
public class WifiAdmin {
    /**
     * Created when the class loads, so its constructor registers the receiver the first time any
     * static member here is used.
     */
    private static WifiAdmin INSTANCE = new WifiAdmin();
    /**
     * Filled on the first getWifiManager call and reused after that.
     */
    private static WifiManager wifiManager;
    /**
     * Holds one scan listener per Context; a later getWifiList call with the same Context replaces
     * the earlier listener. Entries stay until removeWifiListListener or stopScan removes them.
     */
    private static Map<Context, OnGetWifiListListener> listeners = new HashMap<>();
    private static OnConnectWifiChangeListener wifiChangeListener;
    /**
     * Set by the network callback when a requested network comes up, and cleared when it is lost
     * or unavailable; non-null means isNetworkBound is true.
     */
    private static Network boundNetwork;

    /***
     * 注册WifiAdmin广播监听
     */
    public WifiAdmin() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Field initializers run before this body, so wifiReceiver is already built when it is
        // registered here.
        AppUtil.registerReceiver(LibApp.getAppContext(), wifiReceiver, filter, true);
    }

    private static WifiManager getWifiManager() {
        if (wifiManager == null) {
            // The manager is fetched from the application context.
            wifiManager = (WifiManager) LibApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager;
    }

    public static ScanResult getScanResultBySsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        // Reads the last cached scan results without starting a scan, and returns the first entry
        // whose SSID matches exactly.
        List<ScanResult> results = getWifiManager().getScanResults();
        for (ScanResult result : results) {
            if (TextUtils.equals(result.SSID, ssid)) {
                return result;
            }
        }
        return null;
    }

    public static ScanResult getScanResultIn24GHz(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        List<ScanResult> results = getWifiManager().getScanResults();
        for (ScanResult result : results) {
            // Same search as getScanResultBySsid, but the entry's frequency must also be in the
            // 2.4 GHz band, so a network seen on both bands returns its 2.4 GHz entry.
            if (TextUtils.equals(result.SSID, ssid) && is24GHz(result.frequency)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Wifi是否连接
     * @return 是否连接
     */
    public static boolean isWifiNetworkConnected() {
        return NetworkUtil.isWifiConnected(LibApp.getAppContext());
    }

    /**
     * wifi是否开启
     * @return 是否开启
     */
    public static boolean isWifiEnabled() {
        boolean result = false;
        try {
            // Any exception from the service reads as disabled.
            result = getWifiManager().isWifiEnabled();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 开关Wifi
     * @param enable 是否开关
     * @return 操作结果
     */
    public static boolean setWifiEnabled(boolean enable) {
        boolean result = false;
        try {
            // Returns the service's answer to the request, not whether Wi-Fi is on yet; any
            // exception gives false.
            result = getWifiManager().setWifiEnabled(enable);
        } catch (Exception e) {
        }
        return result;
    }

    public static void enableWifi(final OnEnableWifiListener listener) {
        try {
            AsyncTaskUtil asyncTaskUtil = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                @Override
                public Object doInBackground(String... params) {
                    long start = System.currentTimeMillis();
                    // If the request itself returns false, the loop is skipped and the state is
                    // read right away.
                    boolean result = setWifiEnabled(true);
                    LogUtil.info("enableWifi --- start = " + start + "   " + result);
                    // Polls every 100 ms until Wi-Fi reports enabled or about nine seconds have
                    // passed since start; a radio that comes on after 2 s ends the wait after
                    // roughly 20 polls.
                    while (result) {
                        boolean isEnabled = isWifiEnabled();
                        if (isEnabled) {
                            break;
                        }

                        try {
                            Thread.sleep(100);
                            if (System.currentTimeMillis() - start > 1000 * 9) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    LogUtil.info("enableWifi --- end = " + System.currentTimeMillis());

                    return null;
                }

                @Override
                public void onPostExecute(Object object) {
                    // Reports the state read after the wait, so a timeout still yields a result:
                    // false if Wi-Fi never came on.
                    listener.onEnableWifiResult(isWifiEnabled());
                }
            });

            asyncTaskUtil.execute("");
        } catch (Exception e) {
            // If the task cannot be started, the listener is still called once with the state read
            // now.
            listener.onEnableWifiResult(isWifiEnabled());
        }
    }

    /**
     * 获取wifi列表
     * @param context  当前context实例
     * @param listener 获取wifi结果
     */
    public static void getWifiList(Context context, OnGetWifiListListener listener) {
        // Throttling of repeated scans is on by default.
        getWifiList(context, listener, true);
    }

    public static void getWifiList(Context context, OnGetWifiListListener listener, boolean needRapid) {
        if (context == null) {
            return;
        }
        // The listener is stored before any early return, so it also gets results from later scan
        // broadcasts.
        listeners.put(context, listener);

        // 短时间内扫描次数过多时直接返回缓存结果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && needRapid) {
            // scanTimestamps holds at most the three latest successful scan times. The size and
            // the third-newest entry are read together under the class lock so they stay
            // consistent.
            int size;
            long last = 0;
            synchronized (WifiAdmin.class) {
                size = scanTimestamps.size();
                if (size >= 3) {
                    last = scanTimestamps.get(size - 3);
                }
            }
            if (size >= 3) {
                long now = System.currentTimeMillis();
                // If the third-newest scan started under 120 s ago, three scans already fell in
                // that window and cached results are given instead. For example, scans at t, t+30
                // s and t+60 s with a request at t+100 s give 100 s < 120 s, so the cache is
                // returned.
                if (now - last < 1000 * 120) {
                    LogUtil.debugToFile("start get wifi list false, between 120 second, return cache", LogPath.logDir);
                    try {
                        // The cached list goes straight to this listener, on the calling thread,
                        // instead of through the broadcast path.
                        listener.onGetWifiList(getWifiManager().getScanResults());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // trimScanTimestamps is static synchronized, so it takes the same class lock as
                // the blocks above.
                trimScanTimestamps();
            }
        }
        startScan();
    }

    /**
     * Times of successful scans in milliseconds, oldest first, guarded by the WifiAdmin class lock
     * and trimmed to the newest three.
     */
    static List<Long> scanTimestamps = new ArrayList<>();

    public static void startScan() {
        // The scan request runs off the calling thread; its results come later through
        // SCAN_RESULTS_AVAILABLE_ACTION.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean start = getWifiManager().startScan();
                    // Only successful requests on Android 9 and up are recorded, the same API
                    // levels where getWifiList throttles.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (start) {
                            synchronized (WifiAdmin.class) {
                                scanTimestamps.add(System.currentTimeMillis());
                                trimScanTimestamps();
                            }
                        }
                    }
                    LogUtil.debugToFile("start get wifi list  !!! " + start, LogPath.logDir);
                } catch (Exception e) {
                    LogUtil.errorToFile("get wifi list error !!!" + e.getMessage(), LogPath.logDir);
                    e.printStackTrace();
                }
            }
        });
    }

    private static synchronized void trimScanTimestamps() {
        int size = scanTimestamps.size();
        if (size > 3) {
            // Keeps the newest three in a fresh list, so times [a, b, c, d] become [b, c, d].
            scanTimestamps = new ArrayList<>(scanTimestamps.subList(size - 3, size));
        }
    }

    public static void removeWifiListListener(Context context) {
        listeners.remove(context);
    }

    /** Listens for scan results and asks for a scan, as getWifiList does. */
    public static void startScan(Context context, OnGetWifiListListener listener) {
        getWifiList(context, listener);
    }

    /** The screen stops listening for scan results; a scan already asked for still ends. */
    public static void stopScan(Context context) {
        removeWifiListListener(context);
    }

    public static boolean isWifiConnected() {
        // On Android 10 and up, a network bound through connectToNetwork counts as connected
        // before the Wi-Fi NetworkInfo is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isNetworkBound()) {
                return true;
            }
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) LibApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        // A null NetworkInfo or one that is not connected gives false.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            return false;
        }

        return networkInfo.isConnected();
    }

    public static void removeNetwork(final int networkId) {
        getWifiManager().removeNetwork(networkId);
    }

    public static WifiConfiguration getConfiguration(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }

        // Saved configurations store SSIDs inside double quotes, so a bare name such as Home is
        // wrapped as "Home" before the exact, case-sensitive comparison.
        boolean hasQuotes = ssid.startsWith("\"") && ssid.endsWith("\"");
        if (!hasQuotes) {
            ssid = "\"" + ssid + "\"";
        }

        WifiConfiguration conf = null;
        try {
            // The first match wins; a null list or any failure leaves conf null.
            List<WifiConfiguration> configs = getWifiManager().getConfiguredNetworks();
            for (WifiConfiguration config : configs) {
                if (config.SSID.equals(ssid)) {
                    conf = config;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return conf;
    }

    public static WifiInfo getCurrentWifiInfo() {
        WifiInfo info = null;
        try {
            info = getWifiManager().getConnectionInfo();
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * 连接上一次的Wifi
     * @param lastConnectedWifiInfo WifiInfo实例
     * @return 是否连接成功（只返回配置结果，不返回连接结果）
     */
    public static boolean enableLastWifi(WifiInfo lastConnectedWifiInfo) {
        LogUtil.debugToFile(" --- enableLastWifi , WifiInfo = " + lastConnectedWifiInfo, LogPath.logDir);
        boolean result = false;
        try {
            // Builds a regex for the lowercased SSID with an optional double quote at each end.
            // Pattern.quote keeps characters such as dots literal, so home.net matches "home.net"
            // and home.net but not homeXnet.
            String ssid = "\"?" + Pattern.quote(lastConnectedWifiInfo.getSSID().toLowerCase(Locale.US)) + "\"?";
            WifiInfo currentWifiInfo = getCurrentWifiInfo();
            // Already on that network, so success is reported without touching saved
            // configurations.
            if (currentWifiInfo != null && currentWifiInfo.getSSID().toLowerCase(Locale.US).matches(ssid)) {
                result = true;
            } else {
                WifiConfiguration conf = null;
                for (WifiConfiguration config : getWifiManager().getConfiguredNetworks()) {
                    if (config.SSID.toLowerCase(Locale.US).matches(ssid)) {
                        LogUtil.debugCallerFile("this has connect before");
                        conf = config;
                        break;
                    }
                }

                if (conf == null) {
                    LogUtil.debugToFile(" no wifi config  !!!", LogPath.logDir);
                } else {
                    // Returns whether the enable request was accepted, not whether the connection
                    // finished; with no matching saved configuration, result stays false.
                    return getWifiManager().enableNetwork(conf.networkId, true);
                }
            }
        } catch (Exception e) {
            LogUtil.debugToFile(" wifi config fail  !!!" + e.getMessage(), LogPath.logDir);
        }

        return result;
    }

    /**
     * 连接指定Wifi
     * @param scanResult ScanResult实例
     * @param password   wifi密码
     * @return 是否连接成功（只返回配置结果，不返回连接结果）
     */
    public static boolean connectWifi(ScanResult scanResult, String password) {
        LogUtil.debugToFile(" --- enableWifi , scanResult = " + scanResult, LogPath.logDir);
        boolean result = false;
        try {
            // Uses the same case-insensitive, quote-tolerant match as enableLastWifi, built from
            // the scan result's SSID.
            String ssid = "\"?" + Pattern.quote(scanResult.SSID.toLowerCase(Locale.US)) + "\"?";

            WifiInfo currentWifiInfo = getCurrentWifiInfo();
            if (currentWifiInfo != null && currentWifiInfo.getSSID().toLowerCase(Locale.US).matches(ssid)) {
                result = true;
            } else {
                WifiConfiguration config = null;
                for (WifiConfiguration config1 : getWifiManager().getConfiguredNetworks()) {
                    if (config1.SSID.toLowerCase(Locale.US).matches(ssid)) {
                        LogUtil.debugCallerFile("this has connect before");
                        config = config1;
                        break;
                    }
                }

                // With no saved configuration, a new one is built from the scan result, and its
                // security is chosen from the capabilities string.
                if (config == null) {
                    config = new WifiConfiguration();
                    config.SSID = "\"" + scanResult.SSID + "\"";
                    // WPA is checked first, so a capabilities string with WPA2 also takes this
                    // branch; the password is stored in quotes as a passphrase.
                    if (scanResult.capabilities.contains("WPA")) {
                        config.preSharedKey = "\"" + password + "\"";
                    } else if (scanResult.capabilities.contains("WEP")) {
                        config.wepKeys[0] = "\"" + password + "\"";
                        config.wepTxKeyIndex = 0;
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    } else {
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    }
                    // The id returned by addNetwork is the one enableNetwork uses below.
                    config.networkId = getWifiManager().addNetwork(config);
                }

                return getWifiManager().enableNetwork(config.networkId, true);
            }
        } catch (Exception e) {
            // Any failure, such as a null scan result, gives false.
            result = false;
        }

        return result;
    }

    public static int TYPE_OPEN = 1;
    public static int TYPE_WEP = 2;
    public static int TYPE_WPA = 3;

    public static boolean isEncrypted(ScanResult scanResult) {
        if (scanResult == null) {
            return false;
        }

        String capabilities = scanResult.capabilities;
        // The checks are on lowercase text, so WPA2-PSK or [WEP] count as encrypted; an empty or
        // null capabilities string counts as open.
        if (TextUtils.isEmpty(capabilities) || (!capabilities.toLowerCase().contains("wpa") &&
                !capabilities.toLowerCase().contains("wep"))) {
            return false;
        }

        return true;
    }

    /**
     * 当前连接的wifi是否是指定的ScanResult
     * @param scanResult ScanResult实例
     * @return 是否是指定的ScanResult
     */
    public static boolean isConnectedTo(ScanResult scanResult) {
        try {
            WifiInfo currentWifiInfo = getCurrentWifiInfo();
            if (currentWifiInfo != null) {
                // isSameSsid drops quotes, so the quoted connected name matches the bare scan
                // name; a null scan result is caught and gives false.
                return isSameSsid(currentWifiInfo.getSSID(), scanResult.SSID);
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isSameSsid(final String ssid1, final String ssid2) {

        if (TextUtils.isEmpty(ssid1) || TextUtils.isEmpty(ssid2)) {
            return false;
        }

        // Every double quote is removed from both names before an exact, case-sensitive compare,
        // so "Home" equals Home but not home.
        return ssid1.replace("\"", "").equals(ssid2.replace("\"", ""));
    }

    /**
     * All four actions refresh the scan-result listeners; only NETWORK_STATE_CHANGED_ACTION also
     * goes to the change listener.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    onWifiStateChanged();
                    notifyWifiChange(intent);
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    onWifiStateChanged();
                    break;

                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    onWifiStateChanged();
                    break;
            }
        }
    };

    private void notifyWifiChange(Intent intent) {
        if (wifiChangeListener == null) {
            return;
        }

        // Whatever the extra holds, null included, is passed to the listener.
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

        wifiChangeListener.onWifiChange(networkInfo);
    }

    private void onWifiStateChanged() {
        LogUtil.debugCallerFile(" wifi BroadcastReceiver , action = SCAN_RESULTS_AVAILABLE_ACTION ， callback , onGetWifiListListener = " + listeners.size());
        // Nothing is read when no listener is stored.
        if (listeners.size() == 0) {
            return;
        }

        // Scan results are read on a computation thread and delivered on the main thread.
        createScanObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        scanResults -> notifyListeners(scanResults)
                );
    }

    private Observable<List<ScanResult>> createScanObservable() {
        return Observable.create(emitter -> emitScanResults(emitter));
    }

    private static void emitScanResults(ObservableEmitter emitter) throws Exception {
        List<ScanResult> scanResults = new ArrayList<>();
        boolean wifiEnabled = isWifiEnabled();
        // With Wi-Fi off, an empty list is emitted instead of cached results.
        if (wifiEnabled) {
            scanResults = getWifiManager().getScanResults();
        }
        LogUtil.debugToFile("callbackWifiList  !!!" + wifiEnabled + " " + (scanResults == null ? 0 : scanResults.size()), LogPath.logDir);
        emitter.onNext(scanResults);
        emitter.onComplete();
    }

    private void notifyListeners(List<ScanResult> scanResults) {
        // Iterates a copy, so a listener can add or remove listeners during its callback without a
        // ConcurrentModificationException.
        for (OnGetWifiListListener value : new ArrayList<>(listeners.values())) {
            value.onGetWifiList(scanResults);
        }
    }

    public static void setOnConnectWifiChangeListener(OnConnectWifiChangeListener changeListener) {
        // There is a single slot, so a new listener replaces the old one; null stops
        // notifications.
        wifiChangeListener = changeListener;
    }

    /**
     * Wifi断开连接
     */
    public static void disconnect() {
        getWifiManager().disconnect();
    }

    /**
     * Shared by connectToNetwork and unregisterNetworkCallback; null means no request is
     * registered.
     */
    public static ConnectivityManager.NetworkCallback networkCallback;

    public static ConnectivityManager.NetworkCallback getNetworkCallback() {
        // Built lazily and cached until unregisterNetworkCallback clears it.
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    boundNetwork = network;
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();

                    onNetworkGone();
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    onNetworkGone();
                }

                // Clears the bound network and drops the request so the callback stops, then tells
                // the connect listener if one is set.
                private void onNetworkGone() {
                    boundNetwork = null;

                    WifiAdmin.unregisterNetworkCallback(LibApp.getAppContext());

                    if (connectListener == null) {
                        return;
                    }
                    connectListener.onDisconnected();
                }
            };
        }
        return networkCallback;
    }

    public static boolean isNetworkBound() {
        return boundNetwork != null;
    }

    public static void connectToNetwork(Context context, String ssid, String bssid) {
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
        // PATTERN_PREFIX accepts any SSID that starts with the given text, so Cam matches Cam-01
        // and Camera.
        builder.setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX));
        builder.setWpa2Passphrase("");
        // Without a BSSID, any access point whose SSID matches can be chosen.
        if (!TextUtils.isEmpty(bssid)) {
            builder.setBssid(MacAddress.fromString(bssid));
        }
        WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();

        NetworkRequest.Builder request = new NetworkRequest.Builder();
        request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        request.setNetworkSpecifier(wifiNetworkSpecifier);

        NetworkRequest networkRequest = request.build();

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any earlier request is dropped first. Because that also clears networkCallback,
        // getNetworkCallback builds a fresh callback for this request.
        unregisterNetworkCallback(context);
        manager.requestNetwork(networkRequest, getNetworkCallback());
    }

    /**
     * Told when a network bound through connectToNetwork is lost or never becomes available.
     */
    static ConnectWifiByQListener connectListener;

    public static void setConnectListener(ConnectWifiByQListener listener) {
        connectListener = listener;
    }

    public static void clearConnectListener() {
        connectListener = null;
    }

    public static void unregisterNetworkCallback(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }

        if (networkCallback != null) {
            // Clearing the field afterward makes the next getNetworkCallback build a new callback.
            manager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    // 判断是否2.4G
    public static boolean is24GHz(int frequency) {
        // Bounds are exclusive and in MHz; channel 1 at 2412 and channel 14 at 2484 both pass.
        return frequency > 2400 && frequency < 2500;
    }

    // 判断是否5G
    public static boolean is5GHz(int frequency) {
        // Bounds are exclusive and in MHz, so 5180 passes but 4900 and 5900 do not.
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * Called with scan results, either cached ones straight from getWifiList or, after a
     * broadcast, on the main thread.
     */
    public interface OnGetWifiListListener {
        void onGetWifiList(List<ScanResult> results);
    }

    public interface OnEnableWifiListener {
        void onEnableWifiResult(boolean success);
    }

    public interface OnConnectWifiChangeListener {
        void onWifiChange(NetworkInfo networkInfo);
    }

    public interface ConnectWifiByQListener {
        void onDisconnected();
    }
}
