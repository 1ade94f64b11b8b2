/*
 * Callback through which the details view asks its host to show the email preview.
 */
package com.salesforce.marketingcloud.email.detail;

interface EmailPreviewRequestedListener {
    void showEmailPreview();
}
