/*
 * Sends the app's HTTP requests through OkHttp and delivers results to an AngleFitCallback. The
 * JSON, form POST, DELETE and GET builders can add an Authorization header read from SPUtils. They
 * then pass to requestMethodNew, which checks connectivity, enqueues on a shared, lazily built
 * client and logs the request. handleOnResponse then decrypts, parses and checks the reply on the
 * main thread. The NoParse, BackResponse and download paths build a fresh client per call and skip
 * that parsing. Callbacks receive AGException codes: -2 for transport failures, -1 for no network
 * or parse failures, and otherwise the HTTP code or the body's status.
 */
package com.prinono.app.comm.lib.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogService;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.utils.AES;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class AngleFitHttpBase {

  private static final String Tag = "AngleFitHttpBase";
  protected static final MediaType MediaType_PNG = MediaType.parse("image/png; charset=utf-8");
  protected static final MediaType MediaType_JSON = MediaType.parse("application/json; charset=utf-8");
  /**
   * Bound to the main looper; runOnMainThread posts through it when called from an OkHttp worker
   * thread.
   */
  private Handler handler;
  /**
   * Shared by every instance and built once by buildOkHttpCall, so the first build fixes its
   * timeouts and interceptors.
   */
  private static OkHttpClient okHttpClient;

  public AngleFitHttpBase() {
    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Yields an empty string when no token is stored; buildOkHttpCall's interceptor treats that
   * empty value as having no token.
   */
  private String getToken() {
    return (String) SPUtils.get("TOKEN", "");
  }

  /**
   * Also adds a fixed Secure header, which the two-argument overload below does not add.
   */
  private void addToken(Request.Builder builder) {
    builder.addHeader("Authorization", getToken());
    builder.addHeader("Secure", "CODEC");
  }

  /**
   * Picks the DH_TOKEN or TOKEN entry; an empty entry still produces an Authorization header with
   * an empty value.
   */
  private void addToken(Request.Builder builder, boolean isGoogle) {
    if (isGoogle) {
      builder.addHeader("Authorization", (String) SPUtils.get("DH_TOKEN", ""));
    }else{
      builder.addHeader("Authorization", getToken());
    }
  }

  /**
   * The body is the AES.encrypt2 output of json, while an empty or null json sends an empty JSON
   * body. Both the sent text and the plain json are written to the server log before the POST is
   * queued.
   */
  protected void jsonRequestMethod(String json, String url, AngleFitCallback callback, boolean needToken) {
    Request.Builder builder = new Request.Builder();
    RequestBody requestBody;
    String result;
    if(!TextUtils.isEmpty(json)) {
      result = AES.encrypt2(json);
      requestBody = RequestBody.create(MediaType_JSON, result);
    }else{
      requestBody = RequestBody.create(MediaType_JSON, "");
      result = json;
    }
    LogUtil.debugAndSave(result + "," + json, LogPath.SERVER_PATH);
    builder.post(requestBody);
    if (needToken) {
      addToken(builder);
    }
    Request request = builder.url(url).build();
    requestMethodNew(request, callback);
  }

  /**
   * On the main thread the task finishes before this returns; from any other thread it is queued
   * and runs later.
   */
  protected void runOnMainThread(Runnable task) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      task.run();
    } else {
      handler.post(task);
    }
  }

  protected void postRequestMethod(RequestBody requestBody, String url, final AngleFitCallback callback, boolean needToken) {
    Request.Builder builder = new Request.Builder();
    if (needToken) {
      addToken(builder);
    }
    Request request = builder.url(url).post(requestBody).build();
    requestMethodNew(request, callback);
  }


  /**
   * Authorization is added only when needToken and isGoogle are both true, and it uses the
   * DH_TOKEN entry; with isGoogle false, no token header is sent even if needToken is true.
   */
  protected void postRequestMethod(RequestBody requestBody, String url, final AngleFitCallback callback, boolean needToken, boolean isGoogle) {
    Request.Builder builder = new Request.Builder();
    if (needToken && isGoogle) {
      addToken(builder, isGoogle);
    }
    Request request = builder.url(url).post(requestBody).build();
    requestMethodNew(request, callback);
  }

  protected void postJsonRequestMethod(RequestBody requestBody, String url, final AngleFitCallback callback, boolean needToken) {
    Request.Builder builder = new Request.Builder();
    if (needToken) {
      addToken(builder);
    }
    Request request = builder.url(url)
        .addHeader("content-type", "application/json;charset:utf-8")
        .post(requestBody).
            build();
    requestMethodNew(request, callback);
  }


  /**
   * Sends an empty form body, so saveParamsToLog records no parameters for it.
   */
  protected void postRequestMethod(String url, final AngleFitCallback callback, boolean needToken) {

    RequestBody requestBody = new FormBody.Builder().build();
    Request.Builder builder = new Request.Builder();
    if (needToken) {
      addToken(builder);
    }
    Request request = builder.url(url).post(requestBody).build();
    requestMethodNew(request, callback);
  }

  protected void deleteRequestMethod(String url, final AngleFitCallback callback, boolean needToken) {

    RequestBody requestBody = new FormBody.Builder().build();
    Request.Builder builder = new Request.Builder();
    if (needToken) {
      addToken(builder);
    }
    Request request = builder.url(url).delete(requestBody).build();
    requestMethodNew(request, callback);
  }

  public void getRequestMethod(String url, final AngleFitCallback callback, boolean needToken) {
    Request.Builder builder = new Request.Builder();
    if (needToken) {
      addToken(builder);
    }
    Request request = builder.url(url).build();
    requestMethodNew(request, callback);
  }

  /**
   * Sends no Authorization header and bypasses requestMethodNew, so there is no connectivity
   * pre-check and success receives the unparsed body string.
   */
  public void getRequestMethodNoParse(String url, final AngleFitCallback callback) {
    Request request = new Request.Builder().url(url).build();
    requestMethodNoParse(request, callback);
  }

  /**
   * Builds a new client per call, without the shared client's 120-second timeouts or token
   * interceptor. Transport failures are posted to the main thread as -2, and responses go to
   * handleOnResponse2 on the OkHttp thread.
   */
  public void requestMethodNoParse(Request request, final AngleFitCallback callback) {
    OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
    HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
      LogUtil.d("message = [" + message + "]");
    });
    httpLoggingInterceptor.setLevel(level);
    newBuilder.addInterceptor(httpLoggingInterceptor);
    OkHttpClient okHttpClient = newBuilder.build();
    okHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, final IOException e) {
        LogUtil.d(e.toString());
        // 例如 网络请求失败等情况
        runOnMainThread(() -> {
          if (callback != null) {
            callback.error(new AGException(-2, e.toString()));
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) {
        handleOnResponse2(response, callback);
      }
    });
  }

  /**
   * Passes the raw Response to success on the OkHttp worker thread for every status code,
   * including non-2xx. Only transport failures become an AGException, and closing the response is
   * left to the callback.
   */
  public void requestMethodBackResponse(Request request, final AngleFitCallback callback) {
    OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
    HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
      LogUtil.d("message = [" + message + "]");
    });
    httpLoggingInterceptor.setLevel(level);
    newBuilder.addInterceptor(httpLoggingInterceptor);
    OkHttpClient okHttpClient = newBuilder.build();
    okHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, final IOException e) {
        LogUtil.d(e.toString());
        // 例如 网络请求失败等情况
        runOnMainThread(() -> {
          if (callback != null) {
            callback.error(new AGException(-2, e.toString()));
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) {
        if (callback != null) {
          callback.success(response);
        }
      }
    });
  }

  /**
   * The first call creates the shared client with 120-second connect and read timeouts and
   * body-level logging, and later calls reuse it. The token interceptor is attached only if
   * BusImpl.isNetWork is false at that first build; because the client is static, that choice
   * holds for the rest of the process.
   */
  private Call buildOkHttpCall(Request request){
    //使用单例的OkHttpClient
    if(okHttpClient == null){
      OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
      newBuilder.connectTimeout(120, TimeUnit.SECONDS);
      newBuilder.readTimeout(120, TimeUnit.SECONDS);
      HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
      HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
        LogUtil.d("message = [" + message + "]");
      });


      Interceptor mTokenInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
          // With no stored token the request never reaches the network. A synthetic 404 response
          // is returned instead, and handleOnResponse reports it through callError as code 404,
          // with that message inside the error text.
          if (TextUtils.isEmpty(getToken())) {
            Response response = new Response.Builder()
                .code(404)
                .protocol(Protocol.HTTP_2)
                .message("Network is closed by mom")
                .body(ResponseBody.create(MediaType.parse("text/html; charset=utf-8"), ""))
                .request(chain.request())
                .build();
            return response;
          }

          return chain.proceed(chain.request());
        }
      };

      httpLoggingInterceptor.setLevel(level);
      newBuilder.addInterceptor(httpLoggingInterceptor);

      if (!BusImpl.isNetWork) {
        newBuilder.addInterceptor(mTokenInterceptor);
      }
      okHttpClient = newBuilder.build();
    }
    return  okHttpClient.newCall(request);
  }



  /**
   * BaseCallback uses this for transport failures on calls from requestMethodNew; it posts code -2
   * with the exception text to the main thread.
   */
  private void handleOnFailure(IOException e, AngleFitCallback callback) {
    LogUtil.d(e.toString());
    // 例如 网络请求失败等情况
    e.printStackTrace();
    runOnMainThread(() -> {
      if (callback != null) {
        callback.error(new AGException(-2, e.toString()));
      }
    });
  }

  /**
   * Runs inside the task posted by requestMethodNew, so the body read and the parsing also happen
   * on the main thread. A null callback returns before the body is read.
   */
  private void handleOnResponse(Response response, AngleFitCallback callback) {
    ResultBean resultBean = null;
    String resultString = null;
    String urlString = "[" + response.request().url().url().toString() +"]";
    if (callback == null) return;
    try {
      ResponseBody responseBody = response.body();
      if (responseBody != null) {
        resultString = responseBody.string();
      }
      // For a non-2xx reply the body is decrypted only to add detail to the error message; a
      // decryption failure is swallowed and leaves result null.
      if (!response.isSuccessful()) {
        String result = null;
        if (resultString != null) {
          try {
            result = AES.decrypt2(resultString);
          } catch (Exception e) {
          }
        }
        callError(callback, response.code() ,  urlString + response.toString() + "," + result);
        return;
      }

      //返回数据解密
      if(resultString != null && !resultString.contains("status")){
        resultString = AES.decrypt2(resultString);
      }
      LogUtil.d(urlString + "服务器返回数据:" + resultString);
      resultBean = GsonUtil.fromJson(resultString, ResultBean.class);
      if (resultBean == null) {
        callError(callback, -1, "resultBean is null");
        return;
      }

      // Either marker counts as success: status equal to HTTP_SUCCESS (200) or resultCode equal to
      // 1. When the value extracted by analysisJsonToData is null, empty or the text "null",
      // success receives null.
      if ((resultBean.status == AngleFitHttpConstant.HTTP_SUCCESS) || resultBean.resultCode == 1) {
        String resultData = GsonUtil.analysisJsonToData(resultString);
        if (isEmpty(resultData)) {
          callback.success(null);
        } else {
          callback.success(resultData);
        }
        LogService.save(LogPath.SERVER_PATH, "success", "result:" + resultString);
      } else {
        callError(callback, resultBean.status, GsonUtil.analysisJsonToMessage(resultString));
      }
    } catch (Exception e) {
      e.printStackTrace();
      String expMsg = e.toString();
      callError(callback, -1, expMsg);
    }
  }

  /**
   * Called on the OkHttp worker thread. Errors are posted to the main thread through callError,
   * but success runs directly on the worker thread. A non-2xx reply is closed and reported with
   * its HTTP code and status message.
   */
  private void handleOnResponse2(Response response, AngleFitCallback callback) {

    if (callback == null) return;
    try {
      if (!response.isSuccessful()) {
        callError(callback, response.code(), response.message());
        response.close();
        return;
      }
      ResponseBody responseBody = response.body();
      // string() consumes and closes the body, so it can be read only once.
      String result = responseBody.string();
      showOtherMessage(result);
      if (callback != null) {
        callback.success(result);
      }
    } catch (Exception e) {
      e.printStackTrace();
      String expMsg = e.toString();
      callError(callback, -1, expMsg);
    }
  }

  /**
   * Empty hook that subclasses can override to inspect the raw body from handleOnResponse2 before
   * success receives it.
   */
  public void showOtherMessage(String result){

  };

  /**
   * Routes transport failures to handleOnFailure; onResponse is empty, so a response is dropped
   * unless a subclass overrides it, as requestMethodNew does.
   */
  class BaseCallback implements Callback{
    AngleFitCallback callback;
    public BaseCallback(AngleFitCallback callback) {
      this.callback = callback;
    }
    @Override
    public void onFailure(Call call, IOException e) {
      handleOnFailure(e, callback);
    }
    @Override
    public void onResponse(Call call, Response response) {

    }
  }

  /**
   * With no connectivity and a non-null callback, error(-1, "not network") is called synchronously
   * on the caller's thread and nothing is sent. With a null callback, the request is still
   * enqueued.
   */
  private void requestMethodNew(Request request, AngleFitCallback callback) {
    if (!NetworkUtil.checkNetworkConnect(LibApp.getAppContext()) && callback != null) {
      callback.error(new AGException(-1, "not network"));
      return;
    }
    Call call = buildOkHttpCall(request);
    call.enqueue(new BaseCallback(callback){
      @Override
      public void onResponse(Call call, Response response) {
        runOnMainThread(() -> {
          handleOnResponse(response, callback);
        });
      }
    });
    // Runs only for requests that got past the connectivity check above.
    saveParamsToLog(request);
  }

  private void saveParamsToLog(Request request) {
    StringBuilder logString = new StringBuilder("[" + request.method() + "][" + request.url().toString() + "]");

    RequestBody body = request.body();
    if (body instanceof FormBody) {
      FormBody formBody = (FormBody) body;
      int paramCount = formBody.size();
      for (int i = 0; i < paramCount; i++) {
        String name = formBody.encodedName(i);
        String value = formBody.encodedValue(i);
        logString.append(name).append("=").append(value).append("&");
      }
    }
    // the token itself is not written to the log
    logString.append("Authorization=").append(request.header("Authorization") != null ? "***" : null);
    LogService.save(LogPath.SERVER_PATH, "request", logString.toString());
  }

  /**
   * The callback and the log write both happen inside the posted task, so both run on the main
   * thread even when called from a worker.
   */
  private void callError(AngleFitCallback callback, int errorCode, String errorMsg){
    runOnMainThread(() -> {
      if (callback != null) {
        callback.error(new AGException(errorCode, errorMsg));
      }
      LogUtil.debugAndSave("code:" + errorCode + "," + "errorMsg:" + errorMsg,
              LogPath.SERVER_PATH);
    });
  }

  /**
   * Uses a per-call client, like requestMethodNoParse. A non-2xx response is closed and reported
   * with its code, while a 2xx response is passed open to success on the main thread, leaving the
   * body read and the close to the callback.
   */
  protected void downMethod(Request request, final AngleFitCallback<Response> callback) {
    OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
    HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
      LogUtil.d("message = [" + message + "]");
    });
    httpLoggingInterceptor.setLevel(level);
    newBuilder.addInterceptor(httpLoggingInterceptor);
    OkHttpClient okHttpClient = newBuilder.build();

    okHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, final IOException e) {
        LogUtil.d(e.toString());
        // 例如 网络请求失败等情况
        runOnMainThread(() -> {
          if (callback != null) {
            callback.error(new AGException(-2, e.toString()));

          }
        });

      }

      @Override
      public void onResponse(Call call, Response response) {
        runOnMainThread(() -> {
          try {
            // 可在此检查response 的一些数据，看是否请求成功等
            if (!response.isSuccessful()) {
              if (callback != null) {
                callback.error(new AGException(response.code(), response.message()));
              }
              response.close();
              return;
            }
            callback.success(response);
          } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
              callback.error(new AGException(-1, e.toString()));
            }
          }
        });

      }
    });
  }

  /**
   * Prints to standard output, not through LogUtil.
   */
  public void showErrorMessage(AGException e) {
    System.out.println("AngleFitHttpBase 【错误码=" + e.getErrorCode() + ",错误信息=" + e.getMessage() + "】");
  }

  /**
   * Also treats the literal text "null" as empty: isEmpty("null") is true, while isEmpty(" ") is
   * false.
   */
  protected boolean isEmpty(String value) {
    return value == null || value.isEmpty() || value.equals("null");
  }
}
