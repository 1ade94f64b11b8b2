/*
 * Bundles a live paged list, a live load state and the refresh and retry actions into one value.
 */
package com.salesforce.marketingcloud.data.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.salesforce.marketingcloud.OpenForTesting

@OpenForTesting
data class Listing<T>(
        val pagedList: LiveData<PagedList<T>>,
        val loadState: LiveData<LoadState>,
        val refresh: () -> Unit,
        val retry: () -> Unit
)
