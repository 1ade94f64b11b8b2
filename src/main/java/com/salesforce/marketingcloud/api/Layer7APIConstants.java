/*
 * Header lines in Retrofit's "name: value" form, used in @Headers annotations by the API
 * interfaces in this package.
 */
package com.salesforce.marketingcloud.api;

@SuppressWarnings("WeakerAccess")
class Layer7APIConstants {

    public final static String CONTENT_TYPE_JSON = "Content-Type: application/json";
    public final static String CONTENT_TYPE_URL_ENCODED = "Content-Type: application/x-www-form-urlencoded";
    public final static String XFUEL_VERSION = "x-fueldata-version: 1.1";
}
