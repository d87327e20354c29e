/*
 * Every lookup goes through packageInfo(), which gives null for a null context, a null or empty
 * package name, or a package the package manager cannot find; each public method then turns that
 * null into its fallback. Only getSignatureDigest asks for extra data (the signatures); every
 * other lookup passes flags 0.
 */
package com.platform.usercenter.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.platform.usercenter.tools.log.UCLogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Facts about installed packages, from the package manager. An absent package gives 0, "" or false. */
public final class ApkInfoHelper {

    private static final String TAG = "ApkInfoHelper";

    private ApkInfoHelper() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        // Uses the caller's own package name.
        return getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        // A package can have no versionName, so both that and a missing package give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        if (info == null || info.applicationInfo == null) {
            return "";
        }
        // getApplicationLabel falls back to the package name when the app has no label;
        // String.valueOf turns the CharSequence into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info.applicationInfo));
    }

    public static boolean isExistPackage(Context context, String packageName) {
        return packageInfo(context, packageName, 0) != null;
    }

    public static boolean isSystemApp(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        // FLAG_SYSTEM is one bit of the flags, so it is masked out and compared with 0; a missing
        // package is false.
        return info != null && info.applicationInfo != null
                && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /** The MD5 of the package's first signing certificate, as lower-case hex; "" when unknown. */
    @SuppressWarnings("deprecation")
    public static String getSignatureDigest(String packageName, Context context) {
        // GET_SIGNATURES is deprecated, hence the suppressed warning on the method.
        PackageInfo info = packageInfo(context, packageName, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info == null ? null : info.signatures;
        // A missing package or one with no signatures gives "" without hashing.
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            // Only the first certificate is hashed; any further signers do not change the result.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask gives 0 to 255 and %02x pads to two digits, e.g. byte -1 gives "ff" and
                // 10 gives "0a", so the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this branch only logs and returns "".
            UCLogUtil.e(TAG, e);
            return "";
        }
    }

    private static PackageInfo packageInfo(Context context, String packageName, int flags) {
        // Checked before the package manager is asked, so bad input never throws.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is reported as null, not thrown.
            return null;
        }
    }
}
