/*
 * Deprecated card view that fills the email_card layout from one EmailModel: title, subject, date,
 * time, recipients and up to three rate figures. The constructor inflates the layout into this
 * LinearLayout and caches its child views, so setWith can run afterwards as often as needed. Text
 * fields fall back to empty text on null, while numeric fields count any value above -1 as present
 * and otherwise hide their title and value pair. Two slots choose among alternatives in a fixed
 * order and use the negative text color when EmailModel reports a breached threshold.
 */
package com.salesforce.marketingcloud.email;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.salesforce.designsystem.Icons;
import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.NumberFormatter;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

@Deprecated
public class EmailCard extends LinearLayout {
    private TypeFaceTextView mEmailTitle;
    private TypeFaceTextView mEmailSubject;
    private TypeFaceTextView mEmailDate;
    private TypeFaceTextView mEmailTime;
    private TypeFaceTextView mSentToTitle;
    private TypeFaceTextView mSentToContent;
    private TypeFaceTextView mTextOneTitle;
    private TypeFaceTextView mTextOneContent;
    private TypeFaceTextView mClickToOpenRateTitle;
    private TypeFaceTextView mClickToOpenRateContent;
    private TypeFaceTextView mTextTwoTitle;
    private TypeFaceTextView mTextTwoContent;
    private ImageView mDeleteButton;
    /**
     * Read on every setWith call, so it must be set before setWith for the delete icon to show.
     */
    protected boolean isDeleteButtonVisible = false;

    //region Constructor
    public EmailCard(Context context) {
        super(context);
        inflateSubviews();
    }

    private void inflateSubviews() {
        // Passing this as root attaches the card layout as children of this view, so the returned
        // view is this card and the lookups below search the attached layout.
        final View view = inflate(getContext(), R.layout.email_card, this);
        mEmailTitle = view.findViewById(R.id.email_title);
        mEmailSubject = view.findViewById(R.id.email_subject);
        mEmailDate = view.findViewById(R.id.email_date_string);
        mEmailTime = view.findViewById(R.id.email_time_string);
        mSentToTitle = view.findViewById(R.id.email_sent_to_title);
        mSentToContent = view.findViewById(R.id.email_sent_to_content);
        mTextOneTitle = view.findViewById(R.id.email_click_rate_title);
        mTextOneContent = view.findViewById(R.id.email_click_rate_content);
        mClickToOpenRateTitle = view.findViewById(R.id.email_ctor_title);
        mClickToOpenRateContent = view.findViewById(R.id.email_click_to_open_rate_content);
        mTextTwoTitle = view.findViewById(R.id.email_delivery_percentage_title);
        mTextTwoContent = view.findViewById(R.id.email_delivery_percentage_content);
        mDeleteButton = view.findViewById(R.id.delete_button);

        // The delete button's image is set in code from the design-system error icon at the medium
        // utility size.
        SLDSHelper.setErrorIcon(mDeleteButton, Icons.UtilityIcons.UtilityError, R.dimen.slds_square_icon_utility_medium);
    }
    //endregion

    public void setWith(EmailModel model) {
        // Null strings become empty text so that a reused card does not keep text from an earlier
        // model.
        if (model.getEmailTitle() != null) {
            mEmailTitle.setText(model.getEmailTitle());
        } else {
            mEmailTitle.setText("");
        }

        if (isDeleteButtonVisible) {
            mDeleteButton.setVisibility(VISIBLE);
        } else {
            mDeleteButton.setVisibility(GONE);
        }
        if (model.getEmailSubject() != null) {
            mEmailSubject.setText(model.getEmailSubject());
        } else {
            mEmailSubject.setText("");
        }
        if (model.getEmailDate() != null) {
            mEmailDate.setText(model.getEmailDate());
        } else {
            mEmailDate.setText("");
        }
        if (model.getEmailTime() != null) {
            mEmailTime.setText(model.getEmailTime());
        } else {
            mEmailTime.setText("");
        }
        // Unlike the text fields above, a null recipient hides both the label and the value, and
        // nothing in setWith makes them visible again.
        if (model.getSentTo() != null) {
            mSentToContent.setText(model.getSentTo());
        } else {
            mSentToTitle.setVisibility(GONE);
            mSentToContent.setVisibility(GONE);
        }
        // -1 marks a missing rate, so any value above it, including 0, is shown. The first slot
        // shows the click rate if present, else the unsubscribe rate under a swapped title, else
        // nothing; for example, a click rate of -1 with an unsubscribe rate of 0 shows the
        // unsubscribe title with 0 formatted as a percentage.
        if (model.getClickRate() > -1) {
            mTextOneContent.setText(NumberFormatter.getFormattedPercentageStringMax100(model.getClickRate()));
        } else if (model.getUnsubscribeRate() > -1) {
            mTextOneTitle.setText(getResources().getString(R.string.email_card_unsubscribe_rate_title));
            mTextOneContent.setText(NumberFormatter.getFormattedPercentageStringMax100(model.getUnsubscribeRate()));
            // Only the unsubscribe figure is colored here; the click-rate branch leaves the text
            // color as it was.
            if (EmailModel.hasBreachedUnsubscribeThreshold(model.getUnsubscribeRate())) {
                mTextOneContent.setTextColor(ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.text_color_negative));
            } else {
                mTextOneContent.setTextColor(ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.text_color_primary));
            }
        } else {
            mTextOneTitle.setVisibility(GONE);
            mTextOneContent.setVisibility(GONE);
        }
        if (model.getClickToOpenRate() > -1) {
            mClickToOpenRateContent.setText(NumberFormatter.getFormattedPercentageStringMax100(model.getClickToOpenRate()));
        } else {
            mClickToOpenRateTitle.setVisibility(GONE);
            mClickToOpenRateContent.setVisibility(GONE);
        }
        // The second slot prefers the delivery percentage, colored negative when EmailModel
        // reports the delivery threshold breached. Otherwise a non-null sending progress switches
        // the title to status, and with neither value the pair is hidden.
        if (model.getDeliveryPercentage() > -1) {
            mTextTwoContent.setText(NumberFormatter.getFormattedPercentageStringMax100(model.getDeliveryPercentage()));
            if (EmailModel.hasBreachedDeliveryThreshold(model.getDeliveryPercentage())) {
                mTextTwoContent.setTextColor(ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.text_color_negative));
            } else {
                mTextTwoContent.setTextColor(ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.text_color_primary));
            }
        } else if (model.getSendingProgress() != null) {
            mTextTwoTitle.setText(getResources().getString(R.string.email_card_status_title));
            mTextTwoContent.setText(model.getCardStatus());
        } else {
            mTextTwoTitle.setVisibility(GONE);
            mTextTwoContent.setVisibility(GONE);
        }
    }
}
