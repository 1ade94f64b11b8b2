/*
 * Builds a new PushListDataSource from the shared service, context provider and status filter each
 * time the paging library asks for one. It publishes that source through sourceLiveData so
 * observers can reach its loadState and retry().
 */
package com.salesforce.marketingcloud.push.list.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.data.repository.CoroutineContextProvider
import com.salesforce.marketingcloud.data.service.FuelPushService

class PushListDataSourceFactory(
    private val fuelPushService: FuelPushService,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val statusFilter: String
) : DataSource.Factory<Int, PushMessageModel> () {

    /**
     * Holds the most recently created source; because postValue delivers later on the main thread,
     * it can briefly lag behind what create returned.
     */
    val sourceLiveData = MutableLiveData<PushListDataSource>()

    override fun create(): DataSource<Int, PushMessageModel> {
        val dataSource = PushListDataSource(fuelPushService, coroutineContextProvider, statusFilter)
        sourceLiveData.postValue(dataSource)
        return dataSource
    }
}
