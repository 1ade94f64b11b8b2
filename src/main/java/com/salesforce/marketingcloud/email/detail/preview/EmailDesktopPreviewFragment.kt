/*
 * Shows an HTML email in a WebView that sits inside a custom horizontal scroll view. onCreateView
 * inflates the layout. onViewCreated passes touches from the scroll view on to the WebView. A host
 * then calls showDesktopPreview with the HTML once the view exists.
 */
package com.salesforce.marketingcloud.email.detail.preview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.salesforce.marketingcloud.R

class EmailDesktopPreviewFragment : Fragment() {

    companion object {
        const val ENCODING = "UTF-8"
        const val MIME_TYPE = "text/html"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.desktop_email_preview_fragment, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<InterceptingTouchHorizontalScrollView>(R.id.interceptingTouchScrollView)
            .setOnTouchListener { _, motionEvent ->
                requireView().findViewById<WebView>(R.id.desktopWebView).onTouchEvent(motionEvent)
                // Returning false leaves the event unconsumed, so the scroll view still handles it
                // as well as the WebView.
                false
            }
    }

    /**
     * requireView throws if this is called before the view is created or after it is destroyed.
     */
    fun showDesktopPreview(html: String) {
        requireView().findViewById<WebView>(R.id.desktopWebView)
            .loadDataWithBaseURL("", html, MIME_TYPE, ENCODING, null)

        requireView().findViewById<WebView>(R.id.desktopWebView).visibility = View.VISIBLE
    }
}
