package com.salesforce.marketingcloud.home.dashboard.detail

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.salesforce.marketingcloud.R
import kotlin.jvm.JvmOverloads

/**
 * This class defines the visual layout of each row presented in the home detail list.
 */
internal class HomeDetailListItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate()
    }

    private fun inflate() {
        // The row fills the width and its height fits its content.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Passing attachToRoot true places the inflated children directly inside this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.home_detail_list_item, this, true)
        val padding = context.resources.getDimensionPixelSize(R.dimen.mc_activity_horizontal_margin)
        setPadding(padding, padding, padding, padding)
        orientation = HORIZONTAL
        val outValue = TypedValue()
        // The theme attribute resolves to a drawable reference, so the row gets the theme's touch
        // feedback through resourceId.
        context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)
    }

    /**
     * Used by the parent [RecyclerView.Adapter] to set the fields of the row.
     *
     * @param title - Visually, the first value of the row.
     * @param value - Visually, the second value of the row.
     * @param valueTwo - Visually, the third value of the row.
     */
    fun populate(title: String, value: String, valueTwo: String, @ColorRes textColor: Int) {
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.value1).text = value
        findViewById<TextView>(R.id.value2).text = valueTwo

        // textColor is a colour resource id that is resolved here, and all three fields share it.
        findViewById<TextView>(R.id.title).setTextColor(ContextCompat.getColor(context, textColor))
        findViewById<TextView>(R.id.value1).setTextColor(ContextCompat.getColor(context, textColor))
        findViewById<TextView>(R.id.value2).setTextColor(ContextCompat.getColor(context, textColor))
    }
}
