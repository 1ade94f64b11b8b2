package com.salesforce.marketingcloud.calendar;

/**
 * Implemented by the screen hosting the calendar list. When called from CalendarListAdapter, the
 * id passed is never null.
 */
interface DetailViewRequestedListener {
    /**
     * Show email detail view dialogue to user
     *
     * @param originId to show detail view for
     */
    void showEmailDetailView(String originId);

    /**
     * Show automation detail view dialogue to user
     *
     * @param definitionId uuid for an automation
     */
    void showAutomationDetailView(String definitionId);
}
