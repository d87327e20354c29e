/*
 * Keeps one Retrofit service behind a double-checked singleton and rebuilds that service's OkHttp
 * client whenever the interceptor list is replaced. Each request method turns its arguments into a
 * JSON body, form, query map or multipart parts, then asks ApiService for a cold Observable and
 * schedules it with schedule(). Two methods don't: postJsonWithHeaders keeps the Response wrapper,
 * and download streams the body to disk itself. A request is bound to whichever apiService is
 * current when its method is called, so interceptors should be set before requests are made.
 */
package com.rm.base.network;

import com.rm.base.network.converter.StringResponseBodyConverter;
import com.rm.base.network.entity.DownloadInfoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The store's HTTP client. Every call takes a full URL and gives the response body as a string,
 * requested on the io scheduler and delivered on the main thread. The store hands its
 * interceptors (headers, user cookie, monitor) in through setInterceptors.
 */
public final class NetworkManager {
    /**
     * This is the content type of every JSON body sent here, including the empty bodies of
     * postString and deleteJson(url).
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * It is volatile so that the double-checked getInstance sees a fully built manager from any
     * thread.
     */
    private static volatile NetworkManager instance;
    /**
     * This is the manager's own copy of the caller's list; build() adds these interceptors to each
     * new client in list order.
     */
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * It is replaced by each build(), and a request uses the service that was current when its
     * method was called.
     */
    private ApiService apiService;

    private NetworkManager() {
        // The first build runs with no interceptors; setInterceptors builds again.
        build();
    }

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the interceptors that every request passes through.
     */
    public synchronized void setInterceptors(List<Interceptor> list) {
        // Clearing first means that a null or empty list removes all interceptors. The client is
        // then rebuilt so that new requests pass through the new list.
        interceptors.clear();
        if (list != null) {
            interceptors.addAll(list);
        }
        build();
    }

    private void build() {
        // Every request of this client gets a 15 s connect timeout and 30 s each for read and
        // write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        apiService = new Retrofit.Builder()
                // Every call names its full URL; this base is only Retrofit's required default.
                .baseUrl("http://localhost/")
                .client(builder.build())
                .addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public Observable<String> getString(String url) {
        return schedule(apiService.get(url));
    }

    /** Query values of any type are sent as their String.valueOf text. */
    public Observable<String> getWithParams(String url, Map<String, ?> params) {
        // Each value goes through String.valueOf, so {page: 2, size: null} gives the query page=2
        // and size=null. A null map sends no query parameters.
        Map<String, String> query = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                query.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return schedule(apiService.getWithParams(url, query));
    }

    public Observable<String> postJson(String url, String json) {
        // A null json is sent as an empty body, still typed as JSON.
        return schedule(apiService.post(url, RequestBody.create(json == null ? "" : json, JSON)));
    }

    public Observable<Response<String>> postJsonWithHeaders(String url, Map<String, String> headers, String json) {
        // This is not routed through schedule(), which only takes Observable<String>. The Response
        // wrapper lets the caller read the status code and headers. A null header map sends no
        // extra headers.
        return apiService.postWithHeaders(url, headers == null ? new HashMap<>() : headers,
                        RequestBody.create(json == null ? "" : json, JSON))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> postString(String url) {
        // Posts an empty JSON-typed body.
        return schedule(apiService.post(url, RequestBody.create("", JSON)));
    }

    public Observable<String> postWithParams(String url, Map<String, String> params) {
        // The params are sent as form-encoded fields, and a null map posts an empty form.
        return schedule(apiService.postForm(url, params == null ? new HashMap<>() : params));
    }

    public Observable<String> deleteJson(String url) {
        // Delegates with an empty JSON body.
        return deleteJson(url, "");
    }

    public Observable<String> deleteJson(String url, String json) {
        // A DELETE that carries a body needs hasBody = true on the ApiService method.
        return schedule(apiService.delete(url, RequestBody.create(json == null ? "" : json, JSON)));
    }

    /**
     * Posts the files as multipart parts, all under the same form field name.
     */
    public Observable<String> uploadFiles(String url, String name, List<File> files) {
        // Each part uses the file's own name as its filename and is sent as
        // application/octet-stream, in list order.
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            parts.add(MultipartBody.Part.createFormData(name, file.getName(),
                    RequestBody.create(file, MediaType.parse("application/octet-stream"))));
        }
        return schedule(apiService.upload(url, parts));
    }

    /**
     * Downloads url to localPath. Emits progress events, then one with isDownloadEnd set.
     */
    public Observable<DownloadInfoEntity> download(String url, String localPath) {
        return Observable.<DownloadInfoEntity>create(emitter -> {
            // execute() blocks, so it runs on the io thread chosen by subscribeOn. Anything thrown
            // in this lambda, including the HttpException below, reaches the subscriber as
            // onError.
            Response<ResponseBody> response = apiService.download(url).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new retrofit2.HttpException(response);
            }
            // Copies the response headers once, keeping one value per name, and every emitted
            // event shares this map.
            Map<String, String> headers = new HashMap<>();
            for (String headerName : response.headers().names()) {
                headers.put(headerName, response.headers().get(headerName));
            }
            // contentLength() is -1 when the server sends no length. Progress then stays 0, so
            // only the first read emits a progress event.
            long total = body.contentLength();
            long read = 0;
            int lastProgress = -1;
            File file = new File(localPath);
            // Creates any missing folders so that FileOutputStream can open the path.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    // The percent is computed in long arithmetic before the cast, so large files
                    // don't overflow int. Example: for a total of 20000 bytes, reads of 8192 bytes
                    // give 40, then 81, then 100.
                    int progress = total > 0 ? (int) (read * 100 / total) : 0;
                    // Progress only grows, so each whole percent is emitted at most once, which
                    // means at most 101 progress events however many chunks are read.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        emitter.onNext(new DownloadInfoEntity(progress, false, headers));
                    }
                }
            }
            // The streams are closed by this point. The end event always carries 100 and is the
            // only event that sets url and localPath.
            DownloadInfoEntity end = new DownloadInfoEntity(100, true, headers);
            end.url = url;
            end.localPath = localPath;
            emitter.onNext(end);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<String> schedule(Observable<String> observable) {
        // Network work runs on the io scheduler, and results are delivered on the Android main
        // thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    interface ApiService {
        @GET
        Observable<String> get(@Url String url);

        @GET
        Observable<String> getWithParams(@Url String url, @QueryMap Map<String, String> params);

        @POST
        Observable<String> post(@Url String url, @Body RequestBody body);

        @POST
        Observable<Response<String>> postWithHeaders(@Url String url, @HeaderMap Map<String, String> headers,
                                                     @Body RequestBody body);

        @FormUrlEncoded
        @POST
        Observable<String> postForm(@Url String url, @FieldMap Map<String, String> params);

        @HTTP(method = "DELETE", hasBody = true)
        Observable<String> delete(@Url String url, @Body RequestBody body);

        @Multipart
        @POST
        Observable<String> upload(@Url String url, @Part List<MultipartBody.Part> parts);

        @Streaming
        @GET
        retrofit2.Call<ResponseBody> download(@Url String url);
    }

    /**
     * Reads String responses through StringResponseBodyConverter.
     */
    static final class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Other types get null, so Retrofit falls back to its other converters, such as for
            // the ResponseBody of download. Response<String> also arrives here as String.
            return type == String.class ? new StringResponseBodyConverter<String>() : null;
        }
    }
}
