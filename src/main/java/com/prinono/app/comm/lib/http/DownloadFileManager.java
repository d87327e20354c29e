/*
 * Downloads a file over HTTP into a directory in ranged chunks of about 1 MB, resuming from the
 * bytes the target file already holds. download() builds an RxJava chain on an IO thread:
 * createDownInfo asks the server for the length, getRealFileName finds the local file and its
 * current size, and DownloadSubscribe requests and appends each range. Progress, completion and
 * errors are posted as Messages to a Handler and delivered to the single DownLoadCallBack set
 * through setLoadCallBack. The in-flight Call for each URL is kept so cancel can abort it, and one
 * instance is shared through getInstance.
 */
package com.prinono.app.comm.lib.http;

import android.os.Handler;
import android.os.Message;

import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.utils.IOUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadFileManager implements Handler.Callback {
    /**
     * Holds the lazily created singleton; getInstance fills it with compareAndSet so concurrent
     * first calls agree on one instance.
     */
    private static final AtomicReference<DownloadFileManager> INSTANCE = new AtomicReference<>();
    private HashMap<String, Call> downCalls;    //用来存放各个下载的请求
    private HashMap<String, DownloadFileInfo> downloadInfoMap;    //用来存放各个下载的信息
    private OkHttpClient mClient;
    private Handler handler;
    private DownLoadCallBack loadCallBack;
    /**
     * Reason for the last failed length lookup. getContentLength writes it and DownloadSubscribe
     * reads it when the length is -1; all downloads share this one field, so a later lookup
     * overwrites it.
     */
    private String errorMsg;

    /**
     * Text codes carried either as a Throwable message sent to onError or through
     * DownloadFileInfo.setMsg for onCompele; FILE_ALREADY_DOWNLOAD is used both ways.
     */
    public static final String FILE_ALREADY_DOWNLOAD = "file_already_download";
    public static final String GET_FILE_LENGHT_ERROR = "get file lenght error";
    public static final String NET_ERROR = " Software caused connection abort";
    public static final String URL_NOT_FOUND_ERROR = "Not Found Url";
    public static final String DOWNLOAD_INFO_NULL_ERROR = "download_info_null_error";
    public static final String DOWNLOAD_SUCCESS = "download_success";

    /**
     * Message.what values that handleMessage maps to onCompele, onProgress and onError.
     */
    private static final int COMPELE = 0;
    private static final int PROGRESS = 1;
    private static final int ERROR = 2;

    public static DownloadFileManager getInstance() {
        // Retry loop: if another thread installs an instance between get and compareAndSet, this
        // thread's instance is discarded and the next pass returns the winner's.
        for (; ; ) {
            DownloadFileManager orignal = INSTANCE.get();
            if (orignal != null) {
                return orignal;
            }
            DownloadFileManager created = new DownloadFileManager();
            if (INSTANCE.compareAndSet(null, created)) {
                return created;
            }
        }
    }

    private DownloadFileManager() {
        downCalls = new HashMap<>();
        downloadInfoMap = new HashMap<>();
        mClient = new OkHttpClient.Builder().build();
        if (handler == null) {
            // Handler(Callback) binds to the Looper of the thread running this constructor, that
            // is the first caller of getInstance, so every callback runs on that thread and that
            // thread must have a Looper.
            handler = new Handler(this);
        }
    }

    /**
     * Same as the five-argument overload with an empty suffix string for building the file name.
     */
    public void download(String url, File fileDir, String md5, DownLoadFileObserver observer) {
        download(url,fileDir,"",md5,observer);
    }

    public void download(String url, File fileDir, String more,String md5, DownLoadFileObserver observer) {
        // The chain subscribes on an IO thread, so the blocking length request and chunk downloads
        // run off the caller's thread. The observer receives onSubscribe and, for a null info,
        // onError; progress and completion go through the Handler to loadCallBack. A URL is
        // skipped only while one of its chunk Calls is stored in downCalls, because each chunk
        // removes its entry when done.
        Observable.just(url)
                .filter(s -> !downCalls.containsKey(s))//call的map已经有了,就证明正在下载,则这次不下载
                .flatMap(s -> Observable.just(createDownInfo(s, more,md5)))
                .map(d -> getRealFileName(d, fileDir))
                .flatMap(d -> Observable.create(new DownloadSubscribe(d, fileDir)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    //根据传入的url暂停下载
    public void cancel(String url) {
        // Cancelling the stored Call makes its blocking execute or body read fail with
        // IOException, which DownloadSubscribe reports as ERROR before stopping. Removing both
        // entries lets a later download of the same URL pass the filter and store fresh info.
        Call call = downCalls.get(url);
        if (call != null) {
            call.cancel();
        }
        //从队列中去除
        downCalls.remove(url);
        downloadInfoMap.remove(url);
    }

    /**
     * Returns null when no download for the URL has reached getRealFileName, or after cancel
     * removed it.
     */
    public DownloadFileInfo getDownLoadInfoByUrl(String mUrl) {
        if (downloadInfoMap != null && downloadInfoMap.containsKey(mUrl)) {
            return downloadInfoMap.get(mUrl);
        }
        return null;
    }

    //创建DownInfo
    public DownloadFileInfo createDownInfo(String url, String more,String md5) {
        DownloadFileInfo downloadFileInfo = new DownloadFileInfo(url);
        downloadFileInfo.setMd5(md5);
        // Blocking request on the calling thread; -1 here means the lookup failed and errorMsg
        // holds the reason.
        long contentLength = getContentLength(url);//获得文件大小
        downloadFileInfo.setTotal(contentLength);

        String fileName = DownloadFileInfo.getSuffixFileName(url,more);
        downloadFileInfo.setFileName(fileName);
        return downloadFileInfo;
    }

    public DownloadFileInfo getRealFileName(DownloadFileInfo downloadFileInfo, File fileDir) {
        String fileName = downloadFileInfo.getFileName();
        long downloadLength = 0, contentLength = downloadFileInfo.getTotal();
        File file = new File(fileDir, fileName);
        // Bytes already on disk become the starting progress, which lets an interrupted download
        // resume instead of restarting.
        downloadLength = file.exists() ? file.length() : 0;

        downloadFileInfo.setProgress(downloadLength);
        downloadFileInfo.setFileName(file.getName());
        //在map存储下载对象
        if (!downloadInfoMap.containsKey(downloadFileInfo.getUrl())) {
            downloadInfoMap.put(downloadFileInfo.getUrl(), downloadFileInfo);
        }
        downloadFileInfo.setFile(file);
        return downloadFileInfo;
    }

    private void sendMsg(int type, Object aobject) {
        // Sending from the IO thread is how results cross to the Handler's thread; obtainMessage
        // takes a pooled Message.
        Message msg = handler.obtainMessage();
        msg.obj = aobject;
        msg.what = type;
        handler.sendMessage(msg);
    }

    /**
     * Performs the chunked download when subscribed on the IO scheduler, using the enclosing
     * manager's maps, client and handler.
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadFileInfo> {
        private DownloadFileInfo downloadFileInfo;
        private File dir;

        public DownloadSubscribe(DownloadFileInfo mastDownInfo, File dir) {
            this.downloadFileInfo = mastDownInfo;
            this.dir = dir;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadFileInfo> emitter) {
            if (downloadFileInfo == null) {
                emitter.onError(new Throwable(DOWNLOAD_INFO_NULL_ERROR));
                return;
            }
            String url = downloadFileInfo.getUrl();
            long downloadLength = downloadFileInfo.getProgress();    //已经下载好的大小
            long contentLength = downloadFileInfo.getTotal();     //文件的总大小
            // The Throwable's message is errorMsg, so its text depends on the most recent
            // getContentLength call.
            if (contentLength == -1) {
                sendMsg(DownloadFileManager.ERROR, new Throwable(errorMsg));
                return;
            }
            // A file whose size equals the server length is reported twice: an ERROR carrying
            // FILE_ALREADY_DOWNLOAD, then COMPELE with the same text in msg.
            if (downloadLength == contentLength) {
                sendMsg(DownloadFileManager.ERROR, new Throwable(FILE_ALREADY_DOWNLOAD));
                downloadFileInfo.setMsg(FILE_ALREADY_DOWNLOAD);
                sendMsg(DownloadFileManager.COMPELE, downloadFileInfo);
                return;
            }
            //每次向服务器请求的大小是1M
            int size = 1024 * 1024;
            // Number of loop passes; for example 2,500,000 bytes gives 2,500,000 / 1,048,576 + 1 =
            // 3 chunks.
            long arr = contentLength / size + 1;
            for (long i = 0; i < arr; i++) {
                File file = new File(dir, downloadFileInfo.getFileName());
                long fstart = 0;
                // The start offset is re-read from the file each pass, so it follows what was
                // actually appended rather than the progress field.
                if (file.exists()) {
                    fstart = file.length();
                }
                // The file already holds every byte. At i == 0 nothing was fetched in this run;
                // later it means the previous chunk finished the file, as when the length is an
                // exact multiple of size: 1,048,576 bytes gives arr = 2, chunk 0 requests
                // 0-1048575, and pass 1 lands here and sends DOWNLOAD_SUCCESS.
                if (fstart > (contentLength - 1)) {
                    if(i == 0) {
                        sendMsg(DownloadFileManager.ERROR, new Throwable(FILE_ALREADY_DOWNLOAD));
                        downloadFileInfo.setMsg(FILE_ALREADY_DOWNLOAD);
                        sendMsg(DownloadFileManager.COMPELE, downloadFileInfo);
                    } else{
                        downloadFileInfo.setMsg(DOWNLOAD_SUCCESS);
                        sendMsg(DownloadFileManager.COMPELE, downloadFileInfo);
                    }
                    break;
                }
                //设置的范围读取的结束值
                long end1 = Math.min((fstart+size), contentLength - 1);
                Request request = new Request.Builder()
                        //确定下载的范围,添加此头,则服务器就可以跳过已经下载好的部分
                        .addHeader("Range", "bytes=" + fstart + "-" + end1)
                        .url(url)
                        .build();
                Call call = mClient.newCall(request);
                // Stored so cancel(url) can abort it; removed once the chunk ends.
                downCalls.put(url, call);   //把这个添加到call里,方便取消
                Response response = null;
                try {
                    // Blocking call; on IOException, including cancellation, the download ends
                    // without trying later chunks.
                    response = call.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                    downCalls.remove(url);
                    sendMsg(DownloadFileManager.ERROR, e);
                    return;
                }

                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {

                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Append mode keeps the earlier chunks; bytes() buffers the whole chunk in
                    // memory before writing.
                    fileOutputStream = new FileOutputStream(file, true);
                    fileOutputStream.write(response.body().bytes());
                    // Progress is set to the requested range end, not to the file length.
                    downloadFileInfo.setProgress(end1);

                    sendMsg(PROGRESS, downloadFileInfo);
                    fileOutputStream.flush();
                    downloadFileInfo.setFile(file);
                    // COMPELE is sent after the last planned chunk; the exact-multiple case
                    // instead finishes through the check at the top of the loop.
                    if (i == arr - 1) {//成功发送消息

                        downloadFileInfo.setMsg(DOWNLOAD_SUCCESS);
                        sendMsg(DownloadFileManager.COMPELE, downloadFileInfo);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    sendMsg(DownloadFileManager.ERROR, e);
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    sendMsg(DownloadFileManager.ERROR, e);
                    break;
                } finally {
                    // Runs on both success and failure, so downCalls holds the URL only while a
                    // chunk request is in flight.
                    downCalls.remove(url);
                    IOUtil.closeQuietly(is);
                    IOUtil.closeQuietly(fileOutputStream);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        DownloadFileInfo appInfo = null;
        Throwable throwable = null;
        // Other what values are ignored, and a missing callback drops the event.
        switch (msg.what) {
            case COMPELE:
                appInfo = (DownloadFileInfo) msg.obj;
                if (loadCallBack != null) {
                    loadCallBack.onCompele(appInfo);
                }
                break;
            case PROGRESS:
                appInfo = (DownloadFileInfo) msg.obj;
                if (loadCallBack != null) {
                    loadCallBack.onProgress(appInfo);
                }
                break;
            case ERROR:
                throwable = (Throwable) msg.obj;
                if (loadCallBack != null) {
                    loadCallBack.onError(throwable);
                }
                break;
        }
        // Returning false lets Handler.handleMessage also run after this callback.
        return false;
    }

    /**
     * 获取文件大小
     *
     * @param downloadUrl 下载的地址
     * @return 文件大小，失败时为-1
     */
    private long getContentLength(String downloadUrl) {
        long contentLength = -1;
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            Response response = mClient.newCall(request).execute();
            // Uses a plain GET and reads the body's declared length. Zero becomes -1 with errorMsg
            // set, while a negative (unknown) length is returned as is and also sets errorMsg.
            if (response != null && response.isSuccessful()) {
                long mcontentLength = response.body().contentLength();
                response.close();
                if (mcontentLength <= 0) {
                    errorMsg = GET_FILE_LENGHT_ERROR;
                }
                return mcontentLength == 0 ? -1 : mcontentLength;
            }

            String mem = "error";
            // A "Not Found" reason phrase maps to URL_NOT_FOUND_ERROR; any other failure stores
            // the server's reason phrase, or "error" when there is none.
            if (!response.isSuccessful() && response.message().equals("Not Found")) {
                mem = URL_NOT_FOUND_ERROR;
            } else {
                mem = response != null && response.message() != null ? response.message() : mem;
            }
            errorMsg = mem;
            response.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Network failures leave contentLength at -1.
            errorMsg = GET_FILE_LENGHT_ERROR;
        }
        return contentLength;
    }
    /**
     * Only one callback is held, so setting another replaces it for all downloads; each event
     * carries its DownloadFileInfo to tell downloads apart.
     */
    public void setLoadCallBack(DownLoadCallBack loadCallBack) {
        this.loadCallBack = loadCallBack;
    }

    /**
     * Events arrive on the Handler's thread; for an already complete file, onError is followed by
     * onCompele.
     */
    public interface  DownLoadCallBack {
        void onProgress(DownloadFileInfo appInfo);
        void onError(Throwable throwable);
        void onCompele(DownloadFileInfo appInfo);

    }
}
