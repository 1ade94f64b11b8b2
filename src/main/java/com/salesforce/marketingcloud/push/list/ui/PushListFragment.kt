/*
 * Shows the push messages for one status tab, created through newInstance, which stores that tab's
 * status filter in the arguments. Injection in onAttach supplies the factory that onCreate uses to
 * get the view model. onViewCreated connects load state and error LiveData to the refresh spinner,
 * the placeholder and the adapter, and onResume attaches the paged list. Row clicks open a detail
 * fragment, and retry clicks return to the view model.
 */
package com.salesforce.marketingcloud.push.list.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.data.repository.LoadState
import com.salesforce.marketingcloud.data.service.FuelPushService
import com.salesforce.marketingcloud.di.ViewModelFactory
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout
import com.salesforce.marketingcloud.push.PushPagerAdapter
import com.salesforce.marketingcloud.push.detail.ui.PushDetailFragment
import com.salesforce.marketingcloud.push.list.PushListDivider
import com.salesforce.marketingcloud.push.list.PushListRecyclerAdapter
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class PushListFragment : Fragment() {
    /**
     * Filled by AndroidSupportInjection in onAttach, so it cannot be read before then.
     */
    @Inject
    lateinit var pushListViewModelFactory: ViewModelFactory<PushListViewModel>

    @VisibleForTesting
    lateinit var viewModel: PushListViewModel
    /**
     * Built once per fragment with bound references to its click handlers, then set on each newly
     * created RecyclerView in onViewCreated.
     */
    private val pushListRecyclerAdapter = PushListRecyclerAdapter(this::onPushMessageClick, this::onRetryClick)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreate, which needs the injected factory.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model instance is kept across view recreation
        // and configuration changes.
        viewModel = ViewModelProviders.of(this, pushListViewModelFactory)[PushListViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_push_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so each destroyed view drops its observer and the next view
        // adds a single new one.
        viewModel.loadState.observe(viewLifecycleOwner, Observer {
            // The pull-to-refresh spinner shows only for LoadInitial; any other state stops it.
            requireView().findViewById<MCSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it == LoadState.LoadInitial
            requireView().findViewById<NoContentPushPlaceholder>(R.id.noContentPushPlaceholder).updateVisibility(it)
            pushListRecyclerAdapter.setLoadState(it)
        })

        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            // Null values are skipped, so only a non-null error opens a dialog.
            if(it != null) {
                showErrorAlert(it)
            }
        })

        requireView().findViewById<MCSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            viewModel.refresh()
        }

        // The divider is added only when the drawable resolves; otherwise the list has no
        // dividers.
        view.context.getDrawable(R.drawable.divider_standard)?.let {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(PushListDivider(view.context, it))
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = pushListRecyclerAdapter
    }

    override fun onResume() {
        super.onResume()
        // Clears observers owned by this fragment first, so repeated resumes do not stack
        // observers that each submit the list.
        viewModel.pagedList.removeObservers(this)
        viewModel.pagedList.observe(this, Observer {
            pushListRecyclerAdapter.submitList(it)
        })
    }

    companion object {
        const val TAB_KEY = "TAB_KEY"

        fun newInstance(tabType: Int): PushListFragment {
            val fragment = PushListFragment()
            // Example: DRAFTS_TAB maps to QUERY_STATUS_DRAFTS. Any unknown position throws
            // IllegalStateException.
            val statusFilter = when(tabType) {
                PushPagerAdapter.ACTIVE_TAB -> FuelPushService.QUERY_STATUS_ACTIVE
                PushPagerAdapter.DRAFTS_TAB -> FuelPushService.QUERY_STATUS_DRAFTS
                PushPagerAdapter.INACTIVE_TAB -> FuelPushService.QUERY_STATUS_INACTIVE
                PushPagerAdapter.ALL_TAB -> FuelPushService.QUERY_STATUS_ALL
                else -> throw IllegalStateException("Invalid tab position")
            }
            val args = Bundle()
            // Kept in the arguments under TAB_KEY, so the filter survives fragment recreation.
            args.putString(TAB_KEY, statusFilter)
            fragment.arguments = args
            return fragment
        }
    }

    private fun showErrorAlert(error: PushListViewModel.PushListError) {
        // Does nothing when the fragment has no context.
        context?.let { context ->
            AlertDialog.Builder(context)
                .setTitle(context.getString(error.title))
                .setMessage(error.message.let { context.getString(it) })
                .setPositiveButton(context.getString(R.string.dismiss)) { _, _ -> viewModel.acknowledgeError() }
                .create()
                .show()
        }
    }

    private fun onPushMessageClick(pushMessageModel: PushMessageModel) {
        (parentFragment ?: this).fragmentManager?.beginTransaction()?.apply {
            replace(R.id.container, PushDetailFragment.newInstance(pushMessageModel), PushDetailFragment::class.java.name)
            // Back then returns from the detail to this list.
            addToBackStack(PushDetailFragment::class.java.name)
            commit()
        }
    }

    private fun onRetryClick() {
        viewModel.retry()
    }
}
