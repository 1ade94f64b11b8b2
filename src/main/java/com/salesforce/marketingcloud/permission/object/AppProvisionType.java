/*
 * Pairs each application type with an exact provision name string returned by getProvisionName;
 * several names contain spaces or an ampersand, so string matches must use the full text.
 */
package com.salesforce.marketingcloud.permission.object;

public enum AppProvisionType {
    MOBILE_PUSH("MobilePush"),
    CONTACTS("Contacts"),
    MOBILE_CONNECT("MobileConnect"),
    CAMPAIGNS("Campaigns"),
    EMAIL("Email"),
    WEB_MOBILE_ANALYTICS("Web & Mobile Analytics"),
    JOURNEY_BUILDER("Journey Builder"),
    AUTOMATION_STUDIO("Automation Studio"),
    MARKETING_CLOUD("Salesforce Marketing Cloud");

    private String provisionName;

    private AppProvisionType(String provisionName) {
        this.provisionName = provisionName;
    }

    public String getProvisionName() {
        return provisionName;
    }
}
