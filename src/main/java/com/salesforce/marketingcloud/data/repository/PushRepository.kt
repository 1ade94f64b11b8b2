/*
 * Exposes push messages and their jobs as Rx Singles, plus a paged message listing. Every server
 * call subscribes on the io scheduler and delivers on main. Job responses are cached per message
 * id in jobMap. A successful fetch fills the cache. A failed fetch, or any result from an update,
 * drops the entry, so the next read goes back to the server.
 */
package com.salesforce.marketingcloud.data.repository

import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.salesforce.marketingcloud.OpenForTesting
import com.salesforce.marketingcloud.api.data.PushMessageJobResponse
import com.salesforce.marketingcloud.api.data.PushMessageJobUpdateBody
import com.salesforce.marketingcloud.api.data.PushMessageResponse
import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.data.service.FuelPushService
import com.salesforce.marketingcloud.push.list.data.PushListDataSourceFactory

import okhttp3.ResponseBody

import rx.Single

@OpenForTesting
class PushRepository(
    private val fuelPushService: FuelPushService,
    private val rxSchedulers: RxSchedulers,
    private val coroutineContextProvider: CoroutineContextProvider
) {

    @VisibleForTesting
    val jobMap = HashMap<String, PushMessageJobResponse>()

    fun getActivePushMessages(count: Int = 25): Single<PushMessageResponse> = fuelPushService.getPushMessages(
            top = count,
            where = ACTIVE_PUSH_FILTER
        )
        .subscribeOn(rxSchedulers.io)
        .observeOn(rxSchedulers.main)

    /**
     * With useCache true and an entry present, the cached value is returned with no network call.
     * A false flag or a missing entry yields null, which the elvis turns into a server fetch.
     */
    fun getPushMessageJobs(messageId: String, useCache: Boolean = true): Single<PushMessageJobResponse> = useCache
        .let { shouldUseCache ->
            if (shouldUseCache) {
                getPushMessageJobsFromCache(messageId)
            } else {
                null
            }
        } ?: getPushMessageJobsFromServer(messageId)


    /**
     * Returns null instead of an empty Single, so the caller's elvis can detect the miss.
     */
    private fun getPushMessageJobsFromCache(messageId: String): Single<PushMessageJobResponse>? {
        return jobMap[messageId]?.let {
            Single.just(it)
        }
    }

    private fun getPushMessageJobsFromServer(messageId: String): Single<PushMessageJobResponse> =
        fuelPushService.getPushMessageJobs(messageId)
            .subscribeOn(rxSchedulers.io)
            .observeOn(rxSchedulers.main)
            .doOnSuccess {
                // doOnSuccess sits after observeOn, so the cache is written on the main scheduler.
                jobMap[messageId] = it
            }
            .doOnError {
                jobMap.remove(messageId)
            }

    fun updatePushMessageJob(messageId: String, pushMessageJobUpdateBody: PushMessageJobUpdateBody): Single<ResponseBody> =
        fuelPushService.updateJobStatus(messageId, pushMessageJobUpdateBody)
            .subscribeOn(rxSchedulers.io)
            .observeOn(rxSchedulers.main)
            .doOnEach {
                // doOnEach fires for both success and error, so the cached job is dropped either
                // way.
                jobMap.remove(messageId)
            }

    @MainThread
    fun getPushMessageListing(statusFilter: String): Listing<PushMessageModel> {
        // Placeholders are off. The first load and each page hold 25 items, and the next page is
        // requested within 10 items of the end.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(25)
            .setPageSize(25)
            .setPrefetchDistance(10)
            .build()

        val listDataSourceFactory = PushListDataSourceFactory(fuelPushService, coroutineContextProvider, statusFilter)
        val pagedList = LivePagedListBuilder(listDataSourceFactory, config).build()

        // switchMap follows whichever data source is current, so loadState keeps tracking after a
        // refresh replaces it.
        val refreshState = Transformations.switchMap(listDataSourceFactory.sourceLiveData) {
            it.loadState
        }

        // refresh invalidates the current source so the factory builds a new one, and retry
        // re-runs its failed load. Both do nothing while no source exists.
        return Listing(
            pagedList = pagedList,
            loadState = refreshState,
            refresh = {
                listDataSourceFactory.sourceLiveData.value?.invalidate()
            },
            retry = {
                listDataSourceFactory.sourceLiveData.value?.retry()
            }
        )
    }

    companion object {
        internal const val ACTIVE_PUSH_FILTER = "status eq 'Active/Scheduled' and messageType<>'7'"
    }
}
