package com.salesforce.marketingcloud.core.utilities;

import com.salesforce.marketingcloud.api.EndpointHelper;

import java.util.Date;

/**
 * Using this in place of everywhere that would normally call to System.getTimeMillis
 * allows for setting of the date in Testing.
 */
public class DateService {

    // Global Reference to setup the current date when in debug mode
    private static Date             date = null;



    /**
     * When running in Debug mode, this returns the date set with setDate, if any
     *
     * @return the set date in debug mode, otherwise the current date
     */
    public static Date getDate(){

        // Only use the set date when in debug mode and a date has been set
        if (EndpointHelper.isDebug() && date != null){

            return date;
        }
        else{
            return new Date(System.currentTimeMillis());
        }
    }


    /**
     * When in debug mode, for Instrumentation Tests, you can attempt to change the date
     */
    public static void setDate(Date d){

       // The value is stored in any mode but is only returned in debug mode. Passing null restores
       // the real clock.
       date = d;
    }

}
