/*
 * Hosts an EmailDetailsView inside a scroll view and keeps it hidden until emailDetailsHaveLoaded
 * fades it in. The setter methods forward card data, the thumbnail, subscriber lists and listeners
 * to that view. They do nothing when the view is null, which is the case before onCreateView and
 * after onDestroy. onDestroy detaches the preview listener, removes child views and drops every
 * view reference.
 */
package com.salesforce.marketingcloud.email.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.LayoutAnimations;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation;
import com.salesforce.marketingcloud.email.api.emaillookup.EmailLookupStats;
import com.salesforce.marketingcloud.email.api.emailthumbnail.EmailThumbnailPreview;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContactsResponse;
import com.salesforce.marketingcloud.email.api.subscribers.EmailSubscriberListPair;

import java.util.List;

public class EmailDetailFragment extends Fragment {
    private EmailDetailsView mEmailDetailsView;
    private View mRootView;
    private ScrollView mScrollView;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.email_detail_fragment, container, false);
        mEmailDetailsView =
                (EmailDetailsView) mRootView.findViewById(R.id.email_details_view_id);
        mScrollView = mRootView.findViewById(R.id.email_details_scroll_view);
        // The view starts hidden and is revealed only by emailDetailsHaveLoaded, which runs the
        // fade-in.
        mEmailDetailsView.setVisibility(View.GONE);
        return mRootView;
    }

    /**
     * Both listeners are handed to the details view along with the data. The preview listener is
     * set first, and onDestroy later clears it.
     */
    public void setDetailCard(EmailInformation emailInformation,
            EmailLookupStats lookupStats, EmailInformation.Status status,
            EmailPreviewRequestedListener emailListener,
            EmailActionListener emailActionListener) {
        if (mEmailDetailsView != null) {
            mEmailDetailsView.setEmailPreviewListener(emailListener);
            mEmailDetailsView.setEmailDetails(emailInformation, lookupStats, status,
                    emailActionListener);

        }
    }

    public void setEmailThumbnail(EmailThumbnailPreview thumbnailPreview) {
        if (mEmailDetailsView != null) {
            mEmailDetailsView.setThumbnailImage(thumbnailPreview);
        }
    }

    public void setEmailSubscriberList(List<EmailSubscriberListPair> subscriberList) {
        if (mEmailDetailsView != null) {
            mEmailDetailsView.setEmailSubscriberList(subscriberList);
        }
    }

    /**
     * Unlike the setters, this method and emailDetailsHaveLoaded have no null check. They must
     * only be called between onCreateView and onDestroy.
     */
    public void emailDetailsAreLoading() {
        mEmailDetailsView.setVisibility(View.GONE);
    }

    public void emailDetailsHaveLoaded() {
        LayoutAnimations.fadeInView(mEmailDetailsView);
    }

    /**
     * Exposes the scroll container so callers can work with its position. It returns null after
     * onDestroy.
     */
    public View getScrollView() {
        return mScrollView;
    }

    public void setEmailDataExtensionList(DataExtensionContactsResponse dataExtensionList, EmailInformation emailInformation) {
        if (mEmailDetailsView != null) {
            mEmailDetailsView.setEmailDataExtensionList(dataExtensionList, emailInformation);
        }
    }


    /**
     * Clears the preview listener and child views, then nulls the fields. After that, the guarded
     * setters become no-ops rather than touching a torn-down view.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (mEmailDetailsView != null) {
            mEmailDetailsView.setEmailPreviewListener(null);
            mEmailDetailsView.removeCallbacks(null);
            mEmailDetailsView.removeAllViews();
            mEmailDetailsView = null;
        }

        if (mScrollView != null) {
            mScrollView.removeCallbacks(null);
            mScrollView.removeAllViews();
            mScrollView = null;
        }

        if (mRootView != null) {
            mRootView.removeCallbacks(null);
            mRootView = null;
        }
    }
}
