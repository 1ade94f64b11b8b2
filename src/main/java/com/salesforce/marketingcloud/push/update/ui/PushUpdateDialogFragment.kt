/*
 * Shows a dialog for changing one push message: it offers pause or resume plus cancel, or says
 * that no action is allowed. Callers create it through newInstance, which puts the message model
 * and dialog style into the arguments. onCreate reads them back, and onCreateDialog builds the
 * title, the options and the go-back button from them. A tapped option is passed with the message
 * id to the listener given to setListener, and then the dialog closes. The listener is kept only
 * in a field, not in the arguments.
 */
package com.salesforce.marketingcloud.push.update.ui

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.data.model.OMMStatus
import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.push.update.PushUpdateDialogListAdapter
import com.salesforce.marketingcloud.push.update.PushUpdateDialogListAdapter.PushUpdateOption

class PushUpdateDialogFragment : AppCompatDialogFragment() {

    private lateinit var pushMessageModel: PushMessageModel
    private var listener: PushMessageUpdateOnClickListener? = null
    @StyleRes
    private var dialogStyle: Int = R.style.AppTheme_Dialog_Push

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both non-null assertions require the fragment to be created with these arguments, as
        // newInstance does; without them onCreate throws.
        pushMessageModel = arguments!!.getParcelable(PUSH_MESSAGE_MODEL)!!
        dialogStyle = arguments!!.getInt(PUSH_UPDATE_DIALOG_STYLE, R.style.AppTheme_Dialog_Push);
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val alertDialogBuilder =
            AlertDialog.Builder(requireContext(), dialogStyle);

        // Inflated with no parent because the builder hosts the view as a custom title.
        val titleView = requireActivity().layoutInflater.inflate(
            R.layout.title_push_alert,
            null
        )
        val title = titleView.findViewById<TextView>(com.google.android.material.R.id.message)
        title.text = pushMessageModel.name
        val subtitle = titleView.findViewById<TextView>(R.id.app)
        subtitle.text = pushMessageModel.app.name
        alertDialogBuilder.setCustomTitle(titleView)

        // When interaction is not allowed, the dialog shows a message in place of the option list.
        if (!pushMessageModel.isInteractionAllowed()) {
            alertDialogBuilder.setMessage(getString(R.string.push_message_no_actions_allowed))
                .setPositiveButton(
                    getString(R.string.dismiss)
                ) { dialog, _ ->
                    dialog?.dismiss()
                    dismiss()
                }
        } else {

            // The order of this list defines the row positions that the click handler maps back.
            // For a stopped message it is [RESUME, CANCEL], so tapping row 1 reports CANCEL. For
            // any other status, row 0 reports PAUSE.
            val optionList = mutableListOf<PushUpdateOption>()
            // send status 7: the message is paused
            if (pushMessageModel.getSendStatus() == OMMStatus.STOPPED)
                optionList.add(PushUpdateOption.RESUME)
            else
                optionList.add(PushUpdateOption.PAUSE)
            optionList.add(PushUpdateOption.CANCEL)

            // A checked index of -1 means no row is selected when the dialog opens.
            alertDialogBuilder.setSingleChoiceItems(
                PushUpdateDialogListAdapter(
                    requireContext(),
                    R.layout.row_push_update_dialog,
                    optionList
                ), -1
            )
            { dialog, position ->
                listener?.onPushMessageUpdateClick(pushMessageModel.id, optionList[position])
                // The dialog closes even when no listener is set; in that case the choice goes
                // nowhere.
                dialog.dismiss()
            }
        }
        // Set after both branches, so there is always a button for leaving without choosing.
        alertDialogBuilder.setPositiveButton(getString(R.string.go_back)) { dialog, _ ->
            dialog?.dismiss()
            dismiss()
        }
        return alertDialogBuilder.create()
    }

    /**
     * The listener is not restored when the fragment is recreated, so it has to be set again after
     * that; until then, taps reach no one.
     */
    fun setListener(listener: PushMessageUpdateOnClickListener) {
        this.listener = listener
    }

    companion object {
        const val PUSH_MESSAGE_MODEL = "PUSH_MESSAGE_MODEL"
        const val PUSH_UPDATE_DIALOG_STYLE = "PUSH_UPDATE_DIALOG_STYLE"

        @JvmStatic
        fun newInstance(pushMessageModel: PushMessageModel, @StyleRes dialogStyle: Int): PushUpdateDialogFragment {
            return PushUpdateDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PUSH_MESSAGE_MODEL, pushMessageModel)
                    putInt(PUSH_UPDATE_DIALOG_STYLE, dialogStyle)
                }
            }
        }

        /**
         * Receives the message id together with the chosen option; the option carries the action
         * string and the text resources.
         */
        interface PushMessageUpdateOnClickListener {
            fun onPushMessageUpdateClick(messageId: String, pushUpdateOption: PushUpdateOption)
        }
    }
}
