package com.salesforce.marketingcloud.email.api.subscribers;

import java.io.Serializable;

/**
 * Add contact from a data extension
 */
public class DataExtensionContact implements Serializable {

    /**
     * mEmail stays null when the one-argument constructor is used.
     */
    private String mSubscriberKey;
    private String mEmail;

    /**
     * Constructor if the email is not known.
     */
    DataExtensionContact(String subscriberKey) {
        mSubscriberKey = subscriberKey;
    }

    /**
     * Constructor if the email is known.
     */
    DataExtensionContact(String subscriberKey, String email) {
        mSubscriberKey = subscriberKey;
        mEmail = email;
    }

    /**
     * Returns the subscriber key, not the email address.
     */
    public String getValue() {
        return mSubscriberKey;
    }

    public String getEmail() {
        return mEmail;
    }

}
