/*
 * Fragment for the tracking tab. Details may arrive through setDetails before or after the view
 * exists, so they are kept in fields and applied either at once or the next time onCreateView
 * builds the view. The detail view stays hidden until hasLoaded fades it in, and isLoading hides
 * it again. Both do nothing while there is no view, because onDestroyView drops the reference.
 */
package com.salesforce.marketingcloud.automations.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.AutomationQueryType;
import com.salesforce.marketingcloud.automations.actions.ActionButtonListener;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.automations.object.AutomationHealth;
import com.salesforce.marketingcloud.core.utilities.LayoutAnimations;

public class AutomationDetailTrackingFragment extends Fragment
{
    private AutomationDetailTrackingView mAutomationDetailView;
    private ScrollView mScrollView;
    private ActionButtonListener mListener;
    private Automation mAutomation;
    private AutomationQueryType mQueryType;
    private AutomationHealth mAutomationHealth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
          @Nullable Bundle savedInstanceState)
    {

        View v = inflater.inflate(R.layout.automations_detail_tracking_fragment, container, false);

        mAutomationDetailView = (AutomationDetailTrackingView) v.findViewById(R.id.automation_tracking_view_id);
        mScrollView = (ScrollView) v.findViewById(R.id.automation_tracking_scroll_view);

        mAutomationDetailView.setVisibility(View.GONE); // hide until load is complete
        // All three must be present, even though mQueryType is never passed to the view. mListener
        // is not checked and is passed on as stored, null or not.
        if (mAutomation != null && mQueryType != null && mAutomationHealth != null)
        {
            mAutomationDetailView.set(mAutomation, mAutomationHealth, mListener);
            // Faded in right away because the stored details were just applied to the new view.
            hasLoaded();
        }

        return v;
    }

    /**
     * Returns null until onCreateView has run. The pager relies on this and null-checks the
     * result.
     */
    public View getScrollView()
    {
        return mScrollView;
    }

    public void isLoading()
    {
        if (mAutomationDetailView != null)
        {
            mAutomationDetailView.setVisibility(View.GONE);
        }
    }

    public void hasLoaded()
    {
        if (mAutomationDetailView != null)
        {
            LayoutAnimations.fadeInView(mAutomationDetailView);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After this, isLoading, hasLoaded and the view update in setDetails do nothing until
        // onCreateView runs again.
        mAutomationDetailView = null;
    }

    /**
     * Details are always stored, and also go straight to the view when it already exists. queryType
     * is stored but never passed to the view.
     */
    public void setDetails(AutomationQueryType queryType, Automation automation, AutomationHealth automationHealth,
          ActionButtonListener listener)
    {
        // keep the details so a recreated view can apply them in onCreateView
        mAutomation = automation;
        mQueryType = queryType;
        mAutomationHealth = automationHealth;
        mListener = listener;
        // With no view, nothing is drawn now. onCreateView applies the stored fields later.
        if (mAutomationDetailView != null)
        {
            mAutomationDetailView.set(automation, automationHealth, listener);
        }
    }
}
