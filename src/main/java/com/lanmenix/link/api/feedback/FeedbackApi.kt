/*
 * Declares Retrofit endpoints for the feedback feature: the question catalogue, the paged history
 * and feedback creation. All of them are tagged with the LOG domain type and return RxJava
 * Observables of NetResult.
 */
package com.lanmenix.link.api.feedback

import com.lanmenix.iot.common.model.FeedBackHistoryBean
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.link.bean.QuestionBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The first two methods post form fields, with page values passed as strings. createFeedback takes
 * a ready-made request body.
 */
interface FeedbackApi {

    /**
     * 获取反馈问题目录
     */
    @FormUrlEncoded
    @Headers("Domain-Name-Type: LOG")
    @POST("api/catalog/question/query")
    fun getQuestionCatalog(@Field("language") language: String): Observable<NetResult<List<QuestionBean>>>

    /**
     * 获取反馈历史列表
     */
    @FormUrlEncoded
    @Headers("Domain-Name-Type: LOG")
    @POST("api/user/feedback/list")
    fun getFeedbackList(@Field("pageId") pageId: String,
                        @Field("pageSize") pageSize: String,
                        @Field("language") language: String): Observable<NetResult<FeedBackHistoryBean>>

    /**
     * 创建反馈
     */
    @Headers("Domain-Name-Type: LOG")
    @POST("api/user/feedback/create")
    fun createFeedback(@Body body: RequestBody): Observable<NetResult<String>>

}
