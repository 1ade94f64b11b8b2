/*
 * A vertical RecyclerView divider that uses a drawable supplied by the caller and is skipped
 * entirely while any visible child is not a push row.
 */
package com.salesforce.marketingcloud.push.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.view.children
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.salesforce.marketingcloud.push.list.ui.PushListRow

class PushListDivider(context: Context, divider: Drawable) : DividerItemDecoration(context, VERTICAL) {

  /**
   * Replaces DividerItemDecoration's default drawable, so the caller decides the divider's look
   * and thickness.
   */
  init {
    setDrawable(divider)
  }

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    // Dividers are only drawn while every visible child is a push row
    if (parent.children.all { it is PushListRow }) super.onDraw(c, parent, state)
  }
}
