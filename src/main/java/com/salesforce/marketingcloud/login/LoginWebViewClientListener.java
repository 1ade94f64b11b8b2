package com.salesforce.marketingcloud.login;

/**
 * The listener for what happens with the code captured in a {@link LoginWebViewClient}.
 */
interface LoginWebViewClientListener {

    /**
     * Called once the authorization code has been captured.
     * @param code The authorization code returned by the successful login with layer 7.
     * @param tenantId The tenant id returned with the authorization code.
     */
    void webClientReceivedCode(String code, String tenantId);

    /**
     * Called once the user tries to login and there is an error.
     */
    void displayLoadingErrorMessage();
}
