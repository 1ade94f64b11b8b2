/*
 * Builds the state for a push message list filtered by status. At construction it gets a paged
 * Listing from the repository, exposes that listing's paged list and load state directly, and
 * turns load state changes into errorLiveData. The view calls refresh and retry, which pass
 * straight to the listing's lambdas, and calls acknowledgeError once it has shown an error.
 * onCleared clears the subscriptions and detaches the load state source.
 */
package com.salesforce.marketingcloud.push.list.ui

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.core.utilities.AndroidNavigationInterface
import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.data.repository.Listing
import com.salesforce.marketingcloud.data.repository.LoadState
import com.salesforce.marketingcloud.data.repository.PushRepository
import javax.inject.Inject
import retrofit2.HttpException
import rx.subscriptions.CompositeSubscription

class PushListViewModel @Inject constructor(
    pushRepository: PushRepository,
    private val androidNavigation: AndroidNavigationInterface,
    statusFilter: String
) : ViewModel() {

    @VisibleForTesting
    val compositeSubscription = CompositeSubscription()
    private val pushListing: Listing<PushMessageModel>
    val pagedList: LiveData<PagedList<PushMessageModel>>
    val loadState: LiveData<LoadState>

    /**
     * title and message are string resource ids; the observer resolves them to text.
     */
    data class PushListError(@StringRes val title: Int, @StringRes val message: Int)

    private val _errorLiveData = MediatorLiveData<PushListError>()
    val errorLiveData: LiveData<PushListError> = _errorLiveData

    init {
        pushListing = pushRepository.getPushMessageListing(statusFilter)
        pagedList = pushListing.pagedList
        loadState = pushListing.loadState

        // Only failures of the initial load surface an error; every failure is checked for a 401 logout.
        _errorLiveData.addSource(loadState, Observer {
            if (it is LoadState.Failed) {
                val throwable = it.throwable
                if (it.previousLoadState == LoadState.LoadInitial) {
                    // Only an HttpException with code 403 gives the permission error; any other
                    // throwable, such as a 500 response or a non-HTTP exception, gives the network
                    // error.
                    if (throwable is HttpException && throwable.code() == 403) {
                        _errorLiveData.value = PushListError(
                            R.string.no_push_permission_title,
                            R.string.no_push_permission_message
                        )
                    } else {
                        _errorLiveData.value = PushListError(
                            R.string.no_network_title, R.string.no_network_message
                        )
                    }
                }
                // This runs for every failure, including those after later page loads that set no
                // error.
                androidNavigation.logoutOn401(throwable)
            } else {
                // Any state other than a failure clears the error, so a successful retry or
                // refresh dismisses it.
                _errorLiveData.value = null
            }
        })
    }

    fun refresh() {
        pushListing.refresh.invoke()
    }

    fun retry() {
        pushListing.retry.invoke()
    }

    fun acknowledgeError() {
        // Clearing the value stops LiveData from sending an already shown error to an observer
        // that attaches later.
        _errorLiveData.value = null
    }

    override fun onCleared() {
        super.onCleared()
        compositeSubscription.clear()
        // Removes the observer that init added to loadState through the mediator.
        _errorLiveData.removeSource(loadState)
    }
}
