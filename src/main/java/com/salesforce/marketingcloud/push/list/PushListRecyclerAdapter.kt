/*
 * Pages push messages into a RecyclerView. While a further page is loading, or that page load has
 * failed, it adds one extra row at the end. That row's presence depends on loadState alone, so
 * setLoadState compares it before and after each change and sends the matching insert, remove or
 * change notification. Push rows and the extra row each get their own view holder, chosen by view
 * type and bound by holder type.
 */
package com.salesforce.marketingcloud.push.list

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.salesforce.marketingcloud.data.model.PushMessageModel
import com.salesforce.marketingcloud.data.repository.LoadState
import com.salesforce.marketingcloud.push.list.ui.LoadMoreRow
import com.salesforce.marketingcloud.push.list.ui.PushListRow

class PushListRecyclerAdapter(
  private val pushClick: (PushMessageModel) -> Unit,
  private val retryClick: () -> Unit,
) : PagedListAdapter<PushMessageModel, RowViewHolder>(PushDiffCallback()) {

  /**
   * Starts at LoadInitial, so no extra row shows until setLoadState says otherwise.
   */
  private var loadState: LoadState = LoadState.LoadInitial

  /**
   * True for LoadMore, or for a Failed state whose previousLoadState was LoadMore. A failed page
   * load keeps its row for retry, while a failed initial load gets none.
   */
  private fun hasExtraRow() = loadState == LoadState.LoadMore || (loadState is LoadState.Failed && (loadState as? LoadState.Failed)?.previousLoadState == LoadState.LoadMore)

  override fun getItemCount() = super.getItemCount() + if (hasExtraRow()) 1 else 0

  override fun getItemViewType(position: Int): Int =
    when {
      // When present, the extra row is always the last position, after every paged item.
      hasExtraRow() && position == itemCount - 1 -> TYPE_LOAD_MORE
      else -> TYPE_PUSH
    }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
    when (viewType) {
      TYPE_PUSH -> {
        PushListRowViewHolder(
          PushListRow(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
          }
        )
      }

      TYPE_LOAD_MORE -> {
        LoadMoreRowViewHolder(
          LoadMoreRow(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
          }
        )
      }

      else -> throw RuntimeException("Returned a view type that has not been implemented")
    }

  override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
    when (holder) {
      is PushListRowViewHolder -> holder.bind(getItem(position) as PushMessageModel, pushClick)
      is LoadMoreRowViewHolder -> holder.bind(loadState, retryClick)
    }
  }

  /**
   * Example with 20 paged items: LoadInitial to LoadMore inserts position 20. LoadMore to Failed
   * (previous LoadMore) keeps the row and notifies a change at 20 so it redraws. Then LoadInitial
   * removes position 20. Setting a state equal to the current one sends nothing.
   */
  fun setLoadState(newLoadState: LoadState) {
    val previousLoadState = loadState
    val hadExtraRow = hasExtraRow()
    loadState = newLoadState
    val hasExtraRow = hasExtraRow()
    if (hadExtraRow != hasExtraRow) {
      if (hadExtraRow) {
        notifyItemRemoved(super.getItemCount())
      } else {
        notifyItemInserted(super.getItemCount())
      }
    } else if (hasExtraRow && previousLoadState != newLoadState) {
      notifyItemChanged(itemCount - 1)
    }
  }

  companion object {
    const val TYPE_PUSH = 1
    const val TYPE_LOAD_MORE = 2
  }

  class PushDiffCallback : DiffUtil.ItemCallback<PushMessageModel>() {
    override fun areItemsTheSame(oldItem: PushMessageModel, newItem: PushMessageModel): Boolean =
      oldItem.id == newItem.id

    /**
     * Items match by id, and a matched item is rebound when equals reports any difference.
     */
    override
    fun areContentsTheSame(oldItem: PushMessageModel, newItem: PushMessageModel): Boolean =
      oldItem == newItem
  }
}
