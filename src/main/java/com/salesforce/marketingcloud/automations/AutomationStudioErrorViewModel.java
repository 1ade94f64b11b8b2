/*
 * Builds the card text for one automation on tabs whose query type matches none of the dedicated
 * card models. The date comes from the last run time, read with the Automation Studio date format
 * only. The time tries that format and then the schedule format. The second item's title and
 * content are always null.
 */
package com.salesforce.marketingcloud.automations;

import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;

import java.util.Date;

public class AutomationStudioErrorViewModel extends AbstractAutomationStudioCardModel {
    public AutomationStudioErrorViewModel(Automation automation) {
        super(automation);
    }

    @Override
    public String getGenericCardDate() {
        String formattedDate = null;
        if (mContent.getLastRunTime() != null) {
            // Only the Automation Studio format is tried here, so a last run time that matches
            // only the schedule format yields a null date, while getGenericCardTime would still
            // show its time.
            Date date = McDateConverter.getDateFromString(mContent.getLastRunTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO);
            if (date != null) {
                formattedDate = DateFormatter.getMediumFormattedDate(date);
            }
        }
        return formattedDate;
    }

    @Override
    public String getGenericCardTime() {
        String formattedTime = null;
        if (mContent.getLastRunTime() != null) {
            Date date = McDateConverter.getDateFromString(mContent.getLastRunTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO);
            if (date == null) {
                // Fallback parse: if the string fits neither format, date stays null and the
                // method returns null.
                date = McDateConverter.getDateFromString(mContent.getLastRunTime(), McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
            }
            if (date != null) {
                formattedTime = DateFormatter.getTimeFormattedDate(date);
            }
        }
        return formattedTime;
    }

    @Override
    public String getGenericCardItemTwoContent() {
        return null;
    }

    @Override
    public String getGenericCardItemTwoTitle() {
        return null;
    }
}
