/*
 * Binds a LoadMoreRow by handing it the adapter's current load state and retry callback.
 */
package com.salesforce.marketingcloud.push.list

import com.salesforce.marketingcloud.data.repository.LoadState
import com.salesforce.marketingcloud.push.list.ui.LoadMoreRow

class LoadMoreRowViewHolder(private val row: LoadMoreRow) : RowViewHolder(row) {
  fun bind(loadState: LoadState, retryClick: () -> Unit) {
    row.populateRow(loadState, retryClick)
  }
}
