package com.salesforce.marketingcloud.core.utilities;

import androidx.core.content.ContextCompat;

import com.salesforce.marketingcloud.MarketingCloudApplication;

public class ColorHelper {


    /**
     * @param colorId  typically of the form R.color.color_name
     * @return the color in html hex format #rrggbb as per given color which is retrieved using a context. This is needed
     * for the html Html.fromHtml() import capabilities
     */
    public static String colorHexAsString(int colorId) {
        // The mask drops the alpha byte: 0x80FF8800 becomes "#FF8800".
        return String.format("#%06X", (ContextCompat.getColor(MarketingCloudApplication.getContext(), colorId) & 0x00FFFFFF));
    }

    /**
     * @param text text to be colored
     * @param colorId color to apply to given text
     * @return the text wrapped in an html font tag with the given color. This is needed
     * for the html Html.fromHtml() import capabilities
     */
    public static String getColorWrappedString(String text, int colorId) {
        // Example: text "Hi" with that color gives "<font color=#FF8800>Hi</font>".
        return "<font color=" + colorHexAsString(colorId) + ">" + text + "</font>";
    }

}
