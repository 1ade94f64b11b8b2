/*
 * A list row for a workflow step: it inflates its layout into itself and keeps the title, divider
 * bar, spinner, step details and step time views it uses. set shows a plain title with the details
 * and spinner hidden, setError shows the error count and last run time, and the divider and
 * spinner methods each toggle a single part.
 */
package com.salesforce.marketingcloud.automations.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.automations.object.AutomationDefinitionProcess;
import com.salesforce.marketingcloud.automations.object.WorkerCounts;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class StepNumberListItem extends LinearLayout {

    private TypeFaceTextView mTitle;
    private TypeFaceTextView mAutomationStepTime;
    private TypeFaceTextView mAutomationStepDetails;
    private LinearLayout mDividerBar;
    private ProgressBar mProgressBar;

    public StepNumberListItem(Context context) {
        super(context);
        inflateSubviews();
    }

    public StepNumberListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateSubviews();
    }

    public StepNumberListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateSubviews();
    }

    /**
     * Every constructor calls this, so the child views exist before any setter runs; inflating
     * with this as parent attaches the layout to the row itself.
     */
    private void inflateSubviews() {
        View view = inflate(getContext(), R.layout.automations_detail_workflow_step_list_item, this);
        mDividerBar = (LinearLayout) view.findViewById(R.id.workflow_step_divider_bar);
        mTitle = (TypeFaceTextView) view.findViewById(R.id.automation_detail_step_title);
        mProgressBar = (ProgressBar) view.findViewById(R.id.automation_step_spinner);
        mAutomationStepDetails = (TypeFaceTextView) view.findViewById(R.id.automation_step_details);
        mAutomationStepTime = (TypeFaceTextView) view.findViewById(R.id.automation_step_details_time);
    }

    /**
     * Resets background, title color and detail visibility each time, since a reused row may have
     * been shown in the error state before.
     */
    public void set(String title) {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.secondary_background));
        mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_primary));
        setStepViewVisibility(GONE);
        mTitle.setText(title);
    }

    public void setErrorLoadingState() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void setErrorLoadedState() {
        mProgressBar.setVisibility(GONE);
    }

    public void setError(AutomationDefinitionProcess process, Automation details) {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.secondary_background));
        setStepViewVisibility(VISIBLE);

        // With no error count both detail views are hidden again after being made visible above;
        // the time text is still set below but stays hidden.
        WorkerCounts errorCounts = process.getWorkerCountWithError();
        if (errorCounts != null) {
            int count = errorCounts.getCount();
            // count both picks the plural form and fills the number into the text.
            String errorText = getResources().getQuantityString(R.plurals.automation_details_workflow_error_count, count, count);
            mAutomationStepDetails.setText(errorText);
        } else {
            mAutomationStepDetails.setVisibility(GONE);
            mAutomationStepTime.setVisibility(GONE);
        }
        String runningTime = getContext().getString(R.string.automation_details_workflow_initiated, details.getFormattedLastRunDate(), details.getFormattedLastRunTime());
        mAutomationStepTime.setText(runningTime);
    }

    public void hideDivider() {
        mDividerBar.setVisibility(View.GONE);
    }

    public void showDivider() {
        mDividerBar.setVisibility(View.VISIBLE);
    }

    /**
     * The spinner is hidden whatever visibility is passed, so it shows only after a later
     * setErrorLoadingState.
     */
    private void setStepViewVisibility(int visibility) {
        mProgressBar.setVisibility(GONE);
        mAutomationStepDetails.setVisibility(visibility);
        mAutomationStepTime.setVisibility(visibility);
    }
}
