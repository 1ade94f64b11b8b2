/*
 * Shows one push message's details and lets the user change its send state. newInstance puts the
 * model in the arguments as a Parcelable, and onCreate hands it to PushDetailViewModel. The view
 * then observes four LiveData streams: the model itself, a loading flag, a nullable
 * progress-message resource for running updates, and error events. When the model allows
 * interaction, tapping the send-status chip opens PushUpdateDialogFragment with this fragment as
 * its listener. The chosen option comes back through onPushMessageUpdateClick and goes to
 * submitJobUpdate.
 */
package com.salesforce.marketingcloud.push.detail.ui

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.chip.Chip
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.core.AppUserSettings
import com.salesforce.marketingcloud.core.utilities.LiveDataEvent
import com.salesforce.marketingcloud.core.utilities.McDateConverter
import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.di.ViewModelFactory
import com.salesforce.marketingcloud.push.update.PushUpdateDialogListAdapter
import com.salesforce.marketingcloud.push.update.ui.PushUpdateDialogFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class PushDetailFragment : Fragment(), PushUpdateDialogFragment.Companion.PushMessageUpdateOnClickListener {

    /**
     * This is set by the injection in onAttach, which runs before onCreate reads it.
     */
    @Inject
    lateinit var pushDetailViewModelFactory: ViewModelFactory<PushDetailViewModel>

    private lateinit var viewModel: PushDetailViewModel

    /**
     * This is the blocking dialog shown while an update runs, and it is null when none is shown.
     * The null-resource branch of the updating observer and onDestroyView dismiss it through this
     * field.
     */
    private var pushUpdateDialog: ProgressDialog? = null

    companion object {
        private const val PUSH_MESSAGE_MODEL = "PUSH_MESSAGE_MODEL"

        @JvmStatic
        fun newInstance(pushMessageModel: PushMessageModel): PushDetailFragment {
            return PushDetailFragment().apply {
                arguments = Bundle().apply {
                    // This key is read back in onCreate, so a fragment made without newInstance
                    // fails there.
                    putParcelable(PUSH_MESSAGE_MODEL, pushMessageModel)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must finish here, because onCreate uses the factory right after attach.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to this fragment, so it survives configuration changes. The
        // model is still set from the arguments on every onCreate, and the !! operators throw if
        // the argument is missing.
        viewModel = ViewModelProviders.of(this, pushDetailViewModelFactory).get(PushDetailViewModel::class.java)
        viewModel.setPushMessageModel(arguments!!.getParcelable<PushMessageModel>(PUSH_MESSAGE_MODEL)!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_push_detail, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

        AppUserSettings.INSTANCE.currentBusinessUnit?.let {
            it.name?.let { requireView().findViewById<Toolbar>(R.id.toolbar).setSubtitle(it) }
        }

        // These observers use viewLifecycleOwner, so they are removed with the view and added once
        // more when the view is rebuilt, with no duplicates.
        viewModel.pushMessageModelLiveData
                .observe(viewLifecycleOwner, Observer<PushMessageModel> {
                    // When the fragment is detached, context is null and the update is skipped.
                    context?.let { context ->
                        setSendStatusChipState(it)
                        // The display helpers return string resource ids, which are resolved here.
                        requireView().findViewById<Chip>(R.id.sendStatus).text = context.resources.getString(it.getDisplayableSendStatus())
                        requireView().findViewById<Chip>(R.id.status).text = context.resources.getString(it.getDisplayableStatus())
                        requireView().findViewById<TextView>(R.id.name).text = it.name
                        requireView().findViewById<TextView>(R.id.lastModified).text = McDateConverter.getStringFromDate(it.lastUpdated,
                                McDateConverter.McDateFormat.DATE_FORMAT_PUSH_LAST_UPDATED)
                        requireView().findViewById<TextView>(R.id.type).text = it.template.name
                        requireView().findViewById<TextView>(R.id.app).text = it.app.name
                        requireView().findViewById<TextView>(R.id.messageId).text = it.id
                        // The outbound count is shown as the "sent" figure.
                        requireView().findViewById<TextView>(R.id.sent).text = it.statistics.outbound.toString()
                        requireView().findViewById<TextView>(R.id.opened).text = it.statistics.opened.toString()
                        requireView().findViewById<TextView>(R.id.message).text = it.message
                    }
                })
        viewModel.pushJobLoadingLiveData
                .observe(viewLifecycleOwner, Observer<Boolean> { pushJobLoading ->
                    if (pushJobLoading) {
                        // INVISIBLE keeps the chip's layout space, so the spinner takes its place
                        // without the layout shifting.
                        requireView().findViewById<Chip>(R.id.sendStatus).visibility = View.INVISIBLE
                        requireView().findViewById<ProgressBar>(R.id.pushJobLoading).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<Chip>(R.id.sendStatus).visibility = View.VISIBLE
                        requireView().findViewById<ProgressBar>(R.id.pushJobLoading).visibility = View.GONE
                    }
                })
        // A non-null resource id opens a dialog that cannot be cancelled and shows that text. A
        // following null dismisses the dialog and clears the field; for example, an update emits
        // its message id and then null when it is done.
        viewModel.pushJobUpdatingLiveData
                .observe(viewLifecycleOwner, Observer<Int?> { pushJobUpdating ->
                    context?.let { context ->
                        pushJobUpdating?.let { pushJobUpdatingResId ->
                            pushUpdateDialog = ProgressDialog(context).apply {
                                setMessage(context.resources.getString(pushJobUpdatingResId))
                                setCancelable(false)
                                setCanceledOnTouchOutside(false)
                                show()
                            }

                        } ?: pushUpdateDialog?.run {
                            dismiss()
                            pushUpdateDialog = null
                        }
                    }
                })
        // The option's name resource fills both the title and the message format strings. A null
        // result from getContentIfNotHandled shows nothing.
        viewModel.pushUpdateErrorLiveData
                .observe(viewLifecycleOwner, Observer<LiveDataEvent<Int>> { event ->
                    context?.let { context ->
                        event.getContentIfNotHandled()?.let { pushUpdateOptionNameResId ->
                            resources.getString(pushUpdateOptionNameResId).let { optionName ->
                                AlertDialog.Builder(context, R.style.AppTheme_V2_Dialog_Push)
                                        .setTitle(resources.getString(R.string.prc_error_title, optionName))
                                        .setMessage(resources.getString(R.string.prc_error_message, optionName))
                                        .setPositiveButton(resources.getString(R.string.dismiss), null)
                                        .create().show()
                            }
                        }
                    }
                })
    }

    override fun onDestroyView() {
        // The dialog is dismissed before super, so it does not outlive the view it was shown from.
        pushUpdateDialog?.dismiss()
        pushUpdateDialog = null
        super.onDestroyView()
    }

    /**
     * Editability follows isInteractionAllowed. Inside run, getDrawable resolves through the
     * fragment's Context.
     */
    private fun setSendStatusChipState(pushMessageModel: PushMessageModel) {
        context?.run {
            if (pushMessageModel.isInteractionAllowed()) {
                requireView().findViewById<Chip>(R.id.sendStatus).chipIcon = getDrawable(R.drawable.ic_edit_black_24dp)
                requireView().findViewById<Chip>(R.id.sendStatus).isClickable = true
                requireView().findViewById<Chip>(R.id.sendStatus).setOnClickListener {
                    // When the fragment is detached, fragmentManager is null and no dialog opens.
                    // The dialog is tagged with its class name.
                    fragmentManager?.let {
                        PushUpdateDialogFragment.newInstance(pushMessageModel, R.style.AppTheme_V2_Dialog_Push)
                            .also { it.setListener(this@PushDetailFragment) }
                            .show(it, PushUpdateDialogFragment::class.java.name)
                    }

                }
            } else {
                requireView().findViewById<Chip>(R.id.sendStatus).chipIcon = null
                requireView().findViewById<Chip>(R.id.sendStatus).isClickable = false
            }
        }
    }

    override fun onPushMessageUpdateClick(
        messageId: String,
        pushUpdateOption: PushUpdateDialogListAdapter.PushUpdateOption
    ) {
        // Only the chosen option is forwarded, because the view model already holds the model set
        // in onCreate.
        viewModel.submitJobUpdate(pushUpdateOption)
    }
}
