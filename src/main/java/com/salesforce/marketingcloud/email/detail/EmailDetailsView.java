/*
 * A LinearLayout inflates a fixed layout, keeps references to its child views and fills them with
 * one email's details. The caller sets the preview listener, then calls setEmailDetails, which
 * sets up the status-dependent action button, the time, subject, status badge, send parameters,
 * targeting rows and delivery profile. Later calls add the thumbnail image and the counts on the
 * targeting rows as that data arrives. Those rows live in mTargetingPairs, which stays null until
 * setEmailDetails has built them from a non-empty target list, so both count setters need it to
 * have run first.
 */
package com.salesforce.marketingcloud.email.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.salesforce.designsystem.Icons;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;
import com.salesforce.marketingcloud.core.utilities.NumberFormatter;
import com.salesforce.marketingcloud.email.api.EmailDetail.ActionType;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation;
import com.salesforce.marketingcloud.email.api.EmailDetail.Target;
import com.salesforce.marketingcloud.email.api.emaillookup.EmailLookupStats;
import com.salesforce.marketingcloud.email.api.emailthumbnail.EmailThumbnailPreview;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContactsResponse;
import com.salesforce.marketingcloud.email.api.subscribers.EmailSubscriberListPair;
import com.salesforce.marketingcloud.generic.ui.GenericStatusItem;
import com.salesforce.marketingcloud.generic.ui.KeyValueHorizontalListItem;
import com.salesforce.marketingcloud.generic.ui.KeyValueVerticalListItem;
import com.salesforce.marketingcloud.generic.ui.ListItemTitle;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.permission.PermissionManager;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmailDetailsView extends LinearLayout {

    private LinearLayout mTargetingLayout;
    private TypeFaceTextView mEmailTitle;
    private TypeFaceTextView mEmailTime;
    private TypeFaceTextView mEmailSubject;
    private GenericStatusItem mEmailDetailStatus;
    private ListItemTitle mSendParametersTitle;
    private KeyValueHorizontalListItem mSendParametersJobId;
    private KeyValueHorizontalListItem mSendParametersSentTo;
    private ListItemTitle mTargetingTitle;
    /**
     * Targeting rows in the same order as the targets they were built from. Stays null until
     * buildTrackingList runs.
     */
    private ArrayList<KeyValueHorizontalListItem> mTargetingPairs;
    private ListItemTitle mDeliveryProfileTitle;
    private KeyValueVerticalListItem mDeliveryProfileFromEmail;
    private KeyValueVerticalListItem mDeliveryProfileFromName;
    private ImageButton mThumbnailPreviewButton;
    private Button mPreviewEmailButton;
    private EmailActionButton mEmailActionButton;
    /**
     * Hidden together with the action button so the bar is not left on its own.
     */
    private View mEmailActionButtonDividerBar;

    /**
     * The constructor's context, used to create targeting rows and dividers and to look up
     * colours.
     */
    private Context mContext;
    /**
     * Must be set before the user taps a preview control, because the click handler calls it
     * without a null check.
     */
    private EmailPreviewRequestedListener mEmailPreviewListener;
    /**
     * Replaced on every setEmailDetails call. It is only invoked after the user confirms an action
     * in the dialog.
     */
    private EmailActionListener mEmailActionListener;

    /**
     * Each of the three standard view constructors runs the same inflation, so the view works from
     * code and from XML.
     */
    public EmailDetailsView(Context context) {
        super(context);
        inflateSubviews(context);
    }

    public EmailDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateSubviews(context);
    }

    public EmailDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateSubviews(context);
    }

    /**
     * Passing this as the root attaches the layout's children to this view, and the returned view
     * is this view itself, so the lookups below search its tree.
     */
    private void inflateSubviews(Context context) {
        // Get the inflated layout view
        final View emailDetailsView = inflate(getContext(), R.layout.email_details_view, this);

        mContext = context;

        // store references to the interactive elements of the view
        mEmailTitle = emailDetailsView.findViewById(R.id.email_detail_title_content);
        mEmailTime = emailDetailsView.findViewById(R.id.email_detail_time);
        mEmailDetailStatus = emailDetailsView.findViewById(R.id.email_detail_status);
        mEmailSubject = emailDetailsView.findViewById(R.id.email_details_thumbnail_title);
        mThumbnailPreviewButton = emailDetailsView.findViewById(R.id.email_details_thumbnail_button);
        mPreviewEmailButton = emailDetailsView.findViewById(R.id.email_details_preview_button);
        mEmailActionButtonDividerBar = emailDetailsView.findViewById(R.id.email_details_email_action_button_divider_bar);
        mEmailActionButton = emailDetailsView.findViewById(R.id.email_details_email_action_button);
        mSendParametersTitle = emailDetailsView.findViewById(R.id.email_details_send_parameters_title);
        mSendParametersJobId = emailDetailsView.findViewById(R.id.automation_details_start_time);
        mSendParametersSentTo = emailDetailsView.findViewById(R.id.email_details_send_parameters_send_to);
        mTargetingLayout = emailDetailsView.findViewById(R.id.email_details_tracking_layout);
        mTargetingTitle = emailDetailsView.findViewById(R.id.email_details_tracking_title);
        mDeliveryProfileTitle = emailDetailsView.findViewById(R.id.email_details_delivery_profile_title);
        mDeliveryProfileFromEmail = emailDetailsView.findViewById(R.id.email_details_delivery_profile_from_email);
        mDeliveryProfileFromName = emailDetailsView.findViewById(R.id.email_details_delivery_profile_from_name);
    }

    /**
     * The emailInformation argument and its id must be non-null, and so must
     * emailInformationStatus, because isCompleted calls getType on it. emailLookupStats may be
     * null. The status argument chooses which time is shown, while the badge and action button use
     * the status string inside emailInformation.
     */
    public void setEmailDetails(EmailInformation emailInformation, EmailLookupStats emailLookupStats, EmailInformation.Status emailInformationStatus, EmailActionListener actionForDropdown) {

        mEmailActionListener = actionForDropdown;

        // Done first so the button is hidden, set up or disabled before the rest of the content is
        // filled in.
        setupEmailActionButton(emailInformation);

        if (emailInformation.getName() != null) {
            mEmailTitle.setText(emailInformation.getName());
        } else {
            // Writing an empty string also clears text left from an earlier call.
            mEmailTitle.setText("");
        }

        // The preview button gets its listener here, so it works even before any thumbnail has
        // arrived.
        mPreviewEmailButton.setOnClickListener(createThumbnailOnClickListener());
        SLDSHelper.updateFontRegular(mPreviewEmailButton);

        // Set the email time
        if (EmailStatusHelper.isCompleted(emailInformationStatus)) {
            if (emailInformation.getDeliveredTime() != null) {
                Date date = McDateConverter.getDateFromString(emailInformation.getDeliveredTime(), McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
                if (date != null) {
                    mEmailTime.setText(DateFormatter.getLongFormattedDateAndTime(date));
                } else {
                    mEmailTime.setText("");
                }
            } else {
                mEmailTime.setText("");
            }
        } else if (emailInformation.getScheduledTime() != null) {
            Date date = McDateConverter.getDateFromString(emailInformation.getScheduledTime(), McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
            if (date != null) {
                mEmailTime.setText(DateFormatter.getLongFormattedDateAndTime(date));
            } else {
                mEmailTime.setText("");
            }
        } else {
            mEmailTime.setText("");
        }


        //Set the Email Subject
        if (emailInformation.getEmailSubject() != null) {
            mEmailSubject.setText(emailInformation.getEmailSubject());
        } else {
            mEmailSubject.setText("");
        }

        //Set the status
        if (emailInformation.getStatus() != null) {
            // The badge text is upper-cased with the default locale, but the colour is looked up
            // from the original string, because getColor compares it exactly against the Status
            // types.
            final String status = emailInformation.getStatus().toUpperCase(Locale.getDefault());
            final int statusColor = EmailStatusHelper.getColor(emailInformation.getStatus());
            mEmailDetailStatus.set(status, statusColor);
        } else {
            mEmailDetailStatus.setText("");
        }

        // Set the Send Parameters Section
        mSendParametersTitle.set(getResources().getString(R.string.email_details_send_parameters_title));
        // Calls toString on the id, so a null id throws here.
        mSendParametersJobId.set(getResources().getString(R.string.email_details_job_id_title), emailInformation.getId().toString());
        // Without a sent entry the sent-to row is left untouched rather than cleared.
        if (emailLookupStats != null && emailLookupStats.getSent() != null) {
            mSendParametersSentTo.set(getResources().getString(R.string.email_details_sent_to_title), NumberFormatter.getFormattedNumber(emailLookupStats.getSent().getCount()));
        }

        mTargetingTitle.set(getResources().getString(R.string.email_details_tracking_title));
        // Rows are built only for a non-empty list. buildTrackingList also skips when rows already
        // exist, so a repeated call neither duplicates nor updates them.
        if (emailInformation.getTargetLists() != null && emailInformation.getTargetLists().size() > 0) {
            buildTrackingList(emailInformation.getTargetLists());
        }

        // Set the Delivery Profile section
        mDeliveryProfileTitle.set(getResources().getString(R.string.email_details_delivery_profile_title));
        mDeliveryProfileFromEmail.set(getResources().getString(R.string.email_details_delivery_profile_from_email), emailInformation.getFromEmail());
        mDeliveryProfileFromName.set(getResources().getString(R.string.email_details_delivery_profile_from_name), emailInformation.getFromName());
    }

    /**
     * With a null byte array nothing changes, and the thumbnail stays without a click listener.
     * BitmapFactory returns null for bytes it cannot decode, which sets a null image.
     */
    public void setThumbnailImage(EmailThumbnailPreview thumbnailPreview) {
        if (thumbnailPreview.getEmailImageByteArray() != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(thumbnailPreview.getEmailImageByteArray(), 0, thumbnailPreview.getEmailImageByteArray().length);
            mThumbnailPreviewButton.setImageBitmap(bitmap);
            mThumbnailPreviewButton.setOnClickListener(createThumbnailOnClickListener());
        }
    }

    /**
     * Each call returns a new listener. It logs the preview analytics event and then hands off to
     * the preview listener.
     */
    private View.OnClickListener createThumbnailOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_EMAIL_PREVIEW, null);
                mEmailPreviewListener.showEmailPreview();
            }
        };
    }

    /**
     * Builds one padded row per target with an empty value, to be filled later by the count
     * setters. Dividers go only between rows, so 3 targets add 3 rows and 2 dividers, 5 children
     * in all. The whole build is skipped if any row is already in the layout.
     */
    private void buildTrackingList(List<Target> targetingList) {
        if (!trackingListIsPopulated()) {
            mTargetingPairs = new ArrayList<>();
            // The same horizontal margin is used as padding on all four sides of each row.
            int padding = getResources().getDimensionPixelOffset(R.dimen.mc_activity_horizontal_margin);

            for (int i = 0; i < targetingList.size(); i++) {
                Target target = targetingList.get(i);
                KeyValueHorizontalListItem targetingItemPair = new KeyValueHorizontalListItem(mContext);

                // A custom target needs an object name to be labelled, and a list target uses its
                // own name. Any other type, or a custom target with no object name, shows the
                // invalid data extension text under the target's id.
                if (Target.TargetType.CUSTOM.value().equals(target.getObjectType()) && target.getObjectName() != null) {
                    // The target's id goes with every row. The count setters match rows by
                    // comparing getGenericId() with a target or list id written as a string.
                    targetingItemPair.set(target.getObjectName(), "", target.getId());
                } else if (Target.TargetType.LIST.value().equals(target.getObjectType())) {
                    targetingItemPair.set(target.getName(), "", target.getId());
                } else {
                    targetingItemPair.set(getContext().getString(R.string.email_invalid_data_extension_error), "", target.getId());
                }

                targetingItemPair.setPadding(padding, padding, padding, padding);
                mTargetingLayout.addView(targetingItemPair);
                // A divider follows every row except the last one.
                if (i + 1 != targetingList.size()) {
                    mTargetingLayout.addView(createDividerLine());
                }
                mTargetingPairs.add(targetingItemPair);
            }
        }
    }

    /**
     * Builds a strip as tall as the soft divider dimension and wrap-content wide, filled with the
     * primary background colour.
     */
    private View createDividerLine() {
        final View dividerLine = new View(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.mc_activity_soft_divider_width));
        dividerLine.setLayoutParams(layoutParams);
        dividerLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary_background));
        return dividerLine;
    }

    /**
     * Checks the layout's children instead of mTargetingPairs, so it returns true once any row has
     * been added. It returns false when the layout is missing or holds no such row.
     */
    private boolean trackingListIsPopulated() {
        if (mTargetingLayout != null) {
            for (int i = 0; i < mTargetingLayout.getChildCount(); i++) {
                if (mTargetingLayout.getChildAt(i) instanceof KeyValueHorizontalListItem) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setEmailPreviewListener(EmailPreviewRequestedListener emailPreviewListener) {
        mEmailPreviewListener = emailPreviewListener;
    }

    /**
     * Fills in the subscriber counts of the targeting items whose id matches a subscriber list.
     */
    public void setEmailSubscriberList(List<EmailSubscriberListPair> emailSubscriberLists) {
        // A null or empty list does nothing. Otherwise each row takes the subscriber count of the
        // first pair whose list id matches it as a string; for example, a row whose generic id is
        // "42" matches listId 42. Rows with no matching pair keep their current value.
        if (emailSubscriberLists != null && emailSubscriberLists.size() > 0) {
            for (KeyValueHorizontalListItem targetingItem : mTargetingPairs) {
                for (EmailSubscriberListPair emailSubscriberListPair : emailSubscriberLists) {
                    if (targetingItem.getGenericId().equals(String.valueOf(emailSubscriberListPair.getListId()))) {
                        targetingItem.setValue(NumberFormatter.getFormattedNumber(emailSubscriberListPair.getSubscriberCount()));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fills in the row count of the data extension for the targeting items that point to it.
     */
    public void setEmailDataExtensionList(DataExtensionContactsResponse dataExtensionContactsResponse, EmailInformation emailInformation) {
        // The response and its id must be non-null, and the target list must be non-null whenever
        // emailInformation is. A row is updated only when its id matches a target whose object id
        // equals the response id. Because of this, calling once per data extension response fills
        // each row from its own extension and leaves the other rows alone.
        if (emailInformation != null && emailInformation.getTargetLists().size() > 0) {
            for (KeyValueHorizontalListItem targetingItem : mTargetingPairs) {
                for (Target target : emailInformation.getTargetLists()) {
                    if (dataExtensionContactsResponse.getId().equals(target.getObjectId())) {
                        if (targetingItem.getGenericId().equals(String.valueOf(target.getId()))) {
                            targetingItem.setValue(NumberFormatter.getFormattedNumber(dataExtensionContactsResponse.getRowCount()));
                            // Leaves only the inner loop, so the remaining rows are still checked.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * A paused email gets a resume action, a processing one a pause action, and a scheduled one a
     * cancel action drawn in the error colour. Any other status, or a null one, hides the button.
     */
    private void setupEmailActionButton(EmailInformation emailInformation) {
        /**
         * Configure the action button based on whether the email should be resumed, paused or cancelled
         */

        if (emailInformation.getStatus() != null) {
            // Compares against the Status type strings exactly, so a value in a different case
            // falls through to hiding the button.
            if (EmailInformation.Status.PAUSED.getType().equals(emailInformation.getStatus())) {
                mEmailActionButton.set(
                        Icons.getDrawable(getContext(),
                                Icons.UtilityIcons.UtilityRight,
                                getContext().getResources().getDimensionPixelSize(R.dimen.slds_square_icon_utility_medium),
                                ContextCompat.getColor(getContext(), R.color.text_button_default)),
                        getResources().getString(R.string.email_details_action_resume_title),
                        ContextCompat.getColor(getContext(), R.color.text_button_default));
                mEmailActionButton.setOnClickListener(onEmailActionDialogBuilder(ActionType.RESUME));
            } else if (EmailInformation.Status.PROCESSING.getType().equals(emailInformation.getStatus())) {
                mEmailActionButton.set(
                        ContextCompat.getDrawable(getContext(), R.drawable.email_pause_icon),
                        getResources().getString(R.string.email_details_action_pause_title),
                        ContextCompat.getColor(getContext(), R.color.text_button_default));
                mEmailActionButton.setOnClickListener(onEmailActionDialogBuilder(ActionType.PAUSE));
            } else if (EmailInformation.Status.SCHEDULED.getType().equals(emailInformation.getStatus())) {
                mEmailActionButton.set(
                        Icons.getDrawable(getContext(),
                                Icons.UtilityIcons.UtilityBan,
                                getContext().getResources().getDimensionPixelSize(R.dimen.slds_square_icon_utility_medium),
                                ContextCompat.getColor(getContext(), R.color.default_error)),
                        getResources().getString(R.string.email_details_action_cancel_title),
                        ContextCompat.getColor(getContext(), R.color.default_error));
                mEmailActionButton.setOnClickListener(onEmailActionDialogBuilder(ActionType.CANCEL));
            } else {
                hideEmailActionButton();
            }

            // Runs for every non-null status, including ones where the button was just hidden. It
            // hands disable a listener that explains the missing permission.
            if (!PermissionManager.INSTANCE.hasPermissionToUpdateEmail()) {
                mEmailActionButton.disable(onNoEmailPermissionsDialogBuilder());
            }
        } else {
            hideEmailActionButton();
        }
    }

    private void hideEmailActionButton() {
        // GONE also removes the button's space from the layout.
        mEmailActionButton.setVisibility(View.GONE);
        mEmailActionButtonDividerBar.setVisibility(View.GONE);
    }

    /**
     * A click logs the action, then asks for confirmation. Only the positive button performs the
     * action; the negative button, the back key or a touch outside just dismiss the dialog. Titles
     * and texts come from the string resource ids held by the ActionType.
     */
    private View.OnClickListener onEmailActionDialogBuilder(final ActionType actionType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEmailActionEvent(actionType);

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(true)
                        .setTitle(getContext().getString(actionType.getConfirmationTitle()))
                        .setMessage(getContext().getString(actionType.getConfirmationText()))
                        .setPositiveButton(getContext().getString(actionType.getPositiveText()),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Uses the listener from the most recent setEmailDetails
                                        // call.
                                        mEmailActionListener.performAction(actionType);
                                    }
                                })
                        .setNegativeButton(getContext().getString(actionType.getNegativeText()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                // Called after show(), because an AlertDialog only creates its button views once
                // it is shown.
                SLDSHelper.updateAlertDialogFont(alertDialog);
            }
        };
    }

    /**
     * Builds a dialog that only explains the missing permission. Its OK button just closes it.
     */
    private View.OnClickListener onNoEmailPermissionsDialogBuilder() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(true)
                        .setTitle(getContext().getString(R.string.no_permission_action_title))
                        .setMessage(getContext().getString(R.string.no_permission_action_description))
                        .setPositiveButton(getContext().getString(R.string.generic_ok_button),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                SLDSHelper.updateAlertDialogFont(alertDialog);
            }
        };
    }

    /**
     * Compares the numeric action types. Any type other than pause, resume or cancel logs nothing.
     */
    private void logEmailActionEvent(ActionType actionType) {
        if (actionType.getActionType() == ActionType.PAUSE.getActionType()) {
            UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_PAUSE_SELECTED, null);
        } else if (actionType.getActionType() == ActionType.RESUME.getActionType()) {
            UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_RESUME_SELECTED, null);
        } else if (actionType.getActionType() == ActionType.CANCEL.getActionType()) {
            UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_CANCEL_SELECTED, null);
        }
    }
}
