package com.salesforce.marketingcloud.email.api.EmailDetail;

import com.salesforce.marketingcloud.R;

/**
 * Enum of the different types of action that can be performed on emails
 */
public enum ActionType {
    /**
     * Represents the Pause action
     */
    PAUSE(R.string.email_details_action_pause_title,
          R.string.email_details_action_pause_api,
          R.string.email_details_action_pause_failure,
          R.string.email_details_action_pause_confirmation,
          R.string.email_details_action_pause_confirmation_title,
          R.string.email_details_action_pause_success,
          R.string.generic_cancel_button_title,
          R.string.email_details_action_pause_title),
    /**
     * Represents the Resume action
     */
    RESUME(R.string.email_details_action_resume_title,
           R.string.email_details_action_resume_api,
           R.string.email_details_action_resume_failure,
           R.string.email_details_action_resume_confirmation,
           R.string.email_details_action_resume_confirmation_title,
           R.string.email_details_action_resume_success,
           R.string.generic_cancel_button_title,
           R.string.email_details_action_resume_title),
    /**
     * Represents the Cancel action
     */
    CANCEL(R.string.email_details_action_cancel_title,
           R.string.email_details_action_cancel_api,
           R.string.email_details_action_cancel_failure,
           R.string.email_details_action_cancel_confirmation,
           R.string.email_details_action_cancel_confirmation_title,
           R.string.email_details_action_cancel_success,
           R.string.generic_no_button_title,
           R.string.generic_yes_button_title);

    /**
     * Every field holds an Android string resource id that is resolved through a Context. None of
     * them holds display text.
     */
    private int mType;

    /**
     * This id resolves to the action name sent to the service; EmailActionApi passes it through
     * getString.
     */
    private int mApiType;

    private int mError;

    private int mConfirmationText;

    private int mConfirmationTitle;

    private int mSuccessPrompt;

    /**
     * PAUSE and RESUME label the negative button Cancel and reuse their own title for the positive
     * button. CANCEL uses generic No and Yes buttons instead.
     */
    private int mNegativeText;

    private int mPositiveText;

    /**
     * Argument order is title, API name, failure, confirmation text, confirmation title, success,
     * negative button, positive button. The confirmation title comes after the confirmation text,
     * so swapping them silently mislabels the dialog.
     */
    ActionType(int typeText,
               int typeApi,
               int error,
               int confirmationText,
               int confirmationTitle,
               int successPrompt,
               int negativeText,
               int positiveText) {
        mType = typeText;
        mApiType = typeApi;
        mError = error;
        mConfirmationText = confirmationText;
        mConfirmationTitle = confirmationTitle;
        mSuccessPrompt = successPrompt;
        mNegativeText = negativeText;
        mPositiveText = positiveText;
    }

    /**
     * @return an integer that can be used to retrieve the string resource representing the action taken
     */
    public int getActionType() {
        return mType;
    }

    /**
     * @return an integer that can be used to retrieve the string resource naming the action in api requests
     */
    public int getActionTypeApi() {
        return mApiType;
    }

    /**
     * @return the id to be used for retrieving the error message after the action
     */
    public int getError() {
        return mError;
    }

    /**
     * @return the id to be used for retrieving the success message after the action
     */
    public int getSuccess() {
        return mSuccessPrompt;
    }

    /**
     * @return the id to be used for retrieving the alert title for the confirmation dialog prior to the action
     */
    public int getConfirmationTitle() {
        return mConfirmationTitle;
    }

    /**
     * @return the id to be used for retrieving the alert text for the confirmation dialog prior to the action
     */
    public int getConfirmationText() {
        return mConfirmationText;
    }

    /**
     * @return the id to be used for retrieving the alert text for the negative button on the confirmation dialog prior to the action
     */
    public int getNegativeText() {
        return mNegativeText;
    }

    /**
     * @return the id to be used for retrieving the alert text for the positive button on the confirmation dialog prior to the action
     */
    public int getPositiveText() {
        return mPositiveText;
    }
}
