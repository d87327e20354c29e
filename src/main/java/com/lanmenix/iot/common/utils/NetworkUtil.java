/*
 * Answers connectivity questions through ConnectivityManager and, for reachability, through a
 * shell ping to the health-check host. isInternetReachable trusts the system's validated flag
 * first and only then spawns ping through canPingServer, so it can block. The other checks read
 * only the active network's state or the local interfaces.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetworkConstants;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
    /**
     * 充分判断网络状况
     *
     * @return
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) LibApp
                .getContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as not connected.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnected();
    }

    /**
     * Returns a boxed Boolean that is never null. On API 23 and up it reports whether the active
     * network claims internet capability, not whether that was validated; older releases use
     * NetworkInfo.isAvailable. A null context or a missing service yields false, and the missing
     * service returns without logging.
     */
    public static Boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = cm.getActiveNetwork();
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
                if (activeNetwork != null && capabilities != null) {
                    isAvailable =  capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                }
            }else {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) isAvailable = info.isAvailable();
            }
        }
        LogUtil.debug("checkNetworkConnect===" + isAvailable, LogPath.serverDir);
        return isAvailable ;
    }

    public static boolean isInternetReachable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        boolean isAvailable = false;
        // Before API 23 there is neither a validated flag nor a ping fallback, so availability
        // alone decides.
        if (Build.VERSION.SDK_INT <Build.VERSION_CODES.M) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                isAvailable = networkInfo.isAvailable();
            }
            return isAvailable;
        }else {
            Network currentNetwork = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(currentNetwork);
            if (currentNetwork != null && networkCapabilities != null) {

                // VALIDATED is set once the system has confirmed internet access on this network;
                // when it is absent, the ping fallback runs on the calling thread and waits for
                // the process to exit.
                isAvailable =networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                if(!isAvailable){
                    isAvailable = canPingServer();
                }
                LogUtil.debug("check has NetworkConnect " + isAvailable, LogPath.serverDir);
                return isAvailable;
            }else {
                return false;
            }

        }
    }

    public static boolean canPingServer() {
        Runtime runtime = Runtime.getRuntime();
        Process ping = null;
        try {
            String domain = Uri.parse(NetworkConstants.healthUrl).getHost();
            // Sends two echo requests to the host of the health URL; exit code 0 means at least
            // one reply came back, so the method returns true.
            ping = runtime.exec("ping -c 2 "+ domain);//ping 2次
            int ret = ping.waitFor();
            if (ret == 0) {
                LogUtil.debug("ping result success ,  domain = "+ domain, LogPath.serverDir);
                return true;
            } else {
                LogUtil.debug( "ping result fail ,  domain = "+ domain + " , ret = " + ret, LogPath.serverDir);
            }
        }catch (Exception e) {
            LogUtil.debug("ping network exception "+ e.getMessage(), LogPath.serverDir);
        } finally {
            if (ping != null) {
                IOUtil.closeQuietly(ping.getOutputStream());
                IOUtil.closeQuietly(ping.getInputStream());
                IOUtil.closeQuietly(ping.getErrorStream());
                ping.destroy();
            }
        }
        return false;
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which may be IPv4 or
     * IPv6. It returns null when there are no interfaces, no such address, or enumeration fails.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> infos = NetworkInterface.getNetworkInterfaces();
            if (infos == null) {
                return null;
            }
            while (infos.hasMoreElements()) {
                NetworkInterface niFace = infos.nextElement();
                Enumeration<InetAddress> enumIpAddr = niFace.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress mInetAddress = enumIpAddr.nextElement();
                    if (!mInetAddress.isLoopbackAddress()) {
                        return mInetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.writeErrorFile("NetworkUtil",e.toString());
        }
        return null;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Checks only the type of the active network, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
