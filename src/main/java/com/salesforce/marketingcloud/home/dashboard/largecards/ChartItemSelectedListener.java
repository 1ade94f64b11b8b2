package com.salesforce.marketingcloud.home.dashboard.largecards;

/**
 * Interface to report chart selections and data type changes
 */
public interface ChartItemSelectedListener {

    /**
     * Called when the user selects data in the chart
     *
     * @param index integer representing the selected data
     */
    void didSelectData(int index);

    /**
     * Called when the user changes the selected data type
     * @param datatype  integer of the data type changed to
     */
    void didChangeDataType(int datatype);
}
