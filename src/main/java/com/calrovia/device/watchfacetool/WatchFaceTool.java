/*
 * Builds a watch-face bin file from a zipped resource package. A static block loads the native
 * library once, and each productWatchFaceByzip call runs an RxJava chain on the io scheduler. The
 * chain unzips the package into a root path and converts the listed images with
 * BitmapUtils.tranBitmapRgb565. It then updates the template XML with the param's variables and
 * has the native mainBinWatchFaceBin write the bin. The resulting path, or an empty string on
 * failure, is delivered on the Android main thread to an Observer or, through the second overload,
 * to a WatchFaceCallback.
 */
package com.calrovia.device.watchfacetool;

import android.text.TextUtils;

import com.calrovia.device.watchfacetool.Utils.BitmapUtils;
import com.calrovia.device.watchfacetool.Utils.FileTool;
import com.calrovia.device.watchfacetool.Utils.LogUtils;
import com.calrovia.device.watchfacetool.model.LSWatchFaceParam;
import com.calrovia.device.watchfacetool.xml.domiml.DomXmlParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class WatchFaceTool {
    private static final WatchFaceTool ourInstance = new WatchFaceTool();

    public final static String TAG = WatchFaceTool.class.getSimpleName();

    /**
     * The file name is appended directly to the root path, so the root path must end with a
     * separator, e.g. "/data/face/" gives "/data/face/WFTemplate.xml".
     */
    public final static String XMLSUFIX = "WFTemplate.xml";
    private WatchFaceToolConfig mConfig;

    static {
        // Runs when the class initializes, before getInstance can return, so the native method is
        // bound before any build runs.
        System.loadLibrary("calrovia-device-watchfacetool");
    }

    public static WatchFaceTool getInstance() {
        return ourInstance;
    }

    /**
     * 初始化WatchFaceToolConfig
     *
     * @param config
     */
    public void setConfig(WatchFaceToolConfig config) {
        // A null config is ignored, which keeps the earlier config and its debug flag.
        if (config != null) {
            mConfig = config;
            LogUtils.setDebugAble(config.isDeBug);
        }
    }

    private WatchFaceTool() {
    }

    /**
     * 生成表盘
     *
     * @param param    LSWatchFaceParam
     * @param observer 订阅返回
     */
    public void productWatchFaceByzip(final LSWatchFaceParam param, Observer<String> observer) {
        Observable.just(param.getResPath())
                .flatMap(FileTool.unzipAndMakeRootPath(param.getResPath()))
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String rootPath) throws Exception {
                        // The string this emits is taken as the root path by the next step.
                        return BitmapUtils.tranBitmapRgb565(rootPath, param.getImgSources());
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final String rootPath) throws Exception {
                        return new ObservableSource<String>() {
                            @Override
                            public void subscribe(Observer<? super String> observer) {
                                // This source is written by hand, so it must call onSubscribe
                                // itself before emitting. Its Disposable is empty, so disposing
                                // does not interrupt the XML and native work.
                                observer.onSubscribe(Disposables.empty());
                                try {
                                    if (!TextUtils.isEmpty(rootPath)) {
                                        //修改XML字段值
                                        DomXmlParser parser = new DomXmlParser();
                                        parser.updateFaceXml(rootPath + WatchFaceTool.XMLSUFIX, param.getVariable());
                                        //制作bin
                                        String path = mainBinWatchFaceBin(rootPath, param.getFaceType().strType);
                                        if (TextUtils.isEmpty(path)) {
                                            LogUtils.i(WatchFaceTool.TAG, "productWatchFace |make watchfaceBin fail ");
                                            observer.onNext("");
                                        } else {
                                            LogUtils.i(WatchFaceTool.TAG, "productWatchFace | success path = " + path);
                                            observer.onNext(path);
                                        }
                                    } else {
                                        // An empty root path from the earlier steps becomes an
                                        // empty result rather than an error.
                                        observer.onNext("");
                                    }
                                } catch (Throwable e) {
                                    observer.onError(e);
                                    // Returning here keeps onComplete from following onError,
                                    // since a stream ends with exactly one of them.
                                    return;
                                }
                                observer.onComplete();
                            }
                        };
                    }
                })
                //公共属性配置
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 生成表盘
     *
     * @param param    LSWatchFaceParam
     * @param callback 回调返回
     */
    public void productWatchFaceByzip(final LSWatchFaceParam param, final WatchFaceCallback callback) {
        productWatchFaceByzip(param, new Observer<String>() {
            // The Disposable is discarded, so a caller using this overload has no handle to cancel
            // a build.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String binPath) {
                if (TextUtils.isEmpty(binPath)) {
                    // An empty path is reported as a failure with an empty message; exceptions
                    // instead pass their getMessage text.
                    callback.onWatchFaceProductFail("");
                }else{
                    callback.onWatchFaceProductSuccess(binPath);
                }

            }

            @Override
            public void onError(Throwable e) {
                callback.onWatchFaceProductFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }


    public native String mainBinWatchFaceBin(String rootPath, String pro);


}
