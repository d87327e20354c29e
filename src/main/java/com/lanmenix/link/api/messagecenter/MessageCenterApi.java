package com.lanmenix.link.api.messagecenter;

import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.link.bean.UnReadMessageBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every call here carries the OTA domain header. The count and mark-all-read calls send form
 * fields, while the list calls put their map into the URL query even though they are POST. The
 * detail calls put language in the query and the message id in the body.
 */
public interface MessageCenterApi {

    /**
     * 获取未读的消息
     *
     * @param requestBody parma
     * @return message count
     */
    @Headers({"Domain-Name-Type: OTA"})
    @FormUrlEncoded
    @POST("api/message/get/unread/count")
    Observable<NetResult<UnReadMessageBean>> getUnreadCount(@FieldMap Map<String, String> requestBody);

    /**
     * 全部已读
     *
     * @param requestBody parma
     * @return success
     */
    @Headers({"Domain-Name-Type: OTA"})
    @FormUrlEncoded
    @POST("api/message/update/all/unread")
    Observable<NetResult<String>> updateAllUnread(@FieldMap Map<String, String> requestBody);

    /**
     * 获取消息列表
     *
     * @param requestBody parma
     * @return messages lists
     */
    @Headers({"Domain-Name-Type: OTA"})
    @POST("api/message/user/get/v2")
    Observable<NetResult<String>> getUserMessages(@QueryMap Map<String, String> requestBody);

    /**
     * 获取消息详情
     *
     * @param language    query
     * @param requestBody parma
     * @return message detail
     */
    @Headers({"Domain-Name-Type: OTA"})
    @POST("api/message/user/info/v2")
    Observable<NetResult<String>> getUserInfo(@Query("language") String language, @Body RequestBody requestBody);

    /**
     * 获取运营消息
     *
     * @param requestBody param
     * @return message list
     */
    @Headers({"Domain-Name-Type: OTA"})
    @POST("api/message/user/get/operate")
    Observable<NetResult<String>> getOperateMessages(@QueryMap Map<String, String> requestBody);

    /**
     * 获取运营消息详情
     *
     * @param language    language
     * @param requestBody param
     * @return msg detail
     */
    @Headers({"Domain-Name-Type: OTA"})
    @POST("api/message/operate/info")
    Observable<NetResult<String>> getOperateInfo(@Query("language") String language, @Body RequestBody requestBody);
}
