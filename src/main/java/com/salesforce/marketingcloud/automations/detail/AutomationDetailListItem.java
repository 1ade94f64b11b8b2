/*
 * Shows one workflow step as a row. Every constructor inflates the same layout into this view and
 * caches its child views. After that, callers fill in the title, subtitle and icon through set or
 * setIcon. setAsError or setAsWarning reveal a colored detail strip, and clearAuxiliaryText hides
 * it again. The end divider is never hidden by this class once setLastListItem has shown it.
 */
package com.salesforce.marketingcloud.automations.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.object.WorkerDetail;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class AutomationDetailListItem extends LinearLayout
{
    private ImageView mIcon;
    private TypeFaceTextView mTitle;
    private TypeFaceTextView mSubtitle;
    private TypeFaceTextView mAuxDetails;

    /**
     * Strip that holds the error or warning text. Its background color tells which of the two it
     * is.
     */
    private View mAuxDetailStep;
    private View mTriangle;

    private View mEndDivider;

    public AutomationDetailListItem(Context context)
    {
        super(context);
        inflateSubviews();
    }

    public AutomationDetailListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateSubviews();
    }

    public AutomationDetailListItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        inflateSubviews();
    }

    private void inflateSubviews()
    {
        // Inflating with this view as root attaches the layout's children to this LinearLayout.
        // The lookups below then find those children, and every later method relies on the fields
        // set here.
        View v = inflate(getContext(), R.layout.automations_detail_workflow_list_item, this);

        mIcon = (ImageView) v.findViewById(R.id.automation_studio_detail_workflow_list_item_image);
        mTitle = (TypeFaceTextView) v.findViewById(R.id.automation_studio_workflow_list_item_title);
        mSubtitle = (TypeFaceTextView) v.findViewById(R.id.automation_studio_workflow_list_item_subtitle);

        mAuxDetailStep = v.findViewById(R.id.automation_studio_detail_workflow_aux_sub_step);

        mAuxDetails = (TypeFaceTextView) v.findViewById(R.id.automation_studio_workflow_list_item_aux_details);

        mEndDivider = v.findViewById(R.id.automation_studio_detail_workflow_list_item_last_divider);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.secondary_background));

    }

    /**
     * resId is drawn as a plain image resource, unlike setIcon, which resolves the drawable
     * against a given theme.
     */
    public void set(String title, String date, int resId)
    {
        mTitle.setText(title);
        mSubtitle.setText(date);
        mIcon.setImageResource(resId);
    }

    /**
     * Takes its text from the worker's error string. setAsWarning does the same and differs only
     * in the strip color.
     */
    public void setAsError(WorkerDetail workerDetail)
    {
        String errorMessage = workerDetail.getErrorString();
        mAuxDetailStep.setVisibility(View.VISIBLE);
        mAuxDetailStep.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.default_error));
        mAuxDetails.setText(errorMessage);
    }

    public void setAsWarning(WorkerDetail workerDetail)
    {
        String errorMessage = workerDetail.getErrorString();
        mAuxDetailStep.setVisibility(View.VISIBLE);
        mAuxDetailStep.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.default_warning));
        mAuxDetails.setText(errorMessage);

    }

    /**
     * Also removes any click listener on the row, so a previous click handler no longer runs after
     * the reset.
     */
    public void clearAuxiliaryText()
    {
        setOnClickListener(null);
        mAuxDetailStep.setVisibility(GONE);
    }

    public void setLastListItem()
    {
        // this is the last item, so show end divider line
        mEndDivider.setVisibility(VISIBLE);
    }

    /**
     * Wraps the application context in themeRes so that theme attributes used by the drawable
     * resolve against that theme. The resources themselves also come from the application context.
     */
    public void setIcon(int themeRes, int iconRes)
    {
        Context wrappedContext = new ContextThemeWrapper(MarketingCloudApplication.getContext(), themeRes);

        Drawable drawable = ResourcesCompat.getDrawable(MarketingCloudApplication.getContext().getResources(),
              iconRes, wrappedContext.getTheme());

        mIcon.setImageDrawable(drawable);

    }
}
