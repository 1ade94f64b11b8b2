package com.salesforce.marketingcloud.login.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The wrapper object for the result that comes back from the initial login with Layer 7. This allows
 * the Authentication to be serializable.
 */
public class AuthenticationResult implements Serializable {
    /**
     * The response body holds the Authentication under the "result" key.
     */
    @SerializedName("result")
    private Authentication authenticationResult;

    public Authentication getAuthenticationResult() {
        return authenticationResult;
    }

    public void setAuthenticationResult(Authentication authenticationResult) {
        this.authenticationResult = authenticationResult;
    }
}
