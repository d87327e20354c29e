/*
 * Provides user-module settings: a Uri for a photo file in app storage, a client ID that falls
 * back to an empty string, a keyed signature of the package name, and a primary-user flag. The
 * methods share no state and read only their arguments.
 */
package com.platform.usercenter.di.module;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.platform.usercenter.tools.algorithm.HmacHelper;
import com.platform.usercenter.tools.device.ClientIdUtils;
import com.platform.usercenter.tools.os.MultiUserUtil;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import javax.inject.Named;

/**
 * 包含 用户模块的配置信息 例如 缓存路径
 */
@Module
public class UserInfoConfigModule {

    @Provides
    @Named
    Uri provideSavePhotoDir(Context context) {
        // Resolves to the file new.jpg inside an images folder under the app's private files
        // directory.
        File dirFile = new File(context.getFilesDir().getPath() + "/images/", "/new.jpg");
        if (!dirFile.getParentFile().exists()) {
            // mkdir creates only the last folder level, so it relies on the files directory
            // already existing.
            dirFile.getParentFile().mkdir();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".usercenter.fileprovider", dirFile);
        } else {
            uri = Uri.fromFile(dirFile);
        }
        return uri;
    }

    @Provides
    @Named
    String provideDeviceId(Context context){
        String deviceId = ClientIdUtils.getClientId(context);
        // Null and empty both come out as an empty string, so the factory's non-null check never
        // fails for a missing client ID.
        if (null == deviceId || "".equals(deviceId))
            return "";
        return deviceId;
    }

    @Provides
    @Named
    String providePackageNameMd5(@Named String packageName) {
        String token = "hyriAFoQRxaWCF19tyH9OD6XRni2ljbDZZD9ux3LoDchN5NN3LVv6W3g1JaOqKIIfdrOhTEtHdkOJTWSuSYqsCQQDwkSF2W2aqgnQBTqm1UmQoomh7kOCpCVQBLx5W4NngW6+JTxyZbWRcCEAH+clCy8rMEkcwYv9XbhDAF3paRwMEgWAOXKjlmCwa/gXFgIVLxoYqxuSTcqVoMQsUV/NBF6wQo";
        // The result is whatever HmacHelper.hmacSign returns for the fixed token and the injected
        // package name.
        String packageNameMd5 = HmacHelper.hmacSign(token, packageName);
        return packageNameMd5;
    }

    @Provides
    @Named
    boolean providePrimaryUser(Context context){
        return MultiUserUtil.isPrimaryUser(context);
    }
}
