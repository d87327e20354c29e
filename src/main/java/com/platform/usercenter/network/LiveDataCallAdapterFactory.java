/*
 * Adapts each Retrofit call into a LiveData that holds an ApiResponse.
 */
package com.platform.usercenter.network;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.basic.core.mvvm.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets a Retrofit service return LiveData&lt;ApiResponse&lt;T&gt;&gt;: the call is sent once, when the
 * LiveData first gets an active observer, and its reply or failure is posted as an ApiResponse.
 */
class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try its other call adapters, so methods returning anything
        // but a parameterized LiveData are left alone.
        if (getRawType(returnType) != LiveData.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // A LiveData of anything other than a parameterized ApiResponse makes Retrofit fail when
        // it builds the service method.
        if (getRawType(observableType) != ApiResponse.class || !(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData must hold ApiResponse<T>");
        }
        // For LiveData<ApiResponse<User>>, bodyType is User: the type the Gson converter must
        // produce.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
        return new LiveDataCallAdapter<>(bodyType);
    }

    private static final class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {
        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<ApiResponse<R>> adapt(Call<R> call) {
            return new LiveData<ApiResponse<R>>() {
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    // compareAndSet makes the call enqueue only once, even when observers come and
                    // go. A Retrofit Call cannot be enqueued twice. Later observers get the value
                    // the LiveData already holds.
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(new Callback<R>() {
                            @Override
                            public void onResponse(Call<R> call, Response<R> response) {
                                // postValue because the callback may run off the main thread; HTTP
                                // error codes arrive here too, wrapped like any reply.
                                postValue(new ApiResponse<>(response));
                            }

                            @Override
                            public void onFailure(Call<R> call, Throwable t) {
                                // Reached when no reply came back at all, such as a network error.
                                postValue(new ApiResponse<>(call, t));
                            }
                        });
                    }
                }
            };
        }
    }
}
