/*
 * A list footer row that inflates its own layout and switches between a loading spinner and a
 * retry button, depending on the load state it is given.
 */
package com.salesforce.marketingcloud.push.list.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.google.android.material.button.MaterialButton
import com.salesforce.marketingcloud.R
import com.salesforce.marketingcloud.data.repository.LoadState

class LoadMoreRow(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.row_load_more, this, true)
        // Every instance of the row gets the same fixed id.
        id = R.id.loadMoreRow
    }

    fun populateRow(loadState: LoadState, retryClick: () -> Unit) {
        // Any state other than Failed, including Loaded, shows the spinner and hides the retry
        // group.
        if (loadState is LoadState.Failed) {
            findViewById<ProgressBar>(R.id.loadMoreProgressBar).visibility = View.GONE
            findViewById<Group>(R.id.retryGroup).visibility = View.VISIBLE
            // The listener is set only on failure, and each failed call replaces the previous one,
            // so only the latest retryClick runs.
            findViewById<MaterialButton>(R.id.retry).setOnClickListener { retryClick() }
        } else {
            findViewById<ProgressBar>(R.id.loadMoreProgressBar).visibility = View.VISIBLE
            findViewById<Group>(R.id.retryGroup).visibility = View.GONE
        }
    }
}
