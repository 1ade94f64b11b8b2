/*
 * Pages push messages from the fuel push service into an Android paging list, filtered by a status
 * string, with each request run as a coroutine on the provider's main context. loadInitial fetches
 * the first page and offers key 1. Each loadAfter fetches the page for its key and offers key + 1
 * until a page comes back empty. Both report progress through loadState, and a failed loadAfter
 * stores a closure that retry() runs once.
 */
package com.salesforce.marketingcloud.push.list.data

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.data.repository.CoroutineContextProvider
import com.salesforce.marketingcloud.data.repository.LoadState
import com.salesforce.marketingcloud.data.service.FuelPushService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PushListDataSource(
    private val fuelPushService: FuelPushService,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val statusFilter: String
) : PageKeyedDataSource<Int, PushMessageModel>(), CoroutineScope {

    /**
     * Coroutines run on the main context, so loadState.value is set directly inside them, while
     * the postValue calls before launch run on whatever thread called the load.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineContextProvider.main

    val loadState = MutableLiveData<LoadState>()

    @VisibleForTesting
    var retry: (() -> Any)? = null

    /**
     * The key is passed to the service with the requested size; for example, key 3 fetches that
     * request and, if it returns messages, offers 4 as the next key.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, PushMessageModel>) {
        // Clearing retry first keeps a closure from an earlier failure from replaying once a new
        // load has started.
        retry = null
        loadState.postValue(LoadState.LoadMore)

        launch {
            try {
                val key = params.key

                val pushMessagesResponse = fuelPushService.getPushMessagesAsync(
                    0,
                    params.requestedLoadSize,
                    key,
                    where = statusFilter
                )

                val models = pushMessagesResponse.messages.map { PushMessageModel.create(it, null) }

                loadState.value = LoadState.Loaded()
                // The next page key is only offered while pages still return messages.
                callback.onResult(models, if (models.isNotEmpty()) key + 1 else null)
            } catch (exception: Exception) {
                loadState.value = LoadState.Failed(LoadState.LoadMore, exception)
                // The closure captures the same params and callback, so retrying reissues the
                // identical request and still delivers to the pending callback.
                retry = { loadAfter(params, callback) }
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, PushMessageModel>
    ) {
        retry = null
        loadState.postValue(LoadState.LoadInitial)

        launch {
            try {
                val pushMessagesResponse = fuelPushService.getPushMessagesAsync(
                    0,
                    params.requestedLoadSize,
                    where = statusFilter
                )

                val models = pushMessagesResponse.messages.map { PushMessageModel.create(it, null) }

                // Loaded carries whether the first page was empty, so observers can tell an empty
                // result from a filled list.
                loadState.value = LoadState.Loaded(models.isEmpty())
                callback.onResult(models, null, if (models.isNotEmpty()) 1 else null)
            } catch (exception: Exception) {
                loadState.value = LoadState.Failed(LoadState.LoadInitial, exception)
                // The callback still gets an empty list with no keys, so the initial load
                // completes and no later page is requested; retry stays null here, so retry() does
                // nothing after an initial failure.
                callback.onResult(emptyList(), null, null)
            }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, PushMessageModel>) {
        // Intentionally empty - we will only load down/forward.
    }

    /**
     * Runs the stored closure at most once, because retry is cleared before invoking it; the
     * closure's loadAfter sets a new one only if it fails again.
     */
    fun retry() {
        retry.let {
            retry = null
            it?.invoke()
        }
    }
}
