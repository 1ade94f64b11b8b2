/*
 * Builds one clickable row for a single push message inside the performance summary card. It fills
 * in the message name, app name and send status from the model, and passes taps to the
 * PushRowListener. All setup happens once in the constructor, so a row stays bound to one model
 * for its lifetime. PerformanceSummaryView creates a new row for each message.
 */
package com.salesforce.marketingcloud.home.dashboard.largecards

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.push.PushRowListener
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView

@SuppressLint("ViewConstructor")
class PerformanceSummaryCardRow constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    pushRowListener: PushRowListener, pushMessageModel: PushMessageModel
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // With attachToRoot set to true, inflate returns the root, so the apply block configures
        // this row itself rather than the inflated child.
        LayoutInflater.from(context).inflate(R.layout.row_inside_performance_summary_card, this, true).apply {
            id = R.id.performanceSummaryCardRow
            val rowTopBottomPadding: Int = resources.getDimensionPixelSize(R.dimen.row_padding_top_bottom)
            val rowStartEndPadding: Int = resources.getDimensionPixelSize(R.dimen.row_padding_start_end)
            setPadding(rowStartEndPadding, rowTopBottomPadding, rowStartEndPadding, rowTopBottomPadding)
            val selectableItemBackgroundAttr = TypedValue()
            // Resolves the theme's selectableItemBackground so the row shows the platform's
            // pressed feedback when tapped.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, selectableItemBackgroundAttr, true)
            setBackgroundResource(selectableItemBackgroundAttr.resourceId)
            this.findViewById<TypeFaceTextView>(R.id.message).text = pushMessageModel.name
            this.findViewById<TypeFaceTextView>(R.id.app).text = pushMessageModel.app.name
            // The app label is hidden when the app has no name, so its space collapses.
            this.findViewById<TypeFaceTextView>(R.id.app).visibility = if (pushMessageModel.app.name == null) View.GONE else View.VISIBLE
            this.findViewById<TypeFaceTextView>(R.id.status).text = context.getString(pushMessageModel.getDisplayableSendStatus())
            isClickable = true
            setOnClickListener { pushRowListener.onPushMessageClick(pushMessageModel) }
        }
    }
}
