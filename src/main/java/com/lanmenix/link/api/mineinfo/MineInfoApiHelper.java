/*
 * Static wrappers that turn profile edits and an avatar file into requests for MineInfoApi,
 * creating the service through NetworkHelper each time. The body is either a one-field map from
 * NetworkHelper.mapBody or a multipart part for the image. Upload and update calls run on the io
 * scheduler and deliver on the Android main thread. Input problems in the upload come back as
 * Observable.error rather than being thrown, so they reach the subscriber's onError.
 */
package com.lanmenix.link.api.mineinfo;

import android.text.TextUtils;

import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MineInfoApiHelper {

    public static Observable<NetResult<String>> uploadImage(String path) {
        // Checks run in order: empty or null path, then extension, then existence. The extension
        // test is case-sensitive, so photo.JPG or photo.jpeg get the format error.
        if (TextUtils.isEmpty(path)) {
            return Observable.error(new Exception("文件路径为空"));
        } else if (!path.endsWith(".png") && !path.endsWith(".jpg")) {
            return Observable.error(new Exception("文件图片格式异常"));
        }
        File file = new File(path);
        // Existence is checked only after the name checks pass, so a missing file named a.gif
        // reports the format error.
        if (!file.exists()) {
            return Observable.error(new Exception("文件不存在"));
        }
        // .jpg maps to image/jpeg; the only other extension that reaches this point, .png, maps to
        // image/png with a utf-8 charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse(path.endsWith(".jpg") ? "image/jpeg" : "image/png; charset=utf-8"), file);
        // The form field is named file, and the uploaded name is the last path segment, e.g.
        // /sdcard/a/icon.png sends icon.png.
        MultipartBody.Part iconBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        return NetworkHelper
                .createService(MineInfoApi.class)
                .uploadImage(iconBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> updateNickname(String nickName) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickName", nickName);
        return NetworkHelper
                .createService(MineInfoApi.class)
                .updateNickname(NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> updateSex(int sex) {
        Map<String, Object> params = new HashMap<>();
        // The caller's value is shifted up by one before sending, e.g. 0 goes out as 1.
        params.put("sex", sex + 1);
        return NetworkHelper
                .createService(MineInfoApi.class)
                .updateSex(NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> updateBirthday(String birthday) {
        Map<String, Object> params = new HashMap<>();
        params.put("birthday", birthday);
        return NetworkHelper
                .createService(MineInfoApi.class)
                .updateBirthday(NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> updateHeight(String height) {
        Map<String, Object> params = new HashMap<>();
        params.put("height", height);
        return NetworkHelper
                .createService(MineInfoApi.class)
                .updateHeight(NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> updateWeight(String weight) {
        Map<String, Object> params = new HashMap<>();
        params.put("weight", weight);
        return NetworkHelper
                .createService(MineInfoApi.class)
                .updateWeight(NetworkHelper.mapBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses ObservableUtils.ioToMainConverter through as() instead of the explicit schedulers
     * above.
     */
    public static Observable<NetResult<String>> getUserInfo() {
        return NetworkHelper
                .createService(MineInfoApi.class)
                .getUserInfo()
                .as(ObservableUtils.ioToMainConverter());
    }

}
