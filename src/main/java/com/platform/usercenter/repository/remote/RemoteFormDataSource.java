/*
 * Uploads a video file together with a JSON request describing it as one multipart form, and
 * returns the server's CoreResponse as LiveData. updateVideo wraps the upload in an anonymous
 * BaseApiResponse whose createCall assembles the parts and passes them to UserInfoOmojiApi.
 */
package com.platform.usercenter.repository.remote;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.api.UserInfoOmojiApi;
import com.platform.usercenter.basic.core.mvvm.ApiResponse;
import com.platform.usercenter.basic.core.mvvm.BaseApiResponse;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.data.UpdateVideoBean;

import java.io.File;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RemoteFormDataSource {

    private final UserInfoOmojiApi mApi;

    @Inject
    public RemoteFormDataSource(UserInfoOmojiApi api) {
        this.mApi = api;
    }

    public LiveData<CoreResponse<UpdateVideoBean.Response>> updateVideo(final String secondaryToken,final String filePath) {
        return new BaseApiResponse<UpdateVideoBean.Response>() {
            @Override
            protected LiveData<ApiResponse<CoreResponse<UpdateVideoBean.Response>>> createCall() {
                UpdateVideoBean.Request request = new UpdateVideoBean.Request(secondaryToken);
                // The file is referenced by path and not read here; OkHttp reads it from disk only
                // when the request body is written.
                RequestBody requestStartFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
                // Builds two named parts in a fixed order: the JSON-encoded request carrying the
                // secondary token, then the file. The file part's header uses the full filePath,
                // exactly as given, as its filename.
                MultipartBody part = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        // requestJson
                        .addFormDataPart("updateOmojiVideoReqVO", null, RequestBody.create(MediaType.parse("application/json"), request.toJson()))
                        // file
                        .addFormDataPart("omojiVideoFile", filePath, requestStartFile)
                        .build();
                return mApi.updateVideo(part);
            }
        }.asLiveData();
    }
}
