/*
 * Renders a performance summary card: a header with an icon and two texts, a vertical list of
 * message rows, and a view-all button. The layout is inflated once at construction. Because
 * RecyclerView can reuse the view, set may be called many times on it, so each call clears the old
 * list before filling it again. Message rows are PerformanceSummaryCardRow instances, and when
 * there are none, a single text line explains why.
 */
package com.salesforce.marketingcloud.home.dashboard.largecards

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.home.dashboard.detail.DetailViewSelectedListener
import com.salesforce.marketingcloud.push.PushRowListener
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView

class PerformanceSummaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.performance_summary_view, this)
    }

    fun set(card: PerformanceSummaryCardModelInterface, detailViewSelectedListener: DetailViewSelectedListener, pushRowListener: PushRowListener) {
        this.findViewById<TextView>(R.id.headerTopText).text = card.topText
        this.findViewById<TextView>(R.id.headerBottomText).text = card.bottomText
        this.findViewById<ImageView>(R.id.headerIcon).setImageResource(card.iconRes)
        // Without this clear, a reused view would keep the previous card's rows and append the new
        // ones below them.
        resetMessageListView()
        // Both null and empty lists take this branch. Null selects the messages_load_failed text,
        // and an empty list selects no_active_messages.
        if (card.pushMessages.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.messageListLayout)
                .addView(
                    createNoContentTextView(
                        context,
                        context.getString(
                            if (card.pushMessages == null) {
                                R.string.messages_load_failed
                            } else {
                                R.string.no_active_messages
                            }
                        )
                    ),
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
        } else {
            // Adds one row per message, in list order, each filling the layout's width.
            card.pushMessages?.forEach {
                val pushCardListView = PerformanceSummaryCardRow(context = context, pushRowListener = pushRowListener, pushMessageModel = it)
                findViewById<LinearLayout>(R.id.messageListLayout).addView(pushCardListView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        // setOnClickListener replaces any earlier listener, so after repeated binds only the
        // latest DetailViewSelectedListener is attached.
        findViewById<AppCompatButton>(R.id.viewAllButton).setOnClickListener {
            detailViewSelectedListener.showPushListView()
        }
    }

    private fun resetMessageListView() {
        if (this.findViewById<LinearLayout>(R.id.messageListLayout).childCount > 0) {
            this.findViewById<LinearLayout>(R.id.messageListLayout).removeAllViews()
        }
    }

    private fun createNoContentTextView(context: Context, displayText: String): TextView {
        // The placeholder line gets its own top and bottom padding but shares the message rows'
        // start and end padding, so its text lines up with theirs.
        val rowPaddingTop: Int = context.resources.getDimensionPixelSize(R.dimen.no_messages_padding_top)
        val rowPaddingBottom: Int = context.resources.getDimensionPixelSize(R.dimen.no_messages_padding_bottom)
        val rowStartEndPadding: Int = context.resources.getDimensionPixelSize(R.dimen.row_padding_start_end)
        return TypeFaceTextView(context).apply {
            id = R.id.noContentTextView
            setPadding(rowStartEndPadding, rowPaddingTop, rowStartEndPadding, rowPaddingBottom)
            setCustomFont(context, context.resources.getString(R.string.standard_font_regular))
            setTextColor(ContextCompat.getColor(context, R.color.text_color_primary))
            gravity = Gravity.CENTER_VERTICAL
            text = displayText
        }
    }
}
