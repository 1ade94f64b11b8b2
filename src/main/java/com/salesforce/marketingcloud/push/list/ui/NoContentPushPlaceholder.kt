/*
 * A placeholder that is visible while the first page loads, after that first load fails, or when a
 * load finishes with no items, and is hidden otherwise.
 */
package com.salesforce.marketingcloud.push.list.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.data.repository.LoadState
import com.salesforce.marketingcloud.data.repository.LoadState.Failed
import com.salesforce.marketingcloud.data.repository.LoadState.LoadInitial
import com.salesforce.marketingcloud.data.repository.LoadState.Loaded

class NoContentPushPlaceholder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.row_push_no_content, this, true)
    }

    fun updateVisibility(loadState: LoadState) {
        // Example: Failed with previousLoadState LoadInitial means the first load failed, so the
        // placeholder shows. A Failed that follows a later state, or a non-empty Loaded, hides it
        // so the list stays visible.
        if(loadState == LoadInitial || (loadState is Failed && loadState.previousLoadState == LoadInitial) || (loadState is Loaded && loadState.isEmpty)) {
            visibility = View.VISIBLE
            // The no-content text appears only for an empty Loaded. While loading or after a
            // failed first load, only the rest of the layout shows.
            if (loadState is Loaded) {
                findViewById<Group>(R.id.noContentTextGroup).visibility = View.VISIBLE
            } else {
                findViewById<Group>(R.id.noContentTextGroup).visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
    }
}
