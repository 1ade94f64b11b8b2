/*
 * Holds the push detail screen's state as read-only LiveData: the push message shown, whether its
 * jobs are loading, which job update is running, and one-shot update errors. setPushMessageModel
 * must be called first. It publishes the model and fetches its jobs, and submitJobUpdate does
 * nothing until a model is set. Each request is added to compositeSubscription, which onCleared
 * clears.
 */
package com.salesforce.marketingcloud.push.detail.ui

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.salesforce.marketingcloud.api.data.PushMessageJobUpdateBody
import com.salesforce.marketingcloud.core.utilities.AndroidNavigationInterface
import com.salesforce.marketingcloud.core.utilities.LiveDataEvent
import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.data.repository.networkSubscribeBy
import com.salesforce.marketingcloud.data.repository.PushRepository
import com.salesforce.marketingcloud.push.update.PushUpdateDialogListAdapter
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class PushDetailViewModel @Inject constructor(
  private val pushRepository: PushRepository,
  private val androidNavigation: AndroidNavigationInterface
) : ViewModel() {

  @VisibleForTesting
  val compositeSubscription = CompositeSubscription()

  private val _pushMessageModelLiveData = MutableLiveData<PushMessageModel>()
  val pushMessageModelLiveData: LiveData<PushMessageModel> = _pushMessageModelLiveData

  private val _pushJobLoadingLiveData = MutableLiveData<Boolean>()
  val pushJobLoadingLiveData: LiveData<Boolean> = _pushJobLoadingLiveData

  @VisibleForTesting
  val _pushJobUpdatingLiveData = MutableLiveData<Int?>()
  val pushJobUpdatingLiveData: LiveData<Int?> = _pushJobUpdatingLiveData

  private val _pushUpdateErrorLiveData = MutableLiveData<LiveDataEvent<Int>>()
  val pushUpdateErrorLiveData: LiveData<LiveDataEvent<Int>> = _pushUpdateErrorLiveData

  fun setPushMessageModel(pushMessageModel: PushMessageModel) {
    _pushMessageModelLiveData.value = pushMessageModel
    fetchPushJobStatus(pushMessageModel)
  }

  /**
   * Raises the loading flag, then stores a copy of the given model with the fetched jobs, or with
   * an empty job list on error. Both outcomes clear the loading flag and any update progress.
   */
  private fun fetchPushJobStatus(pushMessageModel: PushMessageModel) {
    _pushJobLoadingLiveData.value = true
    compositeSubscription.add(
      pushRepository.getPushMessageJobs(pushMessageModel.id, false)
        .networkSubscribeBy(
          androidNavigation,
          onSuccess = {
            _pushMessageModelLiveData.value = pushMessageModel.copy(jobs =  it.jobs)
            _pushJobLoadingLiveData.value = false
            _pushJobUpdatingLiveData.value = null
          },
          onError = {
            _pushMessageModelLiveData.value = pushMessageModel.copy(jobs =  emptyList())
            _pushJobLoadingLiveData.value = false
            _pushJobUpdatingLiveData.value = null
          }
        )
    )
  }

  /**
   * A failure also posts a one-shot error carrying the option's formattedActionRes. Success or
   * failure, it then refetches jobs starting from the model read here at submit time, and that
   * fetch clears the updating value.
   */
  fun submitJobUpdate(pushUpdateOption: PushUpdateDialogListAdapter.PushUpdateOption) {
    val pushMessageModel = _pushMessageModelLiveData.value
    if (pushMessageModel != null) {
      _pushJobUpdatingLiveData.value = pushUpdateOption.progressMessageRes
      compositeSubscription.add(
        pushRepository.updatePushMessageJob(
          pushMessageModel.id,
          PushMessageJobUpdateBody(pushUpdateOption.action)
        ).networkSubscribeBy(
          androidNavigation,
          onSuccess = {
            fetchPushJobStatus(pushMessageModel)
          },
          onError = {
            _pushUpdateErrorLiveData.value = LiveDataEvent(pushUpdateOption.formattedActionRes)
            fetchPushJobStatus(pushMessageModel)
          }
        )
      )
    }
  }

  /**
   * Unsubscribes all pending requests so their results are not delivered to LiveData after the
   * ViewModel is gone.
   */
  override fun onCleared() {
    super.onCleared()
    compositeSubscription.clear()
  }
}
