/*
 * Base RxJava observer for DownloadFileManager.download. It keeps the subscription's Disposable
 * and the latest emitted DownloadFileInfo in protected fields for subclasses, and prints errors;
 * subclasses still supply onComplete.
 */
package com.prinono.app.comm.lib.http;

import com.lanmenix.iot.common.model.DownloadFileInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DownLoadFileObserver implements Observer<DownloadFileInfo> {
    protected Disposable d;
    protected DownloadFileInfo downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
    }

    @Override
    public void onNext(DownloadFileInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
