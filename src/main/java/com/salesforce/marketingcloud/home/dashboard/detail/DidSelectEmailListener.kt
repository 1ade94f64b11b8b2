package com.salesforce.marketingcloud.home.dashboard.detail

import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem

/**
 * Listener used by [HomeDetailRecyclerAdapter] to notify parent of an [EmailListItem]
 * selected by the user.
 */
internal interface DidSelectEmailListener {

    /**
     * Called from a row click with the EmailListItem currently bound to that row.
     */
    fun selected(email: EmailListItem)
}
