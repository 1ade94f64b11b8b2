/*
 * Retrofit endpoints for push messages: listing messages either as an RxJava Single or as a
 * suspend call, fetching one message's jobs, and posting job state changes. Both list calls share
 * the same default query values. The companion filter strings are meant for their $where
 * parameter. The escaped dollar signs put a literal $ into each query name.
 */
package com.salesforce.marketingcloud.data.service

import com.salesforce.marketingcloud.api.data.PushMessageJobResponse
import com.salesforce.marketingcloud.api.data.PushMessageJobUpdateBody
import com.salesforce.marketingcloud.api.data.PushMessageResponse

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Single

interface FuelPushService {

    /**
     * With the defaults, this asks for the first 5 messages at statslevel 4, sorted newest
     * lastUpdated first and filtered to active or scheduled. Passing skip = 5 with top = 5
     * requests the next 5.
     */
    @GET("legacy/v1/beta/push/message")
    fun getPushMessages(@Query("statslevel") statsLevel: Int = 4,
                        @Query("\$top") top: Int = 5,
                        @Query("\$skip") skip: Int = 0,
                        @Query("\$sort") sort: String = "lastUpdated DESC",
                        @Query("\$where") where: String = QUERY_STATUS_ACTIVE): Single<PushMessageResponse>

    //Coroutine variant of getPushMessages
    @GET("legacy/v1/beta/push/message")
    suspend fun getPushMessagesAsync(@Query("statslevel") statsLevel: Int = 4,
                        @Query("\$top") top: Int = 5,
                        @Query("\$skip") skip: Int = 0,
                        @Query("\$sort") sort: String = "lastUpdated DESC",
                        @Query("\$where") where: String = QUERY_STATUS_ACTIVE): PushMessageResponse

    /**
     * Page size and page number are fixed in the URL, not parameters, so callers cannot ask for
     * any page other than page 1 of 25.
     */
    @GET("push-internal/v1/message/{messageId}/job?\$pageSize=25&\$page=1")
    fun getPushMessageJobs(@Path("messageId") messageId: String): Single<PushMessageJobResponse>


    /**
     * The update body is serialized by the Retrofit converter, and the reply comes back as a raw
     * ResponseBody without parsing.
     */
    @POST("push-internal/v1/message/{messageId}/jobs/state")
    fun updateJobStatus(@Path("messageId") messageId: String, @Body pushMessageJobUpdateBody: PushMessageJobUpdateBody): Single<ResponseBody>

    companion object {
        // Every filter here excludes messageType 7; pass one as the where argument of the list
        // calls.
        const val QUERY_STATUS_ACTIVE = "status eq 'Active/Scheduled' and messageType<>'7'"
        const val QUERY_STATUS_DRAFTS = "status eq 'draft' and messageType<>'7'"
        const val QUERY_STATUS_INACTIVE = "status eq 'inactive' and messageType<>'7'"
        const val QUERY_STATUS_ALL = "messageType<>'7'"
    }
}
