/*
 * Holds one PushListRow and fills it with a push message and the click callback through
 * populateRow.
 */
package com.salesforce.marketingcloud.push.list

import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.push.list.ui.PushListRow

class PushListRowViewHolder(private val row: PushListRow) : RowViewHolder(row) {
  fun bind(pushMessageModel: PushMessageModel, pushClick: (PushMessageModel) -> Unit) {
    row.populateRow(pushMessageModel, pushClick)
  }
}
