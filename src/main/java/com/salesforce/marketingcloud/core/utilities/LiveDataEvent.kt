package com.salesforce.marketingcloud.core.utilities

/**
 * Wraps content exposed through LiveData so that it is handed out only once
 * by [getContentIfNotHandled].
 */
open class LiveDataEvent<out T>(private val content: T) {

    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * The first call returns the content and marks it handled, and later calls return null.
     * peekContent reads it regardless.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
