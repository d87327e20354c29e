/*
 * Exposes FeedbackApi calls through companion functions. Each one gets the service from
 * NetworkHelper, adapts its arguments to what the interface expects, and applies
 * ObservableUtils.ioToMainConverter() to the result.
 */
package com.lanmenix.link.api.feedback

import com.lanmenix.iot.common.model.FeedBackHistoryBean
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.link.bean.QuestionBean
import io.reactivex.Observable

class FeedbackApiHelper {

    companion object {
        fun getQuestionCatalog(language: String): Observable<NetResult<List<QuestionBean>>> {
            return getFeedbackApi().getQuestionCatalog(language)
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * Converts the map with NetworkHelper.mapBody, because the create endpoint takes a body
         * rather than form fields.
         */
        fun createFeedback(bodyMap: Map<String, Any>): Observable<NetResult<String>> {
            val body = NetworkHelper.mapBody(bodyMap)
            return getFeedbackApi().createFeedback(body)
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * Accepts Ints for convenience; the interface declares these form fields as Strings.
         */
        fun getFeedbackList(pageId: Int, pageSize: Int, language: String): Observable<NetResult<FeedBackHistoryBean>> {

            // For example, pageId 2 and pageSize 20 are sent as "2" and "20".
            val pageIdStr = pageId.toString()
            val pageSizeStr = pageSize.toString()
            return getFeedbackApi().getFeedbackList(pageIdStr, pageSizeStr, language)
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * Fetches a new FeedbackApi reference from NetworkHelper for every call.
         */
        private fun getFeedbackApi(): FeedbackApi {
            return NetworkHelper.createService(FeedbackApi::class.java)
        }
    }

}
