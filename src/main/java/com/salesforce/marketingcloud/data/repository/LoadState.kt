/*
 * Lists the stages a paged load moves through: initial, more, done or failed.
 */
package com.salesforce.marketingcloud.data.repository

sealed class LoadState {
    object LoadInitial : LoadState()
    object LoadMore : LoadState()
    data class Loaded(val isEmpty: Boolean = false) : LoadState()
    /**
     * A failure keeps the state that was in progress alongside the error.
     */
    data class Failed(val previousLoadState: LoadState, val throwable: Throwable) : LoadState()
}
