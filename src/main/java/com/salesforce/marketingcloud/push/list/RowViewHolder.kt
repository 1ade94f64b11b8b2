/*
 * Sealed base shared by the push and load-more view holders.
 */
package com.salesforce.marketingcloud.push.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)
