/*
 * Loads the active push messages with each message's jobs into models for the home screen, and
 * sends job updates back to the repository. A load fetches the messages, starts one job request
 * per message, and only when the request group reports them done builds the model list, stores it
 * in pushMessageList and completes the current AsyncSubject. An update posts the chosen option to
 * the LiveData, sends the update, then refetches that message's jobs, patches the stored model in
 * place and emits the whole list. Every subscription goes into one CompositeSubscription, which is
 * cleared with the view model.
 */
package com.salesforce.marketingcloud.home

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.salesforce.marketingcloud.api.RequestGroup
import com.salesforce.marketingcloud.api.data.PushMessageJobResponse
import com.salesforce.marketingcloud.api.data.PushMessageJobUpdateBody
import com.salesforce.marketingcloud.core.utilities.AndroidNavigationInterface
import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.data.repository.networkSubscribeBy
import com.salesforce.marketingcloud.data.repository.PushRepository
import com.salesforce.marketingcloud.data.repository.RxSchedulers
import com.salesforce.marketingcloud.push.update.PushUpdateDialogListAdapter
import javax.inject.Inject
import okhttp3.ResponseBody
import rx.Single
import rx.subjects.AsyncSubject
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription

class HomeViewModel @Inject constructor(
        private val pushRepository: PushRepository,
        private val rxSchedulers: RxSchedulers,
        private val androidNavigation: AndroidNavigationInterface
) : ViewModel() {

    /**
     * Holds the subscriptions from loads, job fetches and updates so that onCleared can
     * unsubscribe them together.
     */
    private val compositeSubscription = CompositeSubscription()
    /**
     * Replaced only when a load finishes or fails; getUpdatedJobStatus finds its model here and
     * emits this list.
     */
    @VisibleForTesting
    var pushMessageList: List<PushMessageModel> = emptyList()
    /**
     * An AsyncSubject emits only once it completes, so subscribers get the list after the whole
     * load ends; refresh swaps in a new subject, so observers of the old one see no later loads.
     */
    var pushMessageListSubject: AsyncSubject<List<PushMessageModel>> = AsyncSubject.create()

    var performanceByEmailChartSpinnerSelection = 0
    var weeklyEmailChartSpinnerSelection = 0

    /**
     * Holds the option while an update is in progress; getUpdatedJobStatus sets it back to null
     * after the jobs are refetched.
     */
    private val _updatingPushLiveData = MutableLiveData<PushUpdateDialogListAdapter.PushUpdateOption?>()
    val updatingPushLiveData: LiveData<PushUpdateDialogListAdapter.PushUpdateOption?> = _updatingPushLiveData

    init {
        // Both this call and refresh pass false, so job fetches here never ask for cached data.
        loadPushMessages(pushMessageListSubject, false)
    }

    fun refresh() {
        pushMessageListSubject = AsyncSubject.create()
        loadPushMessages(pushMessageListSubject, false)
    }

    private fun loadPushMessages(subject: AsyncSubject<List<PushMessageModel>>, useCache: Boolean = true) {
        compositeSubscription.add(
                pushRepository.getActivePushMessages(5).networkSubscribeBy(
                        androidNavigation = androidNavigation,
                        onSuccess = { pushMessageResponse ->
                            val messages = pushMessageResponse.messages
                            val jobRequests = RequestGroup<PushMessageJobResponse>(rxSchedulers)
                            val tempJobResponseMap = HashMap<String, AsyncSubject<PushMessageJobResponse>>()

                            messages.forEach { message ->
                                val jobsSubject = AsyncSubject.create<PushMessageJobResponse>()

                                // On failure this subject ends with an error and holds no value,
                                // so the lookup below yields null jobs for that message.
                                compositeSubscription.add(
                                        pushRepository.getPushMessageJobs(message.id, useCache)
                                                .doOnError { androidNavigation.logoutOn401(it) }
                                                .subscribe(jobsSubject)
                                )

                                // With duplicate message ids the later subject overwrites the
                                // earlier one, so both models get the later jobs.
                                tempJobResponseMap[message.id] = jobsSubject
                                jobRequests.addRequest(jobsSubject)
                            }

                            jobRequests.onComplete {
                                // zip the message data with the list of jobs associated with
                                // that message.
                                val listModels: MutableList<PushMessageModel> = ArrayList()

                                // Models follow the order of the message response, not the order
                                // in which job requests finish.
                                messages.forEach { message ->
                                    val jobs = tempJobResponseMap[message.id]?.value?.jobs

                                    listModels.add(PushMessageModel.create(message, jobs))
                                }

                                pushMessageList = listModels
                                // pushMessageList is set before the subject completes, so a
                                // subscriber that reads the field sees the new list.
                                Single.create<List<PushMessageModel>> { it.onSuccess(listModels) }.subscribe(subject)
                            }
                        },
                        onError = {
                            pushMessageList = emptyList()
                            Single.create<List<PushMessageModel>> {subscriber ->
                                subscriber.onError(it)
                            }.subscribe(subject)
                        }
                )
        )
    }

    // Replace each model's jobs with the job response stored in the repository's job map,
    // or with no jobs when none is stored.
    fun mutateListModelsWithUpdatedPushJobs(messages: List<PushMessageModel>) {
        // Models are changed in place and nothing is emitted, so observers see the change only on
        // their next read.
        messages.forEach { model ->
            pushRepository.jobMap[model.id].let { pushJobResponse ->
                model.jobs = pushJobResponse?.jobs ?: emptyList()
            }
        }
    }

    fun updatePushMessageJob(
            messageId: String,
            pushUpdateOption: PushUpdateDialogListAdapter.PushUpdateOption,
            updateJobSubject: BehaviorSubject<ResponseBody>,
            jobStatusListSubject: BehaviorSubject<List<PushMessageModel>>
    ) {

        val body = PushMessageJobUpdateBody(pushUpdateOption.action)
        // Set before the request starts so the UI can show which option is being applied.
        _updatingPushLiveData.value = pushUpdateOption

        // Both outcomes start a fresh job fetch, so the list is refreshed whether or not the
        // update succeeded.
        compositeSubscription.add(
                pushRepository.updatePushMessageJob(messageId, body).networkSubscribeBy(
                        androidNavigation = androidNavigation,
                        onSuccess = {
                            getUpdatedJobStatus(messageId, jobStatusListSubject)
                            updateJobSubject.onNext(it)
                        },
                        onError = {
                            getUpdatedJobStatus(messageId, jobStatusListSubject)
                            updateJobSubject.onError(it)
                        }
                )
        )
    }

    @VisibleForTesting
    fun getUpdatedJobStatus(messageId: String,
                            subject: BehaviorSubject<List<PushMessageModel>>
    ) {
        // If no model has this id, the fetched jobs are dropped and the list is emitted unchanged.
        val models = pushMessageList
        val model = models.firstOrNull { it.id == messageId }

        // Passes false so the status reflects the update just made rather than a cached answer.
        compositeSubscription.add(pushRepository.getPushMessageJobs(messageId, false).networkSubscribeBy(
                androidNavigation = androidNavigation,
                onSuccess = {
                    model?.jobs = it.jobs

                    subject.onNext(pushMessageList)
                    _updatingPushLiveData.value = null
                },
                onError = {
                    model?.jobs = emptyList()

                    subject.onNext(pushMessageList)
                    _updatingPushLiveData.value = null
                }
        ))
    }

    override fun onCleared() {
        super.onCleared()
        // clear unsubscribes everything yet leaves the composite usable for later additions.
        compositeSubscription.clear()
    }
}
