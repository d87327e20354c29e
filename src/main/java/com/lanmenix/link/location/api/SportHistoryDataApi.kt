/*
 * Retrofit declarations for the sport report endpoints. Each POST carries the Domain-Name-Type:
 * HEALTH header and yields an RxJava Observable of NetResult wrapping the report bean.
 */
package com.lanmenix.link.location.api

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.link.location.sport.model.SportReportAllSummaryBean
import com.lanmenix.link.location.sport.model.SportReportMonthBean
import com.lanmenix.link.location.sport.model.SportReportYearSummaryBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SportHistoryDataApi {

    /**
     * The caller builds the body; SportHostoryDataApiHelper does so from a month key.
     */
    @POST("api/sport/report/months")
    @Headers("Domain-Name-Type: HEALTH")
    fun getMonthlySportReports(@Body requestBody: RequestBody): Observable<NetResult<SportReportMonthBean>>

    /**
     * Unlike the month and year calls, this one posts no body.
     */
    @POST("api/sport/report/all")
    @Headers("Domain-Name-Type: HEALTH")
    fun getAllSportReports(): Observable<NetResult<SportReportAllSummaryBean>>

    @POST("api/sport/report/years")
    @Headers("Domain-Name-Type: HEALTH")
    fun getYearlySportReports(@Body requestBody: RequestBody): Observable<NetResult<SportReportYearSummaryBean>>

}
