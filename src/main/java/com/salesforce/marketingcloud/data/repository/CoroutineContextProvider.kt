/*
 * Holds the main and IO coroutine dispatchers, defaulting to the standard ones, so other
 * dispatchers can be passed in through the constructor.
 */
package com.salesforce.marketingcloud.data.repository

import com.salesforce.marketingcloud.OpenForTesting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@OpenForTesting
data class CoroutineContextProvider(
    val main: CoroutineDispatcher = Dispatchers.Main,
    val io: CoroutineDispatcher = Dispatchers.IO
)
