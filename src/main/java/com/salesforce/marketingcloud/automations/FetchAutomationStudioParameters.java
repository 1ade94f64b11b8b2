/*
 * Holds the query type and page number for one automation-list request, and derives the sort order
 * sent with it. Scheduled automations are sorted by next run time, ascending; every other type is
 * sorted by last run time, descending. equals and hashCode compare the type and the page.
 */
package com.salesforce.marketingcloud.automations;

import java.util.Objects;

public class FetchAutomationStudioParameters {
    private AutomationQueryType mType;
    private int mPage;

    public FetchAutomationStudioParameters(AutomationQueryType type, int page) {
        mType = type;
        mPage = page;
    }

    public int getPage() {
        return mPage;
    }

    public AutomationQueryType getType() {
        return mType;
    }

    public String getSortOrder() {
        String sortOrder = "lastRunTime desc";
        // The type is matched by status string, so any type whose status equals the scheduled
        // status sorts by next run time.
        if (mType.getStatus().equals(AutomationQueryType.SCHEDULED.getStatus())) {
            sortOrder = "nextRunTime asc";
        }

        return sortOrder;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        FetchAutomationStudioParameters that = (FetchAutomationStudioParameters) obj;

        // Two parameter objects are equal only when their pages match and their types are the same
        // reference.
        return !(mPage != that.mPage || mType != that.mType);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects give equal hashes.
        return Objects.hash(mType, mPage);
    }
}
