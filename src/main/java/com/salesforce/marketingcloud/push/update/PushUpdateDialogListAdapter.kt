/*
 * Shows each push-update action (pause, resume or cancel) as one list row, with the option's label
 * text in the option's color. The enum ties each option to its label, color, action string,
 * formatted-action text and progress text. The adapter reads only the label and the color, so the
 * other three values are left to the code that receives a chosen option.
 */
package com.salesforce.marketingcloud.push.update

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.salesforce.marketingcloud.R

class PushUpdateDialogListAdapter(
    context: Context,
    @LayoutRes val resource: Int,
    private val options: List<PushUpdateOption>
) : ArrayAdapter<PushUpdateDialogListAdapter.PushUpdateOption>(context, resource, options) {

    /**
     * Built once from the constructor context and reused for every row that has to be inflated.
     */
    private val inflater = LayoutInflater.from(context)

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Reuses a recycled row when the list offers one; otherwise inflates the row without
        // attaching it, because the list attaches the returned view itself.
        val view = convertView ?: inflater.inflate(resource, parent, false)
        val option = options[position]
        // Text and color are applied only when the row root is a TextView; any other layout is
        // returned as inflated.
        if (view is TextView) {
            view.text = context.getText(option.optionStringRes)
            // textColor holds a color resource id, so it is resolved through ContextCompat before
            // it is set.
            view.setTextColor(ContextCompat.getColor(context, option.textColor))
        }
        return view
    }

    enum class PushUpdateOption(
        @StringRes val optionStringRes: Int,
        val textColor: Int,
        val action: String,
        @StringRes val formattedActionRes: Int,
        @StringRes val progressMessageRes: Int
    ) {
        PAUSE(
            R.string.pause_message,
            R.color.text_color_negative,
            "pause",
            R.string.pause,
            R.string.pausing_message
        ),
        RESUME(
            R.string.resume_message,
            R.color.text_color_positive,
            "resume",
            R.string.resume,
            R.string.resuming_message
        ),
        CANCEL(
            R.string.cancel_message,
            R.color.text_color_negative,
            "cancel",
            R.string.cancel,
            R.string.cancelling_message
        )
    }
}
