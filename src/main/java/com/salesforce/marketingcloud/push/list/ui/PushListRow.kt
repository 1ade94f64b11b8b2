/*
 * Inflates a push-message row layout into itself and fills it from one PushMessageModel. It shows
 * the message and app names, labelled template, status, sent and opened values, and the
 * last-updated date and time. Taps on the foreground selector go to a callback supplied by the
 * caller. The constructor only sets up the layout, id and background, so populateRow must be
 * called before the row shows any data. Each call overwrites every field and the click listener,
 * so the same row can be rebound to another message.
 */
package com.salesforce.marketingcloud.push.list.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.data.model.PushMessageModel
import java.text.DateFormat

class PushListRow(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // attachToRoot is true, so the layout's views are added under this ConstraintLayout, and
        // the findViewById lookups in populateRow search only this row's own children.
        LayoutInflater.from(context).inflate(R.layout.row_push, this, true)
        // Every instance gets the same id, so the id marks a view as a push row rather than
        // pointing to one particular message.
        id = R.id.pushListRow
        setBackgroundColor(ContextCompat.getColor(context, R.color.secondary_background))
    }

    fun populateRow(pushMessageModel: PushMessageModel, pushClick: (PushMessageModel) -> Unit) {
        findViewById<TextView>(R.id.message).text = pushMessageModel.name

        findViewById<TextView>(R.id.app).text = pushMessageModel.app.name

        // Each labelled row shows "<label> <value>" with the value in bold.
        val typeTextView: TextView = findViewById(R.id.type)
        val typeSpannableStringBuilder = SpannableStringBuilder(context.getString(R.string.type))
                .append(" ")
        // The start index is taken after the label and space are appended, so only the value
        // becomes bold; for example, a 5-character label gives 5 + 1 = 6, and the span runs from
        // index 6 to the end.
        var startPosition: Int = typeSpannableStringBuilder.length
        typeSpannableStringBuilder.append(pushMessageModel.template.name)
        typeSpannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                startPosition,
                typeSpannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        typeTextView.text = typeSpannableStringBuilder

        val statusTextView: TextView = findViewById(R.id.status)
        val statusSpannableStringBuilder = SpannableStringBuilder(context.getString(R.string.status))
                .append(" ")
        startPosition = statusSpannableStringBuilder.length
        // getDisplayableStatus returns a string resource id, which is resolved here to text for
        // the current context.
        statusSpannableStringBuilder.append(context.getString(pushMessageModel.getDisplayableStatus()))
        statusSpannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                startPosition,
                statusSpannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        statusTextView.text = statusSpannableStringBuilder

        val sentTextView: TextView = findViewById(R.id.sent)
        val sentSpannableStringBuilder = SpannableStringBuilder(context.getString(R.string.total_sent))
                .append(" ")
        startPosition = sentSpannableStringBuilder.length
        sentSpannableStringBuilder.append(pushMessageModel.statistics.outbound.toString())
        sentSpannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                startPosition,
                sentSpannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        sentTextView.text = sentSpannableStringBuilder

        val openedTextView: TextView = findViewById(R.id.opened)
        val openedSpannableStringBuilder = SpannableStringBuilder(context.getString(R.string.total_opened))
                .append(" ")
        startPosition = openedSpannableStringBuilder.length
        // The opened and sent values reuse the startPosition variable, which is reset from each
        // builder's own length before its value is appended.
        openedSpannableStringBuilder.append(pushMessageModel.statistics.opened.toString())
        openedSpannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                startPosition,
                openedSpannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        openedTextView.text = openedSpannableStringBuilder

        // Date and time both use the SHORT style of the default locale, and a new formatter is
        // created on every bind.
        findViewById<TextView>(R.id.date).text = DateFormat.getDateInstance(
                DateFormat.SHORT
        ).format(pushMessageModel.lastUpdated)

        findViewById<TextView>(R.id.time).text = DateFormat.getTimeInstance(
                DateFormat.SHORT
        ).format(pushMessageModel.lastUpdated)

        // The lambda captures this call's model, and the next bind replaces the listener, so a
        // rebound row reports only the message it currently shows.
        findViewById<View>(R.id.foregroundSelector).setOnClickListener {
            pushClick(pushMessageModel)
        }
    }
}
