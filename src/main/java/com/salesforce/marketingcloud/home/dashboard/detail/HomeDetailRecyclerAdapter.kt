/*
 * Lists emails in a RecyclerView, with one HomeDetailListItem row per email showing its name, its
 * sent count and a percentage for the chosen email metric. clearAndAdd replaces the list and the
 * metric type together and redraws every row. Binding reads both, and tapping a row passes its
 * email to the listener.
 */
package com.salesforce.marketingcloud.home.dashboard.detail

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.core.utilities.getFormattedPercentageStringMax100
import com.salesforce.marketingcloud.core.utilities.PrettySmallNumbers
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes

/**
 * The [HomeDetailRecyclerAdapter] supports the building of a [RecyclerView] listing emails.
 */
internal class HomeDetailRecyclerAdapter(val listener: DidSelectEmailListener) :
    RecyclerView.Adapter<HomeDetailRecyclerAdapter.HomeDetailViewHolder>() {
    /**
     * The list starts empty, so no row is bound before clearAndAdd has also set itemType.
     */
    private var items = emptyList<EmailListItem>()
    private var itemType: HomeDataTypes.Email? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeDetailViewHolder {
        return HomeDetailViewHolder(HomeDetailListItem(parent.context))
    }

    override fun onBindViewHolder(holder: HomeDetailViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun clearAndAdd(items: List<EmailListItem>, type: HomeDataTypes.Email) {
        this.items = items
        itemType = type
        // Redraws every row, because the metric type can change even for rows whose email did not.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * View Holder to help recycle views
     */
    internal inner class HomeDetailViewHolder(val row: HomeDetailListItem) : RecyclerView.ViewHolder(row) {

        fun bind(email: EmailListItem) {
            // With no statistics or no sent value, this column shows an empty string.
            var sentCount = email.statistics?.sent?.let { PrettySmallNumbers.convert(it.toFloat()) } ?: ""
            val percentage = getFormattedPercentageStringMax100(
                HomeDataTypes.Email.getPercentageByType(itemType, email)
            )

            row.populate(email.emailName, sentCount, percentage, R.color.text_color_primary)
            // Set again on each bind, so a recycled row reports the email it now shows rather than
            // an earlier one.
            row.setOnClickListener {
                listener.selected(email)
            }
        }
    }
}
